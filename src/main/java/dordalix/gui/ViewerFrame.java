/*
 * Lists the connected viewers in a table and lets the user stop or ban the selected one, open the
 * ban-list dialog, or close the frame. The constructor runs jbInit, which fills the column
 * headers, builds a TableModel over main and those headers, lays out the label, table and buttons,
 * and creates a ViewerFrameUpdate for this frame. The selected table row is used directly as an
 * index into main.viewers, so rows must stay in the same order as that vector. Both the window's
 * close button and the Close button end in kill(), which saves the frame position and stops the
 * update object.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import dordalix.Main;

/**
 * GUI that shows the currently connected (http viewers) to the program
 */
public class ViewerFrame extends JFrame  implements YFrame{
	private static final long serialVersionUID = -4672059738980640702L;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
    public JLabel jLabel_count = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Created in jbInit rather than here, because its model needs the cols headers to be filled
	 * first.
	 */
	JTable jTable1;
	JPanel jPanel2 = new JPanel();
	JButton jButton_blist = new JButton();
	JButton jButton_ban = new JButton();
	JButton jButton_stop = new JButton();
	JButton jButton_close = new JButton();

	//Refrences and other stuff...
	Main main;
	/**
	 * Created at the end of jbInit and stopped only by kill().
	 */
	ViewerFrameUpdate update;
	TableModel tm;
	/**
	 * Column headers passed to each TableModel; changeLang clears and refills this same vector
	 * before it builds a new model.
	 */
	public Vector<String> cols = new Vector<String>();
	/**
	 * Verdana bold by default; jbInit replaces it with plain SansSerif for Chinese or Japanese
	 * locales, and it is only applied to the count label.
	 */
	Font fnt = new Font("verdana", Font.BOLD, 12);

  public ViewerFrame(Main main) {
    //Main reference
    this.main = main;
    
    if (main.iconImage != null)
    	setIconImage(main.iconImage);

    System.out.println("&&&&&&&&&&&&&& SwingUtilities.isEventDispatchThread(): "	+ SwingUtilities.isEventDispatchThread());
    // With DO_NOTHING_ON_CLOSE the title-bar close goes only through the listener below into
    // kill(), so the position is saved and the frame is deregistered instead of just hidden.
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); //Close default close event
    WindowListener closeListener = new WindowAdapter(){
	    public void windowClosing(WindowEvent e){
	    	kill();
	    }
    };
    addWindowListener(closeListener);
    try  {
      // Any failure here is only printed, so the constructor still returns a frame that may be
      // partly built.
      jbInit();
    }
    catch(Exception e){
    	e.printStackTrace();
    }
  }
  private void jbInit() throws Exception{
	//Add some change lang code until jvm gets font lang checker...
	String locallang = Locale.getDefault().getLanguage();
	// For example, a default locale language of "ja" makes fnt plain SansSerif 12; any other
	// language keeps Verdana bold.
	if ("zh".equals(locallang) || "ja".equals(locallang))
		fnt = new Font("SansSerif", Font.PLAIN, 12);

	cols.add(main.lang.getStr("|.VIEWF1|"));
	cols.add(main.lang.getStr("|.VIEWF2|"));
	cols.add(main.lang.getStr("|.VIEWF3|"));
	cols.add(main.lang.getStr("|.VIEWF4|"));

	tm = new TableModel(main, cols);
	jTable1 = new JTable(tm);
	jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	jTable1.setPreferredScrollableViewportSize(new Dimension(330, 200));


	this.getContentPane().setLayout(borderLayout1);
	// The count is read once here from main.viewers.size(); with 3 viewers the label is the VIEWF0
	// text followed by " 3", and it is only recomputed in changeLang.
	jLabel_count.setText(main.lang.getStr("|.VIEWF0|") + " " + main.viewers.size());
	jLabel_count.setFont(fnt);
	jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

	jButton_blist.setText(main.lang.getStr("|.VIEWF7|"));
	jButton_blist.addActionListener(new ViewerFrame_jButton_blist_actionAdapter(this));
	jButton_ban.setText(main.lang.getStr("|.VIEWF8|"));
	jButton_ban.addActionListener(new ViewerFrame_jButton_ban_actionAdapter(this));
	jButton_stop.setText(main.lang.getStr("|.VIEWF6|"));
	jButton_stop.addActionListener(new ViewerFrame_jButton_stop_actionAdapter(this));
	jButton_close.setText(main.lang.getStr("|.IMGW2|"));
	jButton_close.addActionListener(new ViewerFrame_jButton_close_actionAdapter(this));

	this.getContentPane().add(jPanel1, BorderLayout.NORTH);
	jPanel1.add(jLabel_count,null);
	this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
	this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
	jPanel2.add(jButton_stop,null);
	jPanel2.add(jButton_blist,null);
	jPanel2.add(jButton_ban,null);
	jPanel2.add(jButton_close,null);
	jScrollPane1.getViewport().add(jTable1, null);
	jScrollPane1.getViewport().setOpaque(true);
	// A white viewport background fills the area below the last row, so the space under the rows
	// is not left grey.
	jScrollPane1.getViewport().setBackground(Color.WHITE);

	//Start update thread
	update = new ViewerFrameUpdate(this);

	this.setTitle(main.appInstanceName + " - " + main.lang.getStr("|.VIEWF5|"));
	pack();
	// The initial always-on-top state follows the saved setting; later changes come in through
	// setOnTop.
	this.setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
  }
  void jButton_stop_actionPerformed(ActionEvent e){
      System.out.println("Killing user :-)");
      // getSelectedRow returns -1 when no row is selected, and then nothing happens; otherwise,
      // for example, selecting the second row kills main.viewers.elementAt(1).
      int pos = jTable1.getSelectedRow();
      if (pos != -1){
        //Kill viewer process
        main.viewers.elementAt(pos).kill();
      }
  }
  void jButton_ban_actionPerformed(ActionEvent e){
      int pos = jTable1.getSelectedRow();
      if (pos != -1){
        // Only YES_OPTION bans; choosing No or closing the dialog leaves the viewer connected and
        // the ban list unchanged.
        int ans = JOptionPane.showConfirmDialog(this, main.lang.getStr("|.VIEWF9b|"), main.lang.getStr("|.VIEWF9a|"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (ans == JOptionPane.YES_OPTION){
          //Add to ban list and kill viewer process
          String ip = main.viewers.elementAt(pos).getIP();
          main.banList.addBannedIP(ip);
          main.viewers.elementAt(pos).kill();
    	  System.out.println("Banned user: " + ip);
        }
      }
  }
  void jButton_blist_actionPerformed(ActionEvent e){

    //Open banned user list GUI
    BanListDialog dlg = new BanListDialog(this, main.lang.getStr("|.VIEWF7|"), true, main);
    // The dialog is packed and then centered before it is shown, so it opens at its packed size in
    // the middle.
    dlg.pack();
    MainGui.centerWindow(dlg);
    dlg.setVisible(true);
  }
  void jButton_close_actionPerformed(ActionEvent e){
    kill();
  }
  public void kill(){
    // The frame is deregistered and the Viewers menu item unchecked first, then the location is
    // stored and written to the settings XML, and only then is the frame disposed and the update
    // object stopped.
    main.gui.frames.remove(this); //Removed from frames
    main.gui.jM_W_Viewers.setSelected(false);
    // The location is read while the frame still exists, before dispose below.
    main.setHldr.setPos_viewf(this.getLocation()); //Save on which pos where
    main.setHldr.savetoXML(main.base_path); //Update preferences file
    this.dispose();
    update.kill(); //Stop update thread
    System.out.println("Removed: " + this.toString());
    System.out.println("frames: " + main.gui.frames.size());
  }

	public void changeLang(){
		// The headers are refilled in the same order as in jbInit, and a new TableModel is set so
		// the table shows them; the count label is refreshed with the current viewer count.
		cols.removeAllElements();
		cols.add(main.lang.getStr("|.VIEWF1|"));
		cols.add(main.lang.getStr("|.VIEWF2|"));
		cols.add(main.lang.getStr("|.VIEWF3|"));
		cols.add(main.lang.getStr("|.VIEWF4|"));

		jLabel_count.setText(main.lang.getStr("|.VIEWF0|") + " " + main.viewers.size());
		jTable1.setModel(new TableModel(main, cols));

		this.setTitle(main.appInstanceName + " - " + main.lang.getStr("|.VIEWF5|"));

		jButton_blist.setText(main.lang.getStr("|.VIEWF7|"));
		jButton_ban.setText(main.lang.getStr("|.VIEWF8|"));
		jButton_stop.setText(main.lang.getStr("|.VIEWF6|"));
		jButton_close.setText(main.lang.getStr("|.IMGW2|"));
	}
	
	public void setOnTop(boolean b){
		setAlwaysOnTop(b);
		System.out.println("ViewerFrame OnTop: " + b);
	}
	
	public String getFrameType(){
		return "viewers";
	}
}

/** Forwards jButton_blist's action events to ViewerFrame.jButton_blist_actionPerformed. */
class ViewerFrame_jButton_blist_actionAdapter implements java.awt.event.ActionListener {
	ViewerFrame adaptee;
	ViewerFrame_jButton_blist_actionAdapter(ViewerFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_blist_actionPerformed(e);
	}
}

/** Forwards jButton_ban's action events to ViewerFrame.jButton_ban_actionPerformed. */
class ViewerFrame_jButton_ban_actionAdapter implements java.awt.event.ActionListener {
	ViewerFrame adaptee;
	ViewerFrame_jButton_ban_actionAdapter(ViewerFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_ban_actionPerformed(e);
	}
}

/** Forwards jButton_stop's action events to ViewerFrame.jButton_stop_actionPerformed. */
class ViewerFrame_jButton_stop_actionAdapter implements java.awt.event.ActionListener {
	ViewerFrame adaptee;
	ViewerFrame_jButton_stop_actionAdapter(ViewerFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_stop_actionPerformed(e);
	}
}

/** Forwards jButton_close's action events to ViewerFrame.jButton_close_actionPerformed. */
class ViewerFrame_jButton_close_actionAdapter implements java.awt.event.ActionListener {
	ViewerFrame adaptee;
	ViewerFrame_jButton_close_actionAdapter(ViewerFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_close_actionPerformed(e);
	}
}
