/*
 * Routes the tray icon's own action events to TrayIconManager.leftclick_actionPerformed, whose
 * body is empty, so a single left click does nothing.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrayIconManager_leftclick_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_leftclick_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.leftclick_actionPerformed(e);
	}
}
