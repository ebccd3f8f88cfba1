package dordalix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A read-only, scrolling text view of the program's messages, one coloured line per message.
 * Each Console owns one view for its whole life, so its text survives the window holding it.
 */
public class Console {

	/** The oldest text is dropped beyond this many characters. */
	private static final int MAX_CHARS = 200000;

	Main main;
	private JTextPane textPane = new JTextPane();
	private JScrollPane scrollPane = new JScrollPane(textPane);

	public Console(Main main) {
		this.main = main;
		textPane.setEditable(false);
	}

	/**
	 * Appends text as one line. Called from any thread; the view is updated on the Swing thread,
	 * while the log line is written at once, so it is on disk before a following exit.
	 */
	public void addText(final String text, final Color c, final String fontName, final boolean bold, boolean writeToLog) {
		// main.log exists only when logging was on at startup.
		Logger log = main.log;
		// The log line is written on the calling thread, before invokeLater, so it does not wait
		// for the Swing queue.
		if (writeToLog && log != null) {
			log.write(text);
		}
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				SimpleAttributeSet attr = new SimpleAttributeSet();
				StyleConstants.setForeground(attr, c);
				StyleConstants.setFontFamily(attr, fontName);
				StyleConstants.setBold(attr, bold);
				Document doc = textPane.getDocument();
				try {
					// Swing components must be changed on the event thread, so all document
					// changes happen inside this Runnable.
					doc.insertString(doc.getLength(), text + "\n", attr);
					if (doc.getLength() > MAX_CHARS) {
						// Trims from the front to keep at most MAX_CHARS. At 200010 characters,
						// the first 10 are removed.
						doc.remove(0, doc.getLength() - MAX_CHARS);
					}
				}
				catch (BadLocationException e) {
					e.printStackTrace();
				}
				// Moving the caret to the end scrolls the view to the newest line.
				textPane.setCaretPosition(doc.getLength());
			}
		});
	}

	public Component getVisualComponent() {
		return scrollPane;
	}
}
