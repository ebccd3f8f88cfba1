/*
 * Builds the motion-detection window. It has a scaled live preview, two thin bars for the current
 * motion level and the tolerance, a status line, an enable/disable button, a delayed-start option,
 * and tabs for events, actions and settings. The constructor creates and starts the detector held
 * in main if there is none, then reads that detector's state to set the button and status text.
 * UpdateThread waits on the detector's notifyer and, on each wake, redraws the preview and the
 * motion bar; DelayGUIUpdateThread waits on delayNotifyer to show the countdown. kill() stops the
 * updater, saves position and delay, and kills and clears the detector only when it is neither
 * activated nor counting down.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import dordalix.Main;
import dordalix.MotionDetector;

public class MotionFrame extends JFrame implements YFrame {

	private static final long serialVersionUID = -2307466813808470787L;
	Main main;
	BufferedImage img = null;
	/**
	 * Same object as this; scalePreviewSizeAndRestartFrame kills the frame through it.
	 */
	MotionFrame mf;
	ImagePanelFlickerFree imgPan = null;
	JPanel imgPanHolder = new JPanel();
	JPanel pan_img_bar = new JPanel();
	JPanel panImgBarNorth = new JPanel();
	UpdateThread updt;
	/**
	 * bar shows the latest motion value from UpdateThread; bar_tol is set from the detector's
	 * tolerance when the frame is built.
	 */
	JProgressBar bar, bar_tol;
	JButton jButton_enable;
	JLabel jLabel_status, jLabel_calibrating;
	JTabbedPane jTabbedPane;
	JPanel jPanel_delay = new JPanel();
	JCheckBox jCheckBox_delay = new JCheckBox();
	JTextField jTextField_delay = new JTextField();
	JLabel jLabel_delayInfo1 = new JLabel("Delay start");
	JLabel jLabel_delayInfo2 = new JLabel("seconds.");
	public MDPanEvents mdPanEvents;
	public MDPanSet mdPanSet;

	private JPopupMenu popup;

	public MotionFrame(Main main) {
		this.main = main;
		mf = this;
		if (main.iconImage != null)
			this.setIconImage(main.iconImage);
		System.out.println("MotionFrame: SwingUtilities.isEventDispatchThread(): " + SwingUtilities.isEventDispatchThread());

		mdPanEvents = new MDPanEvents(main);

		// Closing is routed through kill(), which saves state and decides whether the detector
		// survives the window.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		WindowListener l = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				kill();
			}
		};
		this.addWindowListener(l);
		this.setAlwaysOnTop(main.setHldr.getAlwaysOnTop());

		// The detector lives in main and outlives this frame while active; kill() nulls it when
		// idle, so the next frame built here starts a fresh one.
		if (main.motionDetector == null) {
			main.motionDetector = new MotionDetector(main);
			main.motionDetector.start();
		}

		Dimension imageDimension = main.camMan.getDim();

		// Example: a 640x480 camera at 75% gives a 480x360 preview, while the blank placeholder
		// image keeps the full 640x480 until UpdateThread supplies real frames.
		Dimension scaledImageDimension = getScaledDimension(main.setHldr.getMotionPreviewSizePercent(), imageDimension);
		imgPan = new ImagePanelFlickerFree(new BufferedImage(imageDimension.width, imageDimension.height, BufferedImage.TYPE_INT_ARGB), scaledImageDimension.width, scaledImageDimension.height);
		imgPan.setBackground(Color.WHITE);
		GridBagLayout gbl_pan_img_bar = new GridBagLayout();
		// Seven row weights for the seven rows added below (preview, two bars, calibrating,
		// status, button, delay panel); row 0 takes all extra height.
		gbl_pan_img_bar.rowWeights = new double[] { 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		gbl_pan_img_bar.columnWeights = new double[] { 1.0 };
		pan_img_bar.setLayout(gbl_pan_img_bar);

		FlowLayout flowLayout = (FlowLayout) imgPanHolder.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		imgPanHolder.add(imgPan);
		imgPanHolder.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		panImgBarNorth.setLayout(new BorderLayout());

		bar = new JProgressBar();
		bar_tol = new JProgressBar();
		// Both bars are 5 pixels tall and sized from the preview panel's width plus 5.
		bar.setPreferredSize(new Dimension(imgPan.getWidth() + 5, 5));
		bar.setForeground(Color.GREEN);
		bar.setValue(0);

		bar_tol.setPreferredSize(new Dimension(imgPan.getWidth() + 5, 5));
		bar_tol.setForeground(Color.BLUE);
		bar_tol.setValue(main.motionDetector.getTolerancePercent());

		jButton_enable = new JButton("enable");
		jButton_enable.addActionListener(new MotionFrame_jButton_enable_actionAdapter(this));

		jLabel_status = new JLabel("Motion detection NOT running.");
		jLabel_status.setForeground(Color.BLACK);
		jLabel_calibrating = new JLabel(" ");
		jLabel_calibrating.setForeground(Color.RED);
		// The calibrating text shows only while detection is off and auto-level is on; otherwise
		// the label keeps a single space, so its row does not collapse.
		if (main.motion_running || !main.motionDetector.isAutoLevelEnabled()) {
		} else {
			setCalibratingTextVisible(true);
		}

		pan_img_bar.add(imgPanHolder, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		pan_img_bar.add(bar, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		pan_img_bar.add(bar_tol, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

		pan_img_bar.add(jLabel_calibrating, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		pan_img_bar.add(jLabel_status, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(25, 0, 0, 0), 0, 0));
		pan_img_bar.add(jButton_enable, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));
		pan_img_bar.add(jPanel_delay, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(15, 0, 15, 0), 0, 0));
		jTextField_delay.setColumns(2);
		jTextField_delay.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel_delay.add(jCheckBox_delay);
		jPanel_delay.add(jLabel_delayInfo1);
		jPanel_delay.add(jTextField_delay);
		jPanel_delay.add(jLabel_delayInfo2);
		jCheckBox_delay.addActionListener(new MotionFrame_jCheckBox_delay_actionAdapter(this));
		// The checkbox, text field and both labels start from the saved delay flag; the field and
		// labels are greyed out while delay is off.
		boolean isDelay = main.setHldr.isMotionDelay();
		jCheckBox_delay.setSelected(isDelay);
		jTextField_delay.setEnabled(isDelay);
		jLabel_delayInfo1.setEnabled(isDelay);
		jLabel_delayInfo2.setEnabled(isDelay);
		jTextField_delay.setText("" + main.setHldr.getMotionDelayValue());
		// Reopening the window during a countdown resumes the on-screen seconds display.
		if (main.motionDetector.isDelayCountRunning())
			new DelayGUIUpdateThread().start();

		panImgBarNorth.add(pan_img_bar, BorderLayout.NORTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panImgBarNorth, BorderLayout.WEST);

		jTabbedPane = new JTabbedPane();
		JScrollPane jScrollPane_tabHolder = new JScrollPane(jTabbedPane);
		jScrollPane_tabHolder.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollPane_tabHolder.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(jScrollPane_tabHolder, BorderLayout.CENTER);

		jTabbedPane.add(mdPanEvents, "Motion Events");
		// The events tab is disabled when settings say motion is not saved.
		mdPanEvents.setEnabled(!main.setHldr.isMotionNoSave());
		jTabbedPane.add(new MDPanAction(main), "Actions");

		mdPanSet = new MDPanSet(main, this);
		jTabbedPane.add(mdPanSet, "Settings");

		// The button reads "disable" while activated, counting down or running, but the status
		// turns red only when actually running; during a countdown DelayGUIUpdateThread writes the
		// text instead.
		if (main.motionDetector.isActivated() || main.motionDetector.isDelayCountRunning() || main.motion_running) {
			jButton_enable.setText("disable");
			if (main.motionDetector.isActivated() || main.motion_running) {
				jLabel_status.setForeground(Color.RED);
				jLabel_status.setText("Motion detection RUNNING.");
			}
		} else {
			jButton_enable.setText("enable");
			jLabel_status.setForeground(Color.BLACK);
			jLabel_status.setText("Motion detection NOT running.");
		}

		// Started last, because its first wake writes to imgPan and bar.
		updt = new UpdateThread();
		updt.start();

		setTitle(main.appInstanceName + " - Motion Detection");

		createPopupMenu();

		pack();
	}

	/**
	 * Order matters: UpdateThread.kill locks main.motionDetector.notifyer, so it must run before
	 * the detector may be set to null below.
	 */
	public void kill() {
		updt.kill();
		System.out.println("kill!");
		main.gui.frames.remove(this);
		main.setHldr.setPos_motion(this.getLocation());
		if (!main.motionDetector.isActivated() && !main.motionDetector.isDelayCountRunning()) {
			main.motionDetector.kill();
			main.motionDetector = null;
		}
		// Unticks the main window's menu entry for this frame.
		main.gui.jM_W_Motion.setSelected(false);
		// Stores the delay field's current text even when the window is just closed.
		saveDelay();
		this.dispose();

		// Both preview panels are discarded only after the frame is disposed.
		mdPanEvents.imgPan.discard();
		imgPan.discard();
	}

	public void changeLang() {
	}

	public String getFrameType() {
		return "motion";
	}

	public void setOnTop(boolean b) {
		this.setAlwaysOnTop(b);
		System.out.println("MotionDetectWin OnTop: " + b);
	}

	/**
	 * Toggles detection. A running countdown counts as "on", so pressing during it deactivates.
	 * With delay selected, the status text is left to DelayGUIUpdateThread, which turns it red at
	 * zero. Either way the main window icon, button text, menu check, tray check and
	 * main.motion_running are set to match.
	 */
	public void jButton_enable_actionPerformed(ActionEvent e) {
		System.out.println("knappen!");
		// Stores the field value before activation, so the setting holds what the field shows at
		// that moment.
		saveDelay();
		if (!(main.motionDetector.isActivated() || main.motionDetector.isDelayCountRunning())) {
			jButton_enable.setText("disable");
			main.motionDetector.setActivated(true);
			if (jCheckBox_delay.isSelected()) {
				new DelayGUIUpdateThread().start();
			} else {
				jLabel_status.setForeground(Color.RED);
				jLabel_status.setText("Motion detection RUNNING.");
			}
			main.gui.icon_Motion.setIcon(main.gui.online);
			main.gui.jButton_Motion.setText(main.lang.getStr("|.MAINW7|"));
			main.gui.jM_F_Motion.setSelected(true);
			main.trayIcon.motion.setCheck(true);
			main.motion_running = true;
		} else {
			main.motionDetector.setActivated(false);
			jLabel_status.setForeground(Color.BLACK);
			jLabel_status.setText("Motion detection NOT running.");
			jButton_enable.setText("enable");
			main.gui.icon_Motion.setIcon(main.gui.offline);
			main.gui.jButton_Motion.setText(main.lang.getStr("|.MAINW6|"));
			main.gui.jM_F_Motion.setSelected(false);
			main.trayIcon.motion.setCheck(false);
			main.motion_running = false;
		}
	}

	/**
	 * Enables the delay field and labels to match the checkbox, then stores both the flag and the
	 * current value.
	 */
	public void jCheckBox_delay_actionPerformed(ActionEvent e) {
		boolean isDelay = jCheckBox_delay.isSelected();
		jTextField_delay.setEnabled(isDelay);
		jLabel_delayInfo1.setEnabled(isDelay);
		jLabel_delayInfo2.setEnabled(isDelay);
		main.setHldr.setMotionDelay(isDelay);
		saveDelay();
	}

	/**
	 * Parses the delay field, with 10 as the fallback: "30" stores 30, while "abc" or empty text
	 * throws NumberFormatException and stores 10, and "-3" parses but is reset to 10.
	 */
	private void saveDelay() {
		int num = 10;
		try {
			num = Integer.parseInt(jTextField_delay.getText());
		} catch (NumberFormatException ex) {
			System.out.println("MD: " + jTextField_delay.getText() + " is not a valid number. Using " + num + " instead.");
		}
		if (num < 0 || num > Integer.MAX_VALUE)
			num = 10;
		main.setHldr.setMotionDelayValue(num);
	}

	/**
	 * Hiding sets a single space instead of empty text, so the label keeps its height.
	 */
	public void setCalibratingTextVisible(boolean visible) {
		if (visible)
			jLabel_calibrating.setText("Calibrating...");
		else
			jLabel_calibrating.setText(" ");
	}

	/**
	 * Builds the right-click menu of seven preview sizes in one ButtonGroup, so only one stays
	 * ticked; each item rebuilds the frame at its percent.
	 */
	private void createPopupMenu() {
		this.popup = new JPopupMenu();
		JRadioButtonMenuItem menuSize10 = new JRadioButtonMenuItem("10%");
		menuSize10.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scalePreviewSizeAndRestartFrame(10);
			}
		});
		JRadioButtonMenuItem menuSize25 = new JRadioButtonMenuItem("25%");
		menuSize25.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scalePreviewSizeAndRestartFrame(25);
			}
		});
		JRadioButtonMenuItem menuSize50 = new JRadioButtonMenuItem("50%");
		menuSize50.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scalePreviewSizeAndRestartFrame(50);
			}
		});
		JRadioButtonMenuItem menuSize75 = new JRadioButtonMenuItem("75%");
		menuSize75.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scalePreviewSizeAndRestartFrame(75);
			}
		});
		JRadioButtonMenuItem menuSize100 = new JRadioButtonMenuItem("100%");
		menuSize100.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scalePreviewSizeAndRestartFrame(100);
			}
		});
		JRadioButtonMenuItem menuSize150 = new JRadioButtonMenuItem("150%");
		menuSize150.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scalePreviewSizeAndRestartFrame(150);
			}
		});
		JRadioButtonMenuItem menuSize200 = new JRadioButtonMenuItem("200%");
		menuSize200.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				scalePreviewSizeAndRestartFrame(200);
			}
		});
		ButtonGroup group = new ButtonGroup();
		group.add(menuSize10);
		group.add(menuSize25);
		group.add(menuSize50);
		group.add(menuSize75);
		group.add(menuSize100);
		group.add(menuSize150);
		group.add(menuSize200);

		this.popup.add(new JLabel("  Preview Size"));
		this.popup.add(menuSize10);
		this.popup.add(menuSize25);
		this.popup.add(menuSize50);
		this.popup.add(menuSize75);
		this.popup.add(menuSize100);
		this.popup.add(menuSize150);
		this.popup.add(menuSize200);
		// Makes the popup a heavyweight window rather than one painted inside the frame.
		this.popup.setLightWeightPopupEnabled(false);

		// Ticks the stored percent. An unlisted value such as 30 ticks 75% while the preview stays
		// scaled at 30%, since the constructor used the stored value directly.
		switch (main.setHldr.getMotionPreviewSizePercent()) {
		case 10:
			menuSize10.setSelected(true);
			break;
		case 25:
			menuSize25.setSelected(true);
			break;
		case 50:
			menuSize50.setSelected(true);
			break;
		case 75:
			menuSize75.setSelected(true);
			break;
		case 100:
			menuSize100.setSelected(true);
			break;
		case 150:
			menuSize150.setSelected(true);
			break;
		case 200:
			menuSize200.setSelected(true);
			break;
		default:
			menuSize75.setSelected(true);
			break;
		}

		// Only the preview panel gets the listener, so right-clicking elsewhere in the frame shows
		// nothing.
		if (this.imgPan != null) {
			PopupListener popupListener = new PopupListener();
			this.imgPan.addMouseListener(popupListener);
		}
	}

	/**
	 * Resizes by rebuilding the frame: it stores the percent, kills this frame (which may also
	 * kill an idle detector), and has the gui open a new frame whose constructor reads the new
	 * percent.
	 */
	private void scalePreviewSizeAndRestartFrame(int percent) {
		System.out.println("Changeing MotionPreview to " + percent + "%");
		main.setHldr.setMotionPreviewSizePercent(percent);
		mf.kill();
		main.gui.startAndShowMotionFrame();
	}

	/**
	 * getWidth/getHeight return doubles, so the division is not truncated before rounding: 641
	 * wide at 10% gives 64.1, which rounds to 64; 640x480 at 75% gives 480x360.
	 */
	private Dimension getScaledDimension(int percent, Dimension dimensionToScale) {
		return new Dimension((int) Math.round(dimensionToScale.getWidth() * percent / 100), (int) Math.round(dimensionToScale.getHeight() * percent / 100));
	}

	/**
	 * Repaints the preview and motion bar once per notification from the detector; the alive flag
	 * ends the loop.
	 */
	class UpdateThread extends Thread {
		boolean alive = true;

		public void run() {
			this.setName("MotionDetector GUI Update Thread");
			while (alive) {
				synchronized (main.motionDetector.notifyer) {
					try {
						// Checked under the lock kill() takes, so its wake-up cannot come between
						// this check and the wait.
						if (alive)
							main.motionDetector.notifyer.wait();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// kill() both clears alive and wakes the wait, so the flag is checked again before
				// the detector is touched.
				if (!alive)
					break;
				if (main.motionDetector != null) {
					Image im = main.motionDetector.getColoredImage();
					imgPan.setImage(im);

					// Normal mode turns the bar red when motion exceeds the tolerance, and
					// inverted mode when it falls below. With tolerance 20 and motion 35, the bar
					// is red normally and green inverted; a value equal to the tolerance is green
					// in both modes.
					int motion = main.motionDetector.getMotion();
					bar.setValue(motion);
					if (!main.motionDetector.getInvert()) {
						if (motion > main.motionDetector.getTolerancePercent())
							bar.setForeground(Color.RED);
						else
							bar.setForeground(Color.GREEN);
					} else {
						if (motion < main.motionDetector.getTolerancePercent())
							bar.setForeground(Color.RED);
						else
							bar.setForeground(Color.GREEN);
					}
				}
			}
		}

		/**
		 * The flag is set before notifyAll, under the same lock the waiting loop checks it in.
		 */
		public void kill() {
			alive = false;
			synchronized (main.motionDetector.notifyer) {
				main.motionDetector.notifyer.notifyAll();
			}
		}
	}

	/**
	 * Shows the remaining delay seconds. It redraws on each delayNotifyer wake and returns once
	 * the detector reports the GUI is no longer visible.
	 */
	class DelayGUIUpdateThread extends Thread {

		public void run() {
			System.out.println("MD: GUI dealy update started.");
			jLabel_status.setText("Starts in " + main.motionDetector.getDelayCount() + " seconds...");
			// The loop ends when the count reaches 0 or the countdown stops. At 0 the status turns
			// red "RUNNING"; if the countdown is cancelled with seconds left, it shows "NOT
			// running".
			while (main.motionDetector.getDelayCount() > 0 && main.motionDetector.guiVisible && main.motionDetector.isDelayCountRunning()) {
				System.out.println("MD: GUI inside loop.");
				synchronized (main.motionDetector.delayNotifyer) {
					try {
						main.motionDetector.delayNotifyer.wait();
						System.out.println("MD: GUI delay notfied.");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (!main.motionDetector.guiVisible) {
					return;
				}
				if (main.motionDetector.getDelayCount() > 0) {
					if (main.motionDetector.isDelayCountRunning()) {
						jLabel_status.setText("Starts in " + main.motionDetector.getDelayCount() + " seconds...");
					} else {
						jLabel_status.setText("Motion detection NOT running.");
					}
				} else {
					jLabel_status.setForeground(Color.RED);
					jLabel_status.setText("Motion detection RUNNING.");
				}
			}
			System.out.println("### MD GUI delay thread died.");
		}
	}

	/**
	 * Checks both press and release, because isPopupTrigger is set on press on some platforms and
	 * on release on others.
	 */
	class PopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

}

/** Forwards jButton_enable's action events to MotionFrame.jButton_enable_actionPerformed. */
class MotionFrame_jButton_enable_actionAdapter implements java.awt.event.ActionListener {
	MotionFrame adaptee;
	MotionFrame_jButton_enable_actionAdapter(MotionFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_enable_actionPerformed(e);
	}
}

/** Forwards jCheckBox_delay's action events to MotionFrame.jCheckBox_delay_actionPerformed. */
class MotionFrame_jCheckBox_delay_actionAdapter implements java.awt.event.ActionListener {
	MotionFrame adaptee;
	MotionFrame_jCheckBox_delay_actionAdapter(MotionFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jCheckBox_delay_actionPerformed(e);
	}
}
