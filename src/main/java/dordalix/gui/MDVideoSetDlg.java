/*
 * A Swing dialog that edits the motion-video settings in main.setHldr: the output folder, the
 * quality from 1 to 100 set with a slider, and an overlay flag. jbInit builds the layout and loads
 * the stored values. The change adapter keeps the percent label in step with the slider, and the
 * action adapters route the button clicks to the handlers below. An Info handler opens an InfoDlg.
 * OK writes all three values back, putting a fixed folder in place of an empty one, then disposes.
 * Cancel and closing the window dispose without saving.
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
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import dordalix.Main;

public class MDVideoSetDlg extends JDialog 
{
	private static final long serialVersionUID = 1L;
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabel_folder = new JLabel();
	JTextField jTextField_folder = new JTextField();
	JButton jButton_browse = new JButton();
	JButton jButton_info = new JButton();
	JPanel jPanel_folder = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel_settings_holder = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JPanel jPanel_options = new JPanel();
	JPanel jPanel8 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	GridBagLayout gridBagLayout5 = new GridBagLayout();
	JLabel jLabel_jpeg = new JLabel();
	/**
	 * The range is 1 to 100, so any quality read from the slider falls in that range. JSlider(min,
	 * max) starts at the integer midpoint, 50, until jbInit sets the stored value.
	 */
	JSlider jSlider1 = new JSlider(1,100);
	JLabel jLabel_perc = new JLabel();
	JCheckBox jCheckBox_overlay = new JCheckBox();
	JPanel jPanel_btnHldr = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JButton jButton_ok = new JButton();
	JButton jButton_cancel = new JButton();
	/**
	 * Etched edge used as the base of the titled "Video options" border.
	 */
	Border border_base =BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
	Border borderVideoOptions = new TitledBorder(border_base,"Video options");
	/**
	 * Font for the quality label, the percent label and the overlay checkbox.
	 */
	Font font = new Font("Lucida Console", Font.PLAIN, 11);
	
	Main main;
	
	public MDVideoSetDlg(Frame owner, String title, boolean modal, Main main) 
	{
		super(owner, title, modal);
		this.main = main;
		// If jbInit throws, the trace is printed and pack is skipped, leaving the dialog partly
		// built.
		try 
		{
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			jbInit();
			pack();
		}
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception 
	{
	    if (main.iconImage != null)
	    {
	    	setIconImage(main.iconImage);	
	    }
		panel1.setLayout(gridBagLayout1);
		getContentPane().setLayout(borderLayout2);
		jPanel_folder.setLayout(borderLayout1);
		jPanel_settings_holder.setLayout(gridBagLayout2);
		jPanel_options.setLayout(borderLayout5);
		jPanel_options.setBorder(borderVideoOptions);
		jPanel8.setLayout(gridBagLayout5);
		jTextField_folder.setColumns(25);
		jLabel_jpeg.setText(" Video Quality:");
		// Overwritten at the end of jbInit with the stored quality.
		jLabel_perc.setText("75 %");
		jCheckBox_overlay.setText("Add Overlay");
		jPanel_btnHldr.setLayout(borderLayout6);
		jButton_ok.setText("OK");
		jButton_ok.addActionListener(new MDVideoSetDlg_jButton_ok_actionAdapter(this));
		jButton_cancel.setText("Cancel");
		jButton_cancel.addActionListener(new MDVideoSetDlg_jButton_cancel_actionAdapter(this));
		jButton_browse.addActionListener(new MDVideoSetDlg_jButton_browse_actionAdapter(this));
		jButton_info.addActionListener(new MDVideoSetDlg_jButton_info_actionAdapter(this));
		// The listener is attached before the slider is given the stored value, so that later
		// setValue call also runs jSlider1_stateChanged.
		jSlider1.addChangeListener(new MDVideoSetDlg_jSlider1_changeAdapter(this));
		getContentPane().add(panel1, BorderLayout.NORTH);
		// Replaced at the end of jbInit by the stored video folder.
		jTextField_folder.setText("jTextField1");
		jButton_browse.setText("Browse...");
		jButton_info.setText("Info...");
		jPanel_folder.add(jPanel_settings_holder, BorderLayout.WEST);
		jPanel_options.add(jPanel8, BorderLayout.WEST);
		// Folder grid: the label is in row 0; the text field and Browse are side by side in row 1.
		jPanel_settings_holder.add(jTextField_folder, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel_settings_holder.add(jButton_browse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel_settings_holder.add(jLabel_folder, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Options grid: row 0 holds the quality label, the slider and the percent label in columns
		// 0 to 2; row 1 holds the overlay checkbox spanning all three.
		jPanel8.add(jCheckBox_overlay, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		jPanel8.add(jLabel_jpeg, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel_btnHldr.add(jPanel1, BorderLayout.EAST);
		jPanel1.add(jButton_ok, null);
		jPanel1.add(jButton_cancel, null);
		jPanel8.add(jLabel_perc, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		jPanel8.add(jSlider1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// panel1 stacks the folder section in row 0, the video options in row 1 and the
		// right-aligned OK/Cancel row in row 2. The two sections fill their cells.
		panel1.add(jPanel_folder, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(20, 10, 0, 10), 0, 0));
		panel1.add(jPanel_btnHldr, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 5, 10), 0, 0));
		panel1.add(jPanel_options, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(15, 10, 0, 10), 0, 0));
		jLabel_folder.setText("Video output folder:");
		jLabel_jpeg.setFont(font);
		jLabel_perc.setFont(font);
		jCheckBox_overlay.setFont(font);
		jTextField_folder.setText(main.setHldr.getMotionVideoFolder());
		// For example, a stored 75 puts the slider at 75 and the label at "75 %".
		int val = main.setHldr.getMotionVideoQuality();
		// setValue fires the change listener already attached, but the label is set directly on
		// the next line anyway, so it shows the stored value as read, even if setValue clamped it.
		jSlider1.setValue(val);
		jLabel_perc.setText(val+" %");
		jCheckBox_overlay.setSelected(main.setHldr.isMotionVideoOverlay());
	}

	public void jButton_browse_actionPerformed(ActionEvent e) 
	{
		System.out.println("Browse");
    	// The chooser opens at the folder currently in the field and accepts only directories.
    	// Only an approved choice replaces the field text.
    	JFileChooser chooser = new JFileChooser(jTextField_folder.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showSaveDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) 
        {
           System.out.println("You choose to save videos into: "+chooser.getSelectedFile().getAbsolutePath());
           jTextField_folder.setText(chooser.getSelectedFile().getAbsolutePath());
        }
	}

	/**
	 * The InfoDlg is built with this dialog as its owner, then packed and centred through
	 * MainGui.centerWindow before being shown.
	 */
	public void jButton_info_actionPerformed(ActionEvent e) 
	{
		System.out.println("Info");
	    InfoDlg dlg = new InfoDlg(this, "Info", true,main,true);
	   	dlg.pack();
	    MainGui.centerWindow(dlg);
	    dlg.setVisible(true);
	}

	/**
	 * Runs on every slider change, including the setValue in jbInit. It shows the value followed
	 * by " %", so 42 shows "42 %".
	 */
	public void jSlider1_stateChanged(ChangeEvent e) 
	{
		int val = jSlider1.getValue();
		jLabel_perc.setText(val+" %");
	}

	public void jButton_cancel_actionPerformed(ActionEvent e) 
	{
		System.out.println("cancel");
	    dispose();
	}

	/**
	 * Stores the folder, the slider value (always 1 to 100) and the overlay flag. The folder is
	 * not checked for existence.
	 */
	public void jButton_ok_actionPerformed(ActionEvent e) 
	{
		System.out.println("OK");
		String fpath = jTextField_folder.getText();
		// Only an exactly empty field gets the fixed folder. Text of spaces alone is not equal to
		// "" and is stored as typed.
		if ("".equals(fpath)){fpath="c:\\temp\\motion_videos";}
		main.setHldr.setMotionVideoFolder(fpath);
		main.setHldr.setMotionVideoQuality(jSlider1.getValue());
		main.setHldr.setMotionVideoOverlay(jCheckBox_overlay.isSelected());
		dispose();
	}

}

/** Forwards jButton_ok's action events to MDVideoSetDlg.jButton_ok_actionPerformed. */
class MDVideoSetDlg_jButton_ok_actionAdapter implements java.awt.event.ActionListener
{
	MDVideoSetDlg adaptee;
	MDVideoSetDlg_jButton_ok_actionAdapter(MDVideoSetDlg adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.jButton_ok_actionPerformed(e);
	}
}

/** Forwards jButton_cancel's action events to MDVideoSetDlg.jButton_cancel_actionPerformed. */
class MDVideoSetDlg_jButton_cancel_actionAdapter implements java.awt.event.ActionListener
{
	MDVideoSetDlg adaptee;
	MDVideoSetDlg_jButton_cancel_actionAdapter(MDVideoSetDlg adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.jButton_cancel_actionPerformed(e);
	}
}

/** Forwards jButton_browse's action events to MDVideoSetDlg.jButton_browse_actionPerformed. */
class MDVideoSetDlg_jButton_browse_actionAdapter implements java.awt.event.ActionListener
{
	MDVideoSetDlg adaptee;
	MDVideoSetDlg_jButton_browse_actionAdapter(MDVideoSetDlg adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.jButton_browse_actionPerformed(e);
	}
}

/** Forwards jButton_info's action events to MDVideoSetDlg.jButton_info_actionPerformed. */
class MDVideoSetDlg_jButton_info_actionAdapter implements java.awt.event.ActionListener
{
	MDVideoSetDlg adaptee;
	MDVideoSetDlg_jButton_info_actionAdapter(MDVideoSetDlg adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.jButton_info_actionPerformed(e);
	}
}

/** Forwards jSlider1's slider changes to MDVideoSetDlg.jSlider1_stateChanged. */
class MDVideoSetDlg_jSlider1_changeAdapter implements javax.swing.event.ChangeListener
{
	/**
	 * The dialog whose handler receives slider changes, set once in the constructor.
	 */
	MDVideoSetDlg adaptee;
	MDVideoSetDlg_jSlider1_changeAdapter(MDVideoSetDlg adaptee)
	{
		this.adaptee = adaptee;
	}
	/**
	 * Fires for slider changes made by the user and for changes made in code through setValue.
	 */
	public void stateChanged(javax.swing.event.ChangeEvent e)
	{
		adaptee.jSlider1_stateChanged(e);
	}
}
