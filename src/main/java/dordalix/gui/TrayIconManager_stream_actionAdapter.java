/*
 * Routes action events of the tray menu's stream check item to
 * TrayIconManager.stream_actionPerformed, keeping only the manager reference.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayIconManager_stream_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_stream_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.stream_actionPerformed(e);
	}
}
