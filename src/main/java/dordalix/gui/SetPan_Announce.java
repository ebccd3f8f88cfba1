/*
 * Builds the announce settings panel: a black heading bar, a wrapped description, two template
 * text fields, a preview button, an info button and four check boxes. The constructor calls jbInit
 * once, which lays out the nested panels, loads the check box states and both templates from
 * main.setHldr, and only then registers this panel as the check boxes' listener. actionPerformed
 * keeps at most one check box selected. The two adapter classes at the end route button clicks to
 * the preview and info methods, and every label text comes from main.lang.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import dordalix.Main;

/*************************************************************************************
 *	
 *	A GUI class to get/set all the settings for the DordaLix Server Announce function. 
 *	(SERVER ANNOUNCE PANEL)
 *
 *************************************************************************************/
public class SetPan_Announce extends JPanel implements ActionListener {

  private static final long serialVersionUID = -201720158664637964L;
  BorderLayout borderLayout1 = new BorderLayout( );
  BorderLayout borderLayout8 = new BorderLayout( );
  BorderLayout borderLayout7 = new BorderLayout( );
  BorderLayout borderLayout12 = new BorderLayout( );
  JPanel jPanel7 = new JPanel( );
  JPanel jPanel1 = new JPanel( );
  JPanel jPanel6 = new JPanel( );
  JLabel jLabel5 = new JLabel( );
  JPanel jPanel4 = new JPanel( );
  JLabel jLabel1 = new JLabel( );
  JLabel jLabel3 = new JLabel( );
  BorderLayout borderLayout17 = new BorderLayout( );
  JPanel jPanel3 = new JPanel( );
  JLabel jLabel2 = new JLabel( );
  BorderLayout borderLayout10 = new BorderLayout( );
  BorderLayout borderLayout4 = new BorderLayout( );
  JPanel jPanel2 = new JPanel( );
  JPanel jPanel5 = new JPanel( );
  BorderLayout borderLayout2 = new BorderLayout( );
  BorderLayout borderLayout3 = new BorderLayout( );
  JPanel jPanel17 = new JPanel( );
  BorderLayout borderLayout5 = new BorderLayout( );
  BorderLayout borderLayout6 = new BorderLayout( );
  JPanel jPanel9 = new JPanel( );
  JPanel jPanel12 = new JPanel( );
  JPanel jPanel11 = new JPanel( );
  BorderLayout borderLayout11 = new BorderLayout( );
  JPanel jPanel18 = new JPanel( );
  /**
   * Non-editable, transparent, word-wrapped text area used as a multi-line description at the top
   * of jPanel6, above the first template field.
   */
  JTextArea jTextArea1 = new JTextArea( );
  JLabel jLabel6 = new JLabel( );
  JLabel jLabel7 = new JLabel( );
  /**
   * Template placed under the SANN2 label, loaded from getA_on, and shown first in the preview
   * after parseAnnVars has processed it.
   */
  JTextField jTextField1 = new JTextField( );
  JLabel jLabel4 = new JLabel( );
  /**
   * Template placed under the SANN3 label, loaded from getA_off, and shown second in the preview.
   */
  JTextField jTextField2 = new JTextField( );
  GridBagLayout gridBagLayout1 = new GridBagLayout( );
  /**
   * Four options loaded from getA_file, getA_ftp, getA_http and getA_stream, in that order;
   * actionPerformed treats them as a group in which selecting one clears the other three.
   */
  JCheckBox jCheckBox1 = new JCheckBox( );
  JCheckBox jCheckBox2 = new JCheckBox( );
  JCheckBox jCheckBox3 = new JCheckBox( );
  JCheckBox jCheckBox4 = new JCheckBox( );
  JPanel jPanel8 = new JPanel( );
  BorderLayout borderLayout9 = new BorderLayout( );
  JLabel jLabel8 = new JLabel( );
  JLabel jLabel10 = new JLabel( );
  JPanel jPanel10 = new JPanel( );
  JButton jButtonInfo = new JButton( );
  JButton jButtonPrev = new JButton( );
  JLabel jLabel9 = new JLabel( );
  /**
   * Font for the check boxes and buttons only; jbInit may replace it for a Chinese or Japanese
   * locale before it is applied.
   */
  Font fnt = new Font( "Verdana", Font.PLAIN, 11 );

  // MAIN CLASS
  Main main;

  /**
   * Any exception from jbInit is only printed, so the panel can end up partly built and without
   * the settings from main.setHldr.
   */
  public SetPan_Announce( Main m ) {
    main = m;
    try {
      this.jbInit( );
    }
    catch( Exception ex ) {
      ex.printStackTrace( );
    }
  }
  void jbInit( ) throws Exception {
    // For Chinese or Japanese default locales, the logical SansSerif font at size 12 replaces
    // Verdana 11; this must happen before the setFont calls at the end of the method read fnt.
    String locallang = Locale.getDefault( ).getLanguage( );
    if( "zh".equals( locallang ) || "ja".equals( locallang ) ) {
      fnt = new Font( "SansSerif", Font.PLAIN, 12 );
    }
    this.setLayout( borderLayout1 );
    jPanel7.setLayout( borderLayout8 );
    jPanel1.setBackground( Color.black );
    jPanel1.setLayout( borderLayout2 );
    jPanel6.setLayout( borderLayout17 );
    // Five-space labels in the WEST and EAST of jPanel2 act as side margins, and the single-space
    // labels elsewhere act as gaps.
    jLabel5.setText( "     " );
    jPanel4.setLayout( borderLayout5 );
    jLabel1.setForeground( Color.white );
    jLabel1.setText( " " + main.lang.getStr( "|.SANN0|" ) );
    jLabel3.setText( " " );
    jPanel3.setLayout( borderLayout4 );
    jLabel2.setText( "     " );
    jPanel2.setLayout( borderLayout3 );
    jPanel5.setLayout( borderLayout7 );
    jPanel17.setLayout( borderLayout6 );
    jPanel9.setLayout( borderLayout10 );
    jPanel11.setLayout( borderLayout11 );
    this.setBorder( BorderFactory.createLineBorder( SystemColor.controlText, 1 ) );
    // With no background and no editing, the text area reads like a label, while wrapping on word
    // boundaries fits the long description to the panel width.
    jTextArea1.setOpaque( false );
    jTextArea1.setEditable( false );
    jTextArea1.setText( main.lang.getStr( "|.SANN1|" ) );
    jTextArea1.setLineWrap( true );
    jTextArea1.setWrapStyleWord( true );
    jLabel6.setText( main.lang.getStr( "|.SANN2|" ) );
    jLabel7.setText( " " );
    jLabel4.setText( main.lang.getStr( "|.SANN3|" ) );
    jPanel12.setLayout( gridBagLayout1 );
    jCheckBox1.setText( main.lang.getStr( "|.MAINW2|" ) );
    jCheckBox2.setText( main.lang.getStr( "|.MAINW3|" ) );
    jCheckBox3.setText( main.lang.getStr( "|.MAINW4|" ) );
    jCheckBox4.setText( main.lang.getStr( "|.MAINW5|" ) );
    jPanel8.setLayout( borderLayout9 );
    jLabel8.setText( main.lang.getStr( "|.SANN4|" ) );
    jLabel10.setText( " " );
    jButtonInfo.setText( main.lang.getStr( "|.SANN6|" ) );
    jButtonInfo.addActionListener( new SetPan_Announce_jButtonInfo_actionAdapter( this ) );
    jButtonPrev.setText( main.lang.getStr( "|.SANN5|" ) );
    jButtonPrev.addActionListener( new SetPan_Announce_jButtonPrev_actionAdapter( this ) );
    jLabel9.setToolTipText( "" );
    jLabel9.setText( " " );
    jTextField1.setText( "" );
    jTextField2.setText( "" );
    // Heading bar at NORTH; jPanel4 inside the CENTER holds the description and first template at
    // its top, and jPanel7 below stacks the second template, the buttons, and a heading over the
    // check box grid.
    this.add( jPanel1, BorderLayout.NORTH );
    jPanel1.add( jLabel1, BorderLayout.CENTER );
    this.add( jPanel2, BorderLayout.CENTER );
    jPanel2.add( jLabel2, BorderLayout.WEST );
    jPanel2.add( jPanel3, BorderLayout.CENTER );
    jPanel3.add( jLabel3, BorderLayout.NORTH );
    jPanel3.add( jPanel4, BorderLayout.CENTER );
    jPanel4.add( jPanel5, BorderLayout.NORTH );
    jPanel5.add( jPanel6, BorderLayout.CENTER );
    jPanel6.add( jPanel17, BorderLayout.CENTER );
    jPanel17.add( jPanel18, BorderLayout.EAST );
    jPanel17.add( jLabel6, BorderLayout.CENTER );
    jPanel17.add( jLabel7, BorderLayout.NORTH );
    jPanel17.add( jTextField1, BorderLayout.SOUTH );
    jPanel6.add( jTextArea1, BorderLayout.NORTH );
    jPanel4.add( jPanel7, BorderLayout.CENTER );
    jPanel7.add( jPanel9, BorderLayout.NORTH );
    jPanel9.add( jLabel4, BorderLayout.NORTH );
    jPanel9.add( jTextField2, BorderLayout.SOUTH );
    jPanel7.add( jPanel11, BorderLayout.SOUTH );
    jPanel11.add( jPanel12, BorderLayout.WEST );
    // Each check box takes column 0 of its own row, 0 to 3, anchored WEST with no fill, so they
    // line up on the left.
    jPanel12.add( jCheckBox1, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
    	, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    jPanel12.add( jCheckBox2, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0
    	, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    jPanel12.add( jCheckBox3, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0
    	, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    jPanel12.add( jCheckBox4, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0
    	, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    jPanel11.add( jPanel8, BorderLayout.NORTH );
    jPanel8.add( jLabel8, BorderLayout.SOUTH );
    jPanel8.add( jLabel10, BorderLayout.CENTER );
    jPanel11.add( jLabel9, BorderLayout.SOUTH );
    jPanel7.add( jPanel10, BorderLayout.CENTER );
    jPanel10.add( jButtonPrev, null );
    jPanel10.add( jButtonInfo, null );
    jPanel2.add( jLabel5, BorderLayout.EAST );

    // setSelected fires no action event, so loading the stored states here never runs the
    // exclusivity logic in actionPerformed.
    jCheckBox1.setSelected( main.setHldr.getA_file( ) );
    jCheckBox2.setSelected( main.setHldr.getA_ftp( ) );
    jCheckBox3.setSelected( main.setHldr.getA_http( ) );
    jCheckBox4.setSelected( main.setHldr.getA_stream( ) );
    
    jTextField1.setText( main.setHldr.getA_on( ) );
    jTextField2.setText( main.setHldr.getA_off( ) );
    
    jCheckBox1.addActionListener( this );    
    jCheckBox2.addActionListener( this );
    jCheckBox3.addActionListener( this );
    jCheckBox4.addActionListener( this );

    // Fonts...
    jCheckBox1.setFont( fnt );
    jCheckBox2.setFont( fnt );
    jCheckBox3.setFont( fnt );
    jCheckBox4.setFont( fnt );
    jButtonInfo.setFont( fnt );
    jButtonPrev.setFont( fnt );
  }
  @Override
  public void actionPerformed( ActionEvent e ) {
    // With no explicit action command, a check box reports its text, so the id is the localized
    // label set in jbInit, and each branch matches it by reading the same lang key again.
    String id = e.getActionCommand( );
    System.out.println( "id: " + id );
    // Only selecting a box clears the others; unchecking one leaves all four clear, so zero or one
    // can be selected. Example: with the second box on, clicking the first selects it and clears
    // the second, third and fourth.
    if( id.equals( main.lang.getStr( "|.MAINW2|" ) ) ) {
      if( jCheckBox1.isSelected( ) ) {
        jCheckBox2.setSelected( false );
        jCheckBox3.setSelected( false );
        jCheckBox4.setSelected( false );
      }
    }
    else if( id.equals( main.lang.getStr( "|.MAINW3|" ) ) ) {
      if( jCheckBox2.isSelected( ) ) {
        jCheckBox1.setSelected( false );
        jCheckBox3.setSelected( false );
        jCheckBox4.setSelected( false );
      }
    }
    else if( id.equals( main.lang.getStr( "|.MAINW4|" ) ) ) {
      if( jCheckBox3.isSelected( ) ) {
        jCheckBox2.setSelected( false );
        jCheckBox1.setSelected( false );
        jCheckBox4.setSelected( false );
      }
    }
    else if( id.equals( main.lang.getStr( "|.MAINW5|" ) ) ) {
      if( jCheckBox4.isSelected( ) ) {
        jCheckBox2.setSelected( false );
        jCheckBox3.setSelected( false );
        jCheckBox1.setSelected( false );
      }
    }
  }
  /**
   * Builds one message from the SANN7 heading, then SANN8 over the first template and SANN9 over
   * the second, each template run through main.gui.parseAnnVars, and shows it in a dialog over
   * this panel using the current field text.
   */
  void jButtonPrev_actionPerformed( ActionEvent e ) {
    System.out.println( "Preview..." );
    JOptionPane.showMessageDialog( this, main.lang.getStr( "|.SANN7|" ) + "\n\n"
    	+ main.lang.getStr( "|.SANN8|" ) + "\n" + main.gui.parseAnnVars( jTextField1.getText( ) )
    	+ "\n\n" + main.lang.getStr( "|.SANN9|" ) + "\n"
    	+ main.gui.parseAnnVars( jTextField2.getText( ) ) + "\n" );    
  }
  /**
   * Creates an AnnounceInfoDialog with main.gui.set as its owner, centres it over that window, and
   * only then makes it visible, so it appears already positioned.
   */
  void jButtonInfo_actionPerformed( ActionEvent e ) {
    System.out.println( "Info..." );
    JDialog dlg = new AnnounceInfoDialog( main.gui.set, "", false, main );
    MainGui.centerWindowOverWindow( dlg, main.gui.set );
    dlg.setVisible( true );
  }
}
/********************************************************************************************
 *
 *  BUTTON LISTENERS
 *
 ********************************************************************************************/
class SetPan_Announce_jButtonPrev_actionAdapter implements ActionListener {
  SetPan_Announce adaptee;
  /**
   * Forwards preview button clicks to jButtonPrev_actionPerformed of the panel passed in.
   */
  SetPan_Announce_jButtonPrev_actionAdapter( SetPan_Announce adaptee ) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed( ActionEvent e ) {
    adaptee.jButtonPrev_actionPerformed( e );
  }
}
/**
 * Forwards info button clicks to jButtonInfo_actionPerformed of the panel passed in.
 */
class SetPan_Announce_jButtonInfo_actionAdapter implements java.awt.event.ActionListener {
  SetPan_Announce adaptee;
  SetPan_Announce_jButtonInfo_actionAdapter( SetPan_Announce adaptee ) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed( ActionEvent e ) {
    adaptee.jButtonInfo_actionPerformed( e );
  }
}
