// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj;

/**
 * A filter of a graph. Only its output pin type is used.
 */
public class DSFilter {

	/**
	 * A connected output pin: its index among the device's pins and the format it runs with.
	 */
	public static class DSPin {

		private final int index;
		private final DSMediaType mediaType;

		DSPin(int index, DSMediaType mediaType) {
			this.index = index;
			this.mediaType = mediaType;
		}

		public int getIndex() {
			return index;
		}

		public DSMediaType getConnectionMediaType() {
			return mediaType;
		}
	}
}
