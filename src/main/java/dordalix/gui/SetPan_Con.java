/*
 * Builds the connection settings panel: a black heading bar over a GridBagLayout grid holding the
 * public IP field with a detect button, three check boxes, a minutes field and three action
 * buttons. The constructor runs jbInit once, which creates the widgets with placeholder text, lays
 * out the grid, and finally loads the IP, both detection options, the interval and the UPnP flag
 * from main.setHldr. Four small adapter classes pass button clicks to the public handler methods.
 * Those handlers call into main, open a help page with Browse.url, or fill the IP field from
 * main.getPublicIP.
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import dordalix.Browse;
import dordalix.Main;

/*************************************************************************************
 *
 *  A GUI class to get/set all the settings for the DordaLix Connection. 
 *  (CONNECTION PANEL)
 *
 *************************************************************************************/
public class SetPan_Con extends JPanel {

  private static final long serialVersionUID = 1L;

  BorderLayout borderLayout1 = new BorderLayout( );
  BorderLayout borderLayout12 = new BorderLayout( );
  JPanel jPanel_heading = new JPanel( );
  JLabel jLabel_heading = new JLabel( );
  JPanel jPanel_contents = new JPanel( );
  BorderLayout borderLayout2 = new BorderLayout( );
  /**
   * Font for the check boxes, the minutes label and the buttons; replaced at the start of jbInit
   * for Chinese or Japanese locales before any of them use it.
   */
  Font fnt = new Font( "Verdana", Font.PLAIN, 11 );
  GridBagLayout gridBagLayout1 = new GridBagLayout( );
  JLabel jLabel_info = new JLabel( );
  /**
   * Public IP text, filled from getConPublicIP at the end of jbInit and overwritten when detection
   * with the get button succeeds.
   */
  JTextField jTextField_ip = new JTextField( );
  JButton jButton_get = new JButton( );
  JCheckBox jCheckBox_detectAtStart = new JCheckBox( );
  JCheckBox jCheckBox_detectEvery = new JCheckBox( );
  JCheckBox jCheckBox_upnp = new JCheckBox( );
  /**
   * Detection interval in minutes, shown as plain text beside the interval check box in the same
   * grid row.
   */
  JTextField jTextField_min = new JTextField( );
  JLabel jLabel_min = new JLabel( );
  JButton jButton_onlineCheck = new JButton( );
  JButton jButton_urlinfo = new JButton( );
  JButton jButton_router = new JButton( );

  // MAIN CLASS
  Main main;

  /**
   * Any exception from jbInit is only printed, so the panel can end up partly built, with
   * placeholder values instead of stored settings.
   */
  public SetPan_Con( Main m ) {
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
    // Verdana 11, before the first setFont call below reads fnt.
    String locallang = Locale.getDefault( ).getLanguage( );
    if( "zh".equals( locallang ) || "ja".equals( locallang ) ) {
      fnt = new Font( "SansSerif", Font.PLAIN, 12 );
    }
    this.setLayout( borderLayout1 );
    jPanel_heading.setBackground( Color.black );
    jPanel_heading.setLayout( borderLayout2 );
    jLabel_heading.setForeground( Color.white );
    jLabel_heading.setText( " " + main.lang.getStr( "|.SCON0|" ) );
    jPanel_contents.setLayout( gridBagLayout1 );
    this.setBorder( BorderFactory.createLineBorder( SystemColor.controlText, 1 ) );
    // This placeholder and the "60" below are replaced by the stored settings at the end of
    // jbInit, so they remain only if jbInit stops before then.
    jTextField_ip.setText( "jTextField1" );
    jTextField_ip.setColumns( 15 );

    jButton_get.setText( main.lang.getStr( "|.SCON2|" ) );
    jButton_get.addActionListener( new SetPan_Con_jButton_get_actionAdapter( this ) );

    jCheckBox_detectAtStart.setText( main.lang.getStr( "|.SCON3|" ) );
    jCheckBox_detectAtStart.setFont( fnt );

    jCheckBox_detectEvery.setText( main.lang.getStr( "|.SCON4|" ) );
    jCheckBox_detectEvery.setFont( fnt );

    jCheckBox_upnp.setText( main.lang.getStr( "|.SCON6|" ) );
    jCheckBox_upnp.setFont( fnt );

    jTextField_min.setText( "60" );
    jTextField_min.setColumns( 3 );

    jLabel_min.setText( main.lang.getStr( "|.SCON5|" ) );
    jLabel_min.setFont( fnt );

    jButton_onlineCheck.setText( main.lang.getStr( "|.MH6|" ) );
    jButton_onlineCheck.addActionListener( new SetPan_Con_jButton_onlineCheck_actionAdapter( this ) );

    jButton_urlinfo.setText( main.lang.getStr( "|.MH7|" ) );
    jButton_urlinfo.addActionListener( new SetPan_Con_jButton_urlinfo_actionAdapter( this ) );

    jButton_router.setText( main.lang.getStr( "|.MH8|" ) );
    jButton_router.addActionListener( new SetPan_Con_jButton_router_actionAdapter( this ) );

    jLabel_info.setText( main.lang.getStr( "|.SCON1|" ) );

    jPanel_heading.add( jLabel_heading, BorderLayout.CENTER );

    /************************************************************************************
     *
     *  CONTENT LAYOUT
     *
     ************************************************************************************/
    jPanel_contents.add( jLabel_info, 
    	new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
      , new Insets( 30, 0, 0, 0 ), 0, 0 ) );

    // The grid sits in the NORTH of an extra BorderLayout panel, so it keeps its preferred height
    // at the top instead of stretching over the free space below.
    this.add( jPanel_heading, BorderLayout.NORTH );
    JPanel pan = new JPanel( );
    pan.setLayout( new BorderLayout( ) );
    this.add( pan, BorderLayout.CENTER );
    pan.add( jPanel_contents, BorderLayout.NORTH );

    // Grid rows: 0 is the intro label with a 30-pixel top gap; 1 is the IP field over columns 0 to
    // 2, with the detect button in column 3; 2 is the detect-at-start box; 3 is the interval box,
    // minutes field and minutes label; 4 is the UPnP box; 5 to 7 are the centred buttons spanning
    // four columns. Components are added out of row order, and only the constraints decide where
    // they go.
    jPanel_contents.add( jCheckBox_detectEvery
    	, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
      , new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    jPanel_contents.add( jTextField_ip, 
    	new GridBagConstraints( 0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
      , new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    jPanel_contents.add( jButton_get, 
    	new GridBagConstraints( 3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
      , new Insets( 0, 5, 0, 0 ), 0, 0 ) );

    jPanel_contents.add( jButton_onlineCheck, 
    	new GridBagConstraints( 0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE
    	, new Insets( 20, 0, 0, 0 ), 0, 0 ) );

    jPanel_contents.add( jButton_urlinfo, 
    	new GridBagConstraints( 0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE
    	, new Insets( 5, 0, 0, 0 ), 0, 0 ) );

    jPanel_contents.add( jButton_router, 
    	new GridBagConstraints( 0, 7, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE
    	, new Insets( 5, 0, 0, 0 ), 0, 0 ) );
    
    // Insets of 3 pixels on each side keep the minutes field apart from the check box to its left
    // and the label to its right.
    jPanel_contents.add( jTextField_min, 
    	new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
      , new Insets( 0, 3, 0, 3 ), 0, 0 ) );

    jPanel_contents.add( jCheckBox_upnp, 
    	new GridBagConstraints( 0, 4, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
      , new Insets( 10, 0, 0, 0 ), 0, 0 ) );

    jPanel_contents.add( jCheckBox_detectAtStart, 
    	new GridBagConstraints( 0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
      , new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    
    jPanel_contents.add( jLabel_min, 
    	new GridBagConstraints( 2, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
      , new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    // Fonts...
    jButton_get.setFont( fnt );
    jButton_onlineCheck.setFont( fnt );
    jButton_router.setFont( fnt );
    jButton_urlinfo.setFont( fnt );
    
    // Stored values override the placeholders, and string concatenation turns the stored interval
    // into the text that the minutes field shows.
    jTextField_ip.setText( main.setHldr.getConPublicIP( ) );
    jCheckBox_detectAtStart.setSelected( main.setHldr.isConIPAtStart( ) );
    jCheckBox_detectEvery.setSelected( main.setHldr.isConIPinterval( ) );
    jTextField_min.setText( main.setHldr.getConIPintervalMin( ) + "" );
    jCheckBox_upnp.setSelected( main.setHldr.isConUpnp( ) );
  }
  public void  jButton_onlineCheck_actionPerformed( ActionEvent e ) {
    main.onlineCheck( );
  }
  public void  jButton_urlinfo_actionPerformed( ActionEvent e ) {
    main.urlInfo( );
  }
  /**
   * Opens a fixed router configuration help page through Browse.url; no setting from this panel is
   * involved.
   */
  public void  jButton_router_actionPerformed( ActionEvent e ) {
    Browse.url( "http://www.camera-tool.example/help/routerconfig.php" );
  }
  /**
   * Starts from the stored IP, then asks main.getPublicIP for a new one. On any exception it logs,
   * shows the POPERSTRM0 message with no parent component, and returns, leaving the field
   * unchanged. On success, the detected value replaces the field text.
   */
  public void  jButton_get_actionPerformed( ActionEvent e ) {
    String tmp = main.setHldr.getConPublicIP( );
    try {
      tmp = main.getPublicIP( );
    }
    catch( Exception ee ) {
      System.out.println( "Failed to auto detect the ip!" );
  		JOptionPane.showMessageDialog( null, main.lang.getStr( "|.POPERSTRM0|" ) );
      return;
    }
    jTextField_ip.setText( tmp );
  }
}
/********************************************************************************************
 *
 *  BUTTON LISTENERS
 *
 ********************************************************************************************/
class SetPan_Con_jButton_onlineCheck_actionAdapter implements ActionListener {
  /**
   * Each adapter keeps the panel it was built with and forwards the event to the matching public
   * handler; jbInit registers one adapter per button.
   */
  SetPan_Con adaptee;
  SetPan_Con_jButton_onlineCheck_actionAdapter( SetPan_Con adaptee ) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed( ActionEvent e ) {
    adaptee.jButton_onlineCheck_actionPerformed( e );
  }
}
class SetPan_Con_jButton_get_actionAdapter implements ActionListener {
  SetPan_Con adaptee;
  SetPan_Con_jButton_get_actionAdapter( SetPan_Con adaptee ) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed( ActionEvent e ) {
    adaptee.jButton_get_actionPerformed( e );
  }
}
class SetPan_Con_jButton_router_actionAdapter implements ActionListener {
  SetPan_Con adaptee;
  SetPan_Con_jButton_router_actionAdapter( SetPan_Con adaptee ) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed( ActionEvent e ) {
    adaptee.jButton_router_actionPerformed( e );
  }
}
class SetPan_Con_jButton_urlinfo_actionAdapter implements ActionListener {
  SetPan_Con adaptee;
  SetPan_Con_jButton_urlinfo_actionAdapter( SetPan_Con adaptee ) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed( ActionEvent e ) {
    adaptee.jButton_urlinfo_actionPerformed( e );
  }
}
