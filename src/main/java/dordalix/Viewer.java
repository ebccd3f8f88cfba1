package dordalix;

import java.io.IOException;
import java.net.Socket;

/**
 * One stream viewer. The web server threads keep it alive with setAlive(); it watches itself and
 * leaves Main.viewers when it has not been kept alive for TIMEOUT ms. It starts itself.
 */
public class Viewer extends Thread {

	/** A viewer that has not asked for anything in this many ms is removed. */
	static final long TIMEOUT = 10 * 1000;

	private final String ip;
	private final double id;
	private final Socket socket;
	private final Main main;
	private final long startTime = System.currentTimeMillis();
	/**
	 * The clock starts at connect, so a new viewer has TIMEOUT ms before its first setAlive.
	 */
	private volatile long lastAlive = startTime;
	private long numBytes = 0;
	private volatile String status = "ok";
	private volatile boolean alive = true;

	public Viewer(String ip, String hostname, double id, Socket socket, Main main) {
		this.ip = ip;
		this.id = id;
		this.socket = socket;
		this.main = main;
		setName("Viewer " + ip);
		// Daemon, so open viewers do not keep the program running at exit.
		setDaemon(true);
		start();
	}

	public void run() {
		while (alive) {
			try {
				// The check runs once a second, so removal comes up to about a second after
				// TIMEOUT.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			if (System.currentTimeMillis() - lastAlive > TIMEOUT) {
				remove();
			}
		}
	}

	public double getID() {
		return id;
	}

	public String getIP() {
		return ip;
	}

	public void setAlive() {
		lastAlive = System.currentTimeMillis();
	}

	/**
	 * synchronized, because += on a long is not atomic and several threads add bytes.
	 */
	public synchronized void addBytes(int bytes) {
		numBytes += bytes;
	}

	public synchronized long getNumBytes() {
		return numBytes;
	}

	/**
	 * Seconds since the viewer connected.
	 */
	public long getRawTime() {
		return (System.currentTimeMillis() - startTime) / 1000;
	}

	/**
	 * The connected time as h:mm:ss.
	 */
	public String getTime() {
		long s = getRawTime();
		// Example: 3725 s gives "1:02:05".
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/**
	 * "ok", or "kicked" once kill() has been called.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * The first call marks the viewer "kicked" and closes its socket, which ends an MJPEG stream;
	 * a JavaScript viewer learns it at its next poll, which calls kill() again. The second call
	 * (or the timeout) removes the viewer.
	 */
	public void kill() {
		if ("kicked".equals(status)) {
			remove();
		} else {
			status = "kicked";
			closeSocket();
		}
	}

	/**
	 * Leaves Main.viewers and lowers the stream count; the last viewer also stops the image
	 * producer.
	 */
	private void remove() {
		// Setting alive to false ends run after its current pass.
		alive = false;
		closeSocket();
		synchronized (main.viewers) {
			// remove returns true only once under the viewers lock. So when timeout and kill race,
			// decCon still runs once.
			if (main.viewers.remove(this)) {
				main.stream.decCon();
				if (main.viewers.isEmpty() && main.imgprod != null)
					main.imgprod.kill();
			}
		}
	}

	private void closeSocket() {
		try {
			// A failed close is ignored, since the viewer is ending anyway.
			socket.close();
		} catch (IOException e) {
		}
	}
}
