/*
 * Routes action events of the tray menu's http check item to TrayIconManager.http_actionPerformed,
 * keeping only the manager reference.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayIconManager_http_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_http_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.http_actionPerformed(e);
	}
}
