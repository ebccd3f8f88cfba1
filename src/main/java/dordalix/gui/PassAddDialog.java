/*
 * Collects a name and a password typed twice, and on confirmation stores them through
 * main.passHldr together with a newly made salt. The constructor lays out the form in jbInit and
 * packs it. The add and cancel buttons reach jButton_add_actionPerformed and
 * jButton_cancel_actionPerformed through two adapter classes, and pressing Enter in the
 * confirmation field clicks add through actionPerformed. The dialog closes itself only on cancel
 * or after a successful add; each validation failure shows an error box and leaves the form open
 * for correction.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.SecureRandom;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import dordalix.Main;

public class PassAddDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -2803221300668972151L;
	
	/**
	 * Provides the icon, the localized strings and the passHldr that receives the new entry.
	 */
	Main main;
	
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel jLabel4 = new JLabel();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JTextField jTextField1 = new JTextField();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JLabel jLabel5 = new JLabel();
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JLabel jLabel6 = new JLabel();
	JPanel jPanel8 = new JPanel();
	BorderLayout borderLayout7 = new BorderLayout();
	JPasswordField jPasswordField1 = new JPasswordField();
	JPanel jPanel9 = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	JLabel jLabel7 = new JLabel();
	JPanel jPanel10 = new JPanel();
	BorderLayout borderLayout9 = new BorderLayout();
	JLabel jLabel8 = new JLabel();
	JPanel jPanel11 = new JPanel();
	BorderLayout borderLayout10 = new BorderLayout();
	JPasswordField jPasswordField2 = new JPasswordField();
	JPanel jPanel12 = new JPanel();
	BorderLayout borderLayout11 = new BorderLayout();
	JLabel jLabel9 = new JLabel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JButton jButton_add = new JButton();
	JButton jButton_cancel = new JButton();
	JPanel jPanel13 = new JPanel();
	BorderLayout borderLayout12 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel14 = new JPanel();

	/**
	 * Exceptions from jbInit are printed and swallowed, so a failure still returns a partly built
	 * dialog.
	 */
	public PassAddDialog(JDialog parent, String title, boolean modal, Main m) {
		super(parent, title, modal);
		main = m;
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
		panel1.setLayout(borderLayout1);
		this.setTitle(main.lang.getStr("|.SPASS10|"));
		// Blank labels pad the form on the left, right and top.
		jLabel1.setText("     ");
		jLabel2.setText("     ");
		jLabel3.setText(" ");
		jPanel4.setLayout(borderLayout2);
		jLabel4.setText(main.lang.getStr("|.SPASS11|")+":");
		jPanel5.setLayout(borderLayout4);
		jTextField1.setText("");
		jPanel6.setLayout(borderLayout5);
		jLabel5.setText(" ");
		jPanel7.setLayout(borderLayout6);
		jLabel6.setText(main.lang.getStr("|.SPASS12|")+":");
		jPanel8.setLayout(borderLayout7);
		jPasswordField1.setText("");
		jPanel9.setLayout(borderLayout8);
		jLabel7.setText(" ");
		jPanel10.setLayout(borderLayout9);
		jLabel8.setText(main.lang.getStr("|.SPASS13|")+":");
		jPanel11.setLayout(borderLayout10);
		jPasswordField2.setText("");
		jPanel12.setLayout(borderLayout11);
		jLabel9.setText(" ");
		jPanel2.setLayout(borderLayout3);
		jButton_add.setText(main.lang.getStr("|.SBTN2|"));
		jButton_add.addActionListener(new PassAddDialog_jButton_add_actionAdapter(this));
		jButton_cancel.setText(main.lang.getStr("|.SBTN1|"));
		jButton_cancel.addActionListener(new PassAddDialog_jButton_cancel_actionAdapter(this));
		// Both button-area panels get a preferred size of 137 by 35 pixels, which pack() uses when
		// sizing the dialog.
		jPanel13.setPreferredSize(new Dimension(137, 35));
		jPanel13.setLayout(borderLayout12);
		jPanel2.setPreferredSize(new Dimension(137, 35));
		jPanel14.setLayout(new BorderLayout());
		getContentPane().add(panel1);
		panel1.add(jLabel1, BorderLayout.WEST);
		panel1.add(jLabel2, BorderLayout.EAST);
		panel1.add(jLabel3, BorderLayout.NORTH);
		panel1.add(jPanel4, BorderLayout.CENTER);
		// Each panel puts one label or field in NORTH and the next panel in CENTER, so the nesting
		// stacks the rows top to bottom: name label, name field, spacer, password label and field,
		// spacer, confirmation label and field, then the button area.
		jPanel4.add(jLabel4, BorderLayout.NORTH);
		jPanel4.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jTextField1, BorderLayout.NORTH);
		jPanel5.add(jPanel6, BorderLayout.CENTER);
		jPanel6.add(jLabel5, BorderLayout.NORTH);
		jPanel6.add(jPanel7, BorderLayout.CENTER);
		jPanel7.add(jLabel6, BorderLayout.NORTH);
		jPanel7.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(jPasswordField1, BorderLayout.NORTH);
		jPanel8.add(jPanel9, BorderLayout.CENTER);
		jPanel9.add(jLabel7, BorderLayout.NORTH);
		jPanel9.add(jPanel10, BorderLayout.CENTER);
		jPanel10.add(jLabel8, BorderLayout.NORTH);
		jPanel10.add(jPanel11, BorderLayout.CENTER);
		jPanel11.add(jPasswordField2, BorderLayout.NORTH);
		jPanel11.add(jPanel12, BorderLayout.CENTER);
		jPanel12.add(jLabel9, BorderLayout.SOUTH);
		jPanel12.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jPanel14, BorderLayout.NORTH);
		jPanel14.add(new JLabel(" "),BorderLayout.NORTH);
		jPanel14.add(jPanel13, BorderLayout.CENTER);
		// Placing the button panel in EAST right-aligns the buttons, with cancel added before add.
		jPanel13.add(jPanel3, BorderLayout.EAST);
		jPanel3.add(jButton_cancel, null);
		jPanel3.add(jButton_add, null);
		// Enter in the confirmation field fires this dialog's actionPerformed, which clicks add so
		// the same validation runs.
		jPasswordField2.addActionListener(this);
	}

	void jButton_add_actionPerformed(ActionEvent e) {
		System.out.println("add!");
		boolean err = false;
		// An empty name stops validation here; the password fields are only checked once a name is
		// given.
		if("".equals(jTextField1.getText())){
			JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERPASADD0|"), main.lang.getStr("|.POPER0|"),JOptionPane.ERROR_MESSAGE);
			err = true;
		}
		if(!err){
			// The char arrays are turned into strings and compared; the entry is accepted only
			// when both match and the confirmation is non-empty, which also makes the first field
			// non-empty.
			if(new String(jPasswordField1.getPassword()).equals(new String(jPasswordField2.getPassword())) && !("".equals(new String(jPasswordField2.getPassword())))){
				long time = (new GregorianCalendar()).getTimeInMillis();
				// Masking with Long.MAX_VALUE clears the sign bit, so num is never negative and
				// the salt has no minus sign; for example time 1000 and num 42 give the salt
				// "100042".
				long num = new SecureRandom().nextLong() & Long.MAX_VALUE;
				String salt = time+""+num;
				System.out.println("salt: "+salt);
				// The salt string goes through passHldr.getMd5 before addPass receives it with the
				// name and password; the dialog closes only after addPass returns.
				main.passHldr.addPass(jTextField1.getText(),new String(jPasswordField1.getPassword()),main.passHldr.getMd5(salt));
				this.dispose();
			}else{
				// Reached when the passwords differ or both are empty; both empty gets its own
				// message, and any other case, including exactly one empty field, gets the other
				// message, each followed by the text of |.POPERPASADD2|.
				if("".equals(new String(jPasswordField2.getPassword())) && "".equals(new String(jPasswordField1.getPassword()))){
					JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERPASADD3|")+"\n"+main.lang.getStr("|.POPERPASADD2|"), main.lang.getStr("|.POPER0|"),JOptionPane.ERROR_MESSAGE);
				}else{
					JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERPASADD1|")+"\n"+main.lang.getStr("|.POPERPASADD2|"), main.lang.getStr("|.POPER0|"),JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Closes without storing anything.
	 */
	void jButton_cancel_actionPerformed(ActionEvent e) {
		System.out.println("cancel!");
		this.dispose();
	}

	/**
	 * Registered only on jPasswordField2, so this runs when Enter is pressed in the confirmation
	 * field.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		jButton_add.doClick();
	}

}

/** Forwards jButton_add's action events to PassAddDialog.jButton_add_actionPerformed. */
class PassAddDialog_jButton_add_actionAdapter implements java.awt.event.ActionListener {
	PassAddDialog adaptee;
	PassAddDialog_jButton_add_actionAdapter(PassAddDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_add_actionPerformed(e);
	}
}

/** Forwards jButton_cancel's action events to PassAddDialog.jButton_cancel_actionPerformed. */
class PassAddDialog_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
	PassAddDialog adaptee;
	PassAddDialog_jButton_cancel_actionAdapter(PassAddDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_cancel_actionPerformed(e);
	}
}
