package dordalix;

import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Numbers the running instances of the program. Instance id N holds an OS lock on
 * basePath/appName_N.lock until the process ends, so a crash frees it as well.
 */
public class ApplicationInstanceLock {

	private static final int MAX_INSTANCES = 10;

	private String appName;
	private String basePath;
	private int instanceId = -1;
	private RandomAccessFile lockFile = null;
	private FileLock lock = null;

	public ApplicationInstanceLock(String appName, String basePath) {
		this.appName = appName;
		this.basePath = basePath;
	}

	/**
	 * Locks the lowest free id, starting at 1, and returns it; returns -1 when all are taken.
	 */
	public int lockNextFreeInstanceId() {
		for (int id = 1; id <= MAX_INSTANCES; id++) {
			RandomAccessFile file = null;
			try {
				// Opening in "rw" mode creates the lock file if it is missing. The file is never
				// deleted, so a free id is found by its lock and not by the file's presence.
				file = new RandomAccessFile(basePath + appName + "_" + id + ".lock", "rw");
				// tryLock returns null while another process holds the lock. An id already locked
				// in this JVM throws instead, and the catch moves on to the next id.
				FileLock l = file.getChannel().tryLock();
				if (l != null) {
					// Both stay referenced, so the lock is held for the rest of the run.
					lockFile = file;
					lock = l;
					instanceId = id;
					return id;
				}
				file.close();
			}
			catch (Exception e) {
				e.printStackTrace();
				try {
					if (file != null) {
						file.close();
					}
				}
				catch (Exception ee) {
				}
			}
		}
		// Ids 1 to MAX_INSTANCES are all locked.
		return -1;
	}

	public int getInstanceId() {
		return instanceId;
	}
}
