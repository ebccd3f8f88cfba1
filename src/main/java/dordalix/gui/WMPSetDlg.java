/*
 * Modal form filled from the settings holder on construction and written back to it only through
 * jButton_ok_actionPerformed. Both buttons end in dispose, but only OK checks and saves first. The
 * constructor packs, so the window takes the size of the three rows and the button bar.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import dordalix.Main;

/**
 * Modal editor for the Windows Media stream: port, maximum clients and the .prx profile file.
 * OK stores all three only when every field is valid; Cancel stores nothing.
 */
public class WMPSetDlg extends JDialog {

	private static final long serialVersionUID = 8203190386425710341L;
	Main main;
	JTextField jTextField_port = new JTextField(6);
	JTextField jTextField_maxcon = new JTextField(6);
	JTextField jTextField_profile = new JTextField(30);

	public WMPSetDlg(JDialog owner, String title, boolean modal, Main main) {
		super(owner, title, modal);
		this.main = main;
		if (main.iconImage != null) setIconImage(main.iconImage);
		setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
		// Each field starts from the stored value, so reopening the dialog shows what was last
		// saved.
		jTextField_port.setText("" + main.setHldr.getStream_wmp_port());
		jTextField_maxcon.setText("" + main.setHldr.getStream_wmp_maxcon());
		jTextField_profile.setText(main.setHldr.getStream_wmp_profile());

		// A single column with as many rows as are added; labels and fields go in the same order,
		// so each label lines up with its field.
		JPanel jPanel_labels = new JPanel(new GridLayout(0, 1, 0, 5));
		jPanel_labels.add(new JLabel("Port: "));
		jPanel_labels.add(new JLabel("Max clients (1-50): "));
		jPanel_labels.add(new JLabel("Profile (.prx): "));
		JPanel jPanel_fields = new JPanel(new GridLayout(0, 1, 0, 5));
		// Placing the field in BorderLayout WEST keeps it at its six-column preferred width
		// instead of stretching it across the grid cell.
		JPanel jPanel_port = new JPanel(new BorderLayout());
		jPanel_port.add(jTextField_port, BorderLayout.WEST);
		JPanel jPanel_maxcon = new JPanel(new BorderLayout());
		jPanel_maxcon.add(jTextField_maxcon, BorderLayout.WEST);
		jPanel_fields.add(jPanel_port);
		jPanel_fields.add(jPanel_maxcon);
		jPanel_fields.add(jTextField_profile);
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
		pack();
	}

	/**
	 * A bad port (1-65535), client count (1-50) or an empty profile keeps the dialog open and
	 * saves nothing.
	 */
	void jButton_ok_actionPerformed() {
		int port, maxcon;
		// Input is trimmed, so " 8080 " parses and a profile made only of spaces counts as empty.
		String profile = jTextField_profile.getText().trim();
		try {
			port = Integer.parseInt(jTextField_port.getText().trim());
			maxcon = Integer.parseInt(jTextField_maxcon.getText().trim());
		} catch (NumberFormatException ex) {
			// If either number fails to parse, both become -1, which is below both lower bounds,
			// so the check below rejects them; port "abc" is an example.
			port = maxcon = -1;
		}
		// Port 0 or 70000, or 51 clients, fail here; port 8080 with 5 clients and any non-empty
		// profile passes.
		if (port < 1 || port > 65535 || maxcon < 1 || maxcon > 50 || "".equals(profile)) {
			JOptionPane.showMessageDialog(this,
					"Please enter a port (1-65535), a number of clients (1-50) and a profile file.",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Reached only when all three values have passed, so the three settings always change
		// together.
		main.setHldr.setStream_wmp_port(port);
		main.setHldr.setStream_wmp_maxcon(maxcon);
		main.setHldr.setStream_wmp_profile(profile);
		dispose();
	}
}
