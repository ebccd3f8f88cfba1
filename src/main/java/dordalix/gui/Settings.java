/*
 * Shows a modal settings dialog: a category tree on the left and a content panel whose centre
 * holds one settings panel at a time, swapped in when a tree node is clicked or a show*Pan method
 * is called. OK first records a few current values, then has saveSettings copy every panel into
 * the SettingsHolder, check numeric fields and write the XML file. It then compares the recorded
 * values with the new ones and restarts whatever depends on them: web servers, the IP detection
 * thread, the camera with its outputs, the ftp output, the language, the scheduler and the device
 * monitor. Cancel only disposes the dialog, so setHldr keeps its old values.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import dordalix.Constants;
import dordalix.DeviceMonitor;
import dordalix.FileOutputThread;
import dordalix.FtpOutputThread;
import dordalix.HttpOutputThread;
import dordalix.IpDetectThread;
import dordalix.LangXMLParser;
import dordalix.Main;
import dordalix.OutputThread;
import dordalix.SettingsHolder;
import dordalix.WebServer;

/**
 * Each settings panel is built once and kept for the dialog's lifetime, so edits made on one panel
 * survive switching to another category. OK reads all of them, whichever is showing.
 */
public class Settings extends JDialog {
  
    private static final long serialVersionUID = -8220422958236013217L;
  
    /**
     * The store that saveSettings writes into and that the OK handler compares against its earlier
     * values; it is passed in and is not always the same reference as main.setHldr, which some
     * steps use instead.
     */
    SettingsHolder setHldr;
    LangXMLParser lang;
    Main main;
    /**
     * jPanel1 is the swap area: its CENTER slot holds the current settings panel, and jLabel3 and
     * jLabel4 pad it on the west and east sides.
     */
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel2 = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    JButton jButton_Cancel = new JButton();
    JButton jButton_OK = new JButton();
  
  
    /**
     * Tree nodes are matched in the mouse listener with equals, which DefaultMutableTreeNode
     * inherits from Object, so matching is by identity and two nodes with the same label text
     * never get mixed up.
     */
    DefaultMutableTreeNode root;
    DefaultMutableTreeNode t_Lang;
    DefaultMutableTreeNode t_Con;
    DefaultMutableTreeNode t_Out;
    DefaultMutableTreeNode t_Overlay;
    DefaultMutableTreeNode t_Over;
    DefaultMutableTreeNode t_ImgOver;
    DefaultMutableTreeNode t_Start;
    DefaultMutableTreeNode t_File;
    DefaultMutableTreeNode t_Ftp;
    DefaultMutableTreeNode t_Http;
    DefaultMutableTreeNode t_Stream;
    DefaultMutableTreeNode t_Password;
    DefaultMutableTreeNode t_Announce;
    DefaultMutableTreeNode t_OffImg;
    DefaultMutableTreeNode t_Sched;
    /**
     * Panels read directly by saveSettings through their package or public fields, such as
     * langFile, text fields, checkboxes and arrays of buttons.
     */
    SetPan_Lang setPan_Lang;
    SetPan_Con setPan_Con;
    SetPan_File setPan_File;
    SetPan_Ftp setPan_Ftp;
    SetPan_Http setPan_Http;
    SetPan_Over setPan_Over;
    SetPan_ImgOver setPan_ImgOver;
    SetPan_Startup setPan_Startup;
    SetPan_Stream setPan_Stream;
    SetPan_Pass setPan_Pass;
    SetPan_Announce setPan_Announce;
    SetPan_OffImg setPan_OffImg;
    SetPan_Scheduler setPan_Sched;

    
    /**
     * Replaced in jbInit by a tree built from root; this first instance is only a placeholder.
     */
    JTree jTree1 = new JTree();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();

    /**
     * When set, OK restarts the web server even if the port number did not change.
     */
    public boolean http_port_error = false;
    /**
     * When set, OK restarts the stream web server even if its connect port did not change.
     */
    public boolean stream_cPort_error = false;
    public boolean stream_dPort_error = false;

    /**
     * Builds the category nodes from language keys, then lays out the dialog. The last three
     * labels are looked up through main.lang rather than the lang argument. An exception from
     * jbInit or pack is only printed, so the dialog object still exists and may be partly built.
     */
    public Settings(Frame frame, String title, boolean modal, SettingsHolder setHldr, LangXMLParser lang, Main main) {
        super(frame, title, modal);
        this.setHldr = setHldr;
        this.lang = lang;
        this.main = main;
        // The root carries an empty label; every category hangs below it.
        root = new DefaultMutableTreeNode("");
        t_Lang = new DefaultMutableTreeNode(lang.getStr("|.SLANG0|"));
        t_Con = new DefaultMutableTreeNode(lang.getStr("|.SCON0|"));
        t_Out = new DefaultMutableTreeNode(lang.getStr("|.SOUT0|"));


        t_Overlay = new DefaultMutableTreeNode(lang.getStr("|.SOVER0a|"));
        t_Over = new DefaultMutableTreeNode(lang.getStr("|.SOVER0b|"));
        t_ImgOver = new DefaultMutableTreeNode(lang.getStr("|.SIOVER0a|"));
        t_Start = new DefaultMutableTreeNode(lang.getStr("|.SSTRT0|"));
        t_File = new DefaultMutableTreeNode(lang.getStr("|.SOFILE0|"));
        t_Ftp = new DefaultMutableTreeNode(lang.getStr("|.SOFTP0|"));
        t_Http = new DefaultMutableTreeNode(lang.getStr("|.SOHTTP0|"));
        t_Stream = new DefaultMutableTreeNode(lang.getStr("|.SOSTR0|"));
        t_Password = new DefaultMutableTreeNode(lang.getStr("|.SPASS0|"));
        t_Announce = new DefaultMutableTreeNode(main.lang.getStr("|.SANN0|"));
        t_OffImg = new DefaultMutableTreeNode(main.lang.getStr("|.SOFFIMG0|"));
        t_Sched = new DefaultMutableTreeNode(main.lang.getStr("|.SSCHED0|"));
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();  
      }
    }


    /**
     * Owned by main.gui and modal. The empty title is replaced in jbInit by the instance name plus
     * the localized heading.
     */
    public Settings(SettingsHolder setHldr, LangXMLParser lang, Main main) { this(main.gui, "", true, setHldr, lang, main); }

    /**
     * Creates the panels, builds the tree and its click handler, lays out the components and shows
     * the language panel first. The panels must exist before the tree listener and saveSettings
     * can use them.
     */
    private void jbInit() throws Exception {
        // The dialog icon is set only when main has one loaded.
        if (main.iconImage != null)
            setIconImage(main.iconImage);
        System.out.println("&&&&&&&&&&&&&& SwingUtilities.isEventDispatchThread(): " + SwingUtilities.isEventDispatchThread());
        

        setPan_Lang = new SetPan_Lang(setHldr, lang, main);
        setPan_Con = new SetPan_Con(main);
        setPan_File = new SetPan_File(setHldr, lang, main);
        setPan_Ftp = new SetPan_Ftp(main, setHldr, lang);
        setPan_Http = new SetPan_Http(main, setHldr, lang);
        // The two overlay panels also receive this dialog.
        setPan_Over = new SetPan_Over(main, this, setHldr, lang);
        setPan_ImgOver = new SetPan_ImgOver(main, this, setHldr, lang);
        setPan_Startup = new SetPan_Startup(setHldr, lang);
        setPan_Stream = new SetPan_Stream(main);
        setPan_Pass = new SetPan_Pass(main);
        setPan_Announce = new SetPan_Announce(main);
        setPan_OffImg = new SetPan_OffImg(main);
        setPan_Sched = new SetPan_Scheduler(main);
        jTree1.setRootVisible(false);


        // The order of these adds fixes the tree's row numbers, which the show*Pan methods
        // hard-code in setSelectionRow; changing the order means updating those numbers.
        root.add(t_Lang);
        root.add(t_Con);
        root.add(t_Out);
        t_Out.add(t_File);
        t_Out.add(t_Ftp);
        t_Out.add(t_Http);
        t_Out.add(t_Stream);
        root.add(t_Overlay);
        t_Overlay.add(t_Over);
        t_Overlay.add(t_ImgOver);
        root.add(t_Start);
        root.add(t_OffImg);
        root.add(t_Password);
        root.add(t_Announce);
        root.add(t_Sched);
        jTree1 = new JTree(root);
        // Row numbers count the root as row 0, so Lang is 1, Con 2 and Out 3. Once Out is expanded
        // its four children take rows 4 to 7, which pushes Overlay to row 8. Expanding Out first
        // is what makes 8 the right row to expand next.
        jTree1.expandRow(3);
        jTree1.expandRow(8);

        // Shows the settings panel that belongs to the clicked tree node
        MouseListener ml = new MouseAdapter() {
            // getRowForLocation returns -1 when the press is not on a row, and getPathForLocation
            // then returns null, so the row check also keeps selPath from being used as null.
            // Parent nodes Out and Overlay only print and leave the current panel in place.
            public void mousePressed(MouseEvent e) {
                int selRow = jTree1.getRowForLocation(e.getX(), e.getY());
                TreePath selPath = jTree1.getPathForLocation(e.getX(), e.getY());
                if(selRow != -1) {
                    Object obj = selPath.getLastPathComponent();
                    if (obj.equals(root)) {
                        System.out.println("root!");
                    } else if (obj.equals(t_Lang)) {
                        System.out.println("Lang!");
                        // removeAll also drops the padding labels, so every branch re-adds both
                        // before adding its panel.
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_Lang, BorderLayout.CENTER);
                        // The container changes after it is on screen, so revalidate lays it out
                        // again and repaint clears what the old panel drew.
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else if (obj.equals(t_Con)) {
                        System.out.println("Con!");
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_Con, BorderLayout.CENTER);
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else if(obj.equals(t_Out)) {
                        System.out.println("Out! eller?");
                    } else if (obj.equals(t_File)) {
                        System.out.println("File!");
                        // File, Ftp and Http go through helpers that also set the tree selection;
                        // the clicked row is already selected, so that extra step changes nothing
                        // here.
                        showFilePan();
                    } else if (obj.equals(t_Ftp)) {
                        System.out.println("Ftp!");
                        showFtpPan();
                    } else if (obj.equals(t_Http)) {
                        System.out.println("Http!");
                        showHttpPan();
                    } else if (obj.equals(t_Stream)) {
                        System.out.println("Stream!");
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_Stream, BorderLayout.CENTER);
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else if (obj.equals(t_Overlay)) {
                        System.out.println("Overlay!");
                    } else if (obj.equals(t_Over)) {
                        System.out.println("Text Overlay!");
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_Over, BorderLayout.CENTER);
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else if (obj.equals(t_ImgOver)) {
                        System.out.println("Image Overlay!");
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_ImgOver, BorderLayout.CENTER);
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else if (obj.equals(t_Start)) {
                        System.out.println("Startup!");
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_Startup, BorderLayout.CENTER);
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else if (obj.equals(t_Password)) {
                        System.out.println("Password!");
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_Pass, BorderLayout.CENTER);
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else if (obj.equals(t_Announce)) {
                        System.out.println("Announce!");
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_Announce, BorderLayout.CENTER);
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else if (obj.equals(t_OffImg)) {
                        System.out.println("Offline Image!");
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_OffImg, BorderLayout.CENTER);
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else if (obj.equals(t_Sched)) {
                        System.out.println("Scheduler");
                        jPanel1.removeAll();
                        jPanel1.add(jLabel3, BorderLayout.WEST);
                        jPanel1.add(jLabel4, BorderLayout.EAST);
                        jPanel1.add(setPan_Sched, BorderLayout.CENTER);
                        jPanel1.revalidate();
                        jPanel1.repaint();
                    } else {
                        System.out.print("##** No valid node selected **##");
                    }
                }
            }
        };
        // Attached to the rebuilt tree, the one actually added to the layout below.
        jTree1.addMouseListener(ml);
 

        panel1.setLayout(borderLayout1);
        // The dialog is modal even when the constructor was given modal false.
        setModal(true);
        // Overrides the title passed to the constructor.
        setTitle(main.appInstanceName + " - " + lang.getStr("|.SHEAD0|"));
        jLabel1.setText("     " + lang.getStr("|.SCAT0|"));
        jPanel3.setLayout(borderLayout2);
        jLabel2.setText("     ");
        jTree1.setEnabled(true);
        jTree1.setAutoscrolls(false);
        jTree1.setBorder(BorderFactory.createEtchedBorder(Color.white,new Color(178, 178, 178)));
        jTree1.setDebugGraphicsOptions(0);
        jTree1.setEditable(false);
        jPanel2.setLayout(borderLayout3);
        jPanel4.setLayout(borderLayout4);
        jButton_Cancel.setText(lang.getStr("|.SBTN1|"));
        jButton_Cancel.addActionListener(new Settings_jButton_Cancel_actionAdapter(this));
        jButton_OK.setText(lang.getStr("|.SBTN0|"));
        jButton_OK.addActionListener(new Settings_jButton_OK_actionAdapter(this));
        jPanel1.setLayout(borderLayout5);
        jLabel3.setText("     ");
        jLabel4.setText("     ");
        

        // Layout: the swap area in the centre, the tree on the west, the category heading on the
        // north and the OK and Cancel buttons on the south, pushed to the east.
        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jLabel3, BorderLayout.WEST);
        jPanel1.add(jLabel4, BorderLayout.EAST);
        panel1.add(jPanel3, BorderLayout.WEST);
        jPanel3.add(jTree1, BorderLayout.CENTER);
        jPanel3.add(jLabel2, BorderLayout.WEST);
        getContentPane().add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jLabel1, BorderLayout.CENTER);
        getContentPane().add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(jPanel5, BorderLayout.EAST);
        jPanel5.add(jButton_OK, null);
        jPanel5.add(jButton_Cancel, null);
  
        // The language panel is what shows first, although no tree row is selected at that point.
        jPanel1.add(setPan_Lang, BorderLayout.CENTER);
   }

    /**
     * Closes without calling saveSettings, so nothing typed into the panels reaches setHldr.
     */
    void jButton_Cancel_actionPerformed(ActionEvent e) { 
        dispose();
    }

    /**
     * The values that can trigger a restart are read before saveSettings overwrites them; reading
     * them afterwards would hide every change. If saveSettings returns false the dialog stays open
     * and nothing is restarted, but setHldr keeps whatever fields were written before the check
     * that failed.
     */
    void jButton_OK_actionPerformed(ActionEvent e) {
        int tmpc = setHldr.getCam();
        int tmpcf = setHldr.getCamFormat();
        String tmp_lang = setHldr.getLang();
        int tmp_http_port = setHldr.getHttp_port();
        int tmp_stream_connect_port = setHldr.getStream_CPort();
        int tmp_con_ip_interval = main.setHldr.getConIPintervalMin();
        boolean ok = saveSettings();
        if (!ok) {
            System.out.println("Settings _NOT_ ok!");
            return;
        }
        // Keeps the hide-menu checkbox in step with the saved startup option.
        main.gui.jM_V_Hide.setSelected(setHldr.getS_hide());
        // The dialog is hidden before the restarts begin and disposed only at the end of the
        // handler.
        setVisible(false);

        // Restarts the web server only if it is running. For example, moving from port 8080 to
        // 8081 while it runs kills the old server and starts a new one on 8081, read from
        // main.setHldr. If the server is not running, nothing happens here.
        if (tmp_http_port != setHldr.getHttp_port() || http_port_error) {
            if (main.http_running && main.web != null) {
                main.web.kill();
                System.out.println("webserver killed (from settings)");
                main.web = new WebServer(main.setHldr.getHttp_port(), main, "www", true);
                main.web.start();
                System.out.println("webserver started (from settings)");
            }
	}
          
        // Same rule for the stream server on the stream connect port.
        if (tmp_stream_connect_port != setHldr.getStream_CPort() || stream_cPort_error) {
		if (main.stream_running && main.streamWeb != null) {
                    main.streamWeb.kill();
                    System.out.println("Stream-webserver killed (from settings)");
                    main.streamWeb = new WebServer(setHldr.getStream_CPort(), main , "stream", false);
                    main.streamWeb.start();
                    System.out.println("Stream-webserver started (from settings)");
		}
        }
        // Four cases. Interval detection on and a thread running with a changed interval: restart
        // it. On and no thread: start one. On with the same interval: leave it. Off: kill any
        // thread and clear the reference.
        if (main.setHldr.isConIPinterval()) {
            if (main.ipDetectThread != null) {
                if (tmp_con_ip_interval != main.setHldr.getConIPintervalMin()) {
                    main.ipDetectThread.kill();
                    main.ipDetectThread = new IpDetectThread(main);
                    main.ipDetectThread.start();
                }
            } else {
                main.ipDetectThread = new IpDetectThread(main);
                main.ipDetectThread.start();
            }
        } else {
            if (main.ipDetectThread != null) {
                main.ipDetectThread.kill();
                main.ipDetectThread = null;
            }
        }

        // Records which output types are running before any restart, so the camera branch can
        // start the same kinds again. motion and motionFrame are set inside that branch.
        boolean http = false;
        boolean file = false;
        boolean ftp = false;
        boolean motion = false;
        boolean motionFrame = false;
        System.out.println("¤¤¤¤ trådar innan: " + main.outputThreads.size());
        // Output threads are matched by their type string: "http", "file" or "ftp".
        for (int i = 0; i < main.outputThreads.size(); i++) {
            String st = main.outputThreads.elementAt(i).getType();
            if ("http".equals(st)) {
                http = true;
            } else if ("file".equals(st)) {
                file = true;
            } else if ("ftp".equals(st)) {
                ftp = true;
            }
        }
        
        
        System.out.println("tmpc = " + tmpc);
        System.out.println("setHldr.cam = " + setHldr.getCam());
        // Camera or format changed: stop all outputs, reinit the camera and restart the outputs
        if (tmpc != setHldr.getCam() || tmpcf != setHldr.getCamFormat()) {
            // Every output is stopped, then the list is replaced by an empty one so that the
            // restarted threads go into a new list.
            for (int i = 0; i < main.outputThreads.size(); i++) {
                main.outputThreads.elementAt(i).stopOutput();
                System.out.println("Delete: " + main.outputThreads.elementAt(i).getType());
            }
            // The motion window and the motion detector are shut down before the camera is
            // re-initialized; the flags record what to bring back afterwards.
            if (main.gui.hasFrame("motion")) {
                main.gui.removeFrame("motion");
                motionFrame = true;
            }
            if (main.motionDetector != null) {
                main.motionDetector.kill();
                main.motionDetector = null;
                motion = true;
            }
            
            main.outputThreads = new Vector<OutputThread>();
            System.out.println("trådar efter stopp: " + main.outputThreads.size());
            
            // The camera is stopped and any DSFG object disposed before initCam opens the newly
            // chosen device, pin and format.
            main.camMan.stop();
            if (main.camMan.getDSFG() != null) {
                main.camMan.getDSFG().dispose();
            }
            try {
                main.camMan.initCam(setHldr.getCam(), setHldr.getCamPin(), setHldr.getCamFormat());
            } catch (Exception ee) {
                setVisible(false);
                try {
                    main.camMan.initCam(-1, 0, 0);
                    main.setHldr.setCam(main.camMan.getDevices().size() - 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                JOptionPane.showMessageDialog(main.gui, 
                        lang.getStr("|.POPERCAM0|") + "\n" +
                        lang.getStr("|.POPERCAM1|") + "\n" +
                        lang.getStr("|.POPERCAM2|").replaceAll("@x", "\"" + lang.getStr("|.SBTN1|") + "\"").replaceAll("@y", "\"" + lang.getStr("|.MS1|") + "\"").replaceAll("@z", "\"" + lang.getStr("|.MS0|") + "\""),
                        lang.getStr("|.POPER0|"), JOptionPane.ERROR_MESSAGE );
                System.out.println("Could not INIT the camera! _321_");
                dispose();
            }
            // The device menu is rebuilt so it matches the camera setting now stored.
            main.gui.buildDeviceMenu();

            // The camera is started again only when camUsers reports at least one user.
            if (main.camUsers.getNum() > 0) main.camMan.start();
            
            // Only http and file outputs are recreated here; the ftp output is handled by the
            // block after this branch.
            if (http) {
                HttpOutputThread t = new HttpOutputThread(main);
                main.outputThreads.add(t);
                t.start();
            }
            if (file) {
                FileOutputThread t = new FileOutputThread(main.setHldr, main.lang, main.camMan, main);
                t.start();
                main.outputThreads.add(t);
            }
            if (motion) {
                        main.gui.startStopMotionNoThreaded();
            }
            System.out.println("trådar efter start: " + main.outputThreads.size());
            System.out.println("¤¤¤¤ trådar efter: " + main.outputThreads.size());
            // Reopens the motion window by calling the menu handler with a synthetic ActionEvent
            // on its menu item.
            if (motionFrame) {
                main.gui.jM_W_Motion_actionPerformed(new ActionEvent(this.main.gui.jM_W_Motion, 1, "fake"));
            }
            
            
            // The preview window's content is replaced by a 320x240 placeholder image with white
            // text drawn at (80, 120), using main.biType as the image type.
            if (main.gui.hasFrame("prev")) {
                BufferedImage img = new BufferedImage(320, 240, main.biType);
                JLabel info = new JLabel();
                Graphics gg = img.getGraphics();
                gg.setColor(Color.WHITE);
                gg.setFont(new Font("Verdana", Font.PLAIN, 16));
                gg.drawString("No device selected.", 80, 120);
                info.setIcon(new ImageIcon(img));
                PreviewFrame pf = ((PreviewFrame)main.gui.getFrame("prev"));
                pf.getContentPane().removeAll();
                pf.getContentPane().add(info);
                pf.invalidate();
                pf.validate();
                pf.repaint();
            }
            // The capture window loses the camera's visual component, if there is one, and shows
            // the same kind of placeholder in its centre.
            if (main.gui.hasFrame("capt")) {
                BufferedImage img = new BufferedImage(320, 240, main.biType);
                JLabel info = new JLabel();
                Graphics gg = img.getGraphics();
                gg.setColor(Color.WHITE);
                gg.setFont(new Font("Verdana", Font.PLAIN, 16));
                gg.drawString("No device selected.", 80, 120);
                info.setIcon(new ImageIcon(img));
                CaptureFrame cf = ((CaptureFrame)main.gui.getFrame("capt"));
                if (main.camMan.getVisualComponent() != null)
                    cf.getContentPane().remove(main.camMan.getVisualComponent());
                cf.getContentPane().add(info, "Center");
                cf.invalidate();
                cf.validate();
                cf.repaint();
            }
            // The resize runs on a new thread. An active DSFG means updateSize is called;
            // otherwise the window is packed around the placeholder. The matching menu item is
            // then marked selected.
            if (main.gui.hasFrame("prev")) new Thread( new Runnable() { public void run() {
                if (main.camMan.getDSFG() != null && main.camMan.getDSFG().getActive()) {
                    ((PreviewFrame)main.gui.getFrame("prev")).updateSize();
                } else {
                    ((PreviewFrame)main.gui.getFrame("prev")).pack();
                }
                main.gui.jM_W_Preview.setSelected(true);
            } }).start();
            
            // Same resize step for the capture window.
            if (main.gui.hasFrame("capt")) new Thread( new Runnable() { public void run() {
                if (main.camMan.getDSFG() != null && main.camMan.getDSFG().getActive()) {
                    ((CaptureFrame)main.gui.getFrame("capt")).updateSize();
                } else {
                    ((CaptureFrame)main.gui.getFrame("capt")).pack();
                }
               main.gui.jM_W_Capture.setSelected(true);
            }}).start();
            
        }

        // Restart the ftp output so it picks up the new settings
        if (ftp) new Thread( new Runnable() { public void run() {
            // Runs on its own thread, so the waiting below does not hold up the rest of this
            // handler. Each ftp output is told not to update the GUI when it stops and is then
            // stopped. After the wait, a new FtpOutputThread is built with the saved ftp password
            // and added to the list.
            for (int i = 0; i < main.outputThreads.size(); i++) {
                OutputThread ot = main.outputThreads.elementAt(i);
                if ("ftp".equals(ot.getType())) {
                    ((FtpOutputThread)ot).setUpdateGuiOnStop(false);
                    ot.stopOutput();
                }
            }
            main.waitUntilNoFtpOutputThreads();
            FtpOutputThread t = new FtpOutputThread(main.setHldr, main.lang, main.camMan, main, main.setHldr.getFtp_pass());
            main.outputThreads.add(t);
            System.out.println("**** Startar om ftp-tråd ****");
        } }).start();

        // Changes only when the saved language code differs from the one read before saving. The
        // old parser is closed, a new one is loaded into main.lang, a console note is printed and
        // the GUI relabels itself.
        if (!setHldr.getLang().equals(tmp_lang)) {
            main.lang.closeFile();
            main.lang = new LangXMLParser(setHldr.getLang(), main);
            main.cslPr(main.lang.getStr("|.CNSPR11|").replaceAll("@x", main.lang.getStr("|.L1|")), Color.GRAY, "Lucida Console", false);
            main.gui.changeLang();
        }
        
        // The scheduler is re-evaluated on every OK, whether or not its settings changed.
        main.gui.startStopSchedNoThreaded();
        // Monitor on but missing or stopped: a new DeviceMonitor replaces it. Monitor off but
        // running: it is killed and the reference cleared. Every other combination is left as it
        // is.
        if (main.setHldr.getS_device_monitor()) {
            if (main.deviceMonitor == null || !main.deviceMonitor.isRunning())
                main.deviceMonitor = new DeviceMonitor(main);
        } else if (main.deviceMonitor != null && main.deviceMonitor.isRunning()) {
                main.deviceMonitor.kill();
                main.deviceMonitor = null;
        }
        
        dispose();
    }


    /**
     * The show*Pan helpers make the same swap as the tree listener and also select the matching
     * row. saveSettings uses them to open the panel that holds a rejected value. The rows assume
     * Out is expanded; with Out collapsed, row 4 would be Overlay.
     */
    private void showFilePan() {
        jPanel1.removeAll();
        jPanel1.add(jLabel3, BorderLayout.WEST);
        jPanel1.add(jLabel4, BorderLayout.EAST);
        jPanel1.add(setPan_File, BorderLayout.CENTER);
        jPanel1.revalidate();
        jPanel1.repaint();
        jTree1.setSelectionRow(4);
    }

    /**
     * Selects row 5, the Ftp node under Out.
     */
    public void showFtpPan() {
        jPanel1.removeAll();
        jPanel1.add(jLabel3, BorderLayout.WEST);
        jPanel1.add(jLabel4, BorderLayout.EAST);
        jPanel1.add(setPan_Ftp, BorderLayout.CENTER);
        jPanel1.revalidate();
        jPanel1.repaint();
        jTree1.setSelectionRow(5);
    }

    /**
     * Selects row 6, the Http node under Out.
     */
    public void showHttpPan() {
        jPanel1.removeAll();
        jPanel1.add(jLabel3, BorderLayout.WEST);
        jPanel1.add(jLabel4, BorderLayout.EAST);
        jPanel1.add(setPan_Http, BorderLayout.CENTER);
        jPanel1.revalidate();
        jPanel1.repaint();
        jTree1.setSelectionRow(6);
    }

    /**
     * Selects row 7, the Stream node, the last child of Out.
     */
    public void showStreamPan() {
        jPanel1.removeAll();
        jPanel1.add(jLabel3, BorderLayout.WEST);
        jPanel1.add(jLabel4, BorderLayout.EAST);
        jPanel1.add(setPan_Stream, BorderLayout.CENTER);
        jPanel1.revalidate();
        jPanel1.repaint();
        jTree1.setSelectionRow(7);
    }

    /**
     * Selects row 1, the first row below the root.
     */
    public void showLangPan() {
        jPanel1.removeAll();
        jPanel1.add(jLabel3, BorderLayout.WEST);
        jPanel1.add(jLabel4, BorderLayout.EAST);
        jPanel1.add(setPan_Lang, BorderLayout.CENTER);
        jPanel1.revalidate();
        jPanel1.repaint();
        jTree1.setSelectionRow(1);
    }

    public void showOverPan() {
        jPanel1.removeAll();
        jPanel1.add(jLabel3, BorderLayout.WEST);
        jPanel1.add(jLabel4, BorderLayout.EAST);
        jPanel1.add(setPan_Over, BorderLayout.CENTER);
        jPanel1.revalidate();
        jPanel1.repaint();
        // Row 8 is the Overlay node, since Out's four children sit at rows 4 to 7; its first
        // child, the text overlay, is row 9.
        jTree1.setSelectionRow(9);
    }


    /**
     * Copies every panel into setHldr in a fixed order: language, connection, file, ftp, http,
     * stream, text overlays, image overlays, startup, password, announce, offline image and
     * scheduler. A bad interval or port shows an error, opens that panel and returns false. So
     * does answering No to the stream password question. Other bad numbers fall back to defaults.
     * The XML file is written only when every check passes.
     */
    public boolean saveSettings() {


        setHldr.setLang(setPan_Lang.langFile);
        

        setHldr.setConPublicIP(setPan_Con.jTextField_ip.getText());
        setHldr.setConIPAtStart(setPan_Con.jCheckBox_detectAtStart.isSelected());
        setHldr.setConIPinterval(setPan_Con.jCheckBox_detectEvery.isSelected());
        String tmp = setPan_Con.jTextField_min.getText();
        int p;
        // A non-numeric interval quietly becomes 60, so "abc" is saved as 60 with no message.
        try { p = Integer.parseInt(tmp); } catch (NumberFormatException ex) { p = 60; }
        setHldr.setConIPintervalMin(p);
        setHldr.setConUpnp(setPan_Con.jCheckBox_upnp.isSelected());
        

        // The file type has to be stored first, because the path handling below reads it back
        // through getFile_fileType as the extension.
        setHldr.setFile_fileType(setPan_File.jComboBox1.getSelectedItem().toString().toLowerCase());
        String fpath = setPan_File.jTextField_Path.getText();
        // An empty path falls back to a fixed default.
        if ("".equals(fpath))
            fpath = "c:\\temp\\image.jpg";
        // Append a file name and/or extension when the path lacks an image extension
        if (fpath.toLowerCase().matches(".*[.]jpg") || 
                fpath.toLowerCase().matches(".*[.]jpeg") || 
                fpath.toLowerCase().matches(".*[.]gif")  || 
                fpath.toLowerCase().matches(".*[.]png")) {
        } else {
            // The comparison uses the lowercased path. With type "png", a path ending in a slash
            // or backslash gets "out.png" added, "/tmp/snap" becomes "/tmp/snap.png" and "x.JPG"
            // is kept as it is. The four-backslash literal is a regex that matches one trailing
            // backslash.
            if (fpath.toLowerCase().matches(".*/") || 
                    fpath.toLowerCase().matches(".*\\\\")) 
                {
                    fpath += "out." + setHldr.getFile_fileType();
                } else {
                    fpath += "." + setHldr.getFile_fileType();
            }
        }
        setHldr.setFile_path(fpath);
        // The slider value is divided by 100, so 75 is stored as 0.75.
        setHldr.setFile_quality(setPan_File.jSlider1.getValue() / 100f);
        try {
            // The interval is typed in seconds and stored in milliseconds, so "5" becomes 5000.
            // Empty or non-numeric text aborts the save.
            long tmp_ = Long.parseLong(setPan_File.jTextField_Interval.getText());
            setHldr.setFile_int(tmp_ * 1000);
        } catch (Exception e) {
            JOptionPane.showMessageDialog( this, 
                    main.lang.getStr("|.POPER7a|") + "\n" + 
                    main.lang.getStr("|.POPER7b|") + "\n" + 
                    main.lang.getStr("|.POPER6|"), 
                    main.lang.getStr("|.POPER0|"), 
                    JOptionPane.ERROR_MESSAGE );
            showFilePan();
            return false;
        }
        

        setHldr.setFtp_fileType(setPan_Ftp.jComboBox1.getSelectedItem().toString().toLowerCase());
        setHldr.setFtp_quality(setPan_Ftp.jSlider1.getValue() / 100f);
        setHldr.setFtp_adr(setPan_Ftp.jTextField_Server.getText());
        try {
            // A port that does not parse as an integer aborts the save and opens the ftp panel.
            setHldr.setFtp_port(new Integer(setPan_Ftp.jTextField_Port.getText()));
        } catch (Exception e) {
            JOptionPane.showMessageDialog( this, 
                    main.lang.getStr("|.POPER8a|") + "\n" + 
                    main.lang.getStr("|.POPER8b|") + "\n" + 
                    main.lang.getStr("|.POPER6|"), 
                    main.lang.getStr("|.POPER0|"), 
                    JOptionPane.ERROR_MESSAGE );
            showFtpPan();
            return false;
        }
        setHldr.setFtp_user(setPan_Ftp.jTextField_User.getText());
        // The password field returns a char array, which is turned into a String for storage.
        setHldr.setFtp_pass(new String(setPan_Ftp.jPasswordField_Pass.getPassword()));
        setHldr.setFtp_dir(setPan_Ftp.jTextField_Dir.getText());
        setHldr.setFtp_fileName(setPan_Ftp.jTextField_File.getText());
        setHldr.setFtp_retry(setPan_Ftp.jBox_retry.isSelected());
        setHldr.setFtp_retryOnAuthError(setPan_Ftp.jBox_retryOnAuthError.isSelected());
        setHldr.setFtp_stayConnected(setPan_Ftp.jBox_stayConnected.isSelected());
        
        try {
            long tmp_ = Long.parseLong(setPan_Ftp.jTextField_Interval.getText());
            setHldr.setFtp_int(tmp_ * 1000);
        } catch (Exception e) {
            JOptionPane.showMessageDialog( this, 
                    main.lang.getStr("|.POPER7a|") + "\n" + 
                    main.lang.getStr("|.POPER7b|") + "\n" + 
                    main.lang.getStr("|.POPER6|"), 
                    main.lang.getStr("|.POPER0|"), 
                    JOptionPane.ERROR_MESSAGE );
            showFtpPan();
            return false;
        }
        // The limit is in milliseconds. An interval of 120 seconds (120000) triggers the question,
        // while exactly 60 seconds does not. Answering Yes switches stay-connected off; No keeps
        // it.
        if (setHldr.isFtp_stayConnected() && setHldr.getFtp_int() > 60000) {
            int ans = JOptionPane.showConfirmDialog(
                    this, 
                    main.lang.getStr("|.SOFTP22|") + "\n" +
                    main.lang.getStr("|.SOFTP23|"), 
                    main.lang.getStr("|.SOFTP21|"), 
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (ans == JOptionPane.YES_OPTION)
                setHldr.setFtp_stayConnected(false);
        }
        

        try {
            // Same parse rule for the http port. The message shares its first line with the ftp
            // port error and differs in the second.
            setHldr.setHttp_port(new Integer(setPan_Http.jTextField_Port.getText()));
        } catch (Exception e) {
            JOptionPane.showMessageDialog( this, 
                    main.lang.getStr("|.POPER8a|") + "\n" + 
                    main.lang.getStr("|.POPER9|") + "\n" +
                    main.lang.getStr("|.POPER6|"), 
                    main.lang.getStr("|.POPER0|"), 
                    JOptionPane.ERROR_MESSAGE );
            showHttpPan();
            return false;
       }
        setHldr.setHttp_quality(setPan_Http.jSlider1.getValue() / 100f);
        


        try {
            // The stream connect port uses the same check and opens the stream panel on failure.
            setHldr.setStream_CPort(Integer.parseInt(setPan_Stream.jTextField_port.getText()));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, 
                    main.lang.getStr("|.POPER8a|") + "\n" + 
                    main.lang.getStr("|.POPER9|") + "\n" +
                    main.lang.getStr("|.POPER6|"), 
                    main.lang.getStr("|.POPER0|"), 
                    JOptionPane.ERROR_MESSAGE );
            showStreamPan();
            return false;
        }

        setHldr.setStream_quality(setPan_Stream.jSlider_quality.getValue() / 100f);
        // The scale choice is stored as the combo box index, not as its text.
        setHldr.setStream_scaleSizeIndex(setPan_Stream.jComboBox_scale.getSelectedIndex());

		
        // Map the selected stream type text back to its key
        String stream_type_text = setPan_Stream.jComboBox_type.getSelectedItem().toString();
        Set<Integer> keyset = Constants.STREAM_TYPE_MAP.keySet();
        Iterator<Integer> it = keyset.iterator();
        // The first key whose text matches wins. If no text matches, the stored stream type stays
        // unchanged.
        while (it.hasNext()) {
            Integer key = it.next();
            if (Constants.STREAM_TYPE_MAP.get(key).equals(stream_type_text)) {
                setHldr.setStream_type(key);
                break;
            }
        }
        
        
        // Four text overlay slots are built as parallel arrays, where index i of each array
        // describes overlay i, and all of them are stored together once filled.
        String[] m_text = new String[4];
        String[] m_posv = new String[4];
        String[] m_posh = new String[4];
        Color[] m_color = new Color[4];
        String[] m_font = new String[4];
        String[] m_type = new String[4];
        int[] m_fontSize = new int[4];
        Color[] m_backColor = new Color[4];
        boolean[] m_isBackColor = new boolean[4];
        float[] m_transp = new float[4];
        
        
        m_text[0] = setPan_Over.jTextField_T1.getText();
        
        // Vertical index 0, 1 or 2 maps to "u", "c" or "d", and horizontal to "l", "c" or "r". Any
        // other index, such as -1 for no selection, leaves that slot null.
        p = setPan_Over.jComboBoxV1.getSelectedIndex();
        switch (p) {
            case 0 : m_posv[0] = "u"; break;
            case 1:  m_posv[0] = "c"; break;
            case 2:  m_posv[0] = "d"; break;
        }
        p = setPan_Over.jComboBoxH1.getSelectedIndex();
        switch (p) {
            case 0 : m_posh[0] = "l"; break;
            case 1 : m_posh[0] = "c"; break;
            case 2:  m_posh[0] = "r"; break;
        }
        // Colours are read from the backgrounds of the colour buttons. The back colour is read
        // only when its checkbox is ticked and otherwise stays null.
        m_color[0] = setPan_Over.jboc[0].getBackground();
        m_font[0]  = setPan_Over.jComboBoxF1.getSelectedItem().toString();
        m_type[0]  = getType(setPan_Over.jComboBox_Type1.getSelectedIndex());
        m_fontSize[0] = new Integer(setPan_Over.jComboBoxS1.getSelectedItem().toString());
        
        if (setPan_Over.jCheckBox[0].isSelected())
            m_backColor[0] = setPan_Over.jbuc[0].getBackground();
        
        m_isBackColor[0] = setPan_Over.jCheckBox[0].isSelected();
        // The field holds a transparency percentage; stored as opacity 0..1
        try {
            // Worked example: an entry of 30 gives opacity 0.7, 150 is clamped to 100 and gives
            // 0.0, and -5 is clamped to 0 and gives 1.0. Text that is not a number gives 0.5.
            int t = new Integer(setPan_Over.jText_transp[0].getText());
            if (t > 100) t = 100;
            if (t < 0)   t = 0;
            t = 100 - t;
            m_transp[0] = t / 100f;
        } catch (Exception e) { m_transp[0] = 0.5f; }
        
        
        // The second slot repeats the first slot's mapping with its own widgets; the third and
        // fourth below do the same.
        m_text[1] = setPan_Over.jTextField_T2.getText();
        
        p = setPan_Over.jComboBoxV2.getSelectedIndex();
        switch (p) {
            case 0 : m_posv[1] = "u"; break;
            case 1 : m_posv[1] = "c"; break;
            case 2 : m_posv[1] = "d"; break;
        }
        p = setPan_Over.jComboBoxH2.getSelectedIndex();
        switch (p) {
            case 0 : m_posh[1] = "l"; break;
            case 1 : m_posh[1] = "c"; break;
            case 2 : m_posh[1] = "r"; break;
        }
        m_color[1]  = (setPan_Over.jboc[1]).getBackground();
        m_font[1]   = setPan_Over.jComboBoxF2.getSelectedItem().toString();
        m_type[1]   = getType(setPan_Over.jComboBox_Type2.getSelectedIndex());
        m_fontSize[1] = new Integer(setPan_Over.jComboBoxS2.getSelectedItem().toString());
        if (setPan_Over.jCheckBox[1].isSelected())
            m_backColor[1] = (setPan_Over.jbuc[1]).getBackground();
        m_isBackColor[1] = (setPan_Over.jCheckBox[1]).isSelected();
        try {
            int t = new Integer((setPan_Over.jText_transp[1]).getText());
            if (t > 100) t = 100;
            if (t < 0) t = 0;
            t = 100 - t;
            m_transp[1] = t / 100f;
        } catch (Exception e) {
            m_transp[1] = 0.5f;
        }
        
        
        m_text[2] = (setPan_Over.jTextField_T3).getText();
        p = setPan_Over.jComboBoxV3.getSelectedIndex();
        switch(p) {
            case 0 : m_posv[2] = "u"; break;
            case 1 : m_posv[2] = "c"; break;
            case 2 : m_posv[2] = "d"; break;
        }
        p = setPan_Over.jComboBoxH3.getSelectedIndex();
        switch (p) {
            case 0 : m_posh[2] = "l"; break;
            case 1 : m_posh[2] = "c"; break;
            case 2 : m_posh[2] = "r"; break;
        }
        m_color[2] = (setPan_Over.jboc[2]).getBackground();
        m_font[2] = setPan_Over.jComboBoxF3.getSelectedItem().toString();
        m_type[2] = getType(setPan_Over.jComboBox_Type3.getSelectedIndex());
        m_fontSize[2] = new Integer(setPan_Over.jComboBoxS3.getSelectedItem().toString());
        if (setPan_Over.jCheckBox[2].isSelected()) 
            m_backColor[2] = setPan_Over.jbuc[2].getBackground();
        m_isBackColor[2] = setPan_Over.jCheckBox[2].isSelected();
        try {
            int t = new Integer(setPan_Over.jText_transp[2].getText());
            if (t > 100) t = 100;
            if (t < 0) t = 0;
            t = 100 - t;
            m_transp[2] = t / 100f;
        } catch (Exception e) {
            m_transp[2] = 0.5f;
        }
        
        
        m_text[3] = setPan_Over.jTextField_T4.getText();
        
        p = setPan_Over.jComboBoxV4.getSelectedIndex();
        switch(p) {
            case 0 : m_posv[3] = "u"; break;
            case 1 : m_posv[3] = "c"; break;
            case 2 : m_posv[3] = "d"; break;
        }
        p = setPan_Over.jComboBoxH4.getSelectedIndex();
        switch (p) {
            case 0 : m_posh[3] = "l"; break;
            case 1 : m_posh[3] = "c"; break;
            case 2 : m_posh[3] = "r"; break;
        }
        m_color[3] = setPan_Over.jboc[3].getBackground();
        m_font[3] = setPan_Over.jComboBoxF4.getSelectedItem().toString();
        m_type[3] = getType(setPan_Over.jComboBox_Type4.getSelectedIndex());
        m_fontSize[3] = new Integer(setPan_Over.jComboBoxS4.getSelectedItem().toString());
        if (setPan_Over.jCheckBox[3].isSelected()) 
            m_backColor[3] = (setPan_Over.jbuc[3]).getBackground();
        m_isBackColor[3] = setPan_Over.jCheckBox[3].isSelected();
        try {
            int t = new Integer(setPan_Over.jText_transp[3].getText());
            if (t > 100) t = 100;
            if (t < 0) t = 0;
            t = 100 - t;
            m_transp[3] = t / 100f;
        } catch (Exception e) {
            m_transp[3] = 0.5f;
        }
        
        // Each setter takes the whole four-slot array.
        setHldr.setText(m_text);
        setHldr.setPos_v(m_posv);
        setHldr.setPos_h(m_posh);
        setHldr.setColor(m_color);
        setHldr.setFont(m_font);
        setHldr.setType(m_type);
        setHldr.setFnt_size(m_fontSize);
        setHldr.setBackColor(m_backColor);
        setHldr.setIsBackColor(m_isBackColor);
        setHldr.setTransp(m_transp);
        
		
        // Four image overlay slots. Unparsable x or y becomes 0. Transparency is clamped to 0..100
        // and stored as the percentage itself, unlike the text overlays, which are turned into
        // opacity; unparsable input becomes 0. A slot without an icon file stores null.
        for (int i = 0; i < 4; i++) {
            try {
                int x = Integer.parseInt(this.setPan_ImgOver.xpos[i].getText());
                setHldr.setImgOvrPosX(i, x);
            } catch (NumberFormatException e) {
                setHldr.setImgOvrPosX(i, 0);
            }
            try {
                int y = Integer.parseInt(this.setPan_ImgOver.ypos[i].getText());
                setHldr.setImgOvrPosY(i, y);
            } catch (NumberFormatException e) {
                setHldr.setImgOvrPosY(i, 0);
            }
            try {
                int num = Integer.parseInt(this.setPan_ImgOver.transp[i].getText());
                if (num < 0) num = 0;
                if (num > 100) num = 100;
                setHldr.setImgOvrTransp(i, num);
            } catch (NumberFormatException e) {
                setHldr.setImgOvrTransp(i, 0);
            }
            if (this.setPan_ImgOver.iconFile[i] != null)
                setHldr.setImgOver(i, setPan_ImgOver.iconFile[i].getPath());
            else
                setHldr.setImgOver(i, null);
        }
        

        // Startup choices are copied one checkbox to one setter.
        setHldr.setS_file_o( setPan_Startup.jCheckBox_File.isSelected());
        setHldr.setS_ftp_o( setPan_Startup.jCheckBox_Ftp.isSelected());
        setHldr.setS_http_o( setPan_Startup.jCheckBox_Http.isSelected());
        setHldr.setS_stream_o( setPan_Startup.jCheckBox_Stream.isSelected());
	setHldr.setS_motion_o( setPan_Startup.jCheckBox_Motion.isSelected());
        setHldr.setS_prev( setPan_Startup.jCheckBox_prev.isSelected());
        setHldr.setS_cons( setPan_Startup.jCheckBox_cons.isSelected());
        setHldr.setS_stat( setPan_Startup.jCheckBox_stat.isSelected());
        setHldr.setS_hide( setPan_Startup.jCheckBox_tray.isSelected());
        setHldr.setS_check( setPan_Startup.jCheckBox_Check.isSelected());
        setHldr.setS_log( setPan_Startup.jCheckBox_log.isSelected());
        setHldr.setS_viewers( setPan_Startup.jCheckBox_Viewers.isSelected());
        setHldr.setS_device_monitor(setPan_Startup.jCheckBox_deviceMonitor.isSelected());
        
        
        setHldr.setUseStreamPassword(setPan_Pass.jCheckBox1.isSelected());
        
        
        setHldr.setA_file(setPan_Announce.jCheckBox1.isSelected());
        setHldr.setA_ftp(setPan_Announce.jCheckBox2.isSelected());
        setHldr.setA_http(setPan_Announce.jCheckBox3.isSelected());
        setHldr.setA_stream(setPan_Announce.jCheckBox4.isSelected());
        setHldr.setA_on(setPan_Announce.jTextField1.getText());
        setHldr.setA_off(setPan_Announce.jTextField2.getText());
        // When stream passwords and the stream announcement are both on, the user must confirm. No
        // returns false and keeps the dialog open, with every value above already in setHldr but
        // not written to XML.
        if (setHldr.getUseStreamPassword() && setHldr.getA_stream()) {
            int ans = JOptionPane.showConfirmDialog(
                    this, 
                    main.lang.getStr("|.SPASS14|") + "\n" +
                    main.lang.getStr("|.SPASS15|") + "\n\n" +
                    main.lang.getStr("|.SPASS16|"), 
                    main.lang.getStr("|.SPASS17|"), 
                    JOptionPane.YES_NO_OPTION, 
                    JOptionPane.QUESTION_MESSAGE);
            if (ans == JOptionPane.NO_OPTION)
                return false;
        }
        
        
        setHldr.setOffimg_file(setPan_OffImg.jCheckBox_file.isSelected());
        setHldr.setOffimg_ftp(setPan_OffImg.jCheckBox_ftp.isSelected());
        setHldr.setOffimg_onExit(setPan_OffImg.jCheckBox_onExit.isSelected());
        setHldr.setOffimg_img(setPan_OffImg.iconFile.getPath());
        
        // Each of the five slots is replaced by the array its grid returns, so the inner arrays
        // allocated here are not kept. The result is stored through main.setHldr.
        boolean[][][] m_schedData = new boolean[5][7][24];
        for (int i = 0; i < 5; i++) {
            m_schedData[i] = setPan_Sched.gridPan[i].getData();
        }
        main.setHldr.setSchedData(m_schedData);
        main.setHldr.setSchedEnable(setPan_Sched.jCheckBox_enable.isSelected());
        
        // Reached only after every validation passed, so a rejected save never reaches the XML
        // file.
        setHldr.savetoXML(main.base_path);
        main.cslPr( main.lang.getStr("|.CNSPR2|"), Color.GRAY, "Lucida Console", false);
                

        return true;
    }

    /**
     * Maps a font style combo index to its name: 0 regular, 1 italic, 2 bold. Anything else,
     * including -1 for no selection, falls back to "regular".
     */
    public String getType(int i) {
        switch (i) {
            case 0 : return "regular";
            case 1 : return "italic";
            case 2 : return "bold";
            default : return "regular";
        }
    }
}

/** Forwards jButton_Cancel's action events to Settings.jButton_Cancel_actionPerformed. */
class Settings_jButton_Cancel_actionAdapter implements java.awt.event.ActionListener {
    Settings adaptee;
    Settings_jButton_Cancel_actionAdapter(Settings adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_Cancel_actionPerformed(e);
    }
}

/** Forwards jButton_OK's action events to Settings.jButton_OK_actionPerformed. */
class Settings_jButton_OK_actionAdapter implements java.awt.event.ActionListener {
    Settings adaptee;
    Settings_jButton_OK_actionAdapter(Settings adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.jButton_OK_actionPerformed(e);
    }
}
