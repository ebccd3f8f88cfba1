package dordalix.gui;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Refreshes ViewerFrame's table and viewer count once a second until kill(). It starts itself.
 */
public class ViewerFrameUpdate extends Thread {

	private final ViewerFrame frame;
	/**
	 * Volatile, so that kill() called from another thread is seen by the loop.
	 */
	private volatile boolean alive = true;

	public ViewerFrameUpdate(ViewerFrame frame) {
		this.frame = frame;
		setName("ViewerFrameUpdate");
		// A daemon thread, so a missing kill() does not keep the JVM running.
		setDaemon(true);
		start();
	}

	public void run() {
		while (alive) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The selection is saved first, because fireTableDataChanged clears it.
					int sel = frame.jTable1.getSelectedRow();
					// The table's current model, since changeLang replaces it
					((AbstractTableModel) frame.jTable1.getModel()).fireTableDataChanged();
					// Restored only if that row still exists, since a viewer may have left.
					if (sel != -1 && sel < frame.jTable1.getRowCount())
						frame.jTable1.setRowSelectionInterval(sel, sel);
					frame.jLabel_count.setText(frame.main.lang.getStr("|.VIEWF0|") + " "
							+ frame.main.viewers.size());
				}
			});
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	public void kill() {
		alive = false;
		// The interrupt ends the sleep, so the loop stops without waiting out the second.
		interrupt();
	}
}
