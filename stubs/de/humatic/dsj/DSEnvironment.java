// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj;

/**
 * Library set-up. Nothing needs loading or unlocking in the stand-in.
 */
public class DSEnvironment {

	public static void setDLLPath(String path) {
	}

	public static void unlockDLL(String user, long key1, long key2, long key3) {
	}

	public static String getVersionInfo() {
		return "dsj stand-in (no DirectShow)";
	}

	public static String getSystemInfo(boolean full) {
		return "Java " + System.getProperty("java.version") + ", " + System.getProperty("os.name") + " "
				+ System.getProperty("os.arch");
	}
}
