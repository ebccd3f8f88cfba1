/*
 * It keeps the SetPan_File reference and calls its handler for each change event, including the
 * many events fired while the knob is dragged.
 */
package dordalix.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards jSlider1's slider changes to SetPan_File.jSlider1_stateChanged.
 */
class SetPan_File_jSlider1_changeAdapter implements ChangeListener {
    SetPan_File adaptee;
    SetPan_File_jSlider1_changeAdapter(SetPan_File adaptee) {
        this.adaptee = adaptee;
    }
    public void stateChanged(ChangeEvent e) {
        adaptee.jSlider1_stateChanged(e);
    }
}
