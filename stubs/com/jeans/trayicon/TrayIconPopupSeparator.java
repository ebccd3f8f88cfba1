// Stand-in for the Windows tray icon library com.jeans.trayicon, written from its callers in this project.
package com.jeans.trayicon;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * A separator line in a tray popup.
 */
public class TrayIconPopupSeparator implements TrayIconPopupItem {
	public Component makeMenuItem() {
		return new JPopupMenu.Separator();
	}
}
