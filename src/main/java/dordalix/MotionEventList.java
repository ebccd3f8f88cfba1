package dordalix;

import java.beans.ExceptionListener;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * The list of recorded motion events. Main loads it at startup from motion/EventList.bin or
 * motion/EventList.xml under the base path; savetoXML writes the XML form.
 */
public class MotionEventList extends Vector<MotionEvent> {

	private static final long serialVersionUID = 7573471346714556848L;

	public MotionEventList() {
	}

	/**
	 * Writes the list to basePath + "motion" + separator + "EventList.xml", creating the folder if
	 * needed. After a successful write a stale EventList.bin is deleted, because Main prefers the
	 * .bin file and would otherwise never load newer events. Called from the detector thread and
	 * the EDT, hence synchronized. Failures are only printed; the result is always 0.
	 */
	public synchronized int savetoXML(String basePath) {
		try {
			// basePath must end with a separator, since "motion" is appended directly.
			File dir = new File(basePath + "motion");
			dir.mkdirs();
			// XMLEncoder passes write errors to its listener instead of throwing. The array lets
			// the listener record them.
			final boolean[] failed = new boolean[1];
			XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(new File(dir, "EventList.xml"))));
			encoder.setExceptionListener(new ExceptionListener() {
				public void exceptionThrown(Exception e) {
					e.printStackTrace();
					failed[0] = true;
				}
			});
			encoder.writeObject(this);
			// close writes the end of the document. Its errors also reach the listener, so failed
			// is checked after close.
			encoder.close();
			if (!failed[0]) {
				new File(dir, "EventList.bin").delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
