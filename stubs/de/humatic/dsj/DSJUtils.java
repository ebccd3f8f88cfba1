// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj;

import java.beans.PropertyChangeEvent;

/**
 * Helpers for reading graph events.
 */
public class DSJUtils {

	/** Returns the payload (old value) of a graph event as an int, 0 when it has none. */
	public static int getEventValue_int(PropertyChangeEvent pe) {
		Object value = pe.getOldValue();
		return value == null ? 0 : Integer.parseInt(value.toString().trim());
	}
}
