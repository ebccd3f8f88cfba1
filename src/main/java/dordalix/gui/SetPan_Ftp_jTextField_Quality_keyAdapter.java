/*
 * It fires once per released key, so the panel's handler runs after each keystroke typed into the
 * quality field.
 */
package dordalix.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in jTextField_Quality to SetPan_Ftp.jTextField_Quality_keyReleased.
 */
class SetPan_Ftp_jTextField_Quality_keyAdapter extends KeyAdapter {
    SetPan_Ftp adaptee;
    SetPan_Ftp_jTextField_Quality_keyAdapter(SetPan_Ftp adaptee) {
        this.adaptee = adaptee;
    }
    public void keyReleased(KeyEvent e) {
        adaptee.jTextField_Quality_keyReleased(e);
    }
}
