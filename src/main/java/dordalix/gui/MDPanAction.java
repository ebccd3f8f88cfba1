/*
 * Builds the motion actions tab from the stored settings and then keeps the settings in step with
 * it. Each checkbox click and each text edit runs storeSettings, which copies every control back,
 * not only the one that changed. Number fields go through parse, so a half-typed or out-of-range
 * number leaves the stored value as it was while the text stays on screen. The four Settings
 * buttons share one listener that picks the dialog by event source. Browse fills the program
 * field, and that edit is stored like any other.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * The "Actions" tab of the motion window: one row per motion action (file, video, e-mail, FTP,
 * program, sound) with a checkbox that turns it on or off. File, video, e-mail and sound have a
 * Settings button that opens their dialog; the FTP and program settings are edited right here.
 * Every change is stored in the settings at once.
 */
public class MDPanAction extends JPanel {
	private static final long serialVersionUID = 6758499644736084989L;

	/**
	 * Placed at NORTH of the BorderLayout, so the rows keep their preferred heights instead of
	 * stretching to fill the tab.
	 */
	JPanel jPanel_northContainer = new JPanel();
	/**
	 * Holds the FTP lines in one column; it is added as its own full-width row under the FTP
	 * checkbox, as the program panel is under its checkbox.
	 */
	JPanel jPanel_ftp = new JPanel();
	JPanel jPanel_exe = new JPanel();
	JCheckBox jCheckBox_file = new JCheckBox("Save image file");
	JCheckBox jCheckBox_video = new JCheckBox("Record video");
	JCheckBox jCheckBox_email = new JCheckBox("Send e-mail");
	JCheckBox jCheckBox_ftp = new JCheckBox("Upload image to FTP");
	JCheckBox jCheckBox_exe = new JCheckBox("Run program");
	JCheckBox jCheckBox_sound = new JCheckBox("Play sound");
	JButton jButton_file = new JButton("Settings...");
	JButton jButton_video = new JButton("Settings...");
	JButton jButton_email = new JButton("Settings...");
	JButton jButton_sound = new JButton("Settings...");
	JTextField jTextField_ftpServer = new JTextField(15);
	JTextField jTextField_ftpPort = new JTextField(4);
	JTextField jTextField_ftpUser = new JTextField(8);
	JPasswordField jPasswordField_ftpPass = new JPasswordField(8);
	JTextField jTextField_ftpDir = new JTextField(25);
	JTextField jTextField_ftpFilename = new JTextField(25);
	JTextField jTextField_ftpQuality = new JTextField(3);
	JCheckBox jCheckBox_ftpOverlay = new JCheckBox("Add Overlay");
	JCheckBox jCheckBox_ftpArray = new JCheckBox("Image array, interval");
	JTextField jTextField_ftpImgInt = new JTextField(4);
	JCheckBox jCheckBox_ftpLimit = new JCheckBox("Limit to");
	JTextField jTextField_ftpNumImg = new JTextField(3);
	JCheckBox jCheckBox_ftpFlood = new JCheckBox("Flood control: max one time during");
	JTextField jTextField_ftpFloodInt = new JTextField(4);
	JTextField jTextField_exeFile = new JTextField(20);
	JButton jButton_exeBrowse = new JButton("Browse...");
	JCheckBox jCheckBox_exeFlood = new JCheckBox("Flood control: max one time during");
	JTextField jTextField_exeFloodInt = new JTextField(4);
	/**
	 * One etched border is shared by both titled borders, so the FTP and program boxes look alike.
	 */
	Border border1 = BorderFactory.createEtchedBorder(Color.white, new Color(164, 163, 165));
	Border border2 = new TitledBorder(border1, "FTP settings");
	Border border3 = new TitledBorder(border1, "Program settings");
	/**
	 * Applied by line and addRow to labels and checkboxes only; text fields, the password field
	 * and buttons keep their default font.
	 */
	Font font = new Font("Lucida Console", Font.PLAIN, 11);

	/**
	 * Gives access to the settings holder and to the motion detector, which may be null and is
	 * checked before each use.
	 */
	Main main;

	public MDPanAction(Main main) {
		this.main = main;
		try {
			// An exception while building is printed and the panel stays as far as it got.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The values are loaded before the listeners are added, so loading stores nothing.
	 */
	private void jbInit() throws Exception {
		SettingsHolder sh = main.setHldr;
		jCheckBox_file.setSelected(sh.isMotionFileAction());
		jCheckBox_video.setSelected(sh.isMotionVideoAction());
		jCheckBox_email.setSelected(sh.isMotionEmailAction());
		jCheckBox_ftp.setSelected(sh.isMotionFtpAction());
		jCheckBox_exe.setSelected(sh.isMotionExeAction());
		jCheckBox_sound.setSelected(sh.isMotionSoundAction());
		jTextField_ftpServer.setText(sh.getMotionFtpServer());
		// An int shown with "" + becomes plain digits, such as 21 giving "21", which parse reads
		// back in storeSettings.
		jTextField_ftpPort.setText("" + sh.getMotionFtpPort());
		jTextField_ftpUser.setText(sh.getMotionFtpUser());
		jPasswordField_ftpPass.setText(sh.getMotionFtpPass());
		jTextField_ftpDir.setText(sh.getMotionFtpDir());
		jTextField_ftpFilename.setText(sh.getMotionFtpFilename());
		jTextField_ftpQuality.setText("" + sh.getMotionFtpQuality());
		jCheckBox_ftpOverlay.setSelected(sh.isMotionFtpOverlay());
		jCheckBox_ftpArray.setSelected(sh.isMotionFtpArray());
		jTextField_ftpImgInt.setText("" + sh.getMotionFtpImgInt());
		jCheckBox_ftpLimit.setSelected(sh.isMotionFtpLimitNumImages());
		jTextField_ftpNumImg.setText("" + sh.getMotionFtpNumImg());
		jCheckBox_ftpFlood.setSelected(sh.isMotionFtpFlood());
		jTextField_ftpFloodInt.setText("" + sh.getMotionFtpFloodInt());
		jTextField_exeFile.setText(sh.getMotionExeFile());
		jCheckBox_exeFlood.setSelected(sh.isMotionExeFlood());
		jTextField_exeFloodInt.setText("" + sh.getMotionExeFloodInt());

		// GridLayout(0, 1) allows any number of rows in a single column and gives every line the
		// same height.
		jPanel_ftp.setLayout(new GridLayout(0, 1));
		jPanel_ftp.setBorder(border2);
		jPanel_ftp.add(line(new JLabel("Server:"), jTextField_ftpServer, new JLabel("Port:"), jTextField_ftpPort));
		jPanel_ftp.add(line(new JLabel("User:"), jTextField_ftpUser, new JLabel("Password:"), jPasswordField_ftpPass));
		jPanel_ftp.add(line(new JLabel("Directory:"), jTextField_ftpDir));
		jPanel_ftp.add(line(new JLabel("File name:"), jTextField_ftpFilename));
		jPanel_ftp.add(line(new JLabel("JPEG Quality:"), jTextField_ftpQuality, new JLabel("%"), jCheckBox_ftpOverlay));
		jPanel_ftp.add(line(jCheckBox_ftpArray, jTextField_ftpImgInt, new JLabel("ms.")));
		jPanel_ftp.add(line(jCheckBox_ftpLimit, jTextField_ftpNumImg, new JLabel("images / triggered event.")));
		jPanel_ftp.add(line(jCheckBox_ftpFlood, jTextField_ftpFloodInt, new JLabel("seconds.")));
		jPanel_exe.setLayout(new GridLayout(0, 1));
		jPanel_exe.setBorder(border3);
		jPanel_exe.add(line(new JLabel("Program:"), jTextField_exeFile, jButton_exeBrowse));
		jPanel_exe.add(line(jCheckBox_exeFlood, jTextField_exeFloodInt, new JLabel("seconds.")));

		// Every row goes into the north container, and the centre of the BorderLayout stays empty.
		setLayout(new BorderLayout());
		add(jPanel_northContainer, BorderLayout.NORTH);
		jPanel_northContainer.setLayout(new GridBagLayout());
		addRow(0, jCheckBox_file, jButton_file);
		addRow(1, jCheckBox_video, jButton_video);
		addRow(2, jCheckBox_email, jButton_email);
		// With a null button, addRow makes the checkbox span both columns. The FTP and program
		// settings panels follow as rows 4 and 6.
		addRow(3, jCheckBox_ftp, null);
		addRow(4, jPanel_ftp, null);
		addRow(5, jCheckBox_exe, null);
		addRow(6, jPanel_exe, null);
		addRow(7, jCheckBox_sound, jButton_sound);

		// jButton_settings_actionPerformed tells the four buttons apart by event source.
		ActionListener settingsListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_settings_actionPerformed(e);
			}
		};
		jButton_file.addActionListener(settingsListener);
		jButton_video.addActionListener(settingsListener);
		jButton_email.addActionListener(settingsListener);
		jButton_sound.addActionListener(settingsListener);
		jButton_exeBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_exeBrowse_actionPerformed(e);
			}
		});
		// One FieldListener instance is the action listener for the checkboxes and the document
		// listener for the text fields.
		FieldListener fieldListener = new FieldListener();
		// All eleven checkboxes of the panel are listed, so each click stores the full settings.
		for (JCheckBox c : new JCheckBox[] { jCheckBox_file, jCheckBox_video, jCheckBox_email, jCheckBox_ftp, jCheckBox_exe,
				jCheckBox_sound, jCheckBox_ftpOverlay, jCheckBox_ftpArray, jCheckBox_ftpLimit, jCheckBox_ftpFlood, jCheckBox_exeFlood }) {
			c.addActionListener(fieldListener);
		}
		// JPasswordField extends JTextField, so the password sits in this array and is stored on
		// each edit like the other eleven fields.
		for (JTextField f : new JTextField[] { jTextField_ftpServer, jTextField_ftpPort, jTextField_ftpUser, jPasswordField_ftpPass,
				jTextField_ftpDir, jTextField_ftpFilename, jTextField_ftpQuality, jTextField_ftpImgInt, jTextField_ftpNumImg,
				jTextField_ftpFloodInt, jTextField_exeFile, jTextField_exeFloodInt }) {
			// Document events fire per inserted or removed text. Typing "8080" in the port field
			// stores four times, with ports 8, 80, 808 and 8080 in turn, all within 1 to 65535.
			f.getDocument().addDocumentListener(fieldListener);
		}
	}

	/**
	 * Returns a left-aligned row holding the components, labels and checkboxes in the panel font.
	 */
	private JPanel line(JComponent... comps) {
		// Components sit left-aligned with a 3-pixel horizontal gap and no vertical gap.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		for (JComponent c : comps) {
			if (c instanceof JLabel || c instanceof JCheckBox) c.setFont(font);
			p.add(c);
		}
		return p;
	}

	/**
	 * Puts c in column 0 of the given row. With no button, c spans columns 0 and 1. Otherwise the
	 * button goes to column 1, anchored east at its preferred size, with the same 5-pixel top
	 * inset.
	 */
	private void addRow(int row, JComponent c, JButton button) {
		if (c instanceof JCheckBox) c.setFont(font);
		// HORIZONTAL fill with zero weights lets c widen only to the column width that the grid
		// takes from its widest cell.
		jPanel_northContainer.add(c, new GridBagConstraints(0, row, button == null ? 2 : 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		if (button != null) {
			jPanel_northContainer.add(button, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
					,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		}
	}

	/**
	 * Opens the settings dialog of the row whose button was pressed, over the motion window. The
	 * owner is looked up here, since the panel is built before the window is registered.
	 */
	public void jButton_settings_actionPerformed(ActionEvent e) {
		Frame owner = (Frame) SwingUtilities.getWindowAncestor(this);
		JDialog dlg;
		if (e.getSource() == jButton_file) dlg = new MDFileSetDlg(owner, "File settings", true, main);
		else if (e.getSource() == jButton_video) dlg = new MDVideoSetDlg(owner, "Video settings", true, main);
		else if (e.getSource() == jButton_email) dlg = new MDEmailSetDlg(owner, "E-mail settings", true, main);
		else dlg = new MDSoundSetDlg(owner, "Sound settings", true, main);
		MainGui.centerWindowOverWindow(dlg, owner);
		dlg.setVisible(true);
	}

	public void jButton_exeBrowse_actionPerformed(ActionEvent e) {
		// JFileChooser opens in the parent directory when the given path names a file.
		JFileChooser chooser = new JFileChooser(jTextField_exeFile.getText());
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// setText replaces the document text, which fires a remove and then an insert, so
			// FieldListener stores the new path without a separate call.
			jTextField_exeFile.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Stores every field of the panel. A number that does not parse or is out of range keeps the
	 * stored value. Turning the video action on or off also starts or stops the recorder of a
	 * running detector.
	 */
	void storeSettings() {
		SettingsHolder sh = main.setHldr;
		// Compared before the setter runs, because afterwards the stored flag would already equal
		// the checkbox.
		boolean videoChanged = sh.isMotionVideoAction() != jCheckBox_video.isSelected();
		sh.setMotionFileAction(jCheckBox_file.isSelected());
		sh.setMotionVideoAction(jCheckBox_video.isSelected());
		sh.setMotionEmailAction(jCheckBox_email.isSelected());
		sh.setMotionFtpAction(jCheckBox_ftp.isSelected());
		sh.setMotionExeAction(jCheckBox_exe.isSelected());
		sh.setMotionSoundAction(jCheckBox_sound.isSelected());
		// Only a real change of the video flag reaches the detector, so the many stores caused by
		// text edits never start or stop the recorder.
		if (videoChanged && main.motionDetector != null) {
			main.motionDetector.startOrStopVideoRecorderThread();
		}
		sh.setMotionFtpServer(jTextField_ftpServer.getText());
		// Ports are 1 to 65535. Typing "70000" or clearing the field keeps the old port, since the
		// first is out of range and "" does not parse.
		sh.setMotionFtpPort(parse(jTextField_ftpPort, sh.getMotionFtpPort(), 1, 65535));
		sh.setMotionFtpUser(jTextField_ftpUser.getText());
		// getPassword returns the characters, which are turned into a String for the settings
		// holder.
		sh.setMotionFtpPass(new String(jPasswordField_ftpPass.getPassword()));
		sh.setMotionFtpDir(jTextField_ftpDir.getText());
		sh.setMotionFtpFilename(jTextField_ftpFilename.getText());
		// Quality is a percentage from 1 to 100, matching the "%" label next to the field.
		sh.setMotionFtpQuality(parse(jTextField_ftpQuality, sh.getMotionFtpQuality(), 1, 100));
		sh.setMotionFtpOverlay(jCheckBox_ftpOverlay.isSelected());
		sh.setMotionFtpArray(jCheckBox_ftpArray.isSelected());
		// The image array interval in ms, the flood intervals in seconds and the image limit have
		// no upper bound beyond Integer.MAX_VALUE.
		sh.setMotionFtpImgInt(parse(jTextField_ftpImgInt, sh.getMotionFtpImgInt(), 1, Integer.MAX_VALUE));
		sh.setMotionFtpLimitNumImages(jCheckBox_ftpLimit.isSelected());
		// The image limit must be at least 2, so "1" keeps the stored count.
		sh.setMotionFtpNumImg(parse(jTextField_ftpNumImg, sh.getMotionFtpNumImg(), 2, Integer.MAX_VALUE));
		sh.setMotionFtpFlood(jCheckBox_ftpFlood.isSelected());
		sh.setMotionFtpFloodInt(parse(jTextField_ftpFloodInt, sh.getMotionFtpFloodInt(), 1, Integer.MAX_VALUE));
		sh.setMotionExeFile(jTextField_exeFile.getText());
		sh.setMotionExeFlood(jCheckBox_exeFlood.isSelected());
		sh.setMotionExeFloodInt(parse(jTextField_exeFloodInt, sh.getMotionExeFloodInt(), 1, Integer.MAX_VALUE));
	}

	/**
	 * Returns the trimmed text as an int when it lies in [min, max] and old otherwise. With range
	 * 1..100, " 25 " gives 25, while "0" and "abc" give old.
	 */
	private int parse(JTextField field, int old, int min, int max) {
		try {
			int val = Integer.parseInt(field.getText().trim());
			if (val >= min && val <= max) return val;
		} catch (NumberFormatException e) {
		}
		return old;
	}

	/**
	 * Stores the settings on every checkbox click and every edit of a text field.
	 */
	class FieldListener implements ActionListener, DocumentListener {
		public void actionPerformed(ActionEvent e) {
			storeSettings();
		}

		public void insertUpdate(DocumentEvent e) {
			storeSettings();
		}

		public void removeUpdate(DocumentEvent e) {
			storeSettings();
		}

		/**
		 * Attribute changes also store, so all three document events behave alike.
		 */
		public void changedUpdate(DocumentEvent e) {
			storeSettings();
		}
	}
}
