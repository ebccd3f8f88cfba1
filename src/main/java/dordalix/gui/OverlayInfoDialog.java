/*
 * Shows a modal, read-only help text that pairs each placeholder code (such as %YYYY or %hh) with
 * a localized description. The constructor builds the layout through jbInit and then packs the
 * dialog. The single button's adapter forwards clicks to jButton1_actionPerformed, which disposes
 * the dialog. Every visible string except the codes and the am/pm samples comes from main.lang, so
 * main must be set before jbInit runs.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import dordalix.Main;

public class OverlayInfoDialog extends JDialog {

	private static final long serialVersionUID = -4282078359295621804L;
	
	/**
	 * Supplies the icon and the localized strings; it is assigned in the constructor before jbInit
	 * reads it.
	 */
	Main main;
	
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JButton jButton1 = new JButton();
	JPanel jPanel2 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea jTextArea1 = new JTextArea();
	BorderLayout borderLayout2 = new BorderLayout();

	/**
	 * Exceptions from jbInit are printed and swallowed, so a failure still returns a partly built
	 * dialog to the caller.
	 */
	public OverlayInfoDialog(JDialog parent, String title, boolean modal, Main m) {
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
		// Forces modality and replaces the title, whatever modal and title arguments were passed
		// to the constructor.
		this.setModal(true);
		this.setTitle(main.lang.getStr("|.SANN6|"));
		jButton1.setText(main.lang.getStr("|.SBTN0|"));
		jButton1.addActionListener(new OverlayInfoDialog_jButton1_actionAdapter(this));
		// Blank labels in the WEST, EAST and NORTH regions act as padding around the text.
		jLabel1.setText("      ");
		jLabel2.setText("      ");
		jLabel3.setText(" ");
		jTextArea1.setEnabled(true);
		jTextArea1.setOpaque(true);
		jTextArea1.setMargin(new Insets(5, 5, 5, 5));
		jTextArea1.setEditable(false);
		String text = "";
		text = text + main.lang.getStr("|.SOVER43|");
		text = text + "\n";
		text = text + "\n";
		text = text + main.lang.getStr("|.SOVER44|");
		text = text + "\n";
		text = text + "\n";
		text = text + "%YYYY = " + main.lang.getStr("|.SOVER7|") + "\n";
		text = text + "%YY = " + main.lang.getStr("|.SOVER8|") + "\n";
		text = text + "%MM = " + main.lang.getStr("|.SOVER9|") + "\n";
		text = text + "%DD = " + main.lang.getStr("|.SOVER10|") + "\n";
		text = text + "\n";
		text = text + "%hh = " + main.lang.getStr("|.SOVER11|") + "\n";
		text = text + "%mm = " + main.lang.getStr("|.SOVER12|") + "\n";
		text = text + "%ss = " + main.lang.getStr("|.SOVER13|") + "\n";
		text = text + "%vv = " + main.lang.getStr("|.SOVER13b|") + "\n";
		text = text + "\n";
		text = text + "%HH = " + main.lang.getStr("|.SOVER40|") + "\n";
		text = text + "%apm = " + "am/pm" + "\n";
		text = text + "%APM = " + "AM/PM" + "\n";
		text = text + "%month = " + main.lang.getStr("|.SOVER41|") + "\n";
		text = text + "%day = " + main.lang.getStr("|.SOVER42|") + "\n";
		// replaceFirst swaps only the first "@x" in the description for the text of key |.L1|; any
		// later "@x" stays as it is.
		text = text + "%monthLang = " + main.lang.getStr("|.SOVER45|").replaceFirst("@x",main.lang.getStr("|.L1|")) + "\n";
		text = text + "%dayLang = " + main.lang.getStr("|.SOVER46|").replaceFirst("@x",main.lang.getStr("|.L1|")) + "\n";
		jTextArea1.setText(text);
		// With wrapping at word boundaries, long descriptions stay within the dialog width instead
		// of running off to the right.
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		jPanel2.setLayout(borderLayout2);
		jScrollPane1.setBorder(null);
		getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jButton1, null);
		panel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTextArea1, null);
		panel1.add(jLabel1, BorderLayout.WEST);
		panel1.add(jLabel2, BorderLayout.EAST);
		panel1.add(jLabel3, BorderLayout.NORTH);
		// Moving the caret to the start makes the dialog open scrolled to the top of the text.
		this.jTextArea1.setCaretPosition(0);
		// jbInit runs before pack(), so pack() sizes the dialog from this preferred size of 415 by
		// 300 pixels.
		this.setPreferredSize(new Dimension(415,300));
	}

	/**
	 * Closes and releases the dialog; this is the only action the dialog offers.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		this.dispose();
	}

}

/** Forwards jButton1's action events to OverlayInfoDialog.jButton1_actionPerformed. */
class OverlayInfoDialog_jButton1_actionAdapter implements java.awt.event.ActionListener {
	OverlayInfoDialog adaptee;
	OverlayInfoDialog_jButton1_actionAdapter(OverlayInfoDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
