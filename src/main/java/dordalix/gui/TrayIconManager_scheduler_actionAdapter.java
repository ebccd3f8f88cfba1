/*
 * Routes the tray menu's scheduler check item events to TrayIconManager.scheduler_actionPerformed,
 * which stores the check state and saves settings.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayIconManager_scheduler_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_scheduler_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.scheduler_actionPerformed(e);
	}
}
