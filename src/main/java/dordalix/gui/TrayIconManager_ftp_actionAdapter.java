/*
 * Routes action events of the tray menu's ftp check item to TrayIconManager.ftp_actionPerformed,
 * keeping only the manager reference.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayIconManager_ftp_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_ftp_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.ftp_actionPerformed(e);
	}
}
