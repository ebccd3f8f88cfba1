/*
 * Runs a step-by-step Swing dialog that builds an image file name pattern and writes it into the
 * file or FTP settings fields reached through main. jbInit builds all seven step panels once into
 * pan. Only the panel at index panid sits in the centre of backPan at any time. The forward and
 * back handlers swap panels and pick the next index from the selected naming option and from type,
 * which decides whether the directory step (2) or the number step (5) is skipped. Forward on the
 * last panel calls finishWiz, which assembles the pattern from path, fileName, the option, num and
 * typeBox, stores it and closes the dialog.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import dordalix.Main;

public class FileWiz extends javax.swing.JDialog {
	
	private static final long serialVersionUID = -4114284024299468195L;
	Main main;
	
	JPanel backPan = new JPanel();
	JPanel headPan = new JPanel();
	JLabel head = new JLabel();
	/**
	 * Index of the panel now shown in the centre of backPan. It stays within 0 to 6 and must
	 * always match the component actually added there, because both handlers remove pan[panid]
	 * before changing it.
	 */
	private int panid = 0;
	JButton btn_fwd = new JButton();
	JButton btn_rew = new JButton();
	JButton btn_cancel = new JButton();
	JPanel btnHolder = new JPanel();
	JPanel btnRight = new JPanel();
	
	JPanel[] pan = new JPanel[7];
	JTextArea dirInf = new JTextArea();
	JTextField fileName = new JTextField();
	JComboBox<String> typeBox;
	JTextField num = new JTextField();
	JRadioButton optLast = new JRadioButton();
	JRadioButton optUn = new JRadioButton();
	JRadioButton optDate = new JRadioButton();
	
	/**
	 * The constructor always overwrites this with its path argument. After that, only a directory
	 * chosen in btnDir_actionPerformed changes it.
	 */
	String path = "c:\\temp";
	String type;

	public FileWiz(JDialog frame, String title, boolean modal, Main main, String type, String path) {
		super(frame, title, modal);
		this.type = type;
		this.main = main;
		this.path = path;
		
		// If jbInit throws, the trace is printed and the dialog still exists, possibly half built.
		// pack is then skipped.
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		if(main.iconImage!=null) setIconImage(main.iconImage);
		
		// Every panel must exist before the sections below lay it out, since they call setLayout
		// and add on pan[i] directly.
		for(int i=0; i<7; i++) pan[i] = new JPanel();
		head.setText(main.lang.getStr("|.SOFILE4|"));
		head.setForeground(Color.WHITE);
		this.getContentPane().add(backPan);
		
		// Backpan
		backPan.setLayout(new BorderLayout());
		headPan.setBackground(Color.BLACK);
		backPan.add(headPan, BorderLayout.NORTH);
		headPan.add(head);
		backPan.add(btnHolder, BorderLayout.SOUTH);
		btnHolder.setLayout(new BorderLayout());
		btn_fwd.setText(" >> ");
		btn_rew.setText(" << ");
		btn_cancel.setText(main.lang.getStr("|.SBTN1|"));
		btnRight.add(btn_rew);
		btnRight.add(btn_fwd);
		btnRight.add(new JLabel(" "));
		btnRight.add(btn_cancel);
		btnHolder.add(btnRight, BorderLayout.EAST);
		
		// Each button goes through a small adapter class below that forwards the event to the
		// matching package-private handler.
		btn_cancel.addActionListener(new FileWiz_btn_cancel_actionAdapter(this));
		btn_rew.addActionListener(new FileWiz_btn_rew_actionAdapter(this));
		btn_fwd.addActionListener(new FileWiz_btn_fwd_actionAdapter(this));
		
		// PANEL 0 - intro
		JTextArea infoText = new javax.swing.JTextArea();
		infoText.setSize(200, 200);
		infoText.setOpaque(false);
		infoText.setWrapStyleWord(true);
		infoText.setLineWrap(true);
		infoText.setEditable(false);
		infoText.setText("\n"+main.lang.getStr("|.SOFILEWIZ0|"));
		pan[0].add(infoText);
		
		// PANEL 1
		// SAVE SINGLE OR UNIQUE FILES
		JTextArea spt = new javax.swing.JTextArea();
		spt.setSize(200, 200);
		spt.setOpaque(false);
		spt.setWrapStyleWord(true);
		spt.setLineWrap(true);
		spt.setEditable(false);
		spt.setText("\n     "+main.lang.getStr("|.SOFILEWIZ1|")+"\n");
		pan[1].setLayout(new BorderLayout());
		pan[1].add(spt, BorderLayout.NORTH);
		
		JTextArea sop1 = new javax.swing.JTextArea();
		sop1.setSize(270, 200);
		sop1.setOpaque(false);
		sop1.setWrapStyleWord(true);
		sop1.setLineWrap(true);
		sop1.setEditable(false);
		sop1.setText(main.lang.getStr("|.SOFILEWIZ2|"));
		
		JTextArea sop2 = new javax.swing.JTextArea();
		sop2.setSize(270, 200);
		sop2.setOpaque(false);
		sop2.setWrapStyleWord(true);
		sop2.setLineWrap(true);
		sop2.setEditable(false);
		sop2.setText(main.lang.getStr("|.SOFILEWIZ3|"));
		
		JTextArea sop3 = new javax.swing.JTextArea();
		sop3.setSize(270, 200);
		sop3.setOpaque(false);
		sop3.setWrapStyleWord(true);
		sop3.setLineWrap(true);
		sop3.setEditable(false);
		sop3.setText("I want to include the date and time in the file name.");
		 
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());
		
		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayout(3, 1));
		JPanel panel_op1 = new JPanel();
		JPanel panel_op2 = new JPanel();
		JPanel panel_op3 = new JPanel();
		panel2.add(panel_op1);
		panel2.add(panel_op2);
		panel2.add(panel_op3);
		panel_op1.add(optLast);
		panel_op1.add(sop1);
		panel_op2.add(optUn);
		panel_op2.add(sop2);
		panel_op3.add(optDate);
		panel_op3.add(sop3);
		// The group keeps the three options mutually exclusive. Preselecting optLast means a
		// choice is already set when the user first presses forward.
		ButtonGroup selGroup = new ButtonGroup();
		selGroup.add(optLast);
		selGroup.add(optUn);
		selGroup.add(optDate);
		optLast.setSelected(true);
		panel1.add(panel2, BorderLayout.CENTER);
		panel1.add(new JLabel(" "), BorderLayout.SOUTH);
		pan[1].add(panel1, BorderLayout.CENTER);
		
		// PANEL 2
		// DIRECTORY INFO
		pan[2].setLayout(new BorderLayout());
		dirInf.setSize(200, 200);
		dirInf.setOpaque(false);
		dirInf.setWrapStyleWord(true);
		dirInf.setLineWrap(true);
		dirInf.setEditable(false);
		// The same text is rebuilt in btnDir_actionPerformed after a new directory is chosen, so
		// both places must be changed together.
		dirInf.setText("\n"+main.lang.getStr("|.SOFILEWIZ4|")+"\n\n"+main.lang.getStr("|.SOFILEWIZ5|")+"\n"+path);
		
		JButton btnDir = new JButton();
		btnDir.setText(main.lang.getStr("|.SOFILE2|"));
		btnDir.addActionListener(new FileWiz_btnDir_actionAdapter(this));
		
		JPanel panel3 = new JPanel();
		panel3.add(btnDir);
		
		JPanel panel4 = new JPanel();
		panel4.add(dirInf);
		pan[2].add(panel4, BorderLayout.NORTH);
		pan[2].add(panel3, BorderLayout.CENTER);
		
		// PANEL 3
		// FILE NAME
		pan[3].setLayout(new BorderLayout());
		JTextArea ft = new javax.swing.JTextArea();
		ft.setSize(200, 200);
		ft.setOpaque(false);
		ft.setWrapStyleWord(true);
		ft.setLineWrap(true);
		ft.setEditable(false);
		ft.setText("\n"+main.lang.getStr("|.SOFILEWIZ6|")+"\n");
		
		// The default base name is used as typed by finishWiz, e.g. "image" becomes
		// "image{...}.png".
		fileName.setText("image");
		fileName.setColumns(15);

		JPanel panel5 = new JPanel();
		panel5.setLayout(new BorderLayout());
		JPanel panel7 = new JPanel();
		panel7.add(fileName);
		panel5.add(panel7, BorderLayout.NORTH);
		JPanel panel6 = new JPanel();
		panel6.add(ft);
		JPanel panel8 = new JPanel();
		JTextArea ft2 = new javax.swing.JTextArea();
		ft2.setSize(250, 200);
		ft2.setOpaque(false);
		ft2.setWrapStyleWord(true);
		ft2.setLineWrap(true);
		ft2.setEditable(false);
		ft2.setText("\n"+main.lang.getStr("|.SOFILEWIZ7|"));
		panel8.add(ft2);
		panel5.add(panel8, BorderLayout.CENTER);
		pan[3].add(panel6, BorderLayout.NORTH);
		pan[3].add(panel5, BorderLayout.CENTER);
		
		// PANEL 4
		// IMG TYPE
		pan[4].setLayout(new BorderLayout());
		JTextArea ta = new javax.swing.JTextArea();
		ta.setSize(200, 200);
		ta.setOpaque(false);
		ta.setWrapStyleWord(true);
		ta.setLineWrap(true);
		ta.setEditable(false);
		ta.setText("\n"+main.lang.getStr("|.SOFILEWIZ8|"));
		// COMBO BOX WITH TYPES
		String[] typ = {"JPG", "GIF", "PNG"};
		typeBox = new JComboBox<String>(typ);
		
		JPanel panel9 = new JPanel();
		panel9.add(typeBox);
		JPanel panel10 = new JPanel();
		panel10.add(ta);
		
		pan[4].add(panel10, BorderLayout.NORTH);
		pan[4].add(panel9, BorderLayout.CENTER);
		
		// PANEL 5
		// NUM ID
		pan[5].setLayout(new BorderLayout());
		JTextArea na = new javax.swing.JTextArea();
		na.setSize(200, 200);
		na.setOpaque(false);
		na.setWrapStyleWord(true);
		na.setLineWrap(true);
		na.setEditable(false);
		na.setText("\n"+main.lang.getStr("|.SOFILEWIZ9|")+"\n");
		
		num.setText("10"); // default value (last image in sequence)
		num.setColumns(8);
		num.setHorizontalAlignment(SwingConstants.RIGHT);
		JPanel panel11 = new JPanel();
		panel11.add(num);
		
		JPanel panel12 = new JPanel();
		panel12.add(na);
		pan[5].add(panel12, BorderLayout.NORTH);
		pan[5].add(panel11, BorderLayout.CENTER);
		
		// PANEL 6
		// CLOSING WORDS
		JTextArea endText = new javax.swing.JTextArea();
		endText.setSize(200, 200);
		endText.setOpaque(false);
		endText.setWrapStyleWord(true);
		endText.setLineWrap(true);
		endText.setEditable(false);
		endText.setText("\n"+main.lang.getStr("|.SOFILEWIZ10|")+"\n\n"+main.lang.getStr("|.SOFILEWIZ11|"));
		pan[6].add(endText);
		
		// Only the intro panel is shown at start. Back stays disabled because there is no earlier
		// panel.
		backPan.add(pan[0], BorderLayout.CENTER);
		btn_rew.setEnabled(false);
	}
	
	//Cancel!
    void btn_cancel_actionPerformed(ActionEvent e) {
    	// Closes without writing anything to the settings fields.
    	dispose();
    }
    
    //Forward!
    void btn_fwd_actionPerformed(ActionEvent e) {
    	
    	// Leaving the intro panel is the same for every option, so it is handled before the
    	// option-specific routing. Back is enabled from here on.
    	if(panid == 0) {
    		backPan.remove(pan[panid]);	
        	panid++; // lowest panel atm is nr 1
        	backPan.add(pan[panid], BorderLayout.CENTER);
        	btn_rew.setEnabled(true);
        	backPan.revalidate();
    		backPan.repaint();
    		return;
    	}
    	
    	// The current panel is removed first, so the panel added after the switch takes its place
    	// in the centre of the BorderLayout.
    	backPan.remove(pan[panid]);
    	
    	if(optUn.isSelected()) {
    		// Unique numbered files
	    	switch(panid) {
	    	case 1:
	    		// FTP skips the directory panel (2), since finishWiz adds path only for the "file"
	    		// type. For example, with ftp, forward from 1 lands on 3.
	    		if("ftp".equals(type)) {
	    			panid = 3;
	    		} else {
	    			panid = 2;
	    		}
	    		break;
	    	// With unique numbering the number panel (5) is skipped, because finishWiz uses num
	    	// only when optLast is selected. So the route runs 4 to 6.
	    	case 4:
	    		panid = 6;
	    		break;
	    	// Forward on the closing panel finishes instead of moving on. The removed panel is not
	    	// put back, because the dialog is disposed.
	    	case 6:
	    		finishWiz();
	    		return;
	    	default:
	    		panid++;
	    	}
    	} else if(optLast.isSelected()) {
    		// Last available
	    	switch(panid) {
	    	// With optLast and type "file", the route is 1, 2, 3, 4, 5, 6, so every panel is
	    	// visited.
	    	case 1:
	    		if("ftp".equals(type)) {
	    			panid = 3;
	    		} else {
	    			panid = 2;
	    		}
	    		break;
	    	case 6:
	    		finishWiz();
	    		return;
	    	default:
	    		panid++;
	    	}
    	} else if(optDate.isSelected()) {
    		// Time/day stamp
	    	switch(panid) {
	    	case 1:
	    		if("ftp".equals(type)) {
	    			panid = 3;
	    		} else {
	    			panid = 2;
	    		}
	    		break;
	    	// The date option routes like unique numbering and skips the number panel.
	    	case 4:
	    		panid = 6;
	    		break;
	    	case 6:
	    		finishWiz();
	    		return;
	    	default:
	    		panid++;
		    }
    	} else {
    		System.out.println("No valid selection in image array wizard.");
    		return;
    	}
    	
    	// Swapping a child of a container that is already visible needs revalidate to redo the
    	// layout, and repaint to clear the old panel's pixels.
    	backPan.add(pan[panid], BorderLayout.CENTER);
    	backPan.revalidate();
		backPan.repaint();
		System.out.println("=> id: "+panid);
    }
    
    /**
     * Builds the pattern as [path/]name{X}.ext, where X is the typed number, "num", or
     * "date}_{tstamp". Example: file type, path /tmp, name "image", optLast with 10 and PNG
     * gives "/tmp/image{10}.png"; the date option with JPG gives "image{date}_{tstamp}.jpg".
     */
    private void finishWiz() {
    	String result = "";
    	// For any type other than "file" and "ftp", the pattern is built but stored nowhere before
    	// dispose.
    	if("file".equals(type)) {
    		// Only "file" gets the directory prefix.
    		result += path+"/"; 
    	}
    	result += fileName.getText()+"{";
    	if(optLast.isSelected()) {
    		result += num.getText();
    	} else if(optUn.isSelected()) {
    		result += "num";
    	} else {
    		result += "date}_{tstamp";
    	}
    	result += "}";
    	// The extension comes from the combo's selected item. For example, "GIF" gives ".gif".
    	result += "."+((String)typeBox.getSelectedItem()).toLowerCase();
    	// Save the result in the correct field;
    	if("file".equals(type)) {
    		// For "file", the full pattern, including the directory, goes into the path field, and
    		// the settings combo gets the uppercase type.
    		main.gui.set.setPan_File.jTextField_Path.setText(result);
    		main.gui.set.setPan_File.jComboBox1.setSelectedItem(typeBox.getSelectedItem());
    	} else if("ftp".equals(type)) {
    		// For "ftp", the pattern has no directory prefix and goes into the file field of the
    		// FTP settings.
    		main.gui.set.setPan_Ftp.jTextField_File.setText(result);
    		main.gui.set.setPan_Ftp.jComboBox1.setSelectedItem(typeBox.getSelectedItem());
    	}
    	dispose();
    }
    
    // Back!
    void btn_rew_actionPerformed(ActionEvent e) {
    	
    	System.out.println("id before: "+panid);
    	// Back mirrors the forward routing, so each skipped panel is skipped again in reverse.
    	backPan.remove(pan[panid]);
    	
    	if(optUn.isSelected()) {
	    	switch(panid) {
	    	// Going back from the file-name panel returns to panel 1 for ftp, which has no
	    	// directory step. For "file" it returns to panel 2, which matches a plain decrement.
	    	case 3:
	    		if("ftp".equals(type)) {
	    			panid = 1;
	    		} else {
	    			panid = 2;
	    		}
	    		break;
	    	// Going back from the closing panel jumps over the skipped number panel, from 6 to 4.
	    	case 6:
	    		panid = 4;
	    		break;
	    	default:
	    		panid--;
	    	}
    	} else if(optLast.isSelected()) {
	    	// optLast visits every panel, so only the ftp jump from 3 needs a special case.
	    	switch(panid) {
	    	case 3:
	    		if("ftp".equals(type)) {
	    			panid = 1;
	    		} else {
	    			panid = 2;
	    		}
	    		break;
	    	default:
	    		panid--;
	    	}
    	} else if(optDate.isSelected()) {
	    	switch(panid) {
	    	case 3:
	    		if("ftp".equals(type)) {
	    			panid = 1;
	    		} else {
	    			panid = 2;
	    		}
	    		break;
	    	case 6:
	    		panid = 4;
	    		break;
	    	default:
	    		panid--;
	    	}
    	} else {
    		System.out.println("No valid selection in image array wizard.");
    		return;
    	}
    	
    	// From panel 1, the default decrement reaches the intro panel, so back is disabled again
    	// there.
    	if(panid==0)
    		btn_rew.setEnabled(false);
    	backPan.add(pan[panid], BorderLayout.CENTER);
    	backPan.revalidate();
		backPan.repaint();
		System.out.println("id after: "+panid);
    }
    
    void btnDir_actionPerformed(ActionEvent e) {
		System.out.println("Browse...");
		// The chooser opens at the current path, so a second browse starts where the last choice
		// left off.
		JFileChooser chooser = new JFileChooser(path);
	    // Only directories can be picked, because finishWiz appends "/" and the file name to path.
	    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    int ans = chooser.showOpenDialog(this);
	    // Cancelling or an error leaves path and the shown text unchanged.
	    if(ans==JFileChooser.APPROVE_OPTION) {
	    	String file = chooser.getSelectedFile().getAbsolutePath();
	    	// The absolute path of the chosen directory replaces path and is shown in dirInf right
	    	// away.
	    	path = file;
			dirInf.setText("\n"+main.lang.getStr("|.SOFILEWIZ4|")+"\n\n"+main.lang.getStr("|.SOFILEWIZ5|")+"\n"+path);
	    }
    }
}

/**
 * Forwards the cancel button event to FileWiz.btn_cancel_actionPerformed, which disposes the
 * dialog.
 */
class FileWiz_btn_cancel_actionAdapter implements java.awt.event.ActionListener {
	FileWiz adaptee;

	FileWiz_btn_cancel_actionAdapter(FileWiz adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btn_cancel_actionPerformed(e);
	}
}

/**
 * Forwards the forward button event to FileWiz.btn_fwd_actionPerformed for panel routing.
 */
class FileWiz_btn_fwd_actionAdapter implements java.awt.event.ActionListener {
	FileWiz adaptee;

	FileWiz_btn_fwd_actionAdapter(FileWiz adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btn_fwd_actionPerformed(e);
	}
}

/**
 * Forwards the back button event to FileWiz.btn_rew_actionPerformed for panel routing.
 */
class FileWiz_btn_rew_actionAdapter implements java.awt.event.ActionListener {
	FileWiz adaptee;

	FileWiz_btn_rew_actionAdapter(FileWiz adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btn_rew_actionPerformed(e);
	}
}

/**
 * Forwards the directory button on panel 2 to FileWiz.btnDir_actionPerformed, which opens the
 * directory chooser.
 */
class FileWiz_btnDir_actionAdapter implements java.awt.event.ActionListener {
	FileWiz adaptee;

	FileWiz_btnDir_actionAdapter(FileWiz adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnDir_actionPerformed(e);
	}
}
