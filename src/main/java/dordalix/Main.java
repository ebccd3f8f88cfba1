/*
 * Starts the webcam application and holds its shared state in public fields that other classes
 * read through this object. The constructor runs in a fixed order: it resolves the profile folder,
 * copies default files and loads XML settings. It then claims an instance id, and a later instance
 * moves to a numbered subfolder and reloads from there. After that it builds consoles, language
 * strings, camera manager and background threads, creates the GUI on the Swing thread and
 * autostarts outputs only when a camera was initialized and scheduling is off. The remaining
 * methods place windows, look up viewers and output threads by id, print to both consoles, detect
 * IP addresses, fill the stream page template and check for a newer release.
 */
package dordalix;

import com.ctreber.aclib.image.ico.BitmapDescriptor;
import com.ctreber.aclib.image.ico.ICOFile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.beans.XMLDecoder;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import dordalix.gui.ConsoleFrame;
import dordalix.gui.MainGui;
import dordalix.gui.PreviewFrame;
import dordalix.gui.TrayIconManager;
import dordalix.gui.ViewerFrame;

public class Main {

	/**
	 * Compared by equality with the settings file version and by String.compareTo with the release
	 * version read in checkForNewVersion. That comparison goes character by character: "0.4.2>3"
	 * against "0.4.3" differs at index 4, '2' < '3', so the result is negative.
	 */
	public String appVer = "0.4.2>3";
	public String buildDate = "2016-01-23";

	public CamManager camMan;
	public SettingsHolder setHldr;
	public MainGui gui;
	/**
	 * Both consoles get every cslPr message, but only console1 is passed the logging setting.
	 */
	public Console console1 = null;
	public Console console2 = null;
	public LangXMLParser lang;
	public DeviceMonitor deviceMonitor = null;
	public HibernationLock hibernationLock = new HibernationLock();
	public ApplicationInstanceLock appInstanceLock = null;
	public String appInstanceName = "Dordalix";

	/**
	 * Created in the constructor before any output is autostarted; hasThread, getThread and
	 * waitUntilNoFtpOutputThreads scan it by each thread's type string.
	 */
	public Vector<OutputThread> outputThreads;
	public boolean file_running = false;
	public boolean ftp_running = false;
	public boolean http_running = false;
	public boolean stream_running = false;
	public boolean motion_running = false;

	public StreamImgProd imgprod = null;
	public WebServer streamWeb = null;
	public WebServer web = null;
	public Stream stream = null;
	public IpDetectThread ipDetectThread = null;
	/**
	 * Starts true and becomes false only when the first initCam call throws; it then decides
	 * whether outputs autostart and which window branch the constructor takes.
	 */
	public boolean gotCam = true;
	public Vector<Viewer> viewers = new Vector<Viewer>();
	public Ticker tic = new Ticker();
	public CamUsers camUsers;
	public PasswordHolder passHldr;
	public BanList banList;
	/**
	 * Four overlay slots, filled from the settings paths by loadImgOverlay and emptied by
	 * clearImgOverlay.
	 */
	public Image[] imgOverlay = new Image[4];
	public TrayIconManager trayIcon;
	public SchedThread schedThread;
	public MotionDetector motionDetector = null;
	public MotionEventList motionEventList = null;
	public ExtraVarsParser extraVarsParser = null;
	/**
	 * Set to the packed height of the main window on the Swing thread.
	 */
	public int windowHeight = 240;
	/**
	 * Image type matching the default screen, or TYPE_INT_RGB in service mode, where the graphics
	 * environment is not queried.
	 */
	public int biType;
	public Image iconImage = null;
	public boolean isRunningAsService = false;
	/**
	 * Always ends with a separator, because every profile path is built by plain concatenation,
	 * e.g. base_path + "motion" + File.separator + "EventList.bin".
	 */
	public String base_path = "";
	public SplashScreen splash = null;
	public SplashUpdater splashUpdater = null;
	public AudioClipPlayer audioClipPlayer = null;
	/**
	 * Set to this in the constructor so the anonymous Runnables and the instance methods can reach
	 * the same object.
	 */
	Main main;

	public Logger log;

	/**
	 * True when os.arch contains "64", e.g. "amd64"; "x86" gives false.
	 */
	public boolean is64bitJMV = false;

	public Main(String[] args) {

		// Any argument equal to "service" turns on service mode; all other arguments are ignored
		// here.
		if (args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				if ("service".equals(args[i])) {
					isRunningAsService = true;
				}
			}
		}

		main = this;
		System.out.println("Version: " + appVer + " (" + buildDate + ")");
		System.out.println("os.arch: " + System.getProperty("os.arch"));
		is64bitJMV = System.getProperty("os.arch").indexOf("64") != -1;
		
		// getSplashScreen returns null when the JVM was started without a splash image; drawing is
		// then skipped and SplashUpdater receives null.
		splash = SplashScreen.getSplashScreen();
		if (splash != null) {
			Graphics2D g = splash.createGraphics();
			if (g != null) {
				g.setColor(Color.black);
				g.setFont(new Font("verdana", Font.BOLD, 12));
				// Version and build text go at fixed pixel positions on the splash image.
				g.drawString("Version " + appVer, 170, 160);
				g.drawString("Built " + buildDate, 300, 160);
				splash.update();
			}
		}
		splashUpdater = new SplashUpdater(splash);

		splashUpdater.updateText("Reading settings", false);
		camUsers = new CamUsers(this);
		System.out.println("java.home: " + System.getProperty("java.home"));
		System.out.println("java.vendor: " + System.getProperty("java.vendor"));
		System.out.println("java.version: " + System.getProperty("java.version"));
		System.out.println("java.io.tmpdir: " + System.getProperty("java.io.tmpdir"));
		System.out.println("user.home: " + System.getProperty("user.home"));

		long maxHeapBytes = Runtime.getRuntime().maxMemory();
		System.out.println("Max heap memory: " + (maxHeapBytes / 1024 / 1024) + "M");

		// Default profile folder under the user's home directory; service mode replaces it below.
		base_path = System.getProperty("user.home") + File.separator + ".dordalix" + File.separator;

		if (isRunningAsService) {

			// As a service, the profile folder is read from the first line of service_profile.cfg
			// in the working directory. If that file cannot be read or is empty, "c:\" is used.
			String service_profile_path = "c:\\";
			BufferedReader service_profile_file = null;
			try {
				service_profile_file = new BufferedReader(new FileReader("service_profile.cfg"));
				String line = service_profile_file.readLine();
				service_profile_file.close();
				// An empty file keeps the default as well.
				if (line != null) {
					service_profile_path = line.trim();
				}
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				if (service_profile_file != null) {
					try {
						service_profile_file.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Example: a first line of "D:\data" gives a base_path of "D:\data\.dordalix\" on
			// Windows.
			base_path = service_profile_path + File.separator + ".dordalix" + File.separator;
		}
		System.out.println("base_path: " + base_path);
		System.out.println("File.separator: " + File.separator);

		System.out.println("Local language: " + Locale.getDefault().getLanguage());
		// The first line of timezone.txt in the profile folder is set as the user.timezone
		// property before the default zone is printed; a read error only prints a trace.
		if (new File(base_path + "timezone.txt").exists()) {
			try {
				BufferedReader bin = new BufferedReader(new FileReader(new File(base_path + "timezone.txt")));
				String timezone = bin.readLine();
				System.setProperty("user.timezone", timezone);
				if (bin != null) {
					bin.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("Time zone: " + TimeZone.getDefault());

		// Folders and default files must exist before loadSettings and later code read from the
		// profile folder.
		copyFilesToUserDir();

		// loadSettings replaces setHldr and may end the process if the user declines a settings
		// version upgrade.
		loadSettings();

		if (!isRunningAsService) {
			GraphicsEnvironment graphEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice graphDevice = graphEnv.getDefaultScreenDevice();
			GraphicsConfiguration graphicConf = graphDevice.getDefaultConfiguration();
			biType = graphicConf.createCompatibleImage(1, 1).getType();
		}
		else {
			biType = BufferedImage.TYPE_INT_RGB;
		}
		System.out.println("CompatibleImageType: " + ImgTool.getBufferedImageTypeAsString(biType) + " (" + biType + ")");

		// Consoles are created after settings because cslPr reads the logging flag from setHldr.
		console1 = new Console(this);
		console2 = new Console(this);
		appInstanceLock = new ApplicationInstanceLock("dordalix", new String(base_path));
		// Judging by the checks below, 1 means no other instance holds a lock, -1 means no free id
		// is left, and any other value is the id of an extra instance.
		int lockId = appInstanceLock.lockNextFreeInstanceId();
		System.out.println("ApplicationInstanceLock: I got ID: " + lockId);
		if (lockId != 1) {
			System.out.println("ApplicationInstanceLock: Another instance of Dordalix is already running");
			if (lockId == -1) {
				System.out.println("ApplicationInstanceLock: Can't start more instances of Dordalix!");
				JOptionPane.showMessageDialog(null, "Can't start more instances of Dordalix!", "Error", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

			// Creating disablerunningcheck.txt in the profile folder skips the confirmation and
			// starts the extra instance directly.
			if (!new File(base_path + "disablerunningcheck.txt").exists()) {
				int ans = JOptionPane.showConfirmDialog(null, "Dordalix is already running!\nDo you want to start another instance?", "Already running!", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (ans != JOptionPane.YES_OPTION) {
					System.exit(0);
				}
			}

			// Example: lockId 2 gives the name " #2" appended and a base_path of
			// ".../.dordalix/2/"; the defaults are copied there and setHldr is reloaded from that
			// folder, replacing the settings loaded above.
			appInstanceName += " #" + lockId;
			base_path += lockId + File.separator;
			copyFilesToUserDir();
			loadSettings();
		}

		// Otherwise log stays null, so logging depends on the setting read from the final profile
		// folder.
		if (setHldr.getS_log()) {
			log = new Logger(base_path);
		}

		cslPr("Dordalix started", Color.GRAY, "Lucida Console", false);
		cslPr("Settings loaded", Color.GRAY, "Lucida Console", false);
		// Language strings are loaded before any cslPr call that looks up a "|.KEY|" string.
		lang = new LangXMLParser(setHldr.getLang(), this);

		// The update check runs on its own thread because it does network reads and may show a
		// dialog or exit the process.
		new Thread(new Runnable() {

			public void run() {
				checkForNewVersion();
			}
		}).start();

		// Public IP lookup runs in the background; on failure the stored public IP is left
		// unchanged and an error line goes to the consoles.
		if (main.setHldr.isConIPAtStart()) {

			System.out.println("Resolving public IP.");

			new Thread(new Runnable() {

				public void run() {
					String tmp;
					try {
						tmp = getPublicIP();
					}
					catch (Exception ee) {
						System.out.println("Failed to auto detect public ip at startup!");
						cslPr(main.lang.getStr("|.POPERSTRM0|"), Color.RED, "Lucida Console", false);
						ee.printStackTrace();
						return;
					}
					main.setHldr.setConPublicIP(tmp);
				}
			}).start();
		}

		// IpDetectThread is started only when interval detection is enabled; otherwise
		// ipDetectThread stays null.
		if (main.setHldr.isConIPinterval()) {
			ipDetectThread = new IpDetectThread(this);
			ipDetectThread.start();
		}

		passHldr = new PasswordHolder(base_path);
		banList = new BanList(base_path);
		camMan = new CamManager(this);
		// The console message template has its @x placeholder replaced by another language string.
		cslPr(lang.getStr("|.CNSPR11|").replaceAll("@x", lang.getStr("|.L1|")), Color.GRAY, "Lucida Console", false);
		outputThreads = new Vector<OutputThread>();
		extraVarsParser = new ExtraVarsParser(this);
		extraVarsParser.start();

		splashUpdater.updateText("Checking devices", true);
		try {
			System.out.println("Running init for cam: " + setHldr.getCam() + ", pin: " + main.setHldr.getCamPin() + ", format: " + setHldr.getCamFormat());
			// Uses the saved device index, pin and format; on failure the catch below retries with
			// a default device.
			camMan.initCam(setHldr.getCam(), main.setHldr.getCamPin(), setHldr.getCamFormat());
		}
		catch (Exception e) {
			e.printStackTrace();
			// When the first init fails and the type is not TYPE_IP, the code retries with -1, 0, 0 and
			// selects the last listed device. gotCam stays false either way, so outputs do not
			// autostart.
			if (main.camMan.getType() != CamManager.TYPE_IP) {
				try {
					main.camMan.initCam(-1, 0, 0);
					main.setHldr.setCam(main.camMan.getDevices().size() - 1);
				}
				catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			gotCam = false;
		}

		// deviceMonitor stays null unless device monitoring is enabled.
		if (setHldr.getS_device_monitor()) {
			deviceMonitor = new DeviceMonitor(this);
		}

		audioClipPlayer = new AudioClipPlayer();

		System.out.println("#######################");
		System.out.println("Audio output devices:");
		for (String dev : audioClipPlayer.getOutputDeviceNames()) {
			System.out.println(dev);
		}
		System.out.println("#######################");

		splashUpdater.updateText("Loading GUI", false);
		// The stored event count is reset to zero before the saved list is loaded.
		main.setHldr.setMotionEventCount(0);
		motionEventList = new MotionEventList();
		try {
			// The binary EventList.bin is preferred over EventList.xml; if neither exists or
			// reading fails, the empty list created above is kept.
			if (new File(base_path + "motion" + File.separator + "EventList.bin").exists()) {
				FileInputStream fileInput = new FileInputStream(base_path + "motion" + File.separator + "EventList.bin");
				try {
					ObjectInputStream objectInput = new ObjectInputStream(fileInput);
					motionEventList = (MotionEventList) objectInput.readObject();
					objectInput.close();
					objectInput = null;
				}
				finally {
					fileInput.close();
				}
				fileInput = null;
			}
			else if (new File(base_path + "motion" + File.separator + "EventList.xml").exists()) {
				FileInputStream xmlset = new FileInputStream(base_path + "motion" + File.separator + "EventList.xml");
				XMLDecoder decoder = new XMLDecoder(xmlset);
				motionEventList = (MotionEventList) decoder.readObject();
				xmlset.close();
				xmlset = null;
				decoder.close();
				decoder = null;
			}
			else {
				throw new Exception("File for MotionEventList not found!");
			}
		}
		catch (Exception e) {
			System.out.println("Could not load " + base_path + "motion" + File.separator + "EventList.bin");
			System.out.println("(Will create a new one when needed...)");
		}

		try {
			// The GUI is built on the Swing thread, and invokeAndWait makes the constructor wait
			// so gui is assigned before the autostart calls below use it.
			SwingUtilities.invokeAndWait(new Runnable() {

				public void run() {
					gui = new MainGui(main);
					gui.pack();
					int gw = gui.getWidth();
					int gh = gui.getHeight();
					windowHeight = gh;
					// Packed windows narrower than 270 pixels are widened to 270, keeping their
					// height.
					if (gw < 270) {
						gui.setSize(270, gh);
					}
					gui.setLocation(getPos(setHldr.getPos_main(), gui));
				}
			});
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		trayIcon = new TrayIconManager(this);

		// Each output autostarts only when its own start flag is set, a camera was initialized and
		// scheduling is disabled; with scheduling enabled, SchedThread is started further down
		// instead.
		if (setHldr.getS_file_o() && gotCam && !main.setHldr.getSchedEnable()) {
			gui.startStopFileNoThreaded();
		}
		if (setHldr.getS_ftp_o() && gotCam && !main.setHldr.getSchedEnable()) {
			gui.startStopFtpNoThreaded();
		}
		if (setHldr.getS_http_o() && gotCam && !main.setHldr.getSchedEnable()) {
			gui.startStopHttpNoThreaded();
		}
		if (setHldr.getS_stream_o() && gotCam && !main.setHldr.getSchedEnable()) {
			gui.startStopStreamNoThreaded();
		}
		if (setHldr.isS_motion_o() && gotCam && !main.setHldr.getSchedEnable()) {
			gui.startStopMotionNoThreaded();
		}

		// Window icon from the bundled .ico file
		String lFileName = "img/dordalix.ico";
		try {
			ICOFile lICOFile = new ICOFile(lFileName);
			// Descriptor 7 of the icon file is used; if loading fails, iconImage stays null and
			// the window keeps its default icon.
			BitmapDescriptor lEntry = lICOFile.getDescriptor(7);
			System.out.println("ICON: " + lEntry.getHeight() + " bbp: " + lEntry.getBPP());
			iconImage = lEntry.getImageRGB();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		if (main.iconImage != null) {
			main.gui.setIconImage(main.iconImage);
		}


		// With a camera the windows open normally, or, when the main window is hidden or stealth
		// start is on, are only created; without a camera the main window is shown with an error
		// dialog.
		if (gotCam) {
			if (main.setHldr.getSchedEnable()) {
				schedThread = new SchedThread(this);
				schedThread.start();
			}
			// The main window is shown only when neither the hide nor the stealth start setting is
			// on.
			if (!setHldr.getS_hide() && !main.setHldr.isS_stealth_start()) {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {

						public void run() {
							gui.setVisible(true);
						}
					});
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				if (setHldr.getS_prev()) {
					try {
						// Unlike the other frames, the preview is queued with invokeLater, and it
						// sleeps 500 ms on the Swing thread before packing and showing itself.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								PreviewFrame pf = new PreviewFrame(main);
								pf.setLocation(getPos(setHldr.getPos_prev(), pf));
								gui.frames.add(pf);
								gui.jM_W_Preview.setSelected(true);
								try {
									Thread.sleep(500);
								}
								catch (Exception e) {
								}
								pf.pack();
								pf.setVisible(true);
								// Called after the preview frame has been shown.
								main.camMan.flipImageFix();
							}
						});
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (setHldr.getS_cons()) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {

							public void run() {
								ConsoleFrame cf = new ConsoleFrame(main);
								cf.setLocation(getPos(setHldr.getPos_cons(), cf));
								gui.frames.add(cf);
								gui.jM_W_Console.setSelected(true);
								cf.setVisible(true);
							}
						});
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// The return value is not used.
				setHldr.getS_stat();
				if (setHldr.getS_viewers()) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {

							public void run() {
								ViewerFrame vf = new ViewerFrame(main);
								vf.setLocation(getPos(setHldr.getPos_viewf(), vf));
								gui.frames.add(vf);
								gui.jM_W_Viewers.setSelected(true);
								vf.setVisible(true);
							}
						});
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			else {
				// Hidden start: frames are created, positioned and registered in gui.frames with
				// their menu items checked, but not made visible. The preview is skipped entirely
				// in service mode.
				if (setHldr.getS_prev() && !main.isRunningAsService) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {

							public void run() {
								PreviewFrame pf = new PreviewFrame(main);
								pf.setLocation(getPos(setHldr.getPos_prev(), pf));
								gui.frames.add(pf);
								gui.jM_W_Preview.setSelected(true);
							}
						});
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (setHldr.getS_cons()) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {

							public void run() {
								ConsoleFrame cf = new ConsoleFrame(main);
								cf.setLocation(getPos(setHldr.getPos_cons(), cf));
								gui.frames.add(cf);
								gui.jM_W_Console.setSelected(true);
							}
						});
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				setHldr.getS_stat();
				if (setHldr.getS_viewers()) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {

							public void run() {
								ViewerFrame vf = new ViewerFrame(main);
								vf.setLocation(getPos(setHldr.getPos_viewf(), vf));
								gui.frames.add(vf);
								gui.jM_W_Viewers.setSelected(true);
							}
						});
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				System.out.println("outputThreads.size(): " + outputThreads.size());
			}
		}
		else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						gui.setVisible(true);
						// The error text is built from language strings, with @x, @y and @z
						// replaced by quoted button and menu labels.
						JOptionPane.showMessageDialog(gui, lang.getStr("|.POPERCAM0|") + "\n" +
						lang.getStr("|.POPERCAM1|") + "\n" +
						lang.getStr("|.POPERCAM2|").replaceAll("@x", "\"" + lang.getStr("|.SBTN1|") + "\"").replaceAll("@y", "\"" + lang.getStr("|.MS1|") + "\"").replaceAll("@z", "\"" + lang.getStr("|.MS0|") + "\""),
						lang.getStr("|.POPER0|"), JOptionPane.ERROR_MESSAGE);
					}
				});
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The splash is closed only after all startup windows have been handled, and the field is
		// cleared.
		if (splash != null) {
			if (splash.isVisible()) {
				splash.close();
			}
			splash = null;
		}
	}

	/**
	 * Starts from a default SettingsHolder, so a missing or unreadable settings file leaves the
	 * defaults in place and only prints a trace.
	 */
	private void loadSettings() {

		setHldr = new SettingsHolder();
		try {
			System.out.println("Reading settings: " + base_path + "dordalix_settings.xml");
			FileInputStream xmlset = new FileInputStream(base_path + "dordalix_settings.xml");
			XMLDecoder decoder = new XMLDecoder(xmlset);
			try {
				setHldr = (SettingsHolder) decoder.readObject();
			}
			finally {
				xmlset.close();
			}
			xmlset = null;
			decoder.close();
			decoder = null;
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("Could not find: " + base_path + "dordalix_settings.xml");
			System.out.println("Creating a new: " + base_path + "dordalix_settings.xml");
			/* Forvalgene opprettes hvis setHldr ikke er opprettet: */
		}

		// A stored version that differs from appVer asks the user: YES stamps the current version
		// and saves the file in the profile folder, any other answer ends the process.
		if (!setHldr.getVer().equals(appVer)) {
			Object[] options = { "YES", "NO" };
			int ans = JOptionPane.showOptionDialog(null, "The version of the settings file (v." + setHldr.getVer() + ") isn't the same as the version of dordalix (v." + appVer + ").\n" + "Do you want to continue and try to save the file in format v." + appVer + " ?", "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			if (ans == JOptionPane.YES_OPTION) {
				setHldr.setVer(appVer);
				setHldr.savetoXML(base_path);
			}
			else {
				System.exit(0);
			}
		}
	}

	/**
	 * Each non-null path from the settings is loaded through ImageIcon, and slots with a null path
	 * are cleared; the settings array must have at least four entries.
	 */
	public void loadImgOverlay() {
		for (int i = 0; i < imgOverlay.length; i++) {
			if (setHldr.getImgOver()[i] != null) {
				imgOverlay[i] = new ImageIcon(setHldr.getImgOver()[i]).getImage();
			}
			else {
				imgOverlay[i] = null;
			}
		}
	}

	public void clearImgOverlay() {
		for (int i = 0; i < imgOverlay.length; i++) {
			imgOverlay[i] = null;
		}
	}

	/**
	 * Returns p unchanged when the frame fits entirely on the primary screen; otherwise it changes
	 * p in place to center the frame. Example: on a 1920x1080 screen with a 400x300 frame,
	 * p=(1800,50) overflows on the right because 1800+400 > 1920, so p becomes ((1920-400)/2,
	 * (1080-300)/2) = (760,390).
	 */
	public Point getPos(Point p, JFrame frm) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frm.getSize();

		boolean inside = true;

		if ((p.x < 0) || (p.x + frameSize.width > screenSize.width)) {
			inside = false;
		}
		if ((p.y < 0) || (p.y + frameSize.height > screenSize.height)) {
			inside = false;
		}
		if (inside) {
			return p;
		}

		// A frame larger than the screen is treated as screen-sized here, so the centered position
		// is never negative; the frame itself is not resized.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		p.x = (screenSize.width - frameSize.width) / 2;
		p.y = (screenSize.height - frameSize.height) / 2;

		return p;
	}

	/**
	 * Linear scan comparing ids with exact double equality.
	 */
	public boolean hasViewer(double id) {
		for (int i = 0; i < viewers.size(); i++) {
			if (id == viewers.elementAt(i).getID()) {
				return true;
			}
		}
		return false;
	}

	public Viewer getViewer(double id) {
		for (int i = 0; i < viewers.size(); i++) {
			if (id == viewers.elementAt(i).getID()) {
				return viewers.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * True if any registered output thread has exactly this type string, e.g. "ftp".
	 */
	public boolean hasThread(String id) {
		for (int i = 0; i < outputThreads.size(); i++) {
			String type = outputThreads.elementAt(i).getType();
			if (type.equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first thread whose type matches, or null when none does.
	 */
	public OutputThread getThread(String id) {
		for (int i = 0; i < outputThreads.size(); i++) {
			OutputThread t = outputThreads.elementAt(i);
			if (t.getType().equals(id)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Each console that is still null is replaced by a line on standard output; console2 never
	 * writes to the log.
	 */
	public void cslPr(String text, Color c, String font, boolean bold) {
		if (console1 != null) {
			console1.addText(text, c, font, bold, setHldr.getS_log());
		}
		else {
			System.out.println("Console not initialized, printing to system out: " + text);
		}

		if (console2 != null) {
			console2.addText(text, c, font, bold, false);
		}
		else {
			System.out.println("Console not initialized, printing to system out: " + text);
		}
	}

	public void onlineCheck() {
		String url = main.setHldr.getConPublicIP();
		if (!url.toLowerCase().startsWith("http://")) {
			url = "http://" + url;
		}
		int stream_port = main.setHldr.getStream_CPort();
		int http_port = main.setHldr.getHttp_port();
		Browse.url("http://www.webcam-site.example/onlinecheck.php?http=" + url + ":" + http_port + "&stream=" + url + ":" + stream_port);
	}

	public void urlInfo() {
		String wan = main.setHldr.getConPublicIP();
		String lan = "127.0.0.1";
		try {
			lan = main.getLocalIP();
		}
		catch (Exception e) {

		}
		int http = main.setHldr.getHttp_port();
		int stream = main.setHldr.getStream_CPort();
		int type = main.setHldr.getStream_type();
		Browse.url("http://www.webcam-site.example/urlcheck.php?wan=" + wan + "&lan=" + lan + "&http=" + http + "&stream=" + stream + "&type=" + type);
	}

	/**
	 * The first line of ipcheckurl.txt in the profile folder replaces the default lookup URL. The
	 * result is the first line of the response, which is null for an empty body. Network and file
	 * errors propagate to the caller.
	 */
	public String getPublicIP() throws Exception {
		URL url = new URL("http://www.webcam-site.example/ipq.php");

		if (new File(base_path + "ipcheckurl.txt").exists()) {
			BufferedReader bin = new BufferedReader(new FileReader(new File(base_path + "ipcheckurl.txt")));
			url = new URL(bin.readLine());
			bin.close();
		}
		System.out.println("Using ip check url: " + url.toString());
		URLConnection urlc = url.openConnection();
		BufferedReader bin_remote = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
		String tmp = bin_remote.readLine();
		System.out.println(tmp);
		bin_remote.close();
		return tmp;
	}

	public String getLocalIP() {
		System.out.println("Trying to get local IP.");

		DatagramSocket ds = null;
		String ip = "127.0.0.1";
		try {
			// Connecting a UDP socket sends nothing, but it makes the system pick the local
			// address of the outgoing route, which is read back here.
			ds = new DatagramSocket();
			ds.connect(InetAddress.getByName("webcam-site.example"), 80);
			ip = ds.getLocalAddress().getHostAddress();
			ds.close();
		}
		catch (java.lang.Exception e) {
			e.printStackTrace();
		}

		if ("0.0.0.0".equals(ip)) {
			try {
				ip = InetAddress.getLocalHost().getHostAddress();
			}
			catch (java.lang.Exception e) {
				e.printStackTrace();
			}
		}

		// As a last resort, the first address of each interface is taken, and the last one whose
		// text does not start with "0." wins.
		if (ip.startsWith("0.")) {
			try {
				Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
				while (e.hasMoreElements()) {
					NetworkInterface netface = e.nextElement();
					Enumeration<InetAddress> e2 = netface.getInetAddresses();
					InetAddress address = e2.nextElement();
					if (!address.toString().startsWith("0.")) {
						ip = address.toString();
					}
				}
				return ip;
			}
			catch (java.lang.Exception e) {
				e.printStackTrace();
			}
		}
		return ip;
	}

	/**
	 * Picks the local address that shares the most leading dot-separated parts with the router
	 * address, falling back to getLocalIP().
	 */
	public String getLocalIP(String routerAddress) {
		System.out.println("Will compare with: " + routerAddress);
		// InetAddress.toString returns "hostname/address", which starts with "/" when no host name
		// is set, so the router address gets the same slash for a part-by-part comparison.
		routerAddress = "/" + routerAddress;
		String[] raPart = routerAddress.split("[.]");

		String ip = "127.0.0.1";
		ArrayList<String> candidates = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e.hasMoreElements()) {
				NetworkInterface netface = e.nextElement();
				Enumeration<InetAddress> e2 = netface.getInetAddresses();
				while (e2.hasMoreElements()) {
					String tmpip = e2.nextElement().toString();
					if (tmpip.startsWith(raPart[0])) {
						candidates.add(tmpip);
					}
				}
			}
		}
		catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		int bestMatchNum = 0;
		for (String tmpip : candidates) {
			System.out.println("candidate: " + tmpip);
			String[] ipPart = tmpip.split("[.]");
			if (ipPart.length == raPart.length) {
				int matchNum = 0;
				for (int i = 0; i < ipPart.length; i++) {
					System.out.println("Check: " + ipPart[i] + " == " + raPart[i]);
					if (ipPart[i].equals(raPart[i])) {
						matchNum++;
					}
					else {
						break;
					}
				}
				// Only a strictly better count replaces the current choice, so among equal matches
				// the first candidate wins.
				if (matchNum > bestMatchNum) {
					bestMatchNum = matchNum;
					ip = tmpip.substring(1);
					System.out.println(ip + " is the new best match!");
				}
			}
		}

		if ("127.0.0.1".equals(ip)) {
			System.out.println("getLocalIP(routerAddress) failed. Calling getLocalIP() instead.");
			ip = main.getLocalIP();
		}
		System.out.println("Returning: " + ip);
		return ip;
	}

	/**
	 * Fills a stream page template by replacing @ markers with values from the given settings and
	 * the camera manager, and returns the filled page.
	 */
	public String parseHTMLPage(String html, String hostname, int streamType, SettingsHolder settingsHolder) {
		String w = "320", h = "240";
		int[] w_list = { 80, 160, 320, 640, 800, 1024, 1280 };
		int[] h_list = { 60, 120, 240, 480, 600, 768, 1024 };

		// Size index 0 uses the camera's own dimensions, or 320x240 when getDSFG returns null.
		// Index n uses entry n-1 of the lists, e.g. index 4 gives 640x480. Stream type 2 always
		// uses the output size of the camera manager with 65 added to the height.
		if (settingsHolder.getStream_scaleSizeIndex() == 0) {
			if (main.camMan.getDSFG() != null) {
				w = main.camMan.getDim().width + "";
				h = main.camMan.getDim().height + "";
				if (streamType == 2) {
					w = main.camMan.getWm_out_width() + "";
					h = (main.camMan.getWm_out_height() + 65) + "";
				}
			}
		}
		else {
			w = w_list[settingsHolder.getStream_scaleSizeIndex() - 1] + "";
			h = h_list[settingsHolder.getStream_scaleSizeIndex() - 1] + "";
			if (streamType == 2) {
				w = main.camMan.getWm_out_width() + "";
				h = (main.camMan.getWm_out_height() + 65) + "";
			}
		}

		String background = "";
		if (settingsHolder.isStreamPage_useBgImg()) {
			background = "url(" + settingsHolder.getStreamPage_bgImg() + ")";
		}
		else {
			background = "none";
		}

		StringBuilder soundDevices = new StringBuilder();
		StringBuilder soundFiles = new StringBuilder();
		// Only stream types 1 and 3 with sound playback allowed get a device form and a sound file
		// list; otherwise both markers are replaced with empty text.
		if (settingsHolder.getStream_type() == 1 || settingsHolder.getStream_type() == 3) {
			if (settingsHolder.isStream_allowPlaySound()) {
				Collection<String> devs = main.audioClipPlayer.getOutputDeviceNames();
				soundDevices.append("<form name=\"adevform\">");

				int devIndex = 0;
				for (String dev : devs) {
					String checked = "";
					if (devIndex == 0) {
						checked = "checked";
					}
					// Each output device becomes a radio button whose value is its position in the
					// list, and the first one is preselected.
					soundDevices.append("<input type=\"radio\" name=\"adev\" value=\"" + devIndex + "\"" + checked + " />" + dev + "<br/>");
					devIndex++;
				}
				soundDevices.append("</form>");

				// The template must contain @SOUNDLIST twice. The text between the two markers is
				// repeated once per sound file, with @SOUND_ID and @SOUND_FILE filled in. The page
				// is then rebuilt with a single marker, which the final replace turns into the
				// generated list. A page with only one marker is left as it is.
				String[] strtmp = html.split("@SOUNDLIST");
				if (strtmp.length > 2) {
					System.out.println("strtmp[1]:" + strtmp[1]);
					String repeatstr = strtmp[1];
					int index = 0;
					for (File file : settingsHolder.getStream_SoundList()) {
						// Example: with three sound files the repeated block appears three times,
						// with @SOUND_ID set to 0, 1 and 2; file names go through quoteReplacement
						// so characters like "$" stay literal.
						soundFiles.append(repeatstr.replaceAll("@SOUND_ID", index + "").replaceAll("@SOUND_FILE", Matcher.quoteReplacement(file.getName()))).append("\n");
						index++;
					}
					html = strtmp[0] + "@SOUNDLIST" + strtmp[2];
				}

			}
		}

		// Text between pairs of @SOUND_OPTION markers is kept when sound is allowed (only the
		// markers vanish) and dropped otherwise. For example, "A@SOUND_OPTIONB@SOUND_OPTIONC"
		// becomes "ABC" or "AC".
		String strSoundTmp[] = html.split("@SOUND_OPTION");
		StringBuilder tmpBuilder = new StringBuilder();
		if (settingsHolder.isStream_allowPlaySound()) {
			for (String part : strSoundTmp) {
				tmpBuilder.append(part);
			}
		}
		else {
			int index = 0;
			for (String part : strSoundTmp) {
				if (index % 2 == 0) {
					tmpBuilder.append(part);
				}
				index++;
			}

		}

		html = tmpBuilder.toString();

		String pagetext = "";
		pagetext = settingsHolder.getStreamPage_text();
		// Newlines in the page text become HTML line breaks.
		pagetext = pagetext.replaceAll("\n", "<br />\n");

		// Text taken from the settings goes through quoteReplacement, so "$" and "\" are not read
		// as group references. Each colour is masked to RGB and ORed with 0x01000000 so the hex
		// string always has seven digits; dropping the first leaves six with leading zeros.
		// Example: pure blue gives "10000ff", which becomes "0000ff".
		html = html.replaceAll("@HOST", Matcher.quoteReplacement(hostname)).replaceAll("@PORT", settingsHolder.getStream_CPort() + "").replaceAll("@WIDTH", w).replaceAll("@HEIGHT", h).replaceAll("@TITLE", Matcher.quoteReplacement(settingsHolder.getStreamPage_title())).replaceAll("@HEADING", Matcher.quoteReplacement(settingsHolder.getStreamPage_heading())).replaceAll("@BORDERCOL",
				Integer.toHexString(settingsHolder.getStreamPage_borderCol().getRGB() & 0x00ffffff | 0x01000000).substring(1)).replaceAll("@BACKCOLOR", Integer.toHexString(settingsHolder.getStreamPage_bgCol().getRGB() & 0x00ffffff | 0x01000000).substring(1)).replaceAll("@BACKIMAGE",
				Matcher.quoteReplacement(background)).replaceAll("@PAGETEXT", Matcher.quoteReplacement(pagetext)).replaceAll("@TEXTCOL",
				Integer.toHexString(settingsHolder.getStreamPage_textCol().getRGB() & 0x00ffffff | 0x01000000).substring(1)).replaceAll("@TEXTSIZE", settingsHolder.getStreamPage_textSize() + "").replaceAll("@LINKCOL",
				Integer.toHexString(settingsHolder.getStreamPage_linkCol().getRGB() & 0x00ffffff | 0x01000000).substring(1)).replaceAll("@LINKVISITED",
				Integer.toHexString(settingsHolder.getStreamPage_linkVisited().getRGB() & 0x00ffffff | 0x01000000).substring(1)).replaceAll("@LINKACTIVE",
				Integer.toHexString(settingsHolder.getStreamPage_linkActive().getRGB() & 0x00ffffff | 0x01000000).substring(1)).replaceAll("@WMPHOST", Matcher.quoteReplacement(hostname)).replaceAll("@WMPPORT", settingsHolder.getStream_wmp_port() + "").replaceAll("@SOUNDTARGETS", Matcher.quoteReplacement(soundDevices.toString()))
				.replaceAll("@SOUNDLIST", Matcher.quoteReplacement(soundFiles.toString()));

		return html;
	}

	/**
	 * Runs only when ver.dat exists in the profile folder and update checks are enabled. ver.dat
	 * holds a version line followed by the URLs to query.
	 */
	private void checkForNewVersion() {
		if (new File(base_path + "ver.dat").exists() && setHldr.getS_check()) {
			// "YYYY" marks that no version was read; the prompt below is suppressed while it
			// remains.
			String tmpVer = "YYYY";
			String verTmpStr;
			java.util.Vector<String> urlList = new java.util.Vector<String>();
			boolean noURLsValid = false;
			try {
				BufferedReader bin = new BufferedReader(new FileReader(new File(base_path + "ver.dat")));

				/* Gammel appVer leses og forkastes: */
				bin.readLine();
				while ((verTmpStr = bin.readLine()) != null) {
					urlList.add(verTmpStr);
				}
				bin.close();

				for (int i = 0; i < urlList.size(); i++) {
					System.out.println("url " + i + " : " + urlList.elementAt(i));
				}

				int i = 0;
				// URLs are tried in order, each with the current version and build added as a
				// query. The first full response is saved to tmp/ver.dat and stops the loop; a
				// failure moves on to the next URL.
				while (i < urlList.size()) {
					PrintWriter newout = new PrintWriter(new BufferedWriter(new FileWriter(base_path + "tmp" + File.separator + "ver.dat")));
					BufferedReader bin_remote = null;
					try {
						URL url = new URL(urlList.elementAt(i) + "?ver=" + appVer + "&build=" + buildDate);
						URLConnection urlc = url.openConnection();
						bin_remote = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
						String rem_in;
						while ((rem_in = bin_remote.readLine()) != null) {
							newout.println(rem_in);
						}
						bin_remote.close();
						newout.close();
						break;
					}
					catch (Exception ee) {
						newout.close();
						try {
							if (bin_remote != null) {
								bin_remote.close();
							}
						}
						catch (IOException e) {
							e.printStackTrace();
						}
						System.out.println("Could not use URL on line " + i);
						// noURLsValid becomes true only when the last URL fails, so every URL has
						// then been tried. An empty list leaves it false.
						if (i == urlList.size() - 1) {
							noURLsValid = true;
						}
						i++;
					}
				}

				// On success the saved response becomes the new ver.dat, with its first line taken
				// as the released version. When every URL failed, ver.dat is reset to the current
				// version and a single default URL.
				if (!noURLsValid) {
					// The copy is opened first, so ver.dat is not emptied when there is none.
					bin = new BufferedReader(new FileReader(new File(base_path + "tmp" + File.separator + "ver.dat")));
					PrintWriter newout = new PrintWriter(new BufferedWriter(new FileWriter(base_path + "ver.dat")));

					/* Ny appVer leses og skrives til fil: */
					tmpVer = (bin.readLine());
					newout.println(tmpVer);
					while ((verTmpStr = bin.readLine()) != null) {
						System.out.println("F: " + verTmpStr);
						newout.println(verTmpStr);
					}
					bin.close();
					newout.close();
				}
				else {
					PrintWriter newout = new PrintWriter(new BufferedWriter(new FileWriter(base_path + "ver.dat")));

					/* Ny appVer settes lik gammel appVer: */
					newout.println(appVer);

					newout.println("http://www.webcam-site.example/ver.dat");
					newout.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(appVer + " == " + tmpVer + "  -> " + appVer.compareTo(tmpVer));
			// A newer release is offered only when its version sorts after appVer as a string.
			// Accepting opens the download page and ends the process.
			if (appVer.compareTo(tmpVer) < 0 && !noURLsValid && !"YYYY".equals(tmpVer)) {
				System.out.println("New version available!");
				int ans = JOptionPane.showConfirmDialog(null, "A new version of Dordalix (v." + tmpVer + ") has\n" + "been released on www.webcam-site.example\n\n" + "Would you like to download the new version now?", "New Version!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (ans == JOptionPane.YES_OPTION) {
					Browse.url("http://www.webcam-site.example/download.php");
					System.exit(0);
				}
			}
			// The temporary copy is deleted whether or not a new version was found.
			File tmpVerFile = new File(base_path + "tmp" + File.separator + "ver.dat");
			if (tmpVerFile.exists()) {
				tmpVerFile.delete();
			}
		}
	}

	/**
	 * Blocks the caller, polling every 500 ms, until no registered output thread has the type
	 * "ftp". It never returns while such a thread stays registered, and an interrupt only prints a
	 * trace before the loop continues.
	 */
	public void waitUntilNoFtpOutputThreads() {
		boolean ready = false;
		while (!ready) {
			ready = true;
			// Held while iterating, so a thread that ends and removes itself waits for the loop.
			synchronized (main.outputThreads) {
				for (OutputThread ot : main.outputThreads) {
					if ("ftp".equals(ot.getType())) {
						ready = false;
						break;
					}
				}
			}
			if (!ready) {
				try {
					Thread.sleep(500);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creates each profile subfolder and copies each bundled default file from the same relative
	 * path under the working directory. A file is copied only when the target is absent, so edited
	 * copies are kept. It is called again after base_path moves to an instance subfolder.
	 */
	private void copyFilesToUserDir() {
		System.out.println("copyFilesToUserDir()");
		String fileSepatator = File.separator;
		String path;
		File base;

		/* Root */
		base = new File(base_path);
		if (!base.exists()) {
			base.mkdirs();
		}

		/* Extravars */
		path = "extravars" + fileSepatator;
		base = new File(base_path + path);
		if (!base.exists()) {
			base.mkdirs();
		}
		
		base = new File(base_path + path + "{temperature}.txt");
		if (!base.exists()) {			
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}
		
		base = new File(base_path + path + "README.txt");
		if (!base.exists()) {			
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		/* Img */
		path = "img" + fileSepatator;
		base = new File(base_path + path);
		if (!base.exists()) {
			base.mkdirs();
		}

		/* Logs */
		path = "logs" + fileSepatator;
		base = new File(base_path + path);
		if (!base.exists()) {
			base.mkdirs();
		}
		base = new File(base_path + path + "info.txt");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		/* Motion */
		path = "motion" + fileSepatator;
		base = new File(base_path + path);
		if (!base.exists()) {
			base.mkdirs();
		}

		/* stream */
		path = "stream" + fileSepatator;
		base = new File(base_path + path);
		if (!base.exists()) {
			base.mkdirs();
		}

		base = new File(base_path + path + "template_js.html");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "template_mjpg.html");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "template_wm.html");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "README.txt");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "favicon.ico");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		/* stream/img */
		path = "stream" + fileSepatator + "img" + fileSepatator;
		base = new File(base_path + path);
		if (!base.exists()) {
			base.mkdirs();
		}

		base = new File(base_path + path + "back.jpg");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "banned.jpg");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "bg.gif");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "datalimit.jpg");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "kicked.jpg");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "loading.jpg");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "mrk.gif");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "offline.jpg");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "pass.jpg");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "timelimit.jpg");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "toomany.jpg");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		/* Tmp */
		path = "tmp" + fileSepatator;
		base = new File(base_path + path);
		if (!base.exists()) {
			base.mkdirs();
		}

		base = new File(base_path + path + "Readme.txt");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		/* Www */
		path = "www" + fileSepatator;
		base = new File(base_path + path);
		if (!base.exists()) {
			base.mkdirs();
		}

		base = new File(base_path + path + "index.html");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "update.html");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "wap.xhtml");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = new File(base_path + path + "favicon.ico");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		/* Filer til root */
		path = "";
		// ver.dat is copied only when absent, because checkForNewVersion rewrites it in place.
		base = new File(base_path + "ver.dat");
		if (!base.exists()) {
			UtilFile.copyFile(path + base.getName(), base_path + path + base.getName());
		}

		base = null;
		path = null;
		fileSepatator = null;
	}

	/**
	 * Echoes the arguments and hands them to the constructor, which performs the whole startup.
	 */
	public static void main(String[] args) {
		System.out.println("DORDALIX - Yet Another Webcam Software");

		if (args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				System.out.println("Arg_" + i + ": " + args[i]);
			}
		}

		new Main(args);
	}
}
