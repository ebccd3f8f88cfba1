/*
 * Builds a settings page where a check box switches the stream-password option and a table lists
 * the stored entries, with clear, delete and add buttons below it. The table shows a
 * PassTableModel over main, while the buttons change main.passHldr directly and then revalidate
 * the table. fixEnable ties every list control to the check box, both at the end of jbInit and on
 * each toggle through its adapter. The check box state is read from main.setHldr but is not
 * written back here.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import dordalix.Main;
import dordalix.PassTableModel;

public class SetPan_Pass extends JPanel
{

  private static final long serialVersionUID = -358190761542748096L;
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel4 = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JCheckBox jCheckBox1 = new JCheckBox();
  JPanel jPanel5 = new JPanel();
  JTable jTable1;
  JButton jButton_add = new JButton();
  JButton jButton_del = new JButton();
  JButton jButton_clear = new JButton();
  JLabel jLabel3 = new JLabel();
  JScrollPane jScroll = new JScrollPane();
  PassTableModel ptm;
  Font fnt = new Font( "Verdana", Font.PLAIN, 11 );
  Main main;

  public SetPan_Pass( Main main )
  {
    this.main = main;
    try
    {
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
    if( "zh".equals( locallang ) || "ja".equals( locallang ) )
    {
      fnt = new Font( "SansSerif", Font.PLAIN, 12 );
    }

    // The model is created first because the JTable takes it in its constructor.
    ptm = new PassTableModel( main );
    jTable1 = new JTable( ptm );
    jLabel4.setText( " " );
    this.setLayout( borderLayout1 );
    jLabel1.setForeground( Color.white );
    jLabel1.setText( " " + main.lang.getStr( "|.SPASS0|" ) );
    jPanel3.setLayout( borderLayout3 );
    jPanel1.setBackground( Color.black );
    jPanel1.setLayout( borderLayout2 );
    jPanel2.setLayout( borderLayout4 );
    this.setBorder( BorderFactory.createLineBorder( Color.black ) );
    jLabel2.setText( "       " );
    jPanel4.setLayout( borderLayout6 );
    jCheckBox1.setText( main.lang.getStr( "|.SPASS1|" ) );
    // Starts from the stored setting; fixEnable at the end of jbInit applies that state to the
    // other controls.
    jCheckBox1.setSelected( main.setHldr.getUseStreamPassword() );
    jCheckBox1
            .addActionListener( new SetPan_Pass_jCheckBox1_actionAdapter( this ) );
    jButton_add.setText( main.lang.getStr( "|.SBTN2|" ) );
    jButton_add
            .addActionListener( new SetPan_Pass_jButton_add_actionAdapter( this ) );
    jButton_add.setFont( fnt );
    jButton_del.setText( main.lang.getStr( "|.SBTN3|" ) );
    jButton_del
            .addActionListener( new SetPan_Pass_jButton_del_actionAdapter(
                                this ) );
    jButton_del.setFont( fnt );
    jButton_clear.setText( main.lang.getStr( "|.SBTN4|" ) );
    jButton_clear
            .addActionListener( new SetPan_Pass_jButton_clear_actionAdapter(
                                this ) );
    jButton_clear.setFont( fnt );
    jLabel3.setText( "       " );
    this.add( jPanel1, BorderLayout.NORTH );
    jPanel1.add( jLabel1, BorderLayout.NORTH );
    jPanel1.add( jPanel2, BorderLayout.CENTER );
    jPanel2.add( jPanel3, BorderLayout.CENTER );
    jPanel3.add( jLabel2, BorderLayout.WEST );
    jPanel3.add( jPanel4, BorderLayout.CENTER );
    JPanel jPan = new JPanel();
    jPan.setLayout( new BorderLayout() );
    jPan.add( jCheckBox1, BorderLayout.NORTH );
    jPan.add( new JLabel( " " ), BorderLayout.CENTER );
    jPanel4.add( jPan, BorderLayout.NORTH );
    jPanel4.add( jPanel5, BorderLayout.SOUTH );
    jPanel5.add( jButton_clear, null );
    jPanel5.add( jButton_del, null );
    jPanel5.add( jButton_add, null );
    // The table sits in jScroll's viewport, which is set below to always show a vertical scroll
    // bar.
    jScroll.getViewport().add( jTable1 );
    jPanel4.add( jScroll, BorderLayout.CENTER );
    jPanel4.add( jLabel3, BorderLayout.EAST );
    jPanel2.add( jLabel4, BorderLayout.NORTH );
    jScroll
            .setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
    // An opaque viewport fills the area below the last row, so its colour must follow the table's;
    // fixEnable switches both together.
    jScroll.getViewport().setOpaque( true );
    jScroll.getViewport().setBackground( Color.WHITE );
    // Single selection means delete works on exactly the one row that getSelectedRow returns.
    jTable1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    jTable1.setPreferredScrollableViewportSize( new Dimension( 330, 180 ) );
    // Must run after jTable1 and jScroll are set up, since it changes both.
    fixEnable();
  }

  /**
   * Enables or disables the three buttons and the table from the check box, and paints the table
   * and viewport white when enabled and light gray when not.
   */
  void fixEnable()
  {
    boolean b = jCheckBox1.isSelected();
    jButton_add.setEnabled( b );
    jButton_clear.setEnabled( b );
    jButton_del.setEnabled( b );
    jTable1.setEnabled( b );
    if( b )
    {
      jTable1.setBackground( Color.WHITE );
      jScroll.getViewport().setBackground( Color.WHITE );
    } else
    {
      jTable1.setBackground( Color.LIGHT_GRAY );
      jScroll.getViewport().setBackground( Color.LIGHT_GRAY );
    }

  }

  /**
   * Runs on each click of the check box and only re-syncs the dependent controls.
   */
  void jCheckBox1_actionPerformed( ActionEvent e )
  {
    System.out.println( "Checkbox!!!" );
    fixEnable();
  }

  void jButton_clear_actionPerformed( ActionEvent e )
  {
    System.out.println( "Clear!" );
    int ans = JOptionPane.showConfirmDialog( this,
            main.lang.getStr( "|.SPASS3|" ) + "\n"
            + main.lang.getStr( "|.SPASS4|" ),
            main.lang.getStr( "|.SPASS2|" ), JOptionPane.YES_NO_OPTION );
    System.out.println( "ans: " + ans );
    // Answering no or closing the dialog leaves the list alone.
    if( ans == JOptionPane.YES_OPTION )
    {
      // yes
      main.passHldr.clearAll();
      jTable1.revalidate();
    }

  }

  void jButton_del_actionPerformed( ActionEvent e )
  {
    System.out.println( "Delete!" );
    int index = jTable1.getSelectedRow();
    int num = jTable1.getRowCount();
    System.out.println( "got num: " + num );
    System.out.println( "got index: " + index );
    // No selection gives -1, and the other tests reject any index outside 0 to rowCount-1.
    // Example: with 3 rows, index 2 passes, while index 3 fails because 3 + 1 > 3. In that case a
    // message names the delete button's caption in place of "@x".
    if( ( index == -1 ) || ( index + 1 < 0 ) || ( index + 1 > num ) )
    {
      JOptionPane.showMessageDialog( this,
                                     main.lang.getStr( "|.SPASS6|" )
                                     + "\n"
                                     + main.lang.getStr( "|.SPASS7|" )
                                     .replaceAll( "@x",
                                                  main.lang.getStr( "|.SBTN3|" ) ),
                                     main.lang.getStr( "|.SPASS8|" ),
                                     JOptionPane.INFORMATION_MESSAGE );
    } else
    {
      // get the user...
      String user = main.passHldr.getUser( index );

      int ans = JOptionPane.showConfirmDialog(
              this,
              main.lang.getStr( "|.SPASS5|" )
              .replaceAll( "@x", Matcher.quoteReplacement( "   " + user + "   " ) ) + "\n"
              + main.lang.getStr( "|.SPASS4|" ),
              main.lang.getStr( "|.SPASS2|" ), JOptionPane.YES_NO_OPTION );
      System.out.println( "ans: " + ans );
      if( ans == JOptionPane.YES_OPTION )
      {
        // yes
        main.passHldr.delPass( index );
        jTable1.revalidate();
      }
    }
  }

  void jButton_add_actionPerformed( ActionEvent e )
  {
    System.out.println( "knapp1" );
    // The dialog gets main.gui.set as its parent window and is centred over that window after it
    // is sized.
    PassAddDialog pad = new PassAddDialog( main.gui.set, "hello", true, main );

    pad.setSize( 300, 253 );
    MainGui.centerWindowOverWindow( pad, main.gui.set );
    pad.setVisible( true );
    // The table is revalidated once setVisible returns, whatever happened in the dialog.
    jTable1.revalidate();
  }
}

/** Forwards jCheckBox1's action events to SetPan_Pass.jCheckBox1_actionPerformed. */
class SetPan_Pass_jCheckBox1_actionAdapter implements java.awt.event.ActionListener
{
  SetPan_Pass adaptee;
  SetPan_Pass_jCheckBox1_actionAdapter(SetPan_Pass adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    adaptee.jCheckBox1_actionPerformed(e);
  }
}

/** Forwards jButton_add's action events to SetPan_Pass.jButton_add_actionPerformed. */
class SetPan_Pass_jButton_add_actionAdapter implements java.awt.event.ActionListener
{
  SetPan_Pass adaptee;
  SetPan_Pass_jButton_add_actionAdapter(SetPan_Pass adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    adaptee.jButton_add_actionPerformed(e);
  }
}

/** Forwards jButton_del's action events to SetPan_Pass.jButton_del_actionPerformed. */
class SetPan_Pass_jButton_del_actionAdapter implements java.awt.event.ActionListener
{
  SetPan_Pass adaptee;
  SetPan_Pass_jButton_del_actionAdapter(SetPan_Pass adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    adaptee.jButton_del_actionPerformed(e);
  }
}

/** Forwards jButton_clear's action events to SetPan_Pass.jButton_clear_actionPerformed. */
class SetPan_Pass_jButton_clear_actionAdapter implements java.awt.event.ActionListener
{
  SetPan_Pass adaptee;
  SetPan_Pass_jButton_clear_actionAdapter(SetPan_Pass adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    adaptee.jButton_clear_actionPerformed(e);
  }
}
