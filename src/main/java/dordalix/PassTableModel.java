package dordalix;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the stream users in Main.passHldr, for the password settings panel. It reads the holder
 * on every call, so a revalidate shows the changes.
 */
public class PassTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final Main main;

	public PassTableModel(Main main) {
		this.main = main;
	}

	public int getRowCount() {
		return main.passHldr.getNum();
	}

	public int getColumnCount() {
		// A single column holds the user names. Hashes and salts are not shown.
		return 1;
	}

	public String getColumnName(int col) {
		// Every column index gets the same header.
		return main.lang.getStr("|.SPASS11|");
	}

	public Object getValueAt(int row, int col) {
		return main.passHldr.getUser(row);
	}
}
