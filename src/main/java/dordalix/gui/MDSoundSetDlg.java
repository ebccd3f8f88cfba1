/*
 * A Swing dialog that edits the motion-sound settings kept in main.setHldr: the sound file path,
 * whether flood control is on, and the flood interval in seconds. The constructor calls jbInit,
 * which lays out the components and then loads the current values from setHldr. The adapter
 * classes at the end forward each component event to one handler method here. Nothing is written
 * back until OK, which copies the fields into setHldr and disposes. Cancel and the window close
 * button dispose without saving.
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import dordalix.Main;

public class MDSoundSetDlg extends JDialog 
{

	private static final long serialVersionUID = -9025649637212662720L;
	/**
	 * Shared by the flood-control label, the "seconds." label and the Activate checkbox.
	 */
	Font font = new Font("Lucida Console", Font.PLAIN, 11);

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabel_play = new JLabel();
	JTextField jTextField1 = new JTextField();
	JButton jButton_browse = new JButton();

	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel jLabel_nfo = new JLabel();
	JTextField jTextField_sec = new JTextField();
	JLabel jLabel_sec = new JLabel();
	JCheckBox jCheckBox_flood = new JCheckBox();
	Border border1 = BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
	Border border2 =BorderFactory.createEtchedBorder(Color.white,new Color(164, 163, 165));
	/**
	 * Titled etched border that frames jPanel1, the flood-control group.
	 */
	Border border3 = new TitledBorder(border2,"Flood control");

	JPanel jPanel2 = new JPanel();
	JButton jButton_ok = new JButton();
	JButton jButton_cancel = new JButton();

	/**
	 * Supplies the window icon and the settings holder; jbInit reads it and the OK handler writes
	 * to it, so it must be non-null before jbInit runs.
	 */
	Main main;
	
	public MDSoundSetDlg(Frame owner, String title, boolean modal, Main main) 
	{
		super(owner, title, modal);
		this.main = main;
		// If jbInit throws, the stack trace is printed and pack is skipped, so the dialog keeps
		// whatever layout was built before the failure.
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
		jTextField_sec.setColumns(5);
		jTextField_sec.setHorizontalAlignment(SwingConstants.RIGHT);
		jTextField1.setColumns(15);
		jButton_ok.setText("OK");
		jButton_ok.addActionListener(new MDSoundSetDlg_jButton_ok_actionAdapter(this));
		jButton_cancel.setText("Cancel");
		jButton_cancel.addActionListener(new MDSoundSetDlg_jButton_cancel_actionAdapter(this));
		jButton_browse.addActionListener(new MDSoundSetDlg_jButton_browse_actionAdapter(this));
		
		jCheckBox_flood.addActionListener(new MDSoundSetDlg_jCheckBox_flood_actionAdapter(this));
		getContentPane().add(panel1, BorderLayout.NORTH);
		// This text is overwritten at the end of jbInit by the stored sound file path.
		jTextField1.setText("jTextField1");
		jButton_browse.setText("Browse...");
		jPanel1.setLayout(gridBagLayout2);
		
		jLabel_nfo.setText("Max 1 time during");
		jLabel_nfo.setFont(font);
		// Overwritten at the end of jbInit by the stored flood interval.
		jTextField_sec.setText("5");
		jLabel_sec.setText("seconds.");
		jLabel_sec.setFont(font);
		jCheckBox_flood.setText("Activate");
		jCheckBox_flood.setFont(font);
		jPanel1.setBorder(border3);
		// Flood panel grid: the checkbox spans columns 0 to 2 of row 0. The info label, the
		// seconds field and the "seconds." label take columns 0, 1 and 2 below it, each spanning
		// two rows.
		jPanel1.add(jTextField_sec, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jCheckBox_flood, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jLabel_sec, new GridBagConstraints(2, 1, 1, 2, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		jPanel2.add(jButton_ok,null);
		jPanel2.add(jButton_cancel,null);
		
		jPanel1.add(jLabel_nfo, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		panel1.add(jLabel_play, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 0), 2, 0));
		panel1.add(jTextField1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 10, 0, 0), 0, 0));
		panel1.add(jButton_browse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 0, 0, 10), 0, 0));
		// panel1 rows from top to bottom: the "Play sound:" label, the field with Browse, the
		// flood group spanning both columns, and the OK/Cancel row aligned right.
		panel1.add(jPanel1, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
		panel1.add(jPanel2, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
		jLabel_play.setText("Play sound:");
		// Load the stored settings. The three interval components start enabled only when flood
		// control is stored as on, the same rule that jCheckBox_flood_actionPerformed keeps
		// afterwards.
		jTextField1.setText(main.setHldr.getMotionSoundFile());
		jCheckBox_flood.setSelected(main.setHldr.isMotionSoundFlood());
		jLabel_nfo.setEnabled(main.setHldr.isMotionSoundFlood());
		jLabel_sec.setEnabled(main.setHldr.isMotionSoundFlood());
		jTextField_sec.setEnabled(main.setHldr.isMotionSoundFlood());
		jTextField_sec.setText(main.setHldr.getMotionSoundFloodInt()+"");
	}

	public void jButton_browse_actionPerformed(ActionEvent e) 
	{
		System.out.println("Browse");
		
		// The chooser opens at the path currently in the text field and lists only files that pass
		// SoundFileFilter.
		JFileChooser chooser = new JFileChooser(jTextField1.getText());
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setFileFilter( new SoundFileFilter() );
		
		// A save dialog is shown, but only the chosen path is used. Cancelling or closing it
		// leaves the text field unchanged.
		int returnVal = chooser.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) 
		{
			System.out.println("You chose to open this file: "+chooser.getSelectedFile().getName());
			jTextField1.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Enables the interval label, field and unit label while the checkbox is ticked and greys them
	 * out when it is cleared.
	 */
	public void jCheckBox_flood_actionPerformed(ActionEvent e) 
	{
		System.out.println("Activate");
		jLabel_nfo.setEnabled(jCheckBox_flood.isSelected());
		jLabel_sec.setEnabled(jCheckBox_flood.isSelected());
		jTextField_sec.setEnabled(jCheckBox_flood.isSelected());
	}

	public void jButton_cancel_actionPerformed(ActionEvent e) 
	{
		System.out.println("Cancel");
		dispose();
	}

	/**
	 * The path is stored exactly as typed, with no check that the file exists. The interval is
	 * parsed and stored even when flood control is off.
	 */
	public void jButton_ok_actionPerformed(ActionEvent e) 
	{
		System.out.println("OK");
		main.setHldr.setMotionSoundFile(jTextField1.getText());
		main.setHldr.setMotionSoundFlood(jCheckBox_flood.isSelected());
		// A text that does not parse, such as "abc" or "", keeps the default 5. A parsed value
		// below 1 is raised to 1, so "0" or "-3" stores 1 and the stored interval is never below
		// 1.
		int val = 5;
		try
		{
			 val = Integer.parseInt(jTextField_sec.getText());
		} catch (Exception e1) 
		{
		}
		if (val <1){val=1;}
		main.setHldr.setMotionSoundFloodInt(val);
		dispose();
	}

}

/** Forwards jButton_ok's action events to MDSoundSetDlg.jButton_ok_actionPerformed. */
class MDSoundSetDlg_jButton_ok_actionAdapter implements java.awt.event.ActionListener
{
	/**
	 * The dialog that receives the forwarded events, set once in the constructor.
	 */
	MDSoundSetDlg adaptee;
	MDSoundSetDlg_jButton_ok_actionAdapter(MDSoundSetDlg adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.jButton_ok_actionPerformed(e);
	}
}

/** Forwards jButton_cancel's action events to MDSoundSetDlg.jButton_cancel_actionPerformed. */
class MDSoundSetDlg_jButton_cancel_actionAdapter implements java.awt.event.ActionListener
{
	MDSoundSetDlg adaptee;
	MDSoundSetDlg_jButton_cancel_actionAdapter(MDSoundSetDlg adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.jButton_cancel_actionPerformed(e);
	}
}

/** Forwards jButton_browse's action events to MDSoundSetDlg.jButton_browse_actionPerformed. */
class MDSoundSetDlg_jButton_browse_actionAdapter implements java.awt.event.ActionListener
{
	MDSoundSetDlg adaptee;
	MDSoundSetDlg_jButton_browse_actionAdapter(MDSoundSetDlg adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.jButton_browse_actionPerformed(e);
	}
}

/** Forwards jCheckBox_flood's action events to MDSoundSetDlg.jCheckBox_flood_actionPerformed. */
class MDSoundSetDlg_jCheckBox_flood_actionAdapter implements java.awt.event.ActionListener
{
	MDSoundSetDlg adaptee;
	MDSoundSetDlg_jCheckBox_flood_actionAdapter(MDSoundSetDlg adaptee)
	{
		this.adaptee = adaptee;
	}
	/**
	 * Runs on each toggle of the checkbox, whether by mouse or keyboard.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.jCheckBox_flood_actionPerformed(e);
	}
}
