/*
 * Forwards key releases from the quality field to SetPan_File.jTextField_Quality_keyReleased,
 * which parses and clamps the value and updates the slider.
 */
package dordalix.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SetPan_File_jTextField_Quality_keyAdapter extends KeyAdapter {
    SetPan_File adaptee;
    SetPan_File_jTextField_Quality_keyAdapter(SetPan_File adaptee) {
        this.adaptee = adaptee;
    }
    public void keyReleased(KeyEvent e) {
        adaptee.jTextField_Quality_keyReleased(e);
    }
}
