/*
 * It holds the tray manager it was built with and forwards each event unchanged, so the help
 * item's behaviour is defined there.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the tray menu's help item to TrayIconManager.help_actionPerformed.
 */
class TrayIconManager_help_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_help_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.help_actionPerformed(e);
	}
}
