/*
 * Bound to one MDPanEvents at construction. Each action event is handed on unchanged, and the
 * adapter keeps no other state.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButton_right's action events to MDPanEvents.jButton_right_actionPerformed.
 */
class MDPanEvents_jButton_right_actionAdapter implements ActionListener {
	private MDPanEvents adaptee;
	MDPanEvents_jButton_right_actionAdapter(MDPanEvents adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton_right_actionPerformed(e);
	}

}
