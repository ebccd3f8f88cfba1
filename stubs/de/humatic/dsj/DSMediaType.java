// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj;

import java.awt.Dimension;

/**
 * A video format. In a pin's format list the default one ends with ", (def)".
 */
public class DSMediaType {

	final Dimension size;
	private final String displayString;

	DSMediaType(int width, int height, boolean isDefault) {
		size = new Dimension(width, height);
		displayString = "RGB24, " + width + "x" + height + ", " + DSFiltergraph.FPS + ".0 fps"
				+ (isDefault ? ", (def)" : "");
	}

	public String getDisplayString() {
		return displayString;
	}

	/** Always 1 (uncompressed video); 2 and 3 would be DV and MPEG streams. */
	public int getMajorType() {
		return 1;
	}
}
