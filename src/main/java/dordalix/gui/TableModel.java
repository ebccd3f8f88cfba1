package dordalix.gui;

import java.util.Vector;

import dordalix.Main;
import dordalix.Viewer;

/**
 * Table of the stream viewers in Main.viewers for ViewerFrame: IP, connected time, kB sent and
 * status. Rows follow the order of Main.viewers.
 */
public class TableModel extends javax.swing.table.AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final Main main;
	private final Vector<String> cols;

	public TableModel(Main main, Vector<String> cols) {
		this.main = main;
		this.cols = cols;
	}

	public int getRowCount() {
		// Read live on each call, so the count can change between calls as viewers join and leave.
		return main.viewers.size();
	}

	public int getColumnCount() {
		return cols.size();
	}

	public String getColumnName(int col) {
		return cols.get(col);
	}

	public Object getValueAt(int row, int col) {
		Viewer v;
		try {
			v = main.viewers.elementAt(row);
		} catch (ArrayIndexOutOfBoundsException e) {
			// the viewer has just left
			return "";
		}
		switch (col) {
			case 0: return v.getIP();
			case 1: return v.getTime();
			case 2: return v.getNumBytes() / 1024;
			// Every column past 2 shows the status, so cols should hold exactly four names to show
			// each field once.
			default: return v.getStatus();
		}
	}
}
