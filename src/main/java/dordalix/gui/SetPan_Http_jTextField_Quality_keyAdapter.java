/*
 * Forwards key releases from the quality field to SetPan_Http.jTextField_Quality_keyReleased,
 * which validates and clamps the typed value.
 */
package dordalix.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SetPan_Http_jTextField_Quality_keyAdapter extends KeyAdapter {
	SetPan_Http adaptee;
	SetPan_Http_jTextField_Quality_keyAdapter(SetPan_Http adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public void keyReleased(KeyEvent e) {
		adaptee.jTextField_Quality_keyReleased(e);
	}
}
