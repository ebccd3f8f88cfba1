/*
 * Checks the program's HTTP output over real loopback sockets. Each test saves the HTTP port, sets
 * a port of its own and toggles the server with startStopHttpNoThreaded. The same call starts and
 * stops the server, so the call in finally stops what the test started. Requests are raw GET lines
 * sent through get, and status and image then split the raw answer at the first CRLF and at the
 * blank line after the headers.
 */
package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import dordalix.gui.Settings;

/**
 * HTTP output: Start HTTP in the main window serves the live image on the HTTP port, scaled on
 * request; unknown paths give 404, and a port in use is tried again by Settings > OK.
 */
public class HttpOutputTest {

	@Test
	public void startServesTheLiveImageScaledOnRequest() throws Exception {
		Main main = Program.start();
		// Saved so the finally block can give the shared program its port back for the later
		// tests.
		int oldPort = main.setHldr.getHttp_port();
		int port = freePort();
		main.setHldr.setHttp_port(port);
		main.gui.startStopHttpNoThreaded();
		try {
			assertTrue(main.http_running);
			// Polls until the port accepts a connection before the first request is sent.
			assertTrue(Program.waitFor(() -> isOpen(port)));

			BufferedImage img = image(get(port, "/out.jpg"));
			// Without a query the served image keeps the camera image's own width and height.
			assertEquals(main.camMan.getBufferedImage_().getWidth(), img.getWidth());
			assertEquals(main.camMan.getBufferedImage_().getHeight(), img.getHeight());

			// The w and h query parameters set the output size, so the answer is 160x120 whatever
			// size the camera delivers.
			img = image(get(port, "/out.jpg?w=160&h=120"));
			assertEquals(160, img.getWidth());
			assertEquals(120, img.getHeight());
		} finally {
			main.gui.startStopHttpNoThreaded();
			main.setHldr.setHttp_port(oldPort);
		}
		assertFalse(main.http_running);
		assertTrue(Program.waitFor(() -> !isOpen(port)));
	}

	@Test
	public void unknownPathGives404AndPortInUseIsTriedAgainBySettingsOk() throws Exception {
		Main main = Program.start();
		int oldPort = main.setHldr.getHttp_port();
		Settings oldSet = main.gui.set;
		// A socket bound to port 0 gets a free port from the system and keeps it, so the server's
		// own bind on that port fails.
		ServerSocket taken = new ServerSocket(0);
		int port = taken.getLocalPort();
		main.setHldr.setHttp_port(port);
		main.gui.startStopHttpNoThreaded();
		try {
			// the server gives up on the port in use
			assertTrue(Program.waitFor(() -> !main.web.isAlive()));
			taken.close();
			assertFalse(isOpen(port));

			// Settings > OK with the port unchanged starts it again
			SwingUtilities.invokeAndWait(() -> {
				main.gui.showSettingsGUI();
				// The OK button is found by its label text anywhere in the settings window's
				// component tree, and doClick runs its handler on the event thread inside
				// invokeAndWait.
				button(main.gui.set, main.lang.getStr("|.SBTN0|")).doClick();
			});
			assertTrue(Program.waitFor(() -> isOpen(port)));
			assertTrue(status(get(port, "/out.jpg")).contains(" 200 "));

			assertTrue(status(get(port, "/nothing.html")).contains(" 404 "));
		} finally {
			// Closing a ServerSocket a second time does nothing, so this also covers an assertion
			// that failed before the first close.
			taken.close();
			main.gui.startStopHttpNoThreaded();
			main.setHldr.setHttp_port(oldPort);
			// Puts back the Settings reference that was held before the dialog was shown.
			main.gui.set = oldSet;
		}
	}

	/**
	 * Binds port 0 so the system picks a free port, then closes the socket so the server under
	 * test can bind that port.
	 */
	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * A connection that is accepted means something is listening on the port, and a refused one
	 * means nothing is.
	 */
	static boolean isOpen(int port) {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Sends GET path and returns the whole answer; the server closes the connection after it. */
	static byte[] get(int port, String path) throws IOException {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			s.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: localhost\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			return s.getInputStream().readAllBytes();
		}
	}

	static String status(byte[] answer) {
		String s = new String(answer, StandardCharsets.ISO_8859_1);
		// The status line runs up to the first CRLF, for example "HTTP/1.1 200 OK", which contains
		// " 200 ".
		return s.substring(0, s.indexOf("\r\n"));
	}

	static String body(byte[] answer) {
		String s = new String(answer, StandardCharsets.ISO_8859_1);
		return s.substring(s.indexOf("\r\n\r\n") + 4);
	}

	static BufferedImage image(byte[] answer) throws IOException {
		// ISO-8859-1 maps each byte to exactly one char, so the body string's length equals the
		// body's byte count, and that many bytes from the end of the answer are the JPEG.
		int start = body(answer).length();
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(
				Arrays.copyOfRange(answer, answer.length - start, answer.length)));
		assertTrue(img != null);
		return img;
	}

	/**
	 * Depth-first search through nested containers that returns the first button whose text
	 * matches, or null when there is none.
	 */
	private static JButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText()))
				return (JButton) child;
			if (child instanceof Container) {
				JButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
