/*
 * Only mousePressed is overridden. Clicks, releases and the other mouse events fall to the empty
 * methods of MouseAdapter and are ignored.
 */
package dordalix.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards jTable1's mousePressed events to MDPanEvents.
 */
class MDPanEvents_jTable1_mouseAdapter extends MouseAdapter {
	private MDPanEvents adaptee;
	MDPanEvents_jTable1_mouseAdapter(MDPanEvents adaptee) {
		this.adaptee = adaptee;
	}

	public void mousePressed(MouseEvent e) {
		adaptee.jTable1_mousePressed(e);
	}

}
