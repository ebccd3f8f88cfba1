/*
 * Runs on each key release, so the panel sees the port field's text after every keystroke rather
 * than only on focus loss.
 */
package dordalix.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in jTextField_Port to SetPan_Http.jTextField_Port_keyReleased.
 */
class SetPan_Http_jTextField_Port_keyAdapter extends KeyAdapter {
	SetPan_Http adaptee;
	SetPan_Http_jTextField_Port_keyAdapter(SetPan_Http adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public void keyReleased(KeyEvent e) {
		adaptee.jTextField_Port_keyReleased(e);
	}
}
