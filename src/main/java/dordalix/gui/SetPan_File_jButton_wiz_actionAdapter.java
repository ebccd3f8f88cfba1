/*
 * It keeps only the SetPan_File reference and passes each event through untouched, so the wizard
 * button's behaviour is defined in the panel.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButton_wiz's action events to SetPan_File.jButton_wiz_actionPerformed.
 */
class SetPan_File_jButton_wiz_actionAdapter implements ActionListener {
    SetPan_File adaptee;
    SetPan_File_jButton_wiz_actionAdapter(SetPan_File adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton_wiz_actionPerformed(e);
    }
}
