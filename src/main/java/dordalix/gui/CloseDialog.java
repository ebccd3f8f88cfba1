package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import dordalix.Main;

/**
 * Progress window shown while the program shuts down: a status line above a 0-100 progress bar.
 * The user cannot close it; the shutdown thread ends the VM.
 */
public class CloseDialog extends JDialog {

	private static final long serialVersionUID = 2718815379020526634L;
	/**
	 * A single space gives the label its height before the first status text arrives.
	 */
	JLabel status = new JLabel(" ");
	public JProgressBar jProgressBar1 = new JProgressBar(0, 100);

	public CloseDialog(Frame owner, String title, boolean modal, Main main) {
		super(owner, title, modal);
		if (main.iconImage != null) setIconImage(main.iconImage);
		// Closing does nothing, so the window stays up until the shutdown ends.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel panel1 = new JPanel(new BorderLayout(0, 10));
		panel1.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		// Paints the value on the bar as a percentage.
		jProgressBar1.setStringPainted(true);
		panel1.add(status, BorderLayout.NORTH);
		panel1.add(jProgressBar1, BorderLayout.CENTER);
		getContentPane().add(panel1);
	}
}
