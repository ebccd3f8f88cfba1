/*
 * Shows the ban list's current IP addresses in a scrolling list. One actionPerformed serves both
 * buttons. Remove drops each selected address from main.banList and then reloads the list from it,
 * and any other source closes the dialog.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import dordalix.Main;

/**
 * Dialog listing the IP addresses banned from the stream; Remove takes the selected ones off the
 * ban list.
 */
public class BanListDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	Main main;
	JList<String> jList1 = new JList<String>();
	JButton jButton_remove = new JButton();
	JButton jButton_close = new JButton();

	public BanListDialog(Frame owner, String title, boolean modal, Main main) {
		super(owner, title, modal);
		this.main = main;
		if (main.iconImage != null)
			setIconImage(main.iconImage);

		// setListData copies the addresses at this moment, so the list does not follow later
		// changes to the ban list unless it is loaded again.
		jList1.setListData(main.banList.getBannedIPs());
		jList1.setVisibleRowCount(10);
		jButton_remove.setText(main.lang.getStr("|.SBTN3|"));
		jButton_remove.addActionListener(this);
		jButton_close.setText(main.lang.getStr("|.IMGW2|"));
		jButton_close.addActionListener(this);

		JPanel buttons = new JPanel();
		buttons.add(jButton_remove);
		buttons.add(jButton_close);
		getContentPane().add(new JScrollPane(jList1), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == jButton_remove) {
			// JList allows several selected rows by default, so one click can remove several
			// addresses; with nothing selected the loop does nothing.
			for (String ip : jList1.getSelectedValuesList())
				main.banList.removeBannedIP(ip);
			// The list is reloaded from the ban list after removal, so it shows what is really
			// left.
			jList1.setListData(main.banList.getBannedIPs());
		} else {
			dispose();
		}
	}
}
