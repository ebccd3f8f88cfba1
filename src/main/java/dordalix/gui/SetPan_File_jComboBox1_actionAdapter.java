/*
 * It holds one panel reference and forwards every combo box action, including selection changes,
 * to the panel without changing the event.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jComboBox1's action events to SetPan_File.jComboBox1_actionPerformed.
 */
class SetPan_File_jComboBox1_actionAdapter implements ActionListener {
    SetPan_File adaptee;
    SetPan_File_jComboBox1_actionAdapter(SetPan_File adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jComboBox1_actionPerformed(e);
    }
}
