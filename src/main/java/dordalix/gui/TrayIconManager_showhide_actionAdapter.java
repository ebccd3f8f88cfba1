/*
 * It holds just the tray manager reference and hands each event over untouched, so showing or
 * hiding the window is decided there.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the tray menu's showhide item to TrayIconManager.showhide_actionPerformed.
 */
class TrayIconManager_showhide_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_showhide_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.showhide_actionPerformed(e);
	}
}
