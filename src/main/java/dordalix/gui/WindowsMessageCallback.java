package dordalix.gui;

import com.jeans.trayicon.TrayIconCallback;

/**
 * Hands the Windows messages the tray library receives (power broadcasts) to
 * TrayIconManager.powerBroadcast.
 */
class WindowsMessageCallback implements TrayIconCallback {
	TrayIconManager manager;

	WindowsMessageCallback(TrayIconManager manager) {
		this.manager = manager;
	}

	public int callback(int param) {
		// The manager's result is handed back to the tray library unchanged.
		return manager.powerBroadcast(param);
	}
}
