/*
 * Its only state is the TrayIconManager reference; each menu event is passed on unchanged, and the
 * settings handling lives in the manager.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the tray menu's settings item to TrayIconManager.settings_actionPerformed.
 */
class TrayIconManager_settings_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_settings_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.settings_actionPerformed(e);
	}
}
