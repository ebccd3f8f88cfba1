// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj.src;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import de.humatic.dsj.DSFiltergraph;
import de.humatic.dsj.DSJException;

/**
 * An MJPEG network camera: reads a multipart JPEG stream over HTTP (parts found by their
 * Content-Length, else by the boundary, else by the JPEG end marker) and serves each decoded
 * image as its graph's frame.
 */
public class MJPGNetworkSource extends NetworkSource {

	private static volatile int connectionTimeout = 15000;

	private final String url;
	private final String user;
	private final String password;
	private final PropertyChangeListener listener;

	public MJPGNetworkSource(String url, PropertyChangeListener listener) {
		this(url, null, null, listener);
	}

	/** Sends HTTP Basic authorization with the user and password. */
	public MJPGNetworkSource(String url, String user, String password, PropertyChangeListener listener) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.listener = listener;
	}

	/** Time allowed to connect and get the first image, and the longest silence of a stream. */
	public static void setConnectionTimeout(int millis) {
		connectionTimeout = millis;
	}

	/**
	 * Connects and blocks until the first image is decoded, then fires event 5. Throws
	 * DSJException when that fails within the connection timeout.
	 */
	public DSFiltergraph createGraph(int flags) {
		MJPGGraph graph = new MJPGGraph(flags);
		try {
			graph.connect();
		} catch (Exception e) {
			graph.dispose();
			throw new DSJException("Could not get an image from " + url + ": " + e, -1);
		}
		return graph;
	}

	/**
	 * Graph of one stream. A reader thread publishes the images while playing; when the stream
	 * ends or goes silent it fires event 12 with -5000.
	 */
	private class MJPGGraph extends DSFiltergraph {

		private volatile InputStream in;
		private String boundary;

		MJPGGraph(int flags) {
			super(flags, listener, url);
		}

		void connect() throws IOException {
			long deadline = System.currentTimeMillis() + connectionTimeout;
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(connectionTimeout);
			if (user != null) {
				conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
						(user + ":" + password).getBytes(StandardCharsets.UTF_8)));
			}
			in = new BufferedInputStream(conn.getInputStream());
			String type = conn.getContentType();
			int b = type == null ? -1 : type.toLowerCase().indexOf("boundary=");
			if (b >= 0) {
				boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
			}
			BufferedImage img = null;
			while (img == null) {
				if (System.currentTimeMillis() > deadline) {
					throw new IOException("no image within " + connectionTimeout + " ms");
				}
				img = readImage();
			}
			setFrame(img);
			Thread reader = new Thread(() -> {
				try {
					while (getActive()) {
						BufferedImage next = readImage();
						if (next != null && playing) {
							setFrame(next);
						}
					}
				} catch (Exception e) {
					if (getActive()) {
						System.out.println("MJPEG stream lost: " + e);
						fire(GRAPH_ERROR, Integer.valueOf(DEVICE_LOST));
					}
				}
			}, "dsj MJPEG reader");
			reader.setDaemon(true);
			reader.start();
		}

		public void dispose() {
			super.dispose();
			try {
				in.close();
			} catch (Exception e) {
				// not connected, or closed already
			}
		}

		/** Reads one part; returns its image, or null when it does not decode. */
		private BufferedImage readImage() throws IOException {
			int length = -1;
			boolean headers = false;
			while (true) {
				String line = readLine();
				if (line.isEmpty()) {
					if (headers) {
						break;
					}
				} else if (!line.startsWith("--")) {
					headers = true;
					int c = line.indexOf(':');
					if (c > 0 && line.substring(0, c).trim().equalsIgnoreCase("Content-Length")) {
						length = Integer.parseInt(line.substring(c + 1).trim());
					}
				}
			}
			byte[] data;
			if (length >= 0) {
				data = in.readNBytes(length);
				if (data.length < length) {
					throw new EOFException();
				}
			} else {
				data = boundary != null ? readUntil("--" + boundary, true) : readUntil("\u00ff\u00d9", false);
			}
			try {
				return ImageIO.read(new ByteArrayInputStream(data));
			} catch (Exception e) {
				return null;
			}
		}

		private String readLine() throws IOException {
			StringBuilder line = new StringBuilder();
			for (int c = in.read(); c != '\n'; c = in.read()) {
				if (c < 0) {
					throw new EOFException();
				}
				if (line.length() > 1024) {
					throw new IOException("not a multipart stream");
				}
				if (c != '\r') {
					line.append((char) c);
				}
			}
			return line.toString();
		}

		/** Reads up to and including the marker, then cuts the marker off if asked. */
		private byte[] readUntil(String marker, boolean cut) throws IOException {
			byte[] m = marker.getBytes(StandardCharsets.ISO_8859_1);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int matched = 0;
			while (matched < m.length) {
				int c = in.read();
				if (c < 0) {
					throw new EOFException();
				}
				data.write(c);
				matched = c == (m[matched] & 0xff) ? matched + 1 : c == (m[0] & 0xff) ? 1 : 0;
			}
			byte[] bytes = data.toByteArray();
			return cut ? Arrays.copyOf(bytes, bytes.length - m.length) : bytes;
		}
	}
}
