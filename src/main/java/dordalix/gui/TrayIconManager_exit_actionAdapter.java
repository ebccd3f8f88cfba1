/*
 * It keeps only the tray manager reference and passes each ActionEvent on unchanged; the shutdown
 * behaviour lives in TrayIconManager.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the tray menu's exit item to TrayIconManager.exit_actionPerformed.
 */
class TrayIconManager_exit_actionAdapter implements ActionListener
{
	TrayIconManager adaptee;

	TrayIconManager_exit_actionAdapter(TrayIconManager adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.exit_actionPerformed(e);
	}
}
