/*
 * Drives each motion action end to end against servers that the test starts itself. Each test
 * follows the same order: it saves every SettingsHolder field, notes the size of the event list,
 * enables a single action and feeds MotionTest.startOnFrames 20 still frames before the moved
 * block. It then waits for the listed event and checks the action's output against that event's
 * date and time. In finally, MotionTest.stop runs before restoreSettings, so detection is off and
 * the added events are removed before the settings change back.
 */
package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * The motion actions, each driven by one motion event on the stand-in camera's frames through
 * MotionDetector as the Motion button starts it: image file and program, FTP upload, e-mail with
 * the JPEG attached, and the AVI video with the frames before the event, closed also when the
 * video action is turned off during the event.
 */
public class MotionActionsTest {

	@Test
	public void savesTheImageFileAndRunsTheProgram() throws Exception {
		Main main = Program.start();
		Map<Field, Object> saved = MotionTest.saveSettings(main);
		int before = main.motionEventList.size();
		File dir = Files.createTempDirectory("motion files").toFile();
		File script = new File(dir, "on motion.sh");
		// The script writes ran.txt into its working directory, which is why that file is looked
		// for in dir.
		Files.write(script.toPath(), "#!/bin/sh\necho ran > ran.txt\n".getBytes(StandardCharsets.US_ASCII));
		// The execute bit lets the script be started directly by its path.
		script.setExecutable(true);
		try {
			main.setHldr.setMotionFileAction(true);
			// {date} becomes a subfolder named by the event's date, and {tstamp} becomes its time
			// with ':' turned into '.', so a time of 12:34:56 gives a name starting
			// "motion_12.34.56_".
			main.setHldr.setMotionFileFile(dir + File.separator + "{date}" + File.separator + "motion_{tstamp}_{tstampMS}.jpg");
			main.setHldr.setMotionExeAction(true);
			main.setHldr.setMotionExeFile(script.getPath());
			MotionTest.startOnFrames(main, 20);
			MotionEvent me = MotionTest.waitForEvent(main, before);

			// named from the event's time; the program ran in its own folder
			File[] files = new File(dir, me.getDate()).listFiles();
			assertEquals(1, files.length);
			assertTrue(files[0].getName().startsWith("motion_" + me.getTime().replace(':', '.') + "_"));
			assertNotNull(ImageIO.read(files[0]));
			assertTrue(Program.waitFor(() -> new File(dir, "ran.txt").exists()));
			assertTrue(me.getActionString().contains("File saved to:"));
			assertTrue(me.getActionString().contains("Exe started:\n" + script.getPath()));
		} finally {
			MotionTest.stop(main, before);
			MotionTest.restoreSettings(main, saved);
		}
	}

	@Test
	public void uploadsTheImageToTheFtpServer() throws Exception {
		Main main = Program.start();
		Map<Field, Object> saved = MotionTest.saveSettings(main);
		int before = main.motionEventList.size();
		File home = Files.createTempDirectory("motion-ftp").toFile();
		// The cam folder must already exist under the user's home, because the FTP directory
		// setting points the upload there.
		new File(home, "cam").mkdir();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("localhost");
		listener.setPort(freePort());
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("watcher");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// Without WritePermission the FTP server would refuse the upload.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		try {
			main.setHldr.setMotionFtpAction(true);
			main.setHldr.setMotionFtpServer("localhost");
			// Reads back the free port that the listener was configured with, so the program
			// connects to this server.
			main.setHldr.setMotionFtpPort(listener.getPort());
			main.setHldr.setMotionFtpUser("watcher");
			main.setHldr.setMotionFtpPass("secret");
			main.setHldr.setMotionFtpDir("cam");
			MotionTest.startOnFrames(main, 20);
			MotionEvent me = MotionTest.waitForEvent(main, before);

			File[] files = new File(home, "cam").listFiles();
			assertEquals(1, files.length);
			// Uploaded names carry the date as well as the time, because the FTP directory has no
			// date subfolder.
			assertTrue(files[0].getName().startsWith("motion_" + me.getDate() + "_" + me.getTime().replace(':', '.') + "_"));
			assertNotNull(ImageIO.read(files[0]));
			assertTrue(me.getActionString().contains("File uploaded to Ftp."));
		} finally {
			MotionTest.stop(main, before);
			MotionTest.restoreSettings(main, saved);
			server.stop();
		}
	}

	@Test
	public void mailsTheImageThroughTheSmtpServer() throws Exception {
		Main main = Program.start();
		Map<Field, Object> saved = MotionTest.saveSettings(main);
		int before = main.motionEventList.size();
		GreenMail smtp = new GreenMail(new ServerSetup(freePort(), "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			main.setHldr.setMotionEmailAction(true);
			main.setHldr.setMotionEmailServer("localhost");
			main.setHldr.setMotionEmailServerPort(smtp.getSmtp().getPort());
			main.setHldr.setMotionEmailToAddr("owner@example.com");
			main.setHldr.setMotionEmailAttach(true);
			MotionTest.startOnFrames(main, 20);
			MotionEvent me = MotionTest.waitForEvent(main, before);

			// Waits up to 10 s for exactly one message, since the mail is sent after the event is
			// detected.
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("Motion detected!", mail.getSubject());
			assertEquals("owner@example.com", mail.getAllRecipients()[0].toString());
			MimeMultipart parts = (MimeMultipart) mail.getContent();
			// With the attach setting on, the message has a text part followed by the JPEG at
			// index 1.
			assertEquals(2, parts.getCount());
			assertTrue(parts.getBodyPart(1).isMimeType("image/jpeg"));
			assertNotNull(ImageIO.read(parts.getBodyPart(1).getInputStream()));
			assertTrue(me.getActionString().contains("E-mail sent to: owner@example.com"));
		} finally {
			MotionTest.stop(main, before);
			MotionTest.restoreSettings(main, saved);
			smtp.stop();
		}
	}

	@Test
	public void recordsTheVideoWithTheFramesBeforeTheEvent() throws Exception {
		Main main = Program.start();
		Map<Field, Object> saved = MotionTest.saveSettings(main);
		int before = main.motionEventList.size();
		File dir = Files.createTempDirectory("motion-video").toFile();
		try {
			main.setHldr.setMotionVideoAction(true);
			main.setHldr.setMotionVideoFolder(dir.getPath());
			MotionTest.startOnFrames(main, 20);
			MotionEvent me = MotionTest.waitForEvent(main, before);

			File[] files = new File(dir, me.getDate()).listFiles();
			assertEquals(1, files.length);
			assertTrue(files[0].getName().endsWith(".avi"));
			// the writer closes the file (and writes the frame count) once the event is over
			assertTrue(Program.waitFor(() -> aviTotalFrames(files[0]) > 10));
		} finally {
			MotionTest.stop(main, before);
			MotionTest.restoreSettings(main, saved);
		}
	}

	@Test
	public void videoTurnedOffDuringTheEventIsClosed() throws Exception {
		Main main = Program.start();
		Map<Field, Object> saved = MotionTest.saveSettings(main);
		int before = main.motionEventList.size();
		File dir = Files.createTempDirectory("motion-video-off").toFile();
		try {
			main.setHldr.setMotionVideoAction(true);
			main.setHldr.setMotionVideoFolder(dir.getPath());
			MotionTest.startOnFrames(main, 20);
			// A one-element array lets the polling lambda hand the file it found back out to the
			// test.
			File[] avi = new File[1];
			assertTrue(Program.waitFor(() -> {
				File[] days = dir.listFiles();
				// Only a single day folder holding a single file counts, so the poll ends once
				// recording has created the AVI.
				File[] files = days != null && days.length == 1 ? days[0].listFiles() : null;
				avi[0] = files != null && files.length == 1 ? files[0] : null;
				return avi[0] != null;
			}));
			// The event is still running, so the recorder is switched off in the middle of
			// writing.
			assertTrue(main.motionDetector.isMotionActive());
			// as the Actions tab stores an unticked Video box while the video is being written
			main.setHldr.setMotionVideoAction(false);
			main.motionDetector.startOrStopVideoRecorderThread();
			// A frame count above zero appears only in a file the writer has closed.
			assertTrue(Program.waitFor(() -> aviTotalFrames(avi[0]) > 0));
		} finally {
			MotionTest.stop(main, before);
			MotionTest.restoreSettings(main, saved);
		}
	}

	/** dwTotalFrames of the AVI main header: the fifth 32-bit field after the 'avih' chunk head. */
	static int aviTotalFrames(File avi) {
		try (RandomAccessFile f = new RandomAccessFile(avi, "r")) {
			// The main header sits near the start of the file, so reading at most the first 4096
			// bytes is enough, and fewer are read for a shorter file.
			byte[] head = new byte[Math.min(4096, (int) f.length())];
			f.readFully(head);
			// 8 skips the chunk's fourcc and size, and 16 skips four 32-bit header fields, so the
			// index lands on dwTotalFrames.
			int i = new String(head, StandardCharsets.ISO_8859_1).indexOf("avih") + 8 + 16;
			// Little-endian assembly, where the bytes 0x10 0x00 0x00 0x00 give 16.
			return (head[i] & 0xff) | (head[i + 1] & 0xff) << 8 | (head[i + 2] & 0xff) << 16 | (head[i + 3] & 0xff) << 24;
		} catch (Exception e) {
			// A file that is missing or still being written yields -1, which keeps the polled
			// frame-count conditions false.
			return -1;
		}
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
