/*
 * Builds the stream settings panel: a port field, a stream-type combo, an output-size combo and a
 * quality slider with a percent label, plus two buttons that open further dialogs. jbInit fills
 * every control from main.setHldr and places them in a GridBagLayout grid under a black heading
 * bar. The type list depends on whether a marker file exists under main.base_path. The
 * additional-settings button opens a different dialog depending on which type is selected. The
 * adapter classes at the end forward each Swing event to the matching handler method here.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import dordalix.Constants;
import dordalix.Main;

public class SetPan_Stream extends JPanel {
	private static final long serialVersionUID = -4992794416044739221L;
	String[] scalelist = { "Real image size", "80x60", "160x120", "320x240", "640x480", "1024x768", "1280x1024" };
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel_heading = new JPanel();
    JLabel jLabel_heading = new JLabel();
    /**
     * Shared by the labels, combos and buttons; jbInit may replace it before any setFont call uses
     * it.
     */
    Font fnt = new Font("Verdana", Font.PLAIN, 11);
    JPanel jPanel_northfixer = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel_contents = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabel_port = new JLabel();
    JTextField jTextField_port = new JTextField();
    JLabel jLabel_type = new JLabel();
    JComboBox<String> jComboBox_type = new JComboBox<String>();
    JLabel jLabel_quality = new JLabel();
    JSlider jSlider_quality = new JSlider();
    JLabel jLabel_percent = new JLabel();
    JLabel jLabel_scale = new JLabel();
    JComboBox<String> jComboBox_scale = new JComboBox<String>();
    JButton jButton_additional = new JButton();
    JButton jButton_pagedesign = new JButton();
    /**
     * Supplies the localized strings (lang), the stored settings (setHldr), the base path for the
     * marker file and the parent dialog gui.set for the dialogs opened here.
     */
    Main main;


    /**
     * Any exception from jbInit is printed and swallowed, so the panel can be returned partly
     * built instead of failing construction.
     */
    public SetPan_Stream(Main main) {
		this.main = main;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
    	// Runs first because the font chosen here is applied to the controls further down. A
    	// Chinese or Japanese default locale switches to a 12 point SansSerif.
    	String locallang = Locale.getDefault().getLanguage();
    	if("zh".equals(locallang) || "ja".equals(locallang))
    		fnt = new Font("SansSerif", Font.PLAIN, 12);
        this.setLayout(borderLayout1);
        
        //配置流视频的类型
        if(new File(main.base_path+"activatewindowsmedia.txt").exists()) {
        	//激活了windows media
        	String[] types = new String[]{Constants.STREAM_TYPE_MAP.get(1),Constants.STREAM_TYPE_MAP.get(3), Constants.STREAM_TYPE_MAP.get(2)};
        	// Replaces the field's initial empty combo. This must happen before the combo is added
        	// to jPanel_contents below, or the grid would hold the old instance.
        	jComboBox_type = new JComboBox<String>(types);
        } else {
        	String[] types = new String[]{Constants.STREAM_TYPE_MAP.get(1),Constants.STREAM_TYPE_MAP.get(3)};
    		jComboBox_type = new JComboBox<String>(types);
        }

        // The stored scale setting is a position in this list, so item order matters: index 0 is
        // the localized first entry and, for example, index 5 is 800x600.
        jComboBox_scale.addItem(main.lang.getStr("|.SOSTR9|"));
        jComboBox_scale.addItem("80x60");
        jComboBox_scale.addItem("160x120");
        jComboBox_scale.addItem("320x240");
        jComboBox_scale.addItem("640x480");
        jComboBox_scale.addItem("800x600");
        jComboBox_scale.addItem("1024x768");
        jComboBox_scale.addItem("1280x1024");
        // With eight items, an index of 8 would make setSelectedIndex throw and -1 would clear the
        // selection; both fall back to index 0.
        if(main.setHldr.getStream_scaleSizeIndex()<jComboBox_scale.getItemCount() && main.setHldr.getStream_scaleSizeIndex()>=0)
            jComboBox_scale.setSelectedIndex(main.setHldr.getStream_scaleSizeIndex());
        else
            jComboBox_scale.setSelectedIndex(0);
        //配置界面
        this.jPanel_heading.setBackground(Color.black);
        this.jPanel_heading.setLayout(borderLayout2);
        this.jLabel_heading.setForeground(Color.white);
        this.jLabel_heading.setText(" " + main.lang.getStr("|.SOSTR0|"));
        this.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));
        this.jPanel_northfixer.setLayout(borderLayout3);
        this.jPanel_contents.setLayout(gridBagLayout1);
        this.jLabel_port.setText(main.lang.getStr("|.SOUT5|"));
        this.jLabel_port.setFont(fnt);
        // Overwritten with the stored port at the end of jbInit.
        this.jTextField_port.setText("8081");
        this.jTextField_port.setColumns(4);
        this.jLabel_type.setText(main.lang.getStr("|.SOSTR18|"));
        this.jLabel_type.setFont(fnt);
        this.jLabel_quality.setText(main.lang.getStr("|.SOUT2|"));
        this.jLabel_quality.setFont(fnt);
        this.jLabel_percent.setText("30 %");
        this.jLabel_percent.setPreferredSize(new Dimension(40, 15));
        this.jLabel_scale.setText(main.lang.getStr("|.SOSTR19|"));
        this.jLabel_scale.setFont(fnt);
        this.jButton_additional.setText(main.lang.getStr("|.SOUT6|"));
        this.jButton_additional.addActionListener(new SetPan_Stream_jButton_additional_actionAdapter(this));
        this.jButton_pagedesign.setText(main.lang.getStr("|.SOSTRPD0|")+"...");
        this.jButton_pagedesign.addActionListener(new SetPan_Stream_jButton_pagedesign_actionAdapter(this));
        this.jSlider_quality.addChangeListener(new SetPan_Stream_jSlider_quality_changeAdapter(this));
        this.jPanel_heading.add(jLabel_heading, BorderLayout.CENTER);
        this.add(jPanel_heading, BorderLayout.NORTH);
        this.add(jPanel_northfixer, BorderLayout.CENTER);
        // Placing the grid at NORTH keeps it at its preferred height at the top, instead of being
        // stretched over the CENTER area.
        jPanel_northfixer.add(jPanel_contents, BorderLayout.NORTH);
        // Labels sit in column 0 and inputs in column 1. Row 0 is port, row 1 type, row 2 scale,
        // and row 3 the slider with the percent label in column 2. Rows 4 and 5 hold the buttons
        // spanning all three columns.
        jPanel_contents.add(jSlider_quality,
                            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                   new Insets(10, 0, 0, 0), 0, 0));
        jPanel_contents.add(jLabel_percent,
                            new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                   new Insets(10, 0, 0, 0), 0, 0));
        jPanel_contents.add(jComboBox_type,
                            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(10, 0, 0, 0), 0, 0));
        jPanel_contents.add(jLabel_type,
                            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(10, 0, 0, 5), 0, 0));
        jPanel_contents.add(jLabel_quality,
                            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(10, 0, 0, 5), 0, 0));
        jPanel_contents.add(jLabel_scale,
                            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(10, 0, 0, 0), 0, 0));
        jPanel_contents.add(jComboBox_scale,
                            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(10, 0, 0, 0), 0, 0));
        jPanel_contents.add(jButton_additional,
                            new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
                                                   , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                   new Insets(30, 0, 0, 0), 0, 0));
        jPanel_contents.add(jButton_pagedesign,
                new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0
                                       , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                       new Insets(15, 0, 0, 0), 0, 0));
        jPanel_contents.add(jLabel_port,
                            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(30, 0, 0, 0), 0, 0));
        jPanel_contents.add(jTextField_port,
                            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                   , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(30, 0, 0, 0), 0, 0));
        jComboBox_scale.setFont(fnt);
        jComboBox_type.setFont(fnt);
        jButton_additional.setFont(fnt);
        jButton_pagedesign.setFont(fnt);
        // If the stored type's string is not in the combo, such as entry 2 when the marker file is
        // absent, a non-editable JComboBox keeps its current selection, the first type.
        jComboBox_type.setSelectedItem(Constants.STREAM_TYPE_MAP.get(main.setHldr.getStream_type()));
        // Converts the stored fraction to a whole percent through text. For example, 0.5 gives
        // "50.0", which is cut at the point to 50. Digits after the point are dropped, not
        // rounded.
        String qstr = ""+(main.setHldr.getStream_quality()*100f);
        int p = qstr.indexOf('.');
        qstr = qstr.substring(0, p);
        int qval = Integer.parseInt(qstr);
        // setValue fires the change listener only when the value differs from the slider's current
        // one, so the label is also set directly on the next line.
        jSlider_quality.setValue(qval);
        jLabel_percent.setText(qval+" %");
        jTextField_port.setText(""+main.setHldr.getStream_CPort());
    }

    /**
     * Runs on every slider change, including while dragging. It prints the value to standard
     * output and shows it in the percent label.
     */
    public void jSlider_quality_stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        String value = ""+source.getValue();
        System.out.println(value);
        jLabel_percent.setText(value+" %");
    }

    /**
     * Chooses the dialog by the selected type's text: entry 2 opens WMPSetDlg and any other type
     * opens StreamXtraDialog. Both are created modal, with main.gui.set as owner, and are centered
     * over it.
     */
    public void jButton_additional_actionPerformed(ActionEvent e) {
    	if(Constants.STREAM_TYPE_MAP.get(2).equals(jComboBox_type.getSelectedItem())) {
	    	JDialog dlg = new WMPSetDlg(main.gui.set,"Windows Media settings",true,main);
	        MainGui.centerWindowOverWindow(dlg, main.gui.set);
	        dlg.setVisible(true);
    	} else {
    		// The empty title is not shown, because StreamXtraDialog sets its own localized title
    		// in jbInit.
    		JDialog dlg = new StreamXtraDialog(main.gui.set,"",true,main);
	        MainGui.centerWindowOverWindow(dlg, main.gui.set);
	        dlg.setVisible(true);
    	}
    }

    /**
     * Uses the button's caption without the trailing dots as the title, and centers with
     * MainGui.centerWindow rather than over main.gui.set.
     */
    public void jButton_pagedesign_actionPerformed(ActionEvent e) {
    	PageDesigner dlg = new PageDesigner(main.gui.set, main.lang.getStr("|.SOSTRPD0|"), true, main);
        MainGui.centerWindow(dlg);
        dlg.setVisible(true);
    }
}

/** Forwards jButton_additional's action events to SetPan_Stream.jButton_additional_actionPerformed. */
class SetPan_Stream_jButton_additional_actionAdapter implements java.awt.event.ActionListener {
    SetPan_Stream adaptee;
    SetPan_Stream_jButton_additional_actionAdapter(SetPan_Stream adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_additional_actionPerformed(e);
    }
}

/** Forwards jButton_pagedesign's action events to SetPan_Stream.jButton_pagedesign_actionPerformed. */
class SetPan_Stream_jButton_pagedesign_actionAdapter implements java.awt.event.ActionListener {
    SetPan_Stream adaptee;
    SetPan_Stream_jButton_pagedesign_actionAdapter(SetPan_Stream adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_pagedesign_actionPerformed(e);
    }
}

/** Forwards jSlider_quality's slider changes to SetPan_Stream.jSlider_quality_stateChanged. */
class SetPan_Stream_jSlider_quality_changeAdapter implements javax.swing.event.ChangeListener {
    SetPan_Stream adaptee;
    SetPan_Stream_jSlider_quality_changeAdapter(SetPan_Stream adaptee) {
        this.adaptee = adaptee;
    }
    public void stateChanged(javax.swing.event.ChangeEvent e) {
        adaptee.jSlider_quality_stateChanged(e);
    }
}
