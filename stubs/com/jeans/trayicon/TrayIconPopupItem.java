// Stand-in for the Windows tray icon library com.jeans.trayicon, written from its callers in this project.
package com.jeans.trayicon;

import java.awt.Component;

/**
 * Common type of everything a TrayIconPopup holds: items, separators and sub-popups.
 */
public interface TrayIconPopupItem {
	/**
	 * Builds the Swing menu component that shows this item in its current state.
	 */
	public Component makeMenuItem();
}
