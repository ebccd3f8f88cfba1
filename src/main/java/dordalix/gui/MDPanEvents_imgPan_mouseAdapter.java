/*
 * Forwards mouse presses on the preview image to MDPanEvents.imgPan_mousePressed, which opens the
 * full-size image dialog.
 */
package dordalix.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MDPanEvents_imgPan_mouseAdapter extends MouseAdapter {
	private MDPanEvents adaptee;
	MDPanEvents_imgPan_mouseAdapter(MDPanEvents adaptee) {
		this.adaptee = adaptee;
	}

	public void mousePressed(MouseEvent e) {
		adaptee.imgPan_mousePressed(e);
	}

}
