package dordalix.gui;

import java.awt.event.MouseEvent;

/**
 * Mouse listener of the tray icon: hands mouse presses (where double clicks are counted) to
 * TrayIconManager.mouseClickEvent.
 */
class MouseListener implements java.awt.event.MouseListener {
	/**
	 * The tray manager that receives the presses; it is set once.
	 */
	TrayIconManager manager;

	MouseListener(TrayIconManager manager) {
		this.manager = manager;
	}

	/**
	 * Presses are forwarded, so the manager counts double clicks from them.
	 */
	public void mousePressed(MouseEvent e) {
		manager.mouseClickEvent(e);
	}

	/**
	 * Clicks, releases, enter and exit are ignored.
	 */
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
