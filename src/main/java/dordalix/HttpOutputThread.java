package dordalix;

/**
 * Marks the HTTP output as running in Main.outputThreads and holds one camera user while it is on.
 * The images themselves are made per request by WebServerThread. The caller starts it.
 */
public class HttpOutputThread extends Thread
		implements OutputThread {

	private final Main main;
	private volatile boolean alive = true;

	public HttpOutputThread(Main main) {
		this.main = main;
		setName(getType() + " output thread");
	}

	public void run() {
		// One inc() at the start and one dec() at the end keep the camera open for the whole run.
		main.camUsers.inc();
		while (alive) {
			try {
				// The sleep length only sets how often alive is checked when nothing interrupts
				// the thread.
				Thread.sleep(60 * 1000);
			} catch (InterruptedException e) {
				// stopOutput() wakes the thread
			}
		}
		main.camUsers.dec();
	}

	@Override
	public void stopOutput() {
		alive = false;
		interrupt();
	}

	@Override
	public String getType() {
		return "http";
	}
}
