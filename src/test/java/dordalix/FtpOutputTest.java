/*
 * Drives the FTP output through the main window's start/stop toggle against an in-process Apache
 * FtpServer with one test user whose home is a temporary folder. setUp saves the FTP settings,
 * starts the server and points the settings at it; tearDown stops any running output, waits for
 * its thread to end and then restores the saved values. A logging ftplet records every command
 * line, which the tests check for upload order and counts, and it can hold STOR commands on a
 * latch so that a test can act while an upload is in progress.
 */
package dordalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dordalix.gui.PassPrompt;

/**
 * The FTP output as the user starts it from the main window (MainGui.startStopFtpNoThreaded),
 * against an Apache FtpServer on a free loopback port.
 */
public class FtpOutputTest {

	private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

	private Main main;
	private SettingsHolder s;
	private Object[] saved;
	private FtpServer server;
	private File home;
	/** The commands the server received, e.g. "STOR cam.jpg.tmp". */
	private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	/** While set, the server holds every STOR until it counts down. */
	private volatile CountDownLatch holdStor;

	@Before
	public void setUp() throws Exception {
		main = Program.start();
		s = main.setHldr;
		// Saved in the same order that tearDown casts and restores them; both lists must change
		// together.
		saved = new Object[] { s.getFtp_adr(), s.getFtp_port(), s.getFtp_user(), s.getFtp_pass(), s.getFtp_dir(),
				s.getFtp_fileName(), s.getFtp_fileType(), s.getFtp_int(), s.getFtp_retry(), s.isFtp_uploadTmpFileAndRename() };
		home = Files.createTempDirectory("ftphome").toFile();
		int port = freePort();
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress(HOST);
		lf.setPort(port);
		sf.addListener("default", lf.createListener());
		BaseUser user = new BaseUser();
		user.setName("cam");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// Write permission lets the user store, rename and overwrite files in its home.
		user.setAuthorities(Arrays.asList(new WritePermission()));
		sf.getUserManager().save(user);
		sf.getFtplets().put("log", new DefaultFtplet() {
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException {
				commands.add(request.getRequestLine());
				// The volatile field is read once, so a test that clears it between the check and
				// the await cannot cause a null.
				CountDownLatch hold = holdStor;
				if (hold != null && "STOR".equals(request.getCommand())) {
					try {
						// Blocks the server's session thread, so the client's upload stays in
						// progress until the test counts down.
						hold.await();
					} catch (InterruptedException e) {
						throw new FtpException(e);
					}
				}
				return FtpletResult.DEFAULT;
			}
		});
		server = sf.createServer();
		server.start();

		s.setFtp_adr(HOST);
		s.setFtp_port(port);
		s.setFtp_user("cam");
		s.setFtp_pass("secret");
		s.setFtp_dir("");
		s.setFtp_fileType("jpg");
		s.setFtp_int(1000);
		// Retry off, so a failed login or connection ends the output instead of trying again.
		s.setFtp_retry(false);
		s.setFtp_uploadTmpFileAndRename(true);
	}

	@After
	public void tearDown() throws Exception {
		// Any button text other than the start label means an output is still running, so it is
		// toggled off.
		if (!main.gui.jButton_Ftp.getText().equals(main.lang.getStr("|.MAINW6|")))
			main.gui.startStopFtpNoThreaded();
		// The output thread must be gone before the server stops, or it could log a failure into
		// the next test.
		assertTrue(Program.waitFor(() -> !main.hasThread("ftp")));
		server.stop();
		s.setFtp_adr((String) saved[0]);
		s.setFtp_port((Integer) saved[1]);
		s.setFtp_user((String) saved[2]);
		s.setFtp_pass((String) saved[3]);
		s.setFtp_dir((String) saved[4]);
		s.setFtp_fileName((String) saved[5]);
		s.setFtp_fileType((String) saved[6]);
		s.setFtp_int((Long) saved[7]);
		s.setFtp_retry((Boolean) saved[8]);
		s.setFtp_uploadTmpFileAndRename((Boolean) saved[9]);
	}

	@Test
	public void uploadsJpegThroughTmpFileAndRename() throws Exception {
		s.setFtp_fileName("cam.jpg");
		main.gui.startStopFtpNoThreaded();
		File out = new File(home, "cam.jpg");
		assertTrue(Program.waitFor(() -> out.length() > 0));
		byte[] b = Files.readAllBytes(out.toPath());
		// A JPEG begins with FF D8 and ends with FF D9, so an upload cut short fails the second
		// check.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(b, 2));
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD9 }, Arrays.copyOfRange(b, b.length - 2, b.length));
		int stor = commands.indexOf("STOR cam.jpg.tmp");
		// The message prints the whole command log if the temporary upload is missing.
		assertTrue(commands.toString(), stor >= 0);
		assertEquals("RNFR cam.jpg.tmp", commands.get(stor + 1));
		assertEquals("RNTO cam.jpg", commands.get(stor + 2));
		assertFalse(new File(home, "cam.jpg.tmp").exists());
	}

	@Test
	public void rotatesNumberedFilesOnServer() throws Exception {
		s.setFtp_fileName("cam{3}.jpg");
		s.setFtp_uploadTmpFileAndRename(false);
		main.gui.startStopFtpNoThreaded();
		// After four uploads: the newest is cam0, older ones moved to cam1 and cam2, the oldest dropped.
		assertTrue(Program.waitFor(() -> count("STOR cam0.jpg") >= 4));
		main.gui.startStopFtpNoThreaded();
		assertTrue(Program.waitFor(() -> !main.hasThread("ftp")));
		// Sorted because File.list gives no guaranteed order.
		assertEquals(Arrays.asList("cam0.jpg", "cam1.jpg", "cam2.jpg"), Arrays.asList(home.list()).stream().sorted().toList());
	}

	@Test
	public void stopAndStartDuringAnUploadLeavesOneRunningOutput() throws Exception {
		s.setFtp_fileName("cam.jpg");
		s.setFtp_uploadTmpFileAndRename(false);
		// Holds the first STOR, so the stop and start below land while that upload is blocked on
		// the server.
		holdStor = new CountDownLatch(1);
		main.gui.startStopFtpNoThreaded();
		assertTrue(Program.waitFor(() -> count("STOR cam.jpg") == 1));
		// The FTP output is the first entry in outputThreads because it is the only output this
		// test starts.
		FtpOutputThread first = (FtpOutputThread) main.outputThreads.firstElement();
		main.gui.startStopFtpNoThreaded();
		main.gui.startStopFtpNoThreaded();
		CountDownLatch hold = holdStor;
		// Cleared before the countdown, so later STOR commands pass straight through.
		holdStor = null;
		hold.countDown();
		// the first one ends after its upload; the second goes on, and the window still shows it
		assertTrue(Program.waitFor(() -> !first.isAlive()));
		// Exactly one FTP thread remains: the restarted one, not a second copy.
		assertEquals(1, main.outputThreads.stream().filter(t -> "ftp".equals(t.getType())).count());
		int uploads = count("STOR cam.jpg");
		// Needs at least two more uploads, which shows the second output keeps running after the
		// first has ended.
		assertTrue(Program.waitFor(() -> count("STOR cam.jpg") > uploads + 1));
		assertEquals(main.lang.getStr("|.MAINW7|"), main.gui.jButton_Ftp.getText());
		assertTrue(main.ftp_running);
	}

	@Test
	public void stopsOnWrongPasswordCancelledAndOnServerDown() throws Exception {
		// Wrong password, retry off: PassPrompt asks once; Cancel stops the output.
		s.setFtp_fileName("cam.jpg");
		s.setFtp_pass("wrong");
		main.gui.startStopFtpNoThreaded();
		JDialog prompt = waitForDialog(main.lang.getStr("|.PSSP0|"));
		assertTrue(prompt instanceof PassPrompt);
		click(prompt, main.lang.getStr("|.SBTN1|"));
		assertTrue(Program.waitFor(() -> !main.hasThread("ftp")));
		// One PASS with the wrong password shows the prompt was answered by Cancel without another
		// login attempt.
		assertEquals(1, count("PASS wrong"));
		assertStopped();

		// Server not listening, retry off: an error dialog, then the output stops.
		server.stop();
		main.gui.startStopFtpNoThreaded();
		JDialog error = waitForDialog(main.lang.getStr("|.POPER0|"));
		// JOptionPane's OK label comes from the look and feel, so it is read from UIManager rather
		// than the language file.
		click(error, UIManager.getString("OptionPane.okButtonText"));
		assertTrue(Program.waitFor(() -> !main.hasThread("ftp")));
		assertStopped();
	}

	private void assertStopped() {
		assertEquals(main.lang.getStr("|.MAINW6|"), main.gui.jButton_Ftp.getText());
		assertFalse(main.gui.jM_F_Ftp.isSelected());
		// Compared by identity, since the offline icon is the one shared object in MainGui.
		assertTrue(main.gui.icon_Ftp.getIcon() == main.gui.offline);
	}

	private int count(String command) {
		// Copying the list calls its synchronized toArray, giving a snapshot that server threads
		// cannot change during the count.
		return Collections.frequency(new ArrayList<String>(commands), command);
	}

	/** Waits for a showing dialog with this title: the program opens it from the FTP thread. */
	private static JDialog waitForDialog(String title) throws InterruptedException {
		// Collected into a list because the lambda cannot assign to a local variable.
		List<JDialog> found = new ArrayList<JDialog>();
		assertTrue(title, Program.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					found.add((JDialog) w);
			return !found.isEmpty();
		}));
		// The first matching dialog is returned when several are showing.
		return found.get(0);
	}

	private static void click(Container c, String text) throws Exception {
		AbstractButton b = find(c, text);
		// The click runs on the event thread and the test waits for its listeners to finish.
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/**
	 * Searches the component tree depth first and returns the first button with that text, or null
	 * if none has it.
	 */
	private static AbstractButton find(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = find((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system choose a free port; the socket is closed at once so the server
		// can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
