/*
 * Swing dialog that edits the motion-file save settings kept in main.setHldr: the target path, the
 * image array capture, JPEG quality and overlay, and flood control. The constructor builds the
 * layout in jbInit, loads the current values from setHldr, and enables or disables the dependent
 * controls to match the stored array and flood flags. Small adapter classes at the end forward
 * each button, checkbox and slider event to a public handler on the dialog. Values are written
 * back only when OK is pressed, after the path and numeric fields are normalised. Cancel and the
 * window close button dispose the dialog without touching setHldr.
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import dordalix.Main;

/**
 * Every widget is a package-visible field created at construction, so jbInit and the event
 * handlers all reach the same instances.
 */
public class MDFileSetDlg extends JDialog {

    private static final long serialVersionUID = -3912814614093988085L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabel_file = new JLabel();
    JTextField jTextField_file = new JTextField();
    JButton jButton_browse = new JButton();
    JButton jButton_info = new JButton();
    JPanel jPanel_file = new JPanel();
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
     * Range 1 to 100. The stored quality replaces the default value in jbInit, and any value
     * outside the range is clamped by the slider model.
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
     * border1 and border3 are built the same way. border3 is shared by both the flood and the
     * options titled borders.
     */
    Border border1 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
    Border border2 = new TitledBorder(border1,"Image array");
    JPanel jPanel3 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JCheckBox jCheckBox_arr = new JCheckBox();
    JCheckBox jCheckBox_limit = new JCheckBox();
    Border border3 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
    Border border4 = new TitledBorder(border3,"Flood control");
    JLabel jLabel_hint = new JLabel();
    /**
     * Reuses border3, the same etched border that border4 wraps, so only the title text differs.
     */
    Border border5 = new TitledBorder(border3,"Image options");
    
    /**
     * Shared by all the labels and checkboxes styled at the end of jbInit, giving the rows a
     * uniform monospaced look.
     */
    Font font = new Font("Lucida Console",Font.PLAIN,11);
    /**
     * Source of setHldr and iconImage. It must be assigned before jbInit runs, because jbInit
     * dereferences it on its first line and again when loading values.
     */
    Main main;

    public MDFileSetDlg(Frame owner, String title, boolean modal, Main main) {
        super(owner, title, modal);
        this.main = main;
        // Any exception from jbInit is only printed. The dialog is then still returned, possibly
        // half built and not packed.
        try {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            jbInit();
            // Packs after jbInit has added every component, so the dialog is sized to the finished
            // layout.
            pack();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the whole widget tree, then overwrites the placeholder texts with values from setHldr
     * and sets the initial enabled states. Listeners are attached before the values are loaded, so
     * loading the slider can already fire its change listener.
     */
    private void jbInit() throws Exception {
    	if (main.iconImage != null) setIconImage(main.iconImage);
        panel1.setLayout(gridBagLayout1);
        getContentPane().setLayout(borderLayout2);
        jPanel_file.setLayout(borderLayout1);
        jPanel2.setLayout(gridBagLayout2);
        jPanel_array.setLayout(borderLayout3);
        jPanel_flood.setLayout(borderLayout4);
        jPanel_options.setLayout(borderLayout5);
        jPanel_options.setBorder(border5);
        jPanel4.setLayout(gridBagLayout3);
        jPanel6.setLayout(gridBagLayout4);
        jPanel8.setLayout(gridBagLayout5);
        jTextField_file.setColumns(25);
        jLabel_jpeg.setText(" JPEG Quality:");   
        // Placeholder only; replaced at the end of jbInit by the stored quality.
        jLabel_perc.setText("75 %");       
        jCheckBox_overlay.setText("Add Overlay");        
        jLabel_arrInfo1.setText("Save"); 
        // These default texts are overwritten by the stored values further down. They are seen
        // only if that loading step is never reached.
        jTextField_numImg.setText("1");
        jTextField_numImg.setColumns(3);
        jTextField_numImg.setHorizontalAlignment(SwingConstants.RIGHT);        
        jLabel_images.setText("images with an interval of");        
        jLabel_sec.setText("ms.");        
        jTextField_int.setText("5");
        jTextField_int.setColumns(4);
        jTextField_int.setHorizontalAlignment(SwingConstants.RIGHT);        
        jCheckBox_flood.setText("Activate");
        // Each control gets its own small adapter object that calls the matching handler method on
        // this dialog.
        jCheckBox_flood.addActionListener(new MDFileSetDlg_jCheckBox_flood_actionAdapter(this));
        jLabel8.setText("Trigger max one time during");
        jTextField_sec.setText("10");
        jTextField_sec.setColumns(3);
        jTextField_sec.setHorizontalAlignment(SwingConstants.RIGHT);        
        jLabel_seconds.setText("seconds.");
        jPanel_btnHldr.setLayout(borderLayout6);
        jButton_ok.setText("OK");
        jButton_ok.addActionListener(new MDFileSetDlg_jButton_ok_actionAdapter(this));
        jButton_cancel.setText("Cancel");
        jButton_cancel.addActionListener(new MDFileSetDlg_jButton_cancel_actionAdapter(this));
        jPanel_array.setBorder(border2);
        jCheckBox_arr.setText("Activate");
        jCheckBox_arr.addActionListener(new MDFileSetDlg_jCheckBox_arr_actionAdapter(this));
        // The checkbox carries the "Limit to" text itself and sits in the same flow row as the
        // count field and jLabel_limitPartTwo.
        jCheckBox_limit.setText("Limit to");
        jLabel_limitPartOne.setText("Limit to");
        jLabel_limitPartTwo.setText("images / triggered event.");
        jPanel_flood.setBorder(border4);
        jLabel_hint.setText("(Remember to include a time stamp in filename)");
        jButton_browse.addActionListener(new MDFileSetDlg_jButton_browse_actionAdapter(this));
        jButton_info.addActionListener(new MDFileSetDlg_jButton_info_actionAdapter(this));
        jSlider1.addChangeListener(new MDFileSetDlg_jSlider1_changeAdapter(this));
        getContentPane().add(panel1, BorderLayout.NORTH);
        // Placeholder text, replaced by the stored path when the values are loaded.
        jTextField_file.setText("jTextField1");
        jButton_browse.setText("Browse...");
        jButton_info.setText("Info...");
        // Each titled section holds an inner grid panel at WEST, so its rows stay left-aligned
        // instead of stretching across the dialog width.
        jPanel_flood.add(jPanel6, BorderLayout.WEST);
        jPanel_file.add(jPanel2, BorderLayout.WEST);
        jPanel_options.add(jPanel8, BorderLayout.WEST);
        // jPanel2: image file
        jPanel2.add(jTextField_file,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Grid of jPanel2: row 0 is the label, row 1 is the path field with Browse beside it, and
        // row 2 is Info under the field.
        jPanel2.add(jButton_browse,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel_file,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jButton_info,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // jPanel8: other options
        jPanel8.add(jCheckBox_overlay,    new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        jPanel8.add(jLabel_jpeg,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The OK/Cancel pair sits at EAST of the holder, and the holder is anchored EAST in
        // panel1, so the buttons stay at the right edge.
        jPanel_btnHldr.add(jPanel1, BorderLayout.EAST);
        jPanel1.add(jButton_ok, null);
        jPanel1.add(jButton_cancel, null);
        jPanel8.add(jLabel_perc,     new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel8.add(jSlider1,     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // jPanel_array: image array
        jPanel_array.add(jPanel4, BorderLayout.WEST);
        // jPanel3 and jPanel5 keep JPanel's default FlowLayout, so their children simply line up
        // left to right in insertion order.
        jPanel3.add(jLabel_arrInfo1, null);
        jPanel3.add(jLabel_images, null);
        jPanel3.add(jTextField_int, null);
        jPanel3.add(jLabel_sec, null);
        // jPanel6: flooding
        jPanel6.add(jCheckBox_flood,    new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel6.add(jLabel_seconds,   new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel6.add(jTextField_sec,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel6.add(jLabel8,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // jPanel4: array details
        jPanel4.add(jCheckBox_arr,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel4.add(jPanel3,     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanel5.add(jCheckBox_limit, null);
        jPanel5.add(jTextField_numImg, null);
        jPanel5.add(jLabel_limitPartTwo, null);
        jPanel4.add(jPanel5,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel4.add(jLabel_hint,      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        // panel1
        panel1.add(jPanel_flood,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        panel1.add(jPanel_array,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        panel1.add(jPanel_file,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(20, 10, 0, 10), 0, 0));
        // Anchored EAST with fill NONE, so this row keeps its own size rather than filling the
        // width like the sections above it.
        panel1.add(jPanel_btnHldr,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 5, 10), 0, 0));
        panel1.add(jPanel_options,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(15, 10, 0, 10), 0, 0));
        
        jLabel_file.setText("Save file:");

        // Fonts are applied after layout but before pack in the constructor, so the packed size
        // already reflects them.
        jLabel8.setFont(font);
        jLabel_arrInfo1.setFont(font);
        jLabel_hint.setFont(font);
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
        
        // init values
        jTextField_file.setText(main.setHldr.getMotionFileFile());
        jCheckBox_arr.setSelected(main.setHldr.isMotionFileArray());
        jCheckBox_limit.setSelected(main.setHldr.isMotionFileLimitNumImages());
        jTextField_numImg.setText("" + main.setHldr.getMotionFileNumImg());
        jTextField_int.setText("" + main.setHldr.getMotionFileImgInt());
        // The label is set explicitly because setValue fires no change event when the value equals
        // the slider's current one. It shows the stored number as is, even if the slider has
        // clamped it.
        int val = main.setHldr.getMotionFileQuality();
        jSlider1.setValue(val);
        jLabel_perc.setText(val + " %");
        jCheckBox_overlay.setSelected(main.setHldr.isMotionFileOverlay());
        jCheckBox_flood.setSelected(main.setHldr.isMotionFileFlood());
        jTextField_sec.setText("" + main.setHldr.getMotionFileFloodInt());
        // set gui enabled
        boolean b = main.setHldr.isMotionFileArray();
        jLabel_arrInfo1.setEnabled(b);
        jTextField_numImg.setEnabled(b);
        jLabel_images.setEnabled(b);
        jTextField_int.setEnabled(b);
        jLabel_sec.setEnabled(b);
        jLabel_hint.setEnabled(b);
        // The limit checkbox and the count field follow only the array flag. Unticking the limit
        // does not disable the count field.
        jCheckBox_limit.setEnabled(b);
        jLabel_limitPartOne.setEnabled(b);
        jLabel_limitPartTwo.setEnabled(b);
        b = main.setHldr.isMotionFileFlood();
        jLabel_seconds.setEnabled(b);
        jTextField_sec.setEnabled(b);
        jLabel8.setEnabled(b);
    }

    /**
     * Opens a save-style chooser, so a file name that does not exist yet can be chosen. The
     * field's current text is passed as the starting location, which may be a template path.
     */
    public void jButton_browse_actionPerformed(ActionEvent e) {
        System.out.println("Browse");
        JFileChooser chooser = new JFileChooser(jTextField_file.getText());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(new JpgFileFilter());
        int returnVal = chooser.showSaveDialog(this);
        // Only an approved choice replaces the field, with an absolute path. Cancelling the
        // chooser leaves the typed text untouched.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
           System.out.println("You chose to open this file: " +
                chooser.getSelectedFile().getName());
           jTextField_file.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }
    
    /**
     * Opens InfoDlg owned by this dialog. It is packed before centring so that
     * MainGui.centerWindow works from the final window size.
     */
    public void jButton_info_actionPerformed(ActionEvent e) {
        System.out.println("Info");
        InfoDlg dlg = new InfoDlg(this,"Info",true,main,true);
        dlg.pack();
        MainGui.centerWindow(dlg);
        dlg.setVisible(true);
    }

    /**
     * Runs on every slider model change, including while dragging, so the percent label tracks the
     * thumb continuously.
     */
    public void jSlider1_stateChanged(ChangeEvent e) {
        int val = jSlider1.getValue();
        jLabel_perc.setText("" + val + " %");
    }

    /**
     * Must toggle exactly the same components as the array block in jbInit. Otherwise the initial
     * state and the toggled state would differ.
     */
    public void jCheckBox_arr_actionPerformed(ActionEvent e) {
        System.out.println("image array");
        boolean b = jCheckBox_arr.isSelected();
        jLabel_arrInfo1.setEnabled(b);
        jTextField_numImg.setEnabled(b);
        jLabel_images.setEnabled(b);
        jTextField_int.setEnabled(b);
        jLabel_sec.setEnabled(b);
        jLabel_hint.setEnabled(b);
        jCheckBox_limit.setEnabled(b);
        jLabel_limitPartOne.setEnabled(b);
        jLabel_limitPartTwo.setEnabled(b);
    }

    /**
     * Keeps the flood row in step with its checkbox, matching the flood block in jbInit.
     */
    public void jCheckBox_flood_actionPerformed(ActionEvent e) {
        System.out.println("flood control");
        boolean b = jCheckBox_flood.isSelected();
        jLabel_seconds.setEnabled(b);
        jTextField_sec.setEnabled(b);
        jLabel8.setEnabled(b);
    }

    /**
     * Discards all edits. Nothing reaches setHldr, because values are only written in
     * jButton_ok_actionPerformed.
     */
    public void jButton_cancel_actionPerformed(ActionEvent e) {
        System.out.println("cancel");
        dispose();
    }

    /**
     * Normalises and commits every field to setHldr, then closes. Invalid numbers are replaced by
     * fixed fallbacks rather than rejected, so OK always succeeds.
     */
    public void jButton_ok_actionPerformed(ActionEvent e) {
        System.out.println("OK");
        // save data
        // file
        String fpath = jTextField_file.getText();
        // An empty field is replaced by a default template path, which then passes the extension
        // check unchanged.
        if ("".equals(fpath)) fpath = "c:\\temp\\motion_{date}_{tstamp}_{tstampMS}.jpg";
        // matches needs the whole string to match, so these tests mean "ends with" a known image
        // extension, compared in lower case. For example, "shot.PNG" is kept as is.
        if (!fpath.toLowerCase().matches(".*[.]jpg")
        &&  !fpath.toLowerCase().matches(".*[.]jpeg")
        &&  !fpath.toLowerCase().matches(".*[.]gif")
        &&  !fpath.toLowerCase().matches(".*[.]png")) {
            // A path ending in a slash or backslash counts as a folder, so the template file name
            // is appended: "/home/cam/" becomes "/home/cam/motion_{date}_{tstamp}_{tstampMS}.jpg".
            // Any other ending gets ".jpg", so "c:\cap" becomes "c:\cap.jpg" and "img.bmp" becomes
            // "img.bmp.jpg".
            if (fpath.toLowerCase().matches(".*/")
            ||  fpath.toLowerCase().matches(".*\\\\")) {
                fpath += "motion_{date}_{tstamp}_{tstampMS}.jpg";
            } else fpath += ".jpg"; // add extension
        }
        main.setHldr.setMotionFileFile(fpath);
        // array
        main.setHldr.setMotionFileArray(jCheckBox_arr.isSelected());
        System.out.println("jTextField_numImg.getText(): " + jTextField_numImg.getText());
        // Text that is not a whole number, including empty text, falls back to 5. Anything below 2
        // is raised to 2. For example, "1" is saved as 2, "abc" as 5 and "12" as 12.
        int numImg = 0;
        try {numImg = Integer.parseInt(jTextField_numImg.getText());} catch (NumberFormatException ex) {numImg = 5;}
        if (numImg < 2) numImg = 2;
        main.setHldr.setMotionFileNumImg(numImg);
        System.out.println("jTextField_int.getText(): " + jTextField_int.getText());
        // Milliseconds, per the "ms." label. Text that is not a number and any value below 1 both
        // become 1000, so "0" or "-5" save as 1000, not as 1.
        int imgInterval = 0;
        try {imgInterval = Integer.parseInt(jTextField_int.getText());} catch (NumberFormatException ex) {imgInterval = 1000;}
        if (imgInterval < 1) imgInterval = 1000;
        main.setHldr.setMotionFileImgInt(imgInterval);
        main.setHldr.setMotionFileLimitNumImages(jCheckBox_limit.isSelected());
        // options
        main.setHldr.setMotionFileQuality(jSlider1.getValue());
        main.setHldr.setMotionFileOverlay(jCheckBox_overlay.isSelected());
        // flooding
        main.setHldr.setMotionFileFlood(jCheckBox_flood.isSelected());
        System.out.println("jTextField_sec.getText(): " + jTextField_sec.getText());
        // Seconds. Text that is not a number and any value below 1 both become 1, so "0" or "x"
        // save as 1 and "30" stays 30.
        int floodInterval = 0;
        try {floodInterval = Integer.parseInt(jTextField_sec.getText());} catch (NumberFormatException ex) {floodInterval = 1;}
        if (floodInterval < 1) floodInterval = 1;
        main.setHldr.setMotionFileFloodInt(floodInterval);
        // quit
        dispose();
    }
}

/** Forwards jCheckBox_flood's action events to MDFileSetDlg.jCheckBox_flood_actionPerformed. */
class MDFileSetDlg_jCheckBox_flood_actionAdapter implements java.awt.event.ActionListener {
    /**
     * Back-reference to the dialog, set once in the constructor and used for every forwarded
     * event.
     */
    MDFileSetDlg adaptee;
    MDFileSetDlg_jCheckBox_flood_actionAdapter(MDFileSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jCheckBox_flood_actionPerformed(e);
    }
}

/** Forwards jButton_ok's action events to MDFileSetDlg.jButton_ok_actionPerformed. */
class MDFileSetDlg_jButton_ok_actionAdapter implements java.awt.event.ActionListener {
    MDFileSetDlg adaptee;
    MDFileSetDlg_jButton_ok_actionAdapter(MDFileSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Forwards the click that commits all settings and closes the dialog.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_ok_actionPerformed(e);
    }
}

/** Forwards jButton_cancel's action events to MDFileSetDlg.jButton_cancel_actionPerformed. */
class MDFileSetDlg_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
    MDFileSetDlg adaptee;
    MDFileSetDlg_jButton_cancel_actionAdapter(MDFileSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Forwards the click that closes the dialog without saving.
        adaptee.jButton_cancel_actionPerformed(e);
    }
}

/** Forwards jCheckBox_arr's action events to MDFileSetDlg.jCheckBox_arr_actionPerformed. */
class MDFileSetDlg_jCheckBox_arr_actionAdapter implements java.awt.event.ActionListener {
    MDFileSetDlg adaptee;
    MDFileSetDlg_jCheckBox_arr_actionAdapter(MDFileSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Runs after the checkbox has already changed its selection, so the handler reads the new
        // state.
        adaptee.jCheckBox_arr_actionPerformed(e);
    }
}

/** Forwards jButton_browse's action events to MDFileSetDlg.jButton_browse_actionPerformed. */
class MDFileSetDlg_jButton_browse_actionAdapter implements java.awt.event.ActionListener {
    MDFileSetDlg adaptee;
    MDFileSetDlg_jButton_browse_actionAdapter(MDFileSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Forwards the click that opens the file chooser.
        adaptee.jButton_browse_actionPerformed(e);
    }
}

/** Forwards jButton_info's action events to MDFileSetDlg.jButton_info_actionPerformed. */
class MDFileSetDlg_jButton_info_actionAdapter implements java.awt.event.ActionListener {
    MDFileSetDlg adaptee;
    MDFileSetDlg_jButton_info_actionAdapter(MDFileSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Forwards the click that opens the info dialog.
        adaptee.jButton_info_actionPerformed(e);
    }
}

/** Forwards jSlider1's slider changes to MDFileSetDlg.jSlider1_stateChanged. */
class MDFileSetDlg_jSlider1_changeAdapter implements javax.swing.event.ChangeListener {
    MDFileSetDlg adaptee;
    MDFileSetDlg_jSlider1_changeAdapter(MDFileSetDlg adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Called for every change of the slider's model, not only when the drag is released.
     */
    public void stateChanged(javax.swing.event.ChangeEvent e) {
        adaptee.jSlider1_stateChanged(e);
    }
}
