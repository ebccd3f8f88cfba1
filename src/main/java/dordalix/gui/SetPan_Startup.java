/*
 * Builds the startup-options panel: a black header caption, a word-wrapped description, and a
 * single-column list of checkboxes split into two groups by a dashed label. Every caption comes
 * from the LangXMLParser passed in, and every checkbox is preselected from one SettingsHolder
 * getter. The class attaches no listeners and never writes to setHldr, so the package-private
 * checkbox fields hold the user's current choices.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import dordalix.LangXMLParser;
import dordalix.SettingsHolder;

public class SetPan_Startup extends JPanel
{
   private static final long serialVersionUID = 881749469718144763L;

   SettingsHolder setHldr;
   LangXMLParser lang;
   
   BorderLayout borderLayout1 = new BorderLayout();
   BorderLayout borderLayout12 = new BorderLayout();
   JPanel jPanel1 = new JPanel();
   JLabel jLabel5 = new JLabel();
   JPanel jPanel4 = new JPanel();
   JLabel jLabel1 = new JLabel();
   JLabel jLabel3 = new JLabel();
   JPanel jPanel3 = new JPanel();
   JLabel jLabel2 = new JLabel();
   BorderLayout borderLayout4 = new BorderLayout();
   JPanel jPanel2 = new JPanel();
   BorderLayout borderLayout2 = new BorderLayout();
   BorderLayout borderLayout3 = new BorderLayout();
   BorderLayout borderLayout5 = new BorderLayout();
   JPanel jPanel6 = new JPanel();
   JCheckBox jCheckBox_Http = new JCheckBox();
   JCheckBox jCheckBox_tray = new JCheckBox();
   JLabel jLabel6 = new JLabel();
   JCheckBox jCheckBox_stat = new JCheckBox();
   GridLayout gridLayout1 = new GridLayout();
   JPanel jPanel5 = new JPanel();
   JCheckBox jCheckBox_Ftp = new JCheckBox();
   JCheckBox jCheckBox_prev = new JCheckBox();
   JCheckBox jCheckBox_cons = new JCheckBox();
   JCheckBox jCheckBox_File = new JCheckBox();
   JCheckBox jCheckBox_Stream = new JCheckBox();
   JCheckBox jCheckBox_Motion = new JCheckBox();
   JCheckBox jCheckBox_Viewers = new JCheckBox();
   JCheckBox jCheckBox_Check = new JCheckBox();
   JCheckBox jCheckBox_log = new JCheckBox();
   JCheckBox jCheckBox_deviceMonitor = new JCheckBox();
   BorderLayout borderLayout6 = new BorderLayout();
   JTextArea jTextArea1 = new JTextArea();
   JLabel jLabel4 = new JLabel();
   Border border1;
   JLabel jLabel7 = new JLabel();
   
   /**
    * Default font for the checkboxes. jbInit swaps it for zh and ja locales before the setFont
    * calls, so the swap must stay ahead of them.
    */
   Font fnt = new Font("Verdana", Font.PLAIN, 11);

   public SetPan_Startup(SettingsHolder setHldr, LangXMLParser lang)
   {
      this.setHldr = setHldr;
      this.lang=lang;
      // Exceptions from jbInit are only printed, so construction still succeeds with whatever part
      // of the layout was built.
      try
      {
         jbInit();
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }

   void jbInit() throws Exception
   {
      // Only the language code is compared, so any regional variant of Chinese or Japanese
      // switches to SansSerif 12.
      String locallang=Locale.getDefault().getLanguage();
      if("zh".equals(locallang)||"ja".equals(locallang))
         fnt = new Font("SansSerif", Font.PLAIN, 12);
      
      // Used as this panel's own border further down.
      border1 = BorderFactory.createLineBorder(SystemColor.controlText,1);
      this.setLayout(borderLayout1);
      jPanel1.setBackground(Color.black);
      jPanel1.setLayout(borderLayout2);
      jLabel5.setText("     ");
      jPanel4.setLayout(borderLayout5);
      jLabel1.setForeground(Color.white);
      jLabel1.setText(" "+lang.getStr("|.SSTRT0|"));
      jLabel3.setText(" ");
      jPanel3.setLayout(borderLayout4);
      jLabel2.setText("     ");
      jPanel2.setLayout(borderLayout3);
      jCheckBox_Http.setText(lang.getStr("|.SSTRT4|"));
      jCheckBox_tray.setText(lang.getStr("|.SSTRT8|"));
      jLabel6.setVerifyInputWhenFocusTarget(true);
      jLabel6.setText(" ");
      jCheckBox_stat.setText(lang.getStr("|.SSTRT7|"));
      // With rows fixed at 15, GridLayout works out the columns from the component count: the 14
      // components added below give one column, and one empty row stays at the bottom. Every row
      // gets an equal share of the height.
      gridLayout1.setColumns(1);
      gridLayout1.setRows(15);
      jPanel5.setLayout(gridLayout1);
      jCheckBox_Ftp.setText(lang.getStr("|.SSTRT3|"));
      jCheckBox_prev.setText(lang.getStr("|.SSTRT5|"));
      jCheckBox_cons.setText(lang.getStr("|.SSTRT6|"));
      jCheckBox_File.setText(lang.getStr("|.SSTRT2|") );
      jCheckBox_Stream.setText(lang.getStr("|.SSTRT10|"));
      jCheckBox_Motion.setText(lang.getStr("|.SSTRT14|"));
      jCheckBox_Viewers.setText(lang.getStr("|.SSTRT11|"));
      jCheckBox_Check.setText(lang.getStr("|.SSTRT12|"));
      jCheckBox_log.setText(lang.getStr("|.SSTRT13|"));
      jCheckBox_deviceMonitor.setText(lang.getStr("|.SSTRT15|"));
      jPanel6.setLayout(borderLayout6);
      // Non-opaque so the panel background shows through. Word wrapping over two rows keeps the
      // SSTRT1 text inside the panel's width.
      jTextArea1.setOpaque(false);
      jTextArea1.setText(lang.getStr("|.SSTRT1|"));
      jTextArea1.setLineWrap(true);
      jTextArea1.setRows(2);
      jTextArea1.setWrapStyleWord(true);
      // This dashed label is a separator row between the File to Motion group and the rest of the
      // list.
      jLabel4.setText("------------------------------");
      this.setBorder(border1);
      jLabel7.setText("                    ");
      
      // Each box is seeded before it is added; jCheckBox_Motion reads isS_motion_o while the
      // others use get-prefixed getters.
      jCheckBox_File.setSelected(setHldr.getS_file_o());
      jCheckBox_Stream.setSelected(setHldr.getS_stream_o());
      jCheckBox_Motion.setSelected(setHldr.isS_motion_o());
      jCheckBox_Http.setSelected(setHldr.getS_http_o());
      jCheckBox_Ftp.setSelected(setHldr.getS_ftp_o());
      jCheckBox_prev.setSelected(setHldr.getS_prev());
      jCheckBox_cons.setSelected(setHldr.getS_cons());
      jCheckBox_stat.setSelected(setHldr.getS_stat());
      jCheckBox_tray.setSelected(setHldr.getS_hide());
      jCheckBox_Check.setSelected(setHldr.getS_check());
      jCheckBox_log.setSelected(setHldr.getS_log());
      jCheckBox_deviceMonitor.setSelected(setHldr.getS_device_monitor());
      jCheckBox_Viewers.setSelected(setHldr.getS_viewers());
      
      jCheckBox_File.setFont(fnt);
      jCheckBox_Stream.setFont(fnt);
      jCheckBox_Motion.setFont(fnt);
      jCheckBox_Http.setFont(fnt);
      jCheckBox_Ftp.setFont(fnt);
      jCheckBox_prev.setFont(fnt);
      jCheckBox_cons.setFont(fnt);
      jCheckBox_stat.setFont(fnt);
      jCheckBox_tray.setFont(fnt);
      jCheckBox_Check.setFont(fnt);
      jCheckBox_log.setFont(fnt);
      jCheckBox_deviceMonitor.setFont(fnt);
      jCheckBox_Viewers.setFont(fnt);
      
      // The header goes north. jPanel2 frames the content between five-space labels to the west
      // and east, jPanel3 adds a blank line above it, jPanel4 stacks the text area over jPanel6,
      // and jPanel6 indents the checkbox grid with a twenty-space label.
      add(jPanel1, BorderLayout.NORTH);
      jPanel1.add(jLabel1, BorderLayout.CENTER);
      add(jPanel2, BorderLayout.CENTER);
      jPanel2.add(jLabel2, BorderLayout.WEST);
      jPanel2.add(jPanel3, BorderLayout.CENTER);
      jPanel3.add(jLabel3, BorderLayout.NORTH);
      jPanel3.add(jPanel4, BorderLayout.CENTER);
      jPanel4.add(jPanel6, BorderLayout.CENTER);
      jPanel6.add(jPanel5, BorderLayout.CENTER);
      // A blank label fills the grid's first row, giving a gap under the text area.
      jPanel5.add(jLabel6, null);
      jPanel5.add(jCheckBox_File, null);
      jPanel5.add(jCheckBox_Ftp, null);
      jPanel5.add(jCheckBox_Http, null);
      jPanel5.add(jCheckBox_Stream, null);
      jPanel5.add(jCheckBox_Motion, null);
      jPanel5.add(jLabel4, null);
      jPanel5.add(jCheckBox_prev, null);
      jPanel5.add(jCheckBox_cons, null);
      jPanel5.add(jCheckBox_Viewers, null);
      jPanel5.add(jCheckBox_tray, null);
      jPanel5.add(jCheckBox_Check, null);
      jPanel5.add(jCheckBox_log, null);
      jPanel5.add(jCheckBox_deviceMonitor, null);
      jPanel6.add(jLabel7, BorderLayout.WEST);
      jPanel4.add(jTextArea1,  BorderLayout.NORTH);
      jPanel2.add(jLabel5,  BorderLayout.EAST);
   }
}
