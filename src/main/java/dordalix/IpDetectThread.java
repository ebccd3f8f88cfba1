package dordalix;

import java.awt.Color;

/**
 * Looks up the public IP address every conIPintervalMin minutes and stores it when it changed.
 * The first lookup comes after one interval, since Main may already do one at startup.
 */
public class IpDetectThread extends Thread {

	Main main;
	private volatile boolean alive = true;

	public IpDetectThread(Main main) {
		this.main = main;
		setName("IpDetectThread");
		setDaemon(true);
	}

	public void run() {
		while (alive) {
			try {
				// Intervals below 1 minute are raised to 1. The setting is read each round, so a
				// change applies after the current sleep.
				Thread.sleep(Math.max(1, main.setHldr.getConIPintervalMin()) * 60000L);
			}
			catch (InterruptedException e) {
				// After kill() the loop condition ends the thread; otherwise the next sleep
				// starts.
				continue;
			}
			try {
				String ip = main.getPublicIP();
				// The IP is compared trimmed, so whitespace alone does not count as a change. A
				// null result keeps the stored IP.
				if (ip != null && !ip.trim().equals(main.setHldr.getConPublicIP())) {
					main.setHldr.setConPublicIP(ip.trim());
					main.cslPr("Public IP: " + ip.trim(), Color.GRAY, "Lucida Console", false);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				main.cslPr(main.lang.getStr("|.POPERSTRM0|"), Color.RED, "Lucida Console", false);
			}
		}
	}

	/** Ends the thread, also in the middle of its sleep. */
	public void kill() {
		alive = false;
		interrupt();
	}
}
