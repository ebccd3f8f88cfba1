/*
 * Routes action events of the tray menu's file check item to TrayIconManager.file_actionPerformed,
 * keeping only the manager reference.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayIconManager_file_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_file_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.file_actionPerformed(e);
	}
}
