/*
 * Builds the motion-detection settings panel as a column of titled sections: detection area,
 * algorithm and interval, detection level, preview appearance, and variations. jbInit lays out the
 * widgets and registers one listener per control, mostly through the small adapter classes at the
 * end of the file. It then loads each control's starting state from main.setHldr, plus the
 * tolerance from main.motionDetector. Each handler pushes its new value to the running detector
 * and writes it to the settings holder, so both hold the same value. When auto level is on, the
 * sensitivity and tolerance controls are greyed out and the tolerance is driven from the
 * auto-level goal plus margin.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import dordalix.Main;
import dordalix.SettingsHolder;

public class MDPanSet extends JPanel {
	private static final long serialVersionUID = 1676684591061737243L;

	/**
	 * The only child of this panel, placed in the NORTH slot; the five section panels sit in its
	 * single grid column, rows 0 to 4.
	 */
	JPanel jPanel_northContainer = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel jPanel_MDI = new JPanel();
  Border border1 = BorderFactory.createLineBorder(Color.gray,1);
  Border border2 = new TitledBorder(border1,"Motion Detection in");
  JPanel jPanel_DL = new JPanel();
  JPanel jPanel_ALG = new JPanel();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JLabel jLabel_sens = new JLabel();
  /**
   * The no-argument JSlider has a range of 0 to 100 and starts at 50; jbInit overwrites the value
   * from the stored sensitivity.
   */
  JSlider jSlider_sens = new JSlider();
  JLabel jLabel_sensval = new JLabel();
  Border border3 = BorderFactory.createLineBorder(Color.white,1);
  Border border4 = new TitledBorder(border3,"hej");
  Border border5 = BorderFactory.createLineBorder(Color.white,2);
  Border border6 = new TitledBorder(border5,"hej");
  Border border7 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  Border border8 = BorderFactory.createEtchedBorder(0,Color.white,new Color(164, 163, 165));
  Border border9 = new TitledBorder(border8,"Motion Detection in");
  JLabel jLabel_tol = new JLabel();
  /**
   * Tolerance runs from 1 to 100, not 0 to 100 like the sensitivity slider.
   */
  JSlider jSlider_tol = new JSlider(1,100);
  JLabel jLabel_tolval = new JLabel();
  JButton jButton_auto = new JButton();
  JPanel jPanel_PA = new JPanel();
  JLabel jLabel_markColor = new JLabel();
  JButton jButton_markColor = new JButton();
  JCheckBox jCheckBox_showImage = new JCheckBox();
  JCheckBox jCheckBox_showImageReference = new JCheckBox();
  JCheckBox jCheckBox_showMarkColor = new JCheckBox();
  /**
   * Created inside jbInit rather than here, just before its anonymous listener is attached.
   */
  JCheckBox jCheckBox_autoSettings;
  Border border10 = BorderFactory.createEtchedBorder(0,Color.white,new Color(164, 163, 165));
  Border border11 = new TitledBorder(border10,"Preview Appearance");
  Border border12 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  Border border13 = new TitledBorder(border12,"Preview Appearance");
  Border border14 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  Border border15 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  Border border16 = new TitledBorder(border15,"Motion Detection in");
  JPanel jPanel_V = new JPanel();
  JCheckBox jCheckBox_invert = new JCheckBox();
  JCheckBox jCheckBox_nosave = new JCheckBox();
  JLabel jLabel_info_inv = new JLabel();
  JLabel jLabel_interval = new JLabel();
  /**
   * Detection interval in milliseconds; it is applied only when Enter fires an ActionEvent, not on
   * every keystroke.
   */
  JTextField jTextField1 = new JTextField();
  JLabel jLabel_ms = new JLabel();
  Border border17 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  /**
   * Keeps "Entire image" and "Define area" mutually exclusive.
   */
  ButtonGroup bgroup_area = new ButtonGroup();
  /**
   * Keeps the two algorithm radio buttons mutually exclusive.
   */
  ButtonGroup bgroup_alg = new ButtonGroup();
  JPanel jPanel_MDIL = new JPanel();
  GridBagLayout gridBagLayout6 = new GridBagLayout();
  JRadioButton jRadioButton_ent = new JRadioButton();
  JRadioButton jRadioButton_def = new JRadioButton();
  JRadioButton jRadioButton_alg_frameByFrame = new JRadioButton();
  JRadioButton jRadioButton_alg_referenceImage = new JRadioButton();
  JButton jButton_def = new JButton();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel_DLL = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JPanel jPanel_PAL = new JPanel();
  GridBagLayout gridBagLayout7 = new GridBagLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel_VL = new JPanel();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  /**
   * Shared by most labels, check boxes and radio buttons; buttons and sliders keep their default
   * font.
   */
  Font font = new Font("Lucida Console", Font.PLAIN, 11);
  Border border18 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  Border border19 = new TitledBorder(border18,"Sensitivity/Tolerance");
  Border border20 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  Border border21 = new TitledBorder(border20, "Detection level");
  Border border22 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  Border border23 = new TitledBorder(border22,"Variations");
  Border border24 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  Border border25 = new TitledBorder(border24,"Motion Detection in");
  Border border26 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
  Border border27 = new TitledBorder(border26,"Detection algorithm");

  /**
   * Supplies setHldr, motionDetector and gui, which every handler below reads or writes.
   */
  Main main;
  MotionFrame mf;

  /**
   * The references are stored before jbInit runs, because jbInit reads main.setHldr and
   * main.motionDetector to set the initial control values.
   */
  public MDPanSet(Main main,MotionFrame mf) {
	this.main = main;
    this.mf = mf;
    try {
      // Any exception from jbInit is only printed, so the panel may be left partly built and not
      // wired to the settings.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Layout comes first, then the listeners, then the values from settings. Because the slider
   * listeners are already attached when setValue is called, the slider handlers run during
   * construction whenever the stored value differs from the slider's default. setSelected on
   * buttons fires no ActionEvent, so the button handlers do not run here.
   */
  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    this.add(jPanel_northContainer, BorderLayout.NORTH);
    jPanel_northContainer.setLayout(gridBagLayout1);
    jPanel_MDI.setLayout(borderLayout1);
    jPanel_DL.setLayout(gridBagLayout3);
    // Gives the single column of the detection-level section all spare horizontal space.
    gridBagLayout3.columnWeights=new double[]{1};
    jPanel_ALG.setLayout(new GridBagLayout());
    jLabel_sens.setText("Sensitivity:");
    jLabel_sens.setFont(font);
    // Placeholder text; it is replaced once the stored sensitivity is loaded further down.
    jLabel_sensval.setText("30 %");
    jLabel_sensval.setFont(font);
    jPanel_DL.setBorder(border21);
    jPanel_ALG.setBorder(border27);
    jLabel_tol.setText("Tolerance:");
    jLabel_tol.setFont(font);
    // Placeholder text; it is replaced once the tolerance is read from the detector further down.
    jLabel_tolval.setText("15 %");
    jLabel_tolval.setFont(font);
    jButton_auto.setText("Settings...");
    jButton_auto.addActionListener(new
      MDPanSet_jButton_auto_actionAdapter(this));
    jPanel_PA.setLayout(borderLayout2);
    jLabel_markColor.setText("Mark Color:");
    jLabel_markColor.setFont(font);
    // Starting swatch; it is overwritten by the stored mark colour near the end of jbInit.
    jButton_markColor.setBackground(Color.red);
    jButton_markColor.setPreferredSize(new Dimension(20, 20));
    jButton_markColor.setText("");
    jButton_markColor.addActionListener(new
        MDPanSet_jButton_markColor_actionAdapter(this));
        jCheckBox_showImage.setText("Show image");
    jCheckBox_showImage.addActionListener(new
      MDPanSet_jCheckBox_showImage_actionAdapter(this));
    jCheckBox_showImage.setFont(font);
    jCheckBox_showImageReference.setText("Show reference image");
    jCheckBox_showImageReference.addActionListener(new
          MDPanSet_jCheckBox_showImageReference_actionAdapter(this));
    jCheckBox_showImageReference.setFont(font);
    jCheckBox_showMarkColor.setText("Show mark color");
    jCheckBox_showMarkColor.addActionListener(new
              MDPanSet_jCheckBox_showMarkColor_actionAdapter(this));
    jCheckBox_showMarkColor.setFont(font);
    jPanel_PA.setBorder(border13);
    jPanel_V.setLayout(borderLayout3);
    jCheckBox_invert.setText("Invert Motion Detection");
    jCheckBox_invert.addActionListener(new
      MDPanSet_jCheckBox_invert_actionAdapter(this));
    jCheckBox_invert.setFont(font);
    jLabel_info_inv.setText("(Take action when motion goes down)");
        jLabel_info_inv.setFont(font);
    jLabel_interval.setText("Detection interval:");
    jLabel_interval.setFont(font);
    jCheckBox_nosave.setText("Don't save Motion Events in list.");
    jCheckBox_nosave.addActionListener(new
          MDPanSet_jCheckBox_nosave_actionAdapter(this));
    jCheckBox_nosave.setFont(font);
    jTextField1.setText("500");
    jTextField1.setColumns(5);
    jTextField1.addActionListener(new
          MDPanSet_jTextField1_actionAdapter(this));
    jLabel_ms.setText("ms (Press ENTER to change)");
    jLabel_ms.setFont(font);
    jPanel_V.setBorder(border23);
    jPanel_MDIL.setLayout(gridBagLayout6);
    jButton_def.setText("Define area...");
    jButton_def.addActionListener(new
          MDPanSet_jButton_def_actionAdapter(this));
    jPanel_DLL.setLayout(gridBagLayout2);
    jPanel_PAL.setLayout(gridBagLayout7);
    jPanel_VL.setLayout(gridBagLayout4);
    jRadioButton_ent.setText("Entire image");
    jRadioButton_ent.addActionListener(new
          MDPanSet_jRadioButton_ent_actionAdapter(this));
    jRadioButton_ent.setFont(font);
    jRadioButton_def.addActionListener(new  MDPanSet_jRadioButton_def_actionAdapter(this));
    jSlider_sens.addChangeListener(new MDPanSet_jSlider_sens_changeAdapter(this));
    jSlider_tol.addChangeListener(new MDPanSet_jSlider_tol_changeAdapter(this));
    jPanel_MDI.setBorder(border25);
    // Each section fills its grid cell; the first has a 15-pixel top gap and the others 10 pixels.
    jPanel_northContainer.add(jPanel_MDI, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 0, 0, 0), 0, 0));
    jPanel_northContainer.add(jPanel_ALG, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
    jPanel_northContainer.add(jPanel_DL, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
    jPanel_northContainer.add(jPanel_PA, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
	jPanel_northContainer.add(jPanel_V, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
	  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

    // Placing the inner grid in WEST keeps the controls at their preferred size and left-aligned
    // inside the titled border.
    jPanel_MDI.add(jPanel_MDIL, BorderLayout.WEST);

    // Row 1 holds the "Define area" radio button in column 0 and its dialog button in column 1;
    // row 0 is added later for "Entire image".
    jPanel_MDIL.add(jRadioButton_def, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	jPanel_MDIL.add(jButton_def, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
	        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
	//Create button group and add the radio buttons
	bgroup_area.add(jRadioButton_ent);
    bgroup_area.add(jRadioButton_def);
    
    // Frame by frame
    jRadioButton_alg_frameByFrame.setFont(font);
    jRadioButton_alg_frameByFrame.setText("Frame by frame");
    jRadioButton_alg_frameByFrame.addActionListener(new
    MDPanSet_jRadioButton_alg_frameByFrame_actionAdapter(this));
    jPanel_ALG.add(jRadioButton_alg_frameByFrame, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.EAST, new Insets(0, 0, 0, 0), 0, 0));
    JButton jButtonSettingsFrameByFrame = new JButton("Settings...");
    jButtonSettingsFrameByFrame.addActionListener(new
		MDPanSet_jButtonSettingsFrameByFrame_actionAdapter(this));
    // A gridwidth of 2 lets each Settings button span the columns that the interval field and the
    // "ms" label use in row 3.
    jPanel_ALG.add(jButtonSettingsFrameByFrame, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
	          ,GridBagConstraints.WEST, GridBagConstraints.EAST, new Insets(0, 0, 0, 0), 0, 0));
    
    // Reference image
    jRadioButton_alg_referenceImage.setFont(font);
    jRadioButton_alg_referenceImage.setText("Reference image");
    jRadioButton_alg_referenceImage.addActionListener(new
        MDPanSet_jRadioButton_alg_referenceImage_actionAdapter(this));
    jPanel_ALG.add(jRadioButton_alg_referenceImage, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.EAST, new Insets(3, 0, 0, 0), 0, 0));
    JButton jButtonSettingsReferenceImage = new JButton("Settings...");
    jButtonSettingsReferenceImage.addActionListener(new
        MDPanSet_jButtonSettingsReferenceImage_actionAdapter(this));
    jPanel_ALG.add(jButtonSettingsReferenceImage, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
  	      ,GridBagConstraints.WEST, GridBagConstraints.EAST, new Insets(3, 0, 0, 0), 0, 0));
    
    //Create button group and add the radio buttons
	bgroup_alg.add(jRadioButton_alg_frameByFrame);
    bgroup_alg.add(jRadioButton_alg_referenceImage);
    
    jPanel_ALG.add(jLabel_interval, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 3, 0, 0), 0, 0));
    // Double.MIN_VALUE is a tiny positive weight. Because the total column weight is then
    // non-zero, GridBagLayout hands spare width to columns 1 and 2 instead of centring the whole
    // grid, and the WEST anchor keeps the field on the left.
    jPanel_ALG.add(jTextField1, new GridBagConstraints(1, 3, 1, 1, Double.MIN_VALUE, 0.0
    	    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 0, 5, 0), 0, 0));
    jPanel_ALG.add(jLabel_ms, new GridBagConstraints(2, 3, 1, 1, Double.MIN_VALUE, 0.0
        		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 0, 0, 0), 0, 0));
    
    // The detection-level controls live in their own inner grid, anchored WEST inside the weighted
    // outer column.
    jPanel_DL.add(jPanel_DLL, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel_DLL.add(jSlider_sens, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel_PA.add(jPanel_PAL, BorderLayout.WEST);
    jPanel_PAL.add(jLabel_markColor, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    // The colour button spans rows 0 and 1 in column 2, beside the "Mark Color" label in row 1.
    jPanel_PAL.add(jButton_markColor, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0
	  ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	jPanel_V.add(jPanel_VL, BorderLayout.WEST);
    // "Entire image" spans two columns on row 0, above the define-area row.
    jPanel_MDIL.add(jRadioButton_ent, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    jCheckBox_autoSettings = new JCheckBox("Auto level");
    
    // Unlike the other controls, this check box uses an inline listener instead of a named adapter
    // class.
    jCheckBox_autoSettings.addActionListener(new ActionListener() {
		
		public void actionPerformed(ActionEvent e) {
			System.out.println("Auto settings checkbox!");
			handleAutoLevelCheckbox();
		}
	});
    
    jCheckBox_autoSettings.setFont(font);  
    // Row 2 of the level grid holds the auto-level check box in column 0 and the auto-level
    // Settings button spanning columns 1 and 2.
    jPanel_DLL.add(jCheckBox_autoSettings, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    
    
    jPanel_DLL.add(jButton_auto, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 5, 0), 0, 0));
    jPanel_PAL.add(jCheckBox_showMarkColor, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel_PAL.add(jCheckBox_showImage, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
	  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel_PAL.add(jCheckBox_showImageReference, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // In the level grid, column 0 is the name label, column 1 the slider and column 2 the value
    // label; row 0 is sensitivity and row 1 is tolerance.
    jPanel_DLL.add(jLabel_sensval, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
    jPanel_DLL.add(jLabel_sens, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	jPanel_DLL.add(jLabel_tolval, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
	  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 2), 0, 0));
	jPanel_DLL.add(jLabel_tol, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
	  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
	jPanel_DLL.add(jSlider_tol, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

    // The explanatory text sits on row 1 under the invert check box with a 15-pixel indent; row 2
    // is left empty.
    jPanel_VL.add(jLabel_info_inv,  new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
	  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
	jPanel_VL.add(jCheckBox_invert, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
	  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    jPanel_VL.add(jCheckBox_nosave, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
	  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    // Set values from config
    jRadioButton_def.setSelected(main.setHldr.isMotionUseSmallArea());
    jRadioButton_ent.setSelected(!main.setHldr.isMotionUseSmallArea());
    int val = main.setHldr.getMotionSens();
    // If this differs from the slider's current value, jSlider_sens_stateChanged fires now and
    // writes the value to the detector and back to the settings.
    jSlider_sens.setValue(val);
    String perc = "";
    // Example: 100 gives "100%", while 30 gives "30 %". This matches the formatting in the slider
    // handlers.
    if(val==100) perc = val+"%"; else perc = val+" %";
    jLabel_sensval.setText(perc);
    // Tolerance is read from the detector, while sensitivity comes from the settings holder.
    val = main.motionDetector.getTolerancePercent();
    jSlider_tol.setValue(val);
    if(val==100) perc = val+"%"; else perc = val+" %";
    jLabel_tolval.setText(perc);
    jButton_markColor.setBackground(main.setHldr.getMotionMarkColor());
    jCheckBox_showImage.setSelected(main.setHldr.isMotionShowImage());
    jCheckBox_showImageReference.setSelected(main.setHldr.isMotionShowReferenceImage());
    // The reference-image option is usable only while "Show image" is ticked; the show-image
    // handler keeps the same rule.
    jCheckBox_showImageReference.setEnabled(jCheckBox_showImage.isSelected());
    jCheckBox_showMarkColor.setSelected(main.setHldr.isMotionShowMarkColor());
    jCheckBox_invert.setSelected(main.setHldr.isMotionInvert());
    jCheckBox_nosave.setSelected(main.setHldr.isMotionNoSave());
    jTextField1.setText(main.setHldr.getMotionInterval()+"");

    // An algorithm value other than these two cases leaves neither radio button selected.
    switch(main.setHldr.getMotionDetectionAlgorithm()) {
    case FrameByFrame:
    	jRadioButton_alg_frameByFrame.setSelected(true);
    	break;
    case ReferenceImage:
    	jRadioButton_alg_referenceImage.setSelected(true);
    	break;
    default:
    	break;
    }
    jCheckBox_autoSettings.setSelected(main.setHldr.isMotionAutoLevelEnabled());
    // Greys out the manual level controls when auto level is stored as on.
    setAutoLevelControlsEnabled(!main.setHldr.isMotionAutoLevelEnabled());
  }
  
  /**
   * Packs the area dialog and adds 20 pixels of height, then clamps each dimension to the screen
   * size and centres it. Example: a packed size of 800x760 becomes 800x780, and on a 1024x768
   * screen the height is cut to 768. This panel is passed in as the last constructor argument.
   */
  public void jButton_def_actionPerformed(ActionEvent e) {
    System.out.println("Define area!");
    DefAreaDialog defDlg = new DefAreaDialog((MotionFrame) main.gui.getFrame("motion"), "Define area", true, main,this);
    defDlg.pack();
    defDlg.setSize(defDlg.getWidth(),defDlg.getHeight()+20);
    int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
    if (defDlg.getWidth() > screenWidth) {
    	defDlg.setSize(screenWidth,defDlg.getHeight());
    }
    if (defDlg.getHeight() > screenHeight) {
    	defDlg.setSize(defDlg.getWidth(),screenHeight);
    }
    MainGui.centerWindow(defDlg);
    defDlg.setVisible(true);
  }
  
  /**
   * Order matters when turning auto level on. The tolerance slider is set first, then the auto
   * level is reset, then it is enabled on the detector and in the settings, and it is reset once
   * more after enabling. Turning it off only re-enables the manual controls, clears the flags and
   * hides the calibrating text.
   */
  private void handleAutoLevelCheckbox() {
	  boolean isLevelControlEnabled = !jCheckBox_autoSettings.isSelected();
	  boolean autoLevelEnabled = jCheckBox_autoSettings.isSelected();
	  setAutoLevelControlsEnabled(isLevelControlEnabled);
	  System.out.println("Setting autoLevel: "+autoLevelEnabled);
	  if(autoLevelEnabled) {
		  // Math.round of the goal plus the margin, for example 10 and 5, sets the slider to 15.
		  // That setValue fires jSlider_tol_stateChanged even though the slider is now disabled,
		  // so the tolerance also reaches the detector, the settings and the frame's bar.
		  jSlider_tol.setValue(Math.round(main.setHldr.getMotionAutoLevelGoal()+main.setHldr.getMotionAutoLevelMargin()));
		  main.motionDetector.resetAutoLevel();
	  }
	  main.motionDetector.setAutoLevelEnabled(autoLevelEnabled);
	  main.setHldr.setMotionAutoLevelEnabled(autoLevelEnabled);
	  ((MotionFrame) main.gui.getFrame("motion")).setCalibratingTextVisible(autoLevelEnabled);
	  
	  if(autoLevelEnabled) {
		  main.motionDetector.resetAutoLevel();
	  }
  }
  
  /**
   * Touches only the two sliders and their labels; the auto-level check box and its Settings
   * button stay usable.
   */
  private void setAutoLevelControlsEnabled(boolean enabled) {
	  jSlider_sens.setEnabled(enabled);
	  jSlider_tol.setEnabled(enabled);
	  jLabel_sens.setEnabled(enabled);
	  jLabel_sensval.setEnabled(enabled);
	  jLabel_tol.setEnabled(enabled);
	  jLabel_tolval.setEnabled(enabled);
  }
  
  /**
   * Uses a fixed 450x300 size instead of packing, centred over the window that main.gui returns
   * for "motion".
   */
  public void jButton_auto_actionPerformed(ActionEvent e) {
	System.out.println("Opening settings auto level");
	MDPanSetAutoLevel dialog = new MDPanSetAutoLevel((MotionFrame) main.gui.getFrame("motion"), "Auto level settings", true, main);
	dialog.setSize(new Dimension(450, 300));
	MainGui.centerWindowOverWindow(dialog,(MotionFrame) main.gui.getFrame("motion"));
	dialog.setVisible(true);
  }
	
  /**
   * Packs the dialog, then enforces a minimum of 300 by 150. Example: a packed size of 240x120
   * becomes 300x120 and then 300x150. It is centred over the motion frame.
   */
  public void jButtonSettingsReferenceImage_actionPerformed(ActionEvent e){
	  System.out.println("Opening settings for reference image");
	  MDPanSetReferenceImage dialog = new MDPanSetReferenceImage((MotionFrame) main.gui.getFrame("motion"), "Reference image settings", true, main.setHldr, main);
	  dialog.pack();
	  System.out.println("Width: "+dialog.getWidth());
	  System.out.println("Height: "+dialog.getHeight());
	  if(dialog.getWidth()<300) {
		  dialog.setSize(new Dimension(300, dialog.getHeight()));
	  }
	  
	  if(dialog.getHeight()<150) {
		  dialog.setSize(new Dimension(dialog.getWidth(), 150));
	  }
	  MainGui.centerWindowOverWindow(dialog,(MotionFrame) main.gui.getFrame("motion"));
	  dialog.setVisible(true);
  }
  
  /**
   * Packs the dialog and enforces only a minimum width of 350; the packed height is kept.
   */
  public void jButtonSettingsFrameByFrame_actionPerformed(ActionEvent e) {
	  System.out.println("Opening settings for frame by frame");
	  MDPanSetFrameByFrame dialog = new MDPanSetFrameByFrame((MotionFrame) main.gui.getFrame("motion"), "Frame by frame settings", true, main);
	  dialog.pack();
	  System.out.println("Width: "+dialog.getWidth());
	  System.out.println("Height: "+dialog.getHeight());
	  if(dialog.getWidth()<350) {
		  dialog.setSize(new Dimension(350, dialog.getHeight()));
	  }
	  
	  MainGui.centerWindowOverWindow(dialog,(MotionFrame) main.gui.getFrame("motion"));
	  dialog.setVisible(true);
  }
  
  /**
   * showDialog returns null when cancelled, and then nothing changes. Otherwise the colour goes to
   * the detector's fill colour, the button swatch and the settings.
   */
  public void jButton_markColor_actionPerformed(ActionEvent e) {
    System.out.println("Change mark color!");
    Color colchoose = JColorChooser.showDialog(this,"Choose color",jButton_markColor.getBackground());
    if(colchoose!=null){
      main.motionDetector.setFillColor(colchoose);
      jButton_markColor.setBackground(colchoose);
      main.setHldr.setMotionMarkColor(colchoose);
    }
  }

  /**
   * Unticking "Show image" only disables the reference check box; its selected state and stored
   * value are kept.
   */
  public void jCheckBox_showImage_actionPerformed(ActionEvent e) {
    System.out.println("Show image changed!");
    main.motionDetector.setDispImg(jCheckBox_showImage.isSelected());
    main.setHldr.setMotionShowImage(jCheckBox_showImage.isSelected());
    jCheckBox_showImageReference.setEnabled(jCheckBox_showImage.isSelected());
  }

  /**
   * Radio buttons fire on every click, even when already selected, so re-clicking still resets the
   * detector's auto-level state.
   */
  public void jRadioButton_alg_frameByFrame_actionPerformed(ActionEvent e) {
	System.out.println("Frame by frame");
	main.motionDetector.setReferenceImageUsed(false);
	main.setHldr.setMotionDetectionAlgorithm(SettingsHolder.MotionDetectionAlgorithm.FrameByFrame);
	  main.motionDetector.resetAutoLevel();
  }
  
  /**
   * Turns reference-image mode on in the detector and stores the choice, then resets the
   * detector's auto-level state as in the frame-by-frame handler.
   */
  public void jRadioButton_alg_referenceImage_actionPerformed(ActionEvent e) {
	System.out.println("Reference image");
	main.motionDetector.setReferenceImageUsed(true);
	main.setHldr.setMotionDetectionAlgorithm(SettingsHolder.MotionDetectionAlgorithm.ReferenceImage);
	  main.motionDetector.resetAutoLevel();
  }
  public void jCheckBox_showImageReference_actionPerformed(ActionEvent e) {
	    System.out.println("Show reference image changed!");
	    main.motionDetector.setReferenceDispImg(jCheckBox_showImageReference.isSelected());
	    main.setHldr.setMotionShowReferenceImage(jCheckBox_showImageReference.isSelected());
	  }

  /**
   * This choice is only stored in the settings holder; the detector is not called here.
   */
  public void jCheckBox_showMarkColor_actionPerformed(ActionEvent e) {
    System.out.println("Show mark color changed!");
    main.setHldr.setMotionShowMarkColor(jCheckBox_showMarkColor.isSelected());
  }

  /**
   * The invert flag goes to the live detector first and is then persisted.
   */
  public void jCheckBox_invert_actionPerformed(ActionEvent e) {
    System.out.println("Invert changed");
    main.motionDetector.setInvert(jCheckBox_invert.isSelected());
    main.setHldr.setMotionInvert(jCheckBox_invert.isSelected());
  }

  /**
   * The no-save flag goes to the live detector first and is then persisted.
   */
  public void jCheckBox_nosave_actionPerformed(ActionEvent e) {
    System.out.println("NoSave changed");
    main.motionDetector.setNoSave(jCheckBox_nosave.isSelected());
    main.setHldr.setMotionNoSave(jCheckBox_nosave.isSelected());
  }

  /**
   * Text that does not parse as an int puts "500" in the field and returns without applying
   * anything; this includes empty text, decimals and numbers past int range. Parsed values below
   * 30, including negatives, are raised to 30 and shown in the field; there is no upper limit.
   * Example: "10" becomes 30.
   */
  public void jTextField1_actionPerformed(ActionEvent e) {
    System.out.println("Interval changed!");
    String tmp = jTextField1.getText();
    int val = 500;
    try{
      val = Integer.parseInt(tmp);
    }catch(NumberFormatException ex){
      jTextField1.setText(val+"");
      return;
    }
    if(val<30) {val = 30;jTextField1.setText(val+"");}
    main.motionDetector.setInterval(val);
    // interrupt() is called while holding the detector's monitor. It comes after setInterval, so
    // the new interval is already set on the detector when the interrupt arrives.
    synchronized(main.motionDetector){
      main.motionDetector.interrupt();
    }
    main.setHldr.setMotionInterval(val);
  }

  /**
   * Each area radio button writes from its own state; selecting "Entire image" stores useSmallArea
   * as false.
   */
  public void jRadioButton_ent_actionPerformed(ActionEvent e) {
    System.out.println("RadioButton 1 changed!");
    main.motionDetector.setUseSmallArea(!jRadioButton_ent.isSelected());
    main.setHldr.setMotionUseSmallArea(!jRadioButton_ent.isSelected());
  }

  /**
   * Selecting "Define area" stores useSmallArea as true; the area itself is defined through the
   * dialog.
   */
  public void jRadioButton_def_actionPerformed(ActionEvent e) {
    System.out.println("RadioButton 2 changed!");
    main.motionDetector.setUseSmallArea(jRadioButton_def.isSelected());
    main.setHldr.setMotionUseSmallArea(jRadioButton_def.isSelected());
  }

  /**
   * For outside callers. If the value actually changes, the slider's change listener runs
   * jSlider_sens_stateChanged, so the detector and settings follow too.
   */
  public void setSliderSense(int value){
    jSlider_sens.setValue(value);
  }


  /**
   * Runs on every value change, including each step of a drag, so the detector and settings are
   * updated continuously. Example: 42 shows "42 %" and 100 shows "100%".
   */
  public void jSlider_sens_stateChanged(ChangeEvent e) {
    int val = jSlider_sens.getValue();
    String perc = "";
    if(val==100) perc = "%"; else perc = " %";
    jLabel_sensval.setText(val+perc);
    main.motionDetector.setSensitivity(val);
    main.setHldr.setMotionSens(val);
  }

  /**
   * As with sensitivity, a changed value triggers jSlider_tol_stateChanged, which also updates the
   * motion frame's tolerance bar.
   */
  public void setSliderTolerance(int value){
    jSlider_tol.setValue(value);
  }

  public void jSlider_tol_stateChanged(ChangeEvent e) {
    int val = jSlider_tol.getValue();
    String perc = "";
    if(val==100) perc = "%"; else perc = " %";
    jLabel_tolval.setText(val+perc);
    main.motionDetector.setTolerance(val);
    // These null checks let the handler run when no motion frame or bar_tol is present, as can
    // happen when it fires from jbInit.
    if(main.gui.getFrame("motion")!=null){
      if(((MotionFrame) main.gui.getFrame("motion")).bar_tol!=null){
        ((MotionFrame) main.gui.getFrame("motion")).bar_tol.setValue(val);
      }
    }
    // Persisted last, after the detector and the frame's bar are updated.
    main.setHldr.setMotionTol(val);
  }
}

/**
 * Holds the panel and forwards each click to one handler; every adapter class below follows this
 * same delegation pattern.
 */
class MDPanSet_jButton_auto_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jButton_auto_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButton_auto_actionPerformed(e);
  }
}

/**
 * Forwards clicks of the reference-image Settings button.
 */
class MDPanSet_jButtonSettingsReferenceImage_actionAdapter implements java.awt.event.ActionListener{
	  MDPanSet adaptee;
	  MDPanSet_jButtonSettingsReferenceImage_actionAdapter(MDPanSet adaptee){
 	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e){
	    adaptee.jButtonSettingsReferenceImage_actionPerformed(e);
	  }
	}

/**
 * Forwards clicks of the frame-by-frame Settings button.
 */
class MDPanSet_jButtonSettingsFrameByFrame_actionAdapter implements java.awt.event.ActionListener{
	  MDPanSet adaptee;
	  MDPanSet_jButtonSettingsFrameByFrame_actionAdapter(MDPanSet adaptee){
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e){
	    adaptee.jButtonSettingsFrameByFrame_actionPerformed(e);
	  }
	}

/**
 * Forwards clicks of the "Define area..." button.
 */
class MDPanSet_jButton_def_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jButton_def_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButton_def_actionPerformed(e);
  }
}


/**
 * ChangeListener for the sensitivity slider; it is called for every value change, including
 * programmatic setValue calls.
 */
class MDPanSet_jSlider_sens_changeAdapter implements javax.swing.event.ChangeListener{
  MDPanSet adaptee;
  MDPanSet_jSlider_sens_changeAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e){
    adaptee.jSlider_sens_stateChanged(e);
  }
}

/**
 * ChangeListener for the tolerance slider; it is also triggered indirectly by
 * handleAutoLevelCheckbox and setSliderTolerance.
 */
class MDPanSet_jSlider_tol_changeAdapter implements javax.swing.event.ChangeListener{
  MDPanSet adaptee;
  MDPanSet_jSlider_tol_changeAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e){
    adaptee.jSlider_tol_stateChanged(e);
  }
}


/**
 * Forwards clicks of the colour swatch button.
 */
class MDPanSet_jButton_markColor_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jButton_markColor_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButton_markColor_actionPerformed(e);
  }
}

/**
 * Forwards toggles of "Show image".
 */
class MDPanSet_jCheckBox_showImage_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jCheckBox_showImage_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jCheckBox_showImage_actionPerformed(e);
  }
}

/**
 * Forwards clicks on the frame-by-frame radio button.
 */
class MDPanSet_jRadioButton_alg_frameByFrame_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jRadioButton_alg_frameByFrame_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jRadioButton_alg_frameByFrame_actionPerformed(e);
  }
}

/**
 * Forwards clicks on the reference-image radio button.
 */
class MDPanSet_jRadioButton_alg_referenceImage_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jRadioButton_alg_referenceImage_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jRadioButton_alg_referenceImage_actionPerformed(e);
  }
}



/**
 * Forwards toggles of "Show reference image".
 */
class MDPanSet_jCheckBox_showImageReference_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jCheckBox_showImageReference_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jCheckBox_showImageReference_actionPerformed(e);
  }
}

/**
 * Forwards toggles of "Show mark color".
 */
class MDPanSet_jCheckBox_showMarkColor_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jCheckBox_showMarkColor_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jCheckBox_showMarkColor_actionPerformed(e);
  }
}


/**
 * Forwards toggles of the invert check box.
 */
class MDPanSet_jCheckBox_invert_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jCheckBox_invert_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jCheckBox_invert_actionPerformed(e);
  }
}

/**
 * Forwards toggles of the no-save check box.
 */
class MDPanSet_jCheckBox_nosave_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jCheckBox_nosave_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jCheckBox_nosave_actionPerformed(e);
  }
}


/**
 * A JTextField fires its ActionEvent when Enter is pressed, which is why the interval applies only
 * then.
 */
class MDPanSet_jTextField1_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jTextField1_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jTextField1_actionPerformed(e);
  }
}

 /**
  * Forwards clicks on "Entire image".
  */
 class MDPanSet_jRadioButton_ent_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jRadioButton_ent_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jRadioButton_ent_actionPerformed(e);
  }
}

/**
 * Forwards clicks on the "Define area" radio button.
 */
class MDPanSet_jRadioButton_def_actionAdapter implements java.awt.event.ActionListener{
  MDPanSet adaptee;
  MDPanSet_jRadioButton_def_actionAdapter(MDPanSet adaptee){
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jRadioButton_def_actionPerformed(e);
  }
}
