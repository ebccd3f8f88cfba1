/*
 * It holds only the HTTP panel reference and passes each ChangeEvent on unchanged, including those
 * fired while the knob is dragged.
 */
package dordalix.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards jSlider1's slider changes to SetPan_Http.jSlider1_stateChanged.
 */
class SetPan_Http_jSlider1_changeAdapter implements ChangeListener {
	SetPan_Http adaptee;
	SetPan_Http_jSlider1_changeAdapter(SetPan_Http adaptee) {
		this.adaptee = adaptee;
	}
	@Override
	public void stateChanged(ChangeEvent e) {
		adaptee.jSlider1_stateChanged(e);
	}
}
