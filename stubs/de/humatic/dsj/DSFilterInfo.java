// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj;

import java.io.File;

/**
 * Describes a device (or a Windows Media profile): its name, path and output pins.
 */
public class DSFilterInfo {

	private final String name;
	private final String path;
	DSPinInfo[] pins;

	public DSFilterInfo(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/** The output pins, or null when the entry has none. */
	public DSPinInfo[] getDownstreamPins() {
		return pins;
	}

	/** The test camera has no crossbar. */
	public CrossBarInfo getCrossBarInfo() {
		return null;
	}

	/** The entry passed for "no audio". */
	public static DSFilterInfo doNotRender() {
		return new DSFilterInfo("do not render", null);
	}

	public static DSFilterInfo filterInfoForProfile(File profile) {
		return new DSFilterInfo(profile.getName(), profile.getPath());
	}

	/**
	 * An output pin of a device with its formats and the format a new graph will use.
	 */
	public static class DSPinInfo {

		private final String name;
		private final DSMediaType[] formats;
		private volatile int preferredFormat;

		DSPinInfo(String name, DSMediaType[] formats) {
			this.name = name;
			this.formats = formats;
		}

		public String getName() {
			return name;
		}

		public DSMediaType[] getFormats() {
			return formats;
		}

		public int getPreferredFormat() {
			return preferredFormat;
		}

		/** Indexes outside the format list are ignored. */
		public void setPreferredFormat(int format) {
			if (format >= 0 && format < formats.length) {
				preferredFormat = format;
			}
		}
	}

	/**
	 * Crossbar description of a device.
	 */
	public static class CrossBarInfo {

		public String[] getCrossBarOutputs() {
			return new String[0];
		}
	}
}
