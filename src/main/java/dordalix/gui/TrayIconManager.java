package dordalix.gui;

import com.jeans.trayicon.TrayIconPopup;
import com.jeans.trayicon.TrayIconPopupCheckItem;
import com.jeans.trayicon.TrayIconPopupSeparator;
import com.jeans.trayicon.TrayIconPopupSimpleItem;
import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

import dordalix.Main;

/**
 * This class handles the "tray icon" for the java execution
 */
public class TrayIconManager{
	/**
	 * Values a Windows power broadcast delivers as its event code; powerBroadcast switches on the
	 * PBT_ ones.
	 */
	static final int BROADCAST_QUERY_DENY = 0x424D5144;
	static final int PBT_APMQUERYSUSPEND = 0x0000;
	static final int PBT_APMQUERYSTANDBY = 0x0001;
	static final int PBT_APMQUERYSUSPENDFAILED = 0x0002;
	static final int PBT_APMQUERYSTANDBYFAILED = 0x0003;
	static final int PBT_APMSUSPEND = 0x0004;
	static final int PBT_APMSTANDBY = 0x0005;
	static final int PBT_APMRESUMECRITICAL = 0x0006;
	static final int PBT_APMRESUMESUSPEND = 0x0007;
	static final int PBT_APMRESUMESTANDBY = 0x0008;
	
	public TrayIconPopupCheckItem ontop;
	public TrayIconPopupCheckItem scheduler;
	public TrayIconPopupCheckItem file;
	public TrayIconPopupCheckItem ftp;
	public TrayIconPopupCheckItem http;
	public TrayIconPopupCheckItem stream;
	public TrayIconPopupCheckItem motion;

	public WindowsTrayIcon icon;
	/**
	 * Remembers that motion detection was switched off here, so the wake-up task switches it back
	 * on.
	 */
	private boolean haveDisabledMotionDetection = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
	
	//Refrences
	Main main;
	/**
	 * True once handleHibernate has stopped and disposed the device. It stops a second teardown
	 * when the actual suspend follows a query, and only then will handleWakeUp restart the camera.
	 */
	boolean restartCam = false;
	
	//==================================
	//=CONSTRUCTOR
	//==================================
	public TrayIconManager(Main main){
		//Set ref
	    this.main = main;
	    String trayText = "Dordalix";
	    // Instance 1 keeps the plain name; instance 2 shows "Dordalix #2".
	    if (main.appInstanceLock.getInstanceId() != 1)
	    	trayText = "Dordalix #" + main.appInstanceLock.getInstanceId();
	    // Registers the tray library under trayText before the callback is set and the icon is
	    // created.
	    WindowsTrayIcon.initTrayIcon(trayText);
	    //set call back to receive windows message
	    WindowsTrayIcon.setWindowsMessageCallback(new WindowsMessageCallback(this));
	    
		//Add icon to tray
		Image img = Toolkit.getDefaultToolkit().getImage("img/tray.png");
		// Any failure here is only printed, and icon may then be left null.
		try{
			icon = new WindowsTrayIcon(img, 16, 16);
			icon.addActionListener(new TrayIconManager_leftclick_actionAdapter(this));
			icon.addMouseListener(new MouseListener(this));
			icon.setToolTipText(trayText);
			// popup menu must be created on event dispatch thread!
			SwingUtilities.invokeAndWait(new Runnable() {
	     		public void run() {
	     			icon.setPopup(makePopup());
	     		}
	     		});
	        // On a stealth start the icon is created but stays hidden.
	        if (!main.setHldr.isS_stealth_start()){
	        	icon.setVisible(true);
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Clean up code, hides the tray-icon and removes the windows message hook.
	 */
	public void kill(){
		icon.setVisible(false);
		//clean up windows message hook
		WindowsTrayIcon.cleanUp();
	}
	
	/**
	 * Display ballon message 
	 * Shown as a separate thread that waits for the timeout and then clears the balloon.
	 * 
	 * @param mess balloon message
	 * @param title balloon title
	 * @param timeout balloon timeout
	 * @param flags balloon type, use with WindowsTrayIcon.ICON_NONE, WindowsTrayIcon.ICON_INFO,
 	 * WindowsTrayIcon.ICON_WARNING, WindowsTrayIcon.ICON_ERROR
	 */
	public void showBalloon(final String mess,final String title,final int timeout, final int flags){
		try{
			// The timeout is also used as the sleep in milliseconds. With 5000, a blank balloon
			// clears the message after 5 s. Errors are only printed.
			new Thread(new Runnable(){ public void run(){
				try{
					icon.showBalloon(mess, title, timeout, flags);
					Thread.sleep(timeout);
					icon.showBalloon("", "", 0, flags);
				}catch(Exception e){
					System.out.println("Could not show Balloon.");
				}
			}}).start();
		}catch(Exception e){
		}
	}
	
	/**
	 * Reassigns every check item field, so after a rebuild the fields point at the new popup's
	 * items. Only ontop is given a check state here.
	 */
	public TrayIconPopup makePopup(){
		TrayIconPopup popup = new TrayIconPopup();
		
        TrayIconPopupSimpleItem item = new TrayIconPopupSimpleItem(main.lang.getStr("|.TIM0|"));
		// Default item of the popup.
		item.setDefault(true);
		item.addActionListener(new TrayIconManager_showhide_actionAdapter(this));
		popup.addMenuItem(item);
		
		popup.addMenuItem(new TrayIconPopupSeparator());
		
		ontop = new TrayIconPopupCheckItem(main.lang.getStr("|.TIM1|"));
		popup.addMenuItem(ontop);
		ontop.addActionListener(new TrayIconManager_ontop_actionAdapter(this));
		ontop.setCheck(main.setHldr.getAlwaysOnTop());
		
        TrayIconPopup sub = new TrayIconPopup(main.lang.getStr("|.TIM2|"));
        file = new TrayIconPopupCheckItem(main.lang.getStr("|.TIM3|"));
        sub.addMenuItem(file);
        file.addActionListener(new TrayIconManager_file_actionAdapter(this));
        ftp = new TrayIconPopupCheckItem(main.lang.getStr("|.TIM4|"));
        sub.addMenuItem(ftp);
        ftp.addActionListener(new TrayIconManager_ftp_actionAdapter(this));
        http = new TrayIconPopupCheckItem(main.lang.getStr("|.TIM5|"));
        sub.addMenuItem(http);
        http.addActionListener(new TrayIconManager_http_actionAdapter(this));
        stream = new TrayIconPopupCheckItem(main.lang.getStr("|.TIM6|"));
        sub.addMenuItem(stream);
        stream.addActionListener(new TrayIconManager_stream_actionAdapter(this));
             
		motion = new TrayIconPopupCheckItem(main.lang.getStr("|.TIM10|"));
		sub.addMenuItem(motion);
		motion.addActionListener(new TrayIconManager_motion_actionAdapter(this));
        //sc
        sub.addMenuItem(new TrayIconPopupSeparator());
        scheduler = new TrayIconPopupCheckItem(main.lang.getStr("|.TIM11|"));
        sub.addMenuItem(scheduler);
        scheduler.addActionListener(new TrayIconManager_scheduler_actionAdapter(this));
        popup.addMenuItem(sub);

        item = new TrayIconPopupSimpleItem(main.lang.getStr("|.TIM7|"));
		popup.addMenuItem(item);
		item.addActionListener(new TrayIconManager_settings_actionAdapter(this));
		
		item = new TrayIconPopupSimpleItem(main.lang.getStr("|.TIM8|"));
		popup.addMenuItem(item);
		item.addActionListener(new TrayIconManager_help_actionAdapter(this));
		
        popup.addMenuItem(new TrayIconPopupSeparator());
        
		item = new TrayIconPopupSimpleItem(main.lang.getStr("|.TIM9|"));
		popup.addMenuItem(item);
		item.addActionListener(new TrayIconManager_exit_actionAdapter(this));
        
		return popup;
	}

	public void leftclick_actionPerformed(ActionEvent e){
	}
	
	/**
	 * Mouse click (up/down).
	 * We use this one to catch double click since action listener is catching
	 * single ones - Since a double click will actually create a single click,
	 * followed by a doubble click action.
	 */
	public void mouseClickEvent(MouseEvent evt){
		// Only left-button double clicks act here; single clicks reach leftclick_actionPerformed.
		if ((evt.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			int n = evt.getClickCount();
			if (n == 2) {
				System.out.println("[Tray icon double clicked].");
				// A double click never hides: when the GUI is already visible it brings all frames
				// forward.
				if (main.gui != null)
					if (!main.gui.isVisible())
						showHide();
					else
						main.gui.showAllFrames();
			}
		}
	}
	
	public void showhide_actionPerformed(ActionEvent e){
		System.out.println("show/hide menu action");
		showHide();
	}
	
	/**
	 * Toggles every frame. flipImageFix runs only after frames are shown again.
	 */
	public void showHide(){
		System.out.println("show/hide");
		if (main.gui != null)
			if (main.gui.isVisible()){
				main.gui.hideAllFrames(); //Hide all frames
			}else{
				main.gui.showAllFrames(); //show all frames
				main.camMan.flipImageFix();
			}
	}
	
	public void ontop_actionPerformed(ActionEvent e){
		System.out.println("Always on top");
		// The item's check state is taken as the new setting and mirrored to settings, all frames
		// and the main menu item.
		boolean ontopbool = ontop.getCheck();
		main.setHldr.setAlwaysOnTop(ontopbool);
		main.gui.setAllFramesOnTop(ontopbool);
		main.gui.jM_V_OnTop.setSelected(ontopbool);
	}
	
    public void scheduler_actionPerformed(ActionEvent e){
        System.out.println("scheduler");
        try{
        	// Runs on the event dispatch thread and blocks until the setting is applied and saved.
        	SwingUtilities.invokeAndWait(new Runnable(){
        		public void run(){
    	        	main.setHldr.setSchedEnable(scheduler.getCheck());
    	        	main.gui.startStopSchedNoThreaded();
    	        	main.setHldr.savetoXML(main.base_path);
        		}
        	});
        }catch(Exception ex){
        	ex.printStackTrace();
        }
    }
    
	public void file_actionPerformed(ActionEvent e) {
		System.out.println("file");
		// Delegates to the main GUI's button handler so tray and window share one path.
		main.gui.jButton_File_actionPerformed(e);
	}
	public void ftp_actionPerformed(ActionEvent e) {
		System.out.println("ftp");
		main.gui.jButton_Ftp_actionPerformed(e);
	}
	public void http_actionPerformed(ActionEvent e) {
		System.out.println("http");
		main.gui.jButton_Http_actionPerformed(e);
	}
	public void stream_actionPerformed(ActionEvent e) {
		System.out.println("stream");
		main.gui.jButton_Stream_actionPerformed(e);
	}
	public void motion_actionPerformed(ActionEvent e) {
		System.out.println("motion");
		main.gui.jButton_Motion_actionPerformed(e);
	}
	
	public void settings_actionPerformed(ActionEvent e){
		System.out.println("settings");
		main.gui.showSettingsGUI();
		main.gui.set.setVisible(true);
	}
	
	public void help_actionPerformed(ActionEvent e){
		System.out.println("help");
		main.gui.jM_H_Cont_actionPerformed(e);
	}
	
	public void exit_actionPerformed(ActionEvent e){
		System.out.println("exit");
		try{
			// exitPrg runs on the event dispatch thread; this caller waits for it.
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run(){
					main.gui.exitPrg(0);
				}
		    });
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void changeLang(){
		// The rebuilt popup's check items start unset, except ontop.
		icon.setPopup(makePopup());
	}
	
	//=======================================================================
	//=NON GUI CODE BELOW
	//=======================================================================
	/**
	 * Incoming power broadcast messages from windows, channeled here via
	 * WindowsMessageCallback.
	 * @param param Windows param, see values in this class starting with PBT_
	 * @return always 1
	 */
	public int powerBroadcast(int param){
		System.out.println("Got PowerBroadcast: " + param);

		// Suspend and standby queries and events prepare for sleep; a failed query or any resume
		// restarts the camera.
		switch (param) {
		case PBT_APMQUERYSUSPEND: // Event value: 0 (Prepare stop)
			handleHibernate();
			break;
		case PBT_APMQUERYSTANDBY: // Event value: 1 (Prepare sleep)
			handleHibernate();
			break;
		case PBT_APMQUERYSUSPENDFAILED: // Event value: 2 (Hibernation aborted)
			handleWakeUp();
			break;
		case PBT_APMQUERYSTANDBYFAILED: // Event value: 3 (Sleep aborted)
			handleWakeUp();
			break;
		case PBT_APMSUSPEND: // Event value: 4 (Hibernate)
			// Skipped when the query already tore the device down.
			if (!restartCam)
				handleHibernate();
			break;
		case PBT_APMSTANDBY: // Event value: 5 (System is sleeping)
			if (!restartCam)
				handleHibernate();
			break;
		case PBT_APMRESUMECRITICAL: // Event value: 6 (Awaken after low battery hibernate)
			handleWakeUp();
			break;
		case PBT_APMRESUMESUSPEND: // Event value: 7 (Awaken after normal hibernate)
			handleWakeUp();
			break;
		case PBT_APMRESUMESTANDBY: // Event value: 8 (Awaken after sleep)
			handleWakeUp();
			break;
		}
		// Always grants the request; BROADCAST_QUERY_DENY is never returned, so sleep is never
		// refused.
		return 1;
	}
	
	/**
	 * When the hibernate event is fired, make a prepare for hibernate:
	 * motion detection is paused and the video device is stopped and disposed.
	 */
	public void handleHibernate(){
		System.out.println("Hibernation request!");
		// This lock is released on wake-up: by the restart task when restartCam is true, at once
		// otherwise.
		main.hibernationLock.lock();
		if (main.camMan.getDSFG() != null){
			//------------------------
			// Stop capture
			//------------------------
			if (main.motionDetector != null && main.motionDetector.isActivated()){
				main.motionDetector.setActivated(false);
				haveDisabledMotionDetection = true;
			}
			System.out.println("Stopping webcam!");
			System.out.println("Stopping dsfg...");
			main.camMan.stop(); //Make sure to stop capture graph first
			System.out.println("Disposing dsfg...");
			main.camMan.getDSFG().dispose();
			restartCam = true;
			//------------------------
		}
		System.out.println("Hibernation prepare done: " + dateFormat.format(new Date()));
	}
	
	/**
	 * When the awaken event is fired...
	 */
	public void handleWakeUp(){
		System.out.println("Wakeup request! (" + dateFormat.format(new Date()) + ")");
		if (restartCam){
			//------------------------
			// Start
			//------------------------
			System.out.println("Starting webcam!");

			// Restart is queued with invokeLater, so powerBroadcast returns before the camera is
			// running again.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						
						// Motion detection is paused while initCam runs. It is restored if it was
						// on now or before the sleep.
						if (main.motionDetector != null && main.motionDetector.isActivated()){
							main.motionDetector.setActivated(false);
							haveDisabledMotionDetection = true;
						}
						
						main.camMan.initCam(main.setHldr.getCam(), main.setHldr.getCamPin(), main.setHldr.getCamFormat());
						
						main.gui.updatePreviewCaptureWindow();

						if (haveDisabledMotionDetection && main.motionDetector != null){
							main.motionDetector.setActivated(true);
							haveDisabledMotionDetection = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						main.cslPr("Failed restarting the video device after hibernation/sleep: " + e.getMessage(), Color.RED, "Lucida Console", false);
					}
					// Runs whether or not the restart failed: re-enables the settings menu,
					// releases the hibernation lock and clears restartCam.
					main.gui.jMenu_Settings.setEnabled(true);
					main.hibernationLock.unlock();
					restartCam = false;
				}
			});
			//------------------------
		} else {
			main.hibernationLock.unlock();
		}
	}
}
