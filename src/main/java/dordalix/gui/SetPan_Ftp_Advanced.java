/*
 * Shows a dialog for advanced FTP options and writes them back to a SettingsHolder. The
 * constructor reads every control's starting state from the settings and builds a vertical Box
 * layout. The chmod and SSL checkboxes enable or disable their dependent controls through small
 * adapter classes that forward action events into the dialog. OK validates the chmod text, copies
 * each control into the settings, then hides and disposes the dialog. Cancel, and closing the
 * window, dispose it without touching the settings.
 */
package dordalix.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import dordalix.LangXMLParser;
import dordalix.SettingsHolder;

public class SetPan_Ftp_Advanced extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private JPanel contents = new JPanel();
	private JButton jButton_cancel = new JButton("Cancel");
	private JButton jButton_ok = new JButton("Ok");
	/**
	 * Read in the constructor and written only in jButton_ok_actionPerformed, so Cancel leaves the
	 * settings as they were.
	 */
	private SettingsHolder setHldr;
	private JCheckBox jBox_chmod = new JCheckBox();
	private JTextField jTextField_chmod = new JTextField();
	private JCheckBox jBox_active = new JCheckBox();
	private JCheckBox jBox_ssl = new JCheckBox();
	private JRadioButton jRB_ftps = new JRadioButton();
	private JRadioButton jRB_ftpes = new JRadioButton();
	private JCheckBox jBox_tmpUpload = new JCheckBox();
	
	/**
	 * Labels come from lang keys and each control starts from setHldr; nothing is stored until OK
	 * is pressed.
	 */
	public SetPan_Ftp_Advanced(Dialog owner, String title, boolean modal, SettingsHolder setHldr, LangXMLParser lang) {
		super(owner, title, modal);
		this.setHldr = setHldr;
		
		// Create windows listener
		WindowListener windowListener = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing from the title bar clicks Cancel, so it takes the same
				// discard-and-dispose path.
				jButton_cancel.doClick();
			}
		};
		// Register windows listener
		this.addWindowListener(windowListener);

		// Setup layout
		contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));
		
		Box hBox_chmod = Box.createHorizontalBox();
		jBox_chmod.setSelected(setHldr.getFtp_retry());
		jBox_chmod.setText(lang.getStr("|.SOFTP13|"));
		jBox_chmod.addActionListener(new SetPan_Ftp_Advanced_jBox_chmod_actionAdapter(this));
		jBox_chmod.setSelected(setHldr.isFtp_chmodEnabled());
		hBox_chmod.add(jBox_chmod);
		hBox_chmod.add(Box.createHorizontalStrut(5));
		jTextField_chmod.setText("644");
		// Caps the field's size so the horizontal BoxLayout does not stretch it across the whole
		// row.
		jTextField_chmod.setMaximumSize(new Dimension(40, 21));
		// The enabled state starts from the saved flag; jBox_chmod_actionPerformed keeps it in
		// step with the checkbox afterwards.
		jTextField_chmod.setEnabled(setHldr.isFtp_chmodEnabled());
		jTextField_chmod.setText(setHldr.getFtp_chmod());
		hBox_chmod.add(jTextField_chmod);
		hBox_chmod.setAlignmentX(Component.LEFT_ALIGNMENT);
		contents.add(hBox_chmod); 

		jBox_active.setSelected(setHldr.isFtp_active_mode());
		jBox_active.setText(lang.getStr("|.SOFTP14|"));
		jBox_active.setAlignmentX(Component.LEFT_ALIGNMENT);
		jBox_active.setSelected(setHldr.isFtp_active_mode());
		contents.add(jBox_active); 
		
		jBox_tmpUpload.setSelected(setHldr.isFtp_uploadTmpFileAndRename());
		jBox_tmpUpload.setText(lang.getStr("|.SOFTP20|"));
		contents.add(jBox_tmpUpload);
		
		
		contents.add(Box.createVerticalStrut(10));
		
		Box vBox_secure = Box.createVerticalBox();
		vBox_secure.setBorder(new TitledBorder(lang.getStr("|.SOFTP19|")));
		jBox_ssl.setText(lang.getStr("|.SOFTP15|"));
		jBox_ssl.setSelected(setHldr.isFtp_ssl());
		jBox_ssl.addActionListener(new SetPan_Ftp_Advanced_jBox_ssl_actionAdapter(this));
		vBox_secure.add(jBox_ssl);
		jRB_ftps.setText(lang.getStr("|.SOFTP16|"));
		jRB_ftps.setSelected(setHldr.isFtp_ssl_ftps());
		// Both protocol choices are enabled only while SSL is checked, the same rule
		// jBox_ssl_actionPerformed applies on each toggle.
		jRB_ftps.setEnabled(setHldr.isFtp_ssl());
		vBox_secure.add(jRB_ftps);
		jRB_ftpes.setText(lang.getStr("|.SOFTP17|"));
		jRB_ftpes.setSelected(setHldr.isFtp_ssl_ftpes());
		jRB_ftpes.setEnabled(setHldr.isFtp_ssl());
		vBox_secure.add(jRB_ftpes);
		// The group allows at most one of FTPS and FTPES to be selected; if the settings mark
		// neither, both start unselected and both are saved as false.
		ButtonGroup bg = new ButtonGroup();
		bg.add(jRB_ftps);
		bg.add(jRB_ftpes);
		contents.add(vBox_secure);
		
		contents.add(Box.createVerticalStrut(10));
		
		// Create buttons
		Box hBox_button = Box.createHorizontalBox();
		// Glue in front of the buttons pushes them to the right edge of the row.
		hBox_button.add(Box.createHorizontalGlue());
		jButton_ok.addActionListener(new SetPan_Ftp_Advanced_jButton_ok_actionAdapter(this));
		jButton_ok.setText(lang.getStr("|.SBTN0|"));
		hBox_button.add(jButton_ok);
		hBox_button.add(Box.createHorizontalStrut(10));
		jButton_cancel.addActionListener(new SetPan_Ftp_Advanced_jButton_cancel_actionAdapter(this));
		jButton_cancel.setText(lang.getStr("|.SBTN1|"));
		hBox_button.add(jButton_cancel);
		hBox_button.setAlignmentX(Component.LEFT_ALIGNMENT);
		contents.add(hBox_button); 
		
		// Make spacing
		contents.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		// Show contents
		this.getContentPane().add(contents);
		// Must come after the contents are added, so the dialog is sized to their preferred sizes.
		this.pack();
	}
	
	/**
	 * Disabling the field keeps its text, so re-checking restores what was typed.
	 */
	public void jBox_chmod_actionPerformed(ActionEvent e) {
		System.out.println("Chmod: " + jBox_chmod.isSelected());
		if (jBox_chmod.isSelected()) {
			jTextField_chmod.setEnabled(true);
		} else {
			jTextField_chmod.setEnabled(false);
		}
	}
	/**
	 * Disabled radio buttons keep their selection, and OK saves it unchanged.
	 */
	public void jBox_ssl_actionPerformed(ActionEvent e) {
		System.out.println("SSL: " + jBox_ssl.isSelected());
		if (jBox_ssl.isSelected()) {
			jRB_ftps.setEnabled(true);
			jRB_ftpes.setEnabled(true);
		} else {
			jRB_ftps.setEnabled(false);
			jRB_ftpes.setEnabled(false);
		}
	}
	
	/**
	 * Copies every control into setHldr, validating only the chmod text, then closes.
	 */
	public void jButton_ok_actionPerformed(ActionEvent e) {
		System.out.println("OK");
		setHldr.setFtp_chmodEnabled(jBox_chmod.isSelected());
		// The value must be exactly three octal digits after trimming: " 755 " saves "755", while
		// "0755" or "8" falls back to "644". The check also runs when chmod is unchecked.
		if (jTextField_chmod.getText().trim().matches("[0-7][0-7][0-7]")) {
			setHldr.setFtp_chmod(jTextField_chmod.getText().trim());
		} else {
			System.out.println("Could not pars chmod value! Using default 644.");
			setHldr.setFtp_chmod("644");
		}
		setHldr.setFtp_active_mode(jBox_active.isSelected());
		setHldr.setFtp_uploadTmpFileAndRename(jBox_tmpUpload.isSelected());
		setHldr.setFtp_ssl(jBox_ssl.isSelected());
		// The protocol choice is saved even when SSL is off, so it survives turning SSL back on.
		setHldr.setFtp_ssl_ftps(jRB_ftps.isSelected());
		setHldr.setFtp_ssl_ftpes(jRB_ftpes.isSelected());
		// Hiding ends the blocking setVisible call of a modal caller; dispose then frees the
		// window.
		setVisible(false);
		dispose();
	}
	
	public void jButton_cancel_actionPerformed(ActionEvent e) {
		System.out.println("Cancel");
		setVisible(false);
		dispose();
	}
	
}

/** Forwards jBox_chmod's action events to SetPan_Ftp_Advanced.jBox_chmod_actionPerformed. */
class SetPan_Ftp_Advanced_jBox_chmod_actionAdapter implements java.awt.event.ActionListener {
	/**
	 * The dialog that receives the forwarded event.
	 */
	SetPan_Ftp_Advanced adaptee;
	SetPan_Ftp_Advanced_jBox_chmod_actionAdapter(SetPan_Ftp_Advanced adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jBox_chmod_actionPerformed(e);
	}
}

/** Forwards jBox_ssl's action events to SetPan_Ftp_Advanced.jBox_ssl_actionPerformed. */
class SetPan_Ftp_Advanced_jBox_ssl_actionAdapter implements java.awt.event.ActionListener {
	SetPan_Ftp_Advanced adaptee;
	SetPan_Ftp_Advanced_jBox_ssl_actionAdapter(SetPan_Ftp_Advanced adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jBox_ssl_actionPerformed(e);
	}
}

/** Forwards jButton_ok's action events to SetPan_Ftp_Advanced.jButton_ok_actionPerformed. */
class SetPan_Ftp_Advanced_jButton_ok_actionAdapter implements java.awt.event.ActionListener {
	SetPan_Ftp_Advanced adaptee;
	SetPan_Ftp_Advanced_jButton_ok_actionAdapter(SetPan_Ftp_Advanced adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_ok_actionPerformed(e);
	}
}

/** Forwards jButton_cancel's action events to SetPan_Ftp_Advanced.jButton_cancel_actionPerformed. */
class SetPan_Ftp_Advanced_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
	SetPan_Ftp_Advanced adaptee;
	SetPan_Ftp_Advanced_jButton_cancel_actionAdapter(SetPan_Ftp_Advanced adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_cancel_actionPerformed(e);
	}
}
