/*
 * Hosts the visual component supplied by main.console2 in a 250x250 window. Closing the window
 * always goes through kill(), which removes it from main.gui.frames, unchecks the console menu
 * item and saves its location to the settings XML before disposing it. The YFrame methods give its
 * type tag, toggle always-on-top and refresh the localized title.
 */
package dordalix.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import dordalix.Main;

public class ConsoleFrame extends JFrame implements YFrame {

    private static final long serialVersionUID = -1949886250346355047L;
    Main main;

    public ConsoleFrame(Main main) {
        this.main=main;
        if (main.iconImage!=null) {
            this.setIconImage(main.iconImage);
        }
        System.out.println("&&&&&&&&&&&&&& ConsoleFrame: SwingUtilities.isEventDispatchThread(): "+SwingUtilities.isEventDispatchThread());


        setTitle(main.appInstanceName+" - "+main.lang.getStr("|.MAINW1|"));
        // Default closing is disabled, so the close button runs kill() and the cleanup and saved
        // position are never skipped.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        WindowListener l=new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e){
                kill();
            }
        };
        this.addWindowListener(l);
        // The console's component is added directly to the content pane, whose default
        // BorderLayout places it in the center so it fills the frame.
        this.getContentPane().add(main.console2.getVisualComponent());
        this.setSize(250,250);
        this.setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
    }

    public String getFrameType() {
        return "cons";
    }


    /**
     * The location is read and saved before dispose(). Unlike the capture window, this window
     * holds no camera-user count to release.
     */
    public void kill() {
        main.gui.frames.remove(this);
        main.gui.jM_W_Console.setSelected(false);
        main.setHldr.setPos_cons(this.getLocation());
        main.setHldr.savetoXML(main.base_path);
        this.dispose();
        System.out.println("Removed: " + this.toString());
        System.out.println("frames: " + main.gui.frames.size());
    }

    public void setOnTop(boolean b){
        setAlwaysOnTop(b);
        System.out.println("ConsoleFrame OnTop: "+b);
    }
    
    public void changeLang() {
        setTitle(main.appInstanceName+" - "+main.lang.getStr("|.MAINW1|"));
    }
}
