/*
 * Attached as both mouse and motion listener to each registered component. A press stores the
 * target ancestor, the press point on screen and that ancestor's location. Each drag then moves
 * the ancestor by the screen offset from the press. Release clears the target, so a later drag
 * without a press moves nothing.
 */
package dordalix.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Lets the user move a (possibly borderless) window by dragging its registered components. A
 * drag moves the nearest ancestor of the destination class; a popup trigger shows the popup menu
 * instead.
 */
public class ComponentMoverWithPopup extends MouseAdapter {

	JPopupMenu popup;
	Class<?> destinationClass;
	/**
	 * Non-null only between a press that found an ancestor and the following release.
	 */
	Component destination = null;
	Point pressedOnScreen;
	Point startLocation;

	public ComponentMoverWithPopup(JPopupMenu popup, Class<?> destinationClass) {
		this.popup = popup;
		this.destinationClass = destinationClass;
	}

	public void registerComponent(Component... components) {
		for (Component c : components) {
			c.addMouseListener(this);
			c.addMouseMotionListener(this);
		}
	}

	public void deregisterComponent(Component... components) {
		for (Component c : components) {
			c.removeMouseListener(this);
			c.removeMouseMotionListener(this);
		}
	}

	/**
	 * The popup is checked on both press and release, since isPopupTrigger reports it on press on
	 * some platforms and on release on others.
	 */
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popup.show(e.getComponent(), e.getX(), e.getY());
			return;
		}
		// Searches the parents of the pressed component; null if none is of the destination class,
		// and dragging then does nothing.
		destination = SwingUtilities.getAncestorOfClass(destinationClass, e.getComponent());
		if (destination != null) {
			pressedOnScreen = e.getLocationOnScreen();
			startLocation = destination.getLocation();
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (destination == null) return;
		Point p = e.getLocationOnScreen();
		// Example: window at (100, 50), press at screen (400, 300), drag to (420, 290) gives a new
		// location of (120, 40).
		destination.setLocation(startLocation.x + p.x - pressedOnScreen.x,
				startLocation.y + p.y - pressedOnScreen.y);
	}

	public void mouseReleased(MouseEvent e) {
		destination = null;
		if (e.isPopupTrigger()) popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
