// Stand-in for the Windows tray icon library com.jeans.trayicon, written from its callers in this project.
package com.jeans.trayicon;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/**
 * A tray popup item with a check mark. A click toggles the check before the listeners run, so a
 * listener reading getCheck() sees the new state.
 */
public class TrayIconPopupCheckItem extends TrayIconPopupSimpleItem {
	private volatile boolean check = false;

	public TrayIconPopupCheckItem(String label) {
		super(label);
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean getCheck() {
		return check;
	}

	JMenuItem createMenuItem() {
		return new JCheckBoxMenuItem(label, check);
	}

	void clicked(JMenuItem menuItem) {
		check = menuItem.isSelected();
		super.clicked(menuItem);
	}
}
