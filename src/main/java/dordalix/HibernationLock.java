package dordalix;

/**
 * Set while the computer hibernates or sleeps, so the lost-device recovery leaves the camera
 * alone until the wake-up code has restarted it.
 */
public class HibernationLock {

	/**
	 * volatile, because it is set by the sleep and wake-up code and read by other threads without
	 * locking.
	 */
	private volatile boolean locked = false;

	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
	}

	public boolean isLocked() {
		return locked;
	}
}
