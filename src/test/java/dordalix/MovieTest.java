package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import dordalix.encoders.JpegToMovie;
import dordalix.gui.ImgToMovieDialog;
import dordalix.gui.MovProgBar;

/**
 * File > Create movie: JPEG files become an AVI with one frame per file at the first file's size
 * and the chosen rate; an empty list is refused before anything is made.
 */
public class MovieTest {

	/**
	 * The test drives the dialog's parts directly instead of pressing Make, so the encoder runs on
	 * this thread and its result can be checked.
	 */
	@Test
	public void movieHasOneFramePerJpegAndAnEmptyListIsRefused() throws Exception {
		Main main = Program.start();
		File dir = Files.createTempDirectory("movie").toFile();
		ArrayList<String> files = new ArrayList<String>();
		Color[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < colors.length; i++) {
			// the second one is larger: the movie keeps the size of the first
			BufferedImage img = new BufferedImage(64 * (i == 1 ? 2 : 1), 48 * (i == 1 ? 2 : 1), BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(colors[i]);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.dispose();
			File f = new File(dir, i + ".jpg");
			ImageIO.write(img, "jpeg", f);
			files.add(f.getPath());
		}
		File avi = new File(dir, "clip.avi");

		// as the dialog's Make: the size of the first file, a progress bar to files + 5, the encoder
		ImgToMovieDialog dlg = new ImgToMovieDialog(main.gui, "", true, main);
		ImageIcon first = new ImageIcon(files.get(0));
		dlg.bar = new MovProgBar(dlg, "", true, main);
		// The encoder is expected to advance the bar to exactly this maximum, one step per file
		// plus five more, as checked below.
		dlg.bar.bar.setMaximum(files.size() + 5);
		assertTrue(new JpegToMovie(dlg, main).doIt(first.getIconWidth(), first.getIconHeight(), 5, files, avi));
		// An empty task, waited for so that progress updates queued on the event thread are
		// applied before the bar is read.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(files.size() + 5, dlg.bar.bar.getValue());
		dlg.bar.dispose();
		dlg.jButton_cancel_actionPerformed(null);

		// the main AVI header: microseconds per frame, ..., total frames, ..., width, height
		byte[] bytes = Files.readAllBytes(avi.toPath());
		ByteBuffer avih = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		// ISO-8859-1 maps each byte to one char, so the string index is the byte offset. The +8
		// skips the 4-byte chunk id and the 4-byte chunk size.
		int at = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("avih") + 8;
		// At 5 frames per second: 1000000 / 5 = 200000 microseconds per frame.
		assertEquals(1000000 / 5, avih.getInt(at));
		assertEquals(3, avih.getInt(at + 16));
		// 64 x 48 comes from the first file, not 128 x 96 from the second.
		assertEquals(64, avih.getInt(at + 32));
		assertEquals(48, avih.getInt(at + 36));

		// Make with an empty list gives its message and starts no encoding
		ImgToMovieDialog empty = new ImgToMovieDialog(main.gui, "", true, main);
		// The empty-list message is modal, so Make runs through invokeLater and this thread finds
		// and closes the box. get() then rethrows anything the handler threw and fails after 10 s
		// instead of hanging.
		FutureTask<Void> make = new FutureTask<Void>(() -> empty.jButton_make_actionPerformed(null), null);
		SwingUtilities.invokeLater(make);
		JOptionPane pane = optionPane(main.lang.getStr("|.POPER0|"));
		assertEquals(main.lang.getStr("|.IMGTM10|"), pane.getMessage());
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		make.get(10, TimeUnit.SECONDS);
		assertNull(empty.bar);
		empty.jButton_cancel_actionPerformed(null);
	}

	/** Waits for the showing message dialog of that title and returns its option pane. */
	static JOptionPane optionPane(String title) throws InterruptedException {
		// A one-element array, so the lambda can store what it finds.
		JOptionPane[] pane = new JOptionPane[1];
		assertTrue(Program.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					pane[0] = find(((JDialog) w).getContentPane());
				}
			}
			return pane[0] != null;
		}));
		return pane[0];
	}

	/**
	 * Depth-first search of the component tree; returns the first option pane found, or null when
	 * there is none.
	 */
	private static JOptionPane find(Container c) {
		for (Component child : c.getComponents()) {
			JOptionPane pane = child instanceof JOptionPane ? (JOptionPane) child
					: child instanceof Container ? find((Container) child) : null;
			if (pane != null) {
				return pane;
			}
		}
		return null;
	}
}
