// Stand-in for the Windows tray icon library com.jeans.trayicon, written from its callers in this project.
package com.jeans.trayicon;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenuItem;

/**
 * A plain tray popup item. A click fires its ActionListeners.
 */
public class TrayIconPopupSimpleItem implements TrayIconPopupItem {
	protected String label;
	private volatile boolean defaultItem = false;
	private volatile boolean enabled = true;
	private List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();

	public TrayIconPopupSimpleItem(String label) {
		this.label = label;
	}

	/**
	 * The default item is shown in bold.
	 */
	public void setDefault(boolean defaultItem) {
		this.defaultItem = defaultItem;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	public Component makeMenuItem() {
		final JMenuItem menuItem = createMenuItem();
		menuItem.setEnabled(enabled);
		if (defaultItem)
			menuItem.setFont(menuItem.getFont().deriveFont(Font.BOLD));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clicked(menuItem);
			}
		});
		return menuItem;
	}

	JMenuItem createMenuItem() {
		return new JMenuItem(label);
	}

	/**
	 * The listeners run on their own thread, as they do from the native tray, because some of
	 * them call SwingUtilities.invokeAndWait.
	 */
	void clicked(JMenuItem menuItem) {
		final ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label);
		new Thread(new Runnable() {
			public void run() {
				for (ActionListener listener : listeners)
					listener.actionPerformed(event);
			}
		}, "TrayIconPopup action").start();
	}
}
