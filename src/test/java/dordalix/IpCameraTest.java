package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * IP camera: device 0 reads an MJPEG stream over HTTP and its frames become the camera's images;
 * a URL that does not answer fails within the connection timeout.
 */
public class IpCameraTest {

	@Test
	public void ipCameraDeliversTheServedFrames() throws Exception {
		Main main = Program.start();
		// two frames that differ in one corner, as a live camera's frames differ
		byte[][] frames = { frame(false), frame(true) };

		// a small MJPEG camera on loopback that sends the frames until the client leaves
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The handler only returns when the client leaves, so every exchange needs its own thread.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/video.mjpg", ex -> {
			ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=cam");
			// A length of 0 sends a body of unknown length that lasts as long as the stream.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				// The loop has no end condition; it ends when a write throws after the client
				// disconnects or the server stops.
				for (int i = 0;; i++) {
					// Frames alternate so that consecutive frames differ.
					byte[] bytes = frames[i % 2];
					out.write(("--cam\r\nContent-Type: image/jpeg\r\nContent-Length: " + bytes.length
							+ "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
					out.write(bytes);
					out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
					// This gives about 10 frames per second.
					Thread.sleep(100);
				}
			} catch (Exception e) {
				// the camera was closed
			}
		});
		server.start();
		String oldUrl = main.setHldr.getIpCameraUrl();
		main.setHldr.setIpCameraUrl("http://localhost:" + server.getAddress().getPort() + "/video.mjpg");
		try {
			// Device 0 is the IP camera, which reads the URL set above.
			main.camMan.initCam(0, 0, 0);
			BufferedImage img = main.camMan.getBufferedImage_();
			// These are the served frame's dimensions, 200x150.
			assertEquals(200, img.getWidth());
			assertEquals(150, img.getHeight());
			int[] rgb = rgb(img);
			// Both sides decode the same JPEG bytes with ImageIO. Which frame is current depends
			// on timing, so either one is accepted.
			assertTrue(Arrays.equals(rgb(ImageIO.read(new ByteArrayInputStream(frames[0]))), rgb)
					|| Arrays.equals(rgb(ImageIO.read(new ByteArrayInputStream(frames[1]))), rgb));
		} finally {
			restoreTestCamera(main, oldUrl);
			// stop(0) closes the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	/**
	 * The JUnit timeout ends the test if initCam hangs instead of failing.
	 */
	@Test(timeout = 30000)
	public void urlThatDoesNotAnswerFailsWithinTheTimeout() throws Exception {
		Main main = Program.start();
		String oldUrl = main.setHldr.getIpCameraUrl();
		// connections are taken by the system but never answered
		try (ServerSocket silent = new ServerSocket(0)) {
			main.setHldr.setIpCameraUrl("http://localhost:" + silent.getLocalPort() + "/video.mjpg");
			// The elapsed time covers only the failing initCam call.
			long start = System.currentTimeMillis();
			try {
				main.camMan.initCam(0, 0, 0);
				fail("connected to a silent server");
			} catch (Exception e) {
				// CamManager allows 15 s
				assertTrue(System.currentTimeMillis() - start < 20000);
			}
		} finally {
			restoreTestCamera(main, oldUrl);
		}
	}

	/** A 200x150 JPEG, red on the left and blue on the right, with a white corner if marked. */
	private static byte[] frame(boolean mark) throws IOException {
		BufferedImage frame = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics g = frame.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 100, 150);
		g.setColor(Color.BLUE);
		g.fillRect(100, 0, 100, 150);
		if (mark) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 16, 16);
		}
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(frame, "jpeg", jpeg);
		return jpeg.toByteArray();
	}

	private static int[] rgb(BufferedImage img) {
		// The scan size equals the width, so the array holds the rows in order, width*height ints.
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}

	/** Back to the Test Camera, as the program's IP camera menu leaves it. */
	private static void restoreTestCamera(Main main, String url) {
		main.setHldr.setIpCameraUrl(url);
		// Device 1 is the Test Camera.
		main.gui.doChangeDevice(main.gui, 1, 0);
		main.gui.jMenu_Settings.setEnabled(true);
	}
}
