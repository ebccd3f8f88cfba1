/*
 * Builds a settings page that shows the current language and lets the user pick another XML
 * language file. jbInit lays out a black header above a label pair, a choose button and a
 * read-only help text, taking every caption from the lang parser passed in. A button click goes
 * through the adapter to jButton1_actionPerformed, which stores the chosen absolute path in
 * langFile and previews that file by showing its own "|.L1|" string in jLabel3. Nothing here
 * writes langFile back to setHldr; the panel only holds it.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import dordalix.LangXMLParser;
import dordalix.Main;
import dordalix.SettingsHolder;
import dordalix.StrTool;

public class SetPan_Lang extends JPanel
{

  private static final long serialVersionUID = -5439695670364548336L;
  SettingsHolder setHldr;
  LangXMLParser lang;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel2 = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jButton1 = new JButton();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  JLabel jLabel4 = new JLabel();
  JTextArea jTextArea1 = new JTextArea();
  /**
   * Set by jbInit to the stored language, then replaced by the absolute path of any file approved
   * in the chooser; it is public, so it can be read from outside the panel.
   */
  public String langFile = "";
  SetPan_Lang spl;
  Font fnt = new Font( "Verdana", Font.PLAIN, 11 );
  Main main;

  public SetPan_Lang( SettingsHolder setHldr, LangXMLParser lang, Main main )
  {
    this.main = main;
    this.setHldr = setHldr;
    this.lang = lang;
    spl = this;
    try
    {
      // An exception while building the layout is only printed, so the panel may come up partly
      // filled.
      jbInit();
    } catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    // get the current language
    String locallang = Locale.getDefault().getLanguage();
    // Under a Chinese or Japanese default locale, Verdana is swapped for the logical SansSerif
    // font at 12 points; only the button uses fnt here.
    if( "zh".equals( locallang ) || "ja".equals( locallang ) )
    {
      fnt = new Font( "SansSerif", Font.PLAIN, 12 );
    }

    langFile = setHldr.getLang();
    this.setLayout( borderLayout1 );
    jPanel1.setBackground( Color.black );
    jPanel1.setLayout( borderLayout2 );
    jLabel1.setForeground( Color.white );
    jLabel1.setText( " " + lang.getStr( "|.SLANG0|" ) );
    this.setBorder( BorderFactory.createLineBorder( SystemColor.controlText,
                    1 ) );
    jLabel2.setText( lang.getStr( "|.SLANG1|" ) + " " );
    jButton1.addActionListener( new SetPan_Lang_jButton1_actionAdapter( this ) );
    jButton1.setText( lang.getStr( "|.SLANG2|" ) );
    jButton1.setFont( fnt );
    jLabel3.setText( lang.getStr( "|.L1|" ) );
    jPanel6.setLayout( flowLayout1 );
    jPanel3.setLayout( borderLayout3 );
    jPanel2.setLayout( borderLayout4 );
    jLabel4.setText( " " );

    jTextArea1.setBorder( null );
    jTextArea1.setOpaque( false );
    jTextArea1.setPreferredSize( new Dimension( 200, 85 ) );
    jTextArea1.setEditable( false );
    // Each "@x" in the help text is replaced by the "|.SBTN0|" caption wrapped in double quotes.
    jTextArea1.setText( lang.getStr( "|.SLANG3|" )
                        .replaceAll( "@x", "\"" + lang.getStr( "|.SBTN0|" ) + "\"" ) );
    jTextArea1.setRows( 7 );
    jTextArea1.setLineWrap( true );
    jTextArea1.setWrapStyleWord( true );
    this.add( jPanel1, BorderLayout.NORTH );
    jPanel1.add( jLabel1, BorderLayout.NORTH );
    jPanel1.add( jPanel2, BorderLayout.CENTER );
    jPanel2.add( jPanel3, BorderLayout.CENTER );
    jPanel6.add( jLabel2, null );
    jPanel6.add( jLabel3, null );
    jPanel3.add( jPanel4, BorderLayout.CENTER );
    jPanel4.add( jButton1, null );
    jPanel3.add( jPanel5, BorderLayout.SOUTH );
    jPanel5.add( jTextArea1, null );
    jPanel2.add( jLabel4, BorderLayout.NORTH );
    jPanel3.add( jPanel6, BorderLayout.NORTH );
  }

  void jButton1_actionPerformed( ActionEvent e )
  {
    // The chooser opens in the "lang" folder relative to the working directory and lists only
    // files that XmlLangFileFilter accepts.
    JFileChooser chooser = new JFileChooser( "lang" );
    chooser.setDialogTitle( lang.getStr( "|.SLANG4|" ) );
    chooser.setFileFilter( new XmlLangFileFilter() );
    int returnVal = chooser.showOpenDialog( this );
    if( returnVal == JFileChooser.APPROVE_OPTION )
    {
      System.out.println( "You chose to open this file: "
                          + chooser.getSelectedFile().getName() );
      String file = chooser.getSelectedFile().getAbsolutePath();
      langFile = file;

      file = StrTool.addSlash( file );
      System.out.println( "Hepp: " + file );

      // A separate parser is built only to read "|.L1|" from the chosen file, so the panel's own
      // lang and every other caption keep the old language.
      LangXMLParser lp = new LangXMLParser( file, main );
      String text = lp.getStr( "|.L1|" );
      jLabel3.setText( text );
    }
  }


  /**
   * Forwards the button's action events to jButton1_actionPerformed on the panel it was given.
   */
  static class SetPan_Lang_jButton1_actionAdapter implements
          ActionListener
  {

    SetPan_Lang adaptee;

    SetPan_Lang_jButton1_actionAdapter( SetPan_Lang adaptee )
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
      adaptee.jButton1_actionPerformed( e );
    }
  }
}
