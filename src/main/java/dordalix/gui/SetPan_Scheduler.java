/*
 * Builds the scheduler settings panel, which has a black header caption, an enable checkbox, a
 * tabbed pane of five GridSelectPanel grids and a two-entry colour legend. At construction each
 * grid is seeded from one 7-by-24 slice of main.setHldr.getSchedData(), and the checkbox is seeded
 * from main.setHldr.getSchedEnable(). Clicks on the checkbox reach
 * jCheckBox_enable_actionPerformed through the adapter class at the end of the file. That method
 * calls updateEnableDisable, which locks or unlocks every grid and enables or greys out the tabs
 * and legend. Nothing in this class writes grid or checkbox state back to the settings.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import dordalix.Main;

public class SetPan_Scheduler extends JPanel
{
   private static final long serialVersionUID = 6065020238884802538L;

   JPanel jPanel_all = new JPanel();
   JPanel jPanel_top_space_fixer = new JPanel();
   JPanel jPanel_enable = new JPanel();     
   JPanel jPanel_holder = new JPanel();
   JLabel jLabel_east_space = new JLabel();
   JLabel jLabel_info = new JLabel();
   JLabel jLabel_top_space = new JLabel(); 
   JLabel jLabel_west_space = new JLabel(); 
   JButton jButton_on = new JButton(); 
   JButton jButton_off = new JButton();
   JLabel jLabel_on;
   JLabel jLabel_off;

   Border border1;
   
   JTabbedPane  jTabbedPane1 = new JTabbedPane();
   JCheckBox jCheckBox_enable = new JCheckBox();
   
   /**
    * One tab page per schedule grid: index i here matches index i of gridPan and the first index
    * of getSchedData().
    */
   JPanel jPanel_T[] = new JPanel[5];
      
   /**
    * Filled only inside jbInit's loop; updateEnableDisable dereferences all five entries, so it
    * must not run before that loop finishes.
    */
   GridSelectPanel gridPan[] = new GridSelectPanel[5];
   
   /**
    * Supplies lang for every caption and setHldr for the initial schedule data and enable flag.
    */
   Main main;
      
   public SetPan_Scheduler(Main main)
   {
      this.main=main;
      // Any exception from jbInit is printed and swallowed, so a failure leaves a partly built
      // panel instead of failing construction.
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
      border1 = BorderFactory.createLineBorder(SystemColor.controlText,1);
      jCheckBox_enable.addActionListener(new SetPan_Scheduler_jCheckBox_enable_actionAdapter(this));
      setLayout(new BorderLayout());
      jPanel_all.setBackground(Color.black);
      jPanel_all.setLayout(new BorderLayout());
      jLabel_east_space.setText("     ");
      jLabel_info.setForeground(Color.white);
      jLabel_info.setText(" "+main.lang.getStr("|.SSCHED0|"));
      jPanel_enable.setLayout(new BorderLayout());
      jPanel_enable.add(new JLabel(" "),BorderLayout.NORTH);
      jPanel_enable.add(new JLabel(" "),BorderLayout.SOUTH);
      jCheckBox_enable.setText(main.lang.getStr("|.SSCHED1|"));
      String locallang=Locale.getDefault().getLanguage();
      // A Chinese or Japanese default locale gets plain SansSerif 12. Every other locale gets bold
      // "console" 12.
      if("zh".equals(locallang)||"ja".equals(locallang))
         jCheckBox_enable.setFont(new Font("SansSerif", Font.PLAIN, 12));
      else
         jCheckBox_enable.setFont(new Font("console", Font.BOLD, 12));
      jPanel_top_space_fixer.setLayout(new BorderLayout());
      jPanel_enable.add(jCheckBox_enable,BorderLayout.CENTER);
      jLabel_west_space.setText("     "); 
      jPanel_holder.setLayout(new BorderLayout());
      this.setBorder(BorderFactory.createLineBorder(SystemColor.controlText,1));
      add(jPanel_all, BorderLayout.NORTH);
      jPanel_all.add(jLabel_info, BorderLayout.CENTER);
      add(jPanel_holder, BorderLayout.CENTER);
      jPanel_holder.add(jLabel_west_space, BorderLayout.WEST);
      jPanel_holder.add(jPanel_top_space_fixer, BorderLayout.CENTER);
      // The enable row sits in the north of jPanel_top_space_fixer and the tab area goes into its
      // center below.
      jPanel_top_space_fixer.add(jPanel_enable, BorderLayout.NORTH);
      jPanel_holder.add(jLabel_east_space,BorderLayout.EAST);
      JPanel pan=new JPanel();
      pan.setLayout(new BorderLayout());
      JPanel pan_more=new JPanel();
      pan_more.setLayout(new BorderLayout());
      pan.add(pan_more,BorderLayout.NORTH);
      // BorderLayout gives a NORTH child only its preferred height, so nesting the tabs north of
      // pan_more, itself north of pan, keeps them from stretching to fill the panel.
      pan_more.add(jTabbedPane1,BorderLayout.NORTH);
      jPanel_top_space_fixer.add(pan,BorderLayout.CENTER);
      
      JPanel pan_bottom_hldr=new JPanel();
      // A one-row, two-column grid puts the on and off legend entries side by side, west of the
      // tabs' row in pan_more.
      pan_bottom_hldr.setLayout(new GridLayout(1,2));
      pan_more.add(pan_bottom_hldr,BorderLayout.WEST);
      JPanel row1=new JPanel();
      JPanel row2=new JPanel();
      // jButton_on and jButton_off are disabled buttons used only as colour swatches next to
      // jLabel_on and jLabel_off. Their colours are reset by updateEnableDisable.
      jButton_on.setPreferredSize(new Dimension(20,20));
      jButton_on.setBackground(new Color(0,200,0));
      jButton_on.setEnabled(false);
      row1.add(jButton_on);
      jLabel_on=new JLabel(" = "+main.lang.getStr("|.SSCHED2|"));
      row1.add(jLabel_on);
      jButton_off.setPreferredSize(new Dimension(20,20));
      jButton_off.setBackground(new Color(255,255,255));
      jButton_off.setEnabled(false);
      row2.add(jButton_off);
      jLabel_off=new JLabel(" = "+main.lang.getStr("|.SSCHED3|")); 
      row2.add(jLabel_off);
      pan_bottom_hldr.add(row1);
      pan_bottom_hldr.add(row2);
      
      for(int i=0;i<5;i++)
      {
         jPanel_T[i]=new JPanel();
         jPanel_T[i].setLayout(new BorderLayout());
         jPanel_T[i].add(new JLabel("   "),BorderLayout.NORTH);
         // Each grid gets a freshly allocated array filled cell by cell, so the GridSelectPanel
         // never holds the array object that getSchedData returns.
         boolean tmp[][]=new boolean[7][24];
         for(int j=0;j<7;j++)
            for(int k=0;k<24;k++)
               tmp[j][k]=main.setHldr.getSchedData()[i][j][k];
         
         gridPan[i]=new GridSelectPanel(tmp,main);
         jPanel_T[i].add(gridPan[i],BorderLayout.CENTER);
         jPanel_T[i].add(new JLabel("   "),BorderLayout.WEST);
         jPanel_T[i].add(new JLabel("   "),BorderLayout.EAST);
         // The loop only visits 0 to 4 and each case sets a title, so ERROR is never shown; tabs 0
         // to 3 use keys MAINW2 to MAINW5 and tab 4 uses MAINW8.
         String labelstr="ERROR";
         switch(i)
         {
            case 0:labelstr=main.lang.getStr("|.MAINW2|");
            break;
            case 1:labelstr=main.lang.getStr("|.MAINW3|");
            break;
            case 2:labelstr=main.lang.getStr("|.MAINW4|");
            break;
            case 3:labelstr=main.lang.getStr("|.MAINW5|");
            break;
            case 4:labelstr=main.lang.getStr("|.MAINW8|");
            break;
         }
         jTabbedPane1.add(jPanel_T[i],labelstr);
      }
      
      // setSelected fires no ActionEvent, so updateEnableDisable is called directly to bring the
      // grids and legend in line with the stored flag.
      jCheckBox_enable.setSelected(main.setHldr.getSchedEnable());
      updateEnableDisable();
   }
   
   public void jCheckBox_enable_actionPerformed(ActionEvent e)
   {
      updateEnableDisable();
   }
   
   /**
    * Unchecked locks and repaints every grid, disables the tabs and both legend labels, and turns
    * the swatches from green and white to two light greys; checked reverses each step.
    */
   public void updateEnableDisable()
   {  
      boolean val=jCheckBox_enable.isSelected();
      for(int i=0;i<gridPan.length;i++)
      {
         gridPan[i].setLocked(!val);
         gridPan[i].repaint();
      }
      jTabbedPane1.setEnabled(val);
      jLabel_on.setEnabled(val);
      jLabel_off.setEnabled(val);
      if(val)
      {
         jButton_on.setBackground(new Color(0,200,0));
         jButton_off.setBackground(new Color(255,255,255));
      }
      else
      {
         jButton_on.setBackground(new Color(200,200,200));
         jButton_off.setBackground(new Color(240,240,240));
      }
   }
}

/** Forwards jCheckBox_enable's action events to SetPan_Scheduler.jCheckBox_enable_actionPerformed. */
class SetPan_Scheduler_jCheckBox_enable_actionAdapter implements java.awt.event.ActionListener
{
   SetPan_Scheduler adaptee;
   SetPan_Scheduler_jCheckBox_enable_actionAdapter(SetPan_Scheduler adaptee)
   {
      this.adaptee = adaptee;
   }
   public void actionPerformed(java.awt.event.ActionEvent e)
   {
      adaptee.jCheckBox_enable_actionPerformed(e);
   }
}
