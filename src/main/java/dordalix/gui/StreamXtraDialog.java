/*
 * Modal dialog that edits the extra stream options: connection limit, optional data and time
 * limits, frame rate and two alert checkboxes. jbInit builds nested BorderLayout and FlowLayout
 * panels and loads each control from main.setHldr; the rate is shown as frames per second but
 * stored as a delay of 1000 divided by that rate. The limit checkboxes enable or disable their
 * fields, and the rate slider mirrors its value into a read-only field. OK parses and clamps the
 * three text fields and writes everything back only when all of them parsed, while Cancel closes
 * without saving.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import dordalix.Main;

public class StreamXtraDialog extends JDialog {
	private static final long serialVersionUID = -1254791830395514662L;
	JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JButton jButton_ok = new JButton();
    JButton jButton_cancel = new JButton();
    JLabel jLabel_conn = new JLabel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JTextField jTextField_conn = new JTextField();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JLabel jLabel_kb = new JLabel();
    JTextField jTextField_data = new JTextField();
    JPanel jPanel8 = new JPanel();
    JCheckBox jCheckBox_data = new JCheckBox();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel_s = new JLabel();
    JTextField jTextField_time = new JTextField();
    JPanel jPanel10 = new JPanel();
    JCheckBox jCheckBox_time = new JCheckBox();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    JPanel jPanel15 = new JPanel();
    JLabel jLabel_rate = new JLabel();
    /**
     * Allows 1 to 30 frames per second. The initial 22 is replaced in jbInit by the rate derived
     * from the stored delay.
     */
    JSlider jSlider_rate = new JSlider(JSlider.HORIZONTAL, 1, 30, 22);
    JTextField jTextField_rate = new JTextField();
    JLabel jLabel_fps = new JLabel();
    JCheckBox sound = new JCheckBox();
    JCheckBox ballon = new JCheckBox();
    Font fnt = new Font("Verdana", Font.PLAIN, 11);
    Main main;

    /**
     * pack runs after jbInit so the preferred size set there, 410 by 330, is used. If jbInit
     * throws, the trace is printed and pack is skipped.
     */
    public StreamXtraDialog(JDialog dialog, String title, boolean modal, Main main) {
        super(dialog, title, modal);
        this.main = main;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
    	String locallang = Locale.getDefault().getLanguage();
    	if("zh".equals(locallang) || "ja".equals(locallang))
    		fnt = new Font("SansSerif", Font.PLAIN, 12);
        // Keeps the default window icon when the application has none loaded.
        if(main.iconImage!=null) setIconImage(main.iconImage);
        this.setTitle(main.lang.getStr("|.SOUT6|"));
        panel1.setLayout(new BorderLayout());
        jPanel1.setLayout(new BorderLayout());
        jButton_ok.setText(main.lang.getStr("|.SBTN0|"));
        jButton_ok.addActionListener(new StreamXtraDialog_jButton_ok_actionAdapter(this));
        jButton_cancel.setText(main.lang.getStr("|.SBTN1|"));
        jButton_cancel.addActionListener(new StreamXtraDialog_jButton_cancel_actionAdapter(this));
        jLabel_conn.setText(main.lang.getStr("|.SOSTR11|")+" ");

        jPanel6.setLayout(new BorderLayout());
        jTextField_conn.setHorizontalAlignment(JTextField.RIGHT);
        jTextField_conn.setColumns(3);
        jLabel3.setText(" ");

        jPanel5.setLayout(new BorderLayout());

        jPanel9.setLayout(new BorderLayout());
        jLabel_kb.setText("kB");
        jTextField_data.setHorizontalAlignment(JTextField.RIGHT);
        jTextField_data.setColumns(6);
        jCheckBox_data.setText(main.lang.getStr("|.SOSTR12|")+" ");
        jCheckBox_data.addActionListener(new StreamXtraDialog_jCheckBox_data_actionAdapter(this));

        jPanel7.setLayout(new BorderLayout());

        jPanel3.setLayout(new BorderLayout());
        jLabel_s.setText("s");
        jTextField_time.setHorizontalAlignment(JTextField.RIGHT);
        jTextField_time.setColumns(6);
        jCheckBox_time.setText(main.lang.getStr("|.SOSTR13|")+" ");
        jCheckBox_time.addActionListener(new StreamXtraDialog_jCheckBox_time_actionAdapter(this));
        jPanel11.setLayout(new BorderLayout());
        jPanel12.setLayout(new BorderLayout());
        jPanel13.setLayout(new BorderLayout());
        jPanel14.setLayout(new BorderLayout());
        jLabel_rate.setText(main.lang.getStr("|.SOSTR14|")+" ");
        // Enabled but not editable: the field only mirrors the slider, and OK reads the rate from
        // the slider itself.
        jTextField_rate.setEnabled(true);
        jTextField_rate.setEditable(false);
        jTextField_rate.setHorizontalAlignment(JTextField.CENTER);
        jTextField_rate.setColumns(3);
        jLabel_fps.setText("fps");
        jSlider_rate.addChangeListener(new StreamXtraDialog_jSlider_rate_changeAdapter(this));

        // Each row is a FlowLayout panel wrapped at WEST of a BorderLayout panel, which keeps the
        // rows left-aligned instead of centered. jPanel6 at the top holds a spacer label, the
        // connections row and jPanel9. jPanel9 stacks the data row, the time row and jPanel13.
        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jPanel2, BorderLayout.EAST);
        jPanel2.add(jButton_ok, null);
        jPanel2.add(jButton_cancel, null);
        panel1.add(jPanel6, BorderLayout.NORTH);
        jPanel6.add(jLabel3, BorderLayout.NORTH);
        jPanel6.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(jPanel4, BorderLayout.WEST);
        jPanel4.add(jLabel_conn, null);
        jPanel4.add(jTextField_conn, null);
        jPanel6.add(jPanel9, BorderLayout.SOUTH);
        jPanel9.add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(jPanel7, BorderLayout.WEST);
        jPanel7.add(jPanel8, BorderLayout.CENTER);
        jPanel8.add(jCheckBox_data, null);
        jPanel8.add(jTextField_data, null);
        jPanel8.add(jLabel_kb, null);
        jPanel9.add(jPanel12, BorderLayout.CENTER);
        jPanel12.add(jPanel11, BorderLayout.WEST);
        jPanel11.add(jPanel10, BorderLayout.CENTER);
        jPanel10.add(jCheckBox_time, null);
        jPanel10.add(jTextField_time, null);
        jPanel10.add(jLabel_s, null);
        jPanel9.add(jPanel13, BorderLayout.SOUTH);
        jPanel13.add(jPanel14, BorderLayout.NORTH);
		// jPanel13 shows this CPU note in its center, below jPanel14, which carries the alert
		// checkboxes and the rate row.
		JPanel cpuInfoPan = new JPanel();
		JLabel cpuInfo = new JLabel(main.lang.getStr("|.SOSTR15|"));
		cpuInfoPan.add(cpuInfo);
		jPanel13.add(cpuInfoPan, BorderLayout.CENTER);

		sound.setText(main.lang.getStr("|.SOSTR16|"));
		JPanel soundPan = new JPanel();
		soundPan.setLayout(new BorderLayout());
		JPanel ssPan = new JPanel();
		ssPan.add(sound);
		soundPan.add((ssPan), BorderLayout.WEST);

		JPanel pan = new JPanel();
		pan.setLayout(new BorderLayout());
		pan.add(soundPan, BorderLayout.NORTH);
		JPanel pan_ballon = new JPanel();
		ballon.setText(main.lang.getStr("|.SOSTR17|"));
		ballon.setSelected(main.setHldr.isStream_ballonAlert());
		pan_ballon.add(ballon);
		pan.add(pan_ballon, BorderLayout.WEST);
		jPanel14.add(pan, BorderLayout.NORTH);
        jPanel14.add(jPanel15, BorderLayout.WEST);
        jPanel15.add(jLabel_rate, null);
        jPanel15.add(jSlider_rate, null);
        jPanel15.add(jTextField_rate, null);
        jPanel15.add(jLabel_fps, null);

        jCheckBox_data.setFont(fnt);
        jCheckBox_time.setFont(fnt);
        jLabel_conn.setFont(fnt);
        jLabel_rate.setFont(fnt);
        jLabel3.setFont(fnt);
        sound.setFont(fnt);
        ballon.setFont(fnt);
        cpuInfo.setFont(fnt);
        
        // The stored value is a per-frame delay, and 1000 divided by it gives frames per second. A
        // delay of 45 gives 22.2, rounded to 22. A delay of 0 gives infinity, which Math.round
        // turns into Integer.MAX_VALUE; the slider then clamps that to 30.
        int fps_ = Math.round(1000f / main.setHldr.getStream_ImgProdSleep());
        jSlider_rate.setValue(fps_);
        // Needed when setValue leaves the value unchanged. No change event fires then, so the
        // listener would not fill the field. The slider's value is shown, as clamped to 1..30.
        jTextField_rate.setText(""+jSlider_rate.getValue());
        jTextField_data.setText(""+main.setHldr.getStream_datalimit());
        jTextField_time.setText(""+main.setHldr.getStream_timelimit());
        jCheckBox_data.setSelected(main.setHldr.getStream_data());
        jCheckBox_time.setSelected(main.setHldr.getStream_time());
        sound.setSelected(main.setHldr.getStream_soundAlert());
        jTextField_conn.setText(""+main.setHldr.getStream_maxcon());
        // The enabled state follows the checkboxes from the start, the same way the two checkbox
        // handlers do on later clicks.
        jTextField_data.setEnabled(jCheckBox_data.isSelected());
        jLabel_kb.setEnabled(jCheckBox_data.isSelected());
        jTextField_time.setEnabled(jCheckBox_time.isSelected());
        jLabel_s.setEnabled(jCheckBox_time.isSelected());
        this.setPreferredSize(new Dimension(410, 330));
    }


    /**
     * Runs on each click of the data checkbox. The text is kept while the field is disabled, so
     * ticking the box again shows the old value.
     */
    void jCheckBox_data_actionPerformed(ActionEvent e) {
        jTextField_data.setEnabled(jCheckBox_data.isSelected());
        jLabel_kb.setEnabled(jCheckBox_data.isSelected());
    }

    void jCheckBox_time_actionPerformed(ActionEvent e) {
        jTextField_time.setEnabled(jCheckBox_time.isSelected());
        jLabel_s.setEnabled(jCheckBox_time.isSelected());
    }

    /**
     * Fires for every value change, including the one caused by setValue in jbInit.
     */
    void jSlider_rate_stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        int value = source.getValue();
        jTextField_rate.setText(""+value);
    }

    /**
     * Each of the three fields is parsed on its own and shows its own error dialog on failure, so
     * one click can raise up to three messages. The data and time fields are parsed even when
     * their checkbox is off, so bad text in a disabled field still blocks saving.
     */
    void jButton_ok_actionPerformed(ActionEvent e) {
        System.out.println("ok");
        boolean error = false;
        //check input for correct number
        int conn = 10; //max connections default val
        try {
            // new Integer throws NumberFormatException for empty or non-numeric text, text with
            // surrounding spaces, or numbers outside int range. Valid numbers are clamped to
            // 1..30, so 0 becomes 1 and 50 becomes 30.
            conn = new Integer(jTextField_conn.getText());
            if(conn<1) conn = 1;
            if(conn>30) conn = 30;
        }
        catch(Exception ee) {
            JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERSTRM1|"), "Error", JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        int time = 60; //time limit in sec
        try {
            // Only a lower bound applies: 0 or a negative time becomes 1 second, with no upper
            // limit.
            time = new Integer(jTextField_time.getText());
            if(time<1) time = 1;
        }
        catch(Exception ee) {
            JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERSTRM1|"), "Error", JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        int data = 2048; //data limit in kB
        try {
            // As with the time, only values below 1 are raised to 1 kB; large values pass
            // unchanged.
            data = new Integer(jTextField_data.getText());
            if(data<1) data = 1;
        }
        catch(Exception ee) {
            JOptionPane.showMessageDialog(this, main.lang.getStr("|.POPERSTRM1|"), "Error", JOptionPane.ERROR_MESSAGE );
            error = true;
        }
        // The slider holds only 1 to 30, so the division never has a zero divisor. For example, 22
        // fps gives round(45.45) = 45, 30 fps gives 33 and 1 fps gives 1000.
        int fps = jSlider_rate.getValue();
        int delay = Math.round(1000f / fps);
        System.out.println("delay: "+delay);
        System.out.println("fps: "+fps);
        // Settings are written only when all three fields parsed. Otherwise the dialog stays open
        // with the entered text so it can be corrected.
        if(!error) {
            //save changes to settings
            main.setHldr.setStream_ImgProdSleep(delay);
            main.setHldr.setStream_datalimit(data);
            main.setHldr.setStream_data(jCheckBox_data.isSelected());
            main.setHldr.setStream_timelimit(time);
            main.setHldr.setStream_time(jCheckBox_time.isSelected());
            main.setHldr.setStream_maxcon(conn);
            main.setHldr.setStream_soundAlert(this.sound.isSelected());
            main.setHldr.setStream_ballonAlert(this.ballon.isSelected());
            dispose();
        }
    }

    /**
     * Closes without touching main.setHldr, so every change made in the dialog is discarded.
     */
    void jButton_cancel_actionPerformed(ActionEvent e) {
        System.out.println("cancel");
        dispose();
    }
}

/** Forwards jButton_ok's action events to StreamXtraDialog.jButton_ok_actionPerformed. */
class StreamXtraDialog_jButton_ok_actionAdapter implements java.awt.event.ActionListener {
    StreamXtraDialog adaptee;
    StreamXtraDialog_jButton_ok_actionAdapter(StreamXtraDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_ok_actionPerformed(e);
    }
}

/** Forwards jButton_cancel's action events to StreamXtraDialog.jButton_cancel_actionPerformed. */
class StreamXtraDialog_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
    StreamXtraDialog adaptee;
    StreamXtraDialog_jButton_cancel_actionAdapter(StreamXtraDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_cancel_actionPerformed(e);
    }
}

/** Forwards jCheckBox_data's action events to StreamXtraDialog.jCheckBox_data_actionPerformed. */
class StreamXtraDialog_jCheckBox_data_actionAdapter implements java.awt.event.ActionListener {
    StreamXtraDialog adaptee;
    StreamXtraDialog_jCheckBox_data_actionAdapter(StreamXtraDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jCheckBox_data_actionPerformed(e);
    }
}

/** Forwards jCheckBox_time's action events to StreamXtraDialog.jCheckBox_time_actionPerformed. */
class StreamXtraDialog_jCheckBox_time_actionAdapter implements java.awt.event.ActionListener {
    StreamXtraDialog adaptee;
    StreamXtraDialog_jCheckBox_time_actionAdapter(StreamXtraDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jCheckBox_time_actionPerformed(e);
    }
}

/** Forwards jSlider_rate's slider changes to StreamXtraDialog.jSlider_rate_stateChanged. */
class StreamXtraDialog_jSlider_rate_changeAdapter implements javax.swing.event.ChangeListener {
    StreamXtraDialog adaptee;
    StreamXtraDialog_jSlider_rate_changeAdapter(StreamXtraDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void stateChanged(javax.swing.event.ChangeEvent e) {
        adaptee.jSlider_rate_stateChanged(e);
    }
}
