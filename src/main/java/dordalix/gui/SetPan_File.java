/*
 * Builds a Swing settings panel for writing images to files: an output type combo box (JPG, GIF,
 * PNG), a target directory field with a browse dialog, a JPEG quality slider paired with a percent
 * text field, a save interval in seconds, and buttons that open a wizard dialog and an info
 * dialog. The constructor fills a two-entry label list and then calls jbInit. jbInit reads the
 * starting values from the SettingsHolder, wires listeners through separate adapter classes and
 * nests the widgets in BorderLayout panels. The slider and the quality field keep each other in
 * step, and the quality controls are enabled only while JPG is selected.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import dordalix.LangXMLParser;
import dordalix.Main;
import dordalix.SettingsHolder;
import dordalix.StrTool;

public class SetPan_File extends JPanel {
    SettingsHolder setHldr = null;
    LangXMLParser lang = null;



	private static final long serialVersionUID = 147364103904290167L;
	BorderLayout borderLayout1 = new BorderLayout();

    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel3 = new JPanel();
    JPanel wizBtnHldr = new JPanel();
	JPanel wizBtnPan = new JPanel();
	JButton jButton_wiz = new JButton();
	JLabel jLabel2 = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout12 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel5 = new JLabel();
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    /**
     * Entries are upper case because the stored file type is upper-cased before it is selected in
     * the combo box, and jComboBox1_actionPerformed enables quality only for the exact string
     * "JPG".
     */
    String [] type_arg = new String[]{"JPG", "GIF", "PNG"};
    BorderLayout borderLayout7 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel8 = new JPanel();
    JLabel jLabel_Path = new JLabel();
    BorderLayout borderLayout9 = new BorderLayout();
    JTextField jTextField_Path = new JTextField();
    JButton jButton_Browse = new JButton();
    JPanel jPanel9 = new JPanel();
    JLabel jLabel7 = new JLabel();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout10 = new BorderLayout();
    JPanel jPanel11 = new JPanel();
    BorderLayout borderLayout11 = new BorderLayout();
    JLabel jLabel_Quality = new JLabel();
    JSlider jSlider1 = null;
    BorderLayout borderLayout13 = new BorderLayout();
    JPanel jPanel12 = new JPanel();
    JTextField jTextField_Quality = new JTextField();
    JLabel jLabel_Percent = new JLabel();
    JPanel jPanel13 = new JPanel();
    JLabel jLabel10 = new JLabel();
    JPanel jPanel14 = new JPanel();
    BorderLayout borderLayout14 = new BorderLayout();
    BorderLayout borderLayout15 = new BorderLayout();
    JPanel jPanel15 = new JPanel();
    BorderLayout borderLayout16 = new BorderLayout();
    JPanel jPanel16 = new JPanel();
    JTextField jTextField_Interval = new JTextField();
    JLabel jLabel_Interval = new JLabel();
    JLabel jLabel_Seconds = new JLabel();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel_Type = new JLabel();
    JPanel jPanel17 = new JPanel();
    
    JButton jButtonInfo = new JButton("Info...");
    
    JComboBox<String> jComboBox1 = new JComboBox<String>(type_arg);
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout17 = new BorderLayout();

    /**
     * Default font for the labels and buttons; jbInit replaces it with SansSerif 12 when the
     * default locale language is Chinese or Japanese.
     */
    Font fnt = new Font("Verdana", Font.PLAIN, 11);
    /**
     * Holds the path and type label texts so that StrTool.getLongest gives one width to pad both
     * labels to, which lines up the widgets beside them.
     */
    String [] list = new String[2];
    Main main = null;
    public SetPan_File(SettingsHolder setHldr, LangXMLParser lang, Main main) {
        this.main = main;

        this.setHldr = setHldr;
        this.lang = lang;
        // The list must be filled before jbInit runs, because jbInit pads labels against its
        // longest entry.
        list[0] = lang.getStr("|.SOFILE1|") + " ";
        list[1] = lang.getStr("|.SOUT1|") + " ";
        // Any exception from jbInit is printed and swallowed, so construction still succeeds even
        // if the panel is only partly built.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        String locallang = Locale.getDefault().getLanguage();
        if ("zh".equals(locallang) || "ja".equals(locallang))
        {
           fnt = new Font("SansSerif", Font.PLAIN, 12);
        }
        // The slider range of 1 to 100 matches the clamp in jTextField_Quality_keyReleased. The
        // initial 50 is overwritten by the stored quality further down.
        jSlider1 = new JSlider(JSlider.HORIZONTAL, 1, 100, 50);

        jPanel4.setLayout(borderLayout5);
        this.setLayout(borderLayout1);
        jLabel1.setForeground(Color.white);
        jLabel1.setText(" " + lang.getStr("|.SOFILE0|"));
        jLabel3.setText(" ");

        jPanel3.setLayout(borderLayout4);
        jLabel2.setText("     ");


        jPanel2.setLayout(borderLayout3);
        jPanel1.setBackground(Color.black);
        jPanel1.setLayout(borderLayout2);

        jLabel5.setText("     ");
        this.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));
        jPanel5.setLayout(borderLayout7);

        jPanel7.setLayout(borderLayout8);
        // The label text is padded to the length of the longest entry in list, so the path and
        // type labels end up the same width.
        jLabel_Path.setText(StrTool.adjustLength(lang.getStr("|.SOFILE1|") + " ", StrTool.getLongest(list), false));
        jLabel_Path.setFont(fnt);

        jPanel8.setLayout(borderLayout9);
        jTextField_Path.setText(setHldr.getFile_path());
        jButton_Browse.setText(lang.getStr("|.SOFILE2|"));
        jButton_Browse.setFont(fnt);
        jButton_Browse.addActionListener(new SetPan_File_jButton_Browse_actionAdapter(this));
        jLabel7.setText(" ");
        jPanel9.setLayout(borderLayout10);
        jPanel11.setLayout(borderLayout11);
        jLabel_Quality.setFont(fnt);
        jLabel_Quality.setText(lang.getStr("|.SOUT2|") + " ");

        jPanel10.setLayout(borderLayout13);

        jTextField_Quality.setPreferredSize(new Dimension(25, 21));
        // The stored quality is a fraction scaled by 100. The text is cut at the decimal point,
        // which truncates rather than rounds: for example, 0.75 becomes "75.0" and then "75".
        String qstr = "" + setHldr.getFile_quality() * 100.0f;
        int dotIndex = qstr.indexOf('.');
        qstr = qstr.substring(0, dotIndex);
        int qval = new Integer(qstr).intValue();
        jTextField_Quality.setText("" + qval);
        jTextField_Quality.addKeyListener(new SetPan_File_jTextField_Quality_keyAdapter(this));
        jLabel_Percent.setText("%");
        jLabel10.setText(" ");

        jPanel13.setLayout(borderLayout14);
        jPanel14.setLayout(borderLayout15);
        jPanel15.setLayout(borderLayout16);
        jTextField_Interval.setPreferredSize(new Dimension(35, 21));
        // The stored interval is divided by 1000 before it is shown in the field labelled in
        // seconds.
        jTextField_Interval.setText("" + setHldr.getFile_int() / 1000);
        jTextField_Interval.setHorizontalAlignment(JTextField.RIGHT);
        jTextField_Interval.setColumns(4);
        jLabel_Interval.setFont(fnt);
        jLabel_Interval.setText(lang.getStr("|.SOUT3|") + " ");
        jLabel_Seconds.setFont(fnt);
        jLabel_Seconds.setText(lang.getStr("|.SOUT4|"));
        jLabel_Type.setText(StrTool.adjustLength(lang.getStr("|.SOUT1|") + " ", StrTool.getLongest(list), false));
        jLabel_Type.setFont(fnt);

        jPanel17.setLayout(borderLayout6);
        jPanel6.setLayout(borderLayout17);
        // The slider is set before its change listener is attached on the next line, so this
        // initial value does not pass through jSlider1_stateChanged.
        jSlider1.setValue(qval);
        jSlider1.addChangeListener(new SetPan_File_jSlider1_changeAdapter(this));
        // The action listener is attached before the stored type is selected below, so that
        // selection can run jComboBox1_actionPerformed.
        jComboBox1.addActionListener(new SetPan_File_jComboBox1_actionAdapter(this));

        jComboBox1.setSelectedItem(setHldr.getFile_fileType().toUpperCase());
        jComboBox1.setFont(fnt);


        // Compares against the stored value in lower case and disables every quality control for
        // GIF or PNG, matching the else branch of jComboBox1_actionPerformed.
        if (!"jpg".equals(setHldr.getFile_fileType())) {
            jTextField_Quality.setEnabled(false);
            jSlider1.setEnabled(false);
            jTextField_Quality.setEditable(false);
            jLabel_Quality.setEnabled(false);
            jLabel_Percent.setEnabled(false);
        }



        this.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jLabel2, BorderLayout.WEST);
        jPanel2.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jLabel3, BorderLayout.NORTH);
        jPanel3.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jPanel17, BorderLayout.WEST);
        jPanel17.add(jLabel_Type, BorderLayout.WEST);
        jPanel17.add(jComboBox1, BorderLayout.CENTER);
        jPanel4.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jPanel8, BorderLayout.NORTH);
        jPanel8.add(jLabel_Path, BorderLayout.WEST);
        jPanel8.add(jTextField_Path, BorderLayout.CENTER);
        jPanel8.add(jButton_Browse, BorderLayout.EAST);
        // Replaces the button created in the field initializer, so the listener and font are
        // attached to this new instance.
        jButtonInfo = new JButton("Info...");
        jButtonInfo.setFont(fnt);
        jButtonInfo.addActionListener(new SetPan_File_jButtonInfo_actionAdapter(this));
        
        JPanel pan = new JPanel(new BorderLayout());
        pan.add(jButtonInfo, BorderLayout.EAST);
        
        jPanel8.add(pan, BorderLayout.SOUTH); // info button
        
        jPanel7.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(jLabel7, BorderLayout.NORTH);
        jPanel9.add(jPanel10, BorderLayout.CENTER);
        jPanel10.add(jPanel11, BorderLayout.NORTH);
        jPanel11.add(jLabel_Quality, BorderLayout.WEST);
        jPanel11.add(jSlider1, BorderLayout.CENTER);
        jPanel11.add(jPanel12, BorderLayout.EAST);
        jPanel12.add(jTextField_Quality, null);
        jPanel12.add(jLabel_Percent, null);
        jPanel10.add(jPanel13, BorderLayout.CENTER);
        jPanel13.add(jPanel14, BorderLayout.CENTER);
        jPanel14.add(jPanel15, BorderLayout.NORTH);
        jPanel15.add(jPanel16, BorderLayout.WEST);
        jPanel16.add(jLabel_Interval, null);
        jPanel16.add(jTextField_Interval, null);
        jPanel16.add(jLabel_Seconds, null);
        // Places the wizard row below the interval row. The blank NORTH label inside wizBtnHldr
        // serves as vertical spacing.
        jPanel14.add(wizBtnHldr, BorderLayout.CENTER);
        wizBtnHldr.setLayout(new BorderLayout());
        wizBtnHldr.add(new JLabel(" "), BorderLayout.NORTH);
        JPanel wPan = new JPanel();
        wPan.setLayout(new BorderLayout());
        wizBtnHldr.add(wPan, BorderLayout.CENTER);
        wPan.add(wizBtnPan, BorderLayout.WEST);
		JLabel wizlbl = new JLabel(lang.getStr("|.SOFILE4|") + ": ");
		wizlbl.setFont(fnt);
		
		wizBtnPan.add(wizlbl);
		jButton_wiz.addActionListener(new SetPan_File_jButton_wiz_actionAdapter(this));
		jButton_wiz.setText(lang.getStr("|.SOFILE5|"));
		jButton_wiz.setFont(fnt);
		wizBtnPan.add(jButton_wiz);
		
        jPanel13.add(jLabel10, BorderLayout.NORTH);
        jPanel2.add(jLabel5, BorderLayout.EAST);
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, BorderLayout.CENTER);
        

    }

    void jButton_Browse_actionPerformed(ActionEvent e) {
        // Opens the chooser at the directory currently typed in the path field and restricts
        // selection to directories. Cancelling leaves the field unchanged.
        JFileChooser chooser = new JFileChooser(jTextField_Path.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(lang.getStr("|.SOFILE3|"));
        int returnVal = chooser.showSaveDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            System.out.println("You chose to open this file: " +
                chooser.getSelectedFile().getName());
            // Writes the absolute path of the chosen directory back into the field.
            jTextField_Path.setText(chooser.getSelectedFile().getAbsolutePath());


        }
    }

    /**
     * Copies the slider value into the quality field. The reverse direction is handled by
     * jTextField_Quality_keyReleased, which calls jSlider1.setValue.
     */
    void jSlider1_stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
            int value = source.getValue();
            jTextField_Quality.setText("" + value);
    }


    /**
     * Runs after every key release in the quality field. Unparsable text loses its last character:
     * for example, "7a" becomes "7". A parsed value is clamped to 1..100 ("150" becomes "100", "0"
     * becomes "1") and then pushed to the slider.
     */
    void jTextField_Quality_keyReleased(KeyEvent e) {
        String text = jTextField_Quality.getText();
        int value = 0;
        boolean ok = true;

        try {
            value = new Integer(text).intValue();
        } catch (Exception ex) {
            // The guard skips trimming for empty text, where substring(0, -1) would throw. An
            // empty field simply stays empty.
            if (!"".equals(text)) {
                jTextField_Quality.setText(text.substring(0, text.length()-1));
            }
            ok = false;
        }

        if (ok) {
            if (value > 100) {
                value = 100;
                jTextField_Quality.setText("100");
            }
            if (value < 1) {
                value = 1;
                jTextField_Quality.setText("1");
            }

            System.out.println("Wrote: " + value);
            // Setting the slider fires jSlider1_stateChanged, which writes the same number back
            // into the field.
            jSlider1.setValue(value);
        }
    }

    void jComboBox1_actionPerformed(ActionEvent e) {
        // Reads the item at the selected index; only the exact string "JPG" enables the quality
        // controls.
        String value = jComboBox1.getItemAt(jComboBox1.getSelectedIndex());
        if ("JPG".equals(value)) {
            jTextField_Quality.setEnabled(true);
            jSlider1.setEnabled(true);
            jTextField_Quality.setEditable(true);
            jLabel_Quality.setEnabled(true);
            jLabel_Percent.setEnabled(true);
        } else {
            jTextField_Quality.setEnabled(false);
            jSlider1.setEnabled(false);
            jTextField_Quality.setEditable(false);
            jLabel_Quality.setEnabled(false);
            jLabel_Percent.setEnabled(false);
        }
    }

	void jButton_wiz_actionPerformed(ActionEvent e) {
		File ff = new File(jTextField_Path.getText());
		
		// strip trailing characters until an existing directory remains; a path with none, such as
		// one on a missing drive, ends empty, which is the working directory
		String tmp = ff.getAbsolutePath();
		// Each pass creates a new File from the shortened string and tests again.
		while( !ff.isDirectory() && tmp.length() > 0 ) {
			tmp = tmp.substring(0, tmp.length() - 1);
			ff = new File( tmp );
		}
		// Opens a modal wizard owned by the settings window, passing the "file" mode and the
		// nearest existing directory found above.
		FileWiz fw = new FileWiz(main.gui.set, "Wizard...", true, main, "file", ff.getAbsolutePath());
		fw.pack();
		// The fixed size set after pack overrides the packed size.
		fw.setSize(350, 330);
        // Centers the wizard over the settings window, unlike the info dialog, which is centered
        // with MainGui.centerWindow.
        MainGui.centerWindowOverWindow(fw, main.gui.set);
		fw.setVisible(true);
	}
    
    
    void jButtonInfo_actionPerformed(ActionEvent e) {
        System.out.println("Info...");
        
        // The info dialog is modal and owned by the settings window, so setVisible blocks until it
        // is closed.
        InfoDlg dlg = new InfoDlg(main.gui.set, "Info", true, main, false);
        dlg.pack();
        MainGui.centerWindow(dlg);
        dlg.setVisible(true);
    }

}
