package dordalix;

/**
 * Counts the stream viewers that are connected now. Web server threads, viewers and the GUI all
 * change it, so every method is synchronized.
 */
public class Stream {

	private int con = 0;

	public Stream(Main main) {
	}

	public synchronized void incCon() {
		con++;
	}

	public synchronized void decCon() {
		// The count stops at 0, so a decCon after zeroCon does not make it negative.
		if (con > 0)
			con--;
	}

	public synchronized int getCon() {
		return con;
	}

	public synchronized void zeroCon() {
		con = 0;
	}
}
