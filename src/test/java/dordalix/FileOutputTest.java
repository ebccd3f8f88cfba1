package dordalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The file output as the user starts and stops it from the main window
 * (MainGui.startStopFileNoThreaded), writing into a temporary folder.
 */
public class FileOutputTest {

	private Main main;
	private SettingsHolder s;
	private Object[] saved;
	private File dir;

	@Before
	public void setUp() throws Exception {
		main = Program.start();
		s = main.setHldr;
		// Saved so tearDown can restore the shared settings after each test.
		saved = new Object[] { s.getFile_path(), s.getFile_fileType(), s.getFile_int(), s.getOffimg_file() };
		dir = Files.createTempDirectory("fileout").toFile();
	}

	@After
	public void tearDown() throws Exception {
		// The call toggles, so it is made only when a test left the output running.
		if (main.file_running)
			main.gui.startStopFileNoThreaded();
		// Waits for the thread to end before restoring the paths it may still read.
		assertTrue(Program.waitFor(() -> !main.hasThread("file")));
		s.setFile_path((String) saved[0]);
		s.setFile_fileType((String) saved[1]);
		s.setFile_int((Long) saved[2]);
		s.setOffimg_file((Boolean) saved[3]);
	}

	@Test
	public void writesNamedImagesAndTheOfflineImageOnStop() throws Exception {
		// {dateY} becomes the current year, as the expected name below shows. The sub folder does
		// not exist yet, so the output has to create it.
		s.setFile_path(dir + "/sub/cam_{dateY}.png");
		s.setFile_fileType("png");
		s.setFile_int(200);
		s.setOffimg_file(true);
		main.gui.startStopFileNoThreaded();
		File out = new File(dir, "sub/cam_" + Calendar.getInstance().get(Calendar.YEAR) + ".png");
		assertTrue(Program.waitFor(() -> out.length() > 0));
		assertTrue(main.file_running);
		assertEquals(main.lang.getStr("|.MAINW7|"), main.gui.jButton_File.getText());
		assertTrue(main.gui.jM_F_File.isSelected());
		assertTrue(main.trayIcon.file.getCheck());
		// Taken while the output runs, so it can be joined after the stop.
		Thread t = (Thread) main.getThread("file");
		// read while the output may be rewriting it
		assertTrue(Program.waitFor(() -> "png".equals(formatOf(out))));

		main.gui.startStopFileNoThreaded();
		t.join(5000);
		assertFalse(t.isAlive());
		assertFalse(main.file_running);
		assertEquals(main.lang.getStr("|.MAINW6|"), main.gui.jButton_File.getText());
		assertFalse(main.gui.jM_F_File.isSelected());
		assertFalse(main.trayIcon.file.getCheck());
		// On stop the offline image is written over the last frame, byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(s.getOffimg_img()).toPath()), Files.readAllBytes(out.toPath()));
	}

	@Test
	public void numbersFilesAndStopsOnAnUnwritableFolder() throws Exception {
		// One image per run (long interval). {3}: ring_2 is dropped, the others move up one.
		s.setFile_int(60000);
		s.setFile_path(dir + "/ring_{3}.jpg");
		for (int i = 0; i < 3; i++)
			Files.writeString(new File(dir, "ring_" + i + ".jpg").toPath(), "old" + i);
		// Longer than the four bytes of "old0", so the new image has replaced the moved file.
		runOnce(() -> new File(dir, "ring_0.jpg").length() > 4);
		// Still three files: {3} keeps three slots, and the oldest was dropped.
		assertEquals(Arrays.asList("ring_0.jpg", "ring_1.jpg", "ring_2.jpg"), Arrays.asList(dir.list()).stream().sorted().toList());
		assertEquals("old0", Files.readString(new File(dir, "ring_1.jpg").toPath()));
		assertEquals("old1", Files.readString(new File(dir, "ring_2.jpg").toPath()));
		assertEquals("JPEG", formatOf(new File(dir, "ring_0.jpg")));

		// {num3}: the first free number, three digits; no offline image for numbered names.
		s.setFile_path(dir + "/num_{num3}.jpg");
		s.setOffimg_file(true);
		// Empty files still count as taken numbers.
		Files.writeString(new File(dir, "num_000.jpg").toPath(), "");
		Files.writeString(new File(dir, "num_001.jpg").toPath(), "");
		runOnce(() -> new File(dir, "num_002.jpg").exists());
		assertEquals("JPEG", formatOf(new File(dir, "num_002.jpg")));
		// One image per run, and no offline image written under a further number.
		assertFalse(new File(dir, "num_003.jpg").exists());

		// A folder that is a file: red console line, the output stops itself and the GUI is reset.
		Files.writeString(new File(dir, "blocker").toPath(), "");
		// blocker is a plain file, so the folder for cam.jpg cannot be created.
		s.setFile_path(dir + "/blocker/cam.jpg");
		main.gui.startStopFileNoThreaded();
		assertTrue(Program.waitFor(() -> !main.file_running));
		assertFalse(main.hasThread("file"));
		assertEquals(main.lang.getStr("|.MAINW6|"), main.gui.jButton_File.getText());
		assertFalse(main.gui.jM_F_File.isSelected());
		assertFalse(main.trayIcon.file.getCheck());
		// The error line contains the path; its colour is read from the console pane.
		assertTrue(Program.waitFor(() -> Color.RED.equals(consoleColour(dir + "/blocker/cam.jpg"))));
	}

	/** Starts the output, waits until its first image is being written, stops it and waits for the end. */
	private void runOnce(BooleanSupplier writing) throws Exception {
		// The thread is looked up right after the start, so that runOnce can join it.
		main.gui.startStopFileNoThreaded();
		Thread t = (Thread) main.getThread("file");
		assertTrue(Program.waitFor(writing));
		main.gui.startStopFileNoThreaded();
		t.join(5000);
	}

	/** The image format read from the file's header, or null. */
	private static String formatOf(File f) {
		try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
			// next() throws when no reader knows the header. That is caught, and null is returned.
			return ImageIO.getImageReaders(in).next().getFormatName();
		} catch (Exception e) {
			return null;
		}
	}

	/** The colour of the last console line that holds text, or null. */
	private Color consoleColour(String text) {
		// This relies on the console component being a scroll pane around a text pane.
		JTextPane pane = (JTextPane) ((JScrollPane) main.console1.getVisualComponent()).getViewport().getView();
		StyledDocument doc = pane.getStyledDocument();
		try {
			// The last occurrence, so an older line with the same path does not stand for the new
			// one.
			int i = doc.getText(0, doc.getLength()).lastIndexOf(text);
			return i < 0 ? null : StyleConstants.getForeground(doc.getCharacterElement(i).getAttributes());
		} catch (Exception e) {
			return null;
		}
	}
}
