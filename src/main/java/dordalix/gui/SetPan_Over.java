/*
 * Settings panel for four text overlays. Each overlay gets one tab with a text field, vertical and
 * horizontal position, text colour, an optional background colour with a percentage field, style,
 * size and font. The constructor fills the localized choice arrays and the system font list.
 * jbInit then rebuilds the combo boxes from them, preselects every control from the SettingsHolder
 * arrays indexed 0 to 3, and nests the panels into the tabs. The preview button reads the same
 * controls back and turns them into position letters, style names, point sizes and fractions. It
 * draws them onto a copy of the current camera frame through ImageModifier and shows the result in
 * a dialog. Colour buttons keep the chosen colour as their own background, and the preview reads
 * it from there.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import dordalix.ImageModifier;
import dordalix.LangXMLParser;
import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * Implements ActionListener only for the preview and info buttons. Every other control gets its
 * own adapter class, which forwards to one of the per-index handler methods below.
 */
public class SetPan_Over extends JPanel implements ActionListener{

	private static final long serialVersionUID = 8788408282412952929L;
	/**
	 * Source of the initial values for all four overlays. jbInit reads it, and a background
	 * checkbox reads it again each time it is ticked.
	 */
	SettingsHolder setHldr;
	LangXMLParser lang;
	/**
	 * Used only during preview, to turn a style combo index into a style name.
	 */
	Settings set;
	BorderLayout borderLayout1 = new BorderLayout();	
	BorderLayout borderLayout9 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel2 = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    /**
     * Three localized entries each, filled by the constructor. Index order matters because
     * getHPos/getVPos and the preview switches map by index: 0 is left or up, 1 is centre, 2 is
     * right or down.
     */
    String[] hor = new String[3];
    String[] ver = new String[3];
    /**
     * Eight localized entries filled by the constructor.
     */
    String[] col = new String[8];
    /**
     * Replaced in the constructor by the system's font family names before jbInit runs. These five
     * names therefore only reach the combo boxes built by field initializers, which jbInit
     * discards.
     */
    String[] font = {"Arial","Lucida Console","Monospaced","Times New Roman","Verdana"};
    /**
     * Point sizes as strings. Preselection matches the stored size as text, so a stored size
     * missing from this list, such as 15, leaves the first entry "6" selected. The preview parses
     * the selected entry back with new Integer, which every entry here satisfies.
     */
    String[] pt = {"6","8","10","12","14","16","18","20","24","28","32","36","40"};
    /**
     * Index 0, 1 and 2 line up with REGULAR, ITALIC and BOLD in getTPos.
     */
    String[] type = new String[3];
    Border border1;
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel_T1 = new JPanel();
    JPanel jPanel17 = new JPanel();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JTextField jTextField_T1 = new JTextField();
    JLabel jLabel_T1 = new JLabel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout10 = new BorderLayout();
    JPanel jPanel8 = new JPanel();
    /**
     * Field initializers run before the constructor body, so this combo box and its siblings
     * capture the choice arrays while their entries are still null. jbInit replaces every one of
     * them.
     */
    JComboBox<String> jComboBoxV1 = new JComboBox<>(ver);
    JLabel jLabel6 = new JLabel();
    JComboBox<String> jComboBoxH1 = new JComboBox<>(hor);
    JPanel jPanel10 = new JPanel();
    JLabel jLabel_C1 = new JLabel();
    JComboBox<String> jComboBoxF1 = new JComboBox<>(font);
    JComboBox<String> jComboBoxC1 = new JComboBox<>(col);
    JPanel jPanel9 = new JPanel();
    JLabel jLabel_F1 = new JLabel();
    BorderLayout borderLayout11 = new BorderLayout();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    BorderLayout borderLayout12 = new BorderLayout();
    JPanel jPanel13 = new JPanel();
    BorderLayout borderLayout13 = new BorderLayout();
    JComboBox<String> jComboBoxS1 = new JComboBox<>(pt);
    JLabel jLabel_S1 = new JLabel();
    JLabel jLabel_Type1 = new JLabel();
    JComboBox<String> jComboBox_Type1 = new JComboBox<>();
    JLabel jLabel_pos1 = new JLabel();
    JPanel jPanel14 = new JPanel();
    JTextArea jTextArea1 = new JTextArea();
    JTextArea jTextArea2 = new JTextArea();
    JLabel jLabel_Type2 = new JLabel();
    JLabel jLabel_C2 = new JLabel();
    JPanel jPanel15 = new JPanel();
    JPanel jPanel16 = new JPanel();
    JLabel jLabel_F2 = new JLabel();
    JComboBox<String> jComboBoxV2 = new JComboBox<>(ver);
    JPanel jPanel18 = new JPanel();
    BorderLayout borderLayout14 = new BorderLayout();
    BorderLayout borderLayout15 = new BorderLayout();
    JComboBox<String> jComboBoxH2 = new JComboBox<>(hor);
    JLabel jLabel_pos2 = new JLabel();
    BorderLayout borderLayout16 = new BorderLayout();
    JPanel jPanel19 = new JPanel();
    JPanel jPanel110 = new JPanel();
    BorderLayout borderLayout17 = new BorderLayout();
    JComboBox<String> jComboBoxC2 = new JComboBox<>(col);
    JComboBox<String> jComboBoxS2 = new JComboBox<>(pt);
    JPanel jPanel111 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel20 = new JPanel();
    JLabel jLabel_S2 = new JLabel();
    JComboBox<String> jComboBox_Type2 = new JComboBox<>(type);
    JPanel jPanel_T2 = new JPanel();
    BorderLayout borderLayout18 = new BorderLayout();
    JPanel jPanel112 = new JPanel();
    JPanel jPanel21 = new JPanel();
    BorderLayout borderLayout19 = new BorderLayout();
    JPanel jPanel22 = new JPanel();
    BorderLayout borderLayout20 = new BorderLayout();
    JLabel jLabel7 = new JLabel();
    JTextField jTextField_T2 = new JTextField();
    JLabel jLabel_T2 = new JLabel();
    BorderLayout borderLayout21 = new BorderLayout();
    JPanel jPanel23 = new JPanel();
    JComboBox<String> jComboBoxF2 = new JComboBox<>(font);
    JPanel jPanel113 = new JPanel();
    BorderLayout borderLayout110 = new BorderLayout();
    JPanel jPanel114 = new JPanel();
    BorderLayout borderLayout111 = new BorderLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    JPanel jPanel115 = new JPanel();
    JLabel jLabel_C3 = new JLabel();
    BorderLayout borderLayout112 = new BorderLayout();
    BorderLayout borderLayout22 = new BorderLayout();
    BorderLayout borderLayout23 = new BorderLayout();
    JComboBox<String> jComboBoxC3 = new JComboBox<>(col);
    JPanel jPanel_T3 = new JPanel();
    JComboBox<String> jComboBoxF3 = new JComboBox<>(font);
    JComboBox<String> jComboBoxS3 = new JComboBox<>(pt);
    JComboBox<String> jComboBox_Type3 = new JComboBox<>(type);
    JLabel jLabel_pos3 = new JLabel();
    BorderLayout borderLayout113 = new BorderLayout();
    JLabel jLabel_Type3 = new JLabel();
    JComboBox<String> jComboBoxV3 = new JComboBox<>(ver);
    JPanel jPanel24 = new JPanel();
    BorderLayout borderLayout114 = new BorderLayout();
    JLabel jLabel8 = new JLabel();
    JPanel jPanel116 = new JPanel();
    JPanel jPanel25 = new JPanel();
    JPanel jPanel117 = new JPanel();
    JLabel jLabel_T3 = new JLabel();
    JComboBox<String> jComboBoxH3 = new JComboBox<>(hor);
    JPanel jPanel26 = new JPanel();
    JPanel jPanel118 = new JPanel();
    JPanel jPanel119 = new JPanel();
    JLabel jLabel_F3 = new JLabel();
    JPanel jPanel27 = new JPanel();
    JTextField jTextField_T3 = new JTextField();
    BorderLayout borderLayout115 = new BorderLayout();
    JLabel jLabel_S3 = new JLabel();
    JLabel jLabel9 = new JLabel();
    JComboBox<String> jComboBoxF4 = new JComboBox<>(font);
    JLabel jLabel_F4 = new JLabel();
    JPanel jPanel1110 = new JPanel();
    JPanel jPanel28 = new JPanel();
    BorderLayout borderLayout116 = new BorderLayout();
    JLabel jLabel_pos4 = new JLabel();
    JPanel jPanel29 = new JPanel();
    JPanel jPanel1111 = new JPanel();
    JLabel jLabel_S4 = new JLabel();
    JLabel jLabel_C4 = new JLabel();
    JPanel jPanel210 = new JPanel();
    JPanel jPanel1112 = new JPanel();
    JComboBox<String> jComboBoxH4 = new JComboBox<>(hor);
    JPanel jPanel211 = new JPanel();
    JPanel jPanel1113 = new JPanel();
    BorderLayout borderLayout117 = new BorderLayout();
    JTextField jTextField_T4 = new JTextField();
    JPanel jPanel1114 = new JPanel();
    BorderLayout borderLayout118 = new BorderLayout();
    JComboBox<String> jComboBoxC4 = new JComboBox<>(col);
    JComboBox<String> jComboBoxS4 = new JComboBox<>(pt);
    BorderLayout borderLayout24 = new BorderLayout();
    JComboBox<String> jComboBox_Type4 = new JComboBox<>(type);
    JLabel jLabel_T4 = new JLabel();
    JPanel jPanel1115 = new JPanel();
    JLabel jLabel_Type4 = new JLabel();
    FlowLayout flowLayout4 = new FlowLayout();
    BorderLayout borderLayout119 = new BorderLayout();
    BorderLayout borderLayout25 = new BorderLayout();
    JPanel jPanel1116 = new JPanel();
    JPanel jPanel_T4 = new JPanel();
    BorderLayout borderLayout1110 = new BorderLayout();
    JComboBox<String> jComboBoxV4 = new JComboBox<>(ver);
    BorderLayout borderLayout1111 = new BorderLayout();
    JPanel jPanel_N1 = new JPanel();
    JPanel jPanel_N2 = new JPanel();
    JPanel jPanel_N3 = new JPanel();
    JPanel jPanel_N4 = new JPanel();
    JPanel jPanel_N1b = new JPanel();
    JPanel jPanel_N2b = new JPanel();
    JPanel jPanel_N3b = new JPanel();
    JPanel jPanel_N4b = new JPanel();
    JButton infoBtn = new JButton();
    JButton prevBtn = new JButton();
    /**
     * Shared font for labels and combo boxes. jbInit swaps it for SansSerif 12 under Chinese or
     * Japanese default locales.
     */
    Font lfnt = new Font("Verdana",Font.PLAIN,11);
    
    /**
     * Per-overlay control arrays, where index 0 to 3 is tab #1 to #4. They are created in jbInit's
     * loop, so they are still null until the constructor calls it.
     */
    JCheckBox[] jCheckBox = new JCheckBox[4];
    /**
     * Background colour buttons. The chosen colour is stored as the button's own background, which
     * shows LIGHT_GRAY while the background option is off.
     */
    JButton[] jbuc = new JButton[4];
    JLabel[] sep = new JLabel[4];
    JLabel[] tLbl = new JLabel[4];
    /**
     * Text colour buttons. The chosen colour lives in the button background, and the preview reads
     * it from there.
     */
    JButton[] jboc = new JButton[4];
    /**
     * Text fields holding the stored fraction's complement as a whole percentage. They are parsed
     * and clamped back to a fraction on preview.
     */
    JTextField[] jText_transp = new JTextField[4];
    JLabel[] jLabel_proc = new JLabel[4];
	
    /**
     * Supplies the camera frame and its size, the image type, the output thread list, overlay
     * image loading and clearing, and the owner window for dialogs.
     */
    Main main;
    
	/**
	 * Strings must be in the choice arrays before jbInit runs, because jbInit builds the combo
	 * boxes from these arrays.
	 */
	public SetPan_Over(Main main, Settings set, SettingsHolder setHldr, LangXMLParser lang) {
		this.setHldr = setHldr;
		this.lang = lang;
		this.main = main;
    	this.set = set;
		// Each array entry comes from a fixed language key. The entry's position, not its text,
		// decides which letter it maps to.
		hor[0] = lang.getStr("|.SOVER17|");
		hor[1] = lang.getStr("|.SOVER18|");
		hor[2] = lang.getStr("|.SOVER19|");
		
		ver[0] = lang.getStr("|.SOVER14|");
		ver[1] = lang.getStr("|.SOVER15|");
		ver[2] = lang.getStr("|.SOVER16|");
		
		type[0] = lang.getStr("|.SOVER28|");
		type[1] = lang.getStr("|.SOVER29|");
		type[2] = lang.getStr("|.SOVER30|");
		
		col[0] = lang.getStr("|.SOVER20|");
		col[1] = lang.getStr("|.SOVER21|");
		col[2] = lang.getStr("|.SOVER22|");
		col[3] = lang.getStr("|.SOVER23|");
		col[4] = lang.getStr("|.SOVER24|");
		col[5] = lang.getStr("|.SOVER25|");
		col[6] = lang.getStr("|.SOVER26|");
		col[7] = lang.getStr("|.SOVER27|");
		
		// The full list of installed font families replaces the default five names, so the font
		// combo boxes offer every font the platform reports.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		font = ge.getAvailableFontFamilyNames();
		// Any exception from jbInit is printed and the constructor returns normally, leaving the
		// panel with whatever had been built before the failure.
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Builds the whole panel in three stages. First the combo boxes and the four sets of colour
	 * and background controls, then preselection from setHldr, then layout. The listeners are
	 * attached before preselection, but they are only on buttons and checkboxes, so setting combo
	 * selections fires none of them.
	 */
	void jbInit() throws Exception{
		// Chinese and Japanese locales get a larger SansSerif label font: the logical SansSerif font
		// maps to a system font able to draw those scripts.
		String locallang = Locale.getDefault().getLanguage();
		if("zh".equals(locallang) || "ja".equals(locallang))
			lfnt = new Font("SansSerif",Font.PLAIN, 12);
		
		border1 = BorderFactory.createLineBorder(SystemColor.controlText,1);
		// The combo boxes are rebuilt here because the language strings and font list were filled in after field initialization
		jComboBoxV1 = new JComboBox<>(ver);
		jComboBoxH1 = new JComboBox<>(hor);
		jComboBoxF1 = new JComboBox<>(font);
		jComboBoxC1 = new JComboBox<>(col);
		jComboBoxS1 = new JComboBox<>(pt);
		jComboBox_Type1 = new JComboBox<>(type);
		jComboBoxV2 = new JComboBox<>(ver);
		jComboBoxH2 = new JComboBox<>(hor);
		jComboBoxC2 = new JComboBox<>(col);
		jComboBoxS2 = new JComboBox<>(pt);
		jComboBox_Type2 = new JComboBox<>(type);
		jComboBoxF2 = new JComboBox<>(font);
		jComboBoxC3 = new JComboBox<>(col);
		jComboBoxF3 = new JComboBox<>(font);
		jComboBoxS3 = new JComboBox<>(pt);
		jComboBox_Type3 = new JComboBox<>(type);
		jComboBoxV3 = new JComboBox<>(ver);
		jComboBoxH3 = new JComboBox<>(hor);
		jComboBoxF4 = new JComboBox<>(font);
		jComboBoxH4 = new JComboBox<>(hor);
		jComboBoxC4 = new JComboBox<>(col);
		jComboBoxS4 = new JComboBox<>(pt);
		jComboBox_Type4 = new JComboBox<>(type);
		jComboBoxV4 = new JComboBox<>(ver);
		
		// Builds the controls shared by index i and puts them into the same state as the stored
		// settings. The checkbox text set here is replaced a few lines later by the localized
		// label.
		for(int i=0;i<4;i++) {
			jCheckBox[i] = new JCheckBox();
			jCheckBox[i].setText(":");
			sep[i] = new JLabel("");
			tLbl[i] = new JLabel(lang.getStr("|.SOVER31|"));
			sep[i].setFont(lfnt);
			tLbl[i].setFont(lfnt);
			jbuc[i] = new JButton(" ");
			jboc[i] = new JButton(" ");
			// Assumes setHldr.getColor() has at least four entries. The same holds for every
			// per-index array read in this loop and in the preselection below.
			jboc[i].setBackground(setHldr.getColor()[i]);
			jCheckBox[i].setText(lang.getStr("|.SOVER32|"));
			jCheckBox[i].setFont(lfnt);
			jText_transp[i] = new JTextField();
			jText_transp[i].setPreferredSize(new Dimension(25, 21));
			// The field shows 100 minus the stored fraction times 100, truncated. For example, a
			// stored 0.25 gives (int)25.0 = 25 and 100 - 25 = 75. The preview applies the inverse:
			// 75 becomes 100 - 75 = 25 and 25 / 100 = 0.25.
			jText_transp[i].setText(""+(100-(int)(setHldr.getTransp()[i]*100)));
			jLabel_proc[i] = new JLabel("%");
			// When the background option is off, the button shows LIGHT_GRAY instead of the stored
			// colour. The stored colour is still available from setHldr if the box is ticked
			// later.
			if(setHldr.getIsBackColor()[i]) {
				jbuc[i].setBackground(setHldr.getBackColor()[i]);
			}else
				jbuc[i].setBackground(Color.LIGHT_GRAY);
			// The button, percentage field, caption and % label all follow the checkbox state, so
			// they start enabled only when the background option is stored as on.
			jbuc[i].setEnabled(setHldr.getIsBackColor()[i]);
			jCheckBox[i].setSelected(setHldr.getIsBackColor()[i]);
			jText_transp[i].setEnabled(setHldr.getIsBackColor()[i]);
			tLbl[i].setEnabled(setHldr.getIsBackColor()[i]);
			jLabel_proc[i].setEnabled(setHldr.getIsBackColor()[i]);
		}
		// Each adapter is bound to one index. Adding a fifth overlay would need new adapter
		// classes and handler methods as well as larger arrays.
		jbuc[0].addActionListener(new SetPan_Over_jButton_u1_actionAdapter(this));
		jbuc[1].addActionListener(new SetPan_Over_jButton_u2_actionAdapter(this));
		jbuc[2].addActionListener(new SetPan_Over_jButton_u3_actionAdapter(this));
		jbuc[3].addActionListener(new SetPan_Over_jButton_u4_actionAdapter(this));
		jCheckBox[0].addActionListener(new SetPan_Over_jCheckBox_u1_actionAdapter(this));
		jCheckBox[1].addActionListener(new SetPan_Over_jCheckBox_u2_actionAdapter(this));
		jCheckBox[2].addActionListener(new SetPan_Over_jCheckBox_u3_actionAdapter(this));
		jCheckBox[3].addActionListener(new SetPan_Over_jCheckBox_u4_actionAdapter(this));
		jboc[0].addActionListener(new SetPan_Over_jButton_o1_actionAdapter(this));
		jboc[1].addActionListener(new SetPan_Over_jButton_o2_actionAdapter(this));
		jboc[2].addActionListener(new SetPan_Over_jButton_o3_actionAdapter(this));
		jboc[3].addActionListener(new SetPan_Over_jButton_o4_actionAdapter(this));
		
		// Stored letters go through getVPos/getHPos, and anything unrecognised, including null,
		// selects index 1.
		jComboBoxV1.setSelectedIndex(getVPos(setHldr.getPos_v()[0]));
		jComboBoxH1.setSelectedIndex(getHPos(setHldr.getPos_h()[0]));
		System.out.println("Font lagrad: "+setHldr.getFont()[0]);
		// For a non-editable JComboBox, setSelectedItem leaves the selection unchanged when the
		// value is not in the list. A stored font that is not installed therefore shows the first
		// family name, and that name is what a preview would use.
		jComboBoxF1.setSelectedItem(setHldr.getFont()[0]);
		// The int size is turned into a string so it can equal an entry of pt. For example, 14
		// becomes "14" and is selected, while 13 matches nothing.
		jComboBoxS1.setSelectedItem(""+setHldr.getFnt_size()[0]);
		// getTPos maps unknown style names to index 0, the REGULAR position.
		jComboBox_Type1.setSelectedIndex(getTPos(setHldr.getType()[0]));
		jTextField_T1.setText(setHldr.getText()[0]);
		jComboBoxV2.setSelectedIndex(getVPos(setHldr.getPos_v()[1]));
		jComboBoxH2.setSelectedIndex(getHPos(setHldr.getPos_h()[1]));
		jComboBoxF2.setSelectedItem(setHldr.getFont()[1]);
		jComboBoxS2.setSelectedItem(""+setHldr.getFnt_size()[1]);
		jComboBox_Type2.setSelectedIndex(getTPos(setHldr.getType()[1]));
		jTextField_T2.setText(setHldr.getText()[1]);
		jComboBoxV3.setSelectedIndex(getVPos(setHldr.getPos_v()[2]));
		jComboBoxH3.setSelectedIndex(getHPos(setHldr.getPos_h()[2]));
		jComboBoxF3.setSelectedItem(setHldr.getFont()[2]);
		jComboBoxS3.setSelectedItem(""+setHldr.getFnt_size()[2]);
		jComboBox_Type3.setSelectedIndex(getTPos(setHldr.getType()[2]));
		jTextField_T3.setText(setHldr.getText()[2]);
		jComboBoxV4.setSelectedIndex(getVPos(setHldr.getPos_v()[3]));
		jComboBoxH4.setSelectedIndex(getHPos(setHldr.getPos_h()[3]));
		jComboBoxF4.setSelectedItem(setHldr.getFont()[3]);
		jComboBoxS4.setSelectedItem(""+setHldr.getFnt_size()[3]);
		jComboBox_Type4.setSelectedIndex(getTPos(setHldr.getType()[3]));
		jTextField_T4.setText(setHldr.getText()[3]);
		// The label font is applied to every combo box, including the font list, so font names are
		// not shown in their own typeface.
		jComboBox_Type1.setFont(lfnt);
		jComboBox_Type2.setFont(lfnt);
		jComboBox_Type3.setFont(lfnt);
		jComboBox_Type4.setFont(lfnt);
		jComboBoxC1.setFont(lfnt);
		jComboBoxC2.setFont(lfnt);
		jComboBoxC3.setFont(lfnt);
		jComboBoxC4.setFont(lfnt);
		jComboBoxF1.setFont(lfnt);
		jComboBoxF2.setFont(lfnt);
		jComboBoxF3.setFont(lfnt);
		jComboBoxF4.setFont(lfnt);
		jComboBoxH1.setFont(lfnt);
		jComboBoxH2.setFont(lfnt);
		jComboBoxH3.setFont(lfnt);
		jComboBoxH4.setFont(lfnt);
		jComboBoxS1.setFont(lfnt);
		jComboBoxS2.setFont(lfnt);
		jComboBoxS3.setFont(lfnt);
		jComboBoxS4.setFont(lfnt);
		jComboBoxV1.setFont(lfnt);
		jComboBoxV2.setFont(lfnt);
		jComboBoxV3.setFont(lfnt);
		jComboBoxV4.setFont(lfnt);
		
        // Outer structure: a black title strip at NORTH and a centre panel with blank spacer
        // labels on both sides. The tabbed pane and the help panel sit inside that centre panel.
        this.setLayout(borderLayout1);
        jPanel1.setBackground(Color.black);
        jPanel1.setLayout(borderLayout2);
        jLabel5.setText("     ");        
        jLabel1.setForeground(Color.white);
        jLabel1.setText(" "+lang.getStr("|.SOVER0c|"));
        jLabel3.setText(" ");
        jPanel3.setLayout(borderLayout4);
        jLabel2.setText("     ");
        jPanel2.setLayout(borderLayout3);
        // A one-pixel border in the system control-text colour frames the whole panel.
        this.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));
        jPanel_T1.setLayout(borderLayout5);
        jPanel17.setLayout(flowLayout1);
        jPanel7.setLayout(borderLayout8);
        jPanel6.setLayout(borderLayout6);
        // Every overlay text field gets the same fixed preferred width, so the four tabs line up
        // when switched.
        jTextField_T1.setPreferredSize(new Dimension(250, 21));
        jLabel_T1.setFont(lfnt);
        jLabel_T1.setToolTipText("");
        jLabel_T1.setText("#1:");
        jPanel5.setLayout(borderLayout7);
        jPanel4.setLayout(borderLayout10);
        jLabel6.setText(" ");
        jLabel_C1.setFont(lfnt);
        jLabel_C1.setText(lang.getStr("|.SOVER2|"));
        jLabel_F1.setFont(lfnt);
        jLabel_F1.setText(lang.getStr("|.SOVER3|"));
        jPanel10.setLayout(borderLayout11);
        jPanel11.setLayout(borderLayout12);
        jPanel12.setLayout(borderLayout13);
        jLabel_S1.setFont(lfnt);
        jLabel_S1.setText(lang.getStr("|.SOVER5|"));
        jLabel_Type1.setFont(lfnt);
        jLabel_Type1.setText(lang.getStr("|.SOVER4|"));
        jLabel_pos1.setFont(lfnt);
        jLabel_pos1.setText(lang.getStr("|.SOVER1|"));
        jTextArea1.setOpaque(false);
        jTextArea1.setPreferredSize(new Dimension(180, 85));
        jTextArea1.setEditable(false);
        // Lists the date tokens %YY, %MM and %DD next to their localized descriptions. The leading
        // newline pushes the first entry down one row.
        jTextArea1.setText("\n%YY = "+lang.getStr("|.SOVER8|")+"\n%MM = "+lang.getStr("|.SOVER9|")+"\n%DD = "+lang.getStr("|.SOVER10|"));
        jTextArea1.setRows(5);
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea2.setOpaque(false);
        jTextArea2.setPreferredSize(new Dimension(140, 85));
        jTextArea2.setEditable(false);
        jTextArea2.setText("%hh = "+lang.getStr("|.SOVER11|")+"\n%mm = "+lang.getStr("|.SOVER12|")+"\n%ss = "+lang.getStr("|.SOVER13|")+"\n%vv = "+lang.getStr("|.SOVER13b|"));
        jTextArea2.setRows(5);
        jTextArea2.setLineWrap(true);
        jTextArea2.setWrapStyleWord(true);
        jLabel_Type2.setText(lang.getStr("|.SOVER4|"));
        jLabel_Type2.setFont(lfnt);
        jLabel_C2.setText(lang.getStr("|.SOVER2|"));
        jLabel_C2.setFont(lfnt);
        jPanel15.setLayout(borderLayout14);
        jLabel_F2.setFont(lfnt);
        jLabel_F2.setText(lang.getStr("|.SOVER3|"));
        jPanel18.setLayout(borderLayout18);
        jLabel_pos2.setFont(lfnt);
        jLabel_pos2.setText(lang.getStr("|.SOVER1|"));
        jPanel19.setLayout(borderLayout16);
        jPanel110.setLayout(borderLayout19);
        jPanel111.setLayout(borderLayout17);
        jLabel_S2.setFont(lfnt);
        jLabel_S2.setText(lang.getStr("|.SOVER5|"));
        jPanel_T2.setLayout(borderLayout20);
        jPanel112.setLayout(flowLayout2);
        jPanel21.setLayout(borderLayout15);
        jPanel22.setLayout(borderLayout21);
        jLabel7.setText(" ");
        jTextField_T2.setPreferredSize(new Dimension(250, 21));
        jLabel_T2.setFont(lfnt);
        jLabel_T2.setToolTipText("");
        jLabel_T2.setText("#2:");
        jPanel114.setLayout(borderLayout113);
        jPanel115.setLayout(borderLayout115);
        jLabel_C3.setText(lang.getStr("|.SOVER2|"));
        jLabel_C3.setFont(lfnt);
        jPanel_T3.setLayout(borderLayout22);
        jLabel_pos3.setFont(lfnt);
        jLabel_pos3.setText(lang.getStr("|.SOVER1|"));
        jLabel_Type3.setText(lang.getStr("|.SOVER4|"));
        jLabel_Type3.setFont(lfnt);
        jPanel24.setLayout(borderLayout23);
        jLabel8.setText(" ");
        jPanel116.setLayout(borderLayout114);
        jPanel25.setLayout(borderLayout110);
        jPanel117.setLayout(borderLayout111);
        jLabel_T3.setFont(lfnt);
        jLabel_T3.setToolTipText("");
        jLabel_T3.setText("#3:");
        jPanel118.setLayout(borderLayout112);
        jPanel119.setLayout(flowLayout3);
        jLabel_F3.setFont(lfnt);
        jLabel_F3.setText(lang.getStr("|.SOVER3|"));
        jTextField_T3.setPreferredSize(new Dimension(250, 21));
        jLabel_S3.setFont(lfnt);
        jLabel_S3.setText(lang.getStr("|.SOVER5|"));
        jLabel9.setText(" ");
        jLabel_F4.setText(lang.getStr("|.SOVER3|"));
        jLabel_F4.setFont(lfnt);
        jPanel1110.setLayout(borderLayout117);
        jLabel_pos4.setFont(lfnt);
        jLabel_pos4.setText(lang.getStr("|.SOVER1|"));
        jPanel29.setLayout(borderLayout118);
        jPanel1111.setLayout(borderLayout1111);
        jLabel_S4.setFont(lfnt);
        jLabel_S4.setText(lang.getStr("|.SOVER5|"));
        jLabel_C4.setText(lang.getStr("|.SOVER2|"));
        jLabel_C4.setFont(lfnt);
        jPanel210.setLayout(borderLayout25);
        jPanel1112.setLayout(borderLayout1110);
        jPanel1113.setLayout(borderLayout116);
        jTextField_T4.setPreferredSize(new Dimension(250, 21));
        jPanel1114.setLayout(flowLayout4);
        jLabel_T4.setFont(lfnt);
        jLabel_T4.setToolTipText("");
        jLabel_T4.setText("#4:");
        jPanel1115.setLayout(borderLayout119);
        jLabel_Type4.setText(lang.getStr("|.SOVER4|"));
        jLabel_Type4.setFont(lfnt);
        jPanel_T4.setLayout(borderLayout24);
        // Layout assembly. Each row is a FlowLayout panel placed in the WEST slot of a
        // BorderLayout wrapper, so rows keep their preferred width and stay left-aligned instead
        // of stretching.
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, BorderLayout.CENTER);
        this.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jLabel2, BorderLayout.WEST);
        jPanel2.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jLabel3, BorderLayout.NORTH);
        jPanel2.add(jLabel5, BorderLayout.EAST);
        jPanel3.add(jTabbedPane1, BorderLayout.CENTER);
        // Tab #1 is nested in this order: text field row at NORTH, then position, colour, style
        // and size, and font rows going down through nested CENTER panels.
        jTabbedPane1.add(jPanel_T1, lang.getStr("|.SOVER6|")+" #1:");
        jPanel17.add(jLabel_T1, null);
        jPanel17.add(jTextField_T1, null);
        jPanel_T1.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jPanel6, BorderLayout.CENTER);
        jPanel_T1.add(jPanel5, BorderLayout.NORTH);
        jPanel5.add(jPanel17, BorderLayout.WEST);
        jPanel7.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(jPanel8, BorderLayout.WEST);
        jPanel8.add(jLabel_pos1, null);
        jPanel8.add(jComboBoxV1, null);
        jPanel8.add(jLabel6, null);
        jPanel8.add(jComboBoxH1, null);
        jPanel6.add(jPanel10, BorderLayout.NORTH);
        jPanel10.add(jPanel9, BorderLayout.WEST);
        jPanel9.add(jLabel_C1, null);
        // Colour row order is text colour button, spacer, background checkbox, background colour
        // button, caption, percentage field and % sign.
        jPanel9.add(jboc[0]);
        jPanel9.add(sep[0]);
        jPanel9.add(jCheckBox[0]);
        jPanel9.add(jbuc[0]);
        jPanel9.add(tLbl[0]);
        jPanel9.add(jText_transp[0]);
        jPanel9.add(jLabel_proc[0]);
        jPanel6.add(jPanel11, BorderLayout.CENTER);
        jPanel11.add(jPanel12, BorderLayout.NORTH);
        jPanel12.add(jPanel13, BorderLayout.WEST);
        // The font row goes in its own BorderLayout wrapper at SOUTH, under the style and size
        // row, so a very wide font name only widens that row.
        jPanel12.add(jPanel_N1b, BorderLayout.SOUTH);
        jPanel_N1b.setLayout(new BorderLayout());
        jPanel_N1b.add(jPanel_N1, BorderLayout.WEST);
        jPanel_N1.add(jLabel_F1, null);
        jPanel_N1.add(jComboBoxF1, null);
        jPanel13.add(jLabel_Type1, null);
        jPanel13.add(jComboBox_Type1, null);
        jPanel13.add(jLabel_S1, null);
        jPanel13.add(jComboBoxS1, null);
        // The help area and buttons sit below the tabbed pane, not inside a tab, so they are
        // shared by all four overlays.
        jPanel3.add(jPanel14, BorderLayout.SOUTH);
        jPanel14.add(jTextArea1, null);
        
        infoBtn.setText(lang.getStr("|.SOVER34|"));
        prevBtn.setText(lang.getStr("|.SOVER33|"));
        
        infoBtn.setFont(lfnt);
        prevBtn.setFont(lfnt);
        
        // Both buttons share this panel's actionPerformed. It tells them apart by their action
        // command, which defaults to the button text set just above.
        infoBtn.addActionListener(this);
        prevBtn.addActionListener(this);
        
        // Preview on top and info below, stacked in a small BorderLayout panel beside the help
        // text.
        JPanel btnPan = new JPanel();
        btnPan.setLayout(new BorderLayout());
        btnPan.add(prevBtn, BorderLayout.NORTH);
        btnPan.add(infoBtn, BorderLayout.SOUTH);
        
        jPanel14.add(btnPan,null);
        
        
        // Tab #2's colour and font rows are filled here, but the panels that hold them are only
        // attached to the tab further down. The order of these adds does not matter because the
        // whole tree is built before it is shown.
        jPanel23.add(jLabel_C2, null);
        jPanel23.add(jboc[1]);
        jPanel23.add(sep[1]);
        jPanel23.add(jCheckBox[1]);
        jPanel23.add(jbuc[1]);
        jPanel23.add(tLbl[1]);
        jPanel23.add(jText_transp[1]);
        jPanel23.add(jLabel_proc[1]);
        jPanel110.add(jPanel_N2b, BorderLayout.CENTER);
        jPanel_N2b.setLayout(new BorderLayout());
        jPanel_N2b.add(jPanel_N2,BorderLayout.WEST);
        jPanel_N2.add(jLabel_F2, null);
        jPanel_N2.add(jComboBoxF2, null);
        // Tabs are added in order #1 to #4, so tab index i matches array index i of the
        // per-overlay controls.
        jTabbedPane1.add(jPanel_T2, lang.getStr("|.SOVER6|")+" #2:");
        jTabbedPane1.add(jPanel_T3, lang.getStr("|.SOVER6|")+" #3:");
        jPanel119.add(jLabel_T3, null);
        jPanel119.add(jTextField_T3, null);
        jPanel_T3.add(jPanel25, BorderLayout.CENTER);
        jPanel_T3.add(jPanel114, BorderLayout.NORTH);
        jPanel114.add(jPanel119, BorderLayout.WEST);
        jPanel26.add(jLabel_pos3, null);
        jPanel26.add(jComboBoxV3, null);
        jPanel26.add(jLabel8, null);
        jPanel26.add(jComboBoxH3, null);
        jPanel25.add(jPanel24, BorderLayout.CENTER);
        jPanel25.add(jPanel118, BorderLayout.NORTH);
        jPanel118.add(jPanel26, BorderLayout.WEST);
        jPanel113.add(jLabel_Type3, null);
        jPanel113.add(jComboBox_Type3, null);
        jPanel113.add(jLabel_S3, null);
        jPanel113.add(jComboBoxS3, null);
        jPanel24.add(jPanel116, BorderLayout.NORTH);
        jPanel116.add(jPanel27, BorderLayout.WEST);
        jPanel24.add(jPanel115, BorderLayout.CENTER);
        jPanel115.add(jPanel117, BorderLayout.NORTH);
        jPanel117.add(jPanel113, BorderLayout.WEST);
        jPanel27.add(jLabel_C3, null);
        jPanel27.add(jboc[2]);
        jPanel27.add(sep[2]);
        jPanel27.add(jCheckBox[2]);
        jPanel27.add(jbuc[2]);
        jPanel27.add(tLbl[2]);
        jPanel27.add(jText_transp[2]);
        jPanel27.add(jLabel_proc[2]);
        jPanel115.add(jPanel_N3b, BorderLayout.CENTER);
        jPanel_N3b.setLayout(new BorderLayout());
        jPanel_N3b.add(jPanel_N3,BorderLayout.WEST);
        jPanel_N3.add(jLabel_F3, null);
        jPanel_N3.add(jComboBoxF3, null);
        // Tab #4 follows the same row order as tab #1, with its own set of wrapper panels.
        jTabbedPane1.add(jPanel_T4, lang.getStr("|.SOVER6|")+" #4:");
        jPanel211.add(jLabel_C4, null);
        jPanel211.add(jboc[3]);
        jPanel211.add(sep[3]);
        jPanel211.add(jCheckBox[3]);
        jPanel211.add(jbuc[3]);
        jPanel211.add(tLbl[3]);
        jPanel211.add(jText_transp[3]);
        jPanel211.add(jLabel_proc[3]);
        jPanel1110.add(jPanel_N4b, BorderLayout.CENTER);
        jPanel_N4b.setLayout(new BorderLayout());
        jPanel_N4b.add(jPanel_N4,BorderLayout.WEST);
        jPanel_N4.add(jLabel_F4, null);
        jPanel_N4.add(jComboBoxF4, null);
        jPanel210.add(jPanel1110, BorderLayout.CENTER);
        jPanel1110.add(jPanel1112, BorderLayout.NORTH);
        jPanel1112.add(jPanel1116, BorderLayout.WEST);
        jPanel210.add(jPanel1113, BorderLayout.NORTH);
        jPanel1113.add(jPanel211, BorderLayout.WEST);
        jPanel1116.add(jLabel_Type4, null);
        jPanel1116.add(jComboBox_Type4, null);
        jPanel1116.add(jLabel_S4, null);
        jPanel1116.add(jComboBoxS4, null);
        jPanel29.add(jPanel1111, BorderLayout.NORTH);
        jPanel1111.add(jPanel28, BorderLayout.WEST);
        jPanel29.add(jPanel210, BorderLayout.CENTER);
        jPanel28.add(jLabel_pos4, null);
        jPanel28.add(jComboBoxV4, null);
        jPanel28.add(jLabel9, null);
        jPanel28.add(jComboBoxH4, null);
        jPanel_T4.add(jPanel1115, BorderLayout.NORTH);
        jPanel1115.add(jPanel1114, BorderLayout.WEST);
        jPanel_T4.add(jPanel29, BorderLayout.CENTER);
        jPanel1114.add(jLabel_T4, null);
        jPanel1114.add(jTextField_T4, null);
        // Finishes tab #2, attaching the colour and font rows filled earlier to the panels that
        // belong to the tab.
        jPanel22.add(jPanel110, BorderLayout.CENTER);
        jPanel110.add(jPanel111, BorderLayout.NORTH);
        jPanel111.add(jPanel16, BorderLayout.WEST);
        jPanel22.add(jPanel18, BorderLayout.NORTH);
        jPanel18.add(jPanel23, BorderLayout.WEST);
        jPanel16.add(jLabel_Type2, null);
        jPanel16.add(jComboBox_Type2, null);
        jPanel16.add(jLabel_S2, null);
        jPanel16.add(jComboBoxS2, null);
        jPanel21.add(jPanel15, BorderLayout.NORTH);
        jPanel15.add(jPanel20, BorderLayout.WEST);
        jPanel21.add(jPanel22, BorderLayout.CENTER);
        jPanel20.add(jLabel_pos2, null);
        jPanel20.add(jComboBoxV2, null);
        jPanel20.add(jLabel7, null);
        jPanel20.add(jComboBoxH2, null);
        jPanel_T2.add(jPanel19, BorderLayout.NORTH);
        jPanel19.add(jPanel112, BorderLayout.WEST);
        jPanel_T2.add(jPanel21, BorderLayout.CENTER);
        jPanel112.add(jLabel_T2, null);
        jPanel112.add(jTextField_T2, null);
	}
	
	/**
	 * Maps a stored horizontal letter to a combo index, ignoring case: L gives 0, R gives 2, and
	 * anything else, including null or "c", gives 1.
	 */
	private int getHPos(String str) {
		if("L".equalsIgnoreCase(str))
			return 0;
		else if("R".equalsIgnoreCase(str))
			return 2;
		else
			return 1;
	}
	
	/**
	 * Maps a stored vertical letter to a combo index, ignoring case: U gives 0, D gives 2, and
	 * anything else, including null, gives 1.
	 */
	private int getVPos(String str) {
		if("U".equalsIgnoreCase(str))
			return 0;
		else if("D".equalsIgnoreCase(str))
			return 2;
		else
			return 1;
	}
	
	/**
	 * Maps a stored style name to the style combo index, ignoring case. Unknown or null names fall
	 * back to 0, the same index as REGULAR.
	 */
	private int getTPos(String str) {
		if("REGULAR".equalsIgnoreCase(str))
			return 0;
		if("ITALIC".equalsIgnoreCase(str))
			return 1;
		if("BOLD".equalsIgnoreCase(str))
			return 2;
		else
			return 0;
	}

	/**
	 * Handles the info and preview buttons. Both tests run one after the other rather than as an
	 * else-if chain, so a click runs every branch whose localized label equals the command.
	 */
	public void actionPerformed(ActionEvent e) {
		System.out.println("KNAPP!!!");
		System.out.println(e.getActionCommand());
		String btn = e.getActionCommand();
		// Dispatch compares against the localized string, not a fixed command. Changing a button's
		// text without setting an explicit action command keeps the two in step.
		if(btn.equals(lang.getStr("|.SOVER34|"))) {
			System.out.println("info");
			// The owner window is main.gui.set, and the dialog is centred over that window before
			// it is shown.
			JDialog dlg = new OverlayInfoDialog(main.gui.set, "", true, main);
			MainGui.centerWindowOverWindow(dlg, main.gui.set);
			dlg.setVisible(true);
		}
		if(btn.equals(lang.getStr("|.SOVER33|"))) {
			System.out.println("preview");
			
			// Overlay images are only loaded while no output is running
			if(main.outputThreads.size()==0) {
				main.loadImgOverlay();
			}
			
			// Any exception while collecting values or building the image is printed, and no
			// preview dialog appears. The overlay cleanup after this block still runs.
			try {
				// One slot per overlay, filled from the controls of tabs #1 to #4. The names
				// shadow the font and type fields within this block.
				String[] text = new String[4];
				String[] pos_v = new String[4];
				String[] pos_h = new String[4];
				Color[] color = new Color[4];
				String[] font = new String[4];
				String[] type = new String[4];
				int[] fnt_size = new int[4];
				Color[] backColor = new Color[4];
				boolean[] isBackColor = new boolean[4];
				float[] transp = new float[4];
				text[0] = jTextField_T1.getText();
				// Turns the combo index back into a lowercase letter: 0 gives "u", 1 gives "c", 2
				// gives "d". getVPos reads these case-insensitively, so they round-trip.
				int p = jComboBoxV1.getSelectedIndex();
				switch(p) {
				case 0: pos_v[0] = "u";
					break;
				case 1: pos_v[0] = "c";
					break;
				case 2: pos_v[0] = "d";
					break;
				}
				// Horizontal index to letter: 0 gives "l", 1 gives "c", 2 gives "r".
				p = jComboBoxH1.getSelectedIndex();
				switch(p) {
				case 0: pos_h[0] = "l";
					break;
				case 1: pos_h[0] = "c";
					break;
				case 2: pos_h[0] = "r";
					break;
				}
				// The text colour is read from the button's background, where the colour chooser
				// handler stored it.
				color[0] = jboc[0].getBackground();
				font[0] = jComboBoxF1.getSelectedItem().toString();
				// The style combo index is handed to Settings for a style name. The render loop
				// below matches that name against "italic" and "bold".
				type[0] = set.getType(jComboBox_Type1.getSelectedIndex());
				fnt_size[0] = new Integer(jComboBoxS1.getSelectedItem().toString());
				// backColor stays null when the background option is off, and isBackColor records
				// that choice separately.
				if(jCheckBox[0].isSelected()) {
					backColor[0] = jbuc[0].getBackground();
				}
				isBackColor[0] = jCheckBox[0].isSelected();
				// Parses the percentage, clamps it to 0..100, takes its complement and scales to a
				// fraction. For example, "30" gives 100 - 30 = 70, then 0.7. "150" clamps to 100,
				// giving 0.0, and "-5" clamps to 0, giving 1.0. Text that does not parse as an
				// integer falls back to 0.5.
				try {
					int t = new Integer(jText_transp[0].getText());
					if(t>100) t = 100;
					if(t<0) t = 0;
					t = 100-t;
					transp[0] = ((float)t)/100f;
				}catch(Exception ee) {
					transp[0] = 0.5f;
				}
				
				// Overlay #2 goes through the same steps, reading tab #2's controls into slot 1.
				text[1] = jTextField_T2.getText();
				p = jComboBoxV2.getSelectedIndex();
				switch(p) {
				case 0: pos_v[1] = "u";
					break;
				case 1: pos_v[1] = "c";
					break;
				case 2: pos_v[1] = "d";
					break;
				}
				p = jComboBoxH2.getSelectedIndex();
				switch(p) {
				case 0: pos_h[1] = "l";
					break;
				case 1: pos_h[1] = "c";
					break;
				case 2: pos_h[1] = "r";
					break;
				}
				color[1] = jboc[1].getBackground();
				font[1] = jComboBoxF2.getSelectedItem().toString();
				type[1] = set.getType(jComboBox_Type2.getSelectedIndex());
				fnt_size[1] = new Integer(jComboBoxS2.getSelectedItem().toString());
				if(jCheckBox[1].isSelected()) {
					backColor[1] = jbuc[1].getBackground();
				}
				isBackColor[1] = jCheckBox[1].isSelected();
				try {
					int t = new Integer(jText_transp[1].getText());
					if(t>100) t = 100;
					if(t<0) t = 0;
					t = 100-t;
					transp[1] = ((float)t)/100f;
				}catch(Exception ee) {
					transp[1] = 0.5f;
				}
				
				// Overlay #3 goes through the same steps, reading tab #3's controls into slot 2.
				text[2] = jTextField_T3.getText();
				p = jComboBoxV3.getSelectedIndex();
				switch(p) {
				case 0: pos_v[2] = "u";
					break;
				case 1: pos_v[2] = "c";
					break;
				case 2: pos_v[2] = "d";
					break;
				}
				p = jComboBoxH3.getSelectedIndex();
				switch(p) {
				case 0: pos_h[2] = "l";
					break;
				case 1: pos_h[2] = "c";
					break;
				case 2: pos_h[2] = "r";
					break;
				}
				color[2] = jboc[2].getBackground();
				font[2] = jComboBoxF3.getSelectedItem().toString();
				type[2] = set.getType(jComboBox_Type3.getSelectedIndex());
				fnt_size[2] = new Integer(jComboBoxS3.getSelectedItem().toString());
				if(jCheckBox[2].isSelected()) {
					backColor[2] = jbuc[2].getBackground();
				}
				isBackColor[2] = jCheckBox[2].isSelected();
				try {
					int t = new Integer(jText_transp[2].getText());
					if(t>100) t = 100;
					if(t<0) t = 0;
					t = 100-t;
					transp[2] = ((float)t)/100f;
				}catch(Exception ee) {
					transp[2] = 0.5f;
				}
				
				// Overlay #4 goes through the same steps, reading tab #4's controls into slot 3.
				text[3] = jTextField_T4.getText();
				p = jComboBoxV4.getSelectedIndex();
				switch(p) {
				case 0: pos_v[3] = "u";
					break;
				case 1: pos_v[3] = "c";
					break;
				case 2: pos_v[3] = "d";
					break;
				}
				p = jComboBoxH4.getSelectedIndex();
				switch(p) {
				case 0: pos_h[3] = "l";
					break;
				case 1: pos_h[3] = "c";
					break;
				case 2: pos_h[3] = "r";
					break;
				}
				color[3] = jboc[3].getBackground();
				font[3] = jComboBoxF4.getSelectedItem().toString();
				type[3] = set.getType(jComboBox_Type4.getSelectedIndex());
				fnt_size[3] = new Integer(jComboBoxS4.getSelectedItem().toString());
				if(jCheckBox[3].isSelected()) {
					backColor[3] = jbuc[3].getBackground();
				}
				isBackColor[3] = jCheckBox[3].isSelected();
				try {
					int t = new Integer(jText_transp[3].getText());
					if(t>100) t = 100;
					if(t<0) t = 0;
					t = 100-t;
					transp[3] = ((float)t)/100f;
				}catch(Exception ee) {
					transp[3] = 0.5f;
				}
				
				// Draws onto a fresh image sized to the camera dimensions, so the live frame
				// buffer is never changed by the preview.
				BufferedImage img = new BufferedImage(main.camMan.getDim().width, main.camMan.getDim().height,main.biType);
				img.getGraphics().drawImage(main.camMan.getBufferedImage_(),0,0,null);
				
				ImageModifier imgMod = new ImageModifier(img,main);
				// All four overlays are applied in order 0 to 3, and the font is set just before
				// each text so each overlay keeps its own font.
				for(int j=0;j<4;j++) {
					int type_ = Font.PLAIN;
					// Anything unrecognised renders as PLAIN.
					if("italic".equalsIgnoreCase(type[j])) {
						type_ = Font.ITALIC;
					}else if("bold".equalsIgnoreCase(type[j])) {
						type_ = Font.BOLD;
					}else {
						type_ = Font.PLAIN;
					}
					imgMod.setFont(new Font(font[j], type_, fnt_size[j]));
					// Only the first character of each position string is passed on. The switches
					// above always leave a one-letter string for indexes 0 to 2.
					imgMod.setText(text[j], pos_h[j].charAt(0),pos_v[j].charAt(0), color[j], backColor[j], isBackColor[j],transp[j]);
				}
				// Adds the overlay images on top of the drawn texts. Whether any are present
				// depends on the load step before this block.
				imgMod.addImgOver();
				// The finished image is fetched before makeNull, because after that call the
				// modifier is no longer used.
				img = imgMod.getBufImage();
				
				imgMod.makeNull();
				imgMod = null;
				img.flush();
				
				
				// The preview dialog gets the rendered image in its constructor, and the same
				// image is passed to its image panel again once setVisible returns.
				OverlayPreviewDialog dlg = new OverlayPreviewDialog(main.gui.set, "", true, main, img);
				dlg.setTitle(lang.getStr("|.SOVER33|"));
				dlg.pack();
				MainGui.centerWindowOverWindow(dlg, main.gui.set);
				dlg.setVisible(true);
				dlg.invalidate();
				dlg.validate();
				dlg.repaint();
				dlg.imgPan.setImage(img);
			}catch(Exception ee) {
				ee.printStackTrace();
			}
			// Mirrors the earlier check, so overlay images are cleared only when this method
			// loaded them, that is, when no output threads exist.
			if(main.outputThreads.size()==0) {
				main.clearImgOverlay();
			}
			}
	}

	/**
	 * Opens a colour chooser starting at black. A cancelled chooser returns null, which leaves the
	 * button's current colour untouched. The same pattern repeats for indexes 1 to 3.
	 */
	void jButton_u1_actionPerformed(ActionEvent e) {
		System.out.println("Välj färg!");
		Color colchoose = javax.swing.JColorChooser.showDialog(this,"Choose color",Color.BLACK);
		if(colchoose != null)
			jbuc[0].setBackground(colchoose);
	}
	
	void jButton_u2_actionPerformed(ActionEvent e) {
		System.out.println("Välj färg!");
		Color colchoose = JColorChooser.showDialog(this,"Choose color",Color.BLACK);
		if(colchoose != null)
			jbuc[1].setBackground(colchoose);
	}
	void jButton_u3_actionPerformed(ActionEvent e) {
		System.out.println("Välj färg!");
		Color colchoose = JColorChooser.showDialog(this,"Choose color",Color.BLACK);
		if(colchoose != null)
			jbuc[2].setBackground(colchoose);
	}
	void jButton_u4_actionPerformed(ActionEvent e) {
		System.out.println("Välj färg!");
		Color colchoose = JColorChooser.showDialog(this,"Choose color",Color.BLACK);
		if(colchoose != null)
			jbuc[3].setBackground(colchoose);
	}
	
    /**
     * Unticking greys out the background button and disables the percentage controls. Ticking
     * restores the colour stored in setHldr, not one picked earlier in this session, so a colour
     * chosen before unticking is lost. The same logic repeats for indexes 1 to 3.
     */
    void jCheckBox_u1_actionPerformed(ActionEvent e) {
		if(!jCheckBox[0].isSelected()) {
			jbuc[0].setBackground(Color.LIGHT_GRAY);
		}else {
			jbuc[0].setBackground(setHldr.getBackColor()[0]);
		}
		jText_transp[0].setEnabled(jCheckBox[0].isSelected());
		jbuc[0].setEnabled(jCheckBox[0].isSelected());
		tLbl[0].setEnabled(jCheckBox[0].isSelected());
		jLabel_proc[0].setEnabled(jCheckBox[0].isSelected());
	}
	
    void jCheckBox_u2_actionPerformed(ActionEvent e) {
		if(!jCheckBox[1].isSelected()) {
			jbuc[1].setBackground(Color.LIGHT_GRAY);
		}else {
			jbuc[1].setBackground(setHldr.getBackColor()[1]);
		}
		jText_transp[1].setEnabled(jCheckBox[1].isSelected());
		jbuc[1].setEnabled(jCheckBox[1].isSelected());
		tLbl[1].setEnabled(jCheckBox[1].isSelected());
		jLabel_proc[1].setEnabled(jCheckBox[1].isSelected());
	}
    void jCheckBox_u3_actionPerformed(ActionEvent e) {
		if(!jCheckBox[2].isSelected()) {
			jbuc[2].setBackground(Color.LIGHT_GRAY);
		}else {
			jbuc[2].setBackground(setHldr.getBackColor()[2]);
		}
		jText_transp[2].setEnabled(jCheckBox[2].isSelected());
		jbuc[2].setEnabled(jCheckBox[2].isSelected());
		tLbl[2].setEnabled(jCheckBox[2].isSelected());
		jLabel_proc[2].setEnabled(jCheckBox[2].isSelected());
	}
    void jCheckBox_u4_actionPerformed(ActionEvent e) {
		if(!jCheckBox[3].isSelected()) {
			jbuc[3].setBackground(Color.LIGHT_GRAY);
		}else {
			jbuc[3].setBackground(setHldr.getBackColor()[3]);
		}
		jText_transp[3].setEnabled(jCheckBox[3].isSelected());
		jbuc[3].setEnabled(jCheckBox[3].isSelected());
		tLbl[3].setEnabled(jCheckBox[3].isSelected());
		jLabel_proc[3].setEnabled(jCheckBox[3].isSelected());
	}
    
	/**
	 * Text colour chooser for overlay #1, starting at white. Cancel leaves the button's colour
	 * unchanged. The same pattern repeats for indexes 1 to 3.
	 */
	void jButton_o1_actionPerformed(ActionEvent e) {
		System.out.println("Välj färg!");
		Color colchoose = javax.swing.JColorChooser.showDialog(this,"Choose color",Color.WHITE);
		if(colchoose != null)
			jboc[0].setBackground(colchoose);
	}
	void jButton_o2_actionPerformed(ActionEvent e) {
		System.out.println("Välj färg!");
		Color colchoose = JColorChooser.showDialog(this,"Choose color",Color.WHITE);
		if(colchoose != null)
			jboc[1].setBackground(colchoose);
	}
	void jButton_o3_actionPerformed(ActionEvent e) {
		System.out.println("Välj färg!");
		Color colchoose = JColorChooser.showDialog(this,"Choose color",Color.WHITE);
		if(colchoose != null)
			jboc[2].setBackground(colchoose);
	}
	void jButton_o4_actionPerformed(ActionEvent e) {
		System.out.println("Välj färg!");
		Color colchoose = JColorChooser.showDialog(this,"Choose color",Color.WHITE);
		if(colchoose != null)
			jboc[3].setBackground(colchoose);
	}

	/**
	 * Static adapter that keeps a reference to the panel and forwards the event to the handler of
	 * one fixed index. Each button and checkbox in jbInit gets one of these.
	 */
	static class SetPan_Over_jButton_u1_actionAdapter implements java.awt.event.ActionListener {
		SetPan_Over adaptee;

		SetPan_Over_jButton_u1_actionAdapter(SetPan_Over adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jButton_u1_actionPerformed(e);
		}
	}
	static class SetPan_Over_jButton_u2_actionAdapter implements java.awt.event.ActionListener {
		SetPan_Over adaptee;

		SetPan_Over_jButton_u2_actionAdapter(SetPan_Over adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jButton_u2_actionPerformed(e);
		}
	}
	static class SetPan_Over_jButton_u3_actionAdapter implements java.awt.event.ActionListener {
		SetPan_Over adaptee;

		SetPan_Over_jButton_u3_actionAdapter(SetPan_Over adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jButton_u3_actionPerformed(e);
		}
	}
	static class SetPan_Over_jButton_u4_actionAdapter implements java.awt.event.ActionListener {
		SetPan_Over adaptee;

		SetPan_Over_jButton_u4_actionAdapter(SetPan_Over adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jButton_u4_actionPerformed(e);
		}
	}
	
	
    /**
     * Forwards checkbox clicks for overlay #1 to the handler that enables or disables its
     * background controls.
     */
    static class SetPan_Over_jCheckBox_u1_actionAdapter implements java.awt.event.ActionListener {
        SetPan_Over adaptee;

        SetPan_Over_jCheckBox_u1_actionAdapter(SetPan_Over adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jCheckBox_u1_actionPerformed(e);
        }
    }
    static class SetPan_Over_jCheckBox_u2_actionAdapter implements java.awt.event.ActionListener {
        SetPan_Over adaptee;

        SetPan_Over_jCheckBox_u2_actionAdapter(SetPan_Over adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jCheckBox_u2_actionPerformed(e);
        }
    }
    static class SetPan_Over_jCheckBox_u3_actionAdapter implements java.awt.event.ActionListener {
        SetPan_Over adaptee;

        SetPan_Over_jCheckBox_u3_actionAdapter(SetPan_Over adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jCheckBox_u3_actionPerformed(e);
        }
    }
    static class SetPan_Over_jCheckBox_u4_actionAdapter implements java.awt.event.ActionListener {
        SetPan_Over adaptee;

        SetPan_Over_jCheckBox_u4_actionAdapter(SetPan_Over adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jCheckBox_u4_actionPerformed(e);
        }
    }
    
	/**
	 * Forwards text colour button clicks for overlay #1 to its colour chooser handler.
	 */
	static class SetPan_Over_jButton_o1_actionAdapter implements java.awt.event.ActionListener {
		SetPan_Over adaptee;

		SetPan_Over_jButton_o1_actionAdapter(SetPan_Over adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jButton_o1_actionPerformed(e);
		}
	}
	static class SetPan_Over_jButton_o2_actionAdapter implements java.awt.event.ActionListener {
		SetPan_Over adaptee;

		SetPan_Over_jButton_o2_actionAdapter(SetPan_Over adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jButton_o2_actionPerformed(e);
		}
	}
	static class SetPan_Over_jButton_o3_actionAdapter implements java.awt.event.ActionListener {
		SetPan_Over adaptee;

		SetPan_Over_jButton_o3_actionAdapter(SetPan_Over adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jButton_o3_actionPerformed(e);
		}
	}
	static class SetPan_Over_jButton_o4_actionAdapter implements java.awt.event.ActionListener {
		SetPan_Over adaptee;

		SetPan_Over_jButton_o4_actionAdapter(SetPan_Over adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.jButton_o4_actionPerformed(e);
		}
	}
}
