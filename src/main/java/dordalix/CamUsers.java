package dordalix;

import java.io.File;

/**
 * Counts the parts of the program that need camera frames. The first user starts the camera;
 * when the last one leaves it is paused, or stopped when base_path/releasecamera.txt exists
 * (the same rule as CamManager.initCam).
 */
public class CamUsers {

	Main main;
	private int num = 0;

	/** Runs before the settings and camMan exist, so it touches neither. */
	public CamUsers(Main main) {
		this.main = main;
	}

	public void inc() {
		boolean first;
		synchronized (this) {
			num++;
			first = num == 1;
		}
		// camMan is called outside the counter's lock: its synchronized methods call back into
		// this class.
		if (first && main.camMan != null) {
			// Only the step from 0 to 1 starts the camera.
			main.camMan.start();
		}
	}

	public void dec() {
		boolean last;
		synchronized (this) {
			// An unmatched dec() is ignored, so the count never goes below zero.
			if (num == 0) {
				System.out.println("CamUsers.dec(): no users left to remove");
				return;
			}
			num--;
			last = num == 0;
		}
		if (last && main.camMan != null) {
			// The file is checked on each last release, so creating or deleting it takes effect
			// without a restart.
			if (new File(main.base_path + "releasecamera.txt").exists()) {
				main.camMan.stop();
			}
			else {
				main.camMan.pause();
			}
		}
	}

	public synchronized int getNum() {
		return num;
	}
}
