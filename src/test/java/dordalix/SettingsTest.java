/*
 * Works the settings dialog through its private fields, read and written by reflection, and checks
 * the results in the saved XML and in the main window's labels. Each step opens a fresh dialog on
 * the event thread, edits fields and presses a button there. A press that raises a modal message
 * is sent with invokeLater, and the message is found by polling the open windows. The finally
 * block puts back each changed value, reloads the language if needed and saves the file again.
 */
package dordalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import dordalix.gui.GridSelectPanel;
import dordalix.gui.LangFrame;
import dordalix.gui.Settings;

/**
 * Settings > Edit settings: OK saves the panels to dordalix_settings.xml, a bad port is refused,
 * Cancel keeps the settings, and a new language file relabels the main window.
 */
public class SettingsTest {

	@Test
	public void okSavesThePanelsAndANewLanguageRelabelsTheMainWindow() throws Exception {
		Main main = Program.start();
		SettingsHolder s = main.setHldr;
		File xml = new File(main.base_path + "dordalix_settings.xml");
		int httpPort = s.getHttp_port();
		String lang = s.getLang();
		String text = s.getText()[0];
		boolean cell = s.getSchedData()[4][6][3];
		int port;
		// Port 0 makes the system pick a free port, and the socket closes at the end of the try so
		// that number can be typed into the dialog.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File langFile = File.createTempFile("testlang", ".xml");
		try {
			// a panel value, a scheduler cell and the stream sound list (kept only in the file)
			Settings set = openSettings(main);
			((JTextField) field(field(set, "setPan_Http"), "jTextField_Port")).setText("" + port);
			// Flipping this cell of plane 4 makes the check below fail if OK saved the old grid.
			boolean[][] grid = ((GridSelectPanel[]) field(field(set, "setPan_Sched"), "gridPan"))[4].getData();
			grid[6][3] = !grid[6][3];
			s.getStream_SoundList().add(new File("sound/alert.wav"));
			press(set, "jButton_OK");
			SettingsHolder saved = load(xml);
			assertEquals(port, saved.getHttp_port());
			assertEquals(grid[6][3], saved.getSchedData()[4][6][3]);
			assertEquals(new File("sound/alert.wav"), saved.getStream_SoundList().get(0));

			// a port that is not a number: the error, the HTTP panel, nothing saved; then Cancel
			byte[] before = Files.readAllBytes(xml.toPath());
			Settings bad = openSettings(main);
			Object http = field(bad, "setPan_Http");
			((JTextField) field(http, "jTextField_Port")).setText("80x");
			((JTextField) field(field(bad, "setPan_Over"), "jTextField_T1")).setText("not kept");
			// invokeLater, because the click shows a modal error box that would block
			// invokeAndWait until it closed.
			SwingUtilities.invokeLater(() -> ((JButton) get(bad, "jButton_OK")).doClick());
			assertTrue(Program.waitFor(() -> optionPane() != null));
			SwingUtilities.invokeAndWait(() -> optionPane().dispose());
			// After the error the dialog shows the HTTP panel inside jPanel1.
			assertTrue(Program.waitFor(() -> ((java.awt.Component) http).getParent() == get(bad, "jPanel1")));
			press(bad, "jButton_Cancel");
			// Compared as raw bytes, so any write by the refused OK or by Cancel would show.
			assertArrayEquals(before, Files.readAllBytes(xml.toPath()));
			// Still the port saved by the first OK, not the refused value.
			assertEquals(port, s.getHttp_port());
			assertEquals(text, s.getText()[0]);

			// another language, which lacks most keys
			Files.write(langFile.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<lang>\n"
					+ "<item name=\"|.L1|\" type=\"string\" value=\"Testish\"/>\n"
					+ "<item name=\"|.MF0|\" type=\"string\" value=\"Fyle\"/>\n"
					+ "<item name=\"|.MAINW6|\" type=\"string\" value=\"Go\"/>\n"
					+ "<item name=\"|.MAINW7|\" type=\"string\" value=\"Halt\"/>\n</lang>\n").getBytes());
			set = openSettings(main);
			set(field(set, "setPan_Lang"), "langFile", langFile.getPath());
			press(set, "jButton_OK");
			assertEquals("Fyle", main.gui.jMenu_File.getText());
			assertEquals("Go", main.gui.jButton_File.getText());
			// A key the new file lacks shows as the key itself.
			assertEquals("|.MF2|", main.gui.jM_F_Ftp.getText());
			assertEquals(langFile.getPath(), load(xml).getLang());

			// Help > Language, back to English
			SwingUtilities.invokeAndWait(() -> {
				try {
					LangFrame lf = new LangFrame(main.gui, "", true, s, main.lang, main);
					set(field(lf, "setPan_Lang"), "langFile", lang);
					// The OK handler is private and takes no arguments, so it is called by
					// reflection.
					Method ok = LangFrame.class.getDeclaredMethod("jButton_ok_actionPerformed");
					ok.setAccessible(true);
					ok.invoke(lf);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			assertEquals("File", main.gui.jMenu_File.getText());
			assertEquals(lang, load(xml).getLang());
		} finally {
			s.setHttp_port(httpPort);
			s.getSchedData()[4][6][3] = cell;
			s.getStream_SoundList().clear();
			// Only when the language is still changed: rebuild the parser from the old file and
			// relabel the window on the event thread.
			if (!lang.equals(s.getLang())) {
				s.setLang(lang);
				main.lang = new LangXMLParser(lang, main);
				SwingUtilities.invokeAndWait(() -> main.gui.changeLang());
			}
			s.savetoXML(main.base_path);
			langFile.delete();
		}
	}

	/**
	 * Relies on showSettingsGUI returning while the dialog shows, so invokeAndWait comes back and
	 * the new dialog can be read from main.gui.set.
	 */
	private static Settings openSettings(Main main) throws Exception {
		SwingUtilities.invokeAndWait(() -> main.gui.showSettingsGUI());
		return main.gui.set;
	}

	/** Presses a dialog button on the event thread, as a click does. */
	private static void press(Object dialog, String button) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((JButton) get(dialog, button)).doClick());
	}

	/** The error message box, when one is showing. */
	private static JDialog optionPane() {
		// The first showing dialog whose content pane starts with a JOptionPane, or null while
		// none is open.
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof JDialog) {
				java.awt.Container c = ((JDialog) w).getContentPane();
				if (c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane) {
					return (JDialog) w;
				}
			}
		}
		return null;
	}

	private static SettingsHolder load(File xml) throws Exception {
		try (XMLDecoder in = new XMLDecoder(new FileInputStream(xml))) {
			return (SettingsHolder) in.readObject();
		}
	}

	/** A package-private member of a dialog or panel, as the user sees it on screen. */
	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass is not found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/**
	 * Turns the checked reflection exceptions into unchecked ones so it can be called inside
	 * lambdas.
	 */
	private static Object get(Object o, String name) {
		try {
			return field(o, name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
