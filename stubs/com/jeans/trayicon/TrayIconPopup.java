// Stand-in for the Windows tray icon library com.jeans.trayicon, written from its callers in this project.
package com.jeans.trayicon;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * The tray icon's popup menu, or a sub-menu of it when made with a label. It is shown as a Swing
 * JPopupMenu built from its items each time it opens.
 */
public class TrayIconPopup implements TrayIconPopupItem {
	private String label;
	private List<TrayIconPopupItem> items = new CopyOnWriteArrayList<TrayIconPopupItem>();

	public TrayIconPopup() {
		this("");
	}

	public TrayIconPopup(String label) {
		this.label = label;
	}

	public void addMenuItem(TrayIconPopupItem item) {
		items.add(item);
	}

	/**
	 * Shown as a sub-menu.
	 */
	public Component makeMenuItem() {
		JMenu menu = new JMenu(label);
		for (TrayIconPopupItem item : items)
			menu.add(item.makeMenuItem());
		return menu;
	}

	/**
	 * Shown as the popup itself.
	 */
	JPopupMenu makePopupMenu() {
		JPopupMenu menu = new JPopupMenu();
		for (TrayIconPopupItem item : items)
			menu.add(item.makeMenuItem());
		return menu;
	}
}
