/*
 * Shows six auto level values from the settings holder as text. When OK is pressed it checks all
 * of them and writes them back only if every one passes. Text that does not parse and values that
 * break the range rules both end in NumberFormatException, so one warning covers both. After a
 * store, the tolerance slider of the motion window may move and the auto level of a running
 * detector is reset. Cancel and closing the window dispose without storing anything.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import dordalix.Main;
import dordalix.SettingsHolder;

/**
 * Modal dialog for the auto level settings: the motion goal and its padding, the tolerance margin,
 * how often the sensitivity is adjusted, the warm-up time and the number of motion samples
 * averaged. OK stores them and restarts auto level, which reloads them.
 */
public class MDPanSetAutoLevel extends JDialog {
	private static final long serialVersionUID = 5872538660955910537L;

	JPanel panel1 = new JPanel();
	JTextField jTextField_goal = new JTextField(6);
	JTextField jTextField_padding = new JTextField(6);
	JTextField jTextField_margin = new JTextField(6);
	JTextField jTextField_interval = new JTextField(6);
	JTextField jTextField_warmup = new JTextField(6);
	JTextField jTextField_samples = new JTextField(6);
	JPanel jPanel_btnHldr = new JPanel();
	JButton jButton_ok = new JButton("OK");
	JButton jButton_cancel = new JButton("Cancel");
	Font font = new Font("Lucida Console", Font.PLAIN, 11);

	Main main;
	/**
	 * The owning motion window, kept so OK can reach its settings panel; it is checked for null
	 * before use.
	 */
	MotionFrame mf;

	public MDPanSetAutoLevel(MotionFrame owner, String title, boolean modal, Main main) {
		super(owner, title, modal);
		this.mf = owner;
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
		addRow(0, "Motion goal:", jTextField_goal, "%");
		addRow(1, "Goal padding:", jTextField_padding, "%");
		addRow(2, "Tolerance margin:", jTextField_margin, "%");
		addRow(3, "Adjust every:", jTextField_interval, "seconds");
		addRow(4, "Warm-up time:", jTextField_warmup, "seconds");
		// An empty unit label keeps the three-column grid even, since samples are a plain count.
		addRow(5, "Motion samples:", jTextField_samples, "");
		jPanel_btnHldr.add(jButton_ok);
		jPanel_btnHldr.add(jButton_cancel);
		// The button row spans all three columns at row 6, right under the last field row, and is
		// anchored east.
		panel1.add(jPanel_btnHldr, new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 5, 10), 0, 0));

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
		SettingsHolder sh = main.setHldr;
		// The fields have no listeners, so filling them after the buttons are wired stores
		// nothing.
		jTextField_goal.setText("" + sh.getMotionAutoLevelGoal());
		jTextField_padding.setText("" + sh.getMotionAutoLevelGoalPadding());
		jTextField_margin.setText("" + sh.getMotionAutoLevelMargin());
		jTextField_interval.setText("" + sh.getMotionAutoLevelTimeInterval());
		jTextField_warmup.setText("" + sh.getMotionAutoLevelWarmupTime());
		jTextField_samples.setText("" + sh.getMotionAutoLevelMotionValuesSize());
	}

	/**
	 * Lays out the label, the right-aligned field and the unit in columns 0, 1 and 2. Row 0 gets a
	 * 15-pixel top inset and later rows 5.
	 */
	private void addRow(int row, String label, JTextField field, String unit) {
		JLabel jLabel = new JLabel(label);
		JLabel jLabel_unit = new JLabel(unit);
		jLabel.setFont(font);
		jLabel_unit.setFont(font);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		panel1.add(jLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(row == 0 ? 15 : 5, 10, 0, 5), 0, 0));
		panel1.add(field, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(row == 0 ? 15 : 5, 0, 0, 5), 0, 0));
		panel1.add(jLabel_unit, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(row == 0 ? 15 : 5, 0, 0, 10), 0, 0));
	}

	/**
	 * Values that do not parse, a padding that is negative or not below the goal, a negative
	 * margin, or times and sample counts under 1 are refused with a message and the dialog stays
	 * open. With auto level on, the tolerance slider is moved to goal plus margin.
	 */
	public void jButton_ok_actionPerformed(ActionEvent e) {
		try {
			float goal = Float.parseFloat(jTextField_goal.getText().trim());
			float padding = Float.parseFloat(jTextField_padding.getText().trim());
			float margin = Float.parseFloat(jTextField_margin.getText().trim());
			long interval = Long.parseLong(jTextField_interval.getText().trim());
			long warmup = Long.parseLong(jTextField_warmup.getText().trim());
			int samples = Integer.parseInt(jTextField_samples.getText().trim());
			// For example, goal 10 with padding 10 is refused because goal must exceed padding,
			// while goal 10 with padding 2 passes. Throwing here sends range errors down the same
			// path as parse errors.
			if (padding < 0 || goal <= padding || margin < 0 || interval < 1 || warmup < 1 || samples < 1) {
				throw new NumberFormatException();
			}
			SettingsHolder sh = main.setHldr;
			sh.setMotionAutoLevelGoal(goal);
			sh.setMotionAutoLevelGoalPadding(padding);
			sh.setMotionAutoLevelMargin(margin);
			sh.setMotionAutoLevelTimeInterval(interval);
			sh.setMotionAutoLevelWarmupTime(warmup);
			sh.setMotionAutoLevelMotionValuesSize(samples);
			// The slider takes an int, so for example goal 5.4 and margin 2.0 round to 7.
			if (sh.isMotionAutoLevelEnabled() && mf != null && mf.mdPanSet != null) {
				mf.mdPanSet.setSliderTolerance(Math.round(goal + margin));
			}
			// The reset runs after all six setters, and it runs even when auto level is turned
			// off.
			if (main.motionDetector != null) {
				main.motionDetector.resetAutoLevel();
			}
			dispose();
		} catch (NumberFormatException ex) {
			// The message names only the goal-and-padding rule and the minimum of 1, though
			// negative padding or margin is refused too.
			JOptionPane.showMessageDialog(this, "Invalid value. The goal must be larger than the padding, and times and samples at least 1.",
					"Auto level", JOptionPane.WARNING_MESSAGE);
		}
	}
}
