/*
 * Shows recorded motion events in a single-selection table, with a scaled image preview, a
 * read-only detail text and buttons to step through, delete and clear events. The selected table
 * row index is used directly as an index into main.motionEventList, so the table and that list
 * must stay in the same order. Each path that changes the selection ends in updateMotionEventInfo,
 * which either shows that event or blanks the preview and text for -1. These paths are the arrow
 * buttons, a mouse press, the up/down keys and deletion. Deleting or clearing removes image files
 * from disk, changes the shared list and writes it back with savetoXML under main.base_path.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import dordalix.Main;
import dordalix.MotionEventTableModel;

public class MDPanEvents extends JPanel{
	private static final long serialVersionUID = -7810008694303380591L;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JScrollPane jScrollPane_text = new JScrollPane();
	public JTable jTable1; 
	JButton jButton_left = new JButton();
	JButton jButton_right = new JButton();
	JButton jButton_clear = new JButton();
	JPanel jPanel_northContainer = new JPanel();
	JPanel jPanel_btnHldr = new JPanel();
	JTextArea jTextArea1 = new JTextArea();
	ImagePanelFlickerFree imgPan;
	JButton jButton_del = new JButton();
	Vector<String> colNames = new Vector<String>();
	MotionEventTableModel model;
	/**
	 * Fixed preview width in pixels; calculatePreviewImageSize derives each height from the
	 * image's aspect ratio.
	 */
	private final int PREVIEW_IMAGE_WIDTH = 160;
	Main main;

	/**
	 * Builds the whole panel; a failure during layout is only printed, which can leave the panel
	 * partly built.
	 */
	public MDPanEvents(Main m) {
		main = m;
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		
		colNames.add("Date");
		colNames.add("Time");
		colNames.add("Motion (%)");
		model = new MotionEventTableModel(main, colNames);
		jTable1 = new JTable(model);
		jTable1.addMouseListener(new MDPanEvents_jTable1_mouseAdapter(this));
		jTable1.addKeyListener(new MDPanEvents_jTable1_keyAdapter(this));
		// Single selection makes getSelectedRow name the one event shown in the preview and the
		// text.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
		setLayout(new BorderLayout());
		add(jPanel_northContainer, BorderLayout.NORTH);
		jPanel_northContainer.setLayout(gridBagLayout1);
		jButton_left.setText("<<");
		jButton_left.addActionListener(new MDPanEvents_jButton_left_actionAdapter(this));
		jButton_right.setText(">>");
		jButton_right.addActionListener(new MDPanEvents_jButton_right_actionAdapter(this));
		jButton_clear.setText("Clear");
		jButton_clear.addActionListener(new MDPanEvents_jButton_clear_actionAdapter(this));
		
		jTextArea1.setText("");
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setEditable(false);
		jTextArea1.setMargin(new Insets(2,2,2,2));

		jButton_del.setText("Delete"); 
		jButton_del.addActionListener(new MDPanEvents_jButton_del_actionAdapter(this));
		jPanel_btnHldr.add(jButton_left);
		jPanel_btnHldr.add(jButton_right);
		jPanel_btnHldr.add(jButton_clear);
		// Grid rows from top to bottom: table (0), step and clear buttons (1), preview (2), detail
		// text (3), delete button (4); the table is added last but still lands in row 0.
		jPanel_northContainer.add(jPanel_btnHldr, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// Starting placeholder: a 160x120 white image with a one-pixel black border, shown until
		// an event is selected.
		BufferedImage bimg = new BufferedImage(PREVIEW_IMAGE_WIDTH, 120, main.biType);
		Graphics g = bimg.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, PREVIEW_IMAGE_WIDTH, 120);
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, PREVIEW_IMAGE_WIDTH-1, 120-1);
		
		imgPan = new ImagePanelFlickerFree(bimg, PREVIEW_IMAGE_WIDTH, 120);
		imgPan.addMouseListener(new MDPanEvents_imgPan_mouseAdapter(this));
		jPanel_northContainer.add(imgPan, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
		jScrollPane1.getViewport().add(jTable1);
		jScrollPane1.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.getViewport().setBackground(Color.WHITE);
		jScrollPane1.setPreferredSize(new Dimension(320, 140));
		
		jScrollPane_text.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane_text.getViewport().add(jTextArea1);
		jTextArea1.setRows(6);
		
		jPanel_northContainer.add(jScrollPane_text, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 0, 0, 0), 0, 0));
		
		jPanel_northContainer.add(jButton_del, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		jPanel_northContainer.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0));

		jTable1.revalidate();
		// When events already exist, the first one is selected and shown at start.
		if(main.motionEventList.size() > 0) {
			jTable1.setRowSelectionInterval(0, 0);
			updateMotionEventInfo(0);
		}

	}
	
	/**
	 * Moves the selection one row up. With nothing selected it jumps to the last row; at row 0 it
	 * stays there but still refreshes. Example: with 5 events and no selection, pos becomes 4;
	 * with row 3 selected, pos becomes 2.
	 */
	public void jButton_left_actionPerformed(ActionEvent e) {
		System.out.println("left");
		int sel = jTable1.getSelectedRow();
		int pos = sel;
		System.out.println("sel row: "+pos);
		System.out.println("data size: "+main.motionEventList.size());
		if(sel == -1) {
			int i = main.motionEventList.size();
			if(i > 0) {
				jTable1.setRowSelectionInterval(i-1, i-1);
				pos = i-1;
			}
			else {
				return;
			}
		}
		else if(sel >= 1) {
				jTable1.setRowSelectionInterval(sel-1, sel-1);
				pos = sel-1;
		}
		// Scrolling to the cell keeps the newly selected row visible in the 320x140 table area.
		Rectangle rect = jTable1.getCellRect(pos, 0, true);
		jTable1.scrollRectToVisible(rect);
		updateMotionEventInfo(pos);
	}
		
	/**
	 * Mirror of the left button: with no selection it jumps to row 0, and the last row stays
	 * selected. Example: with 5 events and row 4 selected, pos stays 4 and the row is only
	 * redrawn.
	 */
	public void jButton_right_actionPerformed(ActionEvent e) {
		System.out.println("right");
		int sel = jTable1.getSelectedRow();
		int pos = sel;
		System.out.println("sel row: "+pos);
		System.out.println("data size: "+main.motionEventList.size());
		if(sel == -1) {
			int i = main.motionEventList.size();
			if(i > 0) {
				jTable1.setRowSelectionInterval(0, 0);
				pos = 0;
			}
			else {
				return;
			}
		}
		else if(sel < main.motionEventList.size()-1) {
			jTable1.setRowSelectionInterval(sel+1, sel+1);
			pos = sel+1;
		}
		Rectangle rect = jTable1.getCellRect(pos, 0, true);
		jTable1.scrollRectToVisible(rect);
		updateMotionEventInfo(pos);
	}	

	/**
	 * Shows event pos in the preview and the text area; -1 blanks both with an 80x60 placeholder.
	 * Any other pos must be a valid index into main.motionEventList.
	 */
	private void updateMotionEventInfo(int pos) {
		if(pos == -1) {
			BufferedImage bimg = new BufferedImage(80, 60, main.biType);
			Graphics g = bimg.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 80, 60);
			g.setColor(Color.BLACK);
			g.drawRect(0, 0, 79, 59);
			imgPan.setImage(bimg);
			jTextArea1.setText("");			
			return;
		}
		File ff = new File(main.motionEventList.elementAt(pos).getImage());
		// A missing image file only swaps in the placeholder; the text below is still filled in
		// from the event.
		if(ff.exists()) {
			ImageIcon imgico = new ImageIcon(main.motionEventList.elementAt(pos).getImage());
			Dimension imageSize = calculatePreviewImageSize(imgico.getImage());
			imgPan.setImage(imgico.getImage(), imageSize.width, imageSize.height);
			// revalidate lets the layout pick up the new preview size, which changes with each
			// image's aspect ratio.
			revalidate();
		}
		else {
			BufferedImage bimg = new BufferedImage(80, 60, main.biType);
			Graphics g = bimg.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 80, 60);
			g.setColor(Color.BLACK);
			g.drawRect(0, 0, 79, 59);
			imgPan.setImage(bimg);
		}
		String text = "";
		text += "Date:\t\t"+main.motionEventList.elementAt(pos).getDate()+"\n";
		text += "Time:\t\t"+main.motionEventList.elementAt(pos).getTime()+"\n";
		text += "Duration:\t\t"+main.motionEventList.elementAt(pos).getDuration()+"ms"+"\n";
		text += "Motion:\t\t"+main.motionEventList.elementAt(pos).getMotion()+"%\n";
		text += "Tolerance:\t\t"+main.motionEventList.elementAt(pos).getTolerance()+"%\n";
		text += "Sensitivity:\t\t"+main.motionEventList.elementAt(pos).getSensitivity()+"%\n";
		text += "-----------------------\n";
		text += "Actions taken:\n"+main.motionEventList.elementAt(pos).getActionString();
		jTextArea1.setText(text);
		// The caret goes to the start so the scroll pane shows the top of the text rather than the
		// end of the action list.
		jTextArea1.setCaretPosition(0);
	}
	
	/**
	 * Keeps the width at 160 and scales the height by height/width. A 640x480 image gives ratio
	 * 0.75 and a 160x120 preview; a 480x640 image gives 160x213.
	 */
	private Dimension calculatePreviewImageSize(Image img) {
		// Calculate preview image dimensions
		float ratio = (float)img.getHeight(null) / (float)img.getWidth(null);
		int height = Math.round(PREVIEW_IMAGE_WIDTH * ratio);
		return new Dimension(PREVIEW_IMAGE_WIDTH, height);
	}


	/**
	 * After a yes answer, deletes each event's image file, empties the shared list, saves the
	 * empty list and blanks the preview and text.
	 */
	public void jButton_clear_actionPerformed(ActionEvent e) {
		System.out.println("clear");

		int ans = JOptionPane.showConfirmDialog(this, "Are you sure you want to clear the list of events?", 
				"Sure?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		
		if(ans == JOptionPane.YES_OPTION) {
		
			// Files are removed before the list is cleared because their paths come from the list
			// entries; the result of each delete is ignored.
			for(int i=0;i<main.motionEventList.size();i++) {
				String file = main.motionEventList.elementAt(i).getImage();
				File f = new File(file);
				f.delete();
			}
			main.motionEventList.clear();
			jTable1.clearSelection();
			jTable1.revalidate();
			main.motionEventList.savetoXML(main.base_path);
			BufferedImage bimg = new BufferedImage(80, 60, main.biType);
			Graphics g = bimg.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 80, 60);
			g.setColor(Color.BLACK);
			g.drawRect(0, 0, 79, 59);
			imgPan.setImage(bimg);
			jTextArea1.setText("");
		}
	}

	public void jButton_del_actionPerformed(ActionEvent e) {
		System.out.println("del");
		int sel = jTable1.getSelectedRow();
		System.out.println("sel row: "+sel);
		System.out.println("data size: "+main.motionEventList.size());
		delete(sel);

	}
	
	/**
	 * Removes event pos by deleting its image file and list entry, saves the list, then redraws
	 * for whichever row is selected afterwards. Does nothing for -1.
	 */
	public void delete(int pos) {
		if(pos != -1) {
			String file = main.motionEventList.elementAt(pos).getImage();
			File f = new File(file);
			f.delete();
			// When the last row is removed, the selection is cleared first so it cannot point past
			// the shortened list, and the display then blanks through -1. For any other row the
			// selection index is kept and now shows the following event; for example, deleting row
			// 2 of 5 shows the former row 3.
			if(pos == main.motionEventList.size()-1) {
				System.out.println("inne i ifsatsen...");
				jTable1.clearSelection();
			}
			main.motionEventList.removeElementAt(pos);
			jTable1.revalidate();
			main.motionEventList.savetoXML(main.base_path);
			pos = jTable1.getSelectedRow();
			updateMotionEventInfo(pos);
		}		
	}	

	/**
	 * A mouse press only redisplays the current selection.
	 */
	public void jTable1_mousePressed(MouseEvent e) {
		System.out.println("mouse");
		int pos = jTable1.getSelectedRow();
		updateMotionEventInfo(pos);
	}

	public void jTable1_keyReleased(KeyEvent e) {
		System.out.println("Key: "+e.getKeyCode());
		// Reading the selection on key release sees the row the table has already moved to.
		if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
			int pos = jTable1.getSelectedRow();
			updateMotionEventInfo(pos);
		}
		else if(e.getKeyCode() == KeyEvent.VK_DELETE) {
			int pos = jTable1.getSelectedRow();
			delete(pos);
		}
	}
	
	/**
	 * Opens a modal dialog with the selected event's full-size image, titled with its date and
	 * time. A 320x240 placeholder is shown instead when nothing is selected or the file is
	 * missing.
	 */
	public void imgPan_mousePressed(MouseEvent e) {
		System.out.println("mouse on image");
		try {

			final JDialog dlg = new JDialog();
			int pos = jTable1.getSelectedRow();
			BufferedImage bimg = null;
			
			if(pos == -1 || main.motionEventList.size() <= 0) {
				bimg = new BufferedImage(320, 240, main.biType);
				Graphics g = bimg.getGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, 320, 240);
				g.setColor(Color.BLACK);
				g.drawRect(0, 0, 319, 239);
			}
			else {
				 File ff = new File(main.motionEventList.elementAt(pos).getImage());
				 if(ff.exists()) {
					 bimg = ImageIO.read(new File(main.motionEventList.elementAt(pos).getImage()));
				 }
				 else {
					 bimg = new BufferedImage(320, 240, main.biType);
					 Graphics g = bimg.getGraphics();
					 g.setColor(Color.WHITE);
					 g.fillRect(0, 0, 320, 240);
					 g.setColor(Color.BLACK);
					 g.drawRect(0, 0, 319, 239);
				 }
			}
			final ImagePanel impn = new ImagePanel(bimg);

			if(main.iconImage != null) {
				dlg.setIconImage(main.iconImage);
			}
			dlg.setLayout(new BorderLayout());
			dlg.add(impn, BorderLayout.CENTER);
			JButton btn = new JButton("Close");
			btn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ee) {
					// The Close button and the window's close control both discard the image panel
					// before disposing, so both ways of closing behave the same.
					impn.discard();
					dlg.dispose();
				}
			});
			// DO_NOTHING_ON_CLOSE leaves closing to the listener below, which must dispose the
			// dialog itself.
			dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			dlg.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					impn.discard();
					dlg.dispose();
				}
			});
			dlg.add(btn, BorderLayout.SOUTH);
			if(pos != -1) {
				dlg.setTitle(main.motionEventList.elementAt(pos).getDate()+" "+
						main.motionEventList.elementAt(pos).getTime());
			}
			dlg.pack();
 			MainGui.centerWindowOverWindow(dlg, (JFrame)main.gui.getFrame("motion"));
 			// Modality is set before setVisible, so setVisible blocks this handler until the
 			// dialog is disposed.
 			dlg.setModal(true);
 			dlg.setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
 			dlg.toFront();
 			dlg.setVisible(true);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}



}
