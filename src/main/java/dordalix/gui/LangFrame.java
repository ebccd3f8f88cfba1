package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import dordalix.LangXMLParser;
import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * Help > Language: a modal dialog around a SetPan_Lang panel. OK applies a newly chosen language
 * file the way the settings dialog does; Cancel only closes.
 */
public class LangFrame extends JDialog {

	private static final long serialVersionUID = 3606914021542265813L;
	SetPan_Lang setPan_Lang;
	SettingsHolder setHldr;
	Main main;

	public LangFrame(Frame owner, String title, boolean modal, SettingsHolder setHldr, LangXMLParser lang, Main main) {
		super(owner, title, modal);
		this.setHldr = setHldr;
		this.main = main;
		if (main.iconImage != null) setIconImage(main.iconImage);
		setAlwaysOnTop(setHldr.getAlwaysOnTop());
		// The panel gets the parser in use now, so its labels show the current language.
		setPan_Lang = new SetPan_Lang(setHldr, lang, main);
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		panel1.add(setPan_Lang, BorderLayout.CENTER);
		JButton jButton_ok = new JButton(lang.getStr("|.SBTN0|"));
		jButton_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_ok_actionPerformed();
			}
		});
		JButton jButton_cancel = new JButton(lang.getStr("|.SBTN1|"));
		jButton_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel jPanel_btn = new JPanel();
		jPanel_btn.add(jButton_ok);
		jPanel_btn.add(jButton_cancel);
		panel1.add(jPanel_btn, BorderLayout.SOUTH);
		getContentPane().add(panel1);
	}

	/**
	 * Stores and saves the chosen file, then reloads the language and retranslates the windows.
	 * Nothing happens when the file is unchanged.
	 */
	void jButton_ok_actionPerformed() {
		if (!setHldr.getLang().equals(setPan_Lang.langFile)) {
			setHldr.setLang(setPan_Lang.langFile);
			setHldr.savetoXML(main.base_path);
			// The old parser is closed before the new one replaces it; every later getStr reads
			// the new file.
			main.lang.closeFile();
			main.lang = new LangXMLParser(setHldr.getLang(), main);
			// Printed after the reload, so the message already appears in the new language.
			main.cslPr(main.lang.getStr("|.CNSPR11|").replaceAll("@x", main.lang.getStr("|.L1|")), Color.GRAY, "Lucida Console", false);
			// Open windows are retranslated here. This dialog closes instead of being updated.
			main.gui.changeLang();
		}
		dispose();
	}
}
