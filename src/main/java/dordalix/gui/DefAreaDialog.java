package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import dordalix.Main;

/**
 * Modal dialog for the motion detection area. It shows a snapshot of the camera at full size with
 * the current area drawn on it; the user drags a new rectangle. OK stores the area, applies it to
 * the running detector and switches detection to the defined area.
 */
public class DefAreaDialog extends JDialog {
	private static final long serialVersionUID = 6251322842882924209L;

	JLabel jLabel_info = new JLabel("Drag a rectangle over the area to watch for motion.");
	AreaPanel areaPanel = new AreaPanel();
	JScrollPane jScrollPane = new JScrollPane(areaPanel);
	JPanel jPanel_btnHldr = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton jButton_ok = new JButton("OK");
	JButton jButton_cancel = new JButton("Cancel");

	Main main;
	MDPanSet panSet;
	BufferedImage img;
	Point start;
	Point stop;

	public DefAreaDialog(MotionFrame owner, String title, boolean modal, Main main, MDPanSet panSet) {
		super(owner, title, modal);
		this.main = main;
		this.panSet = panSet;
		try {
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		if (main.iconImage != null) setIconImage(main.iconImage);
		// The snapshot has the camera size, the same coordinates the detector uses.
		Dimension dim = main.camMan.getDim();
		img = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_3BYTE_BGR);
		// Pixels are copied into a new image, so the snapshot stays fixed while the dialog is
		// open.
		img.getGraphics().drawImage(main.camMan.getBufferedImage_(), 0, 0, null);
		// Copies, so the stored points are not touched before OK.
		start = new Point(main.setHldr.getMotionAreaStartPoint());
		stop = new Point(main.setHldr.getMotionAreaStopPoint());
		// The preferred size equals the image, so the scroll pane scrolls instead of shrinking it.
		areaPanel.setPreferredSize(dim);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jLabel_info, BorderLayout.NORTH);
		getContentPane().add(jScrollPane, BorderLayout.CENTER);
		getContentPane().add(jPanel_btnHldr, BorderLayout.SOUTH);
		jPanel_btnHldr.add(jButton_ok);
		jPanel_btnHldr.add(jButton_cancel);
		jButton_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_ok_actionPerformed(e);
			}
		});
		jButton_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Stores the rectangle as a top-left start and bottom-right stop point inside the image. An
	 * area smaller than 1x1 is refused with a message.
	 */
	public void jButton_ok_actionPerformed(ActionEvent e) {
		// Any drag direction gives top-left x1,y1 and bottom-right x2,y2, clamped to the image. A
		// drag from (300, 50) to (100, 500) on 640x480 gives (100, 50) to (300, 480).
		int x1 = clamp(Math.min(start.x, stop.x), img.getWidth());
		int y1 = clamp(Math.min(start.y, stop.y), img.getHeight());
		int x2 = clamp(Math.max(start.x, stop.x), img.getWidth());
		int y2 = clamp(Math.max(start.y, stop.y), img.getHeight());
		// A click without a drag leaves start equal to stop, which gives a size of 0.
		if (x2 - x1 < 1 || y2 - y1 < 1) {
			JOptionPane.showMessageDialog(this, "Drag a rectangle over the image first.", "Define area", JOptionPane.WARNING_MESSAGE);
			return;
		}
		main.setHldr.setMotionAreaStartPoint(new Point(x1, y1));
		main.setHldr.setMotionAreaStopPoint(new Point(x2, y2));
		// With no detector running, only the settings take the new area.
		if (main.motionDetector != null) {
			main.motionDetector.setStartPoint(new Point(x1, y1));
			main.motionDetector.setStopPoint(new Point(x2, y2));
		}
		// setSelected fires no action event, so the radio button's handler is called directly.
		panSet.jRadioButton_def.setSelected(true);
		panSet.jRadioButton_def_actionPerformed(null);
		dispose();
	}

	/**
	 * Limits val to the range 0 to max, with max included.
	 */
	private static int clamp(int val, int max) {
		return Math.max(0, Math.min(val, max));
	}

	/**
	 * Shows the snapshot with the area in the mark colour, and sets the area by mouse drag.
	 */
	class AreaPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		AreaPanel() {
			MouseAdapter mouse = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// A press starts a new rectangle of size 0 at the pointer.
					start = e.getPoint();
					stop = e.getPoint();
					repaint();
				}

				public void mouseDragged(MouseEvent e) {
					// Dragging past the panel gives points outside the image; OK clamps them.
					stop = e.getPoint();
					repaint();
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.drawImage(img, 0, 0, null);
			g.setColor(main.setHldr.getMotionMarkColor());
			// drawRect needs a non-negative size, so the corner is the minimum and the size the
			// absolute difference.
			g.drawRect(Math.min(start.x, stop.x), Math.min(start.y, stop.y), Math.abs(stop.x - start.x), Math.abs(stop.y - start.y));
		}
	}
}
