// Stand-in for the Windows tray icon library com.jeans.trayicon, written from its callers in this project.
// Nothing native: the icon is shown in a small always-on-top window, so the tray can be used on any
// desktop (also under Xvfb).
package com.jeans.trayicon;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A tray icon. A left click fires its ActionListeners, every mouse event reaches its
 * MouseListeners, and a right click opens its popup. In a headless JVM there is no window and the
 * icon only keeps its state.
 */
public class WindowsTrayIcon {
	private static TrayIconCallback callback;

	private JWindow window;
	private JLabel label;
	private TrayIconPopup popup;
	private List<ActionListener> actionListeners = new CopyOnWriteArrayList<ActionListener>();
	private List<MouseListener> mouseListeners = new CopyOnWriteArrayList<MouseListener>();

	/**
	 * Nothing to register here.
	 */
	public static void initTrayIcon(String appName) {
	}

	/**
	 * Kept only; no Windows messages arrive here.
	 */
	public static void setWindowsMessageCallback(TrayIconCallback cb) {
		callback = cb;
	}

	public static void cleanUp() {
		callback = null;
	}

	public WindowsTrayIcon(Image img, int w, int h) {
		if (GraphicsEnvironment.isHeadless())
			return;
		label = new JLabel(new ImageIcon(img.getScaledInstance(w, h, Image.SCALE_SMOOTH)));
		label.setPreferredSize(new Dimension(w, h));
		label.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				for (MouseListener l : mouseListeners)
					l.mousePressed(e);
			}
			// The popup opens on release, as in the Windows tray: opened on press, the release
			// would land on the item under the pointer (Exit) and choose it.
			public void mouseReleased(MouseEvent e) {
				for (MouseListener l : mouseListeners)
					l.mouseReleased(e);
				if (SwingUtilities.isRightMouseButton(e) && popup != null)
					popup.makePopupMenu().show(label, e.getX(), e.getY());
			}
			public void mouseClicked(MouseEvent e) {
				for (MouseListener l : mouseListeners)
					l.mouseClicked(e);
				if (SwingUtilities.isLeftMouseButton(e)) {
					ActionEvent event = new ActionEvent(WindowsTrayIcon.this, ActionEvent.ACTION_PERFORMED, "");
					for (ActionListener l : actionListeners)
						l.actionPerformed(event);
				}
			}
			public void mouseEntered(MouseEvent e) {
				for (MouseListener l : mouseListeners)
					l.mouseEntered(e);
			}
			public void mouseExited(MouseEvent e) {
				for (MouseListener l : mouseListeners)
					l.mouseExited(e);
			}
		});
		window = new JWindow();
		window.setAlwaysOnTop(true);
		window.getContentPane().add(label);
		window.pack();
		// Bottom right corner of the screen, where the Windows tray is.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		window.setLocation(screen.width - window.getWidth() - 4, screen.height - window.getHeight() - 4);
	}

	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public void addMouseListener(MouseListener listener) {
		mouseListeners.add(listener);
	}

	public void setToolTipText(String text) {
		if (label != null)
			label.setToolTipText(text);
	}

	public void setPopup(TrayIconPopup popup) {
		this.popup = popup;
	}

	public void setVisible(boolean visible) {
		if (window != null)
			window.setVisible(visible);
	}

	/**
	 * Prints the balloon; an empty message (clearing the balloon) prints nothing.
	 */
	public void showBalloon(String msg, String title, int timeout, int flags) {
		if (!"".equals(msg))
			System.out.println("[Tray balloon] " + title + ": " + msg);
	}
}
