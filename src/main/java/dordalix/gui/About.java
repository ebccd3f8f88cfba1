/*
 * Builds a dialog with three centred lines (name, version, build date) stacked in a one-column
 * grid, and one button below them that disposes the dialog. The button is also the root pane's
 * default button, so pressing Enter closes the dialog too.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dordalix.Main;

/**
 * Help > About: the program name, version and build date, with a button that closes it. The
 * caller sets the size.
 */
public class About extends JDialog {

	private static final long serialVersionUID = 5830561627381938512L;

	public About(Frame owner, String title, boolean modal, Main main) {
		super(owner, title, modal);
		if (main.iconImage != null) setIconImage(main.iconImage);
		setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
		JLabel jLabel_name = new JLabel(main.appInstanceName, JLabel.CENTER);
		jLabel_name.setFont(new Font("Verdana", Font.BOLD, 24));
		// GridLayout(0, 1) adds a new row for each label, so all three lines get equal-height rows
		// in one column.
		JPanel jPanel_info = new JPanel(new GridLayout(0, 1));
		jPanel_info.add(jLabel_name);
		jPanel_info.add(new JLabel("Version " + main.appVer, JLabel.CENTER));
		jPanel_info.add(new JLabel("Built " + main.buildDate, JLabel.CENTER));
		JButton jButton_ok = new JButton(main.lang.getStr("|.SBTN0|"));
		jButton_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel jPanel_btn = new JPanel();
		jPanel_btn.add(jButton_ok);
		getContentPane().add(jPanel_info, BorderLayout.CENTER);
		getContentPane().add(jPanel_btn, BorderLayout.SOUTH);
		// Making OK the default button means the Enter key triggers the same dispose() as a click.
		getRootPane().setDefaultButton(jButton_ok);
	}
}
