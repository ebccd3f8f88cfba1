/*
 * Its only state is the panel reference, and it passes each ActionEvent on unchanged, so all the
 * handling lives in SetPan_File.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonInfo's action events to SetPan_File.jButtonInfo_actionPerformed.
 */
class SetPan_File_jButtonInfo_actionAdapter implements ActionListener {
    SetPan_File adaptee;
    SetPan_File_jButtonInfo_actionAdapter(SetPan_File adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonInfo_actionPerformed(e);
    }
}
