/*
 * Shows the reference image interval in a text field and the blending percentage on a slider whose
 * label follows it while dragging. OK corrects a bad interval instead of refusing it and stores
 * both values in the settings holder. When a detector is running, OK also passes both values
 * straight to the detector and resets its auto level. The settings holder comes in as its own
 * constructor argument, and Main is used only for the icon and the detector. Cancel and closing
 * the window dispose without storing.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * Modal dialog for the reference image algorithm: how often a camera frame is blended into the
 * reference image and how strongly. OK stores both and applies them to the running detector.
 */
public class MDPanSetReferenceImage extends JDialog {
	private static final long serialVersionUID = 7289178154415831432L;

	JPanel panel1 = new JPanel();
	JLabel jLabel_interval = new JLabel("Update interval:");
	JTextField jTextField_interval = new JTextField(6);
	JLabel jLabel_ms = new JLabel("ms");
	JLabel jLabel_blending = new JLabel("Blending:");
	/**
	 * The range is 1 to 100, so blending is never 0. setValue clamps a stored value outside this
	 * range to the nearest end.
	 */
	JSlider jSlider_blending = new JSlider(1, 100);
	/**
	 * Its text is set by the slider's change listener and once more during init.
	 */
	JLabel jLabel_perc = new JLabel();
	JPanel jPanel_btnHldr = new JPanel();
	JButton jButton_ok = new JButton("OK");
	JButton jButton_cancel = new JButton("Cancel");
	Font font = new Font("Lucida Console", Font.PLAIN, 11);

	SettingsHolder setHldr;
	Main main;

	public MDPanSetReferenceImage(Frame owner, String title, boolean modal, SettingsHolder setHldr, Main main) {
		super(owner, title, modal);
		this.setHldr = setHldr;
		this.main = main;
		try {
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		if (main.iconImage != null) setIconImage(main.iconImage);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel1, BorderLayout.NORTH);
		panel1.setLayout(new GridBagLayout());
		jLabel_interval.setFont(font);
		jLabel_ms.setFont(font);
		jLabel_blending.setFont(font);
		jLabel_perc.setFont(font);
		jTextField_interval.setHorizontalAlignment(SwingConstants.RIGHT);
		panel1.add(jLabel_interval, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 5), 0, 0));
		panel1.add(jTextField_interval, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 5), 0, 0));
		panel1.add(jLabel_ms, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 10), 0, 0));
		panel1.add(jLabel_blending, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
		panel1.add(jSlider_blending, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
		panel1.add(jLabel_perc, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
		jPanel_btnHldr.add(jButton_ok);
		jPanel_btnHldr.add(jButton_cancel);
		panel1.add(jPanel_btnHldr, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 5, 10), 0, 0));

		// Keeps the percentage label in step with the slider on every move.
		jSlider_blending.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jLabel_perc.setText(jSlider_blending.getValue() + " %");
			}
		});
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

		// init values
		jTextField_interval.setText("" + setHldr.getMotionReferenceImageInterval());
		jSlider_blending.setValue(setHldr.getMotionReferenceImageBlending());
		// Set directly because setValue fires no change event when the stored value equals the
		// slider's starting value of 50, the middle of 1 and 100.
		jLabel_perc.setText(jSlider_blending.getValue() + " %");
	}

	/**
	 * An interval that does not parse becomes 100 ms, and one under 1 becomes 1.
	 */
	public void jButton_ok_actionPerformed(ActionEvent e) {
		long interval;
		try {
			// For example, "abc" gives 100, while "-5" and "0" give 1. A number too large for a
			// long also fails to parse and gives 100.
			interval = Long.parseLong(jTextField_interval.getText().trim());
		} catch (NumberFormatException ex) {
			interval = 100;
		}
		if (interval < 1) interval = 1;
		int blending = jSlider_blending.getValue();
		setHldr.setMotionReferenceImageInterval(interval);
		setHldr.setMotionReferenceImageBlending(blending);
		if (main.motionDetector != null) {
			// The detector gets the same two values at once, and the auto level reset follows both
			// setters.
			main.motionDetector.setReferenceImageInterval(interval);
			main.motionDetector.setReferenceImageBlendingPercent(blending);
			main.motionDetector.resetAutoLevel();
		}
		dispose();
	}
}
