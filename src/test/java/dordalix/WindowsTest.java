package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Test;

import dordalix.gui.CaptureFrame;
import dordalix.gui.ImageView;
import dordalix.gui.PngFileFilter;

/**
 * Window > Capture: a snapshot opens in an ImageView and is saved as PNG at the frame size, and a
 * save that fails is reported; the format dialog of Settings > Device changes the size of the
 * frames and of the window.
 */
public class WindowsTest {

	@Test
	public void snapshotIsSavedAsPngAtTheFrameSize() throws Exception {
		Main main = Program.start();
		// the preview of the start is opened on the event thread
		SwingUtilities.invokeAndWait(() -> {
		});
		// Kept so finally reopens the preview only when it was open before.
		boolean previewWasOpen = main.gui.hasFrame("prev");
		String savePath = main.setHldr.getCaptureDialogSavePath();
		File dir = Files.createTempDirectory("snapshot").toFile();
		try {
			// Window > Capture replaces the preview, and its menu check follows
			main.gui.jM_W_Capture_actionPerformed(null);
			assertTrue(Program.waitFor(() -> main.gui.hasFrame("capt") && !main.gui.hasFrame("prev")));
			assertTrue(main.gui.jM_W_Capture.isSelected());
			CaptureFrame capt = (CaptureFrame) main.gui.getFrame("capt");

			// Take snapshot, then Save... with the PNG type and a name without extension
			SwingUtilities.invokeAndWait(() -> button(capt, main.lang.getStr("|.CAPTW1|")).doClick());
			ImageView view = (ImageView) main.gui.getFrame("imgView");
			// Save... is clicked with invokeLater in a FutureTask because the file chooser it
			// opens is modal: the click does not return until the chooser closes, so invokeAndWait
			// would block this thread before it could answer the chooser.
			FutureTask<Void> save = new FutureTask<Void>(() -> button(view, main.lang.getStr("|.IMGW1|")).doClick(), null);
			SwingUtilities.invokeLater(save);
			// Polls until the chooser's dialog is showing; its own event loop then runs the task
			// below.
			JFileChooser chooser = find(dialog(main.lang.getStr("|.IMGW3|")), JFileChooser.class).get(0);
			SwingUtilities.invokeAndWait(() -> {
				for (FileFilter f : chooser.getChoosableFileFilters()) {
					if (f instanceof PngFileFilter) {
						chooser.setFileFilter(f);
					}
				}
				// The name has no extension; the check of snap.png shows the PNG filter added it.
				chooser.setSelectedFile(new File(dir, "snap"));
				chooser.approveSelection();
			});
			// Rethrows an exception from the click, and fails after 10 s if the save hangs.
			save.get(10, TimeUnit.SECONDS);
			File png = new File(dir, "snap.png");
			// Bytes 1 to 3 of a PNG file are the letters PNG. ISO-8859-1 maps each byte to one
			// char.
			assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, StandardCharsets.ISO_8859_1));
			BufferedImage saved = ImageIO.read(png);
			// The image is saved at the camera's frame size, not at the size of the view.
			assertEquals(main.camMan.getDim().width, saved.getWidth());
			assertEquals(main.camMan.getDim().height, saved.getHeight());

			// Save... into a folder that is not there: an error in the console, not the saved message
			String savedMessage = Pattern.quote(main.lang.getStr("|.CNSPR16|"));
			// The limit -1 keeps trailing empty parts, so the count is the number of messages plus
			// one even when the text ends with one. For example, "a M b M" split on M gives 3
			// parts.
			int saves = consoleText(main).split(savedMessage, -1).length;
			// The folder "missing" is never made, so writing into it fails.
			File missing = new File(dir, "missing" + File.separator + "snap.png");
			FutureTask<Void> fail = new FutureTask<Void>(() -> button(view, main.lang.getStr("|.IMGW1|")).doClick(), null);
			SwingUtilities.invokeLater(fail);
			JFileChooser again = find(dialog(main.lang.getStr("|.IMGW3|")), JFileChooser.class).get(0);
			SwingUtilities.invokeAndWait(() -> {
				again.setSelectedFile(missing);
				again.approveSelection();
			});
			fail.get(10, TimeUnit.SECONDS);
			String console = consoleText(main);
			// The same count as before: the failed save added no saved message.
			assertEquals(saves, console.split(savedMessage, -1).length);
			assertTrue(console.contains("Error: " + missing.getPath()));
			SwingUtilities.invokeAndWait(() -> button(view, main.lang.getStr("|.IMGW2|")).doClick());
			assertFalse(main.gui.hasFrame("imgView"));

			// the other format of the format dialog changes the frames and the window
			chooseFormat(main, 1);
			// Waits for both the frames and the capture window's display to change, since the
			// window follows the frames later.
			assertTrue(Program.waitFor(() -> main.camMan.getBufferedImage_().getWidth() == 640
					&& capt.getDisplayComp().getWidth() == 640));
			assertEquals(480, main.camMan.getBufferedImage_().getHeight());
			chooseFormat(main, 0);
			assertTrue(Program.waitFor(() -> main.camMan.getBufferedImage_().getWidth() == 320));

			// Window > Capture again closes it, clears the check and keeps the position
			Point at = capt.getLocation();
			main.gui.jM_W_Capture_actionPerformed(null);
			assertTrue(Program.waitFor(() -> !main.gui.hasFrame("capt")));
			assertFalse(main.gui.jM_W_Capture.isSelected());
			assertEquals(at, main.setHldr.getPos_capt());
		} finally {
			main.setHldr.setCaptureDialogSavePath(savePath);
			// This runs only when the test stopped with the frames at a width other than 320.
			if (main.camMan.getDim().width != 320) {
				main.gui.doChangeDevice(main.gui, 1, 0);
			}
			// Reopens the preview only when the test closed it.
			if (previewWasOpen && !main.gui.hasFrame("prev")) {
				main.gui.jM_W_Preview_actionPerformed(null);
				Program.waitFor(() -> main.gui.hasFrame("prev"));
			}
		}
	}

	/** The console's text, once the lines already sent to it are shown. */
	private static String consoleText(Main main) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
		// This expects the console's visual component to be a JScrollPane around a JTextPane;
		// anything else throws ClassCastException.
		return ((JTextPane) ((JScrollPane) main.console1.getVisualComponent()).getViewport().getView()).getText();
	}

	/** Settings > Device > Change to device...: chooses a format of the Test Camera and saves. */
	private static void chooseFormat(Main main, int format) throws Exception {
		// The items of a JMenu live in its popup menu, not among its children, so the popup is
		// searched. get() throws NoSuchElementException when the item is missing.
		SwingUtilities.invokeAndWait(() -> find(main.gui.jM_S_Device.getPopupMenu(), AbstractButton.class).stream()
				.filter(b -> "Change to device...".equals(b.getText())).findFirst().get().doClick());
		JDialog dlg = dialog("Capture device configuration");
		SwingUtilities.invokeAndWait(() -> {
			// device, pin and format
			find(dlg, JComboBox.class).get(2).setSelectedIndex(format);
			button(dlg, "Save").doClick();
		});
	}

	private static AbstractButton button(Container c, String text) {
		// The first match in add order wins; NoSuchElementException is thrown when there is none.
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** The components of a type inside c, in the order they were added. */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first: a child comes before its own children and before its later siblings.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/** Waits for the showing dialog of that title. */
	static JDialog dialog(String title) throws InterruptedException {
		// A one-element array so the lambda can hand the dialog out.
		JDialog[] dlg = new JDialog[1];
		assertTrue(Program.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// When several showing dialogs share the title, the last one listed wins.
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					dlg[0] = (JDialog) w;
				}
			}
			return dlg[0] != null;
		}));
		return dlg[0];
	}
}
