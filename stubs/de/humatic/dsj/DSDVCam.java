// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;

/**
 * DV camera graph. No DV device is ever listed here; if one is built it shows the test source at
 * PAL DV size.
 */
public class DSDVCam extends DSFiltergraph {

	public DSDVCam(int flags, DSFilterInfo device, PropertyChangeListener listener) {
		super(flags, listener, device.getName());
		startTestSource(new Dimension(720, 576));
	}

	/** There is no DV format dialog; returns the current size. */
	public Dimension setResolution() {
		return getDisplaySize();
	}
}
