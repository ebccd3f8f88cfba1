/*
 * A Swing dialog edits the motion-alert e-mail settings held in main.setHldr. The constructor
 * calls jbInit, which lays out six stacked sections: e-mail, SMTP server, image options, image
 * array, flood control and the OK/Cancel buttons. jbInit then copies the stored settings into the
 * widgets and applies the enabled and visible states those settings imply. Checkbox handlers keep
 * dependent widgets in step while the user edits. OK parses the numeric fields with fallback
 * defaults and lower bounds, writes every value back to main.setHldr and disposes the dialog;
 * Cancel and closing the window dispose it without writing anything. The small adapter classes at
 * the end route each widget event to its handler method.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import dordalix.Main;

public class MDEmailSetDlg extends JDialog {
	private static final long serialVersionUID = 2166355624797655903L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel_email = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JPanel jPanel_array = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel_flood = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel_options = new JPanel();
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    JLabel jLabel_jpeg = new JLabel();
    /**
     * Quality slider limited to 1..100; its value is written to setHldr unchanged on OK, so the
     * stored JPEG quality always lands in that range.
     */
    JSlider jSlider1 = new JSlider(1,100);
    JLabel jLabel_perc = new JLabel();
    JCheckBox jCheckBox_overlay = new JCheckBox();
    JLabel jLabel_arrInfo1 = new JLabel();
    JTextField jTextField_numImg = new JTextField();
    JLabel jLabel_images = new JLabel();
    JLabel jLabel_sec = new JLabel();
    JTextField jTextField_int = new JTextField();
    JCheckBox jCheckBox_flood = new JCheckBox();
    JLabel jLabel8 = new JLabel();
    JTextField jTextField_sec = new JTextField();
    JLabel jLabel_seconds = new JLabel();
    JPanel jPanel_btnHldr = new JPanel();
    JLabel jLabel_limitPartOne = new JLabel();
    JLabel jLabel_limitPartTwo = new JLabel();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton jButton_ok = new JButton();
    JButton jButton_cancel = new JButton();
    /**
     * Etched border shared as the frame of the "Image array" title; the other sections use their
     * own etched borders built the same way.
     */
    Border border1 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
    Border border2 = new TitledBorder(border1,"Image array");
    JPanel jPanel3 = new JPanel();
    JPanel jPanel7 = new JPanel();
    JCheckBox jCheckBox_arr = new JCheckBox();
    JCheckBox jCheckBox_limit = new JCheckBox();
    Border border3 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
    Border border4 = new TitledBorder(border3,"Flood control");
    Border border5 = new TitledBorder(border3,"Image options");
    /**
     * One monospaced font applied by jbInit to most labels and checkboxes so the rows line up; the
     * text fields keep the default font.
     */
    Font font = new Font("Lucida Console", Font.PLAIN, 11);
    Border border6 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
    Border border7 = new TitledBorder(border6,"Ftp server");
    JLabel jLabel_to = new JLabel();
    JTextField jTextField_to = new JTextField();
    JLabel jLabel_from = new JLabel();
    JTextField jTextField_from = new JTextField();
    JLabel jLabel_sub = new JLabel();
    JTextField jTextField_subject = new JTextField();
    JLabel jLabel_message = new JLabel();
    JButton jButton_info = new JButton();
    JPanel jPanel_smtp = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    Border border8 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
    Border border9 = new TitledBorder(border8,"E-mail");
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea_message = new JTextArea();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    Border border10 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
    Border border11 = new TitledBorder(border10,"Smtp server");
    JCheckBox jCheckBox_attach = new JCheckBox();
    JLabel jLabel_smtp = new JLabel();
    JTextField jTextField_smtp = new JTextField();
    JLabel jLabel_smtpPort = new JLabel();
    JTextField jTextField_smtpPort = new JTextField();
    JCheckBox jCheckBox_pass = new JCheckBox();
    JCheckBox jCheckBox_ssl = new JCheckBox();
    JLabel jLabel_username = new JLabel();
    JTextField jTextField_username = new JTextField();
    JLabel jLabel_pass = new JLabel();
    JPasswordField jPasswordField1 = new JPasswordField();
    /**
     * Source of the icon image and of setHldr, the settings object read in jbInit and written in
     * jButton_ok_actionPerformed; it must be set before jbInit runs.
     */
    Main main;
    
    public MDEmailSetDlg(Frame frame, String title, boolean modal, Main m)
    {
    	super(frame, title, modal);
    	// Assigned before jbInit because jbInit dereferences main right away; a null here would
    	// throw inside the try below.
    	main = m;
    	try {
	    	// Closing the window only disposes it, so it has the same effect as Cancel and leaves
	    	// setHldr untouched.
	    	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	        // Any exception from jbInit is printed and swallowed, so the caller may get a dialog
	        // that is only partly built.
	        jbInit();
	        // pack runs after jbInit has hidden the sections that do not apply, so hidden widgets
	        // take no space in the first layout.
	        pack();
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
    }
    
	/**
	 * The method runs in four phases: layouts, texts and listeners; placing components into grids;
	 * fonts; then loading stored values and setting enabled and visible states. The last phase
	 * must come after the listeners are added. setSelected on a JCheckBox does not fire
	 * ActionEvents, so the enabled and visible states are applied explicitly at the end rather
	 * than left to the handlers.
	 */
	private void jbInit() throws Exception {
		if(main.iconImage != null)
    		this.setIconImage(main.iconImage);
        panel1.setLayout(gridBagLayout1);
        getContentPane().setLayout(borderLayout2);
        jPanel_email.setLayout(borderLayout1);
        jPanel2.setLayout(gridBagLayout2);
        jPanel_array.setLayout(borderLayout3);
        jPanel_flood.setLayout(borderLayout4);
        jPanel_options.setLayout(borderLayout5);
        jPanel_options.setBorder(border5);
        jPanel4.setLayout(gridBagLayout3);
        jPanel6.setLayout(gridBagLayout4);
        jPanel8.setLayout(gridBagLayout5);
        jLabel_jpeg.setText("JPEG Quality:");
        // Placeholder text; it is replaced from the stored quality near the end of this method.
        // The same holds for the other preset texts in number, to, from, message and SMTP fields.
        jLabel_perc.setText("75 %");
        jCheckBox_overlay.setText("Add Overlay");
        jLabel_arrInfo1.setText("Attach");
        jTextField_numImg.setText("1");
        jTextField_numImg.setColumns(3);
        jTextField_numImg.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel_images.setText("images taken with an interval of");
        // Unit label for the image-array interval field; the interval is read as an integer and
        // stored as typed.
        jLabel_sec.setText("ms.");
        jTextField_int.setText("5");
        jTextField_int.setColumns(4);
        jTextField_int.setHorizontalAlignment(SwingConstants.RIGHT);
        jCheckBox_flood.setText("Activate");
        jCheckBox_flood.addActionListener(new MDEmailSetDlg_jCheckBox_flood_actionAdapter(this));
        // Label of the flood-control row, read together with jTextField_sec and jLabel_seconds.
        jLabel8.setText("Max 1 e-mail during");
        jTextField_sec.setText("10");
        jTextField_sec.setColumns(3);
        jTextField_sec.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel_seconds.setText("seconds.");
        jPanel_btnHldr.setLayout(borderLayout6);
        jButton_ok.setText("OK");
        jButton_ok.addActionListener(new MDEmailSetDlg_jButton_ok_actionAdapter(this));
        jButton_cancel.setText("Cancel");
        jButton_cancel.addActionListener(new MDEmailSetDlg_jButton_cancel_actionAdapter(this));
        jPanel_array.setBorder(border2);
        jCheckBox_arr.setText("Activate");
        jCheckBox_arr.addActionListener(new MDEmailSetDlg_jCheckBox_arr_actionAdapter(this));
        jCheckBox_limit.setText("Limit to");
        jLabel_limitPartOne.setText("Limit to");
        jLabel_limitPartTwo.setText("images / triggered event.");
        jPanel_flood.setBorder(border4);
        // Registered before the stored quality is loaded, so the later setValue call also fires
        // this listener and refreshes the percent label.
        jSlider1.addChangeListener(new MDEmailSetDlg_jSlider1_changeAdapter(this));
        jPanel_email.setBorder(border9);
        jLabel_to.setText("To:");
        jTextField_to.setText("server");
        jTextField_to.setColumns(15);
        jLabel_from.setText("From:");
        jTextField_from.setText("user");
        jTextField_from.setColumns(15);
        jLabel_sub.setText("Subject:");
        jTextField_subject.setText("");
        jTextField_subject.setColumns(15);
        jLabel_message.setText("Message:");
        jButton_info.setText("Info...");
        jButton_info.addActionListener(new MDEmailSetDlg_jButton_info_actionAdapter(this));
        jPanel_smtp.setLayout(borderLayout7);
        jTextArea_message.setColumns(15);
        jTextArea_message.setRows(5);
        jTextArea_message.setText("jTextArea1");
        jTextArea_message.setLineWrap(true);
        jTextArea_message.setWrapStyleWord(true);
        jPanel5.setLayout(gridBagLayout6);
        jPanel_smtp.setBorder(border11);
        jCheckBox_attach.setText("Attach Image");
        jCheckBox_attach.addActionListener(new MDEmailSetDlg_jCheckBox_attach_actionAdapter(this));
        jLabel_smtp.setText("SMTP Server:");
        jLabel_smtpPort.setText("Port:");
        jTextField_smtp.setText("jTextField1");
        jTextField_smtp.setColumns(20);
        jTextField_smtpPort.setText("25");
        jTextField_smtpPort.setColumns(3);
        jTextField_smtpPort.setHorizontalAlignment(SwingConstants.RIGHT);
        jCheckBox_pass.setText("Password required");
        jCheckBox_pass.addActionListener(new MDEmailSetDlg_jCheckBox_pass_actionAdapter(this));
        jCheckBox_ssl.setText("Use encrypted connection. (SSL)");
        jLabel_username.setText("Username:");
        jTextField_username.setCaretPosition(0);
        jTextField_username.setText("");
        jTextField_username.setColumns(15);
        jLabel_pass.setText("Password:");
        jPasswordField1.setColumns(15);
        // The whole form sits in the NORTH slot, so extra window height goes below it rather than
        // stretching the sections.
        getContentPane().add(panel1, BorderLayout.NORTH);
        jPanel_flood.add(jPanel6, BorderLayout.WEST);
        jPanel_email.add(jPanel2, BorderLayout.WEST);
        jPanel_options.add(jPanel8, BorderLayout.WEST);
        // jPanel8 grid: row 0 holds the quality label, the slider and the percent label in columns
        // 0 to 2; row 1 holds the overlay checkbox spanning all three columns.
        jPanel8.add(jCheckBox_overlay, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        jPanel8.add(jLabel_jpeg, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The buttons sit in the EAST slot of jPanel_btnHldr, which keeps them right-aligned under
        // the sections.
        jPanel_btnHldr.add(jPanel1, BorderLayout.EAST);
        jPanel1.add(jButton_ok, null);
        jPanel1.add(jButton_cancel, null);
        jPanel8.add(jLabel_perc, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel8.add(jSlider1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel_array.add(jPanel4, BorderLayout.WEST);
        // jPanel3 keeps JPanel's default flow layout, so these four widgets form one line reading
        // "Attach images taken with an interval of [n] ms.".
        jPanel3.add(jLabel_arrInfo1, null);
        jPanel3.add(jLabel_images, null);
        jPanel3.add(jTextField_int, null);
        jPanel3.add(jLabel_sec, null);
        // jPanel6 grid: row 0 is the Activate checkbox across three columns; row 1 reads "Max 1
        // e-mail during [n] seconds.".
        jPanel6.add(jCheckBox_flood, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel6.add(jLabel_seconds, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel6.add(jTextField_sec, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel6.add(jLabel8, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // jPanel4 stacks the array Activate checkbox, the interval line (jPanel3) and the limit
        // line (jPanel7) in rows 0 to 2.
        jPanel4.add(jCheckBox_arr, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel4.add(jPanel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // jPanel7 flows as "[x] Limit to [n] images / triggered event.", with the checkbox
        // supplying the "Limit to" text.
        jPanel7.add(jCheckBox_limit, null);
        jPanel7.add(jTextField_numImg, null);
        jPanel7.add(jLabel_limitPartTwo, null);
        jPanel4.add(jPanel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel_smtp.add(jPanel5, BorderLayout.WEST);
        // panel1 rows, top to bottom: e-mail 0, SMTP 1, image options 2, image array 3, flood
        // control 4, buttons 5. The sections use fill BOTH so their borders match in width.
        panel1.add(jPanel_array, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        panel1.add(jPanel_flood, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        panel1.add(jPanel_btnHldr, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 5, 10), 0, 0));
        // The message area goes into the scroll pane's viewport so long text scrolls instead of
        // growing the dialog.
        jScrollPane1.getViewport().add(jTextArea_message, null);
        // jPanel2 grid: labels in column 0 and fields in column 1 for rows 0 to 2, and the attach
        // checkbox on row 3 across both columns. The message label sits in column 2, row 0, with
        // the scroll pane under it spanning rows 1 to 3.
        jPanel2.add(jLabel_to, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel_from, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel_sub, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jTextField_from, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jTextField_to, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jTextField_subject, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // jPanel5 grid: row 0 holds server label, server field, port label and port field. Rows 1
        // and 2 hold the SSL and password checkboxes, and rows 3 and 4 the username and password
        // fields.
        jPanel5.add(jLabel_smtp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel5.add(jTextField_smtp, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel5.add(jLabel_smtpPort, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
        jPanel5.add(jTextField_smtpPort, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel5.add(jCheckBox_ssl, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        jPanel5.add(jCheckBox_pass, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        jPanel5.add(jLabel_username, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel5.add(jTextField_username, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel5.add(jLabel_pass, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel5.add(jPasswordField1, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        panel1.add(jPanel_options, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        panel1.add(jPanel_email, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(15, 10, 0, 10), 0, 0));
        panel1.add(jPanel_smtp, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        jPanel2.add(jCheckBox_attach, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel_message, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        jPanel2.add(jScrollPane1, new GridBagConstraints(2, 1, 1, 3, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        
        jLabel8.setFont(font);
        jLabel_arrInfo1.setFont(font);
        jLabel_images.setFont(font);
        jLabel_jpeg.setFont(font);
        jLabel_perc.setFont(font);
        jLabel_sec.setFont(font);
        jLabel_seconds.setFont(font);
        jCheckBox_arr.setFont(font);
        jCheckBox_flood.setFont(font);
        jCheckBox_overlay.setFont(font);
        jCheckBox_limit.setFont(font);
        jLabel_limitPartTwo.setFont(font);
        jLabel_limitPartOne.setFont(font);
        jLabel_from.setFont(font);
        jLabel_to.setFont(font);
        jLabel_sub.setFont(font);
        jLabel_username.setFont(font);
        jLabel_pass.setFont(font);
        jLabel_smtp.setFont(font);
        jLabel_smtpPort.setFont(font);
        jCheckBox_pass.setFont(font);
        jCheckBox_ssl.setFont(font);
        jCheckBox_attach.setFont(font);
        jLabel_message.setFont(font);
        
        // The vertical scrollbar always shows, so the text area keeps the same width whether or
        // not its text overflows.
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        
        //Set values
        jTextField_from.setText(main.setHldr.getMotionEmailFromAddr());
        // Stored values now overwrite the placeholder texts set earlier; the numeric getters below
        // are joined with "" to turn them into field text.
        jTextField_to.setText(main.setHldr.getMotionEmailToAddr());
        jTextField_subject.setText(main.setHldr.getMotionEmailSubject());
        jTextArea_message.setText(main.setHldr.getMotionEmailMessage());
        jCheckBox_attach.setSelected(main.setHldr.isMotionEmailAttach());
        
        jTextField_smtp.setText(main.setHldr.getMotionEmailServer());
        jTextField_smtpPort.setText(main.setHldr.getMotionEmailServerPort()+"");
        jCheckBox_pass.setSelected(main.setHldr.isMotionEmailPassReq());
        jCheckBox_ssl.setSelected(main.setHldr.isMotionEmailSSL());
        jTextField_username.setText(main.setHldr.getMotionEmailUser());
        // The stored password is put back in the field as plain text, so reopening the dialog and
        // pressing OK keeps it.
        jPasswordField1.setText(main.setHldr.getMotionEmailPass());
        
        jCheckBox_arr.setSelected(main.setHldr.isMotionEmailArray());
        jCheckBox_limit.setSelected(main.setHldr.isMotionEmailLimitNumImages());
        jTextField_numImg.setText(main.setHldr.getMotionEmailNumImg()+"");
        jTextField_int.setText(main.setHldr.getMotionEmailImgInt()+"");
        
        // Stored quality; setValue below fires the slider listener, and the label is then set once
        // more from this same value.
        int val = main.setHldr.getMotionEmailQuality();
        
        jSlider1.setValue(val);
        jLabel_perc.setText(val + " %"); 
        jCheckBox_overlay.setSelected(main.setHldr.isMotionEmailOverlay());
        
        
        //Flood control
        jCheckBox_flood.setSelected(main.setHldr.isMotionEmailFlood());
        jTextField_sec.setText(main.setHldr.getMotionEmailFloodInt()+"");
        
        // The flag comes from the stored setting, which matches the checkbox just set, and mirrors
        // what jCheckBox_flood_actionPerformed does on a click.
        boolean flag = main.setHldr.isMotionEmailFlood();
        jLabel_seconds.setEnabled(flag);
        jTextField_sec.setEnabled(flag);
        jLabel8.setEnabled(flag);

        //Image array
        flag = main.setHldr.isMotionEmailArray();
        // Same widget set as jCheckBox_arr_actionPerformed. These are disabled, not hidden, so
        // their values stay visible and are still saved on OK.
        jLabel_arrInfo1.setEnabled(flag);
		jTextField_numImg.setEnabled(flag);
		jLabel_images.setEnabled(flag);
		jTextField_int.setEnabled(flag);
        jLabel_sec.setEnabled(flag);
        jCheckBox_limit.setEnabled(flag);
        jLabel_limitPartOne.setEnabled(flag);
        jLabel_limitPartTwo.setEnabled(flag);
        
        //Attach image
		flag = main.setHldr.isMotionEmailAttach();
		// Hides the whole image-options and image-array sections when no image is attached,
		// matching jCheckBox_attach_actionPerformed. The constructor's pack then sizes the dialog
		// without them.
		jPanel_options.setVisible(flag);
		jLabel_jpeg.setVisible(flag);
		jSlider1.setVisible(flag);
		jLabel_perc.setVisible(flag);
		jCheckBox_overlay.setVisible(flag);
		jPanel_array.setVisible(flag);
		jCheckBox_arr.setVisible(flag);
		jLabel_arrInfo1.setVisible(flag);
		jTextField_numImg.setVisible(flag);
		jLabel_images.setVisible(flag);
		jTextField_int.setVisible(flag);
		jLabel_sec.setVisible(flag);
		
		// Username and password are hidden rather than disabled when no password is needed,
		// matching jCheckBox_pass_actionPerformed.
		flag = main.setHldr.isMotionEmailPassReq();
		jLabel_pass.setVisible(flag);
		jLabel_username.setVisible(flag);
		jTextField_username.setVisible(flag);
		jPasswordField1.setVisible(flag);
	}

    public void jButton_browse_actionPerformed(ActionEvent e) {
    	System.out.println("Browse");
	}

	/**
	 * Builds an InfoDlg owned by this dialog, packs and centers it with MainGui.centerWindow, then
	 * shows it.
	 */
	public void jButton_info_actionPerformed(ActionEvent e) {
		System.out.println("Info");
		InfoDlg dlg = new InfoDlg(this, "Info", true, main, true);
		dlg.pack();
		MainGui.centerWindow(dlg);
		dlg.setVisible(true);
	}

	/**
	 * Keeps the percent label in step with the slider while it moves; dragging to 60 shows "60 %".
	 * The value reaches setHldr only when OK is pressed.
	 */
	public void jSlider1_stateChanged(ChangeEvent e) {
		int val = jSlider1.getValue();	
		jLabel_perc.setText(val + " %");
	}

	/**
	 * Enables or disables the array widgets to follow the checkbox; nothing is stored until OK.
	 */
	public void jCheckBox_arr_actionPerformed(ActionEvent e) {
		System.out.println("image array");
		boolean flag = jCheckBox_arr.isSelected();
		jLabel_arrInfo1.setEnabled(flag);
		jTextField_numImg.setEnabled(flag);
		jLabel_images.setEnabled(flag);
		jTextField_int.setEnabled(flag);
        jLabel_sec.setEnabled(flag);
        jCheckBox_limit.setEnabled(flag);
        jLabel_limitPartOne.setEnabled(flag);
        jLabel_limitPartTwo.setEnabled(flag);
		
	}

	/**
	 * Enables or disables the flood interval row to follow the checkbox; the typed interval is
	 * kept either way.
	 */
	public void jCheckBox_flood_actionPerformed(ActionEvent e) {
		System.out.println("flood control");
		boolean flag = jCheckBox_flood.isSelected();
        jLabel_seconds.setEnabled(flag);
        jTextField_sec.setEnabled(flag);
        jLabel8.setEnabled(flag);
        
	}

	/**
	 * Discards all edits; setHldr still holds the values it had when the dialog opened.
	 */
	public void jButton_cancel_actionPerformed(ActionEvent e) {
		System.out.println("cancel");
		dispose();
	}

	/**
	 * Copies every widget into setHldr, including fields that are currently hidden or disabled,
	 * then closes. The four numeric fields are parsed separately, each with its own fallback and
	 * lower bound.
	 */
	public void jButton_ok_actionPerformed(ActionEvent e) {
		System.out.println("OK");
		main.setHldr.setMotionEmailFromAddr(jTextField_from.getText());
		main.setHldr.setMotionEmailToAddr(jTextField_to.getText());
		main.setHldr.setMotionEmailSubject(jTextField_subject.getText());
		main.setHldr.setMotionEmailMessage(jTextArea_message.getText());
		main.setHldr.setMotionEmailAttach(jCheckBox_attach.isSelected());
		
		main.setHldr.setMotionEmailServer(jTextField_smtp.getText());
		System.out.println("Har sparat: " + jTextField_smtp.getText());
		main.setHldr.setMotionEmailPassReq(jCheckBox_pass.isSelected());
		main.setHldr.setMotionEmailSSL(jCheckBox_ssl.isSelected());
		
		main.setHldr.setMotionEmailUser(jTextField_username.getText());
		// getPassword returns a char array, which is turned into a String because that is what the
		// setter takes.
		main.setHldr.setMotionEmailPass(new String(jPasswordField1.getPassword()));
		
		main.setHldr.setMotionEmailArray(jCheckBox_arr.isSelected());
		
		System.out.println("jTextField_numImg.getText(): " + jTextField_numImg.getText());
		int numImg;
		// Text that is not an integer falls back to 5, and anything below 2 is raised to 2. For
		// example, "abc" or "" gives 5, "1" or "-3" gives 2, and "8" gives 8. parseInt rejects
		// surrounding spaces, so " 8" also gives 5.
		try {numImg = Integer.parseInt(jTextField_numImg.getText());}
		catch(NumberFormatException ex) {numImg = 5;}
		if(numImg < 2) numImg = 2;
		main.setHldr.setMotionEmailNumImg(numImg);
		
		System.out.println("jTextField_int.getText(): " + jTextField_int.getText());
		int imgInterval;
		// Text that is not an integer, and values below 1, both become 1000. For example, "0"
		// gives 1000 and "250" gives 250.
		try {imgInterval = Integer.parseInt(jTextField_int.getText());}
		catch(NumberFormatException ex) {imgInterval = 1000;}
		if(imgInterval < 1) imgInterval = 1000;
		main.setHldr.setMotionEmailImgInt(imgInterval);
	    
		main.setHldr.setMotionEmailLimitNumImages(jCheckBox_limit.isSelected());
		// Stored as the slider reports it, so it is always within 1..100.
		main.setHldr.setMotionEmailQuality(jSlider1.getValue());
		main.setHldr.setMotionEmailOverlay(jCheckBox_overlay.isSelected());
		main.setHldr.setMotionEmailFlood(jCheckBox_flood.isSelected());
		
		System.out.println("jTextField_sec.getText(): " + jTextField_sec.getText());
		int floodInterval;
		 // Text that is not an integer, and values below 1, both become 1. For example, "" gives 1
		 // and "30" gives 30.
		 try {floodInterval = Integer.parseInt(jTextField_sec.getText());}
		 catch(NumberFormatException ex) {floodInterval = 1;}
		 if(floodInterval < 1) floodInterval = 1;
		 main.setHldr.setMotionEmailFloodInt(floodInterval);
		 
		 int port;
		 // Text that is not an integer, and values below 1, both become 25. Any positive integer
		 // is kept as typed, so "587" is stored as 587.
		 try {port = Integer.parseInt(jTextField_smtpPort.getText());}
		 catch(NumberFormatException ex) {port = 25;}
		 if(port < 1) port = 25;
		 main.setHldr.setMotionEmailServerPort(port);
		 
		// Disposed only after every setter has run, so settings are never half-written by this
		// dialog.
		dispose();
	}

	/**
	 * Shows or hides the image-options and image-array sections together. pack then resizes the
	 * dialog, because hidden components take no layout space and the window would otherwise keep
	 * its old size.
	 */
	public void jCheckBox_attach_actionPerformed(ActionEvent e) {
		System.out.println("attach image!");
		boolean flag = jCheckBox_attach.isSelected();
		jPanel_options.setVisible(flag);
		jLabel_jpeg.setVisible(flag);
		jSlider1.setVisible(flag);
		jLabel_perc.setVisible(flag);
		jCheckBox_overlay.setVisible(flag);
		jPanel_array.setVisible(flag);
		jCheckBox_arr.setVisible(flag);
		jLabel_arrInfo1.setVisible(flag);
		jTextField_numImg.setVisible(flag);
		jLabel_images.setVisible(flag);
		jTextField_int.setVisible(flag);
		jLabel_sec.setVisible(flag);
		pack();
	}

	/**
	 * Shows or hides the username and password rows and repacks for the same reason as the attach
	 * handler. Hidden credentials are still saved on OK.
	 */
	public void jCheckBox_pass_actionPerformed(ActionEvent e) {
		System.out.println("pass required");
		boolean flag = jCheckBox_pass.isSelected();
		jLabel_pass.setVisible(flag);
		jLabel_username.setVisible(flag);
		jTextField_username.setVisible(flag);
		jPasswordField1.setVisible(flag);
		pack();
	}
}

/** Forwards jCheckBox_flood's action events to MDEmailSetDlg.jCheckBox_flood_actionPerformed. */
class MDEmailSetDlg_jCheckBox_flood_actionAdapter implements java.awt.event.ActionListener {
    /**
     * The dialog whose handler receives the events; it is set once by the constructor.
     */
    MDEmailSetDlg adaptee;
    MDEmailSetDlg_jCheckBox_flood_actionAdapter(MDEmailSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jCheckBox_flood_actionPerformed(e);
    }
}

/** Forwards jButton_ok's action events to MDEmailSetDlg.jButton_ok_actionPerformed. */
class MDEmailSetDlg_jButton_ok_actionAdapter implements java.awt.event.ActionListener {
    MDEmailSetDlg adaptee;
    MDEmailSetDlg_jButton_ok_actionAdapter(MDEmailSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_ok_actionPerformed(e);
    }
}

/** Forwards jButton_cancel's action events to MDEmailSetDlg.jButton_cancel_actionPerformed. */
class MDEmailSetDlg_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
    MDEmailSetDlg adaptee;
    MDEmailSetDlg_jButton_cancel_actionAdapter(MDEmailSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_cancel_actionPerformed(e);
    }
}

/** Forwards jCheckBox_arr's action events to MDEmailSetDlg.jCheckBox_arr_actionPerformed. */
class MDEmailSetDlg_jCheckBox_arr_actionAdapter implements java.awt.event.ActionListener {
    MDEmailSetDlg adaptee;
    MDEmailSetDlg_jCheckBox_arr_actionAdapter(MDEmailSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jCheckBox_arr_actionPerformed(e);
    }
}

/** Forwards jSlider1's slider changes to MDEmailSetDlg.jSlider1_stateChanged. */
class MDEmailSetDlg_jSlider1_changeAdapter implements javax.swing.event.ChangeListener {
    /**
     * Called on every slider value change, both while dragging and when jbInit calls setValue.
     */
    MDEmailSetDlg adaptee;
    MDEmailSetDlg_jSlider1_changeAdapter(MDEmailSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void stateChanged(javax.swing.event.ChangeEvent e) {
        adaptee.jSlider1_stateChanged(e);
    }
}

/** Forwards jButton_info's action events to MDEmailSetDlg.jButton_info_actionPerformed. */
class MDEmailSetDlg_jButton_info_actionAdapter implements java.awt.event.ActionListener {
    MDEmailSetDlg adaptee;
    MDEmailSetDlg_jButton_info_actionAdapter(MDEmailSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_info_actionPerformed(e);
    }
}

/** Forwards jCheckBox_attach's action events to MDEmailSetDlg.jCheckBox_attach_actionPerformed. */
class MDEmailSetDlg_jCheckBox_attach_actionAdapter implements java.awt.event.ActionListener {
    MDEmailSetDlg adaptee;
    MDEmailSetDlg_jCheckBox_attach_actionAdapter(MDEmailSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jCheckBox_attach_actionPerformed(e);
    }
}

/** Forwards jCheckBox_pass's action events to MDEmailSetDlg.jCheckBox_pass_actionPerformed. */
class MDEmailSetDlg_jCheckBox_pass_actionAdapter implements java.awt.event.ActionListener {
    MDEmailSetDlg adaptee;
    MDEmailSetDlg_jCheckBox_pass_actionAdapter(MDEmailSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jCheckBox_pass_actionPerformed(e);
    }
}
