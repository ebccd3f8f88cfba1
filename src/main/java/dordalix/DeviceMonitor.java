package dordalix;

import java.awt.Color;
import java.awt.image.BufferedImage;

import dordalix.gui.CaptureFrame;
import dordalix.gui.PreviewFrame;

/**
 * Watchdog for the camera. While the camera runs with users, it compares a frame each second
 * with the previous one; when the frames have not changed for STALL_SECONDS, it re-initialises
 * the device with the saved cam, pin and format, as the lost-device recovery in CamManager does.
 * It starts itself and runs until kill().
 */
public class DeviceMonitor extends Thread {

	private static final int STALL_SECONDS = 30;

	Main main;
	private volatile boolean alive = true;

	public DeviceMonitor(Main main) {
		this.main = main;
		setName("DeviceMonitor");
		// As a daemon thread it never keeps the JVM from exiting.
		setDaemon(true);
		// The thread is started from the constructor, after its only field has been set.
		start();
	}

	public void run() {
		BufferedImage last = null;
		int stillSeconds = 0;
		while (alive) {
			try {
				// An interrupt is ignored here; only alive ends the loop.
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {
			}
			if (!alive) {
				break;
			}
			// Read once into a local, so all the checks below and the grab use the same object.
			CamManager camMan = main.camMan;
			// Nothing to watch while paused for lack of users, without a device, or while the
			// computer hibernates.
			if (camMan == null || camMan.getDSFG() == null || !camMan.isRunning() || main.camUsers.getNum() == 0
					|| main.hibernationLock.isLocked()) {
				// Resetting here means a stall is counted only over seconds of continuous
				// watching.
				last = null;
				stillSeconds = 0;
				continue;
			}
			// A copy, since the device may hand out the same image object every time.
			BufferedImage frame = camMan.getBufferedImage_();
			BufferedImage next = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
			next.getGraphics().drawImage(frame, 0, 0, null);
			// Each unchanged second adds one, and any changed frame starts the count over.
			if (last != null && ImgTool.isIdenticalImagesFastCheck(last, next)) {
				stillSeconds++;
			}
			else {
				stillSeconds = 0;
			}
			last = next;
			// alive is checked again, so a kill() during the last second skips the
			// re-initialisation.
			if (stillSeconds >= STALL_SECONDS && alive) {
				reinitDevice();
				// After a re-initialisation the watch starts over, so a further attempt comes 30
				// seconds later at the earliest.
				last = null;
				stillSeconds = 0;
			}
		}
	}

	private void reinitDevice() {
		main.cslPr("Device monitor: no fresh image for " + STALL_SECONDS + " seconds. Re-initialising the device...", Color.RED, "Lucida Console", false);
		try {
			main.camMan.initCam(main.setHldr.getCam(), main.setHldr.getCamPin(), main.setHldr.getCamFormat());
		}
		catch (Exception e) {
			e.printStackTrace();
			main.cslPr("Device monitor: could not re-initialise the device.", Color.RED, "Lucida Console", false);
		}
		// The same window updates as after CamManager's lost-device recovery (graph event 12).
		if (main.gui != null) {
			main.gui.jMenu_Settings.setEnabled(true);
			// The frame sizes are updated only when a device is open again.
			if (main.camMan.getDSFG() != null) {
				if (main.gui.hasFrame("prev")) {
					((PreviewFrame) main.gui.getFrame("prev")).updateSize();
				}
				if (main.gui.hasFrame("capt")) {
					((CaptureFrame) main.gui.getFrame("capt")).updateSize();
				}
			}
		}
	}

	/**
	 * The thread ends within a second. It is not interrupted, so a re-initialisation in progress
	 * is not cut short.
	 */
	public void kill() {
		alive = false;
	}

	public boolean isRunning() {
		return alive;
	}
}
