/*
 * Starts the program, points its file output at a fresh temporary folder, and drives the tray
 * popup's Output > File check item with simulated right clicks. It checks that the tray item, the
 * main window button and the menu check follow the file output as it starts and stops. The finally
 * block stops the output if it still runs and restores the saved file path.
 */
package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The tray menu of the started program, opened with a right click on the stand-in's tray window:
 * Output > File starts the file output, and the item's check follows it.
 */
public class TrayTest {

	@Test
	public void fileItemStartsFileOutputAndIsChecked() throws Exception {
		Main main = Program.start();
		SettingsHolder s = main.setHldr;
		String path = s.getFile_path();
		File dir = Files.createTempDirectory("tray").toFile();
		s.setFile_path(dir + "/tray.jpg");
		try {
			JMenuItem file = fileItem(main);
			assertFalse(file.isSelected());
			// The tray item's listeners run on their own thread, so the started output is polled
			// for below rather than asserted at once.
			SwingUtilities.invokeAndWait(() -> file.doClick());
			assertTrue(Program.waitFor(() -> main.file_running && new File(dir, "tray.jpg").length() > 0));
			assertTrue(main.trayIcon.file.getCheck());
			// Each right click builds a new popup, so reading the item again shows the check
			// rebuilt from the tray state.
			assertTrue(fileItem(main).isSelected());
			assertEquals(main.lang.getStr("|.MAINW7|"), main.gui.jButton_File.getText());
			assertTrue(main.gui.jM_F_File.isSelected());

			// stopped from the main window: the tray item follows
			main.gui.startStopFileNoThreaded();
			assertFalse(main.trayIcon.file.getCheck());
			assertFalse(fileItem(main).isSelected());
		} finally {
			if (main.file_running)
				main.gui.startStopFileNoThreaded();
			s.setFile_path(path);
		}
	}

	/** Right-clicks the tray window and returns the popup's Output > File item. */
	private static JMenuItem fileItem(Main main) throws Exception {
		JLabel icon = null;
		// If several showing JWindows hold a JLabel first, the last one found is used.
		for (Window w : Window.getWindows())
			if (w instanceof JWindow && w.isShowing() && ((JWindow) w).getContentPane().getComponent(0) instanceof JLabel)
				icon = (JLabel) ((JWindow) w).getContentPane().getComponent(0);
		JLabel label = icon;
		JMenuItem[] item = new JMenuItem[1];
		SwingUtilities.invokeAndWait(() -> {
			// The tray window opens its popup on a right-button release, which then becomes the
			// first element of the selected menu path.
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					0, 4, 4, 1, true, MouseEvent.BUTTON3));
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			for (Component c : popup.getComponents())
				if (c instanceof JMenu && ((JMenu) c).getText().equals(main.lang.getStr("|.TIM2|")))
					item[0] = ((JMenu) c).getItem(0);
			// Closes the popup, so the next call opens a new one.
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		assertEquals(main.lang.getStr("|.TIM3|"), item[0].getText());
		return item[0];
	}
}
