// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj;

import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JOptionPane;

/**
 * Capture graph. The only device is "Test Camera", whose frames come from the test source of
 * DSFiltergraph at the preferred format of its pin. A graph on the "none" entry is built but
 * shows nothing.
 */
public class DSCapture extends DSFiltergraph {

	private final CaptureDevice device;

	public DSCapture(int flags, DSFilterInfo video, boolean useMuxedVideoAudio, DSFilterInfo audio,
			PropertyChangeListener listener) {
		super(flags, listener, video.getName());
		DSFilterInfo.DSPinInfo[] pins = video.getDownstreamPins();
		if (video.getPath() == null || pins == null) {
			device = null;
			return;
		}
		device = new CaptureDevice(video, pins[0]);
		startTestSource(pins[0].getFormats()[device.format].size);
	}

	/**
	 * Lists [0] video devices and [1] audio devices, each ending with a "none" entry. The pins
	 * are filled whatever resolve says.
	 */
	public static DSFilterInfo[][] queryDevices(int resolve) {
		DSFilterInfo camera = new DSFilterInfo("Test Camera", "dsj-stand-in:test-camera");
		camera.pins = new DSFilterInfo.DSPinInfo[] { new DSFilterInfo.DSPinInfo("Capture", new DSMediaType[] {
				new DSMediaType(320, 240, true), new DSMediaType(640, 480, false),
				new DSMediaType(160, 120, false) }) };
		return new DSFilterInfo[][] { { camera, new DSFilterInfo("none", null) },
				{ new DSFilterInfo("none", null) } };
	}

	/** The device of this graph, null on the "none" entry. */
	public CaptureDevice getActiveVideoDevice() {
		return device;
	}

	/**
	 * The running capture device: one capture pin (index 0), no preview pin. Its only dialog is
	 * format control (0x10), which may change the frame size.
	 */
	public class CaptureDevice {

		private final DSFilterInfo info;
		private final DSFilterInfo.DSPinInfo pin;
		private volatile int format;

		CaptureDevice(DSFilterInfo info, DSFilterInfo.DSPinInfo pin) {
			this.info = info;
			this.pin = pin;
			format = pin.getPreferredFormat();
		}

		public String getPath() {
			return info.getPath();
		}

		/** 0 gives the capture pin; there is no preview pin (1). */
		public DSFilter.DSPin getDeviceOutput(int which) {
			if (which != 0) {
				return null;
			}
			DSMediaType mt = pin.getFormats()[format];
			return new DSFilter.DSPin(0, new DSMediaType(mt.size.width, mt.size.height, false));
		}

		public int getSelectedFormat(DSFilter.DSPin output) {
			return format;
		}

		public int getSupportedDialogs() {
			return 0x10;
		}

		/** Format control (16) lets the user pick a format; other dialogs throw. */
		public void showDialog(int dialog) {
			if (dialog != 0x10) {
				throw new DSJException("Dialog " + dialog + " is not supported", -1);
			}
			DSMediaType[] formats = pin.getFormats();
			String[] names = new String[formats.length];
			for (int i = 0; i < formats.length; i++) {
				names[i] = formats[i].getDisplayString();
			}
			Object choice = JOptionPane.showInputDialog(null, "Output format:", info.getName(),
					JOptionPane.PLAIN_MESSAGE, null, names, names[format]);
			int i = Arrays.asList(names).indexOf(choice);
			if (i >= 0 && i != format) {
				format = i;
				setSourceSize(formats[i].size);
			}
		}

		public boolean hasCrossBar() {
			return false;
		}

		public CrossBar getCrossBar() {
			return null;
		}

		public boolean hasTVTuner() {
			return false;
		}

		public TVTuner getTVTuner() {
			return null;
		}
	}

	/**
	 * Crossbar of a capture device; the test camera has none.
	 */
	public static class CrossBar {

		public DSFilterInfo[] getVideoInputs() {
			return new DSFilterInfo[0];
		}
	}

	/**
	 * TV tuner of a capture device; the test camera has none.
	 */
	public static class TVTuner {

		public int getMinChannel() {
			return 0;
		}

		public int getMaxChannel() {
			return 0;
		}
	}
}
