/*
 * Routes the tray menu's always-on-top check item events to TrayIconManager.ontop_actionPerformed,
 * which applies its check state everywhere.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayIconManager_ontop_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_ontop_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.ontop_actionPerformed(e);
	}
}
