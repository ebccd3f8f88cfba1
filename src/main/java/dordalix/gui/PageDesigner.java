/*
 * A Swing dialog edits the look of the stream web page: title, heading, border, background colour
 * or image, text colour and size, page text and link colours. Each choice lives only in its own
 * widget until OK copies all of them into main.setHldr; cancel drops them. jbInit builds the grid
 * layout and then loads the current values from main.setHldr, and the adapter classes at the end
 * route button, radio and mouse events to the listener methods. Preview starts the stream if
 * needed, fills a page template with the dialog's unsaved values, writes it under the stream
 * folder, records it in tmpPages and opens it in a browser. OK and cancel both hide and dispose
 * the dialog, delete the recorded preview files and may disconnect the WMP sink.
 */
package dordalix.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.XMLDecoder;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import dordalix.Browse;
import dordalix.Constants;
import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * The settings it shows come from and go back to main.setHldr. Preview also reads
 * dordalix_settings.xml and a page template, both found through main.base_path.
 */
public class PageDesigner extends JDialog {

    private static final long serialVersionUID = 1L;

    //temp page
    Vector<String> tmpPages = new Vector<String>();

    // CONTAINERS ---------------------------
    JPanel contents = new JPanel();
    
    // LAYOUT MANAGERS ----------------------
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    
    // LAYOUT ITEMS -------------------------
   
    // TITLE
    JLabel jLabel_title = new JLabel();
    /**
     * The literal title set in jbInit is only a placeholder; the stored title replaces it at the
     * end of jbInit.
     */
    JTextField jTextField_title = new JTextField();
    
    // HEADING
    JLabel jLabel_heading = new JLabel();
    JTextField jTextField_heading = new JTextField();
    
    // BORDER COL
    JLabel jLabel_border = new JLabel();
    /**
     * Colour swatch: the chosen border colour is held as this button's background, as with every
     * other colour button in the dialog, and OK reads it back from there.
     */
    JButton jButton_border = new JButton();
    
    // BACKGROUND
    JRadioButton jRadioButton_bgcol = new JRadioButton();
    /**
     * Both background radios share one ButtonGroup, so selecting one clears the other. The
     * selected one decides whether jButton_bgcol or the image field and browse button are enabled.
     */
    JRadioButton jRadioButton_bgimg = new JRadioButton();
    /**
     * Holds a path relative to the stream folder, written with forward slashes by
     * jButton_browseimg_actionPerformed, for example img/bg.jpg.
     */
    JTextField jTextField_bgimg = new JTextField();
    JButton jButton_browseimg = new JButton();
    JButton jButton_bgcol = new JButton();
    
    // TEXT
    JLabel jLabel_txtcol = new JLabel();
    JButton jButton_txtcol = new JButton();
    JLabel jLabel_txtsize = new JLabel();
    /**
     * Free text. OK parses it as an int and stores 12 if parsing fails; the preview uses 14 in the
     * same case, so "abc" previews at 14 but is saved as 12.
     */
    JTextField jTextField_txtsize = new JTextField();
    JLabel jLabel_px = new JLabel();
    JLabel jLabel_txt = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Stays null until jbInit creates it, so nothing may touch it before the constructor has run
     * jbInit.
     */
    JTextPane jEditorPane_txt = null;
    
    // LINK
    JLabel jLabel_linkcol = new JLabel();
    JButton jButton_linkcol = new JButton();
    JLabel jLabel_link_visited = new JLabel();
    JLabel jLabel_link_active = new JLabel();
    JButton jButton_link_visited = new JButton();
    JButton jButton_link_active = new JButton();
    
    // PANEL: BOTTOM BUTTONS 
    JPanel jPanel_btn = new JPanel();
    /**
     * Preview is placed left of OK and cancel, at columns 0, 1 and 2 of jPanel_btn.
     */
    JButton jButton_preview = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JButton jButton_ok = new JButton();
    JButton jButton_cancel = new JButton();
    
    // OTHER
    ButtonGroup group = new ButtonGroup();
    /**
     * Set only on the labels, the two radios and the browse button; jbInit switches it to
     * SansSerif 12 when the default locale language is Chinese or Japanese.
     */
    Font fnt = new Font("Verdana", Font.PLAIN, 11);
    
    // REFS -------------------------------
    Main main = null;

    // CONSTRUCTORS ----------------------------------------------
    public PageDesigner(Dialog owner, String title, boolean modal, Main main) {
        // main is stored before jbInit runs, because jbInit reads its icon image, lang and
        // setHldr.
        super(owner, title, modal);
        this.main = main;
        // Closing the window clicks cancel, so the preview files are deleted and the WMP check
        // runs just as when the cancel button is pressed.
        WindowListener l = new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {
        		jButton_cancel.doClick();
        	}
        };
        this.addWindowListener(l);
        try {
            // Any exception while building the widgets is only printed. The dialog object is still
            // created and returned to the caller.
            jbInit();
            pack();

        } catch (Exception exception) {
        	exception.printStackTrace();
        }
        
    }

    // GUI ----------------------------------------------------
	private void jbInit() throws Exception {
		// With no icon image on main, the dialog keeps its default icon.
		if(main.iconImage != null) this.setIconImage(main.iconImage);
		String locallang = Locale.getDefault().getLanguage();
		// Only the language part of the default locale is compared, so every Chinese or Japanese
		// region gets the SansSerif font.
		if("zh".equals(locallang) || "ja".equals(locallang) ) {
			fnt = new Font("SansSerif", Font.PLAIN, 12);
		}
		
		// The text pane must exist before the lines below set its size and text and put it in the
		// scroll pane.
		jEditorPane_txt = new JTextPane();
        contents.setLayout(gridBagLayout1);
        // Every label, radio and button caption is looked up from main.lang by key.
        jLabel_title.setText(main.lang.getStr("|.SOSTRPD1|"));
        jTextField_title.setText("Dordalix");
        jTextField_title.setColumns(15);
        jLabel_heading.setText(main.lang.getStr("|.SOSTRPD2|"));
        jTextField_heading.setText("It's a webcam!");
        jTextField_heading.setColumns(15);
        jRadioButton_bgcol.setText(main.lang.getStr("|.SOSTRPD4|"));
        jRadioButton_bgcol.addActionListener(new PageDesigner_jRadioButton_bgcol_actionAdapter(this));
        jRadioButton_bgimg.setText(main.lang.getStr("|.SOSTRPD5|"));
        jRadioButton_bgimg.addActionListener(new PageDesigner_jRadioButton_bgimg_actionAdapter(this));
        // Placeholder texts and colours such as this are overwritten by the stored settings in the
        // init-values block at the end of jbInit.
        jTextField_bgimg.setText("stream\\bgimg.jpg");
        jTextField_bgimg.setColumns(15);
        jButton_browseimg.setText(main.lang.getStr("|.SOFILE2|"));
        jButton_browseimg.addActionListener(new PageDesigner_jButton_browseimg_actionAdapter(this));
        jButton_bgcol.setBackground(Color.white);
        jButton_bgcol.setText(" ");
        // Each swatch button gets two listeners: a mouse adapter that swaps the cursor and an
        // action adapter that opens a colour chooser.
        jButton_bgcol.addMouseListener(new PageDesigner_jButton_bgcol_mouseAdapter(this));
        jButton_bgcol.addActionListener(new PageDesigner_jButton_bgcol_actionAdapter(this));
        jLabel_txtcol.setText(main.lang.getStr("|.SOSTRPD6|"));
        jButton_txtcol.setBackground(Color.black);
        jButton_txtcol.setText(" ");
        jButton_txtcol.addMouseListener(new PageDesigner_jButton_txtcol_mouseAdapter(this));
        jButton_txtcol.addActionListener(new PageDesigner_jButton_txtcol_actionAdapter(this));
        jLabel_txtsize.setText(main.lang.getStr("|.SOSTRPD7|"));
        jTextField_txtsize.setText("12");
        jTextField_txtsize.setColumns(3);
        jLabel_px.setText("px.");
        jLabel_txt.setText(main.lang.getStr("|.SOSTRPD8|"));
        jScrollPane1.setPreferredSize(new Dimension(260, 150));
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jEditorPane_txt.setPreferredSize(new Dimension(260, 150));
        jEditorPane_txt.setText("This is the text on the page.");
        jLabel_linkcol.setText(main.lang.getStr("|.SOSTRPD9|"));
        jButton_linkcol.setBackground(SystemColor.textHighlight);
        jButton_linkcol.setText(" ");
        jButton_linkcol.addMouseListener(new PageDesigner_jButton_linkcol_mouseAdapter(this));
        jButton_linkcol.addActionListener(new PageDesigner_jButton_linkcol_actionAdapter(this));
        jLabel_link_visited.setText(main.lang.getStr("|.SOSTRPD10|"));
        jLabel_link_active.setText(main.lang.getStr("|.SOSTRPD11|"));
        jButton_link_visited.setBackground(UIManager.getColor("ToolBar.dockingForeground"));
        jButton_link_visited.setText(" ");
        jButton_link_visited.addMouseListener(new PageDesigner_jButton_link_visited_mouseAdapter(this));
        jButton_link_visited.addActionListener(new PageDesigner_jButton_link_visited_actionAdapter(this));
        jButton_link_active.setBackground(Color.orange);
        jButton_link_active.setText(" ");
        jButton_link_active.addMouseListener(new PageDesigner_jButton_link_active_mouseAdapter(this));
        jButton_link_active.addActionListener(new PageDesigner_jButton_link_active_actionAdapter(this));
        jButton_preview.setText(main.lang.getStr("|.SOVER33|"));
        jButton_preview.addActionListener(new PageDesigner_jButton_preview_actionAdapter(this));
        jPanel_btn.setLayout(gridBagLayout2);
        jButton_ok.setText(main.lang.getStr("|.SBTN0|"));
        jButton_ok.addActionListener(new PageDesigner_jButton_ok_actionAdapter(this));
        jButton_cancel.setText(main.lang.getStr("|.SBTN1|"));
        jButton_cancel.addActionListener(new PageDesigner_jButton_cancel_actionAdapter(this));
        
        jLabel_border.setText(main.lang.getStr("|.SOSTRPD3|"));
        jButton_border.setText(" ");
        jButton_border.addMouseListener(new PageDesigner_jButton_border_mouseAdapter(this));
        jButton_border.addActionListener(new PageDesigner_jButton_border_actionAdapter(this));
        
        // contents is the only child of the content pane, and every row below goes into it through
        // GridBagConstraints given as gridx, gridy, gridwidth, gridheight, weights, anchor, fill,
        // insets and padding.
        this.getContentPane().add(contents);
       
        // The text pane sits in the scroll pane's viewport; the policies set above allow vertical
        // scrolling only.
        jScrollPane1.getViewport().add(jEditorPane_txt);
        jPanel_btn.add(jButton_ok, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel_btn.add(jButton_cancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel_btn.add(jButton_preview, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        // Grouping the radios keeps at most one of them selected, which the enable logic depends
        // on.
        group.add(jRadioButton_bgcol);
        group.add(jRadioButton_bgimg);
        // Rows by gridy: 0 title, 1 heading, 3 border, 4 background colour, 5 background image, 6
        // text colour, 7 text size, 8 page text, 10 link, 11 visited, 12 active, 13 button panel.
        // Rows 2 and 9 hold nothing, column 0 holds labels and radios, and columns 1 to 4 the
        // inputs.
        contents.add(jTextField_heading, new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        contents.add(jTextField_bgimg, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        contents.add(jButton_link_visited, new GridBagConstraints(1, 11, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        contents.add(jButton_link_active, new GridBagConstraints(1, 12, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The title field and its label both use a top inset of 30, leaving space above the first
        // row.
        contents.add(jTextField_title, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));
        contents.add(jLabel_link_active, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        contents.add(jLabel_link_visited, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        contents.add(jRadioButton_bgimg, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        contents.add(jLabel_heading, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        contents.add(jLabel_title, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 20, 0, 0), 0, 0));
        // The browse button takes column 4 of the image row, after the three columns spanned by
        // the path field.
        contents.add(jButton_browseimg, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
        contents.add(jLabel_txtcol, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        contents.add(jButton_txtcol, new GridBagConstraints(1, 6, 4, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        contents.add(jLabel_txtsize, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        contents.add(jTextField_txtsize, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        contents.add(jLabel_px, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 3, 0, 0), 0, 0));
        // The label spans two rows and is anchored north-west, so it lines up with the top of the
        // scroll pane beside it.
        contents.add(jLabel_txt, new GridBagConstraints(0, 8, 1, 2, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 20, 0, 0), 0, 0));
        contents.add(jScrollPane1, new GridBagConstraints(1, 8, 4, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 20), 0, 0));
        contents.add(jLabel_linkcol, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
        contents.add(jButton_linkcol, new GridBagConstraints(1, 10, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        // The button panel spans all five columns and is anchored east, which puts preview, OK and
        // cancel at the right edge.
        contents.add(jPanel_btn, new GridBagConstraints(0, 13, 5, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(30, 20, 15, 20), 0, 0));
        contents.add(jLabel_border,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        contents.add(jRadioButton_bgcol,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        contents.add(jButton_border,  new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        contents.add(jButton_bgcol,  new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        
        //fonts
        jLabel_border.setFont(fnt);
        // Text fields, the text pane and the swatch buttons do not get fnt and keep the
        // look-and-feel font.
        jLabel_heading.setFont(fnt);
        jLabel_link_active.setFont(fnt);
        jLabel_link_visited.setFont(fnt);
        jLabel_linkcol.setFont(fnt);
        jLabel_px.setFont(fnt);
        jLabel_title.setFont(fnt);
        jLabel_txt.setFont(fnt);
        jLabel_txtcol.setFont(fnt);
        jLabel_txtsize.setFont(fnt);
        jRadioButton_bgcol.setFont(fnt);
        jRadioButton_bgimg.setFont(fnt);
        jButton_browseimg.setFont(fnt);
        
        //init values
        jTextField_title.setText(main.setHldr.getStreamPage_title());
        // From here on, every widget takes its value from main.setHldr, replacing the placeholders
        // set above.
        jTextField_heading.setText(main.setHldr.getStreamPage_heading());
        jButton_border.setBackground(main.setHldr.getStreamPage_borderCol());
        jButton_bgcol.setBackground(main.setHldr.getStreamPage_bgCol());
        jTextField_bgimg.setText(main.setHldr.getStreamPage_bgImg());
        // The enabled states set below match what a click on the selected radio would leave, so
        // the dialog opens consistent with jRadioButton_bgcol/bgimg_actionPerformed.
        boolean useBgImg = main.setHldr.isStreamPage_useBgImg();
        jRadioButton_bgcol.setSelected(!useBgImg);
        jRadioButton_bgimg.setSelected(useBgImg);
        jButton_bgcol.setEnabled(!useBgImg);
        jTextField_bgimg.setEnabled(useBgImg);
        jButton_browseimg.setEnabled(useBgImg);
        jButton_txtcol.setBackground(main.setHldr.getStreamPage_textCol());
        // The int size is shown as text; OK and preview parse it back.
        jTextField_txtsize.setText(main.setHldr.getStreamPage_textSize()+"");
        jEditorPane_txt.setText(main.setHldr.getStreamPage_text());
        jButton_linkcol.setBackground(main.setHldr.getStreamPage_linkCol());
        jButton_link_visited.setBackground(main.setHldr.getStreamPage_linkVisited());
        jButton_link_active.setBackground(main.setHldr.getStreamPage_linkActive());
        
	}
    
    // LISTENER METODOT ------------------------------------------------
    public void jButton_bgcol_actionPerformed(ActionEvent e) {
    	// JColorChooser.showDialog is modal and is seeded with the swatch's current colour. It
    	// returns null when the chooser is cancelled, and then the swatch keeps its colour.
    	System.out.println("bgcol");
    	Color colchoose =JColorChooser.showDialog(this, "Choose color", jButton_bgcol.getBackground());
    	if(colchoose != null) {
    		jButton_bgcol.setBackground(colchoose);
    	}
    }
    
    public void jButton_bgcol_mouseEntered(MouseEvent e) {
    	// The hand cursor appears only in background-colour mode, because in image mode this
    	// button is disabled.
    	if(this.jRadioButton_bgcol.isSelected()) this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void jButton_bgcol_mouseExited(MouseEvent e) {
    	// The cursor is set on the whole dialog, not the button, so leaving must put the default
    	// back.
    	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Colour mode: only the swatch is usable, while the image path keeps its text for OK to store.
     */
    public void jRadioButton_bgcol_actionPerformed(ActionEvent e) {
        this.jButton_bgcol.setEnabled(true);
        this.jTextField_bgimg.setEnabled(false);
        this.jButton_browseimg.setEnabled(false);
    }
    
    /**
     * Image mode: the swatch is disabled but keeps its colour, which OK still stores.
     */
    public void jRadioButton_bgimg_actionPerformed(ActionEvent e) {
        this.jButton_bgcol.setEnabled(false);
        this.jTextField_bgimg.setEnabled(true);
        this.jButton_browseimg.setEnabled(true);
    }
    
    public void jButton_browseimg_actionPerformed(ActionEvent e) {
    	System.out.println("browse...");
        // The chooser starts from "stream/" plus the field text; for example, the field img/bg.jpg
        // gives stream/img/bg.jpg.
        ImageFileChooser ifc = new ImageFileChooser("stream/" + jTextField_bgimg.getText());
        int ans = ifc.showDialog(this, main.lang.getStr("|.SOFFIMG4|") );
        if(ans == JFileChooser.APPROVE_OPTION) {
        	// base_path is joined to "stream" by plain concatenation, with no separator added
        	// here.
        	File streamPath = new File(main.base_path + "stream");
        	
        	File selectedFile = ifc.getSelectedFile();
        	// A prefix test on the two absolute paths decides whether the file already lies inside
        	// the stream folder. A file anywhere else must first be copied into stream/img,
        	// because the field can only hold a path relative to that folder.
        	if(!selectedFile.getAbsolutePath().startsWith(streamPath.getAbsolutePath())) {
        		int folderAns = JOptionPane.showConfirmDialog(this, 
        				main.lang.getStr("|.SOSTRPDDIA0|") + "\n" + main.lang.getStr("|.SOSTRPDDIA1|") 
        				, main.lang.getStr("|.SOSTRPDDIA2|"),JOptionPane.YES_NO_OPTION);
        		// No or closing the prompt leaves the field unchanged.
        		if(folderAns != JOptionPane.YES_OPTION) return;
        		
        		System.out.println("will copy file now");
        		
        		// The copy keeps the source file name; for example, D:\pics\bg.jpg goes to
        		// <stream>/img/bg.jpg.
        		File destFile = new File(streamPath.getAbsolutePath() + "/img/" + selectedFile.getName());
        		
        		System.out.println("copy to: " + destFile.getAbsolutePath());
            	
        		// An existing file of the same name is replaced only after a Yes; any other answer
        		// leaves both the file and the field unchanged.
        		if(destFile.exists()) {
        			int overwriteAns =JOptionPane.showConfirmDialog(this, 
            				main.lang.getStr("|.SOSTRPDDIA3|") + "\n" + main.lang.getStr("|.SOSTRPDDIA4|") 
            				, main.lang.getStr("|.SOSTRPDDIA5|"),JOptionPane.YES_NO_OPTION);
            		if(overwriteAns != JOptionPane.YES_OPTION) return;
            		System.out.println("will overwrite");
        		}
        		try {
        			copy(selectedFile,destFile);
        			// After a successful copy, the relative path below is computed from the copy,
        			// not from the original file.
        			selectedFile = destFile;
        		}catch(Exception ex) {
        			JOptionPane.showMessageDialog(this, main.lang.getStr("|.SOSTRPDDIA6|"), main.lang.getStr("|.POPER0|"), JOptionPane.ERROR_MESSAGE);
        			// Without the copy there is no path inside the stream folder, so the field is kept.
        			return;
        		}
        	}
        	
        	// Both paths are absolute, and by this point strPath starts with strStreamPath, so the
        	// substring below cannot cut inside the folder name.
        	String strPath = selectedFile.getAbsolutePath();
        	String strStreamPath = streamPath.getAbsolutePath();
        	// Drops the stream folder and the separator after it. Example: folder C:\dordalix\stream
        	// and file C:\dordalix\stream\img\bg.jpg give img\bg.jpg, then img/bg.jpg below.
        	strPath = strPath.substring(strStreamPath.length()+1);
        	// replaceAll takes a regex: the Java literal "\\\\" is the regex \\, which matches one
        	// backslash, so Windows separators become forward slashes.
        	strPath = strPath.replaceAll("\\\\", "/");
        	jTextField_bgimg.setText(strPath);
        }
    }
    /**
     * Copies source to dest by mapping the whole source file read-only and writing that buffer to
     * dest's channel; FileOutputStream creates dest or truncates an existing one. Any IOException
     * reaches the caller, which shows an error and keeps the field as it was.
     */
    public void copy(File source, File dest) throws IOException {
        FileChannel in = null, out = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
        	fis =new FileInputStream(source);
        	fos =new FileOutputStream(dest);
            in = fis.getChannel();
            out = fos.getChannel();
            long size = in.size();
            // The map covers bytes 0 to size, so the entire file is written in a single write
            // call.
            MappedByteBuffer buf = in.map(FileChannel.MapMode.READ_ONLY, 0, size);
            out.write(buf);
        } finally {
            // Channels are closed before the streams that own them; each close is guarded because
            // an earlier failure can leave later ones null.
            if (in != null) in.close();
            if (out != null) out.close();
            if(fis != null) fis.close();
            if(fos != null) fos.close();
        }
    }
    
    public void jButton_txtcol_actionPerformed(ActionEvent e) {
    	System.out.println("txtcol");
    	// Same flow as the background swatch: a null result from the chooser keeps the current
    	// text colour.
    	Color colchoose =JColorChooser.showDialog(this, "Choose color", jButton_txtcol.getBackground());
    	if(colchoose != null) {
    		jButton_txtcol.setBackground(colchoose);
    	}
    }
    
    public void jButton_txtcol_mouseEntered(MouseEvent e) {
    	// Unlike the background swatch, this button shows the hand cursor no matter which radio is
    	// selected.
    	this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void jButton_txtcol_mouseExited(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
   
    public void jButton_linkcol_actionPerformed(ActionEvent e) {
    	System.out.println("linkcol");
    	// The link colour is kept only in the swatch until OK copies it to main.setHldr.
    	Color colchoose =JColorChooser.showDialog(this, "Choose color", jButton_linkcol.getBackground());
    	if(colchoose != null) {
    		jButton_linkcol.setBackground(colchoose);
    	}
    }
    
    public void jButton_linkcol_mouseEntered(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void jButton_linkcol_mouseExited(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    public void jButton_link_visited_actionPerformed(ActionEvent e) {
    	System.out.println("link_visited");
    	// Visited-link colour: the same chooser flow, with null keeping the current colour.
    	Color colchoose =JColorChooser.showDialog(this, "Choose color", jButton_link_visited.getBackground());
    	if(colchoose != null) {
    		jButton_link_visited.setBackground(colchoose);
    	}
    }
    
    public void jButton_link_visited_mouseEntered(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    
    public void jButton_link_visited_mouseExited(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    public void jButton_link_active_actionPerformed(ActionEvent e) {
    	// Active-link colour: the same chooser flow, but without the console trace the other
    	// swatches print.
    	Color colchoose =JColorChooser.showDialog(this, "Choose color", jButton_link_active.getBackground());
    	if(colchoose != null) {
    		jButton_link_active.setBackground(colchoose);
    	}
    }
    
    public void jButton_link_active_mouseEntered(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    
    public void jButton_link_active_mouseExited(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Builds a preview of the page from the dialog's current, unsaved values and opens it through
     * the stream server in a browser; the stored settings are not changed.
     */
    public void jButton_preview_actionPerformed(ActionEvent e) {
    	//is stream running?
    	if(!main.stream_running) {
    		// When the stream is not running, the user must agree to start it; any answer other
    		// than Yes cancels the preview before any file is written.
    		int ans = JOptionPane.showConfirmDialog(this, main.lang.getStr("|.SOSTRPDDIA7|") + "\n" + main.lang.getStr("|.SOSTRPDDIA8|"), main.lang.getStr("|.SOSTRPDDIA9|"), JOptionPane.YES_NO_OPTION);
    		if(ans != JOptionPane.YES_OPTION) return;
    		// Called directly from this handler, before the preview page is written.
    		main.gui.startStopStreamNoThreaded();
    	}
    	//is wmp running?
    	if(!main.camMan.isWMPRunning() && main.gui.set.setPan_Stream.jComboBox_type.getSelectedItem().toString().equals(Constants.STREAM_TYPE_MAP.get(2))) {
    		// This runs only when WMP is not running and the type selected in the stream settings
    		// combo equals the entry under key 2 of STREAM_TYPE_MAP, the same key that selects
    		// template_wm.html. The sink is connected before camMan.start is called.
    		main.camMan.connectWMPSink();
    		
    		System.out.println("Will start WMP now!");
    		main.camMan.start();
    	}
    	
    	// The millisecond timestamp gives each preview its own file, for example
    	// stream/preview_1700000000000.html on a slash-separator system.
    	String filename = "stream" + File.separator + "preview_" + System.currentTimeMillis() + ".html";
    	String absolutePath = main.base_path + filename;
    	// A failed save has already shown an error dialog, so the handler stops without opening a
    	// browser.
    	if(!savePreviewPage(absolutePath)) return;
    	
    	String local_Addr = null;
    	// If the address lookup throws, the exception is printed and local_Addr stays null while
    	// the URL is still built.
    	try {local_Addr = main.getLocalIP();} 
    	catch(Exception ex) { ex.printStackTrace(); }
    	
    	String url = "";
    	// The path is recorded so that OK or cancel deletes the file when the dialog closes.
    	tmpPages.add(absolutePath);
    	
    	// substring(7) drops "stream" (6 characters) plus the separator, because the server port
    	// serves the stream folder as its root: stream/preview_1.html becomes preview_1.html.
    	url = "http://" + local_Addr + ":" + main.setHldr.getStream_CPort() + "/" + filename.substring(7);

    	
    	Browse.url(url);
    }
    
    /**
     * Writes every widget value into main.setHldr, including the background colour and image path
     * whichever radio is selected, and then closes the dialog the same way cancel does.
     */
    public void jButton_ok_actionPerformed(ActionEvent e) {
    	main.setHldr.setStreamPage_title(jTextField_title.getText());
    	main.setHldr.setStreamPage_heading(jTextField_heading.getText());
    	main.setHldr.setStreamPage_borderCol(jButton_border.getBackground());
    	main.setHldr.setStreamPage_bgCol(jButton_bgcol.getBackground());
    	main.setHldr.setStreamPage_bgImg(jTextField_bgimg.getText());
    	main.setHldr.setStreamPage_useBgImg(jRadioButton_bgimg.isSelected());
    	main.setHldr.setStreamPage_textCol(jButton_txtcol.getBackground());
    	// 12 is the fallback; any text Integer.parseInt rejects, such as "12px" or an empty field,
    	// stores 12.
    	int s = 12;
    	try {
    		s = Integer.parseInt(jTextField_txtsize.getText());
    	}catch(Exception ex) {}
    	main.setHldr.setStreamPage_textSize(s);
    	main.setHldr.setStreamPage_text(jEditorPane_txt.getText());
    	main.setHldr.setStreamPage_linkCol(jButton_linkcol.getBackground());
    	main.setHldr.setStreamPage_linkVisited(jButton_link_visited.getBackground());
    	main.setHldr.setStreamPage_linkActive(jButton_link_active.getBackground());
    	// The dialog is hidden first, then the preview files are deleted and the dialog disposed,
    	// and only after that is the WMP sink checked.
    	this.setVisible(false);
    	deleteTmpPages();
    	this.dispose();
    	stopWMPIfNeeded();
    }
    
    /**
     * Nothing is written to main.setHldr, so every change made in the dialog is dropped.
     */
    public void jButton_cancel_actionPerformed(ActionEvent e) {
    	this.setVisible(false);
    	deleteTmpPages();
    	this.dispose();
    	stopWMPIfNeeded();
    }
    private void stopWMPIfNeeded() {
    	// The stream type read here is the saved one in main.setHldr, not the combo selection
    	// preview used. A WMP sink that preview connected stays up when the saved type is 2 and is
    	// disconnected otherwise.
    	if(main.setHldr.getStream_type() != 2 && main.camMan.isWMPRunning() ) {
    		System.out.println("Stopping WMP.");
        	main.camMan.disconnectWMPSink();
        }
    }
    
    public void jButton_border_actionPerformed(ActionEvent e) {
       	// The chosen border colour is held only in the swatch until OK stores it.
       	Color colchoose = JColorChooser.showDialog(this, "Choose color", jButton_border.getBackground());
    	if(colchoose != null) {
    		jButton_border.setBackground(colchoose);
    	}
    }
    
    public void jButton_border_mouseEntered(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    
    public void jButton_border_mouseExited(MouseEvent e) {
    	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Deletes each recorded preview file, ignoring the result of File.delete, then clears the list
     * and sets it to null. It is called only from OK and cancel, right before dispose.
     */
    private void deleteTmpPages() {
    	for(int i=0; i<tmpPages.size(); i++) {
    		File f =new File( tmpPages.elementAt(i) );
    		f.delete();
        	System.out.println("Deleting: " + tmpPages.elementAt(i));
    	}
    	tmpPages.clear();
    	tmpPages = null;
    }

    /**
     * Reads the stream page template for the selected stream type, fills it in
     * with the values from this dialog and saves the result to the given file.
     * @see #parsePreviewHTMLPage
     * @param tmpFile - file to write the preview page to
     */
    private boolean savePreviewPage(String tmpFile) {
    	// Returns true once the page is written. On any exception it prints the exception, shows
    	// its message in an error dialog and returns false, which stops the preview.
    	try {
    		BufferedReader reader = null;
    		// The template is chosen by matching the combo's selected text against the values of
    		// STREAM_TYPE_MAP. When no value matches, the default key 1 picks template_js.html.
    		int streamTypePreview = 1;
    		String stream_type_text = main.gui.set.setPan_Stream.jComboBox_type.getSelectedItem().toString();
    		Iterator<Integer> it = Constants.STREAM_TYPE_MAP.keySet().iterator();
			while(it.hasNext()) {
				Integer key = it.next();
				// The first key whose value equals the selected text wins, so duplicate values in
				// the map would resolve to whichever key the iterator yields first.
				if(Constants.STREAM_TYPE_MAP.get(key).equals( stream_type_text )) {
					streamTypePreview = key.intValue();
					break;
				}
			}
			
    		// Type 1 reads template_js.html, type 2 template_wm.html and type 3 template_mjpg.html
    		// from the stream folder.
    		switch(streamTypePreview) {
    			case 1: reader = new BufferedReader(new FileReader(main.base_path + "stream" + File.separator + "template_js.html")); break;
    			case 2: reader = new BufferedReader(new FileReader(main.base_path + "stream" + File.separator + "template_wm.html")); break;
    			case 3: reader = new BufferedReader(new FileReader(main.base_path + "stream" + File.separator + "template_mjpg.html")); break;
    		}
    		// Each line is prefixed with CRLF, so the lines "a" and "b" build "\r\na\r\nb", and
    		// the text always starts with a line break.
    		String inputStr = "", line;
    		boolean more = true;
    		
    		while (more){
    			try {
    				line = reader.readLine();
    				
    				if (reader != null && line != null)
    					inputStr += "\r\n" + line;
    				else more = false;
    			}catch(Exception e) {break; }
    		}
    		// The reader is closed here only when reading ends normally; an exception before this
    		// point goes to the outer catch.
    		reader.close();
    		
    		// The host address written into the page comes from InetAddress.getLocalHost, which is
    		// a different source from main.getLocalIP used for the browser URL.
    		String local_Addr = InetAddress.getLocalHost().getHostAddress();
    		
    		// The template follows the combo selection, while the stream type passed to the parser
    		// is the saved one from main.setHldr.
    		inputStr = parsePreviewHTMLPage(inputStr, local_Addr, main.setHldr.getStream_type());
        
    		BufferedWriter out = new BufferedWriter(new FileWriter(tmpFile) );
    		// A trailing newline is added, and the writer is flushed and closed before the browser
    		// is sent to the file.
    		out.write(inputStr + "\n");
    		out.flush();
    		out.close();
    		
    		File f = new File(tmpFile);
    		// This is a second cleanup path beside tmpPages: the file is also removed when the JVM
    		// exits normally.
    		f.deleteOnExit();
    		return true;
    		
    	}catch(Exception e) {
    		e.printStackTrace();
    		JOptionPane.showMessageDialog(this, e.getMessage(), main.lang.getStr("|.POPER0|"), JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    }
    /**
     *
     * @param pageHtml - HTML content to parse 
     * @param hostname - hostname to enter in page (pass IP as String)
     * @return String - HTML content
     */
    private String parsePreviewHTMLPage(String pageHtml, String hostname, int streamType) {
    	
    	// Starts from the saved settings file instead of main.setHldr, so only the fields
    	// overridden below reflect the dialog.
    	SettingsHolder previewSettings = null;
    	
    	try {
    		System.out.println("Reading settings: " + main.base_path + "dordalix_settings.xml");
	    	
			// Loads dordalix_settings.xml from the base path. All settings not overridden below come
			// from this file, not from the live settings holder; before the first save the file is
			// written from the live holder.
			if (!new File(main.base_path + "dordalix_settings.xml").exists()) main.setHldr.savetoXML(main.base_path);
			FileInputStream xmlset = new FileInputStream(main.base_path + "dordalix_settings.xml");
			// XMLDecoder rebuilds the SettingsHolder written by savetoXML; the cast fails if the
			// file holds another type, and that lands in the catch below.
			XMLDecoder decoder = new XMLDecoder(xmlset);
			previewSettings = (SettingsHolder)decoder.readObject();
	
			
			// Both the stream and the decoder are closed once the object is read.
			xmlset.close();
			xmlset = null;
			decoder.close();
			decoder = null;
		} catch(Exception e) {
			e.printStackTrace();
			System.out.println("Could not find: " + main.base_path + "dordalix_settings.xml");
			// No page is made without the settings; the preview reports this instead.
			throw new IllegalStateException("Could not read " + main.base_path + "dordalix_settings.xml");
		} 
    	
    	//set new settings
    	previewSettings.setStreamPage_useBgImg(this.jRadioButton_bgimg.isSelected());
    	// Every page field the dialog edits is overridden from the widgets, so the preview shows
    	// unsaved edits while all other settings stay as they are in the file.
    	previewSettings.setStreamPage_bgImg(this.jTextField_bgimg.getText());
    	previewSettings.setStreamPage_text(this.jEditorPane_txt.getText());
    	// 14 is the preview fallback when the size text does not parse, unlike the 12 that OK
    	// stores.
    	int size = 14;
		try {size = Integer.parseInt(this.jTextField_txtsize.getText());}catch(Exception e) {}
    	previewSettings.setStreamPage_textSize(size);
    	
    	previewSettings.setStreamPage_title(this.jTextField_title.getText());
    	previewSettings.setStreamPage_heading(this.jTextField_heading.getText());
    	previewSettings.setStreamPage_borderCol(this.jButton_border.getBackground());
    	previewSettings.setStreamPage_bgCol(this.jButton_bgcol.getBackground());
    	previewSettings.setStreamPage_textCol(this.jButton_txtcol.getBackground());
    	
    	previewSettings.setStreamPage_linkCol(this.jButton_linkcol.getBackground());
    	previewSettings.setStreamPage_linkVisited(this.jButton_link_visited.getBackground());
    	previewSettings.setStreamPage_linkActive(this.jButton_link_active.getBackground());
    	
    	// The HTML is built by main.parseHTMLPage from the template, the host address, the saved
    	// stream type and the merged settings.
    	return main.parseHTMLPage(pageHtml, hostname, streamType, previewSettings);
    }//parsePreviewHTMLPage
    
}

/** Forwards jRadioButton_bgcol's action events to PageDesigner.jRadioButton_bgcol_actionPerformed. */
class PageDesigner_jRadioButton_bgcol_actionAdapter implements java.awt.event.ActionListener {
    /**
     * Set once in the constructor; every call is passed to this dialog unchanged, together with
     * the event.
     */
    PageDesigner adaptee;
    PageDesigner_jRadioButton_bgcol_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Swing delivers action events on the event dispatch thread, so the dialog method runs
        // there too and may update widgets directly.
        adaptee.jRadioButton_bgcol_actionPerformed(e);
    }
}

/** Forwards jRadioButton_bgimg's action events to PageDesigner.jRadioButton_bgimg_actionPerformed. */
class PageDesigner_jRadioButton_bgimg_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jRadioButton_bgimg_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jRadioButton_bgimg_actionPerformed(e);
    }
}

/** Forwards jButton_browseimg's action events to PageDesigner.jButton_browseimg_actionPerformed. */
class PageDesigner_jButton_browseimg_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_browseimg_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_browseimg_actionPerformed(e);
    }
}

/** Forwards jButton_bgcol's mouseEntered and mouseExited events to PageDesigner. */
class PageDesigner_jButton_bgcol_mouseAdapter extends java.awt.event.MouseAdapter {
    PageDesigner adaptee;
    PageDesigner_jButton_bgcol_mouseAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Only entering and exiting are overridden; clicks reach the dialog through the matching
     * action adapter instead.
     */
    public void mouseEntered(java.awt.event.MouseEvent e) {
        adaptee.jButton_bgcol_mouseEntered(e);
    }
    public void mouseExited(java.awt.event.MouseEvent e) {
        adaptee.jButton_bgcol_mouseExited(e);
    }
}

/** Forwards jButton_bgcol's action events to PageDesigner.jButton_bgcol_actionPerformed. */
class PageDesigner_jButton_bgcol_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_bgcol_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Opening the chooser from this call blocks until it is closed, because
        // JColorChooser.showDialog is modal.
        adaptee.jButton_bgcol_actionPerformed(e);
    }
}

/** Forwards jButton_txtcol's mouseEntered and mouseExited events to PageDesigner. */
class PageDesigner_jButton_txtcol_mouseAdapter extends java.awt.event.MouseAdapter {
    PageDesigner adaptee;
    PageDesigner_jButton_txtcol_mouseAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseEntered(java.awt.event.MouseEvent e) {
        adaptee.jButton_txtcol_mouseEntered(e);
    }
    public void mouseExited(java.awt.event.MouseEvent e) {
        adaptee.jButton_txtcol_mouseExited(e);
    }
}

/** Forwards jButton_txtcol's action events to PageDesigner.jButton_txtcol_actionPerformed. */
class PageDesigner_jButton_txtcol_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_txtcol_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_txtcol_actionPerformed(e);
    }
}

/** Forwards jButton_linkcol's mouseEntered and mouseExited events to PageDesigner. */
class PageDesigner_jButton_linkcol_mouseAdapter extends java.awt.event.MouseAdapter {
    PageDesigner adaptee;
    PageDesigner_jButton_linkcol_mouseAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseEntered(java.awt.event.MouseEvent e) {
        adaptee.jButton_linkcol_mouseEntered(e);
    }
    public void mouseExited(java.awt.event.MouseEvent e) {
        adaptee.jButton_linkcol_mouseExited(e);
    }
}

/** Forwards jButton_linkcol's action events to PageDesigner.jButton_linkcol_actionPerformed. */
class PageDesigner_jButton_linkcol_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_linkcol_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_linkcol_actionPerformed(e);
    }
}

/** Forwards jButton_link_visited's mouseEntered and mouseExited events to PageDesigner. */
class PageDesigner_jButton_link_visited_mouseAdapter extends java.awt.event.MouseAdapter {
    PageDesigner adaptee;
    PageDesigner_jButton_link_visited_mouseAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseEntered(java.awt.event.MouseEvent e) {
        adaptee.jButton_link_visited_mouseEntered(e);
    }
    public void mouseExited(java.awt.event.MouseEvent e) {
        adaptee.jButton_link_visited_mouseExited(e);
    }
}

/** Forwards jButton_link_visited's action events to PageDesigner.jButton_link_visited_actionPerformed. */
class PageDesigner_jButton_link_visited_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_link_visited_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_link_visited_actionPerformed(e);
    }
}

/** Forwards jButton_link_active's mouseEntered and mouseExited events to PageDesigner. */
class PageDesigner_jButton_link_active_mouseAdapter extends java.awt.event.MouseAdapter {
    PageDesigner adaptee;
    PageDesigner_jButton_link_active_mouseAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseEntered(java.awt.event.MouseEvent e) {
        adaptee.jButton_link_active_mouseEntered(e);
    }
    public void mouseExited(java.awt.event.MouseEvent e) {
        adaptee.jButton_link_active_mouseExited(e);
    }
}

/** Forwards jButton_link_active's action events to PageDesigner.jButton_link_active_actionPerformed. */
class PageDesigner_jButton_link_active_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_link_active_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_link_active_actionPerformed(e);
    }
}

/** Forwards jButton_preview's action events to PageDesigner.jButton_preview_actionPerformed. */
class PageDesigner_jButton_preview_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_preview_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // The preview handler can start the stream and write files, and it runs here on the event
        // dispatch thread.
        adaptee.jButton_preview_actionPerformed(e);
    }
}

/** Forwards jButton_ok's action events to PageDesigner.jButton_ok_actionPerformed. */
class PageDesigner_jButton_ok_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_ok_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // OK stores the settings before it closes the dialog, so main.setHldr is updated before
        // dispose.
        adaptee.jButton_ok_actionPerformed(e);
    }
}

/** Forwards jButton_cancel's action events to PageDesigner.jButton_cancel_actionPerformed. */
class PageDesigner_jButton_cancel_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_cancel_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Besides the cancel button, this handler is also reached through doClick from the window
        // listener in the constructor.
        adaptee.jButton_cancel_actionPerformed(e);
    }
}

/** Forwards jButton_border's mouseEntered and mouseExited events to PageDesigner. */
class PageDesigner_jButton_border_mouseAdapter extends java.awt.event.MouseAdapter {
    PageDesigner adaptee;
    PageDesigner_jButton_border_mouseAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseEntered(java.awt.event.MouseEvent e) {
        adaptee.jButton_border_mouseEntered(e);
    }
    public void mouseExited(java.awt.event.MouseEvent e) {
        adaptee.jButton_border_mouseExited(e);
    }
}

/** Forwards jButton_border's action events to PageDesigner.jButton_border_actionPerformed. */
class PageDesigner_jButton_border_actionAdapter implements java.awt.event.ActionListener {
    PageDesigner adaptee;
    PageDesigner_jButton_border_actionAdapter(PageDesigner adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // The border colour, like the others, stays only in its swatch until OK copies it.
        adaptee.jButton_border_actionPerformed(e);
    }
}
