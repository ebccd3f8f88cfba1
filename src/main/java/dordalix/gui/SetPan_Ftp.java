/*
 * Builds the Swing panel for FTP upload settings: jbInit fills each field from the SettingsHolder
 * (server, port, user, password, directory, file name, image type, quality, interval, connection
 * and retry flags) and stacks them in nested BorderLayout panels. The shown code reads setHldr but
 * writes nothing back to it. The quality slider and quality text field keep each other in step,
 * and the slider is held to 1..100. The type combobox turns the quality controls on or off, and
 * the retry checkbox does the same for the auth-error retry checkbox. Two buttons open dialogs
 * centered over main.gui.set, and small adapter classes at the end pass listener events to the
 * panel's handler methods.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import dordalix.LangXMLParser;
import dordalix.Main;
import dordalix.SettingsHolder;
import dordalix.StrTool;

/** JPanel for configuring the ftp output stuff */
public class SetPan_Ftp extends JPanel implements ActionListener {

	private static final long serialVersionUID = 3486446883226015024L;

    /**
     * Source of every initial field value; also handed unchanged to the advanced-options dialog.
     */
    SettingsHolder setHldr;
    /**
     * Resolves the |.KEY| style keys into the localized label, tooltip and button texts.
     */
    LangXMLParser lang;
    
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel16 = new JPanel();
    BorderLayout borderLayout15 = new BorderLayout();
    JLabel jLabel_Quality = new JLabel();
    JPanel jPanel13 = new JPanel();
    BorderLayout borderLayout14 = new BorderLayout();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JTextField jTextField_Quality = new JTextField();
    BorderLayout borderLayout7 = new BorderLayout();
    BorderLayout borderLayout12 = new BorderLayout();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JTextField jTextField_Interval = new JTextField();
    JPanel jPanel14 = new JPanel();
    /**
     * Combobox entries in upper case; jbInit selects one by upper-casing the stored type, so a
     * stored type that matches none of these leaves the selection on the first entry, JPG.
     */
    String[] type_arg = { "JPG", "GIF", "PNG" };
    JComboBox<String> jComboBox1 = new JComboBox<String>(type_arg);
    JLabel jLabel5 = new JLabel();
    JLabel jLabel_Seconds = new JLabel();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel3 = new JLabel();
    BorderLayout borderLayout17 = new BorderLayout();
    JLabel jLabel_Type = new JLabel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel_Interval = new JLabel();
    JLabel jLabel2 = new JLabel();
    BorderLayout borderLayout10 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout13 = new BorderLayout();
    JPanel jPanel11 = new JPanel();
    JLabel jLabel_Percent = new JLabel();
    /**
     * Created in jbInit rather than here, with range 1..100, so any value set on it is held inside
     * that range.
     */
    JSlider jSlider1;
    BorderLayout borderLayout16 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout11 = new BorderLayout();
    JPanel jPanel17 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JPanel jPanel15 = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel18 = new JPanel();
    BorderLayout borderLayout9 = new BorderLayout();
    BorderLayout borderLayout18 = new BorderLayout();
    JPanel jPanel19 = new JPanel();
    JPanel jPanel20 = new JPanel();
    JLabel jLabel_Server = new JLabel();
    BorderLayout borderLayout19 = new BorderLayout();
    JTextField jTextField_Server = new JTextField();
    JLabel jLabel_Port = new JLabel();
    JTextField jTextField_Port = new JTextField();
    JPanel jPanel22 = new JPanel();
    JLabel jLabel_User = new JLabel();
    /**
     * Anonymous subclass whose createToolTip returns a JMultiLineToolTip with fixed width 200, so
     * the long SOFTP7 password hint is shown as wrapped lines instead of one wide strip; the
     * password field below does the same.
     */
    JLabel jLabel_Pass = new JLabel() {
    	private static final long serialVersionUID = 1L;
    	public JToolTip createToolTip() {
    		JMultiLineToolTip tt = new JMultiLineToolTip();
    		tt.setFixedWidth(200);
    		return tt;
    	}
    };
    JTextField jTextField_User = new JTextField();
    JPanel jPanel21 = new JPanel();
    BorderLayout borderLayout20 = new BorderLayout();
    JPanel jPanel23 = new JPanel();
    BorderLayout borderLayout21 = new BorderLayout();
    JPanel jPanel25 = new JPanel();
    BorderLayout borderLayout22 = new BorderLayout();
    JTextField jTextField_Dir = new JTextField();
    JPanel jPanel24 = new JPanel();
    JLabel jLabel_Dir = new JLabel();
    JPanel jPanel26 = new JPanel();
    JPanel jPanel27 = new JPanel();
    BorderLayout borderLayout23 = new BorderLayout();
    BorderLayout borderLayout24 = new BorderLayout();
    JPanel jPanel28 = new JPanel();
    BorderLayout borderLayout25 = new BorderLayout();
    JPanel jPanel29 = new JPanel();
    JTextField jTextField_File = new JTextField();
    JLabel jLabel_File = new JLabel();
    
    JPasswordField jPasswordField_Pass = new JPasswordField() {
    	private static final long serialVersionUID = 1L;
    	public JToolTip createToolTip() {
    		JMultiLineToolTip tt = new JMultiLineToolTip();
    		tt.setFixedWidth(200);
    		return tt;
    	}
    };
    /**
     * Default fonts: fnt for labels and checkboxes, fnt_ for the combobox and wizard button;
     * jbInit may replace both before any component uses them.
     */
    Font fnt = new java.awt.Font("Lucida Console", Font.PLAIN, 11);
    Font fnt_ = new java.awt.Font("Verdana", Font.PLAIN, 11);
    /**
     * Holds the server, user, directory and file label texts, each with a trailing space;
     * StrTool.getLongest over these gives the width that StrTool.adjustLength pads the row labels
     * to.
     */
    String[] list = new String[4];
    public JCheckBox jBox_retry = new JCheckBox();
    public JCheckBox jBox_retryOnAuthError = new JCheckBox();
    public JCheckBox jBox_stayConnected = new JCheckBox();
    public JCheckBox jBox_chmod = new JCheckBox();
    public JTextField jTextField_chmod = new JTextField();
    public JButton jButton_advanced = new JButton();
    /**
     * Gives access to main.lang and to main.gui.set, the owner window for both dialogs this panel
     * opens.
     */
    private Main main;

	/**
	 * Stores the three collaborators first, because jbInit reads setHldr, lang and main while
	 * building the components.
	 */
	public SetPan_Ftp(Main main, SettingsHolder setHldr, LangXMLParser lang) {
        this.setHldr = setHldr;
        this.lang = lang;
        this.main = main;
        // The trailing space matches how the row labels are built later, so the longest entry is
        // measured on the same strings that get padded.
        list[0] = lang.getStr("|.SOFTP1|") + ' ';
        list[1] = lang.getStr("|.SOFTP2|") + ' ';
        list[2] = lang.getStr("|.SOFTP4|") + ' ';
        list[3] = lang.getStr("|.SOFTP5|") + ' ';
        // Any exception from jbInit is only printed; the constructor still returns, and the panel
        // may then be only partly built.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Component initialization */
    void jbInit() throws Exception {
    	
    	// For Chinese or Japanese default locales both fonts become the logical SansSerif at size
    	// 12; this must come before the first setFont call below, which reads fnt and fnt_.
    	String locallang = Locale.getDefault().getLanguage();
        if("zh".equals(locallang) || "ja".equals(locallang)) {
        	fnt = new Font("SansSerif",java.awt.Font.PLAIN,12);
            fnt_ = new Font("SansSerif",java.awt.Font.PLAIN,12);
        }
    	
    	// The initial 50 is temporary; the slider is moved to the stored quality further down,
    	// after its change listener is attached.
    	jSlider1 = new JSlider(JSlider.HORIZONTAL, 1, 100, 50);
        this.setLayout(borderLayout1);
        jLabel_Quality.setFont(fnt);
        jLabel_Quality.setText(lang.getStr("|.SOUT2|")+' ');
        jPanel13.setLayout(borderLayout14);
        jPanel10.setLayout(borderLayout13);
        jTextField_Quality.setPreferredSize(new Dimension(25, 21));
        
        // quality is stored as a fraction; show it as a whole percentage
        String qstr = setHldr.getFtp_quality()*100+"";
        // The stored quality times 100 is cut at the decimal point, which truncates rather than
        // rounds: a stored 0.75 gives "75.0", then "75", then 75, and a product of 75.9 would show
        // as 75.
        int dotIndex = qstr.indexOf('.');
        qstr = qstr.substring(0, dotIndex);
        
        int qval = new Integer(qstr);
        
        // The field first shows qval as parsed, with no range check; the slider update further
        // down can overwrite this text.
        jTextField_Quality.setText(""+qval);
        jTextField_Quality.addKeyListener(
            new SetPan_Ftp_jTextField_Quality_keyAdapter(this));
        jPanel7.setLayout(borderLayout8);

        jPanel1.setBackground(Color.black);
        jPanel1.setLayout(borderLayout2);
        jPanel6.setLayout(borderLayout17);
        jTextField_Interval.setPreferredSize(new Dimension(35, 21));
        // Shows the stored interval divided by 1000 next to the seconds label, so the stored value
        // is in thousandths of the displayed unit.
        jTextField_Interval.setText(""+(setHldr.getFtp_int()/1000));
        jTextField_Interval.setColumns(4);
        jTextField_Interval.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel14.setLayout(borderLayout15);
        jLabel5.setText("     ");
        jLabel_Type.setFont(fnt);
        jLabel_Type.setText(lang.getStr("|.SOUT1|")+' ');
        jLabel_Seconds.setFont(fnt);
        jLabel_Seconds.setText(lang.getStr("|.SOUT4|"));
        jPanel4.setLayout(borderLayout5);
        jLabel1.setForeground(Color.white);
        jLabel1.setText(" "+lang.getStr("|.SOFTP0|"));
        jLabel3.setText(" ");
        jPanel3.setLayout(borderLayout4);
        jLabel_Interval.setFont(fnt);
        // The interval label is padded to the same reference width as the server, user, directory
        // and file labels, though its own text is not in list.
        jLabel_Interval.setText(StrTool.adjustLength(lang.getStr("|.SOFTP6|")+' ', StrTool.getLongest(list), false));
        jLabel2.setText("     ");
        jPanel2.setLayout(borderLayout3);
        jPanel5.setLayout(borderLayout7);
        jPanel11.setLayout(borderLayout11);
        jLabel_Percent.setText("%");
        jPanel17.setLayout(borderLayout6);
        jPanel15.setLayout(borderLayout16);
        jPanel9.setLayout(borderLayout10);
        this.setBorder(BorderFactory.createLineBorder(SystemColor.controlText,1));
        jPanel8.setLayout(borderLayout9);
        jPanel18.setLayout(borderLayout18);
        jLabel_Server.setFont(fnt);
        // Each row label is padded to the longest entry of list, so with a monospaced font the
        // text fields of the different rows start at the same column.
        jLabel_Server.setText(StrTool.adjustLength(lang.getStr("|.SOFTP1|")+' ', StrTool.getLongest(list), false));
        jPanel19.setLayout(borderLayout19);
        jTextField_Server.setMinimumSize(new Dimension(150, 21));
        jTextField_Server.setPreferredSize(new Dimension(150, 21));
        jTextField_Server.setText(setHldr.getFtp_adr());
        jLabel_Port.setFont(fnt);
        jLabel_Port.setText("  "+lang.getStr("|.SOUT5|")+' ');
        jTextField_Port.setPreferredSize(new Dimension(32, 21));
        jTextField_Port.setText(""+setHldr.getFtp_port());
        jTextField_Port.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel_User.setFont(fnt);
        jLabel_User.setText(StrTool.adjustLength(lang.getStr("|.SOFTP2|")+' ', StrTool.getLongest(list), false));
        jLabel_Pass.setFont(fnt);
        jLabel_Pass.setText("  "+lang.getStr("|.SOFTP3|")+' ');
        jLabel_Pass.setToolTipText(lang.getStr("|.SOFTP7|"));
        jTextField_User.setText(setHldr.getFtp_user());
        jTextField_User.setPreferredSize(new Dimension(100, 21));
        jPanel22.setLayout(borderLayout20);
        jPanel23.setLayout(borderLayout21);
        jPanel25.setLayout(borderLayout22);
        jTextField_Dir.setPreferredSize(new Dimension(140, 21));
        jTextField_Dir.setText(setHldr.getFtp_dir());
        jLabel_Dir.setFont(fnt);
        jLabel_Dir.setText(StrTool.adjustLength(lang.getStr("|.SOFTP4|")+' ', StrTool.getLongest(list), false));
        jPanel26.setLayout(borderLayout23);
        jPanel27.setLayout(borderLayout24);
        jPanel28.setLayout(borderLayout25);
        jTextField_File.setPreferredSize(new Dimension(140, 21));
        jTextField_File.setText(setHldr.getFtp_fileName());
        jLabel_File.setFont(fnt);
        jLabel_File.setText(StrTool.adjustLength(lang.getStr("|.SOFTP5|")+' ', StrTool.getLongest(list), false));
        jPasswordField_Pass.setPreferredSize(new Dimension(50, 21));
        
        jPasswordField_Pass.setText(setHldr.getFtp_pass());
        
        jPasswordField_Pass.setToolTipText(lang.getStr("|.SOFTP7|"));
        // Attached before setSelectedItem further down, so the stored type's selection already
        // runs jComboBox1_actionPerformed and sets the quality controls to match it.
        jComboBox1.addActionListener(new SetPan_Ftp_jComboBox1_actionAdapter(this));
        jComboBox1.setFont(fnt_);
        
        // Attached before setValue, so when the stored quality differs from 50 the change event
        // rewrites the quality text with the slider's value. For example, a qval of 150 is held at
        // 100 by the slider and the text then reads 100. When qval is exactly 50 no event fires,
        // and the text already reads 50.
        jSlider1.addChangeListener(new SetPan_Ftp_jSlider1_changeAdapter(this));
        jSlider1.setValue(qval);
        
        // JComboBox fires an action event from setSelectedItem, so the handler runs here as well.
        // The check below then disables the quality controls whenever the stored type is not
        // exactly the lowercase string jpg.
        jComboBox1.setSelectedItem(setHldr.getFtp_fileType().toUpperCase());
        if(!"jpg".equals(setHldr.getFtp_fileType())) {
        	jTextField_Quality.setEnabled(false); jSlider1.setEnabled(false);
        	jTextField_Quality.setEditable(false); jLabel_Quality.setEnabled(false);
        	jLabel_Percent.setEnabled(false);
        }

        // A black strip with the white SOFTP0 title goes on top, and everything else goes into
        // jPanel2, with blank spacer labels on its left and right.
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, BorderLayout.CENTER);
        this.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jLabel2, BorderLayout.WEST);
        jPanel2.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jLabel3, BorderLayout.NORTH);
        jPanel3.add(jPanel4, BorderLayout.CENTER);
        // The file type row sits at the top. jPanel7 below it holds the quality row, then jPanel13
        // with the interval row and the checkbox stack, with jPanel8's server and account rows in
        // the middle.
        jPanel4.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jPanel17, BorderLayout.WEST);
        jPanel17.add(jLabel_Type, BorderLayout.WEST);
        jPanel17.add(jComboBox1, BorderLayout.CENTER);
        jPanel4.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jPanel9, BorderLayout.NORTH);
        jPanel9.add(jPanel10, BorderLayout.NORTH);
        jPanel10.add(jPanel11, BorderLayout.NORTH);
        jPanel11.add(jLabel_Quality, BorderLayout.WEST);
        jPanel11.add(jSlider1, BorderLayout.CENTER);
        jPanel11.add(jPanel12, BorderLayout.EAST);
        jPanel12.add(jTextField_Quality, null);
        jPanel12.add(jLabel_Percent, null);
        jPanel10.add(jPanel13, BorderLayout.SOUTH);
        jPanel13.add(jPanel14, BorderLayout.CENTER);
        jPanel14.add(jPanel15, BorderLayout.NORTH);
        jPanel15.add(jPanel16, BorderLayout.WEST);
        jPanel16.add(jLabel_Interval, null);
        jPanel16.add(jTextField_Interval, null);
        jPanel16.add(jLabel_Seconds, null);

        // A vertical stack for the checkboxes and the advanced button. Every item is set to
        // LEFT_ALIGNMENT because BoxLayout places each component by its alignmentX, and mixed
        // values would leave them on different left edges.
        JPanel boxPanel = new JPanel();
        boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
        
        jBox_stayConnected.setSelected(setHldr.isFtp_stayConnected());
        jBox_stayConnected.setText(lang.getStr("|.SOFTP11|"));
        jBox_stayConnected.setToolTipText(lang.getStr("|.SOFTP12|"));
        jBox_stayConnected.setFont(fnt);
        jBox_stayConnected.setAlignmentX(Component.LEFT_ALIGNMENT);
        boxPanel.add(jBox_stayConnected);
        
        jBox_retry.setSelected(setHldr.getFtp_retry());
        jBox_retry.setText(lang.getStr("|.SOFTP8|"));
        jBox_retry.setFont(fnt);
        jBox_retry.setAlignmentX(Component.LEFT_ALIGNMENT);
        jBox_retry.addActionListener(new SetPan_Ftp_jBox_retry_actionAdapter(this));
        boxPanel.add(jBox_retry);
        
        jBox_retryOnAuthError.setSelected(setHldr.isFtp_retryOnAuthError());
        jBox_retryOnAuthError.setText(lang.getStr("|.SOFTP10|"));
        jBox_retryOnAuthError.setFont(fnt);
        jBox_retryOnAuthError.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Follows the same rule as jBox_retry_actionPerformed: the auth-error retry box is usable
        // only while retry is on. Here the box is only disabled, not cleared.
        if(!setHldr.getFtp_retry()) jBox_retryOnAuthError.setEnabled(false);
        boxPanel.add(jBox_retryOnAuthError);
        
        // Fixed 5-pixel gaps separate the checkboxes from the advanced button, above it and below
        // it.
        boxPanel.add(Box.createVerticalStrut(5));
        
        jButton_advanced.addActionListener(new SetPan_Ftp_jButton_advanced_actionAdapter(this));
        jButton_advanced.setAlignmentX(Component.LEFT_ALIGNMENT);
        jButton_advanced.setText(lang.getStr("|.SOFTP18|"));
        
        boxPanel.add(jButton_advanced);
        boxPanel.add(Box.createVerticalStrut(5));
        
        
        // The stack is wrapped at SOUTH of a BorderLayout panel, itself placed at SOUTH of
        // jPanel13, so it keeps its preferred height below the interval row instead of being
        // stretched.
        JPanel jPanel_x = new JPanel();
        jPanel_x.setLayout(new BorderLayout());
        jPanel_x.add(boxPanel, BorderLayout.SOUTH);
        jPanel13.add(jPanel_x, BorderLayout.SOUTH);
        
        jPanel10.add(jPanel8, BorderLayout.CENTER);
        jPanel8.add(jPanel18, BorderLayout.CENTER);
        jPanel18.add(jPanel22, BorderLayout.NORTH);
        jPanel22.add(jPanel21, BorderLayout.WEST);
        jPanel21.add(jLabel_User, null);
        jPanel21.add(jTextField_User, null);
        jPanel21.add(jLabel_Pass, null);
        jPanel21.add(jPasswordField_Pass, null);
        jPanel18.add(jPanel23, BorderLayout.CENTER);
        jPanel23.add(jPanel25, BorderLayout.NORTH);
        jPanel25.add(jPanel24, BorderLayout.WEST);
        jPanel24.add(jLabel_Dir, null);
        jPanel24.add(jTextField_Dir, null);
        jPanel23.add(jPanel26, BorderLayout.CENTER);
        jPanel26.add(jPanel27, BorderLayout.NORTH);
        jPanel27.add(jPanel28, BorderLayout.WEST);
        jPanel28.add(jPanel29, BorderLayout.CENTER);
        jPanel29.add(jLabel_File, null);
        jPanel29.add(jTextField_File, null);
        jPanel29.add(new JLabel("  "), null);
        
        // The panel itself is this button's ActionListener, so a click runs actionPerformed below
        // and opens the file-name wizard. Its text comes from main.lang rather than the lang
        // field.
        JButton arrBut = new JButton();
        arrBut.setFont(fnt_);
        arrBut.setText(main.lang.getStr("|.SOFTP9|"));
        arrBut.addActionListener(this);
        jPanel29.add(arrBut, null);
        
        // The server and port row sits at NORTH of jPanel8, above the user, directory and file
        // rows that were added at its CENTER earlier.
        jPanel8.add(jPanel19, BorderLayout.NORTH);
        jPanel19.add(jPanel20, BorderLayout.WEST);
        jPanel20.add(jLabel_Server, null);
        jPanel20.add(jTextField_Server, null);
        jPanel20.add(jLabel_Port, null);
        jPanel20.add(jTextField_Port, null);
        jPanel2.add(jLabel5,  BorderLayout.EAST);
    }

    /** Combobox for selecting file format*/
    void jComboBox1_actionPerformed(ActionEvent e) {
        // Reads the entry through the selected index. Only an exact "JPG" enables the slider,
        // quality field and their labels; GIF, PNG or no selection disables them all.
        String value = jComboBox1.getItemAt(jComboBox1.getSelectedIndex());
        if("JPG".equals(value)) {
        	jTextField_Quality.setEnabled(true); jSlider1.setEnabled(true);
        	jTextField_Quality.setEditable(true); jLabel_Quality.setEnabled(true);
        	jLabel_Percent.setEnabled(true);
        }
        else {
        	jTextField_Quality.setEnabled(false); jSlider1.setEnabled(false);
        	jTextField_Quality.setEditable(false); jLabel_Quality.setEnabled(false);
        	jLabel_Percent.setEnabled(false);
        }
    }

    /**
     * Keeps the dependent box in step with retry. Unchecking retry also clears the auth-error box,
     * so a disabled box can never stay selected.
     */
    void jBox_retry_actionPerformed(ActionEvent e) {
    	System.out.println("Retry: "+jBox_retry.isSelected());
    	if(jBox_retry.isSelected()) jBox_retryOnAuthError.setEnabled(true);
    	else {
    		jBox_retryOnAuthError.setEnabled(false); jBox_retryOnAuthError.setSelected(false);
    	}
    }

    void jButton_advanced_actionPerformed(ActionEvent e) {
    	System.out.println("Advanced ftp settings...");
    	// Passes the shared setHldr and lang on to SetPan_Ftp_Advanced, with the settings window
    	// main.gui.set as owner, then centers the dialog over that window before showing it.
    	SetPan_Ftp_Advanced dialog = new SetPan_Ftp_Advanced(
    			main.gui.set, "Advanced ftp options", true, setHldr, lang);
        MainGui.centerWindowOverWindow(dialog, main.gui.set);
        dialog.setVisible(true);
    }

    /** Jslider for selecting jpeg quality */
    void jSlider1_stateChanged(ChangeEvent e) {
        // Copies the slider value into the quality text field. setText raises no key event, so
        // this does not call jTextField_Quality_keyReleased back.
        JSlider source = (JSlider)e.getSource();
        int value = source.getValue();
        jTextField_Quality.setText(""+value);
    }

    /** Textfield for selecting jpeg quality */
    void jTextField_Quality_keyReleased(KeyEvent e) {
        // Parses the whole field after each edit. If parsing fails, the last character is dropped
        // and the slider stays as it is, so "7a" becomes "7". An empty field is left empty, and a
        // pasted "7ab" loses only its final character.
        String text = jTextField_Quality.getText();
        int value = 0;
        boolean ok = true;
        try {
            value = new Integer(text).intValue();
        }
        catch(Exception ex) {
            if(!"".equals(text)) jTextField_Quality.setText(text.substring(0, text.length()-1));
            ok = false;
        }
        if(ok) {
            // Values are held to the slider's range and the text is corrected to match: "150"
            // becomes 100, while "0" and "-5" both become 1.
            if(value > 100) { value = 100; jTextField_Quality.setText("100"); }
            if(value < 1) { value = 1; jTextField_Quality.setText("1"); }
            System.out.println("Wrote: " + value);
            
            // Moving the slider fires jSlider1_stateChanged, which rewrites the text with the same
            // number. When the slider already holds that value no event fires, so a field reading
            // "075" keeps its leading zero.
            jSlider1.setValue(value);
        }
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("Button: "+e.getActionCommand());
		FileWiz fw = new FileWiz(main.gui.set, "Wizard...", true, main, "ftp", "");
		fw.pack();
		fw.setSize(350,330);
		MainGui.centerWindowOverWindow(fw, main.gui.set);
		fw.setVisible(true);
	}

}

/** Forwards jComboBox1's action events to SetPan_Ftp.jComboBox1_actionPerformed. */
class SetPan_Ftp_jComboBox1_actionAdapter implements java.awt.event.ActionListener {
    /**
     * The panel whose handler receives every event; set once in the constructor and used on each
     * call without a null check, as in the three adapters below.
     */
    SetPan_Ftp adaptee;
    SetPan_Ftp_jComboBox1_actionAdapter(SetPan_Ftp adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jComboBox1_actionPerformed(e);
    }
}

/** Forwards jSlider1's slider changes to SetPan_Ftp.jSlider1_stateChanged. */
class SetPan_Ftp_jSlider1_changeAdapter implements javax.swing.event.ChangeListener {
    SetPan_Ftp adaptee;
    SetPan_Ftp_jSlider1_changeAdapter(SetPan_Ftp adaptee) {
        this.adaptee = adaptee;
    }
    public void stateChanged(javax.swing.event.ChangeEvent e) {
        adaptee.jSlider1_stateChanged(e);
    }
}

/** Forwards jBox_retry's action events to SetPan_Ftp.jBox_retry_actionPerformed. */
class SetPan_Ftp_jBox_retry_actionAdapter implements java.awt.event.ActionListener {
    SetPan_Ftp adaptee;
    SetPan_Ftp_jBox_retry_actionAdapter(SetPan_Ftp adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jBox_retry_actionPerformed(e);
    }
}

/** Forwards jButton_advanced's action events to SetPan_Ftp.jButton_advanced_actionPerformed. */
class SetPan_Ftp_jButton_advanced_actionAdapter implements java.awt.event.ActionListener {
    SetPan_Ftp adaptee;
    SetPan_Ftp_jButton_advanced_actionAdapter(SetPan_Ftp adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_advanced_actionPerformed(e);
    }
}
