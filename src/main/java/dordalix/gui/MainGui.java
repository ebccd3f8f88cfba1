/*
 * Builds and runs the main window of a webcam program: a menu bar, a tab with one status row per
 * output (file, FTP, HTTP, stream, motion) and a console tab, and keeps these controls in step
 * with the shared state held on Main. Each start/stop button and its File menu twin share one
 * toggle method per output. That method starts or stops entries in main.outputThreads, the
 * servers, tray checks and running flags, and treats the button caption as the on/off state. The
 * Settings device submenu is rebuilt from scratch by buildDeviceMenu after every device action,
 * and doChangeDevice switches the camera while pausing and later restoring motion detection, the
 * motion window and the WMP sink. Auxiliary windows live in the frames list and are looked up by
 * their type string, and exitPrg drives shutdown on a worker thread behind a modal progress dialog
 * that ends in System.exit.
 */
package dordalix.gui;

import de.humatic.dsj.DSCapture;
import de.humatic.dsj.DSDVCam;
import de.humatic.dsj.DSJException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import dordalix.Browse;
import dordalix.CamManager;
import dordalix.DeviceMonitor;
import dordalix.FileOutputThread;
import dordalix.FtpOutputThread;
import dordalix.HttpOutputThread;
import dordalix.LangXMLParser;
import dordalix.Main;
import dordalix.MotionDetector;
import dordalix.SchedThread;
import dordalix.StrTool;
import dordalix.Stream;
import dordalix.StreamOutputThread;
import dordalix.WebServer;

/**
 * Many handlers reach this window through main.gui rather than this, so they assume main.gui
 * refers to this instance; exitPrg's worker, for example, reads main.gui.closeDialog, which
 * exitPrg stored on this.
 */
public class MainGui extends JFrame {
	private static final long serialVersionUID = -8758242760063195095L;
	/**
	 * Registry of open auxiliary windows, matched by getFrameType() strings such as prev, capt,
	 * motion, cons, viewers and stat. It is created at the end of the constructor, so nothing run
	 * from jbInit may look frames up; hasFrame and removeFrame skip null entries, getFrame does
	 * not.
	 */
	public Vector<YFrame> frames;
	Main main;
	public JMenuBar jMenuBar1 = new JMenuBar();
	public JMenu jMenu_File = new JMenu();
	JMenuItem jM_F_Exit = new JMenuItem();
	JMenuItem jM_F_CreateMovie = new JMenuItem();
	public JMenu jMenu_Settings = new JMenu();
	public JMenu jMenu_Help = new JMenu();
	JMenuItem jM_H_Cont = new JMenuItem();
	JMenuItem jM_H_Lang = new JMenuItem();
	JMenuItem jM_H_Donate = new JMenuItem();
	JMenuItem jM_H_About = new JMenuItem();
	JMenuItem jM_S_Detect = new JMenuItem();
	JMenuItem jM_S_Source = new JMenuItem();
	JMenuItem jM_S_Edit = new JMenuItem();
	JMenuItem jM_H_Visit = new JMenuItem();
	JMenuItem jM_H_online = new JMenuItem();
	JMenuItem jM_H_url = new JMenuItem();
	JMenuItem jM_H_router = new JMenuItem();
	public JMenu jMenu_Window = new JMenu();
	public JMenu jM_S_Device = new JMenu("Device (none)");
	public JCheckBoxMenuItem jM_W_Preview = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_W_Capture = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_W_Motion = new JCheckBoxMenuItem();
	public JMenu jMenu_View = new JMenu();
	JRadioButtonMenuItem jM_V_Main = new JRadioButtonMenuItem();
	JRadioButtonMenuItem jM_V_Console = new JRadioButtonMenuItem();
	public JCheckBoxMenuItem jM_V_Hide = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_V_Stealth_Start = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_V_OnTop = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_W_Console = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_W_Stat = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_W_Viewers = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_F_File = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_F_Ftp = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_F_Http = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_F_Stream = new JCheckBoxMenuItem();
	public JCheckBoxMenuItem jM_F_Motion = new JCheckBoxMenuItem();
	BorderLayout borderLayout1 = new BorderLayout();
	public JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel jPanel_Main = new JPanel();
	JPanel jPanel_Console = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	TitledBorder titledBorder3;
	TitledBorder titledBorder4;
	JScrollPane scroll_Main = new JScrollPane();
	JPanel jPanel1 = new JPanel();
	public JLabel icon_Ftp = new JLabel();
	public JLabel icon_Stream = new JLabel();
	public JLabel icon_Motion = new JLabel();
	public JLabel jLabel_Ftp = new JLabel();
	JPanel jPanel_Ftp = new JPanel();
	public JLabel jLabel_File = new JLabel();
	JPanel jPanel_File = new JPanel();
	public JLabel jLabel_Stream = new JLabel();
	JPanel jPanel_Stream = new JPanel();
	JPanel jPanel_Motion = new JPanel();
	public JLabel jLabel_Motion = new JLabel();
	public JLabel icon_File = new JLabel();
	BorderLayout borderLayout4 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	public JLabel icon_Http = new JLabel();
	public JLabel jLabel_Http = new JLabel();
	JPanel jPanel_Http = new JPanel();
	public JButton jButton_File = new JButton();
	public JButton jButton_Ftp = new JButton();
	public JButton jButton_Http = new JButton();
	public JButton jButton_Stream = new JButton();
	public JButton jButton_Motion = new JButton();
	TitledBorder titledBorder5;
	TitledBorder titledBorder6;
	/**
	 * Status icons are loaded from the img folder relative to the working directory; every status
	 * row shows offline until its output is started.
	 */
	public ImageIcon online = new ImageIcon("img//online.gif");
	public ImageIcon offline = new ImageIcon("img//offline.gif");
	JMenuItem jM_V_HN = new JMenuItem();
	LangXMLParser lang;
	/**
	 * Settings dialog, built anew by showSettingsGUI each time; parseAnnVars reads its text fields
	 * while it is visible and falls back to saved values when it is null or hidden.
	 */
	public Settings set = null;
	/**
	 * Font for the status row labels; jbInit swaps it for the logical monospaced font at 14 points
	 * when the default locale language is zh or ja.
	 */
	Font mainFont = new Font("Lucida console", Font.BOLD, 13);
	/**
	 * Row captions in row order file, FTP, HTTP, stream, motion; the longest of them is the
	 * reference passed to StrTool.adjustLength for every row label, and changeLang refills the
	 * array before the labels are redone.
	 */
	String[] typeText = new String[5];

	/**
	 * Localized day names filled by loadOverlayDynLang: slot 0 holds the SOVERDAY7 string and
	 * slots 1 to 6 hold SOVERDAY1 to SOVERDAY6.
	 */
	public String[] days_local = new String[7];
	/**
	 * Localized month names filled by loadOverlayDynLang, slot 0 for SOVERMON1 through slot 11 for
	 * SOVERMON12.
	 */
	public String[] months_local = new String[12];

	/**
	 * Progress dialog created by exitPrg; its worker thread updates the status text and the
	 * progress bar through main.gui.closeDialog.
	 */
	public CloseDialog closeDialog = null;

	/**
	 * main.lang must be set before jbInit, because every caption there is looked up through it. If
	 * jbInit throws, the trace is printed and construction goes on, leaving a partly built window.
	 */
	public MainGui(Main main) {
		this.main = main;
		this.lang = main.lang;

		try {
			this.jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The window close button neither hides nor disposes the frame; it goes through exitPrg
		// exactly like File > Exit, so the shutdown sequence runs before the process ends.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		WindowListener l = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitPrg(0);
			}
		};
		this.addWindowListener(l);
		// Created after jbInit; the listeners attached there use frames only when they fire later,
		// not during construction.
		frames = new Vector<YFrame>();
	}

	/**
	 * Builds the whole window in one pass: localized captions and listeners first, then the menu
	 * structure, then the two tabs and status rows, and finally the overlay names, always-on-top
	 * state and the device submenu, which needs main.camMan and main.setHldr to be ready.
	 */
	private void jbInit() throws Exception {
		// For a zh or ja default locale the named console font is replaced by Java's logical
		// monospaced font, which the platform maps to installed fonts for that locale.
		String locallang = Locale.getDefault().getLanguage();
		if (("zh").equals(locallang) || ("ja").equals(locallang)) {
			mainFont = new Font("monospaced", Font.BOLD, 14);
		}

		// Indices match the status rows: 0 file, 1 FTP, 2 HTTP, 3 stream, 4 motion, the same keys
		// each row label uses below.
		typeText[0] = main.lang.getStr("|.MAINW2|");
		typeText[1] = main.lang.getStr("|.MAINW3|");
		typeText[2] = main.lang.getStr("|.MAINW4|");
		typeText[3] = main.lang.getStr("|.MAINW5|");
		typeText[4] = main.lang.getStr("|.MAINW8|");

		// MainFrame
		this.setJMenuBar(this.jMenuBar1);
		this.setTitle(main.appInstanceName
				+ " - Yet Another Webcam Software");
		this.getContentPane().setLayout(this.borderLayout1);

		// main menu
		this.jMenu_File.setText(main.lang.getStr("|.MF0|"));
		this.jM_F_Exit.setText(main.lang.getStr("|.MF5|"));
		this.jM_F_Exit
				.addActionListener(new MainGui_jM_F_Exit_actionAdapter(this));

		this.jM_F_CreateMovie.setText(main.lang.getStr("|.MF6|"));
		this.jM_F_CreateMovie
				.addActionListener(new MainGui_jM_F_CreateMovie_actionAdapter(
						this));

		this.jMenu_Settings.setText(main.lang.getStr("|.MS0|"));

		this.jMenu_Help.setText(main.lang.getStr("|.MH0|"));

		this.jM_H_Cont.setText(main.lang.getStr("|.MH1|"));
		this.jM_H_Cont
				.addActionListener(new MainGui_jM_H_Cont_actionAdapter(this));

		this.jM_H_Lang.setText(main.lang.getStr("|.MH2|"));
		this.jM_H_Lang
				.addActionListener(new MainGui_jM_H_Lang_actionAdapter(this));

		this.jM_H_Donate.setText(main.lang.getStr("|.MH5|"));
		this.jM_H_Donate
				.addActionListener(new MainGui_jM_H_Donate_actionAdapter(this));

		this.jM_H_About.setText(main.lang.getStr("|.MH4|"));
		this.jM_H_About
				.addActionListener(new MainGui_jM_H_About_actionAdapter(this));

		this.jM_S_Detect.setText(main.lang.getStr("|.MS1|"));
		this.jM_S_Detect
				.addActionListener(new MainGui_jM_S_Detect_actionAdapter(this));

		// Placeholder caption only; buildDeviceMenu, called at the end of jbInit, replaces it with
		// the name of the current device.
		this.jM_S_Device.setText(main.lang.getStr("|.MS3|") + " (" + main.lang.getStr("|.MS4|") + ")");

		this.jM_S_Source.setText("Show all dialogs...");
		this.jM_S_Source
				.addActionListener(new MainGui_jM_S_Source_actionAdapter(this));

		this.jM_S_Edit.setText(main.lang.getStr("|.MS2|"));
		this.jM_S_Edit
				.addActionListener(new MainGui_jM_S_Edit_actionAdapter(this));

		this.jM_H_Visit.setText(main.lang.getStr("|.MH3|"));
		this.jM_H_Visit
				.addActionListener(new MainGui_jM_H_Visit_actionAdapter(this));

		this.jM_H_online.setText(main.lang.getStr("|.MH6|"));
		this.jM_H_online
				.addActionListener(new MainGui_jM_H_online_actionAdapter(this));

		this.jM_H_url.setText(main.lang.getStr("|.MH7|"));
		this.jM_H_url.addActionListener(new MainGui_jM_H_url_actionAdapter(
				this));

		this.jM_H_router.setText(main.lang.getStr("|.MH8|"));
		this.jM_H_router
				.addActionListener(new MainGui_jM_H_router_actionAdapter(this));

		this.jMenu_Window.setText(main.lang.getStr("|.MW0|"));

		this.jM_W_Preview.setText(main.lang.getStr("|.MW1|"));
		this.jM_W_Preview
				.addActionListener(new MainGui_jM_W_Preview_actionAdapter(this));

		this.jM_W_Capture.setText(main.lang.getStr("|.MW2|"));
		this.jM_W_Capture
				.addActionListener(new MainGui_jM_W_Capture_actionAdapter(this));

		this.jM_W_Motion.setText(main.lang.getStr("|.MW6|"));
		this.jM_W_Motion
				.addActionListener(new MainGui_jM_W_Motion_actionAdapter(this));

		this.jMenu_View.setText(main.lang.getStr("|.MV0|"));

		// The two View radio items share no ButtonGroup; jM_V_Main_actionPerformed and
		// jM_V_Console_actionPerformed set both states by hand, starting with the main tab
		// selected.
		this.jM_V_Main.setSelected(true);
		this.jM_V_Main.setText(main.lang.getStr("|.MV1|"));
		this.jM_V_Main.addActionListener(new MainGui_jM_V_Main_actionAdapter(
				this));

		this.jM_V_Console.setText(main.lang.getStr("|.MV2|"));
		this.jM_V_Console
				.addActionListener(new MainGui_jM_V_Console_actionAdapter(this));

		this.jM_V_Hide.setText(main.lang.getStr("|.MV3|"));
		// These check items start from saved settings, and their handlers write the new state back
		// to main.setHldr.
		this.jM_V_Hide.setSelected(main.setHldr.getS_hide());
		this.jM_V_Hide.addActionListener(new MainGui_jM_V_Hide_actionAdapter(
				this));

		this.jM_V_Stealth_Start.setText(main.lang.getStr("|.MV7|"));
		this.jM_V_Stealth_Start.setSelected(main.setHldr.isS_stealth_start());
		this.jM_V_Stealth_Start
				.addActionListener(new MainGui_jM_V_Stealth_Start_actionAdapter(
						this));

		this.jM_V_OnTop.setText(main.lang.getStr("|.MV5|"));
		this.jM_V_OnTop.setSelected(main.setHldr.getAlwaysOnTop());
		this.jM_V_OnTop
				.addActionListener(new MainGui_jM_V_OnTop_actionAdapter(this));

		this.jM_W_Console.setText(main.lang.getStr("|.MW3|"));
		this.jM_W_Console
				.addActionListener(new MainGui_jM_W_Console_actionAdapter(this));

		this.jM_W_Viewers.setText(main.lang.getStr("|.MW5|"));
		this.jM_W_Viewers
				.addActionListener(new MainGui_jM_W_Viewers_actionAdapter(this));

		this.jM_W_Stat.setText(main.lang.getStr("|.MW4|"));
		this.jM_W_Stat
				.addActionListener(new MainGui_jM_W_Stat_actionAdapter(this));

		this.jM_F_File.setText(main.lang.getStr("|.MF1|"));
		this.jM_F_File
				.addActionListener(new MainGui_jM_F_File_actionAdapter(this));

		this.jM_F_Ftp.setText(main.lang.getStr("|.MF2|"));
		this.jM_F_Ftp.addActionListener(new MainGui_jM_F_Ftp_actionAdapter(
				this));

		this.jM_F_Http.setText(main.lang.getStr("|.MF3|"));
		this.jM_F_Http
				.addActionListener(new MainGui_jM_F_Http_actionAdapter(this));

		this.jM_F_Stream.setText(main.lang.getStr("|.MF4|"));
		this.jM_F_Stream
				.addActionListener(new MainGui_jM_F_Stream_actionAdapter(this));

		this.jM_F_Motion.setText(main.lang.getStr("|.MF7|"));
		this.jM_F_Motion
				.addActionListener(new MainGui_jM_F_Motion_actionAdapter(this));

		// Console tab: jPanel_Console holds jPanel2, which holds main.console1's visual component
		// in its center.
		this.jPanel_Console.setLayout(this.borderLayout2);
		this.jPanel_Console.setPreferredSize(new Dimension(200, 100));
		this.jPanel_Console.setBorder(null);
		this.jPanel2.setLayout(this.borderLayout3);
		this.jPanel_Main.setLayout(this.borderLayout4);
		this.jPanel2.setBorder(this.titledBorder3);
		// Ftp
		this.icon_Ftp.setIcon(this.offline);
		this.icon_Ftp.setText("");
		this.jLabel_Ftp.setFont(this.mainFont);
		// The label text is the row caption passed together with the longest caption in typeText
		// to StrTool.adjustLength; changeLang repeats the same call after a language switch.
		this.jLabel_Ftp.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW3|"),
				StrTool.getLongest(this.typeText), false));
		this.jPanel_Ftp.setBackground(Color.white);
		this.jPanel_Ftp.setBorder(null);
		this.jPanel_Ftp.setDebugGraphicsOptions(0);

		// File
		this.jLabel_File.setFont(this.mainFont);
		this.jLabel_File.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW2|"),
				StrTool.getLongest(this.typeText), false));
		this.jPanel_File.setDebugGraphicsOptions(0);
		this.jPanel_File.setBackground(Color.white);
		this.jPanel_File.setBorder(null);
		this.icon_File.setIcon(this.offline);
		this.icon_File.setText("");

		// Stream
		this.jPanel_Stream.setDebugGraphicsOptions(0);
		this.jPanel_Stream.setBackground(Color.white);
		this.jPanel_Stream.setBorder(null);
		this.icon_Stream.setIcon(this.offline);
		this.icon_Stream.setText("");
		// Each start/stop button begins with the |.MAINW6| caption; the startStop...NoThreaded
		// methods treat any other caption as running and set |.MAINW7| when they start an output.
		this.jButton_Stream.setText(main.lang.getStr("|.MAINW6|"));
		this.jLabel_Stream.setFont(this.mainFont);
		this.jLabel_Stream.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW5|"),
				StrTool.getLongest(this.typeText), false));
		this.jButton_Stream
				.addActionListener(new MainGui_jButton_Stream_actionAdapter(
						this));

		// Motion
		this.jPanel_Motion.setDebugGraphicsOptions(0);
		this.jPanel_Motion.setBackground(Color.white);
		this.jPanel_Motion.setBorder(null);
		this.icon_Motion.setIcon(this.offline);
		this.icon_Motion.setText("");
		this.jButton_Motion.setText(main.lang.getStr("|.MAINW6|"));
		this.jLabel_Motion.setFont(this.mainFont);
		this.jLabel_Motion.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW8|"),
				StrTool.getLongest(this.typeText), false));
		this.jButton_Motion
				.addActionListener(new MainGui_jButton_Motion_actionAdapter(
						this));

		this.jPanel1.setLayout(new GridBagLayout());

		// The vertical scroll bar is shown even while all rows fit.
		this.scroll_Main
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		this.icon_Http.setIcon(this.offline);
		this.jLabel_Http.setFont(this.mainFont);
		this.jLabel_Http.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW4|"),
				StrTool.getLongest(this.typeText), false));
		this.jPanel_Http.setDebugGraphicsOptions(0);
		this.jPanel_Http.setBackground(Color.white);
		// File

		this.jButton_File.setText(main.lang.getStr("|.MAINW6|"));
		this.jButton_File
				.addActionListener(new MainGui_jButton_File_actionAdapter(this));
		// FTP

		this.jButton_Ftp.setText(main.lang.getStr("|.MAINW6|"));
		this.jButton_Ftp
				.addActionListener(new MainGui_jButton_Ftp_actionAdapter(this));
		// HTTP

		this.jButton_Http.setText(main.lang.getStr("|.MAINW6|"));
		this.jButton_Http
				.addActionListener(new MainGui_jButton_Http_actionAdapter(this));

		this.jPanel_Main.setBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)));

		this.jM_V_HN.setText(main.lang.getStr("|.MV4|"));
		this.jM_V_HN
				.addActionListener(new MainGui_jM_V_HN_actionAdapter(this));

		// Menu bar order is File, View, Settings, Window, Help, independent of the order in which
		// the menus were captioned above.
		this.jMenuBar1.add(this.jMenu_File);
		this.jMenuBar1.add(this.jMenu_View);
		this.jMenuBar1.add(this.jMenu_Settings);
		this.jMenuBar1.add(this.jMenu_Window);
		this.jMenuBar1.add(this.jMenu_Help);

		// File menu: the five output check items mirror the status buttons and end up in the same
		// toggle methods.
		this.jMenu_File.add(this.jM_F_File);
		this.jMenu_File.add(this.jM_F_Ftp);
		this.jMenu_File.add(this.jM_F_Http);
		this.jMenu_File.add(this.jM_F_Stream);
		this.jMenu_File.add(this.jM_F_Motion);
		this.jMenu_File.addSeparator();
		this.jMenu_File.add(this.jM_F_CreateMovie);
		this.jMenu_File.addSeparator();
		this.jMenu_File.add(this.jM_F_Exit);

		this.jMenu_Help.add(this.jM_H_Cont);
		this.jMenu_Help.add(this.jM_H_Lang);
		this.jMenu_Help.addSeparator();
		this.jMenu_Help.add(this.jM_H_online);
		this.jMenu_Help.add(this.jM_H_url);
		this.jMenu_Help.add(this.jM_H_router);
		this.jMenu_Help.addSeparator();
		this.jMenu_Help.add(this.jM_H_Visit);
		this.jMenu_Help.add(this.jM_H_Donate);
		this.jMenu_Help.addSeparator();
		this.jMenu_Help.add(this.jM_H_About);

		// The device submenu comes first in Settings; buildDeviceMenu refills it in place, so its
		// position here stays fixed while its items change.
		this.jMenu_Settings.add(this.jM_S_Device);
		this.jMenu_Settings.add(this.jM_S_Detect);
		this.jMenu_Settings.addSeparator();
		this.jMenu_Settings.add(this.jM_S_Edit);

		this.jMenu_Window.add(this.jM_W_Preview);
		this.jMenu_Window.add(this.jM_W_Capture);
		this.jMenu_Window.addSeparator();
		this.jMenu_Window.add(this.jM_W_Motion);
		this.jMenu_Window.addSeparator();
		this.jMenu_Window.add(this.jM_W_Console);

		this.jMenu_Window.add(this.jM_W_Viewers);
		
		this.jMenu_View.add(this.jM_V_Main);
		this.jMenu_View.add(this.jM_V_Console);
		this.jMenu_View.addSeparator();
		this.jMenu_View.add(this.jM_V_OnTop);
		this.jMenu_View.addSeparator();
		this.jMenu_View.add(this.jM_V_Hide);
		this.jMenu_View.add(this.jM_V_HN);

		// Tab 0 is the main status view and tab 1 the console; changeLang re-adds them in the same
		// order to change their titles.
		this.getContentPane().add(this.jTabbedPane1, BorderLayout.CENTER);
		this.jTabbedPane1.add(this.jPanel_Main,
				main.lang.getStr("|.MAINW0|"));
		this.jTabbedPane1.add(this.jPanel_Console,
				main.lang.getStr("|.MAINW1|"));
		this.jPanel_Console.add(this.jPanel2, BorderLayout.CENTER);
		this.jPanel2.add(main.console1.getVisualComponent(),
				BorderLayout.CENTER);
		this.jPanel_Main.add(this.scroll_Main, BorderLayout.CENTER);
		
		// The status rows sit in the NORTH of a BorderLayout panel so the
		// scroll view follows their size when rows are added or removed.
		JPanel northPan = new JPanel();
		northPan.setBackground(Color.WHITE);
		northPan.setLayout(new BorderLayout());
		northPan.add(jPanel1, BorderLayout.NORTH);
		// northPan, not jPanel1, is the scroll view; jPanel1 keeps its preferred height at the top
		// and northPan's white background fills the rest.
		this.scroll_Main.getViewport().add(northPan, null);
		
		this.jPanel_File.add(this.jLabel_File, null);
		this.jPanel_File.add(this.icon_File, null);
		this.jPanel_File.add(this.jButton_File, null);
		// gridy sets the row order file 0, FTP 1, HTTP 2, stream 3, motion 4; fill BOTH stretches
		// each white row panel across the single column.
		this.jPanel1.add(this.jPanel_File, new GridBagConstraints(0, 0, 1, 1,
				1.0D, 1.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		this.jPanel1.add(this.jPanel_Ftp, new GridBagConstraints(0, 1, 1, 1,
				1.0D, 1.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.jPanel_Ftp.add(this.jLabel_Ftp, null);
		this.jPanel_Ftp.add(this.icon_Ftp, null);
		this.jPanel_Ftp.add(this.jButton_Ftp, null);
		
		this.jPanel_Http.add(this.jLabel_Http, null);
		this.jPanel_Http.add(this.icon_Http, null);
		this.jPanel_Http.add(this.jButton_Http, null);
		this.jPanel1.add(this.jPanel_Http, new GridBagConstraints(0, 2, 1, 1,
				0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.jPanel_Stream.add(this.jLabel_Stream, null);
		this.jPanel_Stream.add(this.icon_Stream, null);
		this.jPanel_Stream.add(this.jButton_Stream, null);
		this.jPanel1.add(this.jPanel_Stream, new GridBagConstraints(0, 3, 1, 1,
				0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.jPanel_Motion.add(this.jLabel_Motion, null);
		this.jPanel_Motion.add(this.icon_Motion, null);
		this.jPanel_Motion.add(this.jButton_Motion, null);
		this.jPanel1.add(this.jPanel_Motion, new GridBagConstraints(0, 4, 1, 1,
				0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Overlay names and always-on-top come from language and settings; the device submenu is
		// built last because it reads main.camMan and may correct the saved camera index.
		this.loadOverlayDynLang();
		this.setAlwaysOnTop(this.main.setHldr.getAlwaysOnTop());

		buildDeviceMenu();
	}

	/**
	 * Rebuilds the device submenu from nothing: a header naming the current device, the entries
	 * from buildSelectDeviceMenu, the items for the device type, and flip toggles when a real
	 * device is chosen. Each dialog action below disables all items and calls this method again
	 * when done, which is what brings back enabled items.
	 */
	public void buildDeviceMenu() {
		System.out.println("Building device menu right now!");
		this.jM_S_Device.removeAll();

		// Without a capture graph only the header and the change entries are built. A saved camera
		// index past the end is clamped to the last entry; with three entries and a saved index 5
		// it becomes 2. The device list must hold at least one entry.
		if (this.main.camMan.getDSFG() == null) {
			if (this.main.setHldr.getCam() >= this.main.camMan.getDevices()
					.size()) {
				this.main.setHldr.setCam(this.main.camMan.getDevices().size() - 1);
			}
			this.jM_S_Device.setText(main.lang.getStr("|.MS3|") + " ("
					+ this.main.camMan.getDevices().elementAt(this.main.setHldr.getCam()) + ")");
			buildSelectDeviceMenu();
			return;
		}

		this.jM_S_Device.setText(main.lang.getStr("|.MS3|") + " ("
				+ this.main.camMan.getDevices().elementAt(this.main.setHldr.getCam()) + ")");

		// adding the rest

		buildSelectDeviceMenu();

		if (this.main.camMan.getType() == CamManager.TYPE_DV) {
			// Items for a DV camera are built only after the generic "Change to" items, so their
			// order in the menu is fixed.
			JMenuItem dvSet = new JMenuItem("DV format settings...");
			// Pattern shared by every dialog item here: the work runs on a new thread that first
			// disables each item of the submenu, where getItem returns null for separators, and
			// ends with buildDeviceMenu, which replaces the disabled items with fresh enabled
			// ones.
			dvSet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new Thread(new Runnable() {
						public void run() {
							for (int i = 0; i < MainGui.this.main.gui.jM_S_Device
									.getItemCount(); i++) {
								if (main.gui.jM_S_Device.getItem(i) != null)
									MainGui.this.main.gui.jM_S_Device.getItem(i)
											.setEnabled(false);
							}
							try {
								// The DV graph's setResolution result is the Dimension handed to
								// the video component's setSize, so the component follows the
								// chosen DV format.
								MainGui.this.main.camMan.getDSFG()
										.asComponent()
										.setSize(
												((DSDVCam) MainGui.this.main.camMan
														.getDSFG())
														.setResolution());
							} catch (DSJException ex) {
								// A failed dialog still falls through to buildDeviceMenu, so the
								// failure does not leave the items disabled.
								JOptionPane.showMessageDialog(main.gui,
										"Could not show dialog!", "Error...",
										JOptionPane.ERROR_MESSAGE);
								ex.printStackTrace();
							}
							buildDeviceMenu();
						}
					}).start();
				}
			});
			this.jM_S_Device.add(dvSet);
		} else if (this.main.camMan.getType() == CamManager.TYPE_CAPTURE) { // capture device
			// The active video device decides which capture items exist; with none, the header
			// reads none and no dialog items are added.
			DSCapture.CaptureDevice avd = ((DSCapture) this.main.camMan
					.getDSFG()).getActiveVideoDevice();
			if (avd != null) {
				this.jM_S_Device.setText(main.lang.getStr("|.MS3|") + " ("
						+ this.main.camMan.getDevices().elementAt(this.main.setHldr.getCam()) + ")");
				// Each tested bit of the supported-dialogs mask adds one item, and the same value
				// is passed on to showDialog: 1, 2, 8, 0x10 (16), 0x40 (64) and 0x100 (256). A
				// mask of 0x18, for instance, yields only Device properties and Format control.
				int dialogs = avd.getSupportedDialogs();
				if ((dialogs & 1) != 0) {
					JMenuItem devSrc = new JMenuItem("VFW-Source...");
					devSrc.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							new Thread(new Runnable() {
								public void run() {
									for (int i = 0; i < MainGui.this.main.gui.jM_S_Device
											.getItemCount(); i++) {
										if (main.gui.jM_S_Device.getItem(i) != null)
											MainGui.this.main.gui.jM_S_Device
													.getItem(i).setEnabled(
															false);
									}
									try {
										// avd is the device that was active when the menu was
										// built; the listener keeps using that object until
										// buildDeviceMenu replaces the item.
										avd.showDialog(1);
									} catch (DSJException ex) {
										JOptionPane.showMessageDialog(main.gui,
												"Could not show dialog!",
												"Error...",
												JOptionPane.ERROR_MESSAGE);
										ex.printStackTrace();
									}
									buildDeviceMenu();
								}
							}).start();
						}
					});
					this.jM_S_Device.add(devSrc);
				}
				if ((dialogs & 2) != 0) {
					JMenuItem vfwFormats = new JMenuItem("VFW-Format...");
					vfwFormats.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							new Thread(new Runnable() {
								public void run() {
									for (int i = 0; i < MainGui.this.main.gui.jM_S_Device
											.getItemCount(); i++) {
										if (main.gui.jM_S_Device.getItem(i) != null)
											MainGui.this.main.gui.jM_S_Device
													.getItem(i).setEnabled(
															false);
									}
									try {
										avd.showDialog(2);
									} catch (DSJException ex) {
										JOptionPane.showMessageDialog(main.gui,
												"Could not show dialog!",
												"Error...",
												JOptionPane.ERROR_MESSAGE);
										ex.printStackTrace();
									}
									buildDeviceMenu();
								}
							}).start();
						}
					});
					this.jM_S_Device.add(vfwFormats);
				}
				if ((dialogs & 8) != 0) {

					JMenuItem devProps = new JMenuItem("Device properties...");
					devProps.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							new Thread(new Runnable() {
								public void run() {
									for (int i = 0; i < MainGui.this.main.gui.jM_S_Device
											.getItemCount(); i++) {
										if (main.gui.jM_S_Device.getItem(i) != null)
											MainGui.this.main.gui.jM_S_Device
													.getItem(i).setEnabled(
															false);
									}
									try {
										avd.showDialog(8);
									} catch (DSJException ex) {
										JOptionPane.showMessageDialog(main.gui,
												"Could not show dialog!",
												"Error...",
												JOptionPane.ERROR_MESSAGE);
										ex.printStackTrace();
									}
									buildDeviceMenu();
								}
							}).start();
							// This wait runs on the thread that delivered the click, not on the
							// dialog thread; after one second camMan.start is called whether or
							// not the property dialog has closed.
							try{
								Thread.sleep(1000);
							}catch(Exception ex){}
							main.camMan.start();
						}
					});
					this.jM_S_Device.add(devProps);
				}
				if ((dialogs & 0x10) != 0) {
					JMenuItem formats = new JMenuItem("Format control...");
					formats.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Format control runs on the event dispatch thread through invokeLater
							// instead of a new thread, so the motion window teardown and reopening
							// below happen there.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									for (int i = 0; i < MainGui.this.main.gui.jM_S_Device
											.getItemCount(); i++) {
										if (main.gui.jM_S_Device.getItem(i) != null)
											MainGui.this.main.gui.jM_S_Device
													.getItem(i).setEnabled(
															false);
									}
									
									// State is saved before the dialog and restored after it:
									// device monitor killed, motion detection deactivated and
									// motion window killed; afterwards the menu and video windows
									// are refreshed, the motion window reopened, detection
									// reactivated and a new DeviceMonitor created.
									boolean deviceMonitorWasRunning = false;
									if(main.deviceMonitor != null){
										deviceMonitorWasRunning = true;
										main.deviceMonitor.kill();
									}
									
									boolean motionWasRunning = false;
									if(main.motionDetector != null && main.motion_running == true){
										motionWasRunning = true;
										main.motionDetector.setActivated(false);
									}
									
									boolean motionFrameWasVisible = false;
									if(main.gui.hasFrame("motion")){
										main.gui.getFrame("motion").kill();
										motionFrameWasVisible = true;
									}
									try {
										avd.showDialog(16);
										try{
											// The 150 ms pause follows a successful dialog only
											// and comes before the menu rebuild and window resize.
											Thread.sleep(150);
										}catch(InterruptedException ie){}
									} catch (DSJException ex) {
										JOptionPane.showMessageDialog(main.gui,
												"Could not show dialog!",
												"Error...",
												JOptionPane.ERROR_MESSAGE);
										ex.printStackTrace();
									}
									
									buildDeviceMenu();
									updatePreviewCaptureWindow();
									
									if(motionFrameWasVisible){
										main.gui.startAndShowMotionFrame();
									}
									
									if(main.motionDetector != null && motionWasRunning){
										main.motionDetector.setActivated(true);
									}

									if(deviceMonitorWasRunning){
										// The old monitor was killed above, so a new instance
										// takes its place rather than the old one resuming.
										main.deviceMonitor = new DeviceMonitor(main);
									}
								}
							});
						}
					});
					this.jM_S_Device.add(formats);
				}
				if ((dialogs & 0x40) != 0) {
					JMenuItem cb = new JMenuItem("Crossbar control...");
					cb.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							new Thread(new Runnable() {
								public void run() {
									for (int i = 0; i < MainGui.this.main.gui.jM_S_Device
											.getItemCount(); i++) {
										if (main.gui.jM_S_Device.getItem(i) != null)
											MainGui.this.main.gui.jM_S_Device
													.getItem(i).setEnabled(
															false);
									}
									try {
										avd.showDialog(64);
									} catch (DSJException ex) {
										JOptionPane.showMessageDialog(main.gui,
												"Could not show dialog!",
												"Error...",
												JOptionPane.ERROR_MESSAGE);
										ex.printStackTrace();
									}
									buildDeviceMenu();
								}
							}).start();
						}
					});
					this.jM_S_Device.add(cb);
				}
				if ((dialogs & 0x100) != 0) {
					JMenuItem tv = new JMenuItem("TV tuner...");
					tv.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							new Thread(new Runnable() {
								public void run() {
									for (int i = 0; i < MainGui.this.main.gui.jM_S_Device
											.getItemCount(); i++) {
										if (main.gui.jM_S_Device.getItem(i) != null)
											MainGui.this.main.gui.jM_S_Device
													.getItem(i).setEnabled(
															false);
									}
									try {
										avd.showDialog(256);
									} catch (DSJException ex) {
										JOptionPane.showMessageDialog(main.gui,
												"Could not show dialog!",
												"Error...",
												JOptionPane.ERROR_MESSAGE);
										ex.printStackTrace();
									}
									buildDeviceMenu();
								}
							}).start();
						}
					});
					this.jM_S_Device.add(tv);
				}

			} else {
				// No device selected
				this.jM_S_Device.setText(main.lang.getStr("|.MS3|") + " ("
						+ "none" + ")");
			}
		} else if (this.main.camMan.getType() == CamManager.TYPE_IP) { // IP camera
			// IP cameras get one settings item: a modal IpCameraDialog runs on a worker thread
			// and, when it reports a change, doChangeDevice switches to index 0 with format 0.
			JMenuItem ipSet = new JMenuItem("Ip Camera settings...");
			ipSet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new Thread(new Runnable() {
						public void run() {
							for (int i = 0; i < MainGui.this.main.gui.jM_S_Device
									.getItemCount(); i++) {
								if (main.gui.jM_S_Device.getItem(i) != null)
									MainGui.this.main.gui.jM_S_Device.getItem(i)
											.setEnabled(false);
							}
							try {
								IpCameraDialog ipdlg = new IpCameraDialog(main,
										main.gui, true);
								MainGui.centerWindow(ipdlg);
								ipdlg.setVisible(true);
								boolean changed = ipdlg.changed;
								ipdlg.dispose();
								int cam = 0;
								int format = 0;
								if (changed) {
									System.out.println("IP camera changed!");
									doChangeDevice(main.gui, cam, format);
									main.gui.jMenu_Settings.setEnabled(true);
								}
							} catch (DSJException ex) {
								JOptionPane.showMessageDialog(main.gui,
										"Could not show dialog!", "Error...",
										JOptionPane.ERROR_MESSAGE);
								ex.printStackTrace();
							}
							buildDeviceMenu();
						}
					}).start();
				}
			});
			this.jM_S_Device.add(ipSet);
		} else {
			// Any other device type leaves the header on the |.MS4| caption with no type-specific
			// items.
			this.jM_S_Device.setText(main.lang.getStr("|.MS3|") + " ("
					+ main.lang.getStr("|.MS4|") + ")");
		}
		// The last device entry stands for no device, since doChangeDevice falls back to size() -
		// 1 as None; flip toggles therefore appear only when another index is selected.
		if (this.main.setHldr.getCam() != this.main.camMan.getDevices().size() - 1) {
			// A device is selected
			
			JCheckBoxMenuItem flipHor = new JCheckBoxMenuItem("Flip horizontal");
			flipHor.setSelected(this.main.setHldr.isFlipHor());
			flipHor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new Thread(new Runnable() {
						public void run() {
							// The setting is written first and flipImageFix then applies it;
							// windows opened later also get it because the preview and capture
							// toggles call flipImageFix after showing.
							main.setHldr.setFlipHor(flipHor.isSelected());
							main.camMan.flipImageFix();
							System.out.println("Flip horizontal! "
									+ main.setHldr.isFlipHor());
						}
					}).start();
				}
			});
			this.jM_S_Device.add(flipHor);

			JCheckBoxMenuItem flipVer = new JCheckBoxMenuItem("Flip vertical");
			flipVer.setSelected(this.main.setHldr.isFlipVer());
			flipVer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new Thread(new Runnable() {
						public void run() {
							main.setHldr.setFlipVer(flipVer.isSelected());
							main.camMan.flipImageFix();
							System.out.println("Flip vertical! "
									+ main.setHldr.isFlipVer());
						}
					}).start();
				}
			});
			this.jM_S_Device.add(flipVer);
		}
	}

	/**
	 * Adds the Change to device entry. The forced-format dialog runs on the event thread, and the
	 * menu and video windows are refreshed only when it returns true, so a false result or a
	 * DSJException leaves them as they were.
	 */
	private void addForceFormatMenu() {
		JMenuItem devFrmt = new JMenuItem("Change to device...");
		devFrmt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						boolean formatChanged = false;
						try {
							formatChanged = main.camMan
									.showForceFormatDialog();
						} catch (DSJException ex) {
							JOptionPane
									.showMessageDialog(
											main.gui,
											"Could not activate the device with these settings!",
											"Error...",
											JOptionPane.ERROR_MESSAGE);
							ex.printStackTrace();
						}

						if (formatChanged) {
							buildDeviceMenu();
							updatePreviewCaptureWindow();
						}
					}
				});
			}
		});
		this.jM_S_Device.add(devFrmt);
	}

	/**
	 * buildDeviceMenu calls this right after removeAll in both of its branches, so these change
	 * entries and their separator always head the submenu.
	 */
	public void buildSelectDeviceMenu() {
		System.out.println("Building 'Change to'-menu...");

		addForceFormatMenu();

		JMenu jM_D_Change = new JMenu("Change to");
		Vector<String> devices = this.main.camMan.getDevices();
		// One item per device name, the last entry included; num freezes the loop index so each
		// item switches to its own position, always with format 0.
		for (int i = 0; i < devices.size(); i++) {
			final int num = i;
			JMenuItem m_item = new JMenuItem();
			m_item.setText(devices.elementAt(i));

			m_item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new Thread(new Runnable() {
						public void run() {
							// doChangeDevice stops and initializes the camera on this worker
							// thread, not the event thread; the Settings menu is enabled
							// afterwards whatever the outcome.
							doChangeDevice(main.gui, num, 0);
							main.gui.jMenu_Settings.setEnabled(true);
						}
					}).start();
				}
			});
			jM_D_Change.add(m_item);
		}
		this.jM_S_Device.add(jM_D_Change);
		this.jM_S_Device.addSeparator();
	}

	/**
	 * Replaces the whole content pane of an open preview window with a 320 x 240 image reading No
	 * device selected, drawn in white from x 80 at baseline y 120; pack then sizes the window to
	 * that image. Nothing happens when no preview window is registered.
	 */
	public void setPreviewFrameToNone() {
		if (main.gui.hasFrame("prev")) {
			BufferedImage img = new BufferedImage(320, 240,
					main.biType);
			JLabel info = new JLabel();
			Graphics gg = img.getGraphics();
			gg.setColor(Color.WHITE);
			gg.setFont(new Font("Verdana", Font.PLAIN, 16));
			gg.drawString("No device selected.", 80, 120);
			info.setIcon(new ImageIcon(img));

			PreviewFrame pf = (PreviewFrame) main.gui.getFrame("prev");
			pf.getContentPane().removeAll();
			pf.getContentPane().add(info);
			pf.invalidate();
			pf.validate();
			pf.repaint();
			pf.pack();
		}
	}

	/**
	 * Unlike the preview version, only the display component is swapped, so the rest of the
	 * capture window stays. setDisplayComp must receive the new label, because the next call
	 * removes whatever getDisplayComp returns.
	 */
	public void setCaptureFrameToNone() {
		System.err.println("Inne i setCaptureFrameToNone()");
		if (main.gui.hasFrame("capt")) {
			System.err
					.println("main.gui.hasFrame(\"capt\"):"
							+ main.gui.hasFrame("capt"));
			BufferedImage img = new BufferedImage(320, 240,
					main.biType);
			JLabel info = new JLabel();
			Graphics gg = img.getGraphics();
			gg.setColor(Color.WHITE);
			gg.setFont(new Font("Verdana", Font.PLAIN, 16));
			gg.drawString("No device selected.", 80, 120);
			info.setIcon(new ImageIcon(img));

			CaptureFrame cf = (CaptureFrame) main.gui.getFrame("capt");
			cf.getContentPane().remove(cf.getDisplayComp());
			cf.setDisplayComp(info);
			cf.getContentPane().add(info, BorderLayout.CENTER);
			cf.getContentPane().invalidate();
			cf.getContentPane().validate();
			cf.getContentPane().repaint();
			cf.pack();
		}
	}

	/**
	 * Switches to camera index cam. The WMP sink state is noted and the sink disconnected, motion
	 * detection paused and the motion window closed, the camera stopped and both video windows
	 * blanked before initCam, and these are restored in reverse at the end. initCam receives pin 0
	 * and format 0, matching the reset saved settings.
	 */
	public void doChangeDevice(Component parent, int cam, int format) {
		System.err
				.println("### doChangeDevice - SwingUtilities.isEventDispatchThread():"
						+ SwingUtilities.isEventDispatchThread());

		// The index is saved before the attempt, so on failure the code below must overwrite it
		// with the None entry.
		main.setHldr.setCam(cam);

		// Sampled before disconnectWMPSink so the sink is reconnected at the end only if it was
		// running when the change began.
		boolean wmp_run = this.main.camMan.isWMPRunning();
		this.main.camMan.disconnectWMPSink();

		boolean motionWasRunning = false;
		if (this.main.motionDetector != null && this.main.motion_running == true) {
			motionWasRunning = true;
			this.main.motionDetector.setActivated(false);
		}

		boolean motionFrameWasVisible = false;
		if (main.gui.hasFrame("motion")) {
			main.gui.getFrame("motion").kill();
			motionFrameWasVisible = true;
		}

		this.main.camMan.stop();
		this.setPreviewFrameToNone();
		this.setCaptureFrameToNone();
		this.main.setHldr.setCamPin(0);
		this.main.setHldr.setCamFormat(0);
		try {
			this.main.camMan.initCam(cam, 0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(parent,
					"Could not connect to the device!", "Error",
					JOptionPane.ERROR_MESSAGE);
			// A non-IP device falls back to initCam(-1) and the last, None entry. An IP device
			// reopens IpCameraDialog instead: if the settings were changed the whole switch is
			// retried with the same index, otherwise it falls back like a non-IP device. Every
			// retry needs another dialog round, so the recursion ends once the connection succeeds
			// or the user leaves the settings unchanged.
			if (this.main.camMan.getType() != CamManager.TYPE_IP) {
				try {
					this.main.camMan.initCam(-1, 0, 0);
					this.main.setHldr.setCam(this.main.camMan.getDevices().size() - 1); // None
					this.setPreviewFrameToNone();
					this.setCaptureFrameToNone();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			} else {
				IpCameraDialog ipdlg = new IpCameraDialog(main, this, true);
				MainGui.centerWindow(ipdlg);
				ipdlg.setVisible(true);
				boolean changed = ipdlg.changed;
				ipdlg.dispose();
				if (changed) {
					// Active device was changed
					this.setPreviewFrameToNone();
					this.setCaptureFrameToNone();
					doChangeDevice(this, cam, format);
				} else {
					try {
						this.main.camMan.initCam(-1, 0, 0);
						this.main.setHldr.setCam(this.main.camMan.getDevices()
								.size() - 1); // None
						this.setPreviewFrameToNone();
						this.setCaptureFrameToNone();
						
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
			// Only the failure path rebuilds the menu here, so the header then names the entry
			// actually in use.
			buildDeviceMenu();
		}

		// Runs on success and failure alike, resizing open video windows and rechecking their
		// Window menu items.
		this.updatePreviewCaptureWindow();
		
		// Restored in the reverse of the order they were taken down: motion window, then motion
		// detection, then the WMP sink.
		if(motionFrameWasVisible){
			startAndShowMotionFrame();
		}
		
		if(this.main.motionDetector != null && motionWasRunning){
			this.main.motionDetector.setActivated(true);
		}
		
		if(wmp_run){
			this.main.camMan.connectWMPSink(); 
		}
	}

	/**
	 * Resizes open preview and capture windows after a device or format change and checks their
	 * Window menu items; does nothing while main.gui is still null.
	 */
	public void updatePreviewCaptureWindow() {
		if (main.gui != null) {
			if (main.gui.hasFrame("prev")) {
				((PreviewFrame) main.gui.getFrame("prev")).updateSize();
				main.gui.jM_W_Preview.setSelected(true);
			}
			if (main.gui.hasFrame("capt")) {
				((CaptureFrame) main.gui.getFrame("capt")).updateSize();
				main.gui.jM_W_Capture.setSelected(true);
			}
		}
	}

	// Menu
	void jM_F_File_actionPerformed(ActionEvent e) {
		// File menu items forward to the status buttons' handlers, so both start the same worker
		// thread and share the caption-based state.
		jButton_File_actionPerformed(e);
	}

	void jM_F_Ftp_actionPerformed(ActionEvent e) {
		jButton_Ftp_actionPerformed(e);
	}

	void jM_F_Http_actionPerformed(ActionEvent e) {
		jButton_Http_actionPerformed(e);
	}

	void jM_F_Stream_actionPerformed(ActionEvent e) {
		jButton_Stream_actionPerformed(e);
	}

	void jM_F_Motion_actionPerformed(ActionEvent e) {
		jButton_Motion_actionPerformed(e);
	}

	void jM_F_Exit_actionPerformed(ActionEvent e) {
		this.exitPrg(0);
	}

	/**
	 * The movie dialog is packed, then centered on the screen with its size clamped to the screen
	 * for the computation, the same arithmetic centerWindow uses.
	 */
	void jM_F_CreateMovie_actionPerformed(ActionEvent e) {
		System.out.println("klickat!!");
		ImgToMovieDialog dlg = new ImgToMovieDialog(this, "", true, main);
		dlg.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = dlg.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		dlg.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
		dlg.setVisible(true);

	}

	void jM_V_Main_actionPerformed(ActionEvent e) {
		this.jM_V_Main.setSelected(true);
		this.jM_V_Console.setSelected(false);
		this.jTabbedPane1.setSelectedComponent(this.jPanel_Main);
	}

	void jM_V_Console_actionPerformed(ActionEvent e) {
		this.jM_V_Main.setSelected(false);
		this.jM_V_Console.setSelected(true);
		this.jTabbedPane1.setSelectedComponent(this.jPanel_Console);
	}
	
	/**
	 * The check item is the source: its state is saved in settings, applied to every registered
	 * frame and this window, and copied to the tray menu check so both menus agree.
	 */
	void jM_V_OnTop_actionPerformed(ActionEvent e) {
		boolean ontop = this.jM_V_OnTop.isSelected();
		main.setHldr.setAlwaysOnTop(ontop);

		main.gui.setAllFramesOnTop(ontop);
		main.gui.jM_V_OnTop.setSelected(ontop);
		main.trayIcon.ontop.setCheck(ontop);
	}

	/**
	 * The setting is written to XML immediately, before the console notice.
	 */
	void jM_V_Hide_actionPerformed(ActionEvent e) {
		this.main.setHldr.setS_hide(this.jM_V_Hide.isSelected());
		this.main.setHldr.savetoXML(this.main.base_path);
		this.main.cslPr(this.main.lang.getStr("|.CNSPR2|"), Color.GRAY, "Lucida Console", false);
	}

	void jM_V_Stealth_Start_actionPerformed(ActionEvent e) {
		this.main.setHldr.setS_stealth_start(this.jM_V_Stealth_Start
				.isSelected());
		this.main.setHldr.savetoXML(this.main.base_path);
	}

	void jM_S_Source_actionPerformed(ActionEvent e) {
		System.out.println("Source...");
		main.camMan.showDialog();
	}
	
	/**
	 * Scans for devices, then offers the refreshed list in a combo. With DEFAULT_OPTION and no
	 * option labels the dialog has only OK, which returns OK_OPTION (0); closing it returns
	 * CLOSED_OPTION (-1) and leaves the device unchanged.
	 */
	void jM_S_Detect_actionPerformed(ActionEvent e) {
		System.out.println("detect...");
		main.camMan.queryDevices(true, false);
		// The combo is built on the device Vector itself, so its selected index is the device
		// index doChangeDevice expects.
		final JComboBox<String> deviceCombo = new JComboBox<String>(main.camMan.getDevices());
		Object[] message = new Object[5];
		message[0] = new JLabel(
				"The following devices were detected.");
		message[1] = new JLabel("Please select one and click ok.");
		message[2] = new JLabel(" ");
		message[3] = deviceCombo;
		message[4] = new JLabel(" ");
		int result = JOptionPane.showOptionDialog(main.gui, message, "Devices scanned...", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
		System.out.println("RESULT: " + result);
		if (result == JOptionPane.OK_OPTION) {
			
			// The video windows are blanked on the event thread first; the switch itself then runs
			// on a worker thread.
			this.setPreviewFrameToNone();
			this.setCaptureFrameToNone();
			
			new Thread(new Runnable() {
				public void run() {
					doChangeDevice(main.gui, deviceCombo.getSelectedIndex(), 0);
					main.gui.jMenu_Settings.setEnabled(true);
				}
			}).start();
		}
	}
	
	
	void jM_S_Edit_actionPerformed(ActionEvent e) {
		showSettingsGUI();
		this.set.setVisible(true);
	}

	/**
	 * Builds the Settings dialog without showing it. Its width is the larger of its packed widths
	 * with the FTP panel and with the overlay panel, and its height is fixed at 450; packed widths
	 * 520 and 610 give 610 x 450. The language panel is left selected and the dialog is centered
	 * on the screen.
	 */
	public void showSettingsGUI() {
		int ww = 0;
		this.set = new Settings(this.main.setHldr, this.main.lang, main);
		// A server that could not open its port is restarted by OK even when the port is unchanged
		this.set.http_port_error = main.web != null && main.web.isPortError();
		this.set.stream_cPort_error = main.streamWeb != null && main.streamWeb.isPortError();
		this.set.showFtpPan();
		this.set.pack();
		ww = this.set.getWidth();

		this.set.showOverPan();
		this.set.pack();
		if (ww < this.set.getWidth())
			ww = this.set.getWidth();

		this.set.setSize(ww, 450);

		this.set.showLangPan();
		MainGui.centerWindow(this.set);		
	}

	/**
	 * Toggles the preview window on the event thread. Preview and capture windows exclude each
	 * other: opening preview closes an open capture window after the preview is registered, while
	 * closing preview leaves capture alone.
	 */
	public void jM_W_Preview_actionPerformed(ActionEvent e) {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					boolean changeFlag = false;

					if (main.gui.hasFrame("capt")) {
						changeFlag = true;
					}

					if (!changeFlag) {
						removeFrame("capt");
					}

					if (main.gui.hasFrame("prev")) {
						removeFrame("prev");
						// Swing has already flipped the check item before this runs; its state is
						// reasserted from the window that actually exists.
						if (jM_W_Preview.isSelected()) {
							jM_W_Preview.setSelected(false);
						}
					} else {
						PreviewFrame pf = new PreviewFrame(main);
						pf.setLocation(main.getPos(main.setHldr
								.getPos_prev(), pf));
						frames.add(pf);
						if (!jM_W_Preview.isSelected()) {
							jM_W_Preview.setSelected(true);
						}

						if (changeFlag) {
							removeFrame("capt");
						}

						pf.setVisible(true);
						// Called after the new window is shown so it gets the current flip
						// settings.
						main.camMan.flipImageFix();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Mirror of the preview toggle: opening capture closes an open preview window, closing capture
	 * leaves preview alone.
	 */
	public void jM_W_Capture_actionPerformed(ActionEvent e) {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					boolean changeFlag = false;

					if (main.gui.hasFrame("prev")) {
						changeFlag = true;
					}

					if (!changeFlag) {
						removeFrame("prev");
					}

					if (main.gui.hasFrame("capt")) {
						removeFrame("capt");
						if (jM_W_Capture.isSelected()) {
							jM_W_Capture.setSelected(false);
						}
					} else {
						CaptureFrame cf = new CaptureFrame(main);
						cf.setLocation(main.getPos(main.setHldr
								.getPos_capt(), cf));
						frames.add(cf);
						if (!jM_W_Capture.isSelected()) {
							jM_W_Capture.setSelected(true);
						}

						if (changeFlag) {
							removeFrame("prev");
						}

						cf.setVisible(true);
						main.camMan.flipImageFix();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Closes the registered motion window, or else starts detection when needed and opens the
	 * window, all on the event thread.
	 */
	public void jM_W_Motion_actionPerformed(ActionEvent e) {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					System.out.println("Motion Detection!");
					if (main.gui.hasFrame("motion")) {
						main.gui.getFrame("motion").kill();
					} else {
						startAndShowMotionFrame();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Creates and starts the motion detector only when main.motionDetector is null, without
	 * activating it, unlike the first case of the status button. It then sets guiVisible on the
	 * detector and places the new window at its saved position before registering it in frames.
	 */
	public void startAndShowMotionFrame(){
		if (this.main.motionDetector == null) {
			this.main.motionDetector = new MotionDetector(this.main);
			this.main.motionDetector.start();
		}
		this.main.motionDetector.guiVisible = true;

		MotionFrame mf = new MotionFrame(this.main);
		mf.setLocation(this.main.getPos(
				this.main.setHldr.getPos_motion(), mf));
		this.frames.add(mf);
		mf.setVisible(true);
	}

	/**
	 * Console and viewer windows are plain toggles: close the registered one, or create one at its
	 * saved position, register it and show it.
	 */
	void jM_W_Console_actionPerformed(ActionEvent e) {
		if (main.gui.hasFrame("cons")) {
			removeFrame("cons");
		} else {
			ConsoleFrame cf = new ConsoleFrame(main);
			cf.setLocation(main.getPos(main.setHldr.getPos_cons(),
					cf));
			this.frames.add(cf);
			cf.setVisible(true);
		}
	}

	void jM_W_Viewers_actionPerformed(ActionEvent e) {

		if (main.gui.hasFrame("viewers")) {
			removeFrame("viewers");
		} else {
			ViewerFrame vf = new ViewerFrame(main);
			vf.setLocation(this.main.getPos(
					this.main.setHldr.getPos_viewf(), vf));
			this.frames.add(vf);
			vf.setVisible(true);
		}
	}

	void jM_W_Stat_actionPerformed(ActionEvent e) {
	}

	/**
	 * A failure to open the browser is only printed; the console notice is written either way.
	 */
	public void jM_H_Cont_actionPerformed(ActionEvent e) {
		try {
			Browse.url("http://www.webcam-app.example/help/help.php");
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		this.main.cslPr(this.main.lang.getStr("|.CNSPR19|"), Color.GRAY, "Lucida Console", false);
	}

	/**
	 * The language dialog is modal, so setVisible blocks until it closes.
	 */
	void jM_H_Lang_actionPerformed(ActionEvent e) {
		LangFrame langFrame = new LangFrame(this, main.lang.getStr("|.SLANG0|"),
				true, main.setHldr, main.lang,
				main);
		langFrame.pack();
		MainGui.centerWindow(langFrame);
		langFrame.setVisible(true);
	}

	void jM_H_Donate_actionPerformed(ActionEvent e) {
		System.out.println("Donate!");
		try {
			Browse.url("http://www.webcam-app.example/don.html");
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		this.main.cslPr(this.main.lang.getStr("|.CNSPR15|"), Color.BLUE, "Lucida Console", false);
	}

	void jM_H_Visit_actionPerformed(ActionEvent e) {
		try {
			Browse.url("http://www.webcam-app.example");
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		this.main.cslPr(this.main.lang.getStr("|.CNSPR15|"), Color.BLUE, "Lucida Console", false);
	}

	void jM_H_online_actionPerformed(ActionEvent e) {
		System.out.println("online test...");
		this.main.onlineCheck();
	}

	void jM_H_url_actionPerformed(ActionEvent e) {
		System.out.println("url info...");
		this.main.urlInfo();
	}

	void jM_H_router_actionPerformed(ActionEvent e) {
		System.out.println("configure router...");
		Browse.url("http://www.webcam-app.example/help/routerconfig.php");
	}

	/**
	 * Fixed 430 x 400 size, then centered on the screen.
	 */
	void jM_H_About_actionPerformed(ActionEvent e) {
		About ab = new About(this, main.lang.getStr("|.ABW0|"), true,
				this.main);
		ab.setSize(430, 400);
		MainGui.centerWindow(ab);
		ab.setVisible(true);
	}

	// Main
	void jButton_File_actionPerformed(ActionEvent e) {
		// The click spawns a worker so the thread start and the announcement request do not run on
		// the event thread.
		new Thread(new Runnable(){
			public void run(){
				startStopFileNoThreaded();
			}
		}).start();
	}
	
	/**
	 * The button caption is the state here: any caption other than |.MAINW6| means running.
	 * Stopping stops and removes the file entries of main.outputThreads, sends the off
	 * announcement when enabled and clears the image overlay when the list is then empty; starting
	 * loads the overlay when the list was empty, so the first output to start loads it and the
	 * last to stop clears it.
	 */
	public void startStopFileNoThreaded(){
		// Stoppa
		if (!this.jButton_File.getText().equals(
				main.lang.getStr("|.MAINW6|"))) {
			this.icon_File.setIcon(this.offline);
			this.jButton_File.setText(main.lang.getStr("|.MAINW6|"));
			jM_F_File.setSelected(false);
			System.out.println("size: " + this.main.outputThreads.size());
			for (int i = 0; i < this.main.outputThreads.size(); i++) {
				String type = this.main.outputThreads.elementAt(i)
						.getType();
				if ("file".equals(type)) {
					this.main.outputThreads.elementAt(i).stopOutput();
					this.main.outputThreads.remove(i);
					System.out.println("No. of outputthreds in main: "
							+ this.main.outputThreads.size());
				}
			}
			
			if (this.main.setHldr.getA_file())
				sendOffAnnounce(false);
			
			if (this.main.outputThreads.size() == 0)
				this.main.clearImgOverlay();
						
			this.main.trayIcon.file.setCheck(false);
			this.main.file_running = false;
		} else {
			// Starta
			if (this.main.outputThreads.size() == 0)
				this.main.loadImgOverlay();
			this.icon_File.setIcon(this.online);
			this.jButton_File.setText(main.lang.getStr("|.MAINW7|"));
			this.jM_F_File.setSelected(true);
			// The thread is started before it is added to main.outputThreads.
			FileOutputThread t = new FileOutputThread(this.main.setHldr,
					this.main.lang, this.main.camMan, this.main);
			t.start();
			this.main.outputThreads.add(t);
			
			if (this.main.setHldr.getA_file())
				sendOnAnnounce();

			this.main.trayIcon.file.setCheck(true);
			this.main.file_running = true;
		}
	}

	void jButton_Ftp_actionPerformed(ActionEvent e) {
		new Thread(new Runnable(){
			public void run(){		
				startStopFtpNoThreaded();
			}
		}).start();
	}
	
	/**
	 * Same shape as the file toggle, but stopping leaves the FTP entries in main.outputThreads.
	 */
	public void startStopFtpNoThreaded(){		
		// Stoppa
		if (!this.jButton_Ftp.getText().equals(
				main.lang.getStr("|.MAINW6|"))) {
			this.icon_Ftp.setIcon(this.offline);
			this.jButton_Ftp.setText(main.lang.getStr("|.MAINW6|"));
			jM_F_Ftp.setSelected(false);
			for (int i = 0; i < this.main.outputThreads.size(); i++) {
				String type = this.main.outputThreads.elementAt(i)
						.getType();
				if ("ftp".equals(type)) {
					// The window is set to stopped here, so the thread leaves it alone when it ends,
					// by which time a new FTP output may be running.
					((FtpOutputThread) this.main.outputThreads.elementAt(i)).setUpdateGuiOnStop(false);
					this.main.outputThreads.elementAt(i).stopOutput();
					System.out.println("No. of outputthreds in main: "
							+ this.main.outputThreads.size());
				}
			}
			
			if (this.main.setHldr.getA_ftp())
				sendOffAnnounce(false);
			
			// The stopped FTP entries are still counted here, so this check does not clear the
			// overlay while any of them remain in the list.
			if (this.main.outputThreads.size() == 0)
				this.main.clearImgOverlay();
			
			this.main.trayIcon.ftp.setCheck(false);
			this.main.ftp_running = false;
		} else {
			// Starta
			if (this.main.outputThreads.size() == 0)
				this.main.loadImgOverlay();
			this.icon_Ftp.setIcon(this.online);
			this.jButton_Ftp.setText(main.lang.getStr("|.MAINW7|"));
			this.jM_F_Ftp.setSelected(true);
			FtpOutputThread t = new FtpOutputThread(this.main.setHldr,
					this.main.lang, this.main.camMan, this.main,
					this.main.setHldr.getFtp_pass());
			this.main.outputThreads.add(t);
			
			if (this.main.setHldr.getA_ftp())
				sendOnAnnounce();
			
			this.main.trayIcon.ftp.setCheck(true);
			this.main.ftp_running = true;
		}
	}

	void jButton_Http_actionPerformed(ActionEvent e) {
		new Thread(new Runnable(){
			public void run(){
				startStopHttpNoThreaded();
			}
		}).start();
	}
	
	/**
	 * Stopping also kills main.web; starting adds and starts an HttpOutputThread and replaces
	 * main.web with a new WebServer on the saved HTTP port, created with the www argument.
	 */
	public void startStopHttpNoThreaded(){	
		// Stoppa
		if (!this.jButton_Http.getText().equals(
				main.lang.getStr("|.MAINW6|"))) {
			this.icon_Http.setIcon(this.offline);
			this.jButton_Http.setText(main.lang.getStr("|.MAINW6|"));
			jM_F_Http.setSelected(false);
			for (int i = 0; i < this.main.outputThreads.size(); i++) {
				String type = this.main.outputThreads.elementAt(i)
						.getType();
				if ("http".equals(type)) {
					this.main.outputThreads.elementAt(i).stopOutput();
					this.main.outputThreads.remove(i);
					System.out.println("No. of outputthreds in main: "
							+ this.main.outputThreads.size());
				}
			}
			this.main.web.kill();
			
			if (this.main.setHldr.getA_http())
				sendOffAnnounce(false);
			
			if (this.main.outputThreads.size() == 0)
				this.main.clearImgOverlay();
			
			this.main.trayIcon.http.setCheck(false);
			this.main.http_running = false;
		} else {
			// Starta
			if (this.main.outputThreads.size() == 0)
				this.main.loadImgOverlay();
			this.icon_Http.setIcon(this.online);
			this.jButton_Http.setText(main.lang.getStr("|.MAINW7|"));
			this.jM_F_Http.setSelected(true);
			HttpOutputThread t = new HttpOutputThread(this.main);
			this.main.outputThreads.add(t);
			t.start();
			this.main.web = new WebServer(this.main.setHldr
					.getHttp_port(), this.main, "www", true);
			this.main.web.start();
			
			if (this.main.setHldr.getA_http())
				sendOnAnnounce();
			
			this.main.trayIcon.http.setCheck(true);
			this.main.http_running = true;
		}
	}

	void jButton_Stream_actionPerformed(ActionEvent e) {
		new Thread(new Runnable(){
			public void run(){
				startStopStreamNoThreaded();
			}
		}).start();
	}
	
	/**
	 * Stopping tears down more than the other toggles: the stream output entries, the stream
	 * server, the image producer when present, every viewer, the connection count and the WMP
	 * sink.
	 */
	public void startStopStreamNoThreaded(){
		// Stoppa
		if (!this.jButton_Stream.getText().equals(
				main.lang.getStr("|.MAINW6|"))) {
			this.icon_Stream.setIcon(this.offline);
			this.jButton_Stream.setText(main.lang.getStr("|.MAINW6|"));
			jM_F_Stream.setSelected(false);
			for (int i = 0; i < this.main.outputThreads.size(); i++) {
				String type = this.main.outputThreads.elementAt(i)
						.getType();
				if ("stream".equals(type)) {
					this.main.outputThreads.elementAt(i).stopOutput();
					this.main.outputThreads.remove(i);
					System.out.println("No. of outputthreds in main: "
							+ this.main.outputThreads.size());
				}
			}
			this.main.streamWeb.kill();
			if (this.main.imgprod != null)
				this.main.imgprod.kill();
			// Iterating from the end keeps the remaining indices valid even if kill takes the
			// viewer out of the list; clear() then empties it either way.
			for (int i = this.main.viewers.size() - 1; i >= 0; i--) {
				this.main.viewers.elementAt(i).kill();
			}
			this.main.stream.zeroCon();
			this.main.viewers.clear();
			
			if (this.main.setHldr.getA_stream())
				sendOffAnnounce(false);
			
			if (this.main.outputThreads.size() == 0)
				this.main.clearImgOverlay();
			
			this.main.trayIcon.stream.setCheck(false);
			this.main.stream_running = false;
			this.main.camMan.disconnectWMPSink();
		} else {
			// Starta
			if (this.main.outputThreads.size() == 0)
				this.main.loadImgOverlay();
			this.icon_Stream.setIcon(this.online);
			this.jButton_Stream.setText(main.lang.getStr("|.MAINW7|"));
			this.jM_F_Stream.setSelected(true);
			StreamOutputThread t = new StreamOutputThread(this.main);
			this.main.outputThreads.add(t);
			t.start();
			// A fresh Stream object is created before the stream WebServer on the saved stream
			// port is started.
			this.main.stream = new Stream(this.main);
			this.main.streamWeb = new WebServer(this.main.setHldr
					.getStream_CPort(), this.main, "stream", false);
			this.main.streamWeb.start();
			
			if (this.main.setHldr.getA_stream())
				sendOnAnnounce();
			
			this.main.trayIcon.stream.setCheck(true);
			this.main.stream_running = true;
			
			// 2 = WMP stream type
			if (this.main.setHldr.getStream_type() == 2){
				// For this stream type the WMP sink is attached after the server is up, and the
				// camera graph is then started.
				this.main.camMan.connectWMPSink();
				System.out.println("SKALL STARTA EFTER WMP NU!");
				this.main.camMan.start();
			}
		}
	}

	/**
	 * Unlike the other four buttons, motion toggling runs directly on the event thread.
	 */
	void jButton_Motion_actionPerformed(ActionEvent e) {
		startStopMotionNoThreaded();
	}

	/**
	 * Three cases. No detector: create, start and activate it. Motion window open: the window's
	 * enable handler does the toggling. Otherwise, detection that is neither active nor counting
	 * down its delay is activated; in every other case, a pending delay count included, it is
	 * deactivated, killed and the field nulled, so the next click starts over at the first case.
	 */
	public void startStopMotionNoThreaded() {
		// Activate and start
		if (this.main.motionDetector == null) {
			this.main.motionDetector = new MotionDetector(this.main);
			this.main.motionDetector.start();
			this.main.motionDetector.setActivated(true);
			this.icon_Motion.setIcon(this.online);
			this.jButton_Motion.setText(main.lang.getStr("|.MAINW7|"));
			this.jM_F_Motion.setSelected(true);
			this.main.trayIcon.motion.setCheck(true);
			this.main.motion_running = true;
			return;
		}

		if (this.main.gui.hasFrame("motion")) {
			MotionFrame mf = (MotionFrame) this.main.gui
					.getFrame("motion");
			mf.jButton_enable_actionPerformed(null);
		} else {
			if (!this.main.motionDetector.isActivated()
					&& !this.main.motionDetector.isDelayCountRunning()) {
				this.icon_Motion.setIcon(this.online);
				this.jButton_Motion.setText(main.lang.getStr("|.MAINW7|"));
				this.main.motionDetector.setActivated(true);
				this.jM_F_Motion.setSelected(true);
				this.main.trayIcon.motion.setCheck(true);
				this.main.motion_running = true;
			} else {
				// Deactivate and kill
				this.icon_Motion.setIcon(this.offline);
				this.jButton_Motion.setText(main.lang.getStr("|.MAINW6|"));
				this.main.motionDetector.setActivated(false);
				this.main.motionDetector.kill();
				this.main.motionDetector = null;
				this.jM_F_Motion.setSelected(false);
				this.main.trayIcon.motion.setCheck(false);
				this.main.motion_running = false;
			}
		}
	}

	/**
	 * Brings the scheduler in line with the saved enable flag: kills it when disabled, and starts
	 * a new SchedThread when enabled and none is running. Both tests run, so an enabled flag with
	 * a running thread changes nothing.
	 */
	public void startStopSchedNoThreaded() {
		if (this.main.setHldr.getSchedEnable() == false
				&& this.main.schedThread != null)
			this.main.schedThread.kill();

		if (this.main.setHldr.getSchedEnable() == true
				&& (this.main.schedThread == null || this.main.schedThread
						.isRunning() == false)) {
			this.main.schedThread = new SchedThread(this.main);
			this.main.schedThread.start();
		}
	}

	public String parseAnnVars(String s) {
		String adr = "";
		String portH = "";
		String portS = "";
		// While the Settings dialog is open (its announce preview), the values come from its fields.
		if (this.set != null && this.set.isVisible()) {
			adr = this.set.setPan_Con.jTextField_ip.getText();
			portH = this.set.setPan_Http.jTextField_Port.getText();
			portS = this.set.setPan_Stream.jTextField_port.getText();
		} else {
			adr = this.main.setHldr.getConPublicIP();
			portH = this.main.setHldr.getHttp_port() + "";
			portS = this.main.setHldr.getStream_CPort() + "";
		}

		s = s.replaceAll("%url_h%", "http://" + adr + ":" + portH);
		s = s.replaceAll("%url_s%", "http://" + adr + ":" + portS);
		return s;
	}

	/**
	 * Sends the on announcement by opening the configured URL and closing the reply unread;
	 * getInputStream alone makes the connection issue the request. Any failure, from a malformed
	 * URL to a network error, is printed and reported in a parentless message dialog that blocks
	 * the calling worker until dismissed.
	 */
	private void sendOnAnnounce() {
		System.out.println("sendOnAnnounce() !!!");
		try{
			URL url = new URL(this.parseAnnVars(this.main.setHldr.getA_on()));
			URLConnection urlc = url.openConnection();
			BufferedReader bin_remote = new BufferedReader(new InputStreamReader(
					urlc.getInputStream()));
			bin_remote.close();
		} catch (Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, main.lang.getStr("|.SANN15|") + "\n" + main.lang.getStr("|.SANN16|") + "\n" + main.lang.getStr("|.SANN18|"));
		}
	}

	/**
	 * Same request for the off URL; exit set to true silences the error dialog so shutdown does
	 * not stop at it.
	 */
	private void sendOffAnnounce(boolean exit) {
		System.out.println("sendOffAnnounce() !!!");
		try{
			URL url = new URL(this.parseAnnVars(this.main.setHldr.getA_off()));
			URLConnection urlc = url.openConnection();
			BufferedReader bin_remote = new BufferedReader(new InputStreamReader(
					urlc.getInputStream()));
			bin_remote.close();
		} catch (Exception e){
			e.printStackTrace();
			if(!exit){
				JOptionPane.showMessageDialog(null, main.lang.getStr("|.SANN15|") + "\n" + main.lang.getStr("|.SANN17|") + "\n" + main.lang.getStr("|.SANN18|"));
			}
		}
	}

	/**
	 * Hides every registered window and the main window without closing anything; each entry of
	 * frames is cast to JFrame, so every registered frame must be one.
	 */
	void jM_V_HN_actionPerformed(ActionEvent e) {
		for (int i = 0; i < this.main.gui.frames.size(); i++) {
			((JFrame) this.main.gui.frames.elementAt(i))
					.setVisible(false);
		}
		this.main.cslPr(this.main.lang.getStr("|.CNSPR12|"), Color.GRAY, "Lucida Console", false);
		this.setVisible(false);
	}

	/**
	 * Like the hide item, but also hides the tray icon once the user confirms with OK.
	 */
	void jM_V_Stealth_Now_actionPerformed(ActionEvent e) {
		int ans = JOptionPane
				.showConfirmDialog(
						this,
						"This version of Dordalix will now go into stealth mode.\nStart Dordalix again to make this version return from stealth mode.",
						"Stealth mode", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.INFORMATION_MESSAGE);
		if (ans == JOptionPane.OK_OPTION) {
			for (int i = 0; i < this.main.gui.frames.size(); i++) {
				((JFrame) this.main.gui.frames.elementAt(i)).setVisible(false);
			}
			this.main.cslPr(this.main.lang.getStr("|.CNSPR12|"), Color.GRAY, "Lucida Console", false);
			this.setVisible(false);
			this.main.trayIcon.icon.setVisible(false);
		}
	}

	/**
	 * Shows every registered window and then this one.
	 */
	public void showAllFrames() {
		for (int i = 0; i < this.main.gui.frames.size(); i++) {
			((JFrame) this.main.gui.frames.elementAt(i)).setVisible(true);
		}
		this.setVisible(true);
	}

	public void hideAllFrames() {
		for (int i = 0; i < this.main.gui.frames.size(); i++) {
			((JFrame) this.main.gui.frames.elementAt(i)).setVisible(false);
		}
		this.setVisible(false);
	}

	/**
	 * Applies always-on-top to every registered frame through its own setOnTop, then to this
	 * window.
	 */
	public void setAllFramesOnTop(boolean b) {
		for (int i = 0; i < this.main.gui.frames.size(); i++) {
			this.main.gui.frames.elementAt(i)
					.setOnTop(b);
		}
		this.setOnTop(b);
	}

	public void setOnTop(boolean b) {
		this.setAlwaysOnTop(b);
		System.out.println("MainGui OnTop: " + b);
	}

	/**
	 * The modal close dialog is prepared, the worker thread started, and only then the dialog
	 * shown, because setVisible on a modal dialog blocks the caller; the worker writes progress
	 * into the dialog and ends the process with System.exit(0).
	 */
	public void exitPrg(int type) {
		this.closeDialog = new CloseDialog(this, "Closing...", true,
				main);
		this.closeDialog.setSize(300, 130);
		this.closeDialog.setAlwaysOnTop(this.main.setHldr.getAlwaysOnTop());
		MainGui.centerWindow(this.closeDialog);

		new Thread(new Runnable() {
			public void run() {

				main.gui.closeDialog.status
						.setText("Sending offline announcements...");
				main.gui.closeDialog.jProgressBar1.setValue(10);

				// Detection and both servers are stopped first, each guarded by its running flag.
				if (main.motion_running && main.motionDetector != null) {
					main.motionDetector.kill();
				}
				if (main.stream_running) {
					main.streamWeb.kill();
				}
				if (main.http_running) {
					main.web.kill();
				}

				// One off announcement goes out when any announce flag is set and some output is
				// still listed, using the single configured off URL; exit set to true keeps errors
				// from opening a dialog.
				if (main.setHldr.getA_file()
						|| main.setHldr.getA_ftp()
						|| main.setHldr.getA_http()
						|| main.setHldr.getA_stream()) {

					if (main.outputThreads.size() != 0) {
						sendOffAnnounce(true);
					}
				}
				main.gui.closeDialog.jProgressBar1.setValue(30);
				// For offline images, file outputs are stopped and removed, and FTP outputs are
				// stopped and then waited for, so exit goes on only after
				// main.waitUntilNoFtpOutputThreads returns.
				if (main.setHldr.getOffimg_onExit() == true) {
					if (main.setHldr.getOffimg_file()) {
						main.gui.closeDialog.status
								.setText("Saving FILE offline image...");

						for (int i = 0; i < main.outputThreads
								.size(); i++) {
							String id = main.outputThreads
									.elementAt(i).getType();
							if ("file".equals(id)) {
								main.outputThreads
										.elementAt(i).stopOutput();
								main.outputThreads
										.remove(i);
								System.out.println("No. of outputthreds in main: "
										+ main.outputThreads
												.size());
							}
						}
					}
					main.gui.closeDialog.jProgressBar1.setValue(40);
					if (main.setHldr.getOffimg_ftp()) {
						main.gui.closeDialog.status
								.setText("Uploading FTP offline image...");

						for (int i = 0; i < main.outputThreads
								.size(); i++) {
							String id = main.outputThreads
									.elementAt(i).getType();
							if ("ftp".equals(id)) {
								main.outputThreads
										.elementAt(i).stopOutput();
								System.out.println("No. of outputthreds in main: "
										+ main.outputThreads
												.size());
							}
						}

						main.waitUntilNoFtpOutputThreads();
					}
					main.gui.closeDialog.jProgressBar1.setValue(80);
				}
				main.gui.closeDialog.jProgressBar1.setValue(80);

				main.gui.closeDialog.status
						.setText("Saving window positions...");

				// Window positions are stored in settings before the XML save below, the only
				// settings save in this sequence.
				main.setHldr.setPos_main(main.gui
						.getLocation());

				// One try covers all lookups, so an exception skips the remaining windows but not
				// the rest of shutdown.
				try{
					if (hasFrame("prev")) {
						main.setHldr.setPos_prev(((JFrame) getFrame("prev"))
								.getLocation());
					}
					if (hasFrame("capt")) {
						main.setHldr.setPos_capt(((JFrame) getFrame("capt"))
								.getLocation());
					}
					if (hasFrame("cons")) {
						main.setHldr.setPos_cons(((JFrame) getFrame("cons"))
								.getLocation());
					}
					if (hasFrame("stat")) {
						main.setHldr.setPos_stat(((JFrame) getFrame("stat"))
								.getLocation());
					}
					if (hasFrame("viewers")) {
						main.setHldr.setPos_viewf(((JFrame) getFrame("viewers"))
								.getLocation());
					}
					if (hasFrame("motion")) {
						main.setHldr.setPos_motion(((JFrame) getFrame("motion"))
								.getLocation());
					}
				}catch(Exception ex) {
					System.out.println("Problems saving window postions");
				}

				main.gui.closeDialog.jProgressBar1.setValue(90);

				main.setHldr.savetoXML(main.base_path);
				main.cslPr(main.lang.getStr("|.CNSPR2|"), Color.GRAY, "Lucida Console", false);

				main.gui.closeDialog.jProgressBar1.setValue(95);
				main.gui.closeDialog.status.setText("Good Bye!");

				// The camera graph is stopped and disposed only when main.gotCam is set, after the
				// settings are saved.
				if (main.gotCam == true) {
					if (main.camMan.isWMPRunning()) {
						main.camMan.disconnectWMPSink();
					}
					main.camMan.stop();
					if (main.camMan.getDSFG() != null)
						main.camMan.getDSFG().dispose();
				}

				main.gui.closeDialog.jProgressBar1.setValue(100);

				main.cslPr("Dordalix terminated", Color.GRAY, "Lucida Console", false);

				// The log and the tray icon are released last, right before the process exits.
				if (main.log != null)
					main.log.close();
				main.trayIcon.kill();
				System.exit(0);
			}
		}).start();

		// Blocks here until the dialog closes or the worker calls System.exit.
		this.closeDialog.setVisible(true);
	}

	/**
	 * Kills every registered window whose type matches, not only the first; null entries are
	 * skipped.
	 */
	public void removeFrame(String frame) {
		System.out.println("Will try to remove: " + frame);
		System.out.println("frames before remove: " + frames.size());
		for (int i = 0; i < this.frames.size(); i++) {
			if (this.frames.elementAt(i) != null
					&& this.frames.elementAt(i).getFrameType().equals(frame)) {
				YFrame f = this.frames.elementAt(i);
				f.kill();
			}
		}
		System.out.println("frames after remove: " + this.frames.size());
	}

	/**
	 * True when any non-null entry has type frm; the loop scans the whole list even after a match.
	 */
	public boolean hasFrame(String frm) {
		boolean result = false;
		for (int i = 0; i < this.frames.size(); i++) {
			if (this.frames.elementAt(i) != null
					&& this.frames.elementAt(i).getFrameType().equals(frm)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns the last entry of that type, or null when there is none; unlike hasFrame it does not
	 * skip null entries, and callers check hasFrame before casting the result.
	 */
	public YFrame getFrame(String frame) {
		YFrame frm = null;
		for (int i = 0; i < this.frames.size(); i++) {
			if (this.frames.elementAt(i).getFrameType().equals(frame)) {
				frm = this.frames.elementAt(i);
			}
		}
		return frm;
	}

	/**
	 * Reapplies every caption after a language change. Button captions are chosen from real state
	 * through main.hasThread and main.motion_running, which the toggles depend on: they compare
	 * the caption with the new |.MAINW6| text, so a stopped output still showing the old
	 * language's caption would otherwise be taken as running.
	 */
	public void changeLang() {
		// Components change lang
		this.jMenu_File.setText(main.lang.getStr("|.MF0|"));
		this.jM_F_File.setText(main.lang.getStr("|.MF1|"));
		this.jM_F_Ftp.setText(main.lang.getStr("|.MF2|"));
		this.jM_F_Http.setText(main.lang.getStr("|.MF3|"));
		this.jM_F_Stream.setText(main.lang.getStr("|.MF4|"));
		this.jM_F_Motion.setText(main.lang.getStr("|.MF7|"));
		this.jM_F_Exit.setText(main.lang.getStr("|.MF5|"));
		this.jM_F_CreateMovie.setText(main.lang.getStr("|.MF6|"));

		this.jMenu_View.setText(main.lang.getStr("|.MV0|"));
		this.jM_V_Main.setText(main.lang.getStr("|.MV1|"));
		this.jM_V_Console.setText(main.lang.getStr("|.MV2|"));
		this.jM_V_OnTop.setText(main.lang.getStr("|.MV5|"));
		this.jM_V_Hide.setText(main.lang.getStr("|.MV3|"));
		this.jM_V_HN.setText(main.lang.getStr("|.MV4|"));

		this.jMenu_Settings.setText(main.lang.getStr("|.MS0|"));
		this.jM_S_Detect.setText(main.lang.getStr("|.MS1|"));
		this.jM_S_Edit.setText(main.lang.getStr("|.MS2|"));

		this.jMenu_Help.setText(main.lang.getStr("|.MH0|"));
		this.jM_H_Cont.setText(main.lang.getStr("|.MH1|"));
		this.jM_H_Lang.setText(main.lang.getStr("|.MH2|"));
		this.jM_H_About.setText(main.lang.getStr("|.MH4|"));
		this.jM_H_Visit.setText(main.lang.getStr("|.MH3|"));
		this.jM_H_Donate.setText(main.lang.getStr("|.MH5|"));
		this.jM_H_online.setText(main.lang.getStr("|.MH6|"));
		this.jM_H_url.setText(main.lang.getStr("|.MH7|"));
		this.jM_H_router.setText(main.lang.getStr("|.MH8|"));

		this.jMenu_Window.setText(main.lang.getStr("|.MW0|"));
		this.jM_W_Preview.setText(main.lang.getStr("|.MW1|"));
		this.jM_W_Capture.setText(main.lang.getStr("|.MW2|"));
		this.jM_W_Motion.setText(main.lang.getStr("|.MW6|"));
		this.jM_W_Console.setText(main.lang.getStr("|.MW3|"));
		this.jM_W_Viewers.setText(main.lang.getStr("|.MW5|"));
		this.jM_W_Stat.setText(main.lang.getStr("|.MW4|"));

		// typeText is refilled before the labels so the longest caption is measured in the new
		// language.
		this.typeText[0] = main.lang.getStr("|.MAINW2|");
		this.typeText[1] = main.lang.getStr("|.MAINW3|");
		this.typeText[2] = main.lang.getStr("|.MAINW4|");
		this.typeText[3] = main.lang.getStr("|.MAINW5|");
		this.typeText[4] = main.lang.getStr("|.MAINW8|");

		this.jLabel_Ftp.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW3|"),
				StrTool.getLongest(this.typeText), false));
		this.jLabel_File.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW2|"),
				StrTool.getLongest(this.typeText), false));
		this.jLabel_Http.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW4|"),
				StrTool.getLongest(this.typeText), false));
		this.jLabel_Stream.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW5|"),
				StrTool.getLongest(this.typeText), false));
		this.jLabel_Motion.setText(StrTool.adjustLength(
				this.main.lang.getStr("|.MAINW8|"),
				StrTool.getLongest(this.typeText), false));

		if (this.main.hasThread("file")) {
			this.jButton_File.setText(main.lang.getStr("|.MAINW7|"));
		} else {
			this.jButton_File.setText(main.lang.getStr("|.MAINW6|"));
		}
		if (this.main.hasThread("ftp")) {
			this.jButton_Ftp.setText(main.lang.getStr("|.MAINW7|"));
		} else {
			this.jButton_Ftp.setText(main.lang.getStr("|.MAINW6|"));
		}
		if (this.main.hasThread("http")) {
			this.jButton_Http.setText(main.lang.getStr("|.MAINW7|"));
		} else {
			this.jButton_Http.setText(main.lang.getStr("|.MAINW6|"));
		}
		if (this.main.hasThread("stream")) {
			this.jButton_Stream.setText(main.lang.getStr("|.MAINW7|"));
		} else {
			this.jButton_Stream.setText(main.lang.getStr("|.MAINW6|"));
		}
		if (this.main.motion_running) {
			this.jButton_Motion.setText(main.lang.getStr("|.MAINW7|"));
		} else {
			this.jButton_Motion.setText(main.lang.getStr("|.MAINW6|"));
		}
		this.jM_V_HN.setText(main.lang.getStr("|.MV4|"));

		// Removing and re-adding the tabs is how their titles change here; both end up in the
		// original main-then-console order.
		this.jTabbedPane1.remove(this.jPanel_Main);
		this.jTabbedPane1.add(this.jPanel_Main,
				main.lang.getStr("|.MAINW0|"));
		this.jTabbedPane1.remove(this.jPanel_Console);
		this.jTabbedPane1.add(this.jPanel_Console,
				main.lang.getStr("|.MAINW1|"));

		this.jTabbedPane1.revalidate();
		this.main.gui.jPanel_Main.revalidate();
		this.main.gui.pack();

		// The packed width is kept but never below 270, and the height is reset to
		// main.windowHeight; a packed width of 240 gives a 270-wide window.
		int gw = this.main.gui.getWidth();
		if (gw < 270)
			this.main.gui.setSize(270, this.main.windowHeight);
		else
			this.main.gui.setSize(gw, this.main.windowHeight);
		this.main.gui.setVisible(true);
		this.repaint();

		// Overlay day and month names follow the new language, then each registered frame and the
		// tray icon are updated.
		this.loadOverlayDynLang();

		for (int i = 0; i < this.main.gui.frames.size(); i++) {
			this.frames.elementAt(i).changeLang();
		}

		this.main.trayIcon.changeLang();

		System.out.println("BYTT SPR\u00ef\u00bf\u00bdK!!!");
	}
		
	/**
	 * Centers d over owner, clamping the size used in the arithmetic to the owner's so d never
	 * starts left of or above the owner. An owner at 100,50 sized 800 x 600 with a 300 x 200
	 * dialog gives 350,250. When the result does not lie wholly on the dialog's screen, d is
	 * centered on the default screen instead.
	 */
	public static void centerWindowOverWindow(Window d, Window owner){
		Dimension frameSize = d.getSize();
		Dimension ownerSize = owner.getSize();
		Point pos = owner.getLocation();
		if (frameSize.height > ownerSize.height) {
			frameSize.height = ownerSize.height;
		}
		if (frameSize.width > ownerSize.width) {
			frameSize.width = ownerSize.width;
		}
		d.setLocation((ownerSize.width - frameSize.width) / 2 + pos.x,
				(ownerSize.height - frameSize.height) / 2 + pos.y);
		
		if(isWindowOutsideScreen(d))
			centerWindow(d);
		
	}
	
	/**
	 * True when any part of w lies outside the bounds of the screen configuration it is on.
	 */
	private static boolean isWindowOutsideScreen(Window w){
		return !w.getGraphicsConfiguration().getBounds().contains(w.getBounds());
	}
	

	/**
	 * Centers d on the default screen; a dimension larger than the screen is clamped first, which
	 * puts that edge at 0. A 430 x 400 window on a 1920 x 1080 screen lands at 745,340.
	 */
	public static void centerWindow(Window d) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = d.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}

		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		d.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	/**
	 * Refreshes localized day and month names from the current language; jbInit and changeLang
	 * both call it.
	 */
	private void loadOverlayDynLang() {
		this.days_local[0] = this.main.lang.getStr("|.SOVERDAY7|");
		this.days_local[1] = this.main.lang.getStr("|.SOVERDAY1|");
		this.days_local[2] = this.main.lang.getStr("|.SOVERDAY2|");
		this.days_local[3] = this.main.lang.getStr("|.SOVERDAY3|");
		this.days_local[4] = this.main.lang.getStr("|.SOVERDAY4|");
		this.days_local[5] = this.main.lang.getStr("|.SOVERDAY5|");
		this.days_local[6] = this.main.lang.getStr("|.SOVERDAY6|");

		this.months_local[0] = this.main.lang.getStr("|.SOVERMON1|");
		this.months_local[1] = this.main.lang.getStr("|.SOVERMON2|");
		this.months_local[2] = this.main.lang.getStr("|.SOVERMON3|");
		this.months_local[3] = this.main.lang.getStr("|.SOVERMON4|");
		this.months_local[4] = this.main.lang.getStr("|.SOVERMON5|");
		this.months_local[5] = this.main.lang.getStr("|.SOVERMON6|");
		this.months_local[6] = this.main.lang.getStr("|.SOVERMON7|");
		this.months_local[7] = this.main.lang.getStr("|.SOVERMON8|");
		this.months_local[8] = this.main.lang.getStr("|.SOVERMON9|");
		this.months_local[9] = this.main.lang.getStr("|.SOVERMON10|");
		this.months_local[10] = this.main.lang.getStr("|.SOVERMON11|");
		this.months_local[11] = this.main.lang.getStr("|.SOVERMON12|");
	}
}

/** Forwards jM_F_Exit's action events to MainGui.jM_F_Exit_actionPerformed. */
class MainGui_jM_F_Exit_actionAdapter implements java.awt.event.ActionListener {
	/**
	 * Each listener class below holds the frame and forwards every event to its package-private
	 * handler, so the handlers need no public access.
	 */
	MainGui adaptee;
	MainGui_jM_F_Exit_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_F_Exit_actionPerformed(e);
	}
}

/** Forwards jM_F_CreateMovie's action events to MainGui.jM_F_CreateMovie_actionPerformed. */
class MainGui_jM_F_CreateMovie_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_F_CreateMovie_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_F_CreateMovie_actionPerformed(e);
	}
}

/** Forwards jM_H_Cont's action events to MainGui.jM_H_Cont_actionPerformed. */
class MainGui_jM_H_Cont_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_H_Cont_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_H_Cont_actionPerformed(e);
	}
}

/** Forwards jM_H_Lang's action events to MainGui.jM_H_Lang_actionPerformed. */
class MainGui_jM_H_Lang_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_H_Lang_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_H_Lang_actionPerformed(e);
	}
}

/** Forwards jM_H_Donate's action events to MainGui.jM_H_Donate_actionPerformed. */
class MainGui_jM_H_Donate_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_H_Donate_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_H_Donate_actionPerformed(e);
	}
}

/** Forwards jM_H_About's action events to MainGui.jM_H_About_actionPerformed. */
class MainGui_jM_H_About_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_H_About_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_H_About_actionPerformed(e);
	}
}

/** Forwards jM_S_Detect's action events to MainGui.jM_S_Detect_actionPerformed. */
class MainGui_jM_S_Detect_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_S_Detect_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_S_Detect_actionPerformed(e);
	}
}

/** Forwards jM_S_Source's action events to MainGui.jM_S_Source_actionPerformed. */
class MainGui_jM_S_Source_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_S_Source_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_S_Source_actionPerformed(e);
	}
}

/** Forwards jM_S_Edit's action events to MainGui.jM_S_Edit_actionPerformed. */
class MainGui_jM_S_Edit_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_S_Edit_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_S_Edit_actionPerformed(e);
	}
}

/** Forwards jM_H_Visit's action events to MainGui.jM_H_Visit_actionPerformed. */
class MainGui_jM_H_Visit_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_H_Visit_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_H_Visit_actionPerformed(e);
	}
}

/** Forwards jM_H_online's action events to MainGui.jM_H_online_actionPerformed. */
class MainGui_jM_H_online_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_H_online_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_H_online_actionPerformed(e);
	}
}

/** Forwards jM_H_url's action events to MainGui.jM_H_url_actionPerformed. */
class MainGui_jM_H_url_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_H_url_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_H_url_actionPerformed(e);
	}
}

/** Forwards jM_H_router's action events to MainGui.jM_H_router_actionPerformed. */
class MainGui_jM_H_router_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_H_router_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_H_router_actionPerformed(e);
	}
}

/** Forwards jM_W_Preview's action events to MainGui.jM_W_Preview_actionPerformed. */
class MainGui_jM_W_Preview_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_W_Preview_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_W_Preview_actionPerformed(e);
	}
}

/** Forwards jM_W_Capture's action events to MainGui.jM_W_Capture_actionPerformed. */
class MainGui_jM_W_Capture_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_W_Capture_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_W_Capture_actionPerformed(e);
	}
}

/** Forwards jM_W_Motion's action events to MainGui.jM_W_Motion_actionPerformed. */
class MainGui_jM_W_Motion_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_W_Motion_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_W_Motion_actionPerformed(e);
	}
}

/** Forwards jM_V_Main's action events to MainGui.jM_V_Main_actionPerformed. */
class MainGui_jM_V_Main_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_V_Main_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_V_Main_actionPerformed(e);
	}
}

/** Forwards jM_V_Console's action events to MainGui.jM_V_Console_actionPerformed. */
class MainGui_jM_V_Console_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_V_Console_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_V_Console_actionPerformed(e);
	}
}

/** Forwards jM_V_Hide's action events to MainGui.jM_V_Hide_actionPerformed. */
class MainGui_jM_V_Hide_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_V_Hide_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_V_Hide_actionPerformed(e);
	}
}

/** Forwards jM_V_Stealth_Start's action events to MainGui.jM_V_Stealth_Start_actionPerformed. */
class MainGui_jM_V_Stealth_Start_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_V_Stealth_Start_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_V_Stealth_Start_actionPerformed(e);
	}
}

/** Forwards jM_V_OnTop's action events to MainGui.jM_V_OnTop_actionPerformed. */
class MainGui_jM_V_OnTop_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_V_OnTop_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_V_OnTop_actionPerformed(e);
	}
}

/** Forwards jM_W_Console's action events to MainGui.jM_W_Console_actionPerformed. */
class MainGui_jM_W_Console_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_W_Console_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_W_Console_actionPerformed(e);
	}
}

/** Forwards jM_W_Viewers's action events to MainGui.jM_W_Viewers_actionPerformed. */
class MainGui_jM_W_Viewers_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_W_Viewers_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_W_Viewers_actionPerformed(e);
	}
}

/** Forwards jM_W_Stat's action events to MainGui.jM_W_Stat_actionPerformed. */
class MainGui_jM_W_Stat_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_W_Stat_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_W_Stat_actionPerformed(e);
	}
}

/** Forwards jM_F_File's action events to MainGui.jM_F_File_actionPerformed. */
class MainGui_jM_F_File_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_F_File_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_F_File_actionPerformed(e);
	}
}

/** Forwards jM_F_Ftp's action events to MainGui.jM_F_Ftp_actionPerformed. */
class MainGui_jM_F_Ftp_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_F_Ftp_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_F_Ftp_actionPerformed(e);
	}
}

/** Forwards jM_F_Http's action events to MainGui.jM_F_Http_actionPerformed. */
class MainGui_jM_F_Http_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_F_Http_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_F_Http_actionPerformed(e);
	}
}

/** Forwards jM_F_Stream's action events to MainGui.jM_F_Stream_actionPerformed. */
class MainGui_jM_F_Stream_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_F_Stream_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_F_Stream_actionPerformed(e);
	}
}

/** Forwards jM_F_Motion's action events to MainGui.jM_F_Motion_actionPerformed. */
class MainGui_jM_F_Motion_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_F_Motion_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_F_Motion_actionPerformed(e);
	}
}

/** Forwards jButton_Stream's action events to MainGui.jButton_Stream_actionPerformed. */
class MainGui_jButton_Stream_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jButton_Stream_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_Stream_actionPerformed(e);
	}
}

/** Forwards jButton_Motion's action events to MainGui.jButton_Motion_actionPerformed. */
class MainGui_jButton_Motion_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jButton_Motion_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// Reaches startStopMotionNoThreaded on the event dispatch thread, unlike the other four
		// button adapters, whose handlers start a worker thread.
		adaptee.jButton_Motion_actionPerformed(e);
	}
}

/** Forwards jButton_File's action events to MainGui.jButton_File_actionPerformed. */
class MainGui_jButton_File_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jButton_File_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_File_actionPerformed(e);
	}
}

/** Forwards jButton_Ftp's action events to MainGui.jButton_Ftp_actionPerformed. */
class MainGui_jButton_Ftp_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jButton_Ftp_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_Ftp_actionPerformed(e);
	}
}

/** Forwards jButton_Http's action events to MainGui.jButton_Http_actionPerformed. */
class MainGui_jButton_Http_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jButton_Http_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jButton_Http_actionPerformed(e);
	}
}

/** Forwards jM_V_HN's action events to MainGui.jM_V_HN_actionPerformed. */
class MainGui_jM_V_HN_actionAdapter implements java.awt.event.ActionListener {
	MainGui adaptee;
	MainGui_jM_V_HN_actionAdapter(MainGui adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e) {
		adaptee.jM_V_HN_actionPerformed(e);
	}
}
