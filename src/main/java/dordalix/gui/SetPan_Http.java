/*
 * Builds the HTTP settings panel: a port field, a quality slider with a matching percent field,
 * and a read-only text area. The text area shows the server and update-page URLs, built from the
 * local address and the port typed in. The address starts as loopback and is replaced by a
 * background lookup, after which the text is refreshed on the Swing event thread. The slider and
 * quality field keep each other in sync through change and key adapters. The panel only reads
 * SettingsHolder; the shown code never writes the edited values back.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import dordalix.LangXMLParser;
import dordalix.Main;
import dordalix.SettingsHolder;
import dordalix.StrTool;

public class SetPan_Http extends JPanel {

	private static final long serialVersionUID = 3041344432243794097L;

	SettingsHolder setHldr;
	LangXMLParser lang;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel16 = new JPanel();
	BorderLayout borderLayout15 = new BorderLayout();
	JPanel jPanel13 = new JPanel();
	BorderLayout borderLayout14 = new BorderLayout();
	JPanel jPanel10 = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	BorderLayout borderLayout12 = new BorderLayout();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel14 = new JPanel();
	JLabel jLabel5 = new JLabel();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel3 = new JLabel();
	BorderLayout borderLayout17 = new BorderLayout();
	JLabel jLabel_Port = new JLabel();
	JPanel jPanel3 = new JPanel();
	JLabel jLabel2 = new JLabel();
	BorderLayout borderLayout10 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout13 = new BorderLayout();
	BorderLayout borderLayout16 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel17 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPanel15 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JPanel jPanel9 = new JPanel();
	JLabel jLabel_Quality = new JLabel();
	JTextField jTextField_Quality = new JTextField();
	JPanel jPanel12 = new JPanel();
	JPanel jPanel11 = new JPanel();
	JLabel jLabel_Percent = new JLabel();
	/**
	 * Created in jbInit with a range of 1 to 100, so the slider's model keeps every value inside
	 * that range.
	 */
	JSlider jSlider1;
	BorderLayout borderLayout11 = new BorderLayout();
	JPanel jPanel8 = new JPanel();
	JTextArea jTextArea1 = new JTextArea();
	JPanel jPanel18 = new JPanel();
	JTextField jTextField_Port = new JTextField();
	JLabel jLabel4 = new JLabel();
	/**
	 * Written by the lookup thread and read by updateText on the event thread; volatile makes the
	 * new address visible there.
	 */
	volatile String adr = "127.0.0.1";
	/**
	 * Used for the port and quality labels; jbInit swaps it for SansSerif under Chinese or
	 * Japanese locales.
	 */
	Font fnt = new Font("Lucida Console", Font.PLAIN, 11);
	Main main;

	public SetPan_Http(Main main, SettingsHolder setHldr, LangXMLParser lang) {
		this.setHldr = setHldr;
		this.lang = lang;
		this.main = main;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the whole component tree and loads the initial values. Any exception is caught and
	 * printed by the constructor, leaving the panel partly built.
	 */
	void jbInit() throws Exception {
		String locallang = Locale.getDefault().getLanguage();
		if ((("zh").equals(locallang)) || (("ja").equals(locallang))) {
			fnt = new Font("SansSerif", Font.PLAIN, 12);
		}// This locale is chinese or japanese, so some text may be written in that language.
		//Make sure we can display it!
		jSlider1 = new JSlider(JSlider.HORIZONTAL, 1, 100, 50);
		this.setLayout(borderLayout1);
		jPanel13.setLayout(borderLayout14);
		jPanel10.setLayout(borderLayout13);
		jPanel7.setLayout(borderLayout8);
		jPanel1.setBackground(Color.black);
		jPanel1.setLayout(borderLayout2);
		jPanel6.setLayout(borderLayout17);
		jPanel14.setLayout(borderLayout15);
		jLabel5.setText("     ");
		jPanel4.setLayout(borderLayout5);
		jLabel1.setForeground(Color.white);
		jLabel1.setText(" " + lang.getStr("|.SOHTTP0|"));
		jLabel3.setText(" ");
		jPanel3.setLayout(borderLayout4);
		jLabel2.setText("     ");
		jPanel2.setLayout(borderLayout3);
		jPanel5.setLayout(borderLayout7);
		jPanel17.setLayout(borderLayout6);
		jPanel15.setLayout(borderLayout16);
		jPanel9.setLayout(borderLayout10);
		jLabel_Quality.setFont(fnt);
		jLabel_Quality.setText(lang.getStr("|.SOUT2|") + " ");
		jTextField_Quality.setPreferredSize(new Dimension(25, 21));
		// Turns the stored fraction into a whole percent by cutting the float's string at the dot:
		// 0.75f gives "75.0", then "75", then 75.
		String qstr = setHldr.getHttp_quality() * 100.0f + "";
		int dotIndex = qstr.indexOf('.');
		qstr = qstr.substring(0, dotIndex);
		int qval = new Integer(qstr).intValue();
		jTextField_Quality.setText(qval + "");
		jTextField_Quality.addKeyListener(new SetPan_Http_jTextField_Quality_keyAdapter(this));
		jPanel11.setLayout(borderLayout11);
		jLabel_Percent.setText("%");
		jTextField_Port.setText(setHldr.getHttp_port() + "");
		jTextField_Port.addKeyListener(new SetPan_Http_jTextField_Port_keyAdapter(this));
		jTextArea1.setOpaque(false);
		jTextArea1.setPreferredSize(new Dimension(350, 180));
		jTextArea1.setEditable(false);
		// Renders the text once with the loopback address so the area is filled before the lookup
		// returns.
		updateText();
		// Looks up the local IP off the calling thread, since it may be slow. On failure the old
		// address is kept and the text is still refreshed, on the Swing event thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					adr = main.getLocalIP();

				} catch (Exception e) {
					e.printStackTrace();
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updateText();
					}
				});
			}
		}).start();
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		jTextField_Port.setPreferredSize(new Dimension(35, 21));
		jLabel4.setText(" ");
		jLabel_Port.setFont(fnt);
		jLabel_Port.setToolTipText("");
		jLabel_Port.setText(lang.getStr("|.SOUT5|"));
		this.setBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1));
		// The listener is added before setValue, so a value other than the slider's starting 50
		// fires stateChanged and rewrites the quality field from the slider.
		jSlider1.addChangeListener(new SetPan_Http_jSlider1_changeAdapter(this));
		jSlider1.setValue(qval);
		this.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jLabel1, BorderLayout.CENTER);
		this.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jLabel2, BorderLayout.WEST);
		jPanel2.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jLabel3, BorderLayout.NORTH);
		jPanel3.add(jPanel4, BorderLayout.CENTER);
		jPanel4.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(jPanel6, BorderLayout.CENTER);
		jPanel6.add(jPanel17, BorderLayout.WEST);
		jPanel17.add(jLabel_Port, BorderLayout.WEST);
		jPanel17.add(jPanel18, BorderLayout.CENTER);
		jPanel18.add(jTextField_Port, null);
		jPanel4.add(jPanel7, BorderLayout.CENTER);
		jPanel7.add(jPanel9, BorderLayout.CENTER);
		jPanel9.add(jPanel10, BorderLayout.CENTER);
		jPanel10.add(jPanel13, BorderLayout.CENTER);
		jPanel13.add(jPanel14, BorderLayout.NORTH);
		jPanel14.add(jPanel15, BorderLayout.NORTH);
		jPanel15.add(jPanel16, BorderLayout.WEST);
		jPanel15.add(jLabel4, BorderLayout.SOUTH);
		jPanel14.add(jPanel8, BorderLayout.SOUTH);
		jPanel8.add(jTextArea1, null);
		jPanel7.add(jPanel11, BorderLayout.NORTH);
		jPanel11.add(jLabel_Quality, BorderLayout.WEST);
		jPanel11.add(jSlider1, BorderLayout.CENTER);
		jPanel11.add(jPanel12, BorderLayout.EAST);
		jPanel12.add(jTextField_Quality, null);
		jPanel12.add(jLabel_Percent, null);
		jPanel2.add(jLabel5, BorderLayout.EAST);
	}

	void updateText() {
		System.out.println("Updating text in http settings.");
		// base_path is joined to "www" directly, with no separator added here.
		File wwwDir = new File(main.base_path + "www");
		String path = wwwDir.getAbsolutePath();
		path = StrTool.addSlash(path);
		// quoteReplacement keeps backslashes or dollar signs in the path from being read as regex
		// escapes or group references. Only the first "@x" is replaced, by the quoted path.
		jTextArea1.setText(lang.getStr("|.SOHTTP1|") + "\nhttp://" + adr + ":" + jTextField_Port.getText() + "/\n"
				+ lang.getStr("|.SOHTTP2|") + "\nhttp://" + adr + ":" + jTextField_Port.getText()
				+ "/update.html\n\n" + lang.getStr("|.SOHTTP3|").replaceFirst("@x", Matcher.quoteReplacement("\"" + path + "\"")));
	}

	/**
	 * Copies the slider's value into the quality field; this is how clamped or typed values get
	 * echoed back.
	 */
	void jSlider1_stateChanged(ChangeEvent e) {
		JSlider source = (JSlider) e.getSource();
		int value = source.getValue();
		jTextField_Quality.setText(value + "");
	}

	/**
	 * Parses the field after each key. A parse failure drops the last character, so "7a" becomes
	 * "7". A valid number is clamped to 1..100 and pushed to the slider.
	 */
	void jTextField_Quality_keyReleased(KeyEvent e) {
		String text = jTextField_Quality.getText();
		int value = 0;
		boolean ok = true;
		try {
			value = new Integer(text).intValue();
		} catch (Exception ex) {
			// An empty field is left alone rather than cut, so it can be cleared and retyped.
			if (!("").equals(text))
				jTextField_Quality.setText(text.substring(0, text.length() - 1));
			ok = false;
		}
		if (ok) {
			// For example "150" becomes 100 and "0" or "-5" becomes 1, and the field is rewritten
			// to match.
			if (value > 100) {
				value = 100;
				jTextField_Quality.setText("100");
			}
			if (value < 1) {
				value = 1;
				jTextField_Quality.setText("1");
			}
			System.out.println("Wrote: " + value);
			// Moving the slider fires jSlider1_stateChanged, which writes the same value back into
			// the field.
			jSlider1.setValue(value);
		}
	}

	/**
	 * Any key in the port field refreshes the URLs. The port text is shown as typed, without
	 * validation.
	 */
	void jTextField_Port_keyReleased(KeyEvent e) {
		updateText();
	}
}
