/*
 * Keeps the program's settings in one mutable bean and writes them to disk as XML. Fields get
 * defaults from their initializers, and the public no-arg constructor then overrides a subset of
 * them. Each getter and setter pair exposes one field as a bean property, which is what
 * java.beans.XMLEncoder in savetoXML walks to write the object. Getters hand back the stored
 * arrays, Points and sound list themselves, so a caller that edits one of them changes the
 * settings seen by everyone sharing this instance. No method synchronizes, and the class is also
 * Serializable, which gives a second, binary way to persist the same state.
 */
package dordalix;

import java.awt.Color;
import java.awt.Point;
import java.beans.DefaultPersistenceDelegate;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * XMLEncoder's default bean delegate rebuilds an instance by calling the public no-arg constructor
 * and then the setters, and it writes only properties that have both a read and a write method. So
 * the constructor must stay public and parameterless, and a new setting is saved only once it has
 * both a getter and a setter.
 */
public class SettingsHolder implements Serializable {

	/**
	 * Because this is fixed at 1, Java serialization accepts streams written before fields were
	 * added or removed. On such reads, fields missing from the stream get zero, false or null
	 * rather than the initializers below, because deserialization runs no constructor or field
	 * initializer of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored in motionDetectionAlgorithm, whose initializer picks ReferenceImage. Both XML and
	 * Java serialization record enum constants by name, so renaming a constant stops older saved
	 * settings from resolving, while reordering the constants does not.
	 */
	public enum MotionDetectionAlgorithm {
		FrameByFrame, ReferenceImage
	}

	/**
	 * Stored in motionNoiseFilterType with soft as the default. The lowercase names are what saved
	 * data refers to, so renaming them to another case would make older saved settings fail to
	 * resolve.
	 */
	public enum MotionNoiseFilterType {
		soft, medium, strong
	}

	// general settings
	private boolean firstTime = true; // warn on first time of startup
	/**
	 * Null until the constructor body runs, which sets it to a relative path under lang/.
	 */
	private String lang; // default language file
	/**
	 * The constructor sets this value. XMLEncoder leaves out values equal to those of a freshly
	 * constructed instance, so a saved file holds a version only after setVer stored something
	 * different. Otherwise a reader gets whatever the constructor sets at read time.
	 */
	private String ver; // current version
	// camera specific settings
	private int cam = 0; // default webcam
	/**
	 * The constructor never touches this field, so the initializer's 0 is the default, unlike cam
	 * and camFormat, which the constructor assigns again.
	 */
	private int camPin = 0;
	private int camFormat = 0; // media format to use
	private boolean flipHor = false; // flip webcam image horizontally
	private boolean flipVer = false; // flip webcam image vertically
	private boolean keepAspectRatio = false;
	/**
	 * This is the only field in the camera group that defaults to true. Its accessors sit near the
	 * end of the class instead of with the other camera accessors.
	 */
	private boolean borderVisibleOnPreviewWindow = true;
	// primary settings
	private String file_fileType; // set filetype for file capture
	/**
	 * Stored as a float fraction, and the constructor sets 0.7. The motion image quality fields
	 * further down are ints defaulting to 80 or 75, so the two groups use different scales.
	 * Nothing here checks either range.
	 */
	private float file_quality; // ---"--- quality
	// ---"--- capture path
	private String file_path;
	/**
	 * The constructor sets 30000, the same figure it gives ftp_int. This class does not fix the
	 * unit, and it does not reject zero or negative values.
	 */
	private long file_int; // sets the capture interval
	private String ftp_fileType;
	private float ftp_quality;
	private String ftp_user;
	private String ftp_pass;
	private String ftp_adr;
	private int ftp_port;
	private String ftp_dir;
	private String ftp_fileName;
	private boolean ftp_retry;
	/**
	 * Both the flag and its timeout get their defaults only from the initializers (false and 30).
	 * The timeout is kept even while the flag is off.
	 */
	private boolean ftp_noop = false;
	private int ftp_noop_timeout = 30;
	private boolean ftp_retryOnAuthError = false;
	private boolean ftp_stayConnected = true;
	private boolean ftp_chmodEnabled = false;
	/**
	 * Held as a String, not a number, so the digits keep the exact form they were given in,
	 * including any leading zero. Nothing here checks that the text is a valid mode, and it only
	 * matters to readers of ftp_chmodEnabled.
	 */
	private String ftp_chmod = "644";
	/**
	 * ftp_ssl, ftp_ssl_ftps and ftp_ssl_ftpes are three independent booleans. With the defaults
	 * false, true and false, the ftps choice is already selected while ssl itself is off. Nothing
	 * here keeps the two variant flags from both being true.
	 */
	private boolean ftp_ssl = false;
	private boolean ftp_ssl_ftps = true;
	private boolean ftp_ssl_ftpes = false;
	private boolean ftp_active_mode = false;
	/**
	 * Defaults to true through the initializer. The constructor does not override it.
	 */
	private boolean ftp_uploadTmpFileAndRename = true;
	private long ftp_int;
	private int http_port;
	private float http_quality;
	/**
	 * The constructor sets 8081, next to the http_port default of 8888 and the stream_wmp_port
	 * default of 8083. The three defaults differ, but the setters do not check that values chosen
	 * later stay distinct.
	 */
	private int stream_CPort; // default port for communications, motion jpeg,
								// etc
	private float stream_quality; // default image quality
	/**
	 * An index, not a pixel size. The constructor sets 0, and the setter accepts any int with no
	 * bound check.
	 */
	private int stream_scaleSizeIndex; // default image scale size
	private int stream_maxcon; // default max number of concurrent connections
	/**
	 * Pairs with stream_data, and stream_timelimit pairs with stream_time in the same way. The
	 * constructor stores a limit of 2048 with stream_data false, and 60 with stream_time false, so
	 * both limits are kept but switched off by default.
	 */
	private int stream_datalimit; // data limit per connection
	private boolean stream_data; // limit streams based on data sent
	private int stream_timelimit; // time limit per connection
	private boolean stream_time; // limit streams based on time used
	/**
	 * The constructor sets 56. The setter takes any int, including zero or negative values.
	 */
	private int stream_ImgProdSleep; // sleep time after producing image
	private boolean stream_soundAlert; // Enabled sound annoucement when someone
										// connect
	private boolean stream_ballonAlert = true; // ballon popup annoucement when
												// someone connect
	private int stream_type = 1;
	private boolean stream_allowPlaySound = false;
	/**
	 * Each instance starts with its own empty list, so two holders never share one. java.io.File
	 * needs the extra persistence delegate registered in savetoXML to reach the XML output.
	 */
	private ArrayList<File> stream_SoundList = new ArrayList<File>();
	// windows media player settings
	private int stream_wmp_port = 8083;
	private int stream_wmp_maxcon = 5;
	/**
	 * A relative path string. It is kept as text and not as a File, so it is encoded like any
	 * other String property.
	 */
	private String stream_wmp_profile = "wm_profiles/WM_V_320x240_15fps_120Kbit.prx";
	// http stream page settings
	private String streamPage_title = "Dordalix";
	private String streamPage_heading = "It's a webcam!";
	/**
	 * Color objects are immutable, so storing the shared Color constants here and in the other
	 * page colors lets no caller change another holder's color through them.
	 */
	private java.awt.Color streamPage_borderCol = java.awt.Color.black;
	private boolean streamPage_useBgImg = false;
	private java.awt.Color streamPage_bgCol = java.awt.Color.white;
	private String streamPage_bgImg = "img/back.jpg";
	private java.awt.Color streamPage_textCol = java.awt.Color.black;
	private int streamPage_textSize = 14;
	private String streamPage_text = "";
	/**
	 * The link color and the visited-link color hold equal values but are separate Color objects.
	 * Changing one setting leaves the other as it was.
	 */
	private java.awt.Color streamPage_linkCol = new java.awt.Color(69, 137, 255);
	private java.awt.Color streamPage_linkVisited = new java.awt.Color(69, 137,
			255);
	private java.awt.Color streamPage_linkActive = new java.awt.Color(255, 0, 0);
	// online settings
	private String[] text = new String[4];
	/**
	 * These overlay arrays run in parallel with text above: index i of text, pos_h, pos_v, color,
	 * backColor, isBackColor, transp, font, fnt_size and type together describe one of four slots.
	 * The constructor fills all four slots of each array. The array setters replace a whole array
	 * without checking its length, so a shorter array reduces the number of slots.
	 */
	private String[] pos_h = new String[4];
	private String[] pos_v = new String[4];
	private Color color[] = new java.awt.Color[4];
	private Color backColor[] = new java.awt.Color[4];
	private boolean isBackColor[] = new boolean[4];
	private float transp[] = new float[4];
	private String font[] = new String[4];
	private int fnt_size[] = new int[4];
	private String type[] = new String[4];
	private boolean s_file_o = false;
	private boolean s_ftp_o = false;
	private boolean s_http_o = false;
	private boolean s_stream_o = false;
	private boolean s_motion_o = false;
	/**
	 * The initializer gives false, but the constructor sets s_prev to true, so new instances start
	 * with it on. It is the only s_ flag where the constructor changes the initializer's value.
	 */
	private boolean s_prev = false;
	private boolean s_cons = false;
	private boolean s_viewers = false;
	private boolean s_stat = false;
	private boolean s_hide = false;
	private boolean s_stealth_start = false;
	private boolean s_check = true;
	private boolean s_log = false;
	private boolean s_device_monitor = true;
	/**
	 * These window positions start as (0,0) from new Point(). The constructor then gives pos_main
	 * through pos_motion their own coordinates, one fresh Point each, so no two instances share a
	 * Point.
	 */
	private Point pos_main = new Point();
	private Point pos_prev = new Point();
	private Point pos_capt = new Point();
	private Point pos_cons = new Point();
	private Point pos_stat = new Point();
	private Point pos_viewf = new Point();
	private Point pos_motion = new Point();
	private boolean a_file = false;
	private boolean a_ftp = false;
	private boolean a_http = false;
	private boolean a_stream = false;
	private boolean useStreamPassword = false;
	private String a_on = "http://";
	private String a_off = "http://";
	private boolean offimg_file = false;
	private boolean offimg_ftp = false;
	private boolean offimg_onExit = false;
	/**
	 * Null from the initializer until the constructor sets a relative image path. The three
	 * offimg_ flags beside it are independent booleans.
	 */
	private String offimg_img;
	/**
	 * Unlike the text overlay arrays, the constructor does not fill these four image overlay
	 * arrays. Every imgOver slot starts null, and every position and transparency starts at 0.
	 */
	private String imgOver[] = new String[4];
	private int imgOvrPosX[] = new int[4];
	private int imgOvrPosY[] = new int[4];
	private int imgOvrTransp[] = new int[4];
	private boolean alwaysontop = false;
	private boolean schedEnable = false;
	/**
	 * A 5 by 7 by 24 grid of booleans, all false at first, kept alongside schedEnable, which is
	 * also false. setSchedData stores whatever array it is given, so a grid of another shape is
	 * accepted and kept.
	 */
	private boolean[][][] schedData = new boolean[5][7][24];
	// Motion detection settings
	private boolean motionUseSmallArea = false;
	/**
	 * Start (20,20) and stop (100,100) mark an area that is used only when motionUseSmallArea is
	 * true. Nothing here keeps the start point above and to the left of the stop point.
	 */
	private Point motionAreaStartPoint = new Point(20, 20); // image start point
															// (top left)
	private Point motionAreaStopPoint = new Point(100, 100); // image end point
																// (bottom right)
	private int motionSens = 80; // motion sensitivity threshold
	/**
	 * Sensitivity 80 and tolerance 20 are plain ints, with no range enforced by the setters.
	 */
	private int motionTol = 20;
	private Color motionMarkColor = new Color(69, 142, 241);
	private boolean motionShowImage = true; // show image if true
	private boolean motionShowReferenceImage = false;
	private boolean motionShowMarkColor = true; // show motion mark if true
	private boolean motionInvert = false; // invert motion if true
	private boolean motionNoSave = false; // don't save to file if true
	private int motionInterval = 100;
	private boolean motionDelay = false;
	private int motionDelayValue = 20;
	/**
	 * The algorithm choice sits next to the reference image interval (100) and blending (8)
	 * settings below. All three get their defaults only from initializers.
	 */
	private MotionDetectionAlgorithm motionDetectionAlgorithm = MotionDetectionAlgorithm.ReferenceImage;
	private boolean motionNoiseFilterEnabled = false;
	private MotionNoiseFilterType motionNoiseFilterType = MotionNoiseFilterType.soft;
	private long motionReferenceImageInterval = 100;
	private int motionReferenceImageBlending = 8;
	private boolean motionMaxFilterEnabled = true;
	/**
	 * A float that starts at 0.75F, next to an enabling flag that starts true.
	 */
	private float motionMaxFilterValue = 0.75F;
	private int motionPreviewSizePercent = 75;
	/**
	 * The auto-level floats (goal 1.0, padding 0.5, margin 2.0) and the long time interval (60)
	 * and warm-up (10) all come from initializers only. Their units are not fixed by this class.
	 */
	private float motionAutoLevelGoal = 1.0F;
	private float motionAutoLevelGoalPadding = 0.5F;
	private float motionAutoLevelMargin = 2.0F;
	private boolean motionAutoLevelEnabled = true;
	private long motionAutoLevelTimeInterval = 60;
	private long motionAutoLevelWarmupTime = 10;
	private int motionAutoLevelMotionValuesSize = 100;
	/**
	 * Each motion action has its own boolean. The defaults turn on only the sound action. Any
	 * combination can be true at once, since nothing here ties them together.
	 */
	private boolean motionSoundAction = true; // sound action on motion
	private boolean motionFileAction = false; // file snapshot on action
	private boolean motionVideoAction = false; // video on action
	private boolean motionFtpAction = false; // ftp connect on action
	private boolean motionExeAction = false; // run external file on action
	private boolean motionEmailAction = false;
	/**
	 * A relative path to the sound file, next to an off-by-default flood flag whose interval
	 * starts at 5.
	 */
	private String motionSoundFile = "sound/camera.wav";
	private boolean motionSoundFlood = false;
	private int motionSoundFloodInt = 5;
	private String motionExeFile = "";
	private boolean motionExeFlood = true;
	private int motionExeFloodInt = 60;
	/**
	 * A Windows-style path with brace tokens left unexpanded. Nothing in this class substitutes
	 * the tokens, and the same token style appears in motionFtpFilename.
	 */
	private String motionFileFile = "c:\\temp\\motion_{date}_{tstamp}_{tstampMS}.jpg";
	/**
	 * The file, ftp and email action groups each have the same set of members: an array flag, an
	 * image count (5), an image interval (1000), a flood flag (true), a flood interval, an overlay
	 * flag and a quality (80). Only the flood interval and the limit flag differ between groups.
	 */
	private boolean motionFileArray = false;
	private int motionFileNumImg = 5;
	private int motionFileImgInt = 1000;
	private boolean motionFileFlood = true;
	private int motionFileFloodInt = 10;
	private boolean motionFileOverlay = false;
	private int motionFileQuality = 80;
	private boolean motionFileLimitNumImages = false;
	/**
	 * A folder, not a file name. The video quality default of 75 is lower than the 80 used by the
	 * image actions.
	 */
	private String motionVideoFolder = "c:\\temp\\motion_videos";
	private boolean motionVideoOverlay = true;
	private int motionVideoQuality = 75;
	private String motionFtpFilename = "motion_{date}_{tstamp}_{tstampMS}.jpg";
	private String motionFtpServer = "server.com";
	private int motionFtpPort = 21;
	private String motionFtpUser = "user";
	private String motionFtpPass = "pass";
	private String motionFtpDir = "";
	private boolean motionFtpArray = false;
	private int motionFtpNumImg = 5;
	private int motionFtpImgInt = 1000;
	private boolean motionFtpFlood = true;
	private int motionFtpFloodInt = 10;
	private boolean motionFtpOverlay = false;
	private int motionFtpQuality = 80;
	private boolean motionFtpLimitNumImages = false;
	private String motionEmailToAddr = "user@server.com";
	private String motionEmailFromAddr = "";
	private String motionEmailSubject = "Motion detected!";
	/**
	 * The message text contains a \n newline, which XMLEncoder writes out as a character inside
	 * the string element.
	 */
	private String motionEmailMessage = "Dordalix has detected motion in front of your camera!\n/Dordalix";
	private boolean motionEmailAttach = false;
	private String motionEmailServer = "server.com";
	private int motionEmailServerPort = 25;
	private boolean motionEmailPassReq = false;
	private boolean motionEmailSSL = false;
	private String motionEmailUser = "";
	private String motionEmailPass = "";
	private boolean motionEmailArray = false;
	private int motionEmailNumImg = 5;
	private int motionEmailImgInt = 1000;
	private boolean motionEmailFlood = true;
	/**
	 * The email flood interval starts at 300, against 10 for the file and ftp actions and 60 for
	 * the exe action.
	 */
	private int motionEmailFloodInt = 300;
	private boolean motionEmailOverlay = false;
	private int motionEmailQuality = 80;
	/**
	 * Email starts with the image-count limit on, while the file and ftp actions start with it
	 * off.
	 */
	private boolean motionEmailLimitNumImages = true;
	// Motion statistics
	private long motionEventCount = 0; // holds number of motion events for last
										// period
	private long motionEventCountNoReset = 0; // holds number of motion events
												// from last startup time
	private int motionEventInfDuration = 0;
	/**
	 * These two ints and the two event counters above are plain stored values. This class has no
	 * method that increments or resets them, so any counting happens through the setters.
	 */
	private int motionEventInfMotion = 0;
	// connection settings
	private boolean conUpnp = true;
	private boolean conIPAtStart = true;
	private boolean conIPinterval = false;
	private int conIPintervalMin = 60;
	private String conPublicIP = "";
	// ipCam settings
	private String ipCameraUrl = "http://my-ip/video.mjpg";
	/**
	 * The username and password start as empty strings, not null, and ipCameraUsePassword decides
	 * whether they are consulted.
	 */
	private boolean ipCameraUsePassword = false;
	private String ipCameraPassword = "";
	private String ipCameraUsername = "";
	//Image to movie settings
	private String imageToMovieOutputFilePath = "";
	/**
	 * The image-to-movie paths start empty and the frame rate at 15. The constructor does not
	 * change them.
	 */
	private String imageToMovieInputFilePath = "";
	private int imageToMovieFps = 15;
	/**
	 * An empty string, not null, until a path is stored.
	 */
	private String captureDialogSavePath = "";

	// initiate settings with some fail safe settings
	public SettingsHolder() {
		// Runs after every field initializer, so any value set here replaces the initializer's.
		// For example, s_prev leaves its initializer as false and ends true, and pos_main goes
		// from (0,0) to (20,330). Some assignments repeat the initializer's value, such as cam and
		// s_file_o. Fields not named here keep their initializer values, so both places must be
		// checked when changing a default.
		this.lang = "lang/default.xml";
		this.ver = "0.4.2>3";
		this.cam = 0;
		this.camFormat = 0;
		this.file_fileType = "jpg";
		this.file_quality = (float) 0.7;
		this.file_path = "c:\\temp\\out_{10}.jpg";
		this.file_int = 30000;
		this.ftp_fileType = "jpg";
		this.ftp_quality = (float) 0.7;
		this.ftp_user = "user";
		this.ftp_pass = "";
		this.ftp_adr = "localhost";
		this.ftp_port = 21;
		this.ftp_dir = "";
		this.ftp_fileName = "out.jpg";
		this.ftp_retry = true;
		this.ftp_int = 30000;
		this.http_port = 8888;
		this.http_quality = (float) 0.7;
		this.stream_CPort = 8081;
		this.stream_quality = (float) 0.3;
		this.stream_scaleSizeIndex = 0;
		this.stream_maxcon = 10;
		this.stream_datalimit = 2048;
		this.stream_data = false;
		this.stream_timelimit = 60;
		this.stream_time = false;
		this.stream_ImgProdSleep = 56;
		this.stream_soundAlert = false;
		// The first overlay slot gets a pattern of percent tokens followed by a long run of
		// spaces. The other three slots get empty strings, not null.
		this.text[0] = "%YYYY-%MM-%DD, %hh:%mm:%ss                                                                            ";
		this.text[1] = "";
		this.text[2] = "";
		this.text[3] = "";
		// All four slots get the same horizontal letter here and the same vertical letter below.
		// Only their values, not their meaning, are set in this class.
		this.pos_h[0] = "l";
		this.pos_h[1] = "l";
		this.pos_h[2] = "l";
		this.pos_h[3] = "l";
		this.pos_v[0] = "d";
		this.pos_v[1] = "d";
		this.pos_v[2] = "d";
		this.pos_v[3] = "d";
		// The bound 4 must match the array lengths declared with the fields. Every slot gets the
		// same font, size, style, colors and transparency.
		for (int i = 0; i < 4; i++) {
			this.color[i] = java.awt.Color.WHITE;
			backColor[i] = java.awt.Color.BLACK;
			isBackColor[i] = true;
			font[i] = "Lucida Console";
			fnt_size[i] = 12;
			type[i] = "regular";
			transp[i] = (float) 0.5; // 50% transparent
		}
		// Most of these repeat the initializers' values. s_prev is the one that differs.
		this.s_file_o = false;
		this.s_ftp_o = false;
		this.s_http_o = false;
		this.s_stream_o = false;
		this.s_prev = true;
		this.s_cons = false;
		this.s_viewers = false;
		this.s_stat = false;
		this.s_hide = false;
		this.s_check = true;
		this.s_log = false;
		this.s_device_monitor = true;
		// Each position is a new Point, so a holder that edits a Point returned by its getter
		// moves only its own window setting.
		this.pos_main = new Point(20, 330);
		this.pos_prev = new Point(20, 20);
		this.pos_capt = new Point(20, 8);
		this.pos_cons = new Point(370, 348);
		this.pos_stat = new Point(100, 10);
		this.pos_viewf = new Point(370, 20);
		this.pos_motion = new Point(20, 20);
		this.useStreamPassword = false;
		this.offimg_file = false;
		this.offimg_ftp = false;
		// The only default for the offline image path. The field initializer leaves it null.
		this.offimg_img = "img/offline.jpg";
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getVer() {
		return ver;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getLang() {
		return lang;
	}

	public void setCam(int cam) {
		this.cam = cam;
	}

	public int getCam() {
		return cam;
	}

	public int getCamPin() {
		return camPin;
	}

	public void setCamPin(int camPin) {
		this.camPin = camPin;
	}

	public void setCamFormat(int camFormat) {
		this.camFormat = camFormat;
	}

	public int getCamFormat() {
		return camFormat;
	}

	public void setFile_fileType(String file_fileType) {
		this.file_fileType = file_fileType;
	}

	public String getFile_fileType() {
		return file_fileType;
	}

	public void setFile_quality(float file_quality) {
		this.file_quality = file_quality;
	}

	public float getFile_quality() {
		return file_quality;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public long getFile_int() {
		return file_int;
	}

	public void setFile_int(long file_int) {
		this.file_int = file_int;
	}

	public void setFtp_fileType(String ftp_fileType) {
		this.ftp_fileType = ftp_fileType;
	}

	public String getFtp_fileType() {
		return ftp_fileType;
	}

	public float getFtp_quality() {
		return ftp_quality;
	}

	public void setFtp_quality(float ftp_quality) {
		this.ftp_quality = ftp_quality;
	}

	public void setFtp_user(String ftp_user) {
		this.ftp_user = ftp_user;
	}

	public String getFtp_user() {
		return ftp_user;
	}

	public void setFtp_pass(String ftp_pass) {
		this.ftp_pass = ftp_pass;
	}

	public String getFtp_pass() {
		return ftp_pass;
	}

	public void setFtp_adr(String ftp_adr) {
		this.ftp_adr = ftp_adr;
	}

	public String getFtp_adr() {
		return ftp_adr;
	}

	public void setFtp_port(int ftp_port) {
		this.ftp_port = ftp_port;
	}

	public int getFtp_port() {
		return ftp_port;
	}

	public void setFtp_dir(String ftp_dir) {
		this.ftp_dir = ftp_dir;
	}

	public String getFtp_dir() {
		return ftp_dir;
	}

	public void setFtp_fileName(String ftp_fileName) {
		this.ftp_fileName = ftp_fileName;
	}

	public String getFtp_fileName() {
		return ftp_fileName;
	}

	public void setFtp_retry(boolean ftp_retry) {
		this.ftp_retry = ftp_retry;
	}

	/**
	 * A boolean getter with a get prefix still forms a bean property, so ftp_retry is encoded even
	 * though most other boolean accessors use is.
	 */
	public boolean getFtp_retry() {
		return ftp_retry;
	}

	public boolean isFtp_noop() {
		return ftp_noop;
	}

	public void setFtp_noop(boolean ftp_noop) {
		this.ftp_noop = ftp_noop;
	}

	public int getFtp_noop_timeout() {
		return ftp_noop_timeout;
	}

	public void setFtp_noop_timeout(int ftp_noop_timeout) {
		this.ftp_noop_timeout = ftp_noop_timeout;
	}

	public boolean isFtp_retryOnAuthError() {
		return ftp_retryOnAuthError;
	}

	public void setFtp_retryOnAuthError(boolean ftp_retryOnAuthError) {
		this.ftp_retryOnAuthError = ftp_retryOnAuthError;
	}

	public boolean isFtp_stayConnected() {
		return ftp_stayConnected;
	}

	public void setFtp_stayConnected(boolean ftp_stayConnected) {
		this.ftp_stayConnected = ftp_stayConnected;
	}

	public boolean isFtp_chmodEnabled() {
		return ftp_chmodEnabled;
	}

	public void setFtp_chmodEnabled(boolean ftp_chmodEnabled) {
		this.ftp_chmodEnabled = ftp_chmodEnabled;
	}

	public String getFtp_chmod() {
		return ftp_chmod;
	}

	public void setFtp_chmod(String ftp_chmod) {
		this.ftp_chmod = ftp_chmod;
	}

	public boolean isFtp_ssl() {
		return ftp_ssl;
	}

	public void setFtp_ssl(boolean ftp_ssl) {
		this.ftp_ssl = ftp_ssl;
	}

	public boolean isFtp_ssl_ftps() {
		return ftp_ssl_ftps;
	}

	public void setFtp_ssl_ftps(boolean ftp_ssl_ftps) {
		this.ftp_ssl_ftps = ftp_ssl_ftps;
	}

	public boolean isFtp_ssl_ftpes() {
		return ftp_ssl_ftpes;
	}

	public void setFtp_ssl_ftpes(boolean ftp_ssl_ftpes) {
		this.ftp_ssl_ftpes = ftp_ssl_ftpes;
	}

	public boolean isFtp_active_mode() {
		return ftp_active_mode;
	}

	public void setFtp_active_mode(boolean ftp_active_mode) {
		this.ftp_active_mode = ftp_active_mode;
	}

	public boolean isFtp_uploadTmpFileAndRename() {
		return ftp_uploadTmpFileAndRename;
	}

	public void setFtp_uploadTmpFileAndRename(boolean ftp_uploadTmpFileAndRename) {
		this.ftp_uploadTmpFileAndRename = ftp_uploadTmpFileAndRename;
	}

	public void setFtp_int(long ftp_int) {
		this.ftp_int = ftp_int;
	}

	public long getFtp_int() {
		return ftp_int;
	}

	public void setHttp_port(int http_port) {
		this.http_port = http_port;
	}

	public int getHttp_port() {
		return http_port;
	}

	public void setHttp_quality(float http_quality) {
		this.http_quality = http_quality;
	}

	public float getHttp_quality() {
		return http_quality;
	}

	public void setStream_CPort(int stream_CPort) {
		this.stream_CPort = stream_CPort;
	}

	public int getStream_CPort() {
		return stream_CPort;
	}

	public void setStream_quality(float stream_quality) {
		this.stream_quality = stream_quality;
	}

	public float getStream_quality() {
		return stream_quality;
	}

	public void setStream_scaleSizeIndex(int stream_scaleSizeIndex) {
		this.stream_scaleSizeIndex = stream_scaleSizeIndex;
	}

	public int getStream_scaleSizeIndex() {
		return stream_scaleSizeIndex;
	}

	public void setStream_maxcon(int stream_maxcon) {
		this.stream_maxcon = stream_maxcon;
	}

	public int getStream_maxcon() {
		return stream_maxcon;
	}

	public void setStream_datalimit(int stream_datalimit) {
		this.stream_datalimit = stream_datalimit;
	}

	public int getStream_datalimit() {
		return stream_datalimit;
	}

	public void setStream_data(boolean stream_data) {
		this.stream_data = stream_data;
	}

	public boolean getStream_data() {
		return stream_data;
	}

	public void setStream_timelimit(int stream_timelimit) {
		this.stream_timelimit = stream_timelimit;
	}

	public int getStream_timelimit() {
		return stream_timelimit;
	}

	public void setStream_time(boolean stream_time) {
		this.stream_time = stream_time;
	}

	public boolean getStream_time() {
		return stream_time;
	}

	public void setStream_ImgProdSleep(int stream_ImgProdSleep) {
		this.stream_ImgProdSleep = stream_ImgProdSleep;
	}

	public int getStream_ImgProdSleep() {
		return stream_ImgProdSleep;
	}

	public void setStream_soundAlert(boolean stream_soundAlert) {
		this.stream_soundAlert = stream_soundAlert;
	}

	public boolean getStream_soundAlert() {
		return stream_soundAlert;
	}

	public boolean isStream_ballonAlert() {
		return stream_ballonAlert;
	}

	public void setStream_ballonAlert(boolean stream_ballonAlert) {
		this.stream_ballonAlert = stream_ballonAlert;
	}

	public int getStream_type() {
		return stream_type;
	}

	public void setStream_type(int stream_type) {
		this.stream_type = stream_type;
	}

	public boolean isStream_allowPlaySound() {
		return stream_allowPlaySound;
	}

	public void setStream_allowPlaySound(boolean stream_allowPlaySound) {
		this.stream_allowPlaySound = stream_allowPlaySound;
	}

	/**
	 * Returns the stored list itself. Files added to it become part of the settings directly, and
	 * savetoXML writes them without any setter call.
	 */
	public ArrayList<File> getStream_SoundList() {
		return stream_SoundList;
	}

	/**
	 * Stores the caller's list by reference and accepts null, after which getStream_SoundList
	 * returns null.
	 */
	public void setStream_SoundList(ArrayList<File> stream_SoundList) {
		this.stream_SoundList = stream_SoundList;
	}

	public int getStream_wmp_port() {
		return stream_wmp_port;
	}

	public void setStream_wmp_port(int stream_wmp_port) {
		this.stream_wmp_port = stream_wmp_port;
	}

	public int getStream_wmp_maxcon() {
		return stream_wmp_maxcon;
	}

	public void setStream_wmp_maxcon(int stream_wmp_maxcon) {
		this.stream_wmp_maxcon = stream_wmp_maxcon;
	}

	public String getStream_wmp_profile() {
		return stream_wmp_profile;
	}

	public void setStream_wmp_profile(String stream_wmp_profile) {
		this.stream_wmp_profile = stream_wmp_profile;
	}

	public java.awt.Color getStreamPage_bgCol() {
		return streamPage_bgCol;
	}

	public void setStreamPage_bgCol(java.awt.Color streamPage_bgCol) {
		this.streamPage_bgCol = streamPage_bgCol;
	}

	public String getStreamPage_bgImg() {
		return streamPage_bgImg;
	}

	public void setStreamPage_bgImg(String streamPage_bgImg) {
		this.streamPage_bgImg = streamPage_bgImg;
	}

	public java.awt.Color getStreamPage_borderCol() {
		return streamPage_borderCol;
	}

	public void setStreamPage_borderCol(java.awt.Color streamPage_borderCol) {
		this.streamPage_borderCol = streamPage_borderCol;
	}

	public String getStreamPage_heading() {
		return streamPage_heading;
	}

	public void setStreamPage_heading(String streamPage_heading) {
		this.streamPage_heading = streamPage_heading;
	}

	public java.awt.Color getStreamPage_linkActive() {
		return streamPage_linkActive;
	}

	public void setStreamPage_linkActive(java.awt.Color streamPage_linkActive) {
		this.streamPage_linkActive = streamPage_linkActive;
	}

	public java.awt.Color getStreamPage_linkCol() {
		return streamPage_linkCol;
	}

	public void setStreamPage_linkCol(java.awt.Color streamPage_linkCol) {
		this.streamPage_linkCol = streamPage_linkCol;
	}

	public java.awt.Color getStreamPage_linkVisited() {
		return streamPage_linkVisited;
	}

	public void setStreamPage_linkVisited(java.awt.Color streamPage_linkVisited) {
		this.streamPage_linkVisited = streamPage_linkVisited;
	}

	public String getStreamPage_text() {
		return streamPage_text;
	}

	public void setStreamPage_text(String streamPage_text) {
		this.streamPage_text = streamPage_text;
	}

	public java.awt.Color getStreamPage_textCol() {
		return streamPage_textCol;
	}

	public void setStreamPage_textCol(java.awt.Color streamPage_textCol) {
		this.streamPage_textCol = streamPage_textCol;
	}

	public int getStreamPage_textSize() {
		return streamPage_textSize;
	}

	public void setStreamPage_textSize(int streamPage_textSize) {
		this.streamPage_textSize = streamPage_textSize;
	}

	public String getStreamPage_title() {
		return streamPage_title;
	}

	public void setStreamPage_title(String streamPage_title) {
		this.streamPage_title = streamPage_title;
	}

	public boolean isStreamPage_useBgImg() {
		return streamPage_useBgImg;
	}

	public void setStreamPage_useBgImg(boolean streamPage_useBgImg) {
		this.streamPage_useBgImg = streamPage_useBgImg;
	}

	/**
	 * Stores the caller's array without copying or checking its length. Later changes the caller
	 * makes to that array show up in these settings.
	 */
	public void setText(String[] text) {
		this.text = text;
	}

	public String[] getText() {
		return text;
	}

	public void setPos_h(String[] pos_h) {
		this.pos_h = pos_h;
	}

	public String[] getPos_h() {
		return pos_h;
	}

	public void setPos_v(String[] pos_v) {
		this.pos_v = pos_v;
	}

	public String[] getPos_v() {
		return pos_v;
	}

	public void setColor(Color[] color) {
		this.color = color;
	}

	public Color[] getColor() {
		return color;
	}

	public void setBackColor(Color[] backColor) {
		this.backColor = backColor;
	}

	public Color[] getBackColor() {
		return backColor;
	}

	/**
	 * The accessor names make the bean property isBackColor, matching the field, since the get
	 * prefix and not is comes before it.
	 */
	public void setIsBackColor(boolean[] isBackColor) {
		this.isBackColor = isBackColor;
	}

	public boolean[] getIsBackColor() {
		return isBackColor;
	}

	public void setTransp(float[] transp) {
		this.transp = transp;
	}

	public float[] getTransp() {
		return transp;
	}

	public void setFont(String[] font) {
		this.font = font;
	}

	public String[] getFont() {
		return font;
	}

	public void setFnt_size(int[] fnt_size) {
		this.fnt_size = fnt_size;
	}

	public int[] getFnt_size() {
		return fnt_size;
	}

	public void setType(String[] type) {
		this.type = type;
	}

	public String[] getType() {
		return type;
	}

	public void setS_file_o(boolean s_file_o) {
		this.s_file_o = s_file_o;
	}

	public boolean getS_file_o() {
		return s_file_o;
	}

	public void setS_ftp_o(boolean s_ftp_o) {
		this.s_ftp_o = s_ftp_o;
	}

	public boolean getS_ftp_o() {
		return s_ftp_o;
	}

	public void setS_http_o(boolean s_http_o) {
		this.s_http_o = s_http_o;
	}

	public boolean getS_http_o() {
		return s_http_o;
	}

	public void setS_stream_o(boolean s_stream_o) {
		this.s_stream_o = s_stream_o;
	}

	public boolean getS_stream_o() {
		return s_stream_o;
	}

	public void setS_prev(boolean s_prev) {
		this.s_prev = s_prev;
	}

	public boolean getS_prev() {
		return s_prev;
	}

	public void setS_cons(boolean s_cons) {
		this.s_cons = s_cons;
	}

	public boolean getS_cons() {
		return s_cons;
	}

	public void setS_viewers(boolean s_viewers) {
		this.s_viewers = s_viewers;
	}

	public boolean getS_viewers() {
		return s_viewers;
	}

	public void setS_stat(boolean s_stat) {
		this.s_stat = s_stat;
	}

	public boolean getS_stat() {
		return s_stat;
	}

	public void setS_hide(boolean s_hide) {
		this.s_hide = s_hide;
	}

	public boolean getS_hide() {
		return s_hide;
	}

	public boolean isS_stealth_start() {
		return s_stealth_start;
	}

	public void setS_stealth_start(boolean s_stealth_start) {
		this.s_stealth_start = s_stealth_start;
	}

	public void setS_check(boolean s_check) {
		this.s_check = s_check;
	}

	public boolean getS_check() {
		return s_check;
	}

	public void setS_log(boolean s_log) {
		this.s_log = s_log;
	}

	public boolean getS_log() {
		return s_log;
	}

	public boolean getS_device_monitor() {
		return s_device_monitor;
	}

	public void setS_device_monitor(boolean s_device_monitor) {
		this.s_device_monitor = s_device_monitor;
	}

	/**
	 * Stores the caller's Point by reference. If the caller moves that Point afterwards, the saved
	 * position moves with it.
	 */
	public void setPos_main(Point pos_main) {
		this.pos_main = pos_main;
	}

	public Point getPos_main() {
		return pos_main;
	}

	public void setPos_prev(Point pos_prev) {
		this.pos_prev = pos_prev;
	}

	public Point getPos_prev() {
		return pos_prev;
	}

	public void setPos_capt(Point pos_capt) {
		this.pos_capt = pos_capt;
	}

	public Point getPos_capt() {
		return pos_capt;
	}

	public void setPos_cons(Point pos_cons) {
		this.pos_cons = pos_cons;
	}

	public Point getPos_cons() {
		return pos_cons;
	}

	public void setPos_stat(Point pos_stat) {
		this.pos_stat = pos_stat;
	}

	public Point getPos_stat() {
		return pos_stat;
	}

	public void setPos_viewf(Point pos_viewf) {
		this.pos_viewf = pos_viewf;
	}

	public Point getPos_viewf() {
		return pos_viewf;
	}

	public void setA_file(boolean a_file) {
		this.a_file = a_file;
	}

	public boolean getA_file() {
		return a_file;
	}

	public void setA_ftp(boolean a_ftp) {
		this.a_ftp = a_ftp;
	}

	public boolean getA_ftp() {
		return a_ftp;
	}

	public void setA_http(boolean a_http) {
		this.a_http = a_http;
	}

	public boolean getA_http() {
		return a_http;
	}

	public void setA_stream(boolean a_stream) {
		this.a_stream = a_stream;
	}

	public boolean getA_stream() {
		return a_stream;
	}

	public void setUseStreamPassword(boolean useStreamPassword) {
		this.useStreamPassword = useStreamPassword;
	}

	public boolean getUseStreamPassword() {
		return useStreamPassword;
	}

	public void setA_on(String a_on) {
		this.a_on = a_on;
	}

	public String getA_on() {
		return a_on;
	}

	public void setA_off(String a_off) {
		this.a_off = a_off;
	}

	public String getA_off() {
		return a_off;
	}

	public void setOffimg_file(boolean offimg_file) {
		this.offimg_file = offimg_file;
	}

	public boolean getOffimg_file() {
		return offimg_file;
	}

	public void setOffimg_ftp(boolean offimg_ftp) {
		this.offimg_ftp = offimg_ftp;
	}

	public boolean getOffimg_ftp() {
		return offimg_ftp;
	}

	public void setOffimg_onExit(boolean offimg_onExit) {
		this.offimg_onExit = offimg_onExit;
	}

	public boolean getOffimg_onExit() {
		return offimg_onExit;
	}

	public void setOffimg_img(String offimg_img) {
		this.offimg_img = offimg_img;
	}

	public String getOffimg_img() {
		return offimg_img;
	}

	public void setImgOver(String[] imgOver) {
		this.imgOver = imgOver;
	}

	/**
	 * Writes one slot of the array currently held, so it follows any replacement made by
	 * setImgOver(String[]). An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
	 */
	public void setImgOver(int i, String img) {
		this.imgOver[i] = img;
	}

	public String[] getImgOver() {
		return imgOver;
	}

	public void setImgOvrPosX(int[] imgOvrPosX) {
		this.imgOvrPosX = imgOvrPosX;
	}

	/**
	 * Writes one slot of the array currently held. An index outside its bounds throws
	 * ArrayIndexOutOfBoundsException, the same as the other indexed setters.
	 */
	public void setImgOvrPosX(int i, int x) {
		this.imgOvrPosX[i] = x;
	}

	public int[] getImgOvrPosX() {
		return imgOvrPosX;
	}

	public void setImgOvrPosY(int[] imgOvrPosY) {
		this.imgOvrPosY = imgOvrPosY;
	}

	public void setImgOvrPosY(int i, int y) {
		this.imgOvrPosY[i] = y;
	}

	public int[] getImgOvrPosY() {
		return imgOvrPosY;
	}

	public void setImgOvrTransp(int[] imgOvrTransp) {
		this.imgOvrTransp = imgOvrTransp;
	}

	public void setImgOvrTransp(int i, int tr) {
		this.imgOvrTransp[i] = tr;
	}

	public int[] getImgOvrTransp() {
		return imgOvrTransp;
	}

	/**
	 * The bean property name comes from these accessors as alwaysOnTop, not from the field name
	 * alwaysontop, so renaming the accessors would change the name written to XML.
	 */
	public boolean getAlwaysOnTop() {
		return alwaysontop;
	}

	public void setAlwaysOnTop(boolean alwaysontop) {
		this.alwaysontop = alwaysontop;
	}

	public boolean getSchedEnable() {
		return schedEnable;
	}

	public void setSchedEnable(boolean schedEnable) {
		this.schedEnable = schedEnable;
	}

	/**
	 * Returns the live three-dimensional array, so toggling an entry in it changes the schedule
	 * directly.
	 */
	public boolean[][][] getSchedData() {
		return schedData;
	}

	public void setSchedData(boolean data[][][]) {
		this.schedData = data;
	}

	public Point getMotionAreaStartPoint() {
		return motionAreaStartPoint;
	}

	public void setMotionAreaStartPoint(Point motionAreaStartPoint) {
		this.motionAreaStartPoint = motionAreaStartPoint;
	}

	public Point getMotionAreaStopPoint() {
		return motionAreaStopPoint;
	}

	public void setMotionAreaStopPoint(Point motionAreaStopPoint) {
		this.motionAreaStopPoint = motionAreaStopPoint;
	}

	public int getMotionInterval() {
		return motionInterval;
	}

	public void setMotionInterval(int motionInterval) {
		this.motionInterval = motionInterval;
	}

	public boolean isMotionDelay() {
		return motionDelay;
	}

	public void setMotionDelay(boolean motionDelay) {
		this.motionDelay = motionDelay;
	}

	public int getMotionDelayValue() {
		return motionDelayValue;
	}

	public void setMotionDelayValue(int motionDelayValue) {
		this.motionDelayValue = motionDelayValue;
	}

	public MotionDetectionAlgorithm getMotionDetectionAlgorithm() {
		return motionDetectionAlgorithm;
	}

	/**
	 * Accepts null, and then the getter returns null instead of one of the two constants.
	 */
	public void setMotionDetectionAlgorithm(
			MotionDetectionAlgorithm motionDetectionAlgorithm) {
		this.motionDetectionAlgorithm = motionDetectionAlgorithm;
	}

	public boolean isMotionNoiseFilterEnabled() {
		return motionNoiseFilterEnabled;
	}

	public void setMotionNoiseFilterEnabled(boolean motionNoiseFilterEnabled) {
		this.motionNoiseFilterEnabled = motionNoiseFilterEnabled;
	}

	public MotionNoiseFilterType getMotionNoiseFilterType() {
		return motionNoiseFilterType;
	}

	public void setMotionNoiseFilterType(
			MotionNoiseFilterType motionNoiseFilterType) {
		this.motionNoiseFilterType = motionNoiseFilterType;
	}

	public long getMotionReferenceImageInterval() {
		return motionReferenceImageInterval;
	}

	public void setMotionReferenceImageInterval(
			long motionReferenceImageInterval) {
		this.motionReferenceImageInterval = motionReferenceImageInterval;
	}

	public int getMotionReferenceImageBlending() {
		return motionReferenceImageBlending;
	}

	public void setMotionReferenceImageBlending(int motionReferenceImageBlending) {
		this.motionReferenceImageBlending = motionReferenceImageBlending;
	}

	public boolean isMotionMaxFilterEnabled() {
		return motionMaxFilterEnabled;
	}

	public void setMotionMaxFilterEnabled(boolean motionMaxFilterEnabled) {
		this.motionMaxFilterEnabled = motionMaxFilterEnabled;
	}

	public float getMotionMaxFilterValue() {
		return motionMaxFilterValue;
	}

	public void setMotionMaxFilterValue(float motionMaxFilterValue) {
		this.motionMaxFilterValue = motionMaxFilterValue;
	}

	public int getMotionPreviewSizePercent() {
		return motionPreviewSizePercent;
	}

	public void setMotionPreviewSizePercent(int motionPreviewSizePercent) {
		this.motionPreviewSizePercent = motionPreviewSizePercent;
	}

	public float getMotionAutoLevelGoal() {
		return motionAutoLevelGoal;
	}

	public void setMotionAutoLevelGoal(float motionAutoLevelGoal) {
		this.motionAutoLevelGoal = motionAutoLevelGoal;
	}

	public float getMotionAutoLevelGoalPadding() {
		return motionAutoLevelGoalPadding;
	}

	public void setMotionAutoLevelGoalPadding(float motionAutoLevelGoalPadding) {
		this.motionAutoLevelGoalPadding = motionAutoLevelGoalPadding;
	}

	public float getMotionAutoLevelMargin() {
		return motionAutoLevelMargin;
	}

	public void setMotionAutoLevelMargin(float motionAutoLevelMargin) {
		this.motionAutoLevelMargin = motionAutoLevelMargin;
	}

	public boolean isMotionAutoLevelEnabled() {
		return motionAutoLevelEnabled;
	}

	public void setMotionAutoLevelEnabled(boolean motionAutoLevelEnabled) {
		this.motionAutoLevelEnabled = motionAutoLevelEnabled;
	}

	public long getMotionAutoLevelTimeInterval() {
		return motionAutoLevelTimeInterval;
	}

	public void setMotionAutoLevelTimeInterval(
			long motionAutoLevelTimeInterval) {
		this.motionAutoLevelTimeInterval = motionAutoLevelTimeInterval;
	}

	public long getMotionAutoLevelWarmupTime() {
		return motionAutoLevelWarmupTime;
	}

	public void setMotionAutoLevelWarmupTime(long motionAutoLevelWarmupTime) {
		this.motionAutoLevelWarmupTime = motionAutoLevelWarmupTime;
	}

	public int getMotionAutoLevelMotionValuesSize() {
		return motionAutoLevelMotionValuesSize;
	}

	public void setMotionAutoLevelMotionValuesSize(
			int motionAutoLevelMotionValuesSize) {
		this.motionAutoLevelMotionValuesSize = motionAutoLevelMotionValuesSize;
	}

	public boolean isMotionInvert() {
		return motionInvert;
	}

	public void setMotionInvert(boolean motionInvert) {
		this.motionInvert = motionInvert;
	}

	public boolean isMotionNoSave() {
		return motionNoSave;
	}

	public void setMotionNoSave(boolean motionNoSave) {
		this.motionNoSave = motionNoSave;
	}

	public Color getMotionMarkColor() {
		return motionMarkColor;
	}

	public void setMotionMarkColor(Color motionMarkColor) {
		this.motionMarkColor = motionMarkColor;
	}

	public int getMotionSens() {
		return motionSens;
	}

	public void setMotionSens(int motionSens) {
		this.motionSens = motionSens;
	}

	public boolean isMotionShowImage() {
		return motionShowImage;
	}

	public void setMotionShowImage(boolean motionShowImage) {
		this.motionShowImage = motionShowImage;
	}

	public boolean isMotionShowReferenceImage() {
		return motionShowReferenceImage;
	}

	public void setMotionShowReferenceImage(boolean motionShowReferenceImage) {
		this.motionShowReferenceImage = motionShowReferenceImage;
	}

	public boolean isMotionShowMarkColor() {
		return motionShowMarkColor;
	}

	public void setMotionShowMarkColor(boolean motionShowMarkColor) {
		this.motionShowMarkColor = motionShowMarkColor;
	}

	public int getMotionTol() {
		return motionTol;
	}

	public void setMotionTol(int motionTol) {
		this.motionTol = motionTol;
	}

	public boolean isMotionUseSmallArea() {
		return motionUseSmallArea;
	}

	public void setMotionUseSmallArea(boolean motionUseSmallArea) {
		this.motionUseSmallArea = motionUseSmallArea;
	}

	public Point getPos_motion() {
		return pos_motion;
	}

	public void setPos_motion(Point pos_motion) {
		this.pos_motion = pos_motion;
	}

	public boolean isMotionEmailAction() {
		return motionEmailAction;
	}

	public void setMotionEmailAction(boolean motionEmailAction) {
		this.motionEmailAction = motionEmailAction;
	}

	public boolean isMotionExeAction() {
		return motionExeAction;
	}

	public void setMotionExeAction(boolean motionExeAction) {
		this.motionExeAction = motionExeAction;
	}

	public boolean isMotionFileAction() {
		return motionFileAction;
	}

	public void setMotionFileAction(boolean motionFileAction) {
		this.motionFileAction = motionFileAction;
	}

	public boolean isMotionVideoAction() {
		return motionVideoAction;
	}

	public void setMotionVideoAction(boolean motionVideoAction) {
		this.motionVideoAction = motionVideoAction;
	}

	public boolean isMotionFtpAction() {
		return motionFtpAction;
	}

	public void setMotionFtpAction(boolean motionFtpAction) {
		this.motionFtpAction = motionFtpAction;
	}

	public boolean isMotionSoundAction() {
		return motionSoundAction;
	}

	public void setMotionSoundAction(boolean motionSoundAction) {
		this.motionSoundAction = motionSoundAction;
	}

	public String getMotionSoundFile() {
		return motionSoundFile;
	}

	public void setMotionSoundFile(String motionSoundFile) {
		this.motionSoundFile = motionSoundFile;
	}

	public boolean isMotionSoundFlood() {
		return motionSoundFlood;
	}

	public void setMotionSoundFlood(boolean motionSoundFlood) {
		this.motionSoundFlood = motionSoundFlood;
	}

	public int getMotionSoundFloodInt() {
		return motionSoundFloodInt;
	}

	public void setMotionSoundFloodInt(int motionSoundFloodInt) {
		this.motionSoundFloodInt = motionSoundFloodInt;
	}

	public String getMotionExeFile() {
		return motionExeFile;
	}

	public void setMotionExeFile(String motionExeFile) {
		this.motionExeFile = motionExeFile;
	}

	public boolean isMotionExeFlood() {
		return motionExeFlood;
	}

	public void setMotionExeFlood(boolean motionExeFlood) {
		this.motionExeFlood = motionExeFlood;
	}

	public int getMotionExeFloodInt() {
		return motionExeFloodInt;
	}

	public void setMotionExeFloodInt(int motionExeFloodInt) {
		this.motionExeFloodInt = motionExeFloodInt;
	}

	public boolean isS_motion_o() {
		return s_motion_o;
	}

	public void setS_motion_o(boolean s_motion_o) {
		this.s_motion_o = s_motion_o;
	}

	public boolean isMotionFileArray() {
		return motionFileArray;
	}

	public void setMotionFileArray(boolean motionFileArray) {
		this.motionFileArray = motionFileArray;
	}

	public String getMotionFileFile() {
		return motionFileFile;
	}

	public void setMotionFileFile(String motionFileFile) {
		this.motionFileFile = motionFileFile;
	}

	public boolean isMotionFileFlood() {
		return motionFileFlood;
	}

	public void setMotionFileFlood(boolean motionFileFlood) {
		this.motionFileFlood = motionFileFlood;
	}

	public int getMotionFileFloodInt() {
		return motionFileFloodInt;
	}

	public void setMotionFileFloodInt(int motionFileFloodInt) {
		this.motionFileFloodInt = motionFileFloodInt;
	}

	public int getMotionFileImgInt() {
		return motionFileImgInt;
	}

	public void setMotionFileImgInt(int motionFileImgInt) {
		this.motionFileImgInt = motionFileImgInt;
	}

	public int getMotionFileNumImg() {
		return motionFileNumImg;
	}

	public void setMotionFileNumImg(int motionFileNumImg) {
		this.motionFileNumImg = motionFileNumImg;
	}

	public boolean isMotionFileOverlay() {
		return motionFileOverlay;
	}

	public void setMotionFileOverlay(boolean motionFileOverlay) {
		this.motionFileOverlay = motionFileOverlay;
	}

	public int getMotionFileQuality() {
		return motionFileQuality;
	}

	public void setMotionFileQuality(int motionFileQuality) {
		this.motionFileQuality = motionFileQuality;
	}

	public boolean isMotionFileLimitNumImages() {
		return motionFileLimitNumImages;
	}

	public void setMotionFileLimitNumImages(boolean motionFileLimitNumImages) {
		this.motionFileLimitNumImages = motionFileLimitNumImages;
	}

	public String getMotionVideoFolder() {
		return motionVideoFolder;
	}

	public void setMotionVideoFolder(String motionVideoFolder) {
		this.motionVideoFolder = motionVideoFolder;
	}

	public boolean isMotionVideoOverlay() {
		return motionVideoOverlay;
	}

	public void setMotionVideoOverlay(boolean motionVideoOverlay) {
		this.motionVideoOverlay = motionVideoOverlay;
	}

	public int getMotionVideoQuality() {
		return motionVideoQuality;
	}

	public void setMotionVideoQuality(int motionVideoQuality) {
		this.motionVideoQuality = motionVideoQuality;
	}

	public boolean isMotionFtpArray() {
		return motionFtpArray;
	}

	public void setMotionFtpArray(boolean motionFtpArray) {
		this.motionFtpArray = motionFtpArray;
	}

	public String getMotionFtpDir() {
		return motionFtpDir;
	}

	public void setMotionFtpDir(String motionFtpDir) {
		this.motionFtpDir = motionFtpDir;
	}

	public String getMotionFtpFilename() {
		return motionFtpFilename;
	}

	public void setMotionFtpFilename(String motionFtpFilename) {
		this.motionFtpFilename = motionFtpFilename;
	}

	public boolean isMotionFtpFlood() {
		return motionFtpFlood;
	}

	public void setMotionFtpFlood(boolean motionFtpFlood) {
		this.motionFtpFlood = motionFtpFlood;
	}

	public int getMotionFtpFloodInt() {
		return motionFtpFloodInt;
	}

	public void setMotionFtpFloodInt(int motionFtpFloodInt) {
		this.motionFtpFloodInt = motionFtpFloodInt;
	}

	public int getMotionFtpImgInt() {
		return motionFtpImgInt;
	}

	public void setMotionFtpImgInt(int motionFtpImgInt) {
		this.motionFtpImgInt = motionFtpImgInt;
	}

	public int getMotionFtpNumImg() {
		return motionFtpNumImg;
	}

	public void setMotionFtpNumImg(int motionFtpNumImg) {
		this.motionFtpNumImg = motionFtpNumImg;
	}

	public boolean isMotionFtpOverlay() {
		return motionFtpOverlay;
	}

	public void setMotionFtpOverlay(boolean motionFtpOverlay) {
		this.motionFtpOverlay = motionFtpOverlay;
	}

	public String getMotionFtpPass() {
		return motionFtpPass;
	}

	public void setMotionFtpPass(String motionFtpPass) {
		this.motionFtpPass = motionFtpPass;
	}

	public int getMotionFtpPort() {
		return motionFtpPort;
	}

	public void setMotionFtpPort(int motionFtpPort) {
		this.motionFtpPort = motionFtpPort;
	}

	public int getMotionFtpQuality() {
		return motionFtpQuality;
	}

	public void setMotionFtpQuality(int motionFtpQuality) {
		this.motionFtpQuality = motionFtpQuality;
	}

	public boolean isMotionFtpLimitNumImages() {
		return motionFtpLimitNumImages;
	}

	public void setMotionFtpLimitNumImages(boolean motionFtpLimitNumImages) {
		this.motionFtpLimitNumImages = motionFtpLimitNumImages;
	}

	public String getMotionFtpServer() {
		return motionFtpServer;
	}

	public void setMotionFtpServer(String motionFtpServer) {
		this.motionFtpServer = motionFtpServer;
	}

	public String getMotionFtpUser() {
		return motionFtpUser;
	}

	public void setMotionFtpUser(String motionFtpUser) {
		this.motionFtpUser = motionFtpUser;
	}

	public boolean isMotionEmailArray() {
		return motionEmailArray;
	}

	public void setMotionEmailArray(boolean motionEmailArray) {
		this.motionEmailArray = motionEmailArray;
	}

	public boolean isMotionEmailAttach() {
		return motionEmailAttach;
	}

	public void setMotionEmailAttach(boolean motionEmailAttach) {
		this.motionEmailAttach = motionEmailAttach;
	}

	public boolean isMotionEmailFlood() {
		return motionEmailFlood;
	}

	public void setMotionEmailFlood(boolean motionEmailFlood) {
		this.motionEmailFlood = motionEmailFlood;
	}

	public int getMotionEmailFloodInt() {
		return motionEmailFloodInt;
	}

	public void setMotionEmailFloodInt(int motionEmailFloodInt) {
		this.motionEmailFloodInt = motionEmailFloodInt;
	}

	public String getMotionEmailFromAddr() {
		return motionEmailFromAddr;
	}

	public void setMotionEmailFromAddr(String motionEmailFromAddr) {
		this.motionEmailFromAddr = motionEmailFromAddr;
	}

	public int getMotionEmailImgInt() {
		return motionEmailImgInt;
	}

	public void setMotionEmailImgInt(int motionEmailImgInt) {
		this.motionEmailImgInt = motionEmailImgInt;
	}

	public String getMotionEmailMessage() {
		return motionEmailMessage;
	}

	public void setMotionEmailMessage(String motionEmailMessage) {
		this.motionEmailMessage = motionEmailMessage;
	}

	public int getMotionEmailNumImg() {
		return motionEmailNumImg;
	}

	public void setMotionEmailNumImg(int motionEmailNumImg) {
		this.motionEmailNumImg = motionEmailNumImg;
	}

	public boolean isMotionEmailOverlay() {
		return motionEmailOverlay;
	}

	public void setMotionEmailOverlay(boolean motionEmailOverlay) {
		this.motionEmailOverlay = motionEmailOverlay;
	}

	public String getMotionEmailPass() {
		return motionEmailPass;
	}

	public void setMotionEmailPass(String motionEmailPass) {
		this.motionEmailPass = motionEmailPass;
	}

	public boolean isMotionEmailPassReq() {
		return motionEmailPassReq;
	}

	public void setMotionEmailPassReq(boolean motionEmailPassReq) {
		this.motionEmailPassReq = motionEmailPassReq;
	}

	public boolean isMotionEmailSSL() {
		return motionEmailSSL;
	}

	public void setMotionEmailSSL(boolean motionEmailSSL) {
		this.motionEmailSSL = motionEmailSSL;
	}

	public int getMotionEmailQuality() {
		return motionEmailQuality;
	}

	public void setMotionEmailQuality(int motionEmailQuality) {
		this.motionEmailQuality = motionEmailQuality;
	}

	public boolean isMotionEmailLimitNumImages() {
		return motionEmailLimitNumImages;
	}

	public void setMotionEmailLimitNumImages(boolean motionEmailLimitNumImages) {
		this.motionEmailLimitNumImages = motionEmailLimitNumImages;
	}

	public String getMotionEmailServer() {
		return motionEmailServer;
	}

	public void setMotionEmailServer(String motionEmailServer) {
		this.motionEmailServer = motionEmailServer;
	}

	public int getMotionEmailServerPort() {
		return motionEmailServerPort;
	}

	public void setMotionEmailServerPort(int motionEmailServerPort) {
		this.motionEmailServerPort = motionEmailServerPort;
	}

	public String getMotionEmailSubject() {
		return motionEmailSubject;
	}

	public void setMotionEmailSubject(String motionEmailSubject) {
		this.motionEmailSubject = motionEmailSubject;
	}

	public String getMotionEmailToAddr() {
		return motionEmailToAddr;
	}

	public void setMotionEmailToAddr(String motionEmailToAddr) {
		this.motionEmailToAddr = motionEmailToAddr;
	}

	public String getMotionEmailUser() {
		return motionEmailUser;
	}

	public void setMotionEmailUser(String motionEmailUser) {
		this.motionEmailUser = motionEmailUser;
	}

	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	public boolean isConIPAtStart() {
		return conIPAtStart;
	}

	public void setConIPAtStart(boolean conIPAtStart) {
		this.conIPAtStart = conIPAtStart;
	}

	public boolean isConIPinterval() {
		return conIPinterval;
	}

	public void setConIPinterval(boolean conIPinterval) {
		this.conIPinterval = conIPinterval;
	}

	public int getConIPintervalMin() {
		return conIPintervalMin;
	}

	public void setConIPintervalMin(int conIPintervalMin) {
		this.conIPintervalMin = conIPintervalMin;
	}

	public String getConPublicIP() {
		return conPublicIP;
	}

	public void setConPublicIP(String conPublicIP) {
		this.conPublicIP = conPublicIP;
	}

	public boolean isConUpnp() {
		return conUpnp;
	}

	public void setConUpnp(boolean conUpnp) {
		this.conUpnp = conUpnp;
	}

	/**
	 * @return the motionEventCount
	 */
	public long getMotionEventCount() {
		// A plain stored long, with no increment or reset method in this class.
		return motionEventCount;
	}

	/**
	 * @param countMotionEvents
	 *            the motionEventCount to set
	 */
	public void setMotionEventCount(long countMotionEvents) {
		this.motionEventCount = countMotionEvents;
	}

	/**
	 * @return the motionEventCountNoReset
	 */
	public long getMotionEventCountNoReset() {
		return motionEventCountNoReset;
	}

	/**
	 * @param countMotionEventsNoReset
	 *            the motionEventCountNoReset to set
	 */
	public void setMotionEventCountNoReset(long countMotionEventsNoReset) {
		this.motionEventCountNoReset = countMotionEventsNoReset;
	}

	public int getMotionEventInfDuration() {
		return motionEventInfDuration;
	}

	public void setMotionEventInfDuration(int motionEventInfDuration) {
		this.motionEventInfDuration = motionEventInfDuration;
	}

	public int getMotionEventInfMotion() {
		return motionEventInfMotion;
	}

	public void setMotionEventInfMotion(int motionEventInfMotion) {
		this.motionEventInfMotion = motionEventInfMotion;
	}

	/**
	 * @return the ipCameraUrl
	 */
	public String getIpCameraUrl() {
		return ipCameraUrl;
	}

	/**
	 * @param ipCameraUrl
	 *            the ipCameraUrl to set
	 */
	public void setIpCameraUrl(String ipCameraUrl) {
		this.ipCameraUrl = ipCameraUrl;
	}

	/**
	 * @return the ipCameraUsePassword
	 */
	public boolean isIpCameraUsePassword() {
		return ipCameraUsePassword;
	}

	/**
	 * @param ipCameraUsePassword
	 *            the ipCameraUsePassword to set
	 */
	public void setIpCameraUsePassword(boolean ipCameraUsePassword) {
		this.ipCameraUsePassword = ipCameraUsePassword;
	}

	/**
	 * @return the ipCameraPassword
	 */
	public String getIpCameraPassword() {
		return ipCameraPassword;
	}

	/**
	 * @param ipCameraPassword
	 *            the ipCameraPassword to set
	 */
	public void setIpCameraPassword(String ipCameraPassword) {
		this.ipCameraPassword = ipCameraPassword;
	}

	/**
	 * @return the ipCameraUsername
	 */
	public String getIpCameraUsername() {
		return ipCameraUsername;
	}

	/**
	 * @param ipCameraUsername
	 *            the ipCameraUsername to set
	 */
	public void setIpCameraUsername(String ipCameraUsername) {
		this.ipCameraUsername = ipCameraUsername;
	}

	public boolean isFlipHor() {
		return flipHor;
	}

	public void setFlipHor(boolean flipHor) {
		this.flipHor = flipHor;
	}

	public boolean isFlipVer() {
		return flipVer;
	}

	public void setFlipVer(boolean flipVer) {
		this.flipVer = flipVer;
	}

	public boolean isKeepAspectRatio() {
		return keepAspectRatio;
	}

	public void setKeepAspectRatio(boolean keepAspectRatio) {
		this.keepAspectRatio = keepAspectRatio;
	}

	public String getImageToMovieOutputFilePath() {
		return imageToMovieOutputFilePath;
	}

	public void setImageToMovieOutputFilePath(String imageToMovieOutputFilePath) {
		this.imageToMovieOutputFilePath = imageToMovieOutputFilePath;
	}

	public String getImageToMovieInputFilePath() {
		return imageToMovieInputFilePath;
	}

	public void setImageToMovieInputFilePath(String imageToMovieInputFilePath) {
		this.imageToMovieInputFilePath = imageToMovieInputFilePath;
	}

	public int getImageToMovieFps() {
		return imageToMovieFps;
	}

	public void setImageToMovieFps(int imageToMovieFps) {
		this.imageToMovieFps = imageToMovieFps;
	}

	public String getCaptureDialogSavePath() {
		return captureDialogSavePath;
	}

	public void setCaptureDialogSavePath(String captureDialogSavePath) {
		this.captureDialogSavePath = captureDialogSavePath;
	}

	/**
	 * These accessors make borderVisibleOnPreviewWindow a bean property like the other camera
	 * flags, even though they sit apart from them.
	 */
	public boolean isBorderVisibleOnPreviewWindow() {
		return borderVisibleOnPreviewWindow;
	}

	public void setBorderVisibleOnPreviewWindow(boolean borderVisibleOnPreviewWindow) {
		this.borderVisibleOnPreviewWindow = borderVisibleOnPreviewWindow;
	}

	// Saves all settings to xml file
	public int savetoXML(String path) {
		// Writes every bean property of this object to path + "dordalix_settings.xml", replacing any
		// file already there. The path is joined with no separator, so it must already end in one:
		// "c:\\cfg\\" gives "c:\\cfg\\dordalix_settings.xml", but "c:\\cfg" gives
		// "c:\\cfgdordalix_settings.xml". A null path becomes the literal prefix "null". The result
		// is 0 whether or not the write worked, so a failure shows only as the printed stack
		// trace.
		try {
			// Open an XMLEncoder here to write the state of our model
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(path + "dordalix_settings.xml"));
			// Registers, for this class, the persistence delegate the encoder already chose for
			// it. Instances are then rebuilt through the public no-arg constructor plus setter
			// calls.
			encoder.setPersistenceDelegate(SettingsHolder.class,
					encoder.getPersistenceDelegate(SettingsHolder.class));
			// java.io.File has no default delegate; without this the stream sound list is dropped.
			encoder.setPersistenceDelegate(File.class, new DefaultPersistenceDelegate(new String[] { "path" }));
			// Writes only the properties whose values differ from those of a freshly constructed
			// instance, so the file depends on the defaults in force when it is read back. Errors
			// inside single properties go to the encoder's exception listener, which by default
			// reports them and continues, so they do not reach the catch below.
			encoder.writeObject(this);
			// Closing flushes the buffered XML, writes the closing tags and closes the file
			// stream. Without this call the file would be left incomplete.
			encoder.close();

			// Reached only when the write and close finished without throwing. The message repeats
			// the joined file name exactly as it was opened.
			System.out.println("Saved: " + path + "dordalix_settings.xml");
		} catch (Exception e) {
			// Catches any Exception, such as FileNotFoundException when the folder part of path
			// does not exist. Only the printed stack trace records the failure.
			e.printStackTrace();
		}
		// The constant 0 comes back on both success and failure, so callers cannot tell the two
		// apart from the result.
		return 0;
	}
}
