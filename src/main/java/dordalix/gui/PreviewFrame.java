/*
 * A camera preview window that shows the camera manager's visual component while its frame grabber
 * is active, and a drawn placeholder image otherwise. The constructor picks the content by camera
 * state, counts itself as a camera user and builds the right-click menu. updateSize later swaps
 * the content on the event thread, and kill reverses the constructor: it saves the position,
 * disposes the frame and drops the user count. createPopupMenu can run many times because it
 * strips old listeners and rebuilds the component mover each time. The menu toggles the border,
 * the aspect lock and full screen.
 */
package dordalix.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import dordalix.CamManager;
import dordalix.Main;

public class PreviewFrame extends JFrame implements YFrame {

	private static final long serialVersionUID = -6897424513413909598L;
	Main main;
	/**
	 * Alias of this, so that the anonymous listeners can reach the frame without qualifying it.
	 */
	final JFrame prev;
	/**
	 * Re-read from the camera manager on every register or deregister, so it follows the manager's
	 * current component.
	 */
	Component visComp = null;
	JPopupMenu popup;
	/**
	 * A new mover is made on each createPopupMenu run; it is null before the first run and after
	 * deregistering.
	 */
	ComponentMoverWithPopup componentMover = null;
	/**
	 * Frame size including decorations, saved when the border is hidden and restored when it is
	 * shown again; null until the border is first hidden.
	 */
	Dimension lastFrameSize = null;

	public PreviewFrame(final Main main) {

		this.main = main;
		prev = this;

		// Decoration can only be chosen while the frame is not yet displayable, which holds here
		// because pack has not run.
		if (main.setHldr.isBorderVisibleOnPreviewWindow())
			setUndecorated(false);
		else
			setUndecorated(true);
		if (main.iconImage != null) {
			setIconImage(main.iconImage);
		}

		System.out
				.println("&&&&&&&&&&&&&& PreviewFrame: SwingUtilities.isEventDispatchThread(): "
						+ SwingUtilities.isEventDispatchThread());

		setTitle(main.appInstanceName + " - " + main.lang.getStr("|.PREVW0|"));
		prev.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		final WindowListener windowListener = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				kill();
			}
		};
		addWindowListener(windowListener);
		setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
		// Paired with the decrement at the end of kill, so each open preview counts once as a
		// camera user.
		main.camUsers.inc();

		prev.getContentPane().setBackground(Color.BLACK);
		// There are three content cases: live video from an active grabber, a connecting notice
		// for an IP camera, or a no-device placeholder.
		if (main.camMan.getDSFG() != null && main.camMan.getDSFG().getActive()
				&& main.camMan.getVisualComponent() != null) {
			System.out
					.println("PreviewFrame: Adding visualComponent!");
			visComp = main.camMan.getVisualComponent();
			this.getContentPane().add(visComp);
			pack();
		} else if (main.camMan.getType() == CamManager.TYPE_IP) {
			// This scratch image exists only to get font metrics for measuring the URL text.
			BufferedImage measureImage = new BufferedImage(320, 240, main.biType);
			Graphics measureGraphics = measureImage.getGraphics();
			measureGraphics.setFont(new Font("Verdana", Font.PLAIN, 12));
			FontMetrics metrics = measureGraphics.getFontMetrics();
			// The width is the URL width plus a 20 px margin on each side, with a minimum of 320.
			// For example, a 350 px URL gives 390, while a 250 px URL gives 290 and is raised to
			// 320.
			int width = metrics.stringWidth(main.setHldr.getIpCameraUrl())+40;
			if (width < 320) width = 320;
			BufferedImage img = new BufferedImage(width, 240, main.biType);
			Graphics gg = img.getGraphics();
			JLabel info = new JLabel();
			gg.setColor(Color.WHITE);
			gg.setFont(new Font("Verdana", Font.PLAIN, 16));
			gg.drawString("Connecting...", 20, 80);
			gg.setFont(new Font("Verdana", Font.PLAIN, 12));
			gg.drawString(main.setHldr.getIpCameraUrl(), 20, 110);
			info.setIcon(new ImageIcon(img));
			this.getContentPane().add(info);
			pack();
		} else {
			BufferedImage img = new BufferedImage(320, 240, main.biType);
			JLabel info = new JLabel();
			Graphics gg = img.getGraphics();
			gg.setColor(Color.WHITE);
			gg.setFont(new Font("Verdana", Font.PLAIN, 16));
			gg.drawString("No device selected.", 80, 120);
			info.setIcon(new ImageIcon(img));
			this.getContentPane().add(info);
			pack();
		}

		// Built after the content is added, so the component mover registers on the final content
		// pane.
		createPopupMenu();

	}

	/**
	 * Rebuilds the content from the current camera state. Off the event thread, invokeAndWait
	 * blocks the caller until the swap is done, and any exception, from interruption or from
	 * inside run, is printed and swallowed.
	 */
	public void updateSize() {
		if (SwingUtilities.isEventDispatchThread() == false) {

			try {
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						System.out
								.println("Update previewFrame: SwingUtilities.isEventDispatchThread(): "
										+ SwingUtilities.isEventDispatchThread());
						System.out.println("@@@ Created EventDispatchThread");
						if (main.camMan.getDSFG() != null
								&& main.camMan.getDSFG().getActive()
								&& main.camMan.getVisualComponent() != null) {
							// Both branches clear the content pane first, so repeated calls leave
							// one component.
							prev.getContentPane().removeAll();
							// The preferred size is set to the grabber's display size, so pack
							// sizes the frame to the video.
							main.camMan.getVisualComponent().setPreferredSize(
									main.camMan.getDSFG().getDisplaySize());
							prev.getContentPane().add(
									main.camMan.getVisualComponent());
							prev.pack();
						} else {
							BufferedImage img = new BufferedImage(320, 240,
									main.biType);
							JLabel info = new JLabel();
							Graphics gg = img.getGraphics();
							gg.setColor(Color.WHITE);
							gg.setFont(new Font("Verdana", Font.PLAIN, 16));
							gg.drawString("No device selected.", 80, 120);
							info.setIcon(new ImageIcon(img));
							prev.getContentPane().removeAll();
							prev.getContentPane().add(info);
							prev.pack();
						}
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			System.out
					.println("Update previewFrame: SwingUtilities.isEventDispatchThread(): "
							+ SwingUtilities.isEventDispatchThread());
			if (main.camMan.getDSFG() != null && main.camMan.getDSFG().getActive()
					&& main.camMan.getVisualComponent() != null) {
				prev.getContentPane().removeAll();
				main.camMan.getVisualComponent().setPreferredSize(
						main.camMan.getDSFG().getDisplaySize());
				prev.getContentPane().add(main.camMan.getVisualComponent());
				prev.pack();
			} else {
				BufferedImage img = new BufferedImage(320, 240, main.biType);
				JLabel info = new JLabel();
				Graphics gg = img.getGraphics();
				gg.setColor(Color.WHITE);
				gg.setFont(new Font("Verdana", Font.PLAIN, 16));
				gg.drawString("No device selected.", 80, 120);
				info.setIcon(new ImageIcon(img));
				this.getContentPane().removeAll();
				this.getContentPane().add(info);
				pack();
			}
		}
		// This runs on the calling thread after the swap, so the popup listener and mover attach
		// to whatever component is now shown.
		createPopupMenu();

	}

	public String getFrameType() {
		return "prev";
	}

	/**
	 * kill runs when the window closes, since closing is set to do nothing by default. The frame
	 * is hidden, dropped from the frame list, its position saved, disposed and the camera user
	 * count decreased.
	 */
	public void kill() {
		// Hidden first, then unlisted and unticked in the main window's menu, so the menu state
		// matches the closed window.
		setVisible(false);
		main.gui.frames.remove(this);
		main.gui.jM_W_Preview.setSelected(false);
		// Save location
		main.setHldr.setPos_prev(this.getLocation());
		main.setHldr.savetoXML(main.base_path);
		// Free resources
		getContentPane().removeAll();
		removeAll();
		System.out.println("Removed: " + toString());
		System.out.println("frames: " + main.gui.frames.size());
		dispose();
		// Last step, matching the increment in the constructor.
		main.camUsers.dec();
	}

	public void setOnTop(boolean onTop) {
		setAlwaysOnTop(onTop);
		System.out.println("PreviewWin OnTop: " + onTop);
	}

	public void changeLang() {
		setTitle(main.appInstanceName + " - " + main.lang.getStr("|.PREVW0|"));
	}

	/**
	 * Removes every mouse listener on the visual component, including ones not added here, before
	 * adding one PopupListener. Repeated calls therefore never stack popups.
	 */
	public void createPopupMenu() {
		System.out.println("Building popup menu for preview window.");
		if (main.camMan.getVisualComponent() != null) {
			MouseListener[] mouseListeners = main.camMan
					.getVisualComponent().getMouseListeners();
			if (mouseListeners != null) {
				for (MouseListener m : mouseListeners) {
					main.camMan.getVisualComponent().removeMouseListener(m);
					System.out.println("Removing: " + m);
				}
			}
		}

		// The new popup must exist before registerComponentMover, which hands it to the mover.
		popup = new JPopupMenu();
		deRegisterComponentMover();
		registerComponentMover();

        final JCheckBoxMenuItem menuItemBorder = new JCheckBoxMenuItem("Show border");
        menuItemBorder.setSelected(main.setHldr.isBorderVisibleOnPreviewWindow());
        System.out.println("Creating popup with isBorderVisibleOnPreviewWindow(): "+main.setHldr.isBorderVisibleOnPreviewWindow());
        menuItemBorder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("isBorderVisibleOnPreviewWindow(): "+main.setHldr.isBorderVisibleOnPreviewWindow());
                System.out.println("menuItemBorder.isSelected(): "+menuItemBorder.isSelected());

                if (menuItemBorder.isSelected()) {
                    System.out.println("ContentPane size: "+prev.getContentPane().getSize());
                    System.out.println("Frame size: "+prev.getSize());
                    // The content size is captured before dispose, since it is needed to size the
                    // decorated frame.
                    Dimension originalSize = prev.getContentPane().getSize(); 
                    // Dispose makes the frame non-displayable, which Swing requires before
                    // setUndecorated can be changed; setVisible then shows it again.
                    prev.setVisible(false);
                    prev.dispose();
                    prev.setUndecorated(false);
                    // If no earlier size exists, decoration is estimated from the main window: its
                    // frame size minus its content size, minus the menu bar height. For example, a
                    // main window of 800x600 with 790x560 content and a 20 px menu bar adds 10
                    // wide and 20 high, so 320x240 content becomes a 330x260 frame.
                    if (lastFrameSize != null) {
                        prev.setSize(lastFrameSize);
                    } else {
                        Dimension sizeWithFrame = main.gui.getSize();
                        Dimension sizeWithoutFrame = main.gui.getContentPane().getSize();
                        Dimension sizeMenuBar = main.gui.jMenuBar1.getSize();
                        
                        originalSize.height = originalSize.height + sizeWithFrame.height - sizeWithoutFrame.height - sizeMenuBar.height;
                        originalSize.width = originalSize.width + sizeWithFrame.width - sizeWithoutFrame.width;
                        prev.setSize(originalSize);
                    }
                    prev.setVisible(true);
                    main.setHldr.setBorderVisibleOnPreviewWindow(true);
                } else {
                    System.out.println("ContentPane size: "+prev.getContentPane().getSize());
                    System.out.println("Frame size: "+prev.getSize());
                    Dimension size = prev.getContentPane().getSize();
                    // The decorated size is kept so that showing the border again restores the
                    // exact frame size.
                    lastFrameSize = prev.getSize();
                    prev.setVisible(false);
                    prev.dispose();
                    prev.setUndecorated(true);
                    // Without decorations the frame is set to the old content size, so the video
                    // area keeps its size.
                    prev.setSize(size);
                    prev.setVisible(true);
                    main.setHldr.setBorderVisibleOnPreviewWindow(false);
                }
            }
        });
        popup.add(menuItemBorder);
		
        
		final JCheckBoxMenuItem menuItemAspect = new JCheckBoxMenuItem("Keep aspect ratio");
		menuItemAspect.setSelected(main.setHldr.isKeepAspectRatio());
		menuItemAspect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The lock is applied to the grabber and stored in the settings; with no grabber
				// the item is disabled instead.
				if (main.camMan.getDSFG() != null) {
					main.camMan.getDSFG().lockAspectRatio(menuItemAspect.isSelected());
					main.setHldr.setKeepAspectRatio(menuItemAspect.isSelected());
					System.out.println("Aspect ratio: " + menuItemAspect.isSelected());
						int winstate = prev.getExtendedState();
						System.out.println("window state: "+winstate);
						// Nudge the size to force a relayout; a maximized
						// window is maximized again afterwards
						if (winstate == JFrame.MAXIMIZED_BOTH){
							// Widening by 1 and back forces a relayout under the new aspect rule.
							// Resizing drops the maximized state, so it is set again.
							prev.setSize(prev.getWidth()+1,prev.getHeight());
							prev.validate();
							prev.setSize(prev.getWidth()-1,prev.getHeight());
							prev.validate();
							prev.setExtendedState(JFrame.MAXIMIZED_BOTH);
						} else {
							prev.setSize(prev.getWidth()+1,prev.getHeight());
							prev.validate();
							prev.setSize(prev.getWidth()-1,prev.getHeight());
							prev.validate();
						}	
				} else {
					menuItemAspect.setEnabled(false);
				}

			}
		});
		if (main.camMan.getDSFG() == null)
			menuItemAspect.setEnabled(false);
		popup.add(menuItemAspect);
		
		final JCheckBoxMenuItem menuItemFullscreen = new JCheckBoxMenuItem("Full screen");
		menuItemFullscreen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (menuItemFullscreen.isSelected()) {
					if (main.camMan.getDSFG() == null)
						return;
					// Dragging is switched off for full screen; leaving full screen rebuilds the
					// mover through createPopupMenu.
					deRegisterComponentMover();
					
					// Always-on-top is turned off for all frames; this branch does not turn it
					// back on on leaving.
					if (main.setHldr.getAlwaysOnTop()) {
						main.gui.setAllFramesOnTop(false);
					}

					GraphicsDevice myDevice = GraphicsEnvironment
							.getLocalGraphicsEnvironment()
							.getDefaultScreenDevice();

					GraphicsDevice[] gd = GraphicsEnvironment
							.getLocalGraphicsEnvironment().getScreenDevices();
					// With more than one screen the user picks one, labelled "Screen 1" and
					// upward; the chosen index selects the device.
					if (gd.length > 1) {
						Object[] options = new String[gd.length];
						for (int i = 0; i < gd.length; i++) {
							options[i] = "Screen " + (i + 1);
						}

						int display = JOptionPane.showOptionDialog(prev,
								"Select fullscreen display:", "Dordalix",
								JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options,
								options[0]);
						// Closing the dialog keeps the default screen
						if (display >= 0)
							myDevice = gd[display];
					}

					main.camMan.getDSFG().goFullScreen(myDevice, 0);
					// The border toggle is disabled while in full screen.
					menuItemBorder.setEnabled(false);
				} else {
					if (main.camMan.getDSFG() != null)
						main.camMan.getDSFG().leaveFullScreen();
					System.out.println("Leaving fullscreen");
					menuItemBorder.setEnabled(true);
					// Rebuilds the whole menu and the mover; the new full screen item starts
					// unticked.
					createPopupMenu();
				}
				System.out.println("Full screen: "+ menuItemFullscreen.isSelected());
			}
		});
		if (main.camMan.getDSFG() == null)
			menuItemFullscreen.setEnabled(false);
		
		popup.add(menuItemFullscreen);

		// Exactly one PopupListener remains, because all listeners were removed at the top of this
		// method.
		if (main.camMan.getVisualComponent() != null) {
			PopupListener popupListener = new PopupListener();
			main.camMan.getVisualComponent()
					.addMouseListener(popupListener);
		}

	}

	/**
	 * Removes the mover from both the visual component and the content pane, then clears it so the
	 * next register starts fresh.
	 */
	private void deRegisterComponentMover() {
		visComp = main.camMan.getVisualComponent();
		if (componentMover != null) {
			if (visComp != null) {
				componentMover.deregisterComponent(visComp);			
			}
			if (prev.getContentPane() != null) {
				componentMover.deregisterComponent(prev.getContentPane());
			}
			componentMover = null;
		}
	}

	/**
	 * Registers the mover on both the video component and the content pane, so either surface
	 * shows the popup and drags the window.
	 */
	private void registerComponentMover() {
		visComp = main.camMan.getVisualComponent();
		componentMover = new ComponentMoverWithPopup(popup, PreviewFrame.class);
		if (visComp != null) {
			componentMover.registerComponent(visComp);			
		}
		if (prev.getContentPane() != null) {
			componentMover.registerComponent(prev.getContentPane());
		}
	}

	class PopupListener extends MouseAdapter {
		/**
		 * Both press and release are checked because platforms differ on which of them is the
		 * popup trigger.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				System.out.println("PreviewFrame popup menu: SwingUtilities.isEventDispatchThread(): "
										+ SwingUtilities.isEventDispatchThread());
				// The menu opens at the click point, relative to the component that got the event.
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

}
