/*
 * It holds just the panel it was built with and hands each click event over unchanged; the browse
 * logic stays in SetPan_File.
 */
package dordalix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButton_Browse's action events to SetPan_File.jButton_Browse_actionPerformed.
 */
class SetPan_File_jButton_Browse_actionAdapter implements ActionListener {
    SetPan_File adaptee;
    SetPan_File_jButton_Browse_actionAdapter(SetPan_File adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton_Browse_actionPerformed(e);
    }
}
