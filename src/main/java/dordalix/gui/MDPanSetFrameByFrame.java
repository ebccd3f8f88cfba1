/*
 * Shows a noise filter checkbox with three strength radios under it, filled from the settings
 * holder, and keeps the radios enabled only while the checkbox is ticked. The radio array is
 * indexed by the ordinal of the stored filter type, so the enum constants must be in the order
 * soft, medium, strong. OK writes the flag and the chosen strength, resets auto level of a running
 * detector and closes. Cancel and closing the window store nothing.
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * Modal dialog for the frame by frame algorithm: the noise filter, which blurs each frame before
 * the comparison, and its strength. OK stores them; the detector reads them on every frame.
 */
public class MDPanSetFrameByFrame extends JDialog {
	private static final long serialVersionUID = 3708276258198133618L;

	JPanel panel1 = new JPanel();
	JCheckBox jCheckBox_filter = new JCheckBox("Noise filter");
	JRadioButton jRadioButton_soft = new JRadioButton("Soft");
	JRadioButton jRadioButton_medium = new JRadioButton("Medium");
	JRadioButton jRadioButton_strong = new JRadioButton("Strong");
	/**
	 * Lets at most one strength be selected at a time.
	 */
	ButtonGroup bgroup_type = new ButtonGroup();
	JPanel jPanel_btnHldr = new JPanel();
	JButton jButton_ok = new JButton("OK");
	JButton jButton_cancel = new JButton("Cancel");
	Font font = new Font("Lucida Console", Font.PLAIN, 11);

	Main main;

	public MDPanSetFrameByFrame(Frame owner, String title, boolean modal, Main main) {
		super(owner, title, modal);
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
		JRadioButton[] radios = { jRadioButton_soft, jRadioButton_medium, jRadioButton_strong };
		jCheckBox_filter.setFont(font);
		panel1.add(jCheckBox_filter, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 10), 0, 0));
		for (int i = 0; i < radios.length; i++) {
			radios[i].setFont(font);
			bgroup_type.add(radios[i]);
			// The radios take rows 1 to 3 under the checkbox, indented 30 pixels to show they
			// belong to it.
			panel1.add(radios[i], new GridBagConstraints(0, i + 1, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 0, 0));
		}
		jPanel_btnHldr.add(jButton_ok);
		jPanel_btnHldr.add(jButton_cancel);
		// weightx 1.0 gives the button holder the spare width, and the east anchor pushes the
		// buttons right.
		panel1.add(jPanel_btnHldr, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 5, 10), 0, 0));

		jCheckBox_filter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setRadiosEnabled();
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
		jCheckBox_filter.setSelected(main.setHldr.isMotionNoiseFilterEnabled());
		// For example, a stored medium type has ordinal 1 and selects radios[1].
		radios[main.setHldr.getMotionNoiseFilterType().ordinal()].setSelected(true);
		// Needed after loading, because setSelected on the checkbox does not fire its action
		// listener.
		setRadiosEnabled();
	}

	private void setRadiosEnabled() {
		jRadioButton_soft.setEnabled(jCheckBox_filter.isSelected());
		jRadioButton_medium.setEnabled(jCheckBox_filter.isSelected());
		jRadioButton_strong.setEnabled(jCheckBox_filter.isSelected());
	}

	/**
	 * The filter changes the motion level, so auto level starts over.
	 */
	public void jButton_ok_actionPerformed(ActionEvent e) {
		// The strength is stored even when the filter is off, so the choice is still there when
		// the filter is turned back on.
		main.setHldr.setMotionNoiseFilterEnabled(jCheckBox_filter.isSelected());
		// Strong is checked first, then medium; anything else, including no selection, stores
		// soft.
		if (jRadioButton_strong.isSelected()) main.setHldr.setMotionNoiseFilterType(SettingsHolder.MotionNoiseFilterType.strong);
		else if (jRadioButton_medium.isSelected()) main.setHldr.setMotionNoiseFilterType(SettingsHolder.MotionNoiseFilterType.medium);
		else main.setHldr.setMotionNoiseFilterType(SettingsHolder.MotionNoiseFilterType.soft);
		if (main.motionDetector != null) {
			main.motionDetector.resetAutoLevel();
		}
		dispose();
	}
}
