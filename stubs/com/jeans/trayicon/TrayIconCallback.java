// Stand-in for the Windows tray icon library com.jeans.trayicon, written from its callers in this project.
package com.jeans.trayicon;

/**
 * Receives Windows messages (power broadcasts) handed on by the tray library.
 */
public interface TrayIconCallback {
	public int callback(int param);
}
