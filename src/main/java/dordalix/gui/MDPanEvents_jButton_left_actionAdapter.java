/*
 * Bound to one MDPanEvents at construction. Each action event is handed on unchanged, and the
 * adapter keeps no other state.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButton_left's action events to MDPanEvents.jButton_left_actionPerformed.
 */
class MDPanEvents_jButton_left_actionAdapter implements ActionListener {
	private MDPanEvents adaptee;
	MDPanEvents_jButton_left_actionAdapter(MDPanEvents adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton_left_actionPerformed(e);
	}

}
