/*
 * Only keyReleased is overridden. Key presses and typed keys fall to the empty methods of
 * KeyAdapter and are ignored.
 */
package dordalix.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in jTable1 to MDPanEvents.jTable1_keyReleased.
 */
class MDPanEvents_jTable1_keyAdapter extends KeyAdapter {
	private MDPanEvents adaptee;
	MDPanEvents_jTable1_keyAdapter(MDPanEvents adaptee) {
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e) {
		adaptee.jTable1_keyReleased(e);
	}

}
