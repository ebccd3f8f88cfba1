/*
 * Routes action events of the tray menu's motion check item to
 * TrayIconManager.motion_actionPerformed, keeping only the manager reference.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayIconManager_motion_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_motion_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.motion_actionPerformed(e);
	}
}
