/*
 * Builds and runs a dialog where the user gathers image files into an ordered list, sets a frame
 * rate and an output path, then encodes the images into a movie. Each button handler edits the
 * shared fileList and redraws jList1 from it. Chosen folders, paths and fps are written back to
 * main.setHldr so they come back next time. Making a movie checks the input, opens a MovProgBar
 * and hands the list to JpegToMovie on a background thread, which closes the bar through the event
 * queue when done. Cancel and closing the window both end in clear().
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import dordalix.Main;
import dordalix.encoders.JpegToMovie;

public class ImgToMovieDialog extends JDialog {
 
	private static final long serialVersionUID = -7353155022883222932L;

	/**
	 * The border panel holds contpan in its centre, padded by four blank labels; contpan holds
	 * every control in a GridBagLayout.
	 */
	JPanel pan = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel contpan = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabel_dlginf = new JLabel();
  JLabel jLabel_list = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList<String> jList1 = new JList<String>();
  JPanel jPanel_btnhldr = new JPanel();
  JButton jButton_rev = new JButton();
  JButton jButton_del = new JButton();
  JButton jButton_add = new JButton();
  JPanel jPanel_fpshldr = new JPanel();
  JLabel jLabel_fpsnfo = new JLabel();
  JLabel jLabel_fps = new JLabel();
  JTextField jTextField_fps = new JTextField();
  JPanel jPanel_moviehldr = new JPanel();
  JLabel jLabel_movie = new JLabel();
  JTextField jTextField_movie = new JTextField();
  JButton jButton_browse = new JButton();
  JButton jButton_make = new JButton();
  /**
   * Ordered image paths to encode. This list is what gets encoded; jList1 only shows a copy,
   * rebuilt with setListData after every change.
   */
  ArrayList<String> fileList = new ArrayList<String>();
  JButton jButton_cancel = new JButton();
  
  /**
   * Progress window of the running encode, created in jButton_make_actionPerformed and set back to
   * null by the event-queue task once encoding has returned.
   */
  public MovProgBar bar;
  /**
   * Frame rate last read from the text field, limited to 1..240 before it is passed to the
   * encoder.
   */
  int fps = 1;
  /**
   * Folder of the last added image, stored as the folder path plus a trailing ".".
   */
  private String lastDir = null;
  
  /**
   * Same object as this, kept in a field so the anonymous thread and event task can pass it to the
   * encoder and use it as the message parent.
   */
  ImgToMovieDialog dialog;
  
  boolean error = false;
  Main main;
  
  public ImgToMovieDialog(Frame owner, String title, boolean modal, Main main) {
    super(owner, title, modal);
    this.main = main;
    
		System.out.println("&&&&&&&&&&&&&& SwingUtilities.isEventDispatchThread(): " + SwingUtilities.isEventDispatchThread());
		
		dialog = this;
    
    // Closing through the window frame takes the same path as the cancel button, so the list is
    // emptied and the dialog disposed either way.
    WindowListener l = new WindowAdapter() {
  		public void windowClosing(WindowEvent e) {
  			clear();
  		}
    };
    addWindowListener(l);
    
    // An exception while building the layout is only printed, and construction carries on.
    try {
      jbInit();
      pack();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    
  }

  private void jbInit() throws Exception {

    if (this.main.iconImage != null)
  		setIconImage(this.main.iconImage);

  	pan.setLayout(borderLayout1);
  	// All visible texts come from main.lang by key, so the dialog follows the chosen language.
  	setTitle(main.lang.getStr("|.IMGTM0|"));
    // The blank labels only pad the border slots: the five-space labels make wider side margins
    // than the one-space top and bottom ones.
    jLabel1.setText("     ");
    jLabel2.setText(" ");
    jLabel3.setText("     ");
    jLabel4.setText(" ");
    contpan.setLayout(gridBagLayout1);
    
    jLabel_dlginf.setText(main.lang.getStr("|.IMGTM1|"));
    jLabel_list.setText(main.lang.getStr("|.IMGTM2|"));

    jButton_rev.setText(main.lang.getStr("|.IMGTM3|"));
    jButton_rev.addActionListener(new dordalix.gui.ImgToMovieDialog_jButton_rev_actionAdapter(this));
    jButton_del.setText(main.lang.getStr("|.SBTN3|"));
    jButton_del.addActionListener(new dordalix.gui.ImgToMovieDialog_jButton_del_actionAdapter(this));
    jButton_add.setText(main.lang.getStr("|.IMGTM4|"));
    jButton_add.addActionListener(new dordalix.gui.ImgToMovieDialog_jButton_add_actionAdapter(this));

    jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    jLabel_fpsnfo.setText(main.lang.getStr("|.IMGTM5|") + " ");
    jLabel_fps.setText(main.lang.getStr("|.IMGTM6|"));
    
    // The fps field starts with the value saved from the last successful parse.
    jTextField_fps.setText(""+main.setHldr.getImageToMovieFps());
    jTextField_fps.setColumns(6);
    
    jButton_browse.addActionListener(new dordalix.gui.ImgToMovieDialog_jButton_browse_actionAdapter(this));
    
    jButton_make.addActionListener(new dordalix.gui.ImgToMovieDialog_jButton_make_actionAdapter(this));
    
    jButton_cancel.addActionListener(new dordalix.gui.ImgToMovieDialog_jButton_cancel_actionAdapter(this));
    
    getContentPane().add(pan);
    pan.add(contpan, BorderLayout.CENTER);
    pan.add(jLabel1, BorderLayout.WEST);
    pan.add(jLabel2, BorderLayout.SOUTH);
    pan.add(jLabel3, BorderLayout.EAST);
    pan.add(jLabel4, BorderLayout.NORTH);
    
    // jScrollPane1
    jScrollPane1.getViewport().add(jList1);
    // jPanel_btnhldr:
    jPanel_btnhldr.add(jButton_add);
    jPanel_btnhldr.add(jButton_del);
    jPanel_btnhldr.add(jButton_rev);
    // jPanel_fpshldr:
    jPanel_fpshldr.add(jLabel_fpsnfo);
    jPanel_fpshldr.add(jTextField_fps);
    jPanel_fpshldr.add(jLabel_fps);
    // jPanel_moviehldr:
    jLabel_movie.setText(main.lang.getStr("|.IMGTM7|") + " ");
    jTextField_movie.setColumns(15);
    // The output field starts with the last saved movie path.
    jTextField_movie.setText(main.setHldr.getImageToMovieOutputFilePath());
    jButton_browse.setText(main.lang.getStr("|.SOFILE2|"));
    jPanel_moviehldr.add(jLabel_movie);
    jPanel_moviehldr.add(jTextField_movie);
    jPanel_moviehldr.add(jButton_browse);
    // jButton_cancel:
    jButton_cancel.setText(main.lang.getStr("|.SBTN1|"));
    jButton_make.setText(">> " + main.lang.getStr("|.IMGTM8|") + " >>");
    // contpan: 
    contpan.add(jScrollPane1, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Grid rows are: 0 info text, 1 list caption, 2 the list, 4 add/delete/reverse buttons, 5 fps,
    // 6 output path, 7 make and cancel.
    contpan.add(jLabel_dlginf, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
    contpan.add(jLabel_list, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 4, 0), 0, 0));
    contpan.add(jPanel_btnhldr, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contpan.add(jPanel_fpshldr, new GridBagConstraints(0, 5, 5, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));
    contpan.add(jPanel_moviehldr, new GridBagConstraints(0, 6, 5, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contpan.add(jButton_make, new GridBagConstraints(0, 7, 5, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));
    // Cancel sits in the same cell as the make button at row 7; the CENTER and EAST anchors place
    // make in the middle of the span and cancel at its right edge.
    contpan.add(jButton_cancel, new GridBagConstraints(0, 7, 5, 2, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));

  }
  
  /**
   * Appends the chosen images to the end of fileList in the order the chooser returns them.
   * Nothing is checked for repeats, so the same file can appear several times.
   */
  public void jButton_add_actionPerformed(ActionEvent e) {
  	
  	System.out.println("add images...");
  	
  	JFileChooser chooser = new JFileChooser();
  	
  	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
  	chooser.setDialogType(JFileChooser.OPEN_DIALOG);
  	chooser.setFileFilter(new JpgFileFilter());
  	chooser.setMultiSelectionEnabled(true);
  	chooser.setDialogTitle(main.lang.getStr("|.IMGTM4|"));
  	System.out.println("Open location: " + main.setHldr.getImageToMovieInputFilePath());
  	// The saved input path ends in ".", so selecting it opens the chooser inside that folder.
  	chooser.setSelectedFile(new File(main.setHldr.getImageToMovieInputFilePath()));
  	
    int returnVal = chooser.showSaveDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
    	
    	// Store the last dir
    	this.lastDir = chooser.getSelectedFile().getPath();
    	// Cuts after the last separator and adds ".", e.g. "/home/u/pics/a.jpg" becomes
    	// "/home/u/pics/.", which is saved as the next starting folder.
    	this.lastDir = this.lastDir.substring(0, this.lastDir.lastIndexOf(File.separator)+1) + ".";
    	System.out.println("lastDir = " + this.lastDir);
    	main.setHldr.setImageToMovieInputFilePath(this.lastDir);
    	
    	File[] files = chooser.getSelectedFiles();
    	System.out.println("antal filer:" + files.length);
    	for (int i=0; i<files.length; i++)
    		this.fileList.add(files[i].getAbsolutePath());
    	// The list view is rebuilt from the whole fileList, not updated per file.
    	this.jList1.setListData(this.fileList.toArray(new String[this.fileList.size()]));
    }
    	
  	chooser.removeAll();
  	chooser.resetChoosableFileFilters();
  	
  }
  
  /**
   * Removes every selected entry from fileList, or shows an error when nothing is selected.
   */
  public void jButton_del_actionPerformed(ActionEvent e) {
  	
  	System.out.println("del...");
  	
  	// getSelectedIndices returns positions in ascending order, so each removal shifts every later
  	// selected position down by one.
  	int[] sel = this.jList1.getSelectedIndices();
  	
  	if (sel.length != 0) {
  		for (int i=0; i<sel.length; i++) {
  			this.fileList.remove(sel[i]);
  			// With {1,3} selected: index 1 is removed and sel becomes {0,2}; the next pass removes
  			// index 2, the entry that was at 3.
  			for (int j=i; j<sel.length; j++)
  				sel[j] -= 1;
  		}
    	this.jList1.setListData(this.fileList.toArray(new String[this.fileList.size()]));
  	} else {
			JOptionPane
			.showMessageDialog(
					this,
					main.lang.getStr("|.IMGTM9|"),
					main.lang.getStr("|.POPER0|"),
					JOptionPane.ERROR_MESSAGE);
  		
  	}
  
  }
  
  /**
   * Reverses fileList in place, so the last image becomes the first frame, and then redraws the
   * view.
   */
  public void jButton_rev_actionPerformed(ActionEvent e) {
  	
  	System.out.println("reverse order...");
  	
  	Collections.reverse(this.fileList);
  	this.jList1.setListData(this.fileList.toArray(new String[this.fileList.size()]));
  	
  }
  
  /**
   * Opens a file chooser at the path in the output field. On approval, the field and the saved
   * output path both take the absolute path of the chosen file.
   */
  public void jButton_browse_actionPerformed(ActionEvent e) {
  	
  	System.out.println("browse...");
  	
  	JFileChooser chooser = new JFileChooser(this.jTextField_movie.getText());

  	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
  	chooser.setDialogTitle(main.lang.getStr("|.SOFILE3|"));
  	chooser.setFileFilter(new MovFileFilter());
  	chooser.setSelectedFile(new File(jTextField_movie.getText()));
  	System.out.println("Browsing: " + chooser.getSelectedFile().getAbsolutePath());
  	
    int returnVal = chooser.showSaveDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
    	System.out.println("You chose to open this file: " +
    			chooser.getSelectedFile().getName());
    	this.jTextField_movie.setText(chooser.getSelectedFile().getAbsolutePath());
    	main.setHldr.setImageToMovieOutputFilePath(chooser.getSelectedFile().getAbsolutePath());
    }

  	chooser.removeAll();
  	chooser.resetChoosableFileFilters();

  }
  
  public void jButton_cancel_actionPerformed(ActionEvent e) {
    clear();
  }

  /**
   * Checks input in order: the list is not empty, fps parses, and the output name is not blank.
   * Any failure shows an error and returns before a thread starts.
   */
  public void jButton_make_actionPerformed(ActionEvent e) {
  	
  	System.out.println(">> make movie >>");
  	
  	// Check if we have something to work with.
  	if (this.fileList.size() == 0) {
  		JOptionPane
  		.showMessageDialog(
  				this,
					main.lang.getStr("|.IMGTM10|"),
					main.lang.getStr("|.POPER0|"),
					JOptionPane.ERROR_MESSAGE);
  		return;
  	}
  	
  	// Check fps
  	try {
  		// new Integer throws NumberFormatException on text such as "" or "12.5", which leads to
  		// the error popup below.
  		fps = new Integer(this.jTextField_fps.getText()).intValue();
  		System.out.println("fps = " + this.fps);
  		// The setting is stored before the limits below apply, so typing 500 saves 500 while 240
  		// is used for encoding.
  		main.setHldr.setImageToMovieFps(this.fps);
  	}
  	catch (NumberFormatException ee) {
  		JOptionPane
  		.showMessageDialog(
  				this,
  				main.lang.getStr("|.IMGTM11a|") + "\n" + main.lang.getStr("|.IMGTM11b|"),
  				main.lang.getStr("|.POPER0|"),
  				JOptionPane.ERROR_MESSAGE);
			return;
  	}
  	// Out-of-range rates are moved to the nearest limit: 0 or -3 become 1, and 300 becomes 240.
  	if (fps < 1)
  		fps = 1;
  	if (fps > 240)
  		fps = 240;
  	
  	// Check the file name
  	if (this.jTextField_movie.getText().length() == 0) {
  		JOptionPane
  		.showMessageDialog(
  				this,
  				main.lang.getStr("|.IMGTM12|"),
  				main.lang.getStr("|.POPER0|"),
  				JOptionPane.ERROR_MESSAGE);
			return;
  	}
  	// The check ignores case, so "CLIP.AVI" is kept as is, while "clip" becomes "clip.avi".
  	if (!this.jTextField_movie.getText().toLowerCase().endsWith(".avi"))
  		this.jTextField_movie.setText(this.jTextField_movie.getText()+".avi");
		main.setHldr.setImageToMovieOutputFilePath(this.jTextField_movie.getText());
  	
  	// Show progress window
		// Create a wait dialog
    this.bar = new MovProgBar(this, main.lang.getStr("|.IMGTM13|"), true, main);
    this.bar.bar.setMinimum(0);
    // The bar's range is one step per image plus five, e.g. 0..15 for ten images.
    this.bar.bar.setMaximum(this.fileList.size() + 5);
    MainGui.centerWindowOverWindow(this.bar, this);
    
    // Encode the movie in a background thread
    new Thread(new Runnable() {
      public void run() {
    		// The size of the first image sets the width and height passed for the whole movie;
    		// the earlier empty check makes index 0 present.
    		ImageIcon tmpimg = new ImageIcon(fileList.get(0));
    		int height = tmpimg.getIconHeight();
    		int width = tmpimg.getIconWidth();

    		File outputFile = new File(jTextField_movie.getText());

    		bar.info.setText("      " + main.lang.getStr("|.IMGTM14|"));
    		
    		// Create the movie
    		JpegToMovie movmake = new JpegToMovie(dialog, main);
    		// doIt reads fps and fileList while it runs, so both must stay as they are until it
    		// returns.
    		boolean success = movmake.doIt(
    				width,
    				height,
    				fps,
    				fileList,
    				outputFile);
    		
    		// Runs on the event thread once doIt returns, whether it succeeded or not, and so
    		// only after the modal bar below is showing. The success popup appears after it is gone.
    		SwingUtilities.invokeLater(new Runnable() {
    		  public void run() {
    			// Close progress bar
    			bar.setVisible(false);
    			// The bar's parts are released and the field set to null, so the next make creates
    			// a new bar.
    			bar.bar = null;
    			bar.info = null;
    			bar.removeAll();
    			bar.dispose();
    			bar = null;

    			// Only success gets a message here; a failed doIt just closes the bar.
    			if (success) {
    				JOptionPane
    				.showMessageDialog(
    						dialog,
    						main.lang.getStr("|.IMGTM15|") + "\n" + outputFile.getAbsolutePath(),
    						main.lang.getStr("|.IMGTM16|"),
    						JOptionPane.INFORMATION_MESSAGE);
    			}
    		  }
    		});
    		
      }
    }).start();
	  // The progress dialog is modal, so this call blocks until the background thread has it disposed.
	  // The thread has to be started before this line, or the encoding would never begin.
	  this.bar.setVisible(true);
  	
  }
  
  /**
   * Ends the dialog: hides it, empties the list, removes each button's listener and disposes the
   * dialog. jbInit gives each button exactly one adapter, so index 0 is that adapter. jList1 is
   * null afterwards, so the dialog cannot be shown again.
   */
  public void clear() {
  	System.out.println("ImgToMovieDialog.clear()");
    this.setVisible(false);
  	this.fileList.clear();
    this.jList1.removeAll();
    this.jList1 = null;
    this.jButton_add.removeActionListener(this.jButton_add.getActionListeners()[0]);
    this.jButton_browse.removeActionListener(this.jButton_browse.getActionListeners()[0]);
    this.jButton_cancel.removeActionListener(this.jButton_cancel.getActionListeners()[0]);
    this.jButton_del.removeActionListener(this.jButton_del.getActionListeners()[0]);
    this.jButton_make.removeActionListener(this.jButton_make.getActionListeners()[0]);
    this.jButton_rev.removeActionListener(this.jButton_rev.getActionListeners()[0]);
    dispose();
  }

}

/**
 * Forwards cancel clicks to the dialog's handler; each adapter below does the same for its own
 * button.
 */
class ImgToMovieDialog_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
  ImgToMovieDialog adaptee;

  ImgToMovieDialog_jButton_cancel_actionAdapter(ImgToMovieDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton_cancel_actionPerformed(e);
  }
}

class ImgToMovieDialog_jButton_make_actionAdapter implements java.awt.event.ActionListener {
  ImgToMovieDialog adaptee;

  ImgToMovieDialog_jButton_make_actionAdapter(ImgToMovieDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton_make_actionPerformed(e);
  }
}

class ImgToMovieDialog_jButton_browse_actionAdapter implements java.awt.event.ActionListener {
  ImgToMovieDialog adaptee;

  ImgToMovieDialog_jButton_browse_actionAdapter(ImgToMovieDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton_browse_actionPerformed(e);
  }
}

class ImgToMovieDialog_jButton_add_actionAdapter implements java.awt.event.ActionListener {
  ImgToMovieDialog adaptee;

  ImgToMovieDialog_jButton_add_actionAdapter(ImgToMovieDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton_add_actionPerformed(e);
  }
}

class ImgToMovieDialog_jButton_del_actionAdapter implements java.awt.event.ActionListener {
  ImgToMovieDialog adaptee;

  ImgToMovieDialog_jButton_del_actionAdapter(ImgToMovieDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton_del_actionPerformed(e);
  }
}

class ImgToMovieDialog_jButton_rev_actionAdapter implements java.awt.event.ActionListener {
  ImgToMovieDialog adaptee;

  ImgToMovieDialog_jButton_rev_actionAdapter(ImgToMovieDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton_rev_actionPerformed(e);
  }
}
