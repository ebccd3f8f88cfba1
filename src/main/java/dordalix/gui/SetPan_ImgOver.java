/*
 * Builds a settings panel with one tab for each of four image overlay slots. Each tab shows a
 * scaled thumbnail of the chosen file, change and remove buttons, and x, y and transparency
 * fields. The constructor runs jbInit. jbInit reads each slot's path from main.setHldr, draws it
 * with updateImage and then fills the fields with updateValuesFromSettings. The iconFile array is
 * the per-slot selection that the button handlers change and grabValuesToSettings writes back. The
 * preview button collects the text-overlay settings from main.gui.set.setPan_Over, draws them and
 * the image overlays onto a copy of the current camera frame, and shows the result in a dialog.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import dordalix.ImageModifier;
import dordalix.LangXMLParser;
import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * Handles the preview button through actionPerformed. Each slot's change and remove buttons go
 * through the adapter classes at the end of the file instead.
 */
public class SetPan_ImgOver extends JPanel implements ActionListener {
	private static final long serialVersionUID = -5558482912823248478L;

  /**
   * Used only to store overlay paths in grabValuesToSettings. Every other settings read and write
   * goes through main.setHldr.
   */
  SettingsHolder setHldr;
  LangXMLParser lang;
  Settings set;
  JPanel jPanel_all = new JPanel();
  JPanel jPanel_top_space_fixer = new JPanel();
  JPanel jPanel_holder = new JPanel();
  JLabel jLabel_east_space = new JLabel();
  JLabel jLabel_info = new JLabel();
  JLabel jLabel_top_space = new JLabel();
  JLabel jLabel_west_space = new JLabel();
  Border border1;
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  /**
   * Every per-slot array has four entries, and index i is the tab titled #(i+1).
   */
  JPanel[] jPanel_T = new JPanel[4];
  JPanel[] jPanel_below = new JPanel[4];
  JPanel[] jPanel_btnhldr = new JPanel[4];
  JTextField[] xpos = new JTextField[4];
  JTextField[] ypos = new JTextField[4];
  JTextField[] transp = new JTextField[4];  
  JButton[] jButton_change = new JButton[4];
  JButton[] jButton_rem = new JButton[4];
  JButton infoBtn = new JButton();
  JButton prevBtn = new JButton();
  Font lfnt = new Font("Monospaced", Font.PLAIN, 11);
  /**
   * Upper bounds in pixels for a thumbnail, passed to calcDim and used again to centre the image.
   */
  static int MAXX = 300;
  static int MAXY = 120;
  /**
   * Replaced with a new ImgPan each time updateImage loads a file for the slot.
   */
  ImgPan[] imgPan = new ImgPan[4];
  JPanel[] infoPan = new JPanel[4];
  JPanel[] jPanel_image = new JPanel[4];  
  JTextPane[] infoTextArea = new JTextPane[4];
  
  /**
   * icon holds the loaded image, and iconFile holds the selected file, with null meaning none.
   * iconFile changes only in jbInit and the two button handlers.
   */
  ImageIcon[] icon = new ImageIcon[4];
  File[] iconFile = new File[4];
  
  /**
   * Replaced in jbInit for Chinese and Japanese default locales, so it must be set before any
   * button or label takes it.
   */
  Font fnt = new Font("Verdana", Font.PLAIN, 11);

  Main main;
    
  public SetPan_ImgOver(Main main, Settings set, SettingsHolder setHldr, LangXMLParser lang) {
    this.setHldr = setHldr;
    this.lang = lang;
    this.main = main;
    this.set = set;
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the whole widget tree. It has to finish before updateValuesFromSettings, which writes
   * into the xpos, ypos and transp fields created in the loop.
   */
  void jbInit() throws Exception {
    String locallang = Locale.getDefault().getLanguage();
    // The locale check comes first because every setFont(fnt) call below reads the field.
    if ("zh".equals(locallang) || "ja".equals(locallang)) {
      fnt = new Font("SansSerif", Font.PLAIN, 12);
    }
    
    border1 = BorderFactory.createLineBorder(SystemColor.controlText, 1);
    this.setLayout(new BorderLayout());
      
    jPanel_all.setBackground(Color.black);
    jPanel_all.setLayout(new BorderLayout());

    jLabel_east_space.setText("     ");
  
    jLabel_info.setForeground(Color.white);
    jLabel_info.setText(" "+lang.getStr("|.SIOVER0b|"));
    jLabel_top_space.setText(" ");
    jPanel_top_space_fixer.setLayout(new BorderLayout());
    jLabel_west_space.setText("     ");
    jPanel_holder.setLayout(new BorderLayout());
    
    this.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));
    this.add(jPanel_all, BorderLayout.NORTH);
    jPanel_all.add(jLabel_info, BorderLayout.CENTER);
    this.add(jPanel_holder, BorderLayout.CENTER);
    jPanel_holder.add(jLabel_west_space, BorderLayout.WEST);
    jPanel_holder.add(jPanel_top_space_fixer, BorderLayout.CENTER);
    jPanel_top_space_fixer.add(jLabel_top_space, BorderLayout.NORTH);
    jPanel_holder.add(jLabel_east_space, BorderLayout.EAST);    
    
    // Putting the tabbed pane in NORTH of its own BorderLayout keeps it at its preferred height
    // instead of stretching to fill the panel.
    JPanel pan = new JPanel();
    pan.setLayout(new BorderLayout());
    
    pan.add(jTabbedPane1, BorderLayout.NORTH);
    
    jPanel_top_space_fixer.add(pan, BorderLayout.CENTER);    
    
    infoBtn.setText(lang.getStr("|.SOVER34|"));
    prevBtn.setText(lang.getStr("|.SOVER33|"));
   
    infoBtn.setFont(fnt);
    prevBtn.setFont(fnt);
    
    infoBtn.addActionListener(this);
    prevBtn.addActionListener(this);
    
    JPanel btnPan = new JPanel();
    btnPan.add(prevBtn);
    
    jPanel_holder.add(btnPan, BorderLayout.SOUTH);
    
    for (int i=0;i<4;i++) {
      jPanel_T[i] = new JPanel();
      jPanel_T[i].setLayout(new BorderLayout());
	  // A null path from the settings leaves the slot empty, and updateImage then shows
	  // placeholder text for it.
	  if (main.setHldr.getImgOver()[i] != null) {
	    iconFile[i] = new File(main.setHldr.getImgOver()[i]);
      } else {
	    iconFile[i] = null;  
      }
	      
      infoTextArea[i] = new JTextPane();
      infoTextArea[i].setEditable(false);
      infoTextArea[i].setOpaque(false);
      
      StyledDocument doc = infoTextArea[i].getStyledDocument();
      MutableAttributeSet standard = new SimpleAttributeSet();
      // Sets centre paragraph alignment on the empty document before updateImage inserts any text.
      StyleConstants.setAlignment(standard , StyleConstants.ALIGN_CENTER);
      doc.setParagraphAttributes(0, 0, standard, true);
      
      infoTextArea[i].setPreferredSize(new Dimension(200,110));
      infoPan[i] = new JPanel();
      // infoPan and jPanel_image must exist before updateImage(i), which fills them.
      jPanel_image[i] = new JPanel();
    
      updateImage(i);
              
      jPanel_below[i] = new JPanel();
      jPanel_below[i].setLayout(new BorderLayout());
      jPanel_btnhldr[i] = new JPanel();
      jButton_change[i] = new JButton(lang.getStr("|.SIOVER2|"));
      jButton_rem[i] = new JButton(lang.getStr("|.SIOVER3|"));
      jButton_change[i].setFont(fnt);
      jButton_rem[i].setFont(fnt);
      // Every button gets its own adapter, but the shared handler works out the slot by comparing
      // the event source against the button array.
      jButton_change[i].addActionListener(new SetPan_ImgOver_jButton_change_actionAdapter(this));
      jButton_rem[i].addActionListener(new SetPan_ImgOver_jButton_rem_actionAdapter(this));
      
      jPanel_btnhldr[i].add(jButton_change[i]);
      jPanel_btnhldr[i].add(jButton_rem[i]);
      
      jPanel_below[i].add(jPanel_image[i],BorderLayout.NORTH);
      
      JPanel jPanel_poshldr = new JPanel();
      jPanel_poshldr.setLayout(new BorderLayout());
      
      jPanel_poshldr.add(jPanel_btnhldr[i],BorderLayout.NORTH);
      
      jPanel_below[i].add(jPanel_poshldr,BorderLayout.CENTER);
      
      JPanel pos_pan = new JPanel();
      JLabel lbl = new JLabel(lang.getStr("|.SOVER1|")+"    x: ");
      lbl.setFont(fnt);
      pos_pan.add(lbl);
      xpos[i] = new JTextField();
      xpos[i].setColumns(3);
      pos_pan.add(xpos[i]);
      lbl = new JLabel("  y: ");
      lbl.setFont(fnt);
      pos_pan.add(lbl);
      ypos[i] = new JTextField();
      ypos[i].setColumns(3);
      pos_pan.add(ypos[i]);
      
      JPanel jPanel_transphldr = new JPanel();
      jPanel_transphldr.setLayout(new BorderLayout());
      jPanel_transphldr.add(pos_pan,BorderLayout.NORTH);
      
      jPanel_poshldr.add(jPanel_transphldr, BorderLayout.CENTER);
      
      JPanel transp_pan = new JPanel();
      lbl = new JLabel(lang.getStr("|.SIOVER4|")+" ");
      lbl.setFont(fnt);
      transp_pan.add(lbl);
      transp[i] = new JTextField();
      transp[i].setColumns(3);
      transp_pan.add(transp[i]);
      lbl = new JLabel(" %");
      lbl.setFont(fnt);
      transp_pan.add(lbl);
      
      jPanel_transphldr.add(transp_pan,BorderLayout.CENTER);      
    
      jPanel_T[i].add(new JLabel("   "),BorderLayout.NORTH);
      jPanel_T[i].add(jPanel_below[i],BorderLayout.CENTER);
      jPanel_T[i].add(new JLabel("   "),BorderLayout.WEST);
      jPanel_T[i].add(new JLabel("   "),BorderLayout.EAST);
      // Tab titles come out as the localised label followed by " #1:" through " #4:".
      jTabbedPane1.add(jPanel_T[i], lang.getStr("|.SIOVER1|")+" #"+(i+1)+":");    
    }    
            
    // Runs once all four slots' text fields exist.
    updateValuesFromSettings();
    
  }
  
  /**
   * Copies each slot's x, y and transparency from main.setHldr's arrays into the text fields as
   * decimal text.
   */
  public void updateValuesFromSettings() {
    for (int i=0;i<4;i++) {
      xpos[i].setText(""+main.setHldr.getImgOvrPosX()[i]);
      ypos[i].setText(""+main.setHldr.getImgOvrPosY()[i]);
      transp[i].setText(""+main.setHldr.getImgOvrTransp()[i]);
    }
  }
  
  /**
   * Does the reverse of updateValuesFromSettings. Empty or non-numeric x or y text is stored as 0,
   * and positions are not range-checked.
   */
  public void grabValuesToSettings() {
    int x;
    int y;
    int num;
    for (int i=0;i<4;i++) {
      try {
        x = Integer.parseInt(xpos[i].getText());
        main.setHldr.setImgOvrPosX(i, x);
      } catch (NumberFormatException e) {
        main.setHldr.setImgOvrPosX(i, 0);
      }
      try {
        y = Integer.parseInt(ypos[i].getText());
        main.setHldr.setImgOvrPosY(i, y);
      } catch (NumberFormatException e) {
        main.setHldr.setImgOvrPosY(i, 0);
      }
      // Transparency is clamped to 0..100 before storing, so "150" becomes 100, "-5" becomes 0,
      // and non-numeric text becomes 0.
      try {
        num = Integer.parseInt(transp[i].getText());
        if (num < 0) {
          num = 0;
        }
        if (num > 100) {
          num = 100;
        }
        main.setHldr.setImgOvrTransp(i, num);
      } catch (NumberFormatException e) {
        main.setHldr.setImgOvrTransp(i, 0);
      }  
    
      // Stores the absolute path of the slot's file, or null after a remove, so a later load sees
      // the current selection.
      if (iconFile[i] != null) {
        setHldr.setImgOver(i,iconFile[i].getAbsolutePath());    
      } else {
        setHldr.setImgOver(i,null);	  
      }
    }
  }
  
  // Scales dim down in place to fit within maxx x maxy, keeping the aspect ratio
  public Dimension calcDim(Dimension dim, int maxx, int maxy) {
    
    // An image already inside the bounds is returned untouched, with no upscaling.
    if (dim.height <= maxy && dim.width <= maxx) {
      return dim;
    }
    
    
    // Height is fitted first, then width, and the second step can shrink the height again. For
    // example, 900x150 with bounds 300x120 first becomes 720x120 (round(120/150*900)), then 300x50
    // (round(300/720*120)).
    if (dim.height > maxy) {
      dim.width = Math.round((((float)(maxy)/dim.height)*dim.width));
      dim.height = maxy;  
    } 
    
    if (dim.width > maxx) {
      dim.height = Math.round((((float)(maxx)/dim.width)*dim.height));
      dim.width = maxx;
    }
      
    return dim;
  }
  
  
  
  /**
   * Rebuilds slot i's preview area from iconFile[i]. With no file it shows placeholder text in
   * infoPan. Otherwise it loads the image, scales it with calcDim and wraps it in a new ImgPan.
   */
  void updateImage(int i) {
    if (iconFile[i] == null) {
      // Clears whatever the slot showed before, whether a thumbnail or the placeholder.
      jPanel_image[i].removeAll();
      infoTextArea[i].setText("\n\nNone selected...");
      infoPan[i].add(infoTextArea[i],BorderLayout.CENTER);
      jPanel_image[i].add(infoPan[i],BorderLayout.CENTER);
      jPanel_image[i].setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
      // Gives the empty slot the same 100x133 preferred size that image slots get below, so
      // switching between the two keeps the box size.
      jPanel_image[i].setPreferredSize(new Dimension(100,133));
     
      // revalidate makes the layout pick up the swapped children without rebuilding the whole tab.
      jPanel_image[i].revalidate();
      return;
    }
    // The path is read again on every call, so picking the same file twice reloads it from disk.
    icon[i] = new ImageIcon(iconFile[i].getAbsolutePath());
    Dimension dim = new Dimension();
    dim.height = icon[i].getIconHeight();
    dim.width = icon[i].getIconWidth();
    dim = calcDim(dim, MAXX, MAXY);
    
    // Both containers are emptied before the new ImgPan is added, so only one thumbnail is ever
    // shown per slot.
    if (imgPan[i] != null) {
      imgPan[i].removeAll();
    }
    if (jPanel_image[i] != null) {
      jPanel_image[i].removeAll();
    }
    int x = 0;
    int y = 0;
    if (dim.width < MAXX) {
      // x and y are the offsets that centre the scaled size within MAXX and MAXY (a 200-wide
      // image gives x = 150 - 100 = 50). ImgPan takes them but draws at 0,0.
      x = MAXX/2-dim.width/2;
    }
    if (dim.height < MAXY) {
      y = MAXY/2-dim.height/2;
    }
    
    imgPan[i] = new ImgPan(icon[i].getImage(),x,y,dim.width,dim.height);
    imgPan[i].setPreferredSize(dim);
    jPanel_image[i].setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    jPanel_image[i].add(imgPan[i], BorderLayout.CENTER);
    
    // With MAXY at 120, every scaled height is below 133, so this branch always gives the box a
    // 100x133 preferred size.
    if (dim.height < 133) {
      jPanel_image[i].setPreferredSize(new Dimension(100,133));
    }
    jPanel_image[i].revalidate();
  }
  
  /**
   * Works out the slot from the source button and opens an ImageFileChooser. The chooser starts at
   * the current file when one is set.
   */
  public void jButton_change_actionPerformed(ActionEvent e) {
    System.out.println("Change...");
    int i = -1;
    if (e.getSource().equals(jButton_change[0])) {
      i=0;
    } else if (e.getSource().equals(jButton_change[1])) {
      i=1;
    } else if (e.getSource().equals(jButton_change[2])) {
      i=2;
    } else if (e.getSource().equals(jButton_change[3])) {
      i=3;
    } else {
      i=-1;
    }
    System.out.println("#"+i);
    
    ImageFileChooser ifc = null;
    if (iconFile[i] != null) {
      ifc = new ImageFileChooser(iconFile[i].getAbsolutePath());
    } else {
      ifc = new ImageFileChooser();
    }
    // The localised string is used as the dialog's title and approve-button text. The result is
    // compared with APPROVE_OPTION, so cancel and close change nothing.
    int ans = ifc.showDialog(this,main.lang.getStr("|.SOFFIMG4|"));
    if (ans == JFileChooser.APPROVE_OPTION) {
      iconFile[i] = ifc.getSelectedFile();
      // main.imgOverlay[i] is reloaded at once only while main.outputThreads is non-empty.
      // Otherwise only iconFile changes until the settings are grabbed.
      if (main.outputThreads.size() != 0) {
        main.imgOverlay[i] = new ImageIcon(iconFile[i].getPath()).getImage();
      }
      updateImage(i);
    }
    // Clears the chooser's selection after the dialog is closed, whatever the user answered.
    ifc.setSelectedFile(null);
  }

  /**
   * Empties the slot in this panel and clears main.imgOverlay[i] whether or not output threads are
   * running. The settings holder keeps the old path until grabValuesToSettings runs.
   */
  public void jButton_rem_actionPerformed(ActionEvent e) {
    System.out.println("Remove");
    int i = -1;
    if (e.getSource().equals(jButton_rem[0])) {
      i=0;
    } else if (e.getSource().equals(jButton_rem[1])) {
      i=1;
    } else if (e.getSource().equals(jButton_rem[2])) {
      i=2;
    } else if (e.getSource().equals(jButton_rem[3])) {
      i=3;
    } else {
      i=-1;
    }
    System.out.println("#"+i);
    iconFile[i] = null;
    main.imgOverlay[i] = null;
    updateImage(i);
  }
  
  /**
   * Draws the stored image stretched to the width and height it was given. Passing itself as the
   * ImageObserver makes it repaint as image data finishes loading.
   */
  static class ImgPan extends JPanel {
	private static final long serialVersionUID = -4611102623440966217L;
	Image img;
    int width;
    int height;
    public ImgPan(Image img,int x, int y, int width, int height) {
      this.img=img;
      this.width = width;
      this.height=height; 
    }    
    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      g.drawImage(img, 0,0, width, height, this);
    }
  }
  
  /**
   * Compares the action command with the localised preview label, so commands from any other
   * button do nothing here.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    System.out.println("KNAPP!!!");
    System.out.println(e.getActionCommand());
    String btn = e.getActionCommand();
    if (btn.equals(lang.getStr("|.SOVER33|"))) {
      System.out.println("preview");
      // Writes the current field values into the settings before overlays are loaded or the
      // preview is drawn.
      grabValuesToSettings();
      // When nothing is running, the overlay images are loaded only for this preview and cleared
      // again once it is done.
      if (main.outputThreads.size() == 0) {
        main.loadImgOverlay();
      }
      try {
        String[] text = new String[4];

        String[] pos_v = new String[4];
        String[] pos_h = new String[4];
        Color[] color  = new Color[4];
        String[] font  = new String[4];
        String[] type  = new String[4];
        int[] fnt_size  = new int[4];
        Color[] backColor = new Color[4];
        boolean[] isBackColor = new boolean[4];
        float[] transp = new float[4];
                
      
        // The following steps are repeated for each of the four text overlays on setPan_Over,
        // filling index 0..3 of the local arrays.
        text[0] = main.gui.set.setPan_Over.jTextField_T1.getText();
        
        // Vertical combo index maps to a letter: 0 to "u", 1 to "c" and 2 to "d". Any other index
        // leaves the entry null.
        int p = main.gui.set.setPan_Over.jComboBoxV1.getSelectedIndex();
  	  	switch (p) {
  		  case 0: {pos_v[0] = "u"; break;}
  		  case 1: {pos_v[0] = "c"; break;}
  		  case 2: {pos_v[0] = "d"; break;}
  	  	}
  	  	
  	  	// Horizontal combo index maps 0 to "l", 1 to "c" and 2 to "r". Only the first character is
  	  	// later passed to setText.
  	  	p = main.gui.set.setPan_Over.jComboBoxH1.getSelectedIndex();
  	  	switch (p) {
  		  case 0: {pos_h[0] = "l"; break;}
  		  case 1: {pos_h[0] = "c"; break;}
  		  case 2: {pos_h[0] = "r"; break;}
  	  	}
  	  
  	  	color[0] = main.gui.set.setPan_Over.jboc[0].getBackground();
  	  	
  	  	// The family name is lowercased before it is given to the Font constructor in the drawing
  	  	// loop.
  	  	font[0] = main.gui.set.setPan_Over.jComboBoxF1.getSelectedItem().toString().toLowerCase();
    	// set.getType turns the style index into a name, which the drawing loop matches
    	// case-insensitively against "italic" and "bold".
    	type[0] = set.getType(main.gui.set.setPan_Over.jComboBox_Type1.getSelectedIndex());
  	  	fnt_size[0] = new Integer(main.gui.set.setPan_Over.jComboBoxS1.getSelectedItem().toString());
  		
  	  	// The background colour is read only when the checkbox is ticked. Otherwise backColor
  	  	// stays null and isBackColor is false.
  	  	if (main.gui.set.setPan_Over.jCheckBox[0].isSelected()) {
  	      backColor[0] = main.gui.set.setPan_Over.jbuc[0].getBackground();
  	    }
  	  	isBackColor[0] = main.gui.set.setPan_Over.jCheckBox[0].isSelected();
  		
        // the field holds transparency in percent; convert it to opacity 0..1
        try {
          int t = new Integer(main.gui.set.setPan_Over.jText_transp[0].getText());
          if (t > 100) {
            t = 100;
          }
          if (t < 0) {
            t = 0;
          }
          // For example, 30 % transparency gives t = 70 and an opacity of 0.7, and 100 % gives
          // 0.0.
          t=100-t;
          transp[0] = (float) t/100;
        } catch (Exception ee) {
          // Empty or non-numeric transparency text falls back to an opacity of 0.5.
          transp[0] = 0.5f;
        }
  		
  	  	// Second text overlay, mapped the same way as the first.
  	  	text[1] = main.gui.set.setPan_Over.jTextField_T2.getText();
        
  	  	p = main.gui.set.setPan_Over.jComboBoxV2.getSelectedIndex();
  	  	switch (p) {
  		  case 0: {pos_v[1] = "u"; break;}
  		  case 1: {pos_v[1] = "c"; break;}
  		  case 2: {pos_v[1] = "d"; break;}
  	  	}
  	  	
  	  	p = main.gui.set.setPan_Over.jComboBoxH2.getSelectedIndex();
  	  	switch (p) {
  		  case 0: {pos_h[1] = "l"; break;}
  		  case 1: {pos_h[1] = "c"; break;}
  		  case 2: {pos_h[1] = "r"; break;}
  	  	}
  	  
  	  	color[1] = main.gui.set.setPan_Over.jboc[1].getBackground();
  	  	
  	  	font[1] = main.gui.set.setPan_Over.jComboBoxF2.getSelectedItem().toString().toLowerCase();
  	  	type[1] = set.getType(main.gui.set.setPan_Over.jComboBox_Type2.getSelectedIndex());
  	  	fnt_size[1] = new Integer(main.gui.set.setPan_Over.jComboBoxS2.getSelectedItem().toString());
  		
  	  	if (main.gui.set.setPan_Over.jCheckBox[1].isSelected()) {
  	      backColor[1] = main.gui.set.setPan_Over.jbuc[1].getBackground();
  	    }
  	  	isBackColor[1] = main.gui.set.setPan_Over.jCheckBox[1].isSelected();
  		
        try {
          int t = new Integer(main.gui.set.setPan_Over.jText_transp[1].getText());
          if (t > 100) {
            t = 100;
          }
          if (t < 0) {
            t = 0;
          }
          t = 100-t;
          transp[1] = (float) t/100;
        } catch (Exception ee) {
          transp[1] = 0.5f;
        }
  		
  	  	// Third text overlay, mapped the same way.
  	  	text[2] = main.gui.set.setPan_Over.jTextField_T3.getText();
        
  	  	p = main.gui.set.setPan_Over.jComboBoxV3.getSelectedIndex();
  	  	switch (p) {
  		  case 0: {pos_v[2] = "u"; break;}
  		  case 1: {pos_v[2] = "c"; break;}
  		  case 2: {pos_v[2] = "d"; break;}
  	  	}
  	  	
  	  	p = main.gui.set.setPan_Over.jComboBoxH3.getSelectedIndex();
  	  	switch (p) {
  		  case 0: {pos_h[2] = "l"; break;}
  		  case 1: {pos_h[2] = "c"; break;}
  		  case 2: {pos_h[2] = "r"; break;}
  	  	}
  	  
  	  	color[2] = main.gui.set.setPan_Over.jboc[2].getBackground();
  	  	
  	  	font[2] = main.gui.set.setPan_Over.jComboBoxF3.getSelectedItem().toString().toLowerCase();
  	  	type[2] = set.getType(main.gui.set.setPan_Over.jComboBox_Type3.getSelectedIndex());
  	  	fnt_size[2] = new Integer(main.gui.set.setPan_Over.jComboBoxS3.getSelectedItem().toString());
  		
  	  	if (main.gui.set.setPan_Over.jCheckBox[2].isSelected()) {
  	      backColor[2] = main.gui.set.setPan_Over.jbuc[2].getBackground();
  	    }
  	  	isBackColor[2] = main.gui.set.setPan_Over.jCheckBox[2].isSelected();
  		
        try {
          int t = new Integer(main.gui.set.setPan_Over.jText_transp[2].getText());
          if (t > 100) {
            t = 100;
          }
          if (t < 0) {
            t = 0;
          }
          t = 100-t;
          transp[2] = (float) t/100;
        } catch (Exception ee) {
          transp[2] = 0.5f;
        }
  		
  		
  	  	// Fourth text overlay, mapped the same way.
  	  	text[3] = main.gui.set.setPan_Over.jTextField_T4.getText();
        
  	  	p = main.gui.set.setPan_Over.jComboBoxV4.getSelectedIndex();
  	  	switch (p) {
  		  case 0: {pos_v[3] = "u"; break;}
  		  case 1: {pos_v[3] = "c"; break;}
  		  case 2: {pos_v[3] = "d"; break;}
  	  	}
  	  	
  	  	p = main.gui.set.setPan_Over.jComboBoxH4.getSelectedIndex();
  	  	switch (p) {
  		  case 0: {pos_h[3] = "l"; break;}
  		  case 1: {pos_h[3] = "c"; break;}
  		  case 2: {pos_h[3] = "r"; break;}
  	  	}
  	  
  	  	color[3] = main.gui.set.setPan_Over.jboc[3].getBackground();
  	  	
  	  	font[3] = main.gui.set.setPan_Over.jComboBoxF4.getSelectedItem().toString().toLowerCase();
  	  	type[3] = set.getType(main.gui.set.setPan_Over.jComboBox_Type4.getSelectedIndex());
  	  	fnt_size[3] = new Integer(main.gui.set.setPan_Over.jComboBoxS4.getSelectedItem().toString());
  		
  	  	if (main.gui.set.setPan_Over.jCheckBox[3].isSelected()) {
  	      backColor[3] = main.gui.set.setPan_Over.jbuc[3].getBackground();
  	    }
  	  	isBackColor[3] = main.gui.set.setPan_Over.jCheckBox[3].isSelected();
  				
        try {
          int t = new Integer(main.gui.set.setPan_Over.jText_transp[3].getText());
          if (t > 100) {
            t = 100;
          }
          if (t < 0) {
            t = 0;
          }
          t = 100-t;
          transp[3] = (float) t/100;
        } catch (Exception ee) {
          transp[3] = 0.5f;
        }
    
        // Copies the current camera frame into a new image of the camera's size and main.biType,
        // so the overlays are drawn on the copy and not on the camera's buffer.
        BufferedImage img = new BufferedImage(main.camMan.getDim().width,main.camMan.getDim().height,main.biType);
        img.getGraphics().drawImage(main.camMan.getBufferedImage_(),0,0,null);
        ImageModifier imgMod = new ImageModifier(img, main);
  	    // Any style other than italic or bold, including null, becomes Font.PLAIN. The font is set
  	    // just before each text so every overlay keeps its own font.
  	    for (int i=0;i<4;i++) {
  	      int type_ = 0;
  	      if ("italic".equalsIgnoreCase(type[i])) {
  	    	type_ = Font.ITALIC;
  	      } else if ("bold".equalsIgnoreCase(type[i])) {
  	        type_ = Font.BOLD;
  	      } else {
  	    	type_ = Font.PLAIN;
  	      }
  	      imgMod.setFont(new Font(font[i],type_,fnt_size[i]));
  	      imgMod.setText(text[i], pos_h[i].charAt(0), pos_v[i].charAt(0), color[i], backColor[i], isBackColor[i],transp[i]);
  	    }
  	    // Image overlays are added after all four texts have been set on the modifier.
  	    imgMod.addImgOver();
  	    img = imgMod.getBufImage();
        imgMod.makeNull();
  	    imgMod=null;
      // flush only releases cached resources, and img can still be drawn afterwards.
      img.flush();
  	    // The dialog is built over the settings window and centred on it, with the finished image
  	    // passed in.
  	    OverlayPreviewDialog dlg = new OverlayPreviewDialog(main.gui.set,"",true, main, img);
        dlg.setTitle(lang.getStr("|.SOVER33|"));
        dlg.pack();
        MainGui.centerWindowOverWindow(dlg, main.gui.set);
        dlg.setVisible(true);
        dlg.invalidate();
        dlg.validate();
        dlg.repaint();
        
        dlg.imgPan.setImage(img);
  	  
  	  
      } catch (Exception ee) {
        ee.printStackTrace();
      }
      // Matches the load at the start of the preview, so overlays loaded only for the preview do
      // not stay in main.
      if (main.outputThreads.size() == 0) {
        main.clearImgOverlay();
      }
    }
  }
}

/** Forwards jButton_change's action events to SetPan_ImgOver.jButton_change_actionPerformed. */
class SetPan_ImgOver_jButton_change_actionAdapter implements java.awt.event.ActionListener {
  SetPan_ImgOver adaptee;
  SetPan_ImgOver_jButton_change_actionAdapter(SetPan_ImgOver adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(java.awt.event.ActionEvent e) {
    // Passes the event on unchanged. The handler tells the four slots apart by e.getSource().
    adaptee.jButton_change_actionPerformed(e);
  }
}

/** Forwards jButton_rem's action events to SetPan_ImgOver.jButton_rem_actionPerformed. */
class SetPan_ImgOver_jButton_rem_actionAdapter implements java.awt.event.ActionListener {
  SetPan_ImgOver adaptee;
  SetPan_ImgOver_jButton_rem_actionAdapter(SetPan_ImgOver adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(java.awt.event.ActionEvent e) {
    // Passes the event on unchanged. The handler tells the four slots apart by e.getSource().
    adaptee.jButton_rem_actionPerformed(e);
  }
}
