/*
 * Runs the stream server on a free local port and talks to it over raw HTTP, using the request
 * helpers of HttpOutputTest and the dialog helpers of MovieTest and WindowsTest. Each test saves
 * the settings it changes, toggles the stream on with startStopStreamNoThreaded, and in its
 * finally block toggles it off and restores those settings. Modal dialogs raised by page designer
 * actions are handled by running the action with invokeLater in a FutureTask, answering each
 * message from the test thread, then waiting on the task.
 */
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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import dordalix.gui.PageDesigner;

/**
 * Stream output: Start Stream in the main window serves the JavaScript viewer page's requests
 * and the MJPEG stream, with users, the connection limit, the ban list and the viewer timeout;
 * the page designer copies a background image into the stream folder and previews the page.
 */
public class StreamOutputTest {

	@Test
	public void javaScriptViewerGetsFramesAndIsListed() throws Exception {
		Main main = Program.start();
		int oldPort = main.setHldr.getStream_CPort();
		String oldTitle = main.setHldr.getStreamPage_title();
		int port = freePort();
		main.setHldr.setStream_CPort(port);
		// The same call starts the stream here and stops it in the finally block.
		main.gui.startStopStreamNoThreaded();
		try {
			assertTrue(main.stream_running);
			assertTrue(Program.waitFor(() -> isOpen(port)));

			// the page, with a title as typed in the page designer
			main.setHldr.setStreamPage_title("Garden $1 \\ north");
			// $ and \ are special in Java regex replacement strings; the page must still show the
			// title exactly as typed.
			assertTrue(body(get(port, "/index.html")).contains("<title>Garden $1 \\ north</title>"));

			// a sound that is no longer listed: no answer, but the connection is closed
			main.setHldr.setStream_allowPlaySound(true);
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				// The timeout makes a server that neither answers nor closes fail the test instead
				// of blocking it; reading to the end shows the connection closed with no bytes
				// sent.
				s.setSoTimeout(10000);
				s.getOutputStream().write("GET /playsound?file=0 HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				assertEquals(0, s.getInputStream().readAllBytes().length);
			} finally {
				main.setHldr.setStream_allowPlaySound(false);
			}

			// Registers a viewer under id 0.25, which the frame request below then uses.
			assertEquals("ok", body(get(port, "/get?id=0.25")));
			assertTrue(main.viewers.contains(main.getViewer(0.25)));
			BufferedImage img = image(get(port, "/out.jpg?id=0.25&t=1"));
			assertEquals(main.camMan.getBufferedImage_().getWidth(), img.getWidth());
			assertEquals(main.camMan.getBufferedImage_().getHeight(), img.getHeight());
		} finally {
			main.gui.startStopStreamNoThreaded();
			main.setHldr.setStream_CPort(oldPort);
			main.setHldr.setStreamPage_title(oldTitle);
		}
		// Stopping the stream drops every viewer, zeroes the connection count and closes the port.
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
		// Adds a test user, removed in the finally block as the last entry.
		main.passHldr.addPass("viewer", "secret", main.passHldr.getMd5("salt"));
		main.setHldr.setUseStreamPassword(true);
		main.gui.startStopStreamNoThreaded();
		try {
			assertTrue(Program.waitFor(() -> isOpen(port)));

			// users are on: no credentials, no stream
			assertTrue(status(get(port, "/video.mjpg")).contains(" 401 "));
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				// Basic authorization sends user and password joined by a colon, Base64-encoded.
				s.getOutputStream().write(("GET /video.mjpg HTTP/1.1\r\nAuthorization: Basic "
						+ Base64.getEncoder().encodeToString("viewer:secret".getBytes()) + "\r\n\r\n")
						.getBytes(StandardCharsets.ISO_8859_1));
				InputStream in = s.getInputStream();
				assertTrue(line(in).contains(" 200 "));
				for (int part = 0; part < 2; part++) {
					int length = -1;
					// Reads one part's headers: blank lines before Content-Length is found, such
					// as the end of the response header, are skipped, and the loop stops at the
					// first blank line after it; the next length bytes are exactly one JPEG.
					for (String l = line(in); length == -1 || !l.isEmpty(); l = line(in)) {
						if (l.startsWith("Content-Length:"))
							length = Integer.parseInt(l.substring(15).trim());
					}
					BufferedImage img = ImageIO.read(new ByteArrayInputStream(in.readNBytes(length)));
					assertEquals(main.camMan.getBufferedImage_().getWidth(), img.getWidth());
				}
			}
			// The authorized MJPEG connection is now the only listed viewer.
			assertEquals(1, main.viewers.size());
			main.setHldr.setUseStreamPassword(false);

			// the MJPEG viewer takes the only place
			main.setHldr.setStream_maxcon(1);
			// With a limit of one, that MJPEG viewer, still listed until it times out, fills the
			// only place.
			assertEquals("2many", body(get(port, "/get?id=0.5")));
			main.setHldr.setStream_maxcon(oldMaxcon);

			main.banList.addBannedIP(ip);
			assertEquals("banned", body(get(port, "/get?id=0.5")));
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				s.setSoTimeout(10000);
				s.getOutputStream().write("GET /video.mjpg HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				InputStream in = s.getInputStream();
				String head = "";
				// Collects the header lines up to the blank line, to report them if the check
				// fails.
				for (String l = line(in); !l.isEmpty(); l = line(in)) {
					head += l + "\n";
				}
				assertTrue(head, head.contains("Content-Type: text/html"));
				assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("banned"));
			}
			main.banList.removeBannedIP(ip);

			// the closed MJPEG viewer times out and leaves the list
			for (long end = System.currentTimeMillis() + Viewer.TIMEOUT + 5000; !main.viewers.isEmpty()
					&& System.currentTimeMillis() < end;) {
				// Polls every 200 ms, for at most the viewer timeout plus five seconds.
				Thread.sleep(200);
			}
			assertTrue(main.viewers.isEmpty());
			assertEquals(0, main.stream.getCon());
		} finally {
			main.gui.startStopStreamNoThreaded();
			main.setHldr.setUseStreamPassword(false);
			// Removes the last user, which is the one added above.
			main.passHldr.delPass(main.passHldr.getNum() - 1);
			main.banList.removeBannedIP(ip);
			main.setHldr.setStream_maxcon(oldMaxcon);
			main.setHldr.setStream_type(oldType);
			main.setHldr.setStream_CPort(oldPort);
		}
		assertFalse(main.stream_running);
	}

	@Test
	public void pageDesignerKeepsTheFieldWhenTheCopyFailsAndReportsUnreadableSettings() throws Exception {
		Main main = Program.start();
		int oldPort = main.setHldr.getStream_CPort();
		File img = new File(main.base_path + "stream", "img");
		File kept = new File(main.base_path + "stream", "img.kept");
		File xml = new File(main.base_path + "dordalix_settings.xml");
		// Saved first, so the bytes kept here match the current settings and can be written back
		// at the end.
		main.setHldr.savetoXML(main.base_path);
		byte[] settings = Files.readAllBytes(xml.toPath());
		File picture = File.createTempFile("background", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
		PageDesigner[] designer = new PageDesigner[1];
		SwingUtilities.invokeAndWait(() -> {
			main.gui.showSettingsGUI();
			designer[0] = new PageDesigner(main.gui.set, main.lang.getStr("|.SOSTRPD0|"), true, main);
		});
		Field bgimg = PageDesigner.class.getDeclaredField("jTextField_bgimg");
		bgimg.setAccessible(true);
		String before = ((JTextField) bgimg.get(designer[0])).getText();
		// the img folder can't take the copy: a file stands in its place
		assertTrue(img.renameTo(kept) && img.createNewFile());
		try {
			// Browse... a picture outside the stream folder, Yes to the copy, OK to its error
			FutureTask<Void> browse = new FutureTask<Void>(() -> designer[0].jButton_browseimg_actionPerformed(null), null);
			// The action opens a modal chooser, so it runs later on the event thread; get below
			// waits for it to return and rethrows anything it threw.
			SwingUtilities.invokeLater(browse);
			JFileChooser chooser = WindowsTest.find(WindowsTest.dialog(main.lang.getStr("|.SOFFIMG4|")), JFileChooser.class).get(0);
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(picture);
				chooser.approveSelection();
			});
			JOptionPane copy = MovieTest.optionPane(main.lang.getStr("|.SOSTRPDDIA2|"));
			SwingUtilities.invokeAndWait(() -> copy.setValue(JOptionPane.YES_OPTION));
			JOptionPane error = MovieTest.optionPane(main.lang.getStr("|.POPER0|"));
			assertEquals(main.lang.getStr("|.SOSTRPDDIA6|"), error.getMessage());
			SwingUtilities.invokeAndWait(() -> error.setValue(JOptionPane.OK_OPTION));
			browse.get(10, TimeUnit.SECONDS);
			assertEquals(before, ((JTextField) bgimg.get(designer[0])).getText());

			// Preview with a settings file that can't be read: an error, and no page
			main.setHldr.setStream_CPort(freePort());
			main.gui.startStopStreamNoThreaded();
			Files.write(xml.toPath(), "not settings".getBytes());
			FutureTask<Void> preview = new FutureTask<Void>(() -> designer[0].jButton_preview_actionPerformed(null), null);
			SwingUtilities.invokeLater(preview);
			JOptionPane unread = MovieTest.optionPane(main.lang.getStr("|.POPER0|"));
			assertTrue(unread.getMessage().toString().contains("dordalix_settings.xml"));
			SwingUtilities.invokeAndWait(() -> unread.setValue(JOptionPane.OK_OPTION));
			preview.get(10, TimeUnit.SECONDS);
		} finally {
			// The placeholder file is deleted first so the kept folder can be renamed back to img.
			img.delete();
			kept.renameTo(img);
			Files.write(xml.toPath(), settings);
			if (main.stream_running)
				main.gui.startStopStreamNoThreaded();
			main.setHldr.setStream_CPort(oldPort);
			// The designer is closed through its Cancel handler on the event thread.
			SwingUtilities.invokeAndWait(() -> designer[0].jButton_cancel_actionPerformed(null));
			picture.delete();
		}
	}

	/**
	 * Reads one line byte by byte, dropping carriage returns and mapping each byte to the char of
	 * the same value; end of stream throws, so the header loops above cannot spin on a closed
	 * socket.
	 */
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
