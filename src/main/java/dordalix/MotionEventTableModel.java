package dordalix;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over main.motionEventList with the columns date, time and motion. It reads the list
 * live, row i being list element i, so callers only need to revalidate the table after a change.
 */
public class MotionEventTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 5327303807572194052L;

	Main main;
	Vector<String> colNames;

	public MotionEventTableModel(Main main, Vector<String> colNames) {
		this.main = main;
		this.colNames = colNames;
	}

	public int getRowCount() {
		return main.motionEventList.size();
	}

	public int getColumnCount() {
		return colNames.size();
	}

	public String getColumnName(int col) {
		return colNames.get(col);
	}

	/**
	 * Returns "" for a row that no longer exists, since events may be removed during a repaint.
	 */
	public Object getValueAt(int row, int col) {
		MotionEvent me;
		try {
			// The row count the table asked for may be out of date by now, so a missing row is
			// caught here.
			me = main.motionEventList.elementAt(row);
		} catch (ArrayIndexOutOfBoundsException e) {
			return "";
		}
		switch (col) {
		case 0:
			return me.getDate();
		case 1:
			return me.getTime();
		default:
			// Every column past 1 shows the motion as an Integer.
			return me.getMotion();
		}
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}
}
