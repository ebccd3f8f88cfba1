/*
 * Shows a read-only, scrolling help text that lists the placeholders accepted in file names, and
 * closes on OK or the window frame. The motion flag given to the constructor decides whether the
 * paragraphs on numbered image series ({X}, {num}, {numX}) are included. The text is built once in
 * jbInit and does not change afterwards.
 */
package dordalix.gui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import dordalix.Main;

public class InfoDlg extends JDialog {
 
	private static final long serialVersionUID = -4459489377653401079L;
	JPanel panel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JButton jButton_ok = new JButton();
  
  /**
   * When true, the paragraphs on numbered image series are left out of the help text.
   */
  boolean motion;
  Main main;
  
  public InfoDlg(Dialog owner, String title, boolean modal, Main main, boolean motion) {
    super(owner, title, modal);
    
		System.out.println("&&&&&&&&&&&&&& SwingUtilities.isEventDispatchThread(): " + SwingUtilities.isEventDispatchThread());
    
    this.motion = motion;
    this.main = main;
    
    try {
      // Closing through the window frame disposes the dialog, the same as the OK button.
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    
  }

  private void jbInit() throws Exception {

    if (this.main.iconImage != null)
  		setIconImage(this.main.iconImage);
    
    panel1.setLayout(gridBagLayout1);

    jTextArea1.setOpaque(false);
    jTextArea1.setEditable(false);
    String text = "It is possible to use variables in the filename and get a dynamic " +
    		"filename that is updated according to the variables.\nThe variables you can " +
    		"use are:\n\n{date} = The date in format YYYY-MM-DD\n{dateY} = The current year " +
    		"in format YYYY\n{dateM} = The current month in format MM\n{dateD} = The current day of the month " +
    		"in format DD\n{tstamp} = A time stamp in format HH.MM.SS\n{tstampH} = The current hour " +
    		"in format HH\n{tstampM} = The current minute in format MM\n{tstampS} = The current second " +
    		"in format SS\n{tstampMS} = The current millisecond\n{day} = Current day written in text." +
    		"\n{month} = Current month written in text.\n{dayShort} = Current day written in text " +
    		"with 3 letters.\n{monthShort} = Current month written in text with 3 letters.\n\n";
    // The three series placeholders are added between the date/time list and the closing reminder
    // only when motion is false.
    if (!motion)
    	text += "{X} = Saves the X last images. (i.e. pic0.jpg to picX.jpg, where the latest image has the lowest number.) " +
    			"Replace X with the number of pictures you want to be saved.\n\n" +
    			"{num} = Save an unlimited number of images with an increasing number in the filename. (The latest image " +
    			"has the highest number.)\n\n" +
    			"{numX} = Same as {num} but the X specifies with how many digits the number shall be printed with. For " +
    			"example img_{num3}.jpg will produce images with names img_000.jpg, img_001.jpg, img_002.jpg and so on.\n\n";
    // The closing reminder is always added, whatever the motion flag.
    text += "Remember to include the date and/or a time stamp in the filename " +
    		"if you are planning to use the image array option. If you use a static " +
    		"filename the file will be overwritten every time the image is updated.";
    jTextArea1.setText(text);
    
    jTextArea1.setMargin(new Insets(5,5,5,5));
    jTextArea1.setOpaque(true);
    // Wrapping at word boundaries keeps the long paragraphs inside the fixed-width view, so the
    // scroll pane needs no horizontal bar.
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setLineWrap(true);
    
    jButton_ok.setText("OK");
    jButton_ok.addActionListener(new dordalix.gui.InfoDlg_jButton_ok_actionAdapter(this));
    
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    // The fixed preferred size makes pack() give the text a 315 by 200 viewport plus the grid
    // insets, whatever the text length.
    jScrollPane1.setPreferredSize(new Dimension(315,200));
    
    getContentPane().add(panel1);
    panel1.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 10, 0, 10), 0, 0));
    jScrollPane1.getViewport().add(jTextArea1);

    panel1.add(jButton_ok, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
    
    // Moving the caret to the start scrolls the view to the top of the text, not to its end.
    jTextArea1.setCaretPosition(0);

  }

  /**
   * OK disposes the dialog.
   */
  public void jButton_ok_actionPerformed(ActionEvent e) {
    dispose();
  }
}

/**
 * Forwards OK clicks to the dialog's handler.
 */
class InfoDlg_jButton_ok_actionAdapter implements java.awt.event.ActionListener {
  InfoDlg adaptee;

  InfoDlg_jButton_ok_actionAdapter(InfoDlg adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton_ok_actionPerformed(e);
  }
}
