/*
 * Shows a camera window. It displays camMan's live visual component when the grabber from getDSFG
 * exists and is active; otherwise it shows a placeholder image drawn in code. Its button plays a
 * sound, grabs the current frame and opens it in a new ImageView, which it adds to
 * main.gui.frames. The constructor increments main.camUsers and kill() decrements it, so each open
 * window counts as one camera user. displayComp tracks whichever component occupies the CENTER
 * region, so updateSize can remove it, put in a replacement and repack the frame.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import dordalix.CamManager;
import dordalix.Main;

public class CaptureFrame extends JFrame implements YFrame {

    private static final long serialVersionUID = -3956500043275907620L;
    Main main;
    JButton btn = new JButton();
    JButton btnVideo = new JButton();
    JPanel pan = new JPanel();
    JLabel icnLbl_1 = new JLabel();
    JLabel icnLbl_2 = new JLabel();
    /**
     * Holds this frame so code in updateSize's anonymous Runnable can reach it.
     */
    CaptureFrame capt;
    public Component displayComp = null;
    

    public CaptureFrame(Main main) {
        this.main=main;
        btn.setText(main.lang.getStr("|.CAPTW1|"));
        setTitle(main.appInstanceName+" - "+main.lang.getStr("|.CAPTW0|"));
        capt=this;
        if (main.iconImage!=null) {
            setIconImage(main.iconImage);
        }
        // Closing does nothing by default, so the window's close button always goes through
        // kill(), which runs the counter, menu and settings cleanup.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        WindowListener l=new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e){
                kill();
            }
        };
        this.addWindowListener(l);
        btn.addActionListener(new CaptureFrame_btn_actionAdapter(this));
        btnVideo.addActionListener(new CaptureFrame_btnVideo_actionAdapter(this));
        // Balanced by camUsers.dec() at the end of kill(). A window closed without going through
        // kill() would leave the count raised.
        main.camUsers.inc();

        pan.add(btn);
        btnVideo.setText("Video Capture!");
        icnLbl_1.setIcon(new ImageIcon("img/offline.gif"));
        icnLbl_2.setIcon(new ImageIcon("img/offline.gif"));

        // The live view is used only when all three conditions hold. If any one fails, the CENTER
        // region gets a JLabel holding a drawn image, and displayComp points at that label.
        if (main.camMan.getDSFG() != null && main.camMan.getDSFG().getActive()
                && main.camMan.getVisualComponent() != null) {
            this.getContentPane().setLayout(new BorderLayout());
            Component comp = main.camMan.getVisualComponent();

            this.displayComp = comp;
            
            this.getContentPane().add(comp, BorderLayout.CENTER);
            this.getContentPane().add(pan, BorderLayout.SOUTH);
            this.pack();
        } else { // no active device component, show a placeholder image
            this.getContentPane().setLayout(new BorderLayout());
            BufferedImage img = null;
            JLabel info = null;
            
            // The IP-camera placeholder is sized to fit the camera URL. A throwaway 320x240 image
            // supplies a Graphics for measuring the URL at 12pt Verdana, and 40 px is added for
            // the 20 px left indent plus a matching right margin. The width never goes below 320.
            // Example: a URL 400 px wide gives a 440x240 image, while one 200 px wide gives 240,
            // which is raised to 320.
            if (main.camMan.getType()==CamManager.TYPE_IP){ // if ip camera
                BufferedImage tmp_img = new BufferedImage(320, 240, main.biType);
                Graphics tmp_gg = tmp_img.getGraphics();
                tmp_gg.setFont(new Font("Verdana",Font.PLAIN,12));
                FontMetrics Metrics = tmp_gg.getFontMetrics();
                int width=Metrics.stringWidth(main.setHldr.getIpCameraUrl())+40;
                if (width<320) width=320;
                
                img = new BufferedImage(width, 240, main.biType);
                info=new JLabel();
                Graphics gg=img.getGraphics();
                gg.setColor(Color.WHITE);
                gg.setFont(new Font("Verdana",Font.PLAIN,16));
                // Two lines of white text are drawn: a status line at 16pt and, below it, the URL
                // at 12pt, both starting 20 px from the left edge.
                gg.drawString("Connecting...",20,80);
                gg.setFont(new Font("Verdana",Font.PLAIN,12));
                gg.drawString(main.setHldr.getIpCameraUrl(), 20, 110);
                info.setIcon(new ImageIcon(img));
                this.displayComp = info;
                this.getContentPane().add(info, BorderLayout.CENTER);
            } else {
                img = new BufferedImage(320, 240, main.biType);
                info=new JLabel();
                Graphics gg=img.getGraphics();
                gg.setColor(Color.WHITE);
                gg.setFont(new Font("Verdana",Font.PLAIN,16));
                gg.drawString("No device selected.",80,120);
                info.setIcon(new ImageIcon(img));
                this.displayComp = info;
                this.getContentPane().add(info, BorderLayout.CENTER);
            }
                        
            this.getContentPane().add(pan, BorderLayout.SOUTH);
            this.pack();
        }
        
        // remove dsfg's mouse listeners..
       
        if (main.camMan.getDSFG() != null) {
            // This runs whenever a grabber exists, even if it is inactive and the placeholder was
            // shown instead. Listeners are read into an array first and then removed one by one.
            java.awt.event.MouseListener[] mls = main.camMan.getDSFG().getMouseListeners();
            System.out.println("got mouselisteners: "+Arrays.toString(mls));
            System.out.println("mls.length: "+mls.length);
            for (int i=0;i<mls.length;i++) {
                main.camMan.getDSFG().removeMouseListener(mls[i]);
            }
        }
        // The initial always-on-top state comes from settings; setOnTop changes it later.
        this.setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
    }
    
    /**
     * the size of the displayed image has changed so adapt this windows size
     */
    public void updateSize() {
        
            // Swing components should only be changed on the event dispatch thread. From another
            // thread, the work is wrapped in invokeAndWait, so the caller blocks until the frame
            // is rebuilt. On the dispatch thread it runs directly, because invokeAndWait throws an
            // Error when called from that thread.
            if(!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        System.out.println("Update captureFrame: SwingUtilities.isEventDispatchThread(): "+SwingUtilities.isEventDispatchThread());
                        System.out.println("@@@ Created EventDispatchThread");

                        if (main.camMan.getDSFG() != null && main.camMan.getDSFG().getActive()
                                && main.camMan.getVisualComponent() != null) {
                            // The old center component is removed first so it does not stay in the
                            // content pane next to its replacement.
                            capt.getContentPane().remove(getDisplayComp());
                            // Setting the preferred size to the grabber's display size makes the
                            // following pack() resize the frame to the new image dimensions.
                            main.camMan.getVisualComponent().setPreferredSize(main.camMan.getDSFG().getDisplaySize());

                            Component comp = main.camMan.getVisualComponent();
                            setDisplayComp(comp);
                            capt.getContentPane().add(comp, BorderLayout.CENTER);
                            capt.pack();
                        } else {
                            capt.getContentPane().remove(getDisplayComp());
                            BufferedImage img = new BufferedImage(320, 240, main.biType);
                            JLabel info = new JLabel();
                            Graphics gg = img.getGraphics();
                            gg.setColor(Color.WHITE);
                            gg.setFont(new Font("Verdana", Font.PLAIN, 16));
                            gg.drawString("No device selected.", 80, 120);
                            info.setIcon(new ImageIcon(img));
                            capt.displayComp = info;
                            capt.getContentPane().add(info, BorderLayout.CENTER);
                            capt.pack();
                        }

                    }
                });
           } catch (Exception ex) {
                ex.printStackTrace();
            }

           }else{
            System.out.println("Update captureFrame: SwingUtilities.isEventDispatchThread(): "+SwingUtilities.isEventDispatchThread());

            // This is the same rebuild as in the Runnable above, run directly because the caller
            // is already on the dispatch thread.
            if (main.camMan.getDSFG() != null && main.camMan.getDSFG().getActive()
                    && main.camMan.getVisualComponent() != null) {
                capt.getContentPane().remove(getDisplayComp());
                main.camMan.getVisualComponent().setPreferredSize(main.camMan.getDSFG().getDisplaySize());

                Component comp = main.camMan.getVisualComponent();
                setDisplayComp(comp);
                capt.getContentPane().add(comp, BorderLayout.CENTER);
                capt.pack();
            } else {
                capt.getContentPane().remove(getDisplayComp());
                BufferedImage img = new BufferedImage(320, 240, main.biType);
                JLabel info = new JLabel();
                Graphics gg = img.getGraphics();
                gg.setColor(Color.WHITE);
                gg.setFont(new Font("Verdana", Font.PLAIN, 16));
                gg.drawString("No device selected.", 80, 120);
                info.setIcon(new ImageIcon(img));
                this.displayComp = info;
                this.getContentPane().add(info, BorderLayout.CENTER);
                this.pack();
            }
           }
    }
        

    public String getFrameType() {
        // This short tag, returned through YFrame, identifies the capture window.
        return "capt";
    }

    /**
     * The window is hidden, dropped from main.gui.frames and its menu item unchecked. Its location
     * is read and saved to XML while the frame still exists. Its contents are cleared, which
     * detaches the visual component obtained from camMan, and it is disposed. The camera-user
     * count is decremented last.
     */
    public void kill() {
        this.setVisible(false);
        main.gui.frames.remove(this);
        main.gui.jM_W_Capture.setSelected(false);
        main.setHldr.setPos_capt(this.getLocation());
        main.setHldr.savetoXML(main.base_path);
        this.getContentPane().removeAll();
        this.removeAll();
        System.out.println("Removed: " + this.toString());
        System.out.println("frames: " + main.gui.frames.size());
        this.dispose();
        main.camUsers.dec();
    }
    
    public void setOnTop(boolean b){
        setAlwaysOnTop(b);
        System.out.println("CaptureWin OnTop: "+b);
    }

    /**
     * Each click creates and registers a new ImageView. With no grabber, or an inactive one, the
     * view shows a freshly drawn 320x240 "No device selected." image; otherwise it shows the image
     * returned by camMan.getBufferedImage_().
     */
    void btn_actionPerformed(ActionEvent e) {
        BufferedImage img = null;
        ImageView imgv = null;

        File audioFile = new File("sound/camera.wav");
        main.audioClipPlayer.playAudioClipAndMuteExceptions(audioFile);

        if (main.camMan.getDSFG()==null || !main.camMan.getDSFG().getActive()) {
            BufferedImage bimg = new BufferedImage(320, 240, main.biType);
            Graphics gg = bimg.getGraphics();
            gg.setColor(Color.WHITE);
            gg.setFont(new Font("Verdana", Font.PLAIN, 16));
            gg.drawString("No device selected.", 80, 120);
            img = bimg;
        } else {
            img = main.camMan.getBufferedImage_();
        }
        imgv = new ImageView(main, img);
        main.gui.frames.add(imgv);
    }

    void btnVideo_actionPerformed(ActionEvent e) {
    }

    /**
     * Only the capture button and the title are localized again; btnVideo keeps its fixed literal
     * text.
     */
    public void changeLang() {
        btn.setText(main.lang.getStr("|.CAPTW1|"));
        setTitle(main.appInstanceName+" - "+main.lang.getStr("|.CAPTW0|"));
    }

    /**
     * @return the displayComp
     */
    public Component getDisplayComp() {
        return displayComp;
    }

    /**
     * @param displayComp the displayComp to set
     */
    public void setDisplayComp(Component displayComp) {
        this.displayComp = displayComp;
    }
}

/** Forwards btn's action events to CaptureFrame.btn_actionPerformed. */
class CaptureFrame_btn_actionAdapter implements java.awt.event.ActionListener {
    CaptureFrame adaptee;
    CaptureFrame_btn_actionAdapter(CaptureFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.btn_actionPerformed(e);
    }
}

/** Forwards btnVideo's action events to CaptureFrame.btnVideo_actionPerformed. */
class CaptureFrame_btnVideo_actionAdapter implements java.awt.event.ActionListener {
    CaptureFrame adaptee;
    CaptureFrame_btnVideo_actionAdapter(CaptureFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(java.awt.event.ActionEvent e) {
        adaptee.btnVideo_actionPerformed(e);
    }
}
