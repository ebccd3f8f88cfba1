package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import dordalix.Main;

/**
 * Progress window shown while a movie is encoded from images. The encoder sets the bar and the
 * info text; closing the window would not stop the encoding, so the user cannot close it.
 */
public class MovProgBar extends JDialog {

	private static final long serialVersionUID = -3346281901846023317L;
	public JProgressBar bar = new JProgressBar();
	/**
	 * A single space rather than an empty text, so the label keeps its line height before the
	 * first info arrives.
	 */
	public JLabel info = new JLabel(" ");

	/**
	 * Packed here, because the caller centres it over its owner before showing it.
	 */
	public MovProgBar(Dialog owner, String title, boolean modal, Main main) {
		super(owner, title, modal);
		if (main.iconImage != null) setIconImage(main.iconImage);
		setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
		// The encoding goes on whether or not this window closes, so the close box does nothing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel panel1 = new JPanel(new BorderLayout(0, 10));
		panel1.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		bar.setStringPainted(true);
		// A fixed preferred width, so the packed dialog is not only as wide as the label text.
		bar.setPreferredSize(new Dimension(320, 22));
		panel1.add(info, BorderLayout.NORTH);
		panel1.add(bar, BorderLayout.CENTER);
		getContentPane().add(panel1);
		pack();
	}
}
