/*
 * Builds a settings page with three check boxes and a preview of a chosen image, all seeded from
 * main.setHldr and labelled from main.lang. jbInit lays out the controls and calls updateImage.
 * That method loads iconFile, shrinks its size with calcDim to fit a MAXX by MAXY box, centres it
 * in an ImgPan, and lists the file's name, original size and size in kilobytes beside it. The
 * change button, through its adapter, opens an ImageFileChooser at the current file and, on
 * approval, replaces iconFile and rebuilds the preview. Check box changes and the new file stay in
 * this panel's fields; nothing here writes them back.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import dordalix.Main;
import dordalix.gui.SetPan_ImgOver.ImgPan;

public class SetPan_OffImg extends JPanel
{

  private static final long serialVersionUID = 5302667468812829497L;
  /**
   * Bounds of the preview box in pixels; updateImage both scales the image to them and centres it
   * within them.
   */
  static int MAXX = 150, MAXY = 110;
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel4 = new JLabel();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel2 = new JLabel();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel5 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout6 = new BorderLayout();
  JLabel jLabel5 = new JLabel();
  BorderLayout borderLayout5 = new BorderLayout();
  JLabel jLabel6 = new JLabel();
  JPanel jPanel6 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  JCheckBox jCheckBox_file = new JCheckBox();
  JPanel jPanel7 = new JPanel();
  BorderLayout borderLayout8 = new BorderLayout();
  JCheckBox jCheckBox_ftp = new JCheckBox();
  JCheckBox jCheckBox_onExit = new JCheckBox();
  JPanel jPanel8 = new JPanel();
  JLabel jLabel7 = new JLabel();
  BorderLayout borderLayout9 = new BorderLayout();
  JPanel jPanel9 = new JPanel();
  JLabel jLabel8 = new JLabel();
  BorderLayout borderLayout10 = new BorderLayout();
  JPanel jPanel10 = new JPanel();
  BorderLayout borderLayout11 = new BorderLayout();
  JPanel jPanel_image = new JPanel();
  JPanel jPanel11 = new JPanel();
  BorderLayout borderLayout12 = new BorderLayout();
  JPanel jPanel12 = new JPanel();
  JButton jButton_change = new JButton();
  /**
   * Null until the first updateImage call, then recreated on every call.
   */
  ImgPan imgPan;
  JPanel infoPan = new JPanel();
  JTextArea infoTextArea = new JTextArea();
  javax.swing.ImageIcon icon;
  /**
   * The image shown in the preview; it starts as the stored path and changes only when the chooser
   * is approved.
   */
  File iconFile;
  Font fnt = new Font( "Verdana", Font.PLAIN, 11 );
  Main main;

  public SetPan_OffImg( Main main )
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

    // Must be set here, before updateImage runs further down and reads it.
    iconFile = new File( main.setHldr.getOffimg_img() );
    jPanel4.setLayout( borderLayout6 );
    jLabel4.setText( " " );
    this.setLayout( borderLayout1 );
    jLabel1.setForeground( Color.white );
    jLabel1.setText( " " + main.lang.getStr( "|.SOFFIMG0|" ) );
    jLabel3.setText( "       " );
    jPanel3.setLayout( borderLayout3 );
    jLabel2.setText( "       " );
    jPanel2.setLayout( borderLayout4 );
    jPanel1.setBackground( Color.black );
    jPanel1.setLayout( borderLayout2 );
    jLabel5.setText( main.lang.getStr( "|.SOFFIMG1|" ) );
    jPanel5.setLayout( borderLayout5 );
    jLabel6.setText( " " );
    jPanel6.setLayout( borderLayout7 );
    jCheckBox_file.setText( main.lang.getStr( "|.SOFILE0|" ) );
    jCheckBox_file.setFont( fnt );
    // Each box starts from its stored value.
    jCheckBox_file.setSelected( main.setHldr.getOffimg_file() );
    jPanel7.setLayout( borderLayout8 );
    jCheckBox_ftp.setText( main.lang.getStr( "|.SOFTP0|" ) );
    jCheckBox_ftp.setFont( fnt );
    jCheckBox_ftp.setSelected( main.setHldr.getOffimg_ftp() );
    jLabel7.setText( " " );
    jPanel8.setLayout( borderLayout9 );
    jLabel8.setText( main.lang.getStr( "|.SOFFIMG2|" ) );
    jPanel9.setLayout( borderLayout10 );
    jPanel10.setLayout( borderLayout11 );
    jPanel11.setLayout( borderLayout12 );
    jButton_change.setText( main.lang.getStr( "|.SLANG2|" ) );
    jButton_change.setFont( fnt );
    jButton_change
            .addActionListener( new SetPan_OffImg_jButton_change_actionAdapter(
                                this ) );
    this.setBorder( BorderFactory.createLineBorder( Color.black ) );
    jPanel1.add( jLabel1, BorderLayout.NORTH );
    jPanel1.add( jPanel2, BorderLayout.CENTER );
    jPanel3.add( jLabel2, BorderLayout.WEST );
    jPanel3.add( jPanel4, BorderLayout.CENTER );
    jPanel4.add( jPanel5, BorderLayout.CENTER );
    jPanel5.add( jCheckBox_file, BorderLayout.NORTH );
    jPanel5.add( jPanel6, BorderLayout.CENTER );
    jPanel6.add( jCheckBox_ftp, BorderLayout.NORTH );
    jPanel6.add( jPanel7, BorderLayout.CENTER );
    // A literal dashed label separates the first two boxes from the on-exit box below it.
    jPanel7.add( new JLabel( "--------" ), BorderLayout.NORTH );
    jPanel7.add( jPanel8, BorderLayout.CENTER );
    jCheckBox_onExit.setText( main.lang.getStr( "|.SOFFIMG3|" ) );
    jCheckBox_onExit.setFont( fnt );
    jCheckBox_onExit.setSelected( main.setHldr.getOffimg_onExit() );
    jPanel8.add( jCheckBox_onExit, BorderLayout.NORTH );
    jPanel8.add( jPanel9, BorderLayout.CENTER );
    JPanel pan = new JPanel();
    pan.setLayout( new BorderLayout() );
    pan.add( new JLabel( " " ), BorderLayout.NORTH );
    pan.add( jLabel8, BorderLayout.CENTER );
    jPanel9.add( pan, BorderLayout.NORTH );
    jPanel9.add( jPanel10, BorderLayout.CENTER );
    jPanel10.add( jPanel_image, BorderLayout.NORTH );
    // jPanel_image needs its BorderLayout before updateImage adds to it with region constraints.
    jPanel_image.setLayout( new BorderLayout() );
    infoPan.setLayout( new BorderLayout() );
    infoTextArea.setEditable( false );
    infoTextArea.setOpaque( false );
    infoTextArea.setWrapStyleWord( true );
    infoTextArea.setLineWrap( true );
    // A fixed preferred size keeps the wrapped info text in a 150 by 100 column.
    infoTextArea.setPreferredSize( new Dimension( 150, 100 ) );
    // Builds the first preview here, after infoTextArea and jPanel_image are configured, so the
    // layout assembled below already contains it.
    updateImage();

    jPanel4.add( jLabel3, BorderLayout.EAST );
    jPanel4.add( jLabel5, BorderLayout.NORTH );
    jPanel2.add( jLabel4, BorderLayout.NORTH );
    jPanel2.add( jPanel3, BorderLayout.CENTER );
    this.add( jPanel1, BorderLayout.NORTH );
    jPanel10.add( jPanel11, BorderLayout.CENTER );
    jPanel11.add( jPanel12, BorderLayout.NORTH );
    jPanel12.add( jButton_change, null );
  }

  /**
   * Scales dim in place, keeping the aspect ratio, and returns the same object. Wider images are
   * scaled by width against maxx, then by height if still taller than maxy; taller or square ones
   * by height against maxy. An image inside both bounds comes back unchanged. Example with 150
   * and 110: 300x200 gives round(150/300*200)=100, so 150x100; 300x250 gives 150x125, then
   * 132x110; 100x220 gives round(110/220*100)=50, so 50x110.
   */
  public Dimension calcDim( Dimension dim, int maxx, int maxy )
  {
    if( ( dim.height > maxy ) || ( dim.width > maxx ) )
    {
      if( dim.width > dim.height )
      {
        if( dim.width > maxx )
        {
          dim.height = Math.round( (float) maxx / dim.width * dim.height );
          dim.width = maxx;
        }
        if( dim.height > maxy )
        {
          dim.width = Math.round( (float) maxy / dim.height * dim.width );
          dim.height = maxy;
        }
      } else if( dim.width < dim.height )
      {
        if( dim.height > maxy )
        {
          dim.width = Math.round( (float) maxy / dim.height * dim.width );
          dim.height = maxy;
        }
      } else if( dim.width == dim.height )
      {
        if( dim.height > maxy )
        {
          dim.width = Math.round( (float) maxy / dim.height * dim.width );
          dim.height = maxy;
        }
      }
    }
    return dim;
  }

  void updateImage()
  {
    // ImageIcon loads the file right away; if the file cannot be read, its width and height come
    // back as -1, and calcDim leaves those untouched because neither exceeds the bounds.
    icon = new ImageIcon( iconFile.getAbsolutePath() );

    Dimension dim = new Dimension();
    dim.height = icon.getIconHeight();
    dim.width = icon.getIconWidth();
    // The unscaled size is kept for the info text, since calcDim changes dim in place.
    int orgx = dim.width;
    int orgy = dim.height;

    dim = calcDim( dim, MAXX, MAXY );
    // Clears the old preview and the whole image box, so that the adds below replace what the last
    // call put there instead of stacking on it.
    if( imgPan != null )
    {
      imgPan.removeAll();
    }
    if( jPanel_image != null )
    {
      jPanel_image.removeAll();
    }

    // center the scaled image in the MAXX x MAXY area
    int x = 0, y = 0;
    // Only a dimension smaller than its bound gets an offset. Example: 50x110 gives x = 75 - 25 =
    // 50 and y = 0; 150x100 gives x = 0 and y = 55 - 50 = 5.
    if( dim.width < MAXX )
      x = MAXX / 2 - dim.width / 2;
    if( dim.height < MAXY )
      y = MAXY / 2 - dim.height / 2;

    imgPan = new ImgPan( icon.getImage(), x, y, dim.width, dim.height );
    imgPan.setPreferredSize( dim );
    // The file size is in whole kilobytes by integer division, so 2047 bytes shows as 1 Kb.
    infoTextArea.setText( iconFile.getName() + "\n" + orgx + "x" + orgy
                          + "\n" + ( iconFile.length() / 1024 ) + " Kb" );
    infoPan.add( infoTextArea, BorderLayout.CENTER );
    infoPan.add( new JLabel( "    " ), BorderLayout.WEST );
    infoPan.add( new JLabel( "  " ), BorderLayout.EAST );
    jPanel_image.add( infoPan, BorderLayout.WEST );

    jPanel_image.setBorder( BorderFactory
                            .createLineBorder( Color.LIGHT_GRAY ) );
    jPanel_image.add( new JLabel( " " ), BorderLayout.NORTH );
    jPanel_image.add( new JLabel( " " ), BorderLayout.SOUTH );
    jPanel_image.add( imgPan, BorderLayout.CENTER );
    // Needed because updateImage also runs after the panel is shown, when the swapped children
    // would not otherwise be laid out again.
    jPanel_image.revalidate();

  }

  void jButton_change_actionPerformed( ActionEvent e )
  {
    System.out.println( "Change...!" );
    // The chooser opens at the current image, and a cancelled dialog keeps iconFile and the
    // preview as they are.
    ImageFileChooser ifc = new ImageFileChooser( iconFile.getAbsolutePath() );
    int ans = ifc.showDialog( this, main.lang.getStr( "|.SOFFIMG4|" ) );
    if( ans == JFileChooser.APPROVE_OPTION )
    {
      iconFile = ifc.getSelectedFile();
      updateImage();
    }

    ifc.setSelectedFile( null );

  }
}

/** Forwards jButton_change's action events to SetPan_OffImg.jButton_change_actionPerformed. */
class SetPan_OffImg_jButton_change_actionAdapter implements java.awt.event.ActionListener
{
  SetPan_OffImg adaptee;
  SetPan_OffImg_jButton_change_actionAdapter(SetPan_OffImg adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    adaptee.jButton_change_actionPerformed(e);
  }
}
