/*
 * Runs the scheduler through the program's own entry points. The first test paints only the
 * current hour of the file plane, turns the scheduler on and waits for a written frame. It then
 * clears the grid and waits for the output to stop, and its finally block turns the scheduler off
 * and restores the changed settings. The second test paints a cell in the Settings dialog on the
 * event thread, clicks OK and reads the cell back from the saved XML.
 */
package dordalix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import dordalix.gui.GridSelectPanel;
import dordalix.gui.Settings;

/**
 * The scheduler as Settings > OK and the tray turn it on (MainGui.startStopSchedNoThreaded): its
 * SchedThread starts the file output in a painted hour and stops it outside the painted hours.
 */
public class SchedulerTest {

	@Test
	public void startsAndStopsFileOutputByTheGrid() throws Exception {
		Main main = Program.start();
		SettingsHolder s = main.setHldr;
		String path = s.getFile_path();
		long interval = s.getFile_int();
		boolean[][][] data = s.getSchedData();
		File dir = Files.createTempDirectory("sched").toFile();
		s.setFile_path(dir + "/sched.jpg");
		s.setFile_int(1000);
		// only this hour of today (Monday is day 0) is painted for file
		Calendar now = Calendar.getInstance();
		boolean[][][] grid = new boolean[5][7][24];
		// Calendar counts Sunday as 1 through Saturday as 7, so adding 5 modulo 7 maps Monday (2)
		// to 0, Saturday (7) to 5 and Sunday (1) to 6; plane 0 is the file output's plane.
		grid[0][(now.get(Calendar.DAY_OF_WEEK) + 5) % 7][now.get(Calendar.HOUR_OF_DAY)] = true;
		s.setSchedData(grid);
		s.setSchedEnable(true);
		main.gui.startStopSchedNoThreaded();
		// Kept in a local so the finally block joins this very thread, whatever main.schedThread
		// holds by then.
		SchedThread sched = main.schedThread;
		try {
			assertTrue(Program.waitFor(() -> main.file_running && new File(dir, "sched.jpg").length() > 0));
			assertFalse(main.gui.jButton_File.isEnabled());
			assertFalse(main.gui.jM_F_File.isEnabled());
			assertTrue(main.trayIcon.scheduler.getCheck());

			// no hour painted: the next pass (every 5 s) stops it
			s.setSchedData(new boolean[5][7][24]);
			// The ten-second wait covers at least one five-second pass, and the output counts as
			// stopped only once its thread is gone too.
			assertTrue(Program.waitFor(() -> !main.file_running && !main.hasThread("file")));
		} finally {
			s.setSchedEnable(false);
			main.gui.startStopSchedNoThreaded();
			// Six seconds allows one more pass, after which the thread must have ended, as
			// asserted below.
			sched.join(6000);
			s.setSchedData(data);
			s.setFile_path(path);
			s.setFile_int(interval);
		}
		assertFalse(sched.isAlive());
		assertTrue(main.gui.jButton_File.isEnabled());
		assertTrue(main.gui.jM_F_File.isEnabled());
		assertFalse(main.trayIcon.scheduler.getCheck());
	}

	@Test
	public void settingsOkSavesThePaintedGrid() throws Exception {
		Main main = Program.start();
		boolean[][][] data = main.setHldr.getSchedData();
		try {
			SwingUtilities.invokeAndWait(() -> {
				main.gui.showSettingsGUI();
				Settings set = main.gui.set;
				// Settings > Scheduler in the tree, then paint Saturday 13:00 for file
				JTree tree = find(set, JTree.class);
				for (int row = 0; row < tree.getRowCount(); row++)
					if (tree.getPathForRow(row).getLastPathComponent().toString().equals(main.lang.getStr("|.SSCHED0|"))) {
						Rectangle r = tree.getRowBounds(row);
						// A press two pixels inside the row's bounds selects that node, as a mouse
						// click does; the loop does not stop, so every row with that label is
						// pressed.
						tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
					}
				// The first grid panel in depth-first order is the one saved as plane 0; row 5 is
				// Saturday and column 13 the hour.
				find(set, GridSelectPanel.class).getData()[5][13] = true;
				for (Component c : set.getContentPane().getComponents())
					clickOk(c, main.lang.getStr("|.SBTN0|"));
			});
			try (XMLDecoder in = new XMLDecoder(new FileInputStream(main.base_path + "dordalix_settings.xml"))) {
				assertTrue(((SettingsHolder) in.readObject()).getSchedData()[0][5][13]);
			}
		} finally {
			main.setHldr.setSchedData(data);
			main.setHldr.savetoXML(main.base_path);
		}
	}

	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void clickOk(Component c, String ok) {
		if (c instanceof AbstractButton && ok.equals(((AbstractButton) c).getText()))
			((AbstractButton) c).doClick();
		else if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				clickOk(child, ok);
	}
}
