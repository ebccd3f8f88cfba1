package dordalix;

/**
 * An output that runs on its own thread (file, ftp, http or stream) and is listed in
 * Main.outputThreads.
 */
public interface OutputThread {

	/**
	 * Asks the output to end; it does not wait for the thread to finish.
	 */
	public void stopOutput();

	/**
	 * The output's type: "file", "ftp", "http" or "stream".
	 */
	public String getType();
}
