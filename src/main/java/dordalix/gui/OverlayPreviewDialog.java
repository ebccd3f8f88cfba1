package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import dordalix.Main;

/**
 * Preview of the current camera frame with the text or image overlays drawn on it, shown at the
 * image's size with one button that closes it. The image is shown from the constructor on, since
 * the dialog is modal and the caller's later setImage runs only after it closes.
 */
public class OverlayPreviewDialog extends JDialog {

	private static final long serialVersionUID = -7420981554013218844L;
	ImagePanelFlickerFree imgPan;

	public OverlayPreviewDialog(Dialog owner, String title, boolean modal, Main main, BufferedImage img) {
		super(owner, title, modal);
		if (main.iconImage != null) setIconImage(main.iconImage);
		setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
		// The close box and the button both dispose the dialog. That ends the modal wait in the
		// caller, which then goes on with its own code.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The panel takes the image's own width and height as its size.
		imgPan = new ImagePanelFlickerFree(img, img.getWidth(), img.getHeight());
		// The button caption comes from the language file, the same key the other dialogs use for
		// OK.
		JButton jButton_ok = new JButton(main.lang.getStr("|.SBTN0|"));
		jButton_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel jPanel_btn = new JPanel();
		jPanel_btn.add(jButton_ok);
		getContentPane().add(imgPan, BorderLayout.CENTER);
		getContentPane().add(jPanel_btn, BorderLayout.SOUTH);
	}
}
