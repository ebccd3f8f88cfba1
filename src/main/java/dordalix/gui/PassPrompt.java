/*
 * Modal dialog whose only result is the pair okey and tmp_pass, which the caller reads after it
 * closes; actionPerformed sets them just before dispose. The constructor builds the layout in
 * jbInit and then packs, so the window takes the size of the 220x22 password field plus the spacer
 * labels and the buttons.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import dordalix.FtpOutputThread;
import dordalix.Main;

/**
 * Modal dialog asking for the FTP password again after a failed login. OK sets okey and tmp_pass;
 * Cancel or closing the dialog leaves okey false.
 */
public class PassPrompt extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Read by the caller once the modal dialog has returned.
	 */
	public boolean okey = false;
	/**
	 * An empty value alone does not tell OK from Cancel; okey does.
	 */
	public String tmp_pass = "";

	Main main;

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JPasswordField jPasswordField1 = new JPasswordField();
	JPanel jPanel1 = new JPanel();
	JButton jButton_ok = new JButton();
	JButton jButton_cancel = new JButton();

	public PassPrompt(MainGui owner, String title, boolean modal, Main m, FtpOutputThread caller) {
		super(owner, title, modal);
		main = m;
		// If jbInit throws, the error is only printed and pack is skipped, but the dialog is still
		// created.
		try {
			jbInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		if(main.iconImage!=null){setIconImage(main.iconImage);}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		panel1.setLayout(borderLayout1);
		// The blank labels in WEST, EAST and NORTH serve as margins around the field.
		jLabel1.setText("     ");
		jLabel2.setText("     ");
		jLabel3.setText(" ");
		jPasswordField1.setPreferredSize(new Dimension(220, 22));
		jButton_ok.setText(main.lang.getStr("|.SBTN0|"));
		jButton_ok.addActionListener(this);
		jButton_cancel.setText(main.lang.getStr("|.SBTN1|"));
		jButton_cancel.addActionListener(this);
		// Enter in the password field counts as OK.
		jPasswordField1.addActionListener(this);
		getContentPane().add(panel1);
		panel1.add(jLabel1, BorderLayout.WEST);
		panel1.add(jLabel2, BorderLayout.EAST);
		panel1.add(jLabel3, BorderLayout.NORTH);
		panel1.add(jPasswordField1, BorderLayout.CENTER);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jButton_cancel, null);
		jPanel1.add(jButton_ok, null);
	}

	public void actionPerformed(ActionEvent e) {
		// Every source except Cancel counts as OK, so the OK button and Enter in the password
		// field take the same path.
		if (e.getSource() != jButton_cancel) {
			okey = true;
			// getPassword returns a char array, which is turned into a String for the caller.
			tmp_pass = new String(jPasswordField1.getPassword());
		}
		dispose();
	}
}
