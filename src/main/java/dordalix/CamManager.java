/*
 * Owns the single dsj filter graph used by the application and switches it between a local capture
 * device, a DV camera and an MJPEG network camera. queryDevices fills the shared device table dsi,
 * prepending an "Ip Camera" entry at video index 0. initCam treats the last video index as "no
 * device" and disposes the graph for it. initCam disposes the old graph, builds the new one,
 * probes it for an image and then starts, pauses or stops it depending on how many users
 * main.camUsers reports. Graph events come back through propertyChange, which can rebuild the
 * graph by calling initCam again after a lost-device error. The chosen device, pin and format are
 * kept in main.setHldr, so each rebuild reuses them.
 */
package dordalix;

import de.humatic.dsj.DSCapture;
import de.humatic.dsj.DSDVCam;
import de.humatic.dsj.DSEnvironment;
import de.humatic.dsj.DSFilter;
import de.humatic.dsj.DSFilterInfo;
import de.humatic.dsj.DSFiltergraph;
import de.humatic.dsj.DSJException;
import de.humatic.dsj.DSJUtils;
import de.humatic.dsj.DSMediaType;
import de.humatic.dsj.sink.WMNetSink;
import de.humatic.dsj.src.MJPGNetworkSource;
import de.humatic.dsj.src.NetworkSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import dordalix.gui.CaptureFrame;
import dordalix.gui.IpCameraDialog;
import dordalix.gui.MainGui;
import dordalix.gui.MotionFrame;
import dordalix.gui.PreviewFrame;

public class CamManager implements PropertyChangeListener {

	/**
	 * Back-reference to the application state used throughout: settings holder setHldr, the gui,
	 * the camUsers counter, the motion detector and device monitor.
	 */
	Main main;
	/**
	 * Kind of graph built by the last initCam, one of the TYPE_ constants; stays -1 until the
	 * first build. showDialog and getActiveCaptureFormat depend on it being TYPE_CAPTURE.
	 */
	private int type = -1;
	public static final int TYPE_CAPTURE = 0;
	public static final int TYPE_DV = 1;
	public static final int TYPE_IP = 2;
	public static final int TYPE_FILE = 3;

	/**
	 * Device table from DSCapture.queryDevices: row 0 holds video devices (with the added "Ip
	 * Camera" entry at 0), row 1 audio devices, and an optional row 2 the devices reported as not
	 * available. Video indices here are the ones stored in the settings.
	 */
	private DSFilterInfo[][] dsi = null;
	/**
	 * Current graph, or null when no device is built; replaced by initCam and cleared by
	 * propertyChange on event -1 or after a disposal.
	 */
	private DSFiltergraph dsfg;
	/**
	 * Tracks only the last start/pause/stop call made here, not the graph's own state.
	 */
	private boolean running = false;

	// streaming WMP
	private boolean wmpConnected = false;

	// buffering state
	private boolean buffered;

	// output format from profile
	int wm_out_width = 320;
	int wm_out_height = 240;

	/**
	 * Counts lost-device recoveries in propertyChange; once it is past 1 the next recovery
	 * switches rendering to mode 2.
	 */
	private int renderingRetrys = 0;

	/**
	 * Rendering flag ORed into every graph constructor's flags. getRenderModeAsString names its
	 * values, and 2 (J2D) is the fallback used whenever another mode fails.
	 */
	int RENDERMODE = 0;

	/**
	 * Flag word built up by the check boxes of showFlagSettingDialog and returned when that dialog
	 * closes.
	 */
	private int renderingMode_select = 0;
	private boolean showRendererCtrls;

	/**
	 * Picks the native library and the rendering mode before any graph is built. Both checks below
	 * can only switch rendering to mode 2, and either one is enough.
	 */
	public CamManager(Main main) {
		this.main = main;

		if (main.is64bitJMV) {
			// use the 64 bit dsj dll when running a 64 bit JVM
			File f = new File("dsj_x64.dll");
			System.out.println("DLL: " + f.getAbsolutePath());
			DSEnvironment.setDLLPath(f.getAbsolutePath());
		}

		// Unlock DLL
		DSEnvironment.unlockDLL("user@mail.example", 0L, 0L, 0L);

		// check if running as service, if so, use java2D
		if (main.isRunningAsService) {
			RENDERMODE = 2;
			System.out.println("Will use J2D rendering. (service)");
		}

		// check if user wants to use J2D rendering
		if (new File(main.base_path + "javarendering.txt").exists()) {
			RENDERMODE = 2;
			System.out.println("Will use J2D rendering. (javarendering.txt)");
		}
	}

	public DSFiltergraph getDSFG() {
		return dsfg;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns the display names of row 0 in dsi order, so list positions equal device indices;
	 * returns an empty list before any query.
	 */
	public Vector<String> getDevices() {
		Vector<String> deviceList = new Vector<String>();
		if (dsi != null) {
			for (DSFilterInfo dsfi : dsi[0]) {
				deviceList.add(dsfi.getName());
			}
		} else {
			return deviceList;
		}

		// number duplicate device names
		for (String name : deviceList) {
			ArrayList<Integer> pos = new ArrayList<Integer>();
			// indexOf searches from i, and the i++ moves past each hit, so every occurrence is
			// collected once.
			for (int i = 0; (i = deviceList.indexOf(name, i)) != -1; i++) {
				pos.add(i);
			}

			if (pos.size() > 1) {
				int num = 1;
				for (Integer i : pos) {
					deviceList.set(i, deviceList.get(i) + " #" + num++);
				}
			}
		}

		return deviceList;
	}

	/**
	 * With force the cached table is dropped and the devices are enumerated again. resolveFormats
	 * also asks the library for each pin's formats, which the configuration dialog and
	 * getActiveCaptureFormat need.
	 */
	public void queryDevices(boolean force, boolean resolveFormats) {

		System.out.println("CamManager.queryDevices()");

		if (force) {
			if (dsi != null) {
				for (int i = 0; i < dsi.length; i++) {
					for (int j = 0; j < dsi[i].length; j++) {
						dsi[i][j] = null;
					}
				}
				dsi = null;
			}
		}

		int resolve = 0;
		if (resolveFormats) {
			resolve = 1;
		}

		if (dsi == null || force) {

			dsi = DSCapture.queryDevices(resolve);
		}

		// Shifts every video device up by one and puts the "Ip Camera" entry at index 0. initCam's
		// cam == 0 branch and showForceFormatDialog rely on this layout.
		DSFilterInfo[] dsi_tmp = new DSFilterInfo[dsi[0].length + 1];
		for (int i = 0; i < dsi[0].length; i++) {
			dsi_tmp[i + 1] = dsi[0][i];
		}
		dsi_tmp[0] = new DSFilterInfo("Ip Camera", null);
		dsi[0] = dsi_tmp;

		System.out.println("Devices:");
		for (int i = 0; i < dsi[0].length; i++) {
			System.out.println("[" + i + "]: " + dsi[0][i].getName());
			System.out.println("[" + i + "]: " + dsi[0][i].getPath());
		}

		System.out.println("Audio Devices:");
		for (int i = 0; i < dsi[1].length; i++) {
			System.out.println("[" + i + "]: " + dsi[1][i].getName());
			System.out.println("[" + i + "]: " + dsi[1][i].getPath());
		}

		// List devices that are not available
		if (dsi.length > 2) {
			System.out.println("Some devices are not available at present:");
			for (int i = 0; i < dsi[2].length; i++) {
				System.out.println(dsi[2][i].getName());
			}
			return;
		}
	}

	/**
	 * Tears down any existing graph and builds a new one for the video index cam. For capture
	 * devices, pin and format pick the output pin and its preferred format. If the graph cannot
	 * deliver an image, the method calls itself once in J2D mode. At the end the graph is started
	 * when the camera has users, otherwise paused (and stopped if releasecamera.txt exists).
	 * Passing an out-of-range cam such as -1 selects "no device".
	 */
	public synchronized void initCam(int cam, int pin, int format)
			throws Exception {

		System.out.println("CamManager.initCam()");

		System.out.println(DSEnvironment.getVersionInfo());
		System.out.println("DSEnvironment.getSystemInfo(true):\n"
				+ DSEnvironment.getSystemInfo(true));

		try {
			if (main.splash != null) {
				main.splashUpdater.updateText("Loading device", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean useMuxedVideoAudio = false;

		// Builds the table lazily, with formats resolved, so the index checks below have data.
		if (dsi == null) {
			queryDevices(false, true);
		}

		// An out-of-range index falls back to the last entry, the "no device" slot, and saves it.
		// Example: with 4 entries, cam = 7 or -1 becomes 3.
		if (dsi[0].length <= cam || cam < 0) {
			System.out.println("Device number not valid. Resetting to 'none'");
			cam = dsi[0].length - 1;
			main.setHldr.setCam(cam);
		}

		// On the very first run the saved index is ignored and "no device" is chosen.
		if (main.setHldr.isFirstTime()) {// first time running so no device is
			// selected.
			cam = dsi[0].length - 1;
			main.setHldr.setCam(cam);
		}

		// ##########################################################
		// dispose old graph
		// ##########################################################
		if (dsfg != null) {
			System.out.println("Stopping dsfg...");
			try {
				dsfg.stop();
			} catch (DSJException e) {
				e.printStackTrace();
			}
			System.out.println("Disposing dsfg...");
			dsfg.dispose();
			dsfg = null;
		}

		// ##########################################################
		// start new graph
		// ##########################################################

		// choose initiation flag
		int INITMODE = 0;

		if (dsfg != null) {
			if (main.camUsers.getNum() == 0)
				INITMODE |= 0x200;
		}

		System.err.println("INIT CAMERA, SwingUtilities.isEventDispatchThread():"
				+ SwingUtilities.isEventDispatchThread());
		// A device with this exact name, ignoring case, takes the DV path even before the IP
		// camera check.
		if (dsi[0][cam].getName().equalsIgnoreCase(
				"Microsoft DV Camera and VCR")) {
			type = TYPE_DV;
			dsfg = new DSDVCam(RENDERMODE | 0x1000
					| INITMODE, dsi[0][cam], CamManager.this);
		} else if (cam == 0) {// IP-Camera

			type = TYPE_IP;

			// update gui to show that a connect is trying to be made...
			if (main != null && main.gui != null
					&& (main.gui.hasFrame("prev") || main.gui.hasFrame("capt"))) {

				// Measures the URL at 12-point Verdana on a scratch image to size the placeholder.
				// Example: a 250-pixel URL gives 290, raised to the 320 minimum; a 400-pixel URL
				// gives 440.
				BufferedImage tmp_img = new BufferedImage(320, 240, main.biType);
				Graphics tmp_gg = tmp_img.getGraphics();
				tmp_gg.setFont(new Font("Verdana", Font.PLAIN, 12));
				FontMetrics Metrics = tmp_gg.getFontMetrics();
				int width = Metrics.stringWidth(main.setHldr.getIpCameraUrl()) + 40;
				if (width < 320) {
					width = 320;
				}

				BufferedImage img = new BufferedImage(width, 240, main.biType);
				JLabel info = new JLabel();
				Graphics gg = img.getGraphics();
				gg.setColor(Color.WHITE);
				gg.setFont(new Font("Verdana", Font.PLAIN, 16));
				gg.drawString("Connecting...", 20, 80);
				gg.setFont(new Font("Verdana", Font.PLAIN, 12));
				gg.drawString(main.setHldr.getIpCameraUrl(), 20, 110);
				info.setIcon(new ImageIcon(img));

				// Puts the "Connecting..." label into whichever preview and capture frames are
				// open, so they show progress while the network source connects.
				if (main.gui.hasFrame("prev")) {
					PreviewFrame pf = (PreviewFrame) main.gui
							.getFrame("prev");
					pf.getContentPane().removeAll();
					pf.getContentPane().add(info);
					pf.invalidate();
					pf.validate();
					pf.repaint();
					pf.pack();
				}
				if (main.gui.hasFrame("capt")) {
					CaptureFrame cf = (CaptureFrame) main.gui
							.getFrame("capt");
					cf.getContentPane().remove(cf.getDisplayComp());
					cf.setDisplayComp(info);
					cf.getContentPane().add(info, BorderLayout.CENTER);
					cf.getContentPane().invalidate();
					cf.getContentPane().validate();
					cf.getContentPane().repaint();
					cf.pack();
				}
				// The settings menu stays disabled while connecting; showForceFormatDialog and the
				// lost-device recovery in propertyChange enable it again.
				main.gui.jMenu_Settings.setEnabled(false);
			}

			// Connection attempts give up after 15000 ms, that is 15 seconds.
			MJPGNetworkSource.setConnectionTimeout(15000); // millisec

			NetworkSource netSrc = null;
			// Credentials are passed only when the saved settings ask for a password.
			if (!main.setHldr.isIpCameraUsePassword()) {
				netSrc = new MJPGNetworkSource(
						main.setHldr.getIpCameraUrl(), main.camMan);

			} else { // user + password
				netSrc = new MJPGNetworkSource(main.setHldr.getIpCameraUrl(),
						main.setHldr.getIpCameraUsername(), main.setHldr
								.getIpCameraPassword(), main.camMan);
			}

			dsfg = netSrc.createGraph(RENDERMODE
					| 0x1000 | INITMODE);

		} else {// PC-CAM
			type = TYPE_CAPTURE;
			// The requested format is applied only when pin is a valid index into the device's
			// output pins. Otherwise the device keeps its current preferred format.
			if (dsi[0][cam].getDownstreamPins() != null) {
				if (pin < dsi[0][cam].getDownstreamPins().length && pin >= 0) {

					System.out.println("Forcing:\ncam=" + cam + "\npin=" + pin
							+ "\nformat=" + format);

					dsi[0][cam].getDownstreamPins()[pin].setPreferredFormat(format);
				}
			}
			dsfg = new DSCapture((RENDERMODE | 0x400
					| 0x1000 | INITMODE), dsi[0][cam],
					useMuxedVideoAudio, DSFilterInfo.doNotRender(),
					CamManager.this);
		}

		// Aspect-ratio locking and flipping are applied to every new graph, because they belong to
		// the graph and do not carry over from the disposed one.
		if (dsfg != null) {
			dsfg.lockAspectRatio(main.setHldr.isKeepAspectRatio());

			System.out.println("----------------");
			System.out.println("Initialized:\n" + dsfg.getInfo());
			System.out.println("----------------");

			flipImageFix();
		}

		// The device menu is rebuilt from the fresh device list.
		if (main.gui != null) {
			main.gui.buildDeviceMenu();
		}

		// "No device" still goes through graph creation above, so the graph is disposed here. The
		// frames are cleared and the settings reset to that entry with pin 0 and format 0.
		// getDevices has the same length as row 0 of dsi.
		if (cam == getDevices().size() - 1) {// if "none"

			if (dsfg != null) {
				dsfg.dispose();
				dsfg = null;
			}

			if (main.gui != null) {
				main.gui.setPreviewFrameToNone();
				main.gui.setCaptureFrameToNone();
			}

			main.setHldr.setCam(getDevices().size() - 1);
			main.setHldr.setCamPin(0);
			main.setHldr.setCamFormat(0);

		}

		// The first-run flag is cleared only after the "no device" choice above has been saved.
		if (main.setHldr.isFirstTime()) {
			main.setHldr.setFirstTime(false);
		}

		System.out.println("#### Trying RENDERMODE: " + getRenderModeAsString());

		// Fetching one image tests whether the current rendering mode works with this device. If
		// it throws and the mode is not yet 2, the whole build is repeated in J2D. If it is
		// already 2, the failure is only reported and the graph is kept.
		if (dsfg != null) {
			try {
				dsfg.getImage();
				System.out.println("### RENDERMODE OK! ###");
			} catch (Exception e) {
				e.printStackTrace();

				if (RENDERMODE != 2) {

					System.out.println("### Changeing RENDERMODE to J2D due to compatibility issues with "
							+ getRenderModeAsString() + " mode ###");
					main.cslPr("Changeing RENDERMODE to J2D due to compatibility issues with "
							+ getRenderModeAsString() + " mode.",
							Color.RED, "Lucida Console", false);

					RENDERMODE = 2;

					// The retry rebuilds the device, pin and format of this call. The method is
					// synchronized and the lock is reentrant, so the nested call does not block.
					initCam(cam, pin, format);

					// Returning here keeps the start/pause logic below from running a second time
					// after the nested call has already done it.
					return;
				} else {
					System.out
							.println("### Could not get image with RENDERMODE J2D either ###");
					main.cslPr("Could not get image with RENDERMODE J2D either.",
							Color.RED, "Lucida Console", false);
				}
			}
		}

		System.out.println("RENDERMODE: " + getRenderModeAsString());

		// Active users get a running graph; with no users the graph is paused, and also stopped
		// when the releasecamera.txt marker exists.
		if (dsfg != null) {
			if (main.camUsers.getNum() > 0) {
				System.out.println("CamManager.initCam() is calling start()");
				start();
			}
		}

		if (main.camUsers.getNum() == 0) {
			System.out.println("CamManager.initCam() is calling pause()");
			pause();
		}

		if (dsfg != null) {
			if (main.camUsers.getNum() == 0) { // stop cam if no users
				// stop cam if file exists
				if (new File(main.base_path + "releasecamera.txt").exists()) {
					stop();
				}

			}
		}
	}

	/**
	 * Pauses only an active graph, but always marks the camera as not running.
	 */
	public synchronized void pause() {
		if (dsfg != null && dsfg.getActive()) {
			try {
				dsfg.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("dsfg == null!");
		}
		running = false;
		System.out.println("pausing cam");
	}

	/**
	 * Like pause, but stops the graph; any exception from the library is only logged.
	 */
	public synchronized void stop() {
		if (dsfg != null && dsfg.getActive()) {
			try {
				dsfg.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("dsfg == null!");
		}
		running = false;
		System.out.println("stopping cam");
	}

	/**
	 * Plays an active graph and waits 200 ms. It then throws away one frame so that callers do not
	 * get a frame left over from before the pause.
	 */
	public synchronized void start() {
		if (dsfg != null && dsfg.getActive()) {
			System.out.println("Starting cam");
			dsfg.play();
			running = true;

			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			} // give the device time to deliver after resume
			dsfg.getImage(); // first image after start is discarded

			// waits for fresh image before returning...
			if (main.setHldr.getS_device_monitor()) {
				BufferedImage oldImage = new BufferedImage(getDim().width, getDim().height,
						main.biType);
				oldImage.getGraphics().drawImage(dsfg.getImage(), 0, 0, null);
				try {
					Thread.sleep(10);
				} catch (Exception e) {
					e.printStackTrace();
				}

				BufferedImage nextImage = new BufferedImage(getDim().width, getDim().height,
						main.biType);
				nextImage.getGraphics().drawImage(dsfg.getImage(), 0, 0, null);
				// tries starts at 1 and the loop runs while tries < 150, so it polls at most 149
				// times, 100 ms apart, roughly the 15 seconds named in the message.
				int MAX_TRIES = 150;
				int tries = 1;
				while (ImgTool.isIdenticalImagesFastCheck(oldImage, nextImage)
						&& tries < MAX_TRIES) {
					System.out
							.println("Start(): Device waiting for fresh image. Try " + tries);
					tries++;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nextImage = new BufferedImage(getDim().width, getDim().height,
							main.biType);
					nextImage.getGraphics().drawImage(dsfg.getImage(), 0, 0, null);
				}
				if (tries == MAX_TRIES) {
					System.out
							.println("Could not get a fresh image during 15 seconds after wake up!");
					main.cslPr("Could not get a fresh image during 15 seconds after wake up!",
							Color.RED, "Lucida Console", false);
				}
			}
			System.out.println("cam started");
		} else {
			System.out.println("dsfg == null || dsfg != active");
		}
	}

	public synchronized boolean isRunning() {
		return running;
	}

	/**
	 * Shows the device/pin/format dialog and applies the choice. Returns false when the user
	 * cancels or leaves the IP camera settings unchanged, and true otherwise, including after a
	 * failed switch.
	 */
	public boolean showForceFormatDialog() {

		System.err.println("### showForceFormatDialog - SwingUtilities.isEventDispatchThread():"
				+ SwingUtilities.isEventDispatchThread());

		if (dsi == null) {
			queryDevices(false, true);
		}

		int[] chosenDevices = showCaptureGraphConfiguration(true);
		System.out.println("### GOT SETTINGS: " + chosenDevices[0] + ", "
				+ chosenDevices[1] + ", " + chosenDevices[2] + " ###");

		// -99 is the marker the dialog's Cancel button writes into the first slot.
		if (chosenDevices[0] == -99) {
			return false;
		}

		// Index 0 is the "Ip Camera" entry. Its URL and credentials come from IpCameraDialog, and
		// doChangeDevice rebuilds the graph only if something changed.
		if (chosenDevices[0] == 0) {
			try {
				IpCameraDialog ipdlg = new IpCameraDialog(main, main.gui, true);
				MainGui.centerWindow(ipdlg);
				ipdlg.setVisible(true);
				boolean changed = ipdlg.changed;
				ipdlg.dispose();

				if (!changed) { // not changed
					return false;
				}

				System.out.println("IP camera changed!");
				main.setHldr.setCam(chosenDevices[0]);

				main.gui.doChangeDevice(main.gui, 0, 0);

				main.gui.jMenu_Settings.setEnabled(true);

			} catch (DSJException ex) {
				JOptionPane.showMessageDialog(main.gui, "Could not show dialog!",
						"Error...", JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
			}

			if (main.gui != null) {
				System.out.println("I want to build the menu here...");
				main.gui.buildDeviceMenu();
			}
			return true;
		} else {//pc cam

			// Everything that uses the current graph is shut down first and each one's state is
			// remembered: the streaming sink, device monitor, motion detection and motion frame.
			// Each is restored only after the new graph is built.
			boolean wmp_run = main.camMan.isWMPRunning();
			main.camMan.disconnectWMPSink();

			boolean deviceMonitorWasRunning = false;
			if (main.deviceMonitor != null) {
				deviceMonitorWasRunning = true;
				main.deviceMonitor.kill();
			}

			boolean motionWasRunning = false;
			if (main.motionDetector != null) {
				if (main.motion_running) {
					motionWasRunning = true;
					main.motionDetector.setActivated(false);
				}
			}

			boolean motionFrameWasVisible = false;
			if (main.gui.hasFrame("motion")) {
				MotionFrame mFrame = (MotionFrame) main.gui.getFrame("motion");
				mFrame.kill();
				motionFrameWasVisible = true;
			}

			// Stopping and blanking the frames before initCam keeps the display from holding
			// components of the graph being disposed.
			main.camMan.stop();
			main.gui.setPreviewFrameToNone();
			main.gui.setCaptureFrameToNone();

			try {
				initCam(chosenDevices[0], chosenDevices[1], chosenDevices[2]);
				// The choice is saved only after initCam succeeds, so a failing device is not
				// stored as the current one.
				main.setHldr.setCam(chosenDevices[0]);
				main.setHldr.setCamPin(chosenDevices[1]);
				main.setHldr.setCamFormat(chosenDevices[2]);

				if (motionFrameWasVisible) {
					main.gui.startAndShowMotionFrame();
				}
				if ((main.motionDetector != null) && (motionWasRunning)) {
					main.motionDetector.setActivated(true);
				}
				if (deviceMonitorWasRunning) {
					main.deviceMonitor = new DeviceMonitor(main);
				}
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(main.gui,
						"Could not connect to the device!", "Error",
						JOptionPane.ERROR_MESSAGE);

				// On failure the camera falls back to "no device" and stays stopped, and both
				// frames are blanked.
				try {
					main.setHldr.setCam(main.camMan.getDevices().size() - 1);
					main.camMan.initCam(-1, 0, 0);
					main.camMan.stop();
					main.gui.setPreviewFrameToNone();
					main.gui.setCaptureFrameToNone();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}

			// The sink is reconnected whether or not the switch worked; connectWMPSink does
			// nothing without an active graph.
			if (wmp_run) {
				main.camMan.connectWMPSink();
			}
		}
		return true;
	}

	/**
	 * Opens, in turn, every property dialog that the active capture device reports in its
	 * getSupportedDialogs bit mask. The cast requires a capture graph (TYPE_CAPTURE); any other
	 * graph type makes it throw.
	 */
	public void showDialog() {
		DSCapture.CaptureDevice avd = ((DSCapture) dsfg).getActiveVideoDevice();

		int dialogs = avd.getSupportedDialogs();

		System.out.println("Supported dialogs: " + dialogs);

		if ((dialogs & 1) != 0) {

			System.out.println("inside #1");

			try {
				avd.showDialog(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ((dialogs & 2) != 0) {

			System.out.println("inside #2");

			try {
				avd.showDialog(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ((dialogs & 8) != 0) {

			System.out.println("inside #3");

			avd.showDialog(8);
		}
		// This dialog can change the output size, so the display size is compared before and after
		// and the open frames are resized when it differs.
		if ((dialogs & 0x10) != 0) {

			System.out.println("inside #4");

			Dimension dim = dsfg.getDisplaySize();
			System.out.println("dim innan: " + dim);
			try {
				avd.showDialog(16);
			} catch (DSJException e) {
				JOptionPane.showMessageDialog(main.gui,
						"Could not show dialog!", "Error...",
						JOptionPane.ERROR_MESSAGE);
				System.out.println("Error: " + e.getErrorCode());
				e.printStackTrace();
			}
			Dimension dim_ = dsfg.getDisplaySize();
			System.out.println("dim efter: " + dim_);
			if (!dim.equals(dim_)) {

				System.out.println("Size has changed!!!");
				if (main.gui.hasFrame("prev")) {
					((PreviewFrame) main.gui.getFrame("prev")).updateSize();
				}
				if (main.gui.hasFrame("capt")) {
					((CaptureFrame) main.gui.getFrame("capt")).updateSize();
				}
			}
		}
		if ((dialogs & 0x40) != 0) {
			System.out.println("inside #5");
			try {
				avd.showDialog(64);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ((dialogs & 0x100) != 0) {
			System.out.println("inside #6");
			try {
				avd.showDialog(256);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ((dialogs & 0x200) != 0) {

			System.out.println("inside #7");

			try {
				avd.showDialog(512);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (avd.hasCrossBar()) {
			System.out.println("inside #8");
			System.out.println("----------------------------------");
			System.out.println(" Video inputs:");
			for (int i = 0; i < avd.getCrossBar().getVideoInputs().length; i++) {

				System.out.println(avd.getCrossBar().getVideoInputs()[i]
						.getName());
			}
			System.out.println("----------------------------------");
		}
		if (avd.hasTVTuner()) {
			System.out.println("inside #9");
			int max;
			// At most channels from the minimum up to 24 are listed; the loop excludes the upper
			// bound.
			if (avd.getTVTuner().getMaxChannel() > 24) {
				max = 24;
			} else {
				max = avd.getTVTuner().getMaxChannel();
			}
			for (int i = avd.getTVTuner().getMinChannel(); i < max; i++) {
				System.out.println("TV Channel: " + i);
			}
		}
	}

	/**
	 * Receives the graph's events. The new value is parsed as an integer event code and the old
	 * value carries that event's data. Only -1, 5, 12 and 41 change state; the other codes are
	 * only logged.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pe) {

		switch (Integer.valueOf(pe.getNewValue().toString())) {

			// The library reports the graph as gone, so the reference is dropped and no later call
			// uses it.
			case -1:
				dsfg = null;
			break;

			case 0:
				System.out.print(".");
			break;

			case 1:
				System.out.println("ready to go (INITIALIZED)");
			break;

			// After a format change, a graph still built for the "no device" slot is discarded,
			// and the frames are updated. For a live capture graph, the new format index is then
			// saved so the next initCam restores it.
			case 5:
				System.out.println("propertyChange: FORMAT CHANGED!!!");

				if (main.setHldr.getCam() == dsi[0].length - 1) {// if "none"...

					if (dsfg != null) {
						dsfg.dispose();
					}
					dsfg = null;
				}

				main.gui.updatePreviewCaptureWindow();

				// if pc cam -> save active format
				if (dsfg != null && dsfg.getActive() && type == CamManager.TYPE_CAPTURE
						&& main.setHldr.getCam() != dsi[0].length - 1) {
					try {
						int[] ans = getActiveCaptureFormat();
						main.setHldr.setCamFormat(ans[2]);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					System.out.println("Failed to save active format after FORMAT_CHANGED event.");
				}
			break;

			case 7:
				System.out.println("% done: " + Integer.valueOf(pe.getOldValue().toString()));
			break;

			case 8:
				System.out.println("loop");
			break;

			case 9:
				System.out.println("done playing");
			break;

			case 11:
				System.out.println("Graph Event: " + Integer.valueOf(pe.getOldValue().toString())
						+ " (see DSFiltergraph event codes)");
			break;

			// Error -5000 triggers a full rebuild from the saved device, pin and format. The
			// rebuild is skipped while the hibernation lock is held.
			case 12:
				System.out.println("Graph Error: " + pe.getOldValue().toString()
						+ " (see DSJException error codes)");
				if ("-5000".equals(pe.getOldValue().toString())) {

					if (!main.hibernationLock.isLocked()) {

						try {
							System.out.println("Lost camera! Trying to recover... (Retry: "
									+ renderingRetrys + ")");
							main.cslPr("Lost device! Trying to recover... (Retry: " + renderingRetrys
									+ ")", Color.RED, "Lucida Console", false);

							// stop and dispose dsfg
							if (dsfg != null) {
								if (dsfg.getActive()) {
									System.out.println("Stopping dsfg...");
									dsfg.stop();
								}
								System.out.println("Disposing dsfg...");
								dsfg.dispose();
								dsfg = null;
							}

							// wait to let usb start up
							try {
								// The 2000 ms pause gives the device time to come back before it
								// is reopened.
								Thread.sleep(2000);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}

							// from the third try on, initiate camera in J2D mode
							// for compatibility.
							if (renderingRetrys > 1) {
								if (RENDERMODE != 2) {
									System.out
											.println("Changeing rendering mode to J2D for compatibility.");
									main.cslPr("Changeing RENDERMODE to J2D due to compatibility issues with "
											+ getRenderModeAsString()
											+ " mode.",
											Color.RED, "Lucida Console", false);

									RENDERMODE = 2;
								}
							}
							// Counting happens before the rebuild, so the first two recoveries
							// (counts 0 and 1) keep the current mode and the third switches it.
							renderingRetrys++;

							System.out.println("Running init for cam: "
									+ main.setHldr.getCam()
									+ " pin: " + main.setHldr.getCamPin()
									+ " format: "
									+ main.setHldr.getCamFormat());

							// re-initiate camera

							initCam(main.setHldr.getCam(),
									main.setHldr.getCamPin(),
									main.setHldr.getCamFormat());
						} catch (Exception e) {
							e.printStackTrace();
							// A failed rebuild sends non-IP cameras to "no device"; an IP camera
							// keeps its setting so that it can connect later.
							if (main.camMan.getType() != CamManager.TYPE_IP) {
								try {
									// initiate camera to 'no device'
									main.camMan.initCam(-1, 0, 0);
									main.setHldr.setCam(main.camMan.getDevices().size() - 1);
								} catch (Exception ee) {
									ee.printStackTrace();
								}
							}
						}

						// Whatever the outcome, the settings menu is enabled again and the open
						// frames are resized only if a graph exists.
						main.gui.jMenu_Settings.setEnabled(true);

						if (main.camMan.getDSFG() != null) {
							if (main.gui.hasFrame("prev") && main.camMan.getDSFG() != null) {
								((PreviewFrame) main.gui.getFrame("prev")).updateSize();
							}
							if (main.gui.hasFrame("capt") && main.camMan.getDSFG() != null) {
								((CaptureFrame) main.gui.getFrame("capt")).updateSize();
							}
						}
					}
				}
			break;

			case 17:
				if (buffered) {
					System.out.println("buffer underrun");
				} else {
					System.out.println("buffering %: " + DSJUtils.getEventValue_int(pe));
				}
				buffered = false;
			break;

			case 18:
				System.out.println("buffer complete");
			break;

			// Leaving fullscreen rebuilds the preview popup and size, and restores always-on-top,
			// on a separate thread.
			case 41:
				System.out.println("Leaving fullscreen...");
				Thread fTh = new Thread(new Runnable() {

					@Override
					public void run() {
						if (main.gui.hasFrame("prev") && main.camMan.getDSFG() != null) {
							((PreviewFrame) main.gui.getFrame("prev")).createPopupMenu();
							((PreviewFrame) main.gui.getFrame("prev")).updateSize();
						}

						// restore always on top
						System.out.println("main.setHldr.alwaysontop: "
								+ main.setHldr.getAlwaysOnTop());
						if (main.setHldr.getAlwaysOnTop()) {
							main.gui.setAllFramesOnTop(true);
						}
					}
				});
				fTh.start();
			break;

			case 150:
				int srcState = DSJUtils.getEventValue_int(pe);
				System.out.println("Source State changed: " + srcState);
				if (srcState == 8) {
					System.out.println("playing: " + main.setHldr.getIpCameraUrl());
				}
			break;

			// The data is an array of alternating keys and values printed in pairs. Any exception
			// while reading it, such as a wrong type, is ignored.
			case 160:
				System.out.println("\nRTMP event: ");
				try {
					String[] kv = (String[]) pe.getOldValue();
					for (int i = 0; i < kv.length; i += 2) {
						System.out.println(kv[i] + ": " + kv[i + 1]);
					}
				} catch (Exception e) {
				}

				System.out.println("_______________________________");
			break;
		}
	}

	/**
	 * Builds and shows a modal dialog for choosing the video device, output pin and format.
	 * Returns {device, pin, format} as indices into row 0 of dsi and that device's pins and
	 * formats. The first slot is -99 when the dialog was cancelled. Audio choices are only written
	 * back as preferred formats; they are not returned.
	 */
	private int[] showCaptureGraphConfiguration(boolean resolved) {

		// The listeners below update this array while the dialog is open; Save just closes the
		// dialog and leaves the values as they are.
		final int[] answer = { 0, 0, 0 };
		final JDialog cgc = new JDialog(main.gui, "Capture device configuration",
				true);
		cgc.getContentPane().setLayout(new BorderLayout());
		final JPanel av = new JPanel(new GridLayout(1, 1));
		final JPanel video = new JPanel(new BorderLayout());
		video.setBorder(new TitledBorder("Video"));
		GridLayout gl = new GridLayout(0, 1);
		gl.setVgap(5);
		gl.setHgap(5);
		final JComboBox<String> dev = new JComboBox<String>();
		JPanel vUp = new JPanel(gl);
		vUp.setBorder(new EmptyBorder(3, 3, 3, 3));
		vUp.add(dev);
		video.add(BorderLayout.NORTH, vUp);
		JPanel vidCfg = new JPanel(new BorderLayout());
		JPanel vidLabels = new JPanel(gl);
		vidLabels.setBorder(new EmptyBorder(3, 10, 3, 10));
		vidLabels.add(new JLabel("output pin", JLabel.CENTER));
		vidLabels.add(new JLabel("format", JLabel.CENTER));
		vidCfg.add(BorderLayout.WEST, vidLabels);
		JPanel vidCtrls = new JPanel(gl);
		vidCtrls.setBorder(new EmptyBorder(3, 3, 3, 3));
		final JComboBox<String> pin = new JComboBox<String>();
		vidCtrls.add(pin);
		final JComboBox<String> format = new JComboBox<String>();
		vidCtrls.add(format);
		final JCheckBox useAudio = new JCheckBox("render DV/MPEG/Crossbar audio");
		vidCfg.add(BorderLayout.CENTER, vidCtrls);
		video.add(BorderLayout.CENTER, vidCfg);
		av.add(video);
		JPanel audio = new JPanel(new BorderLayout());
		audio.setBorder(new TitledBorder("Audio"));
		final JComboBox<String> adev = new JComboBox<String>();
		JPanel aUp = new JPanel(gl);
		aUp.setBorder(new EmptyBorder(3, 3, 3, 3));
		aUp.add(adev);
		audio.add(BorderLayout.NORTH, aUp);
		JPanel audCfg = new JPanel(new BorderLayout());
		JPanel audLabels = new JPanel(gl);
		audLabels.setBorder(new EmptyBorder(3, 10, 3, 10));
		audLabels.add(new JLabel("output pin", JLabel.CENTER));
		audLabels.add(new JLabel("format", JLabel.CENTER));
		audLabels.add(Box.createRigidArea(new Dimension(10, 10)));
		audCfg.add(BorderLayout.WEST, audLabels);
		JPanel audCtrls = new JPanel(gl);
		audCtrls.setBorder(new EmptyBorder(3, 3, 3, 3));
		final JComboBox<String> apin = new JComboBox<String>();
		audCtrls.add(apin);
		final JComboBox<String> aformat = new JComboBox<String>();
		audCtrls.add(aformat);
		audCtrls.add(Box.createRigidArea(new Dimension(10, 10)));
		audCfg.add(BorderLayout.CENTER, audCtrls);
		audio.add(BorderLayout.CENTER, audCfg);
		cgc.getContentPane().add(BorderLayout.NORTH,
				Box.createRigidArea(new Dimension(150, 10)));

		cgc.getContentPane().add(BorderLayout.CENTER, av);
		JPanel lower = new JPanel();
		JButton go = new JButton("Save");
		go.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cgc.setVisible(false);
				cgc.dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		// Cancel moves both device lists to their last entry and sets the -99 marker that the
		// caller checks.
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dev.setSelectedIndex(dev.getItemCount() - 1);
				adev.setSelectedIndex(adev.getItemCount() - 1);
				answer[0] = -99;
				cgc.setVisible(false);
				cgc.dispose();
			}
		});
		lower.add(go);
		lower.add(cancel);
		cgc.getContentPane().add(BorderLayout.SOUTH, lower);

		// getDevices is used so duplicate device names show up numbered, in the same order as dsi.
		for (int i = 0; i < dsi[0].length; i++) {
			dev.addItem(getDevices().get(i));
		}

		for (int i = 0; i < dsi[1].length; i++) {
			adev.addItem(dsi[1][i].getName());
		}

		// The linked lists are filled only when formats were resolved: device to pins, pin to
		// formats. Each change also writes the current pick into answer.
		if (resolved) {

			dev.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					answer[0] = dev.getSelectedIndex();
					pin.removeAllItems();
					boolean streamOut = false;
					try {
						for (int i = 0; i < dsi[0][dev
								.getSelectedIndex()].getDownstreamPins().length; i++) {
							pin.addItem(dsi[0][dev.getSelectedIndex()]
									.getDownstreamPins()[i].getName());
							for (int j = 0; j < dsi[0][dev
									.getSelectedIndex()].getDownstreamPins()[i]
									.getFormats().length; j++) {
								DSMediaType mf = dsi[0][dev.getSelectedIndex()]
										.getDownstreamPins()[i].getFormats()[j];
								// Major types 2 and 3 on any output format of the device, or a
								// crossbar with more than one output, enable the audio check box.
								if (mf.getMajorType() == 2
										|| mf.getMajorType() == 3) {
									streamOut = true;
									break;
								}
							}
						}
						useAudio.setEnabled(streamOut
								|| (dsi[0][dev.getSelectedIndex()].getCrossBarInfo() != null && dsi[0][dev
										.getSelectedIndex()].getCrossBarInfo().getCrossBarOutputs().length > 1));
					} catch (Exception e1) {
					}
				}
			});

			adev.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					apin.removeAllItems();
					try {
						for (int i = 0; i < dsi[1][adev.getSelectedIndex()]
								.getDownstreamPins().length; i++) {
							apin.addItem(dsi[1][adev.getSelectedIndex()]
									.getDownstreamPins()[i].getName());
						}
					} catch (Exception e1) {
					}
				}
			});

			pin.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					answer[1] = pin.getSelectedIndex();
					format.removeAllItems();
					try {
						for (int i = 0; i < dsi[0][dev.getSelectedIndex()].getDownstreamPins()[pin
								.getSelectedIndex()].getFormats().length; i++) {
							DSMediaType mf = dsi[0][dev.getSelectedIndex()].getDownstreamPins()[pin
									.getSelectedIndex()].getFormats()[i];
							format.addItem(mf.getDisplayString());
						}
						// The format list starts on the pin's stored preferred format, which
						// earlier choices may have changed.
						format.setSelectedIndex(dsi[0][dev.getSelectedIndex()]
								.getDownstreamPins()[pin.getSelectedIndex()]
								.getPreferredFormat());
					} catch (Exception e1) {
					}
				}
			});

			apin.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					aformat.removeAllItems();
					try {
						for (int i = 0; i < dsi[1][adev.getSelectedIndex()].getDownstreamPins()[apin
								.getSelectedIndex()].getFormats().length; i++) {
							DSMediaType mf = dsi[1][adev.getSelectedIndex()].getDownstreamPins()[apin
									.getSelectedIndex()].getFormats()[i];
							aformat.addItem(mf.getDisplayString());
						}
						aformat.setSelectedIndex(dsi[1][adev
								.getSelectedIndex()].getDownstreamPins()[apin
								.getSelectedIndex()].getPreferredFormat());
					} catch (Exception e1) {
					}
				}
			});

			// Writing the choice into the stored pin makes it the preferred format that later
			// picks start from.
			format.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					answer[2] = format.getSelectedIndex();
					try {
						dsi[0][dev.getSelectedIndex()].getDownstreamPins()[pin
								.getSelectedIndex()].setPreferredFormat(format
										.getSelectedIndex());
					} catch (Exception e1) {
					}
				}
			});

			aformat.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						dsi[1][adev.getSelectedIndex()].getDownstreamPins()[apin
								.getSelectedIndex()].setPreferredFormat(aformat
										.getSelectedIndex());
					} catch (Exception e1) {
					}
				}
			});

			// Selecting index 0 fires the device and audio listeners once so the pin and format
			// lists are filled before the saved choice is applied.
			dev.setSelectedIndex(0);
			adev.setSelectedIndex(0);
		}
		useAudio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				adev.setSelectedIndex(adev.getItemCount() - 1);
			}
		});

		// The saved device, pin and format are preselected. If any index is out of range for the
		// current table, the exception is caught and only logged, and the dialog opens with
		// whatever was selected so far.
		try {

			dev.setSelectedIndex(main.setHldr.getCam());
			pin.setSelectedIndex(main.setHldr.getCamPin());
			format.setSelectedIndex(main.setHldr.getCamFormat());

			dsi[0][main.setHldr.getCam()].getDownstreamPins()[main.setHldr.getCamPin()]
					.setPreferredFormat(main.setHldr.getCamFormat());
		} catch (Exception e) {
			System.err.println("Could not show selected device/pin/format in GUI");
		}

		cgc.pack();

		// The dialog is at least 330 pixels wide and centered on the screen.
		int minWidth = 330;
		if (cgc.getSize().width < minWidth) {
			cgc.setSize(minWidth, cgc.getSize().height);
		}

		cgc.setLocation(
				(int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - cgc
								.getWidth() / 2),
				(int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2 - cgc
								.getHeight() / 2));

		// List devices that are not available
		if (dsi.length > 2) {
			System.out.println("Some devices are not available at present:");
			for (int i = 0; i < dsi[2].length; i++) {
				System.out.println(dsi[2][i].getName());
			}
		}

		// The dialog is modal, so this call blocks until Save or Cancel closes it, and only then
		// is answer returned.
		cgc.setVisible(true);
		return answer;
	}

	/**
	 * Returns the current frame, or a 320x240 placeholder reading "No device selected." when there
	 * is no graph, no image or a zero display size. The field is read only once because another
	 * thread may set it to null in the meantime.
	 */
	public BufferedImage getBufferedImage_() {
		// read once: initCam may null the field meanwhile on another thread
		DSFiltergraph dsfg = this.dsfg;

		BufferedImage img = null;

		if (dsfg != null) {
			img = dsfg.getImage();

		}
		// when rendering in J2D, flip horizontally here
		if (RENDERMODE == 2) {
			// Other rendering modes flip inside the graph through flipImageFix; J2D frames are
			// flipped here in software, horizontally only.
			if (main.setHldr.isFlipHor()) {
				img = ImgTool.flipHor(img);

			}
		}
		if (img == null || dsfg.getDisplaySize().height == 0
				|| dsfg.getDisplaySize().width == 0) {
			img = new BufferedImage(320, 240, main.biType);
			Graphics gg = img.getGraphics();
			gg.setColor(Color.WHITE);
			gg.setFont(new Font("Verdana", Font.PLAIN, 16));
			gg.drawString("No device selected.", 80, 120);
		}
		return img;
	}

	public Component getVisualComponent() {
		if (dsfg != null) {
			return dsfg.asComponent();
		}

		return null;
	}

	/**
	 * Gives the graph's media size when it has a non-zero display size, otherwise 320x240, the
	 * same size as the placeholder image.
	 */
	public Dimension getDim() {
		if (dsfg != null) {
			if (dsfg.getDisplaySize().height != 0
					&& dsfg.getDisplaySize().width != 0) {
				return dsfg.getMediaDimension();
			}
		}
		return new Dimension(320, 240);
	}

	/**
	 * Attaches a network streaming sink to an active graph, counts it as one camera user and
	 * starts the graph. The port, optional profile file and client limit come from the settings.
	 */
	public synchronized void connectWMPSink() {
		if (dsfg != null && dsfg.getActive()) {
			DSFilterInfo fInfo = null;

			System.out.println("file: " + main.setHldr.getStream_wmp_profile());

			String profilePath = main.setHldr.getStream_wmp_profile();
			File profile = null;

			// Without a readable profile file, fInfo stays null and the sink is still created with
			// it; the output size keeps its last values.
			if (profilePath != null) {
				profile = new File(main.setHldr.getStream_wmp_profile());
			}

			if (profilePath != null) {
				if (profile != null) {
					if (profile.exists()) {
						System.out.println("WM_PROFILE file exists!");
						fInfo = DSFilterInfo.filterInfoForProfile(profile);

						// parse .prx for output format
						try {
							BufferedReader br = new BufferedReader(new FileReader(
									profile.getAbsolutePath()));
							StringBuffer strbuf = new StringBuffer();

							// Zero characters are dropped while the file is read, so the text is
							// scanned without them.
							while (br.ready()) {
								int c = br.read();
								if (c != 0) {
									strbuf.append((char) c);
								}
							}
							String buf = strbuf.toString();
							br.close();

							// Example: the token biwidth="640" splits on quotes into [biwidth=,
							// 640, ...], and index 1 gives 640. Any parsing error is logged,
							// leaving earlier values in place.
							String[] tmp = buf.split(" ");
							for (int i = 0; i < tmp.length; i++) {
								if (tmp[i].startsWith("biwidth")) {
									wm_out_width = Integer.parseInt(tmp[i].split("\"")[1]);
									System.out.println("Got: " + wm_out_width);
								}
								if (tmp[i].startsWith("biheight")) {
									wm_out_height = Integer.parseInt(tmp[i].split("\"")[1]);
									System.out.println("Got: " + wm_out_height);

								}
							}
						} catch (Exception e) {
							System.out.println("Error when parsing .prx for output format.");
							e.printStackTrace();
						}
					} else {
						System.out.println("Could not find WM_PROFILE file");
					}
				}
			} else {
				System.out.println("Could not find WM_PROFILE file");
			}

			WMNetSink wms = new WMNetSink(dsfg, main.setHldr.getStream_wmp_port(),
					fInfo, true);

			// The client limit is applied only for 1 to 50; other values leave the sink's default.
			if (main.setHldr.getStream_wmp_maxcon() > 0
					&& main.setHldr.getStream_wmp_maxcon() < 51) {
				wms.setMaxClients(main.setHldr.getStream_wmp_maxcon());
			}

			// The user count goes up only when connectSink succeeds, which keeps it paired with
			// the decrement in disconnectWMPSink.
			try {
				dsfg.connectSink(wms);
				wmpConnected = true;
				main.camUsers.inc();
				System.out.println("Connected WMPSink!");
			} catch (DSJException e) {
				e.printStackTrace();
				System.out.println("Could not connect WMPSink.");
			}
			// start runs even after a failed connect; it does nothing if the graph is not active.
			start();
		} else {
			System.out.println("Could not connect WMPSink (dsfg == null)");
		}
	}

	/**
	 * Removes the sink and decrements the user count only when this class connected it, so
	 * repeated calls do not lower the count twice.
	 */
	public synchronized void disconnectWMPSink() {
		if (dsfg != null) {
			if (wmpConnected) {
				dsfg.removeSink();
				wmpConnected = false;
				main.camUsers.dec();
			}
		}
		System.out.println("Removed WMPSink!");
	}

	public synchronized boolean isWMPRunning() {
		return wmpConnected;
	}

	public int getWm_out_height() {
		return wm_out_height;
	}

	public int getWm_out_width() {
		return wm_out_width;
	}

	/**
	 * Reads the live capture graph and returns {device, pin, format} as indices into dsi. Throws
	 * when the current graph is not a capture graph. propertyChange uses the format index to save
	 * a format change.
	 */
	public int[] getActiveCaptureFormat() throws Exception {

		// return data
		int[] ans = new int[3];

		// check that capture graph is activated...
		if (type == CamManager.TYPE_CAPTURE && dsfg != null) {
			DSCapture.CaptureDevice avd = ((DSCapture) dsfg)
					.getActiveVideoDevice();

			// get installed device #
			ans[0] = main.setHldr.getCam();
			// The device index is found by matching the device path against the stored table. If
			// nothing matches, the saved index is kept.
			for (int i = 0; i < dsi[0].length; i++) {
				if (dsi[0][i].getPath() != null) {
					if (dsi[0][i].getPath().equals(avd.getPath())) {
						ans[0] = i;
						break;
					}
				}
			}

			// get active output pin index (preview pin, else capture pin)
			DSFilter.DSPin previewOut = avd.getDeviceOutput(1);
			DSFilter.DSPin captureOut = avd.getDeviceOutput(0);

			// The preview output is used when the device has one, otherwise the capture output.
			DSFilter.DSPin activeOut = previewOut != null ? previewOut : captureOut;
			ans[1] = activeOut.getIndex();

			// get active pin format id
			ans[2] = avd.getSelectedFormat(activeOut);

			DSMediaType mt_active = activeOut.getConnectionMediaType();

			// match against the format list stored by queryDevices()
			DSMediaType[] mt_list =
					dsi[0][ans[0]].getDownstreamPins()[ans[1]].getFormats();
			// The graph's own format index is replaced by the position of the matching entry in
			// the stored list. The ", (def)" marker is removed from the stored string before
			// comparing, so that entry can still match. If no string matches, the graph's index
			// stays.
			for (int i = 0; i < mt_list.length; i++) {
				if (mt_active.getDisplayString().equals(
						mt_list[i].getDisplayString().replaceFirst(
								", \\(def\\)", ""))) {
					ans[2] = i;
					break;
				}
			}

			System.out.println("getActiveCaptureFormat(): ans[0]:" + ans[0]
					+ " ans[1]:" + ans[1] + " ans[2]:" + ans[2]);

			return ans;

		} else {
			throw new Exception(
					"Active DSFiltergraph is not of type DSCapture.CaptureDevice!");
		}
	}

	public String getRenderModeAsString() {
		// Only the values listed here have names; any other flag value reads as UNKNOWN.
		switch (RENDERMODE) {
			case 32:
				return "VMR9";
			case 1:
				return "D3D9";
			case 0:
				return "NATIVE";
			case 64:
				return "VMR7";
			case 2:
				return "J2D";
		}
		return "UNKNOWN";
	}

	/**
	 * Applies the vertical and horizontal flip settings to the current graph. Vertical only sends
	 * 5, horizontal only sends 6, both send 7, and neither leaves just the reset call.
	 */
	public void flipImageFix() {
		if (dsfg == null) {
			return;
		}
		// reset any previous flip before applying the configured one
		int ans = dsfg.flipImage(4);

		if (main.setHldr.isFlipVer() && !main.setHldr.isFlipHor()) {
			ans = dsfg.flipImage(5);
			System.out.println("fliped state: " + ans);
		}
		if (main.setHldr.isFlipHor() && !main.setHldr.isFlipVer()) {
			ans = dsfg.flipImage(6);
			System.out.println("fliped state: " + ans);
		}
		if (main.setHldr.isFlipVer() && main.setHldr.isFlipHor()) {
			ans = dsfg.flipImage(7);
			System.out.println("fliped state: " + ans);
		}
	}

	// dialog for choosing dsj rendering flags
	@SuppressWarnings("unused")
	private int showFlagSettingDialog(int type) {
		// Builds a modal dialog of rendering options and returns the flag word the check boxes put
		// together. Starting from 0, each box ORs in or masks out its own bit.
		renderingMode_select = 0;

		final JDialog exp = new JDialog(main.gui, "dsj - setup", true);

		JPanel rm = new JPanel(new GridLayout(0, 1));
		String fNames[] = {
				" DD7",
				" D3D9",
				" java - J2D",
				" java - poll",
				"java - poll rgb",
				"headless",
				"VMR9",
				"overlay / VMR7",
				" native - GDI", };

		// Entry i is the flag for the i-th name in fNames; the nine boxes share one ButtonGroup,
		// so at most one of them is selected.
		int flags[] = new int[] {
				0,
				1,
				2,
				4,
				8,
				16,
				32,
				64,
				128

		};

		ButtonGroup bg = new ButtonGroup();
		JCheckBox rcd = new JCheckBox(" renderer-controls demo", showRendererCtrls);

		JCheckBox dvd = new JCheckBox(" (DVD) mouse control");

		for (int i = 0; i < 9; i++) {
			final int id = i;
			final JCheckBox fBox = new JCheckBox(fNames[id], id == 0);
			fBox.setFocusPainted(false);

			fBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Clears the low seven bits before ORing in the chosen box's flag. rcd is
					// enabled when the first box is chosen or either bit of 0x22 is set; dvd when
					// type is 1 or bit 0x40 is set.
					renderingMode_select &= 0xff80;
					if (fBox.isSelected()) {
						renderingMode_select |= flags[id];
					}
					rcd.setEnabled((id == 0 || ((renderingMode_select & 0x22) != 0)));
					dvd.setEnabled((type == 1 || ((renderingMode_select & 0x40) != 0)));
				}
			});
			rm.add(fBox);
			bg.add(fBox);
		}
		final JCheckBox da = new JCheckBox(" deliver audio");
		da.setFocusPainted(false);
		da.setBackground(Color.lightGray);
		da.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (da.isSelected()) {
					renderingMode_select |= 0x100;
				} else {
					renderingMode_select &= 0xfeff;
				}
			}
		});
		rm.add(da);
		final JCheckBox paused = new JCheckBox(" paused");
		paused.setFocusPainted(false);
		paused.setBackground(Color.lightGray);
		paused.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (paused.isSelected()) {
					renderingMode_select |= 0x200;
				} else {
					renderingMode_select &= 0xfdff;
				}
			}
		});
		rm.add(paused);
		if (type == 1
				|| type == 0) {
			dvd.setEnabled((type == 1));
			dvd.setFocusPainted(false);
			dvd.setBackground(Color.lightGray);
			dvd.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (dvd.isSelected()) {
						renderingMode_select |= 0x400;
					} else {
						renderingMode_select &= 0xfbff;
					}
				}
			});
			rm.add(dvd);
		}
		final JCheckBox yuv = new JCheckBox(" YUV");
		yuv.setFocusPainted(false);
		yuv.setBackground(Color.lightGray);
		yuv.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (yuv.isSelected()) {
					renderingMode_select |= 0x10000;
				} else {
					renderingMode_select &= 0xeffff;
				}
			}
		});
		rm.add(yuv);
		if (type == 6) {
			final JCheckBox ana = new JCheckBox(" anamorphic", true);
			renderingMode_select |= 0x40000;
			ana.setFocusPainted(false);
			ana.setBackground(Color.lightGray);
			ana.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (ana.isSelected()) {
						renderingMode_select |= 0x40000;
					} else {
						renderingMode_select &= 0xbffff;
					}
				}
			});
			rm.add(ana);
		}
		rcd.setFocusPainted(false);
		rcd.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				showRendererCtrls = rcd.isSelected();
			}
		});
		rm.add(rcd);

		JButton go = new JButton("go");
		rm.add(go);
		go.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				exp.setVisible(false);
				exp.dispose();
			}
		});

		exp.getContentPane().add(rm);
		exp.pack();

		exp.setLocation(
				(int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - exp
								.getWidth() / 2),
				(int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2 - exp
								.getHeight() / 2));
		exp.setVisible(true);
		// The dialog is modal, so this returns only after "go" closes it.
		return renderingMode_select;
	}

}
