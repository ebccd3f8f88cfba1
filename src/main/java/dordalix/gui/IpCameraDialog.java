/*
 * Loads the four stored IP camera values from main.setHldr into the fields when the dialog is
 * built. The labels and the fields sit in two parallel one-column grids of four rows, so each
 * label lines up with its field. The checkbox turns the user and password fields on or off. OK
 * compares the field values with the stored ones to set changed, then stores all four values and
 * closes.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import dordalix.Main;

/**
 * Modal editor for the IP camera's MJPEG URL and optional login. OK stores the values and sets
 * changed when any of them differs from the stored ones; Cancel or closing leaves changed false.
 */
public class IpCameraDialog extends JDialog {

	private static final long serialVersionUID = -1683524307710326349L;
	/** True after OK stored a change; the callers then re-init the camera. */
	public boolean changed = false;
	Main main;
	JTextField jTextField_url = new JTextField(30);
	JCheckBox jCheckBox_pass = new JCheckBox("Use password");
	JTextField jTextField_user = new JTextField();
	JPasswordField jPasswordField_pass = new JPasswordField();

	public IpCameraDialog(Main main, MainGui owner, boolean modal) {
		super(owner, "Ip Camera settings", modal);
		this.main = main;
		if (main.iconImage != null) setIconImage(main.iconImage);
		setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
		jTextField_url.setText(main.setHldr.getIpCameraUrl());
		jCheckBox_pass.setSelected(main.setHldr.isIpCameraUsePassword());
		jTextField_user.setText(main.setHldr.getIpCameraUsername());
		jPasswordField_pass.setText(main.setHldr.getIpCameraPassword());
		// Toggling the checkbox enables or disables the login fields at once; disabled fields keep
		// their text.
		jCheckBox_pass.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		});
		// This first call makes the field state match the stored checkbox before the dialog is
		// shown.
		updateEnabled();

		JPanel jPanel_labels = new JPanel(new GridLayout(0, 1, 0, 5));
		jPanel_labels.add(new JLabel("MJPEG URL: "));
		// The empty label fills the row of the checkbox, so the User and Password labels stay
		// level with their fields.
		jPanel_labels.add(new JLabel(""));
		jPanel_labels.add(new JLabel("User: "));
		jPanel_labels.add(new JLabel("Password: "));
		JPanel jPanel_fields = new JPanel(new GridLayout(0, 1, 0, 5));
		jPanel_fields.add(jTextField_url);
		jPanel_fields.add(jCheckBox_pass);
		jPanel_fields.add(jTextField_user);
		jPanel_fields.add(jPasswordField_pass);
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		panel1.add(jPanel_labels, BorderLayout.WEST);
		panel1.add(jPanel_fields, BorderLayout.CENTER);

		JButton jButton_ok = new JButton(main.lang.getStr("|.SBTN0|"));
		jButton_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_ok_actionPerformed();
			}
		});
		JButton jButton_cancel = new JButton(main.lang.getStr("|.SBTN1|"));
		jButton_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel jPanel_btn = new JPanel();
		jPanel_btn.add(jButton_ok);
		jPanel_btn.add(jButton_cancel);
		getContentPane().add(panel1, BorderLayout.CENTER);
		getContentPane().add(jPanel_btn, BorderLayout.SOUTH);
		// pack() sizes the dialog to its content; the 30 columns of the URL field set its width.
		pack();
	}

	void updateEnabled() {
		jTextField_user.setEnabled(jCheckBox_pass.isSelected());
		jPasswordField_pass.setEnabled(jCheckBox_pass.isSelected());
	}

	void jButton_ok_actionPerformed() {
		// The URL is trimmed before it is compared and stored, but the user name is used as typed.
		String url = jTextField_url.getText().trim();
		boolean usePass = jCheckBox_pass.isSelected();
		String user = jTextField_user.getText();
		// getPassword returns a char array, which is turned into a String so it can be compared
		// with and stored as the saved password.
		String pass = new String(jPasswordField_pass.getPassword());
		// Any one difference is enough: for example, changing only the password gives true even
		// when the URL and user name are the same.
		changed = !url.equals(main.setHldr.getIpCameraUrl())
				|| usePass != main.setHldr.isIpCameraUsePassword()
				|| !user.equals(main.setHldr.getIpCameraUsername())
				|| !pass.equals(main.setHldr.getIpCameraPassword());
		// All four values are written whether or not changed is true. The user name and password
		// are kept even while the checkbox is off.
		main.setHldr.setIpCameraUrl(url);
		main.setHldr.setIpCameraUsePassword(usePass);
		main.setHldr.setIpCameraUsername(user);
		main.setHldr.setIpCameraPassword(pass);
		dispose();
	}
}
