package dordalix;

import static dordalix.HttpOutputTest.body;
import static dordalix.HttpOutputTest.freePort;
import static dordalix.HttpOutputTest.get;
import static dordalix.HttpOutputTest.image;
import static dordalix.HttpOutputTest.isOpen;
import static dordalix.HttpOutputTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Stream output: Start Stream in the main window serves the JavaScript viewer page's requests
 * and the MJPEG stream, with users, the connection limit, the ban list and the viewer timeout.
 */
public class StreamOutputTest {

	@Test
	public void javaScriptViewerGetsFramesAndIsListed() throws Exception {
		Main main = Program.start();
		int oldPort = main.setHldr.getStream_CPort();
		int port = freePort();
		main.setHldr.setStream_CPort(port);
		main.gui.startStopStreamNoThreaded();
		try {
			assertTrue(main.stream_running);
			assertTrue(Program.waitFor(() -> isOpen(port)));

			assertEquals("ok", body(get(port, "/get?id=0.25")));
			assertTrue(main.viewers.contains(main.getViewer(0.25)));
			BufferedImage img = image(get(port, "/out.jpg?id=0.25&t=1"));
			assertEquals(main.camMan.getBufferedImage_().getWidth(), img.getWidth());
			assertEquals(main.camMan.getBufferedImage_().getHeight(), img.getHeight());
		} finally {
			main.gui.startStopStreamNoThreaded();
			main.setHldr.setStream_CPort(oldPort);
		}
		assertTrue(main.viewers.isEmpty());
		assertEquals(0, main.stream.getCon());
		assertTrue(Program.waitFor(() -> !isOpen(port)));
	}

	@Test
	public void mjpegUsersLimitBanAndTimeout() throws Exception {
		Main main = Program.start();
		int oldPort = main.setHldr.getStream_CPort();
		int oldType = main.setHldr.getStream_type();
		int oldMaxcon = main.setHldr.getStream_maxcon();
		int port = freePort();
		String ip = InetAddress.getLoopbackAddress().getHostAddress();
		main.setHldr.setStream_CPort(port);
		main.setHldr.setStream_type(3);
		main.passHldr.addPass("viewer", "secret", main.passHldr.getMd5("salt"));
		main.setHldr.setUseStreamPassword(true);
		main.gui.startStopStreamNoThreaded();
		try {
			assertTrue(Program.waitFor(() -> isOpen(port)));

			// users are on: no credentials, no stream
			assertTrue(status(get(port, "/video.mjpg")).contains(" 401 "));
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				s.getOutputStream().write(("GET /video.mjpg HTTP/1.1\r\nAuthorization: Basic "
						+ Base64.getEncoder().encodeToString("viewer:secret".getBytes()) + "\r\n\r\n")
						.getBytes(StandardCharsets.ISO_8859_1));
				InputStream in = s.getInputStream();
				assertTrue(line(in).contains(" 200 "));
				for (int part = 0; part < 2; part++) {
					int length = -1;
					for (String l = line(in); length == -1 || !l.isEmpty(); l = line(in)) {
						if (l.startsWith("Content-Length:"))
							length = Integer.parseInt(l.substring(15).trim());
					}
					BufferedImage img = ImageIO.read(new ByteArrayInputStream(in.readNBytes(length)));
					assertEquals(main.camMan.getBufferedImage_().getWidth(), img.getWidth());
				}
			}
			assertEquals(1, main.viewers.size());
			main.setHldr.setUseStreamPassword(false);

			// the MJPEG viewer takes the only place
			main.setHldr.setStream_maxcon(1);
			assertEquals("2many", body(get(port, "/get?id=0.5")));
			main.setHldr.setStream_maxcon(oldMaxcon);

			main.banList.addBannedIP(ip);
			assertEquals("banned", body(get(port, "/get?id=0.5")));
			main.banList.removeBannedIP(ip);

			// the closed MJPEG viewer times out and leaves the list
			for (long end = System.currentTimeMillis() + Viewer.TIMEOUT + 5000; !main.viewers.isEmpty()
					&& System.currentTimeMillis() < end;) {
				Thread.sleep(200);
			}
			assertTrue(main.viewers.isEmpty());
			assertEquals(0, main.stream.getCon());
		} finally {
			main.gui.startStopStreamNoThreaded();
			main.setHldr.setUseStreamPassword(false);
			main.passHldr.delPass(main.passHldr.getNum() - 1);
			main.banList.removeBannedIP(ip);
			main.setHldr.setStream_maxcon(oldMaxcon);
			main.setHldr.setStream_type(oldType);
			main.setHldr.setStream_CPort(oldPort);
		}
		assertFalse(main.stream_running);
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder s = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c == -1)
				throw new IOException("end of stream");
			if (c != '\r')
				s.append((char) c);
		}
		return s.toString();
	}
}
