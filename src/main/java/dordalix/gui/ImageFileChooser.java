package dordalix.gui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser for one image (jpg, gif or png) with a small preview of the selected file. Given
 * a file, it opens in that file's folder with the file selected.
 */
public class ImageFileChooser extends JFileChooser
{
	private static final long serialVersionUID = 1L;
	private static final int PREVIEW_W = 160;
	private static final int PREVIEW_H = 120;
	private JLabel preview = new JLabel();
	
	public ImageFileChooser()
	{
		setFileFilter(new FileNameExtensionFilter("Images (*.jpg, *.gif, *.png)", "jpg", "jpeg", "gif", "png"));
		preview.setPreferredSize(new Dimension(PREVIEW_W, PREVIEW_H));
		preview.setHorizontalAlignment(JLabel.CENTER);
		setAccessory(preview);
		// The preview follows every change of selection, including a cleared one (null).
		addPropertyChangeListener(SELECTED_FILE_CHANGED_PROPERTY, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				showPreview((File) e.getNewValue());
			}
		});
	}
	
	/**
	 * Opens on filePath (relative paths start in the working folder). If it is not an existing
	 * file, the chooser opens in that folder, or in its nearest existing parent.
	 */
	public ImageFileChooser(String filePath)
	{
		this();
		// Made absolute so a relative file name still has a parent folder.
		File f = new File(filePath).getAbsoluteFile();
		if (f.isFile())
			setSelectedFile(f);
		else
			setCurrentDirectory(f.isDirectory() ? f : f.getParentFile());
	}
	
	/** Shows f scaled down to fit the preview, or nothing if f is not a readable image. */
	private void showPreview(File f)
	{
		ImageIcon icon = null;
		try
		{
			BufferedImage img = (f == null) ? null : ImageIO.read(f);
			if (img != null)
			{
				// Fits within 160x120 keeping the aspect ratio, never enlarging. A 640x480 image
				// gets s = 0.25 and shows at 160x120; an 800x200 image gets 0.2 and shows at
				// 160x40.
				double s = Math.min(1.0, Math.min((double) PREVIEW_W / img.getWidth(), (double) PREVIEW_H / img.getHeight()));
				// At least 1 pixel, since a very thin image could round down to 0.
				int w = Math.max(1, (int) (img.getWidth() * s));
				int h = Math.max(1, (int) (img.getHeight() * s));
				icon = new ImageIcon(img.getScaledInstance(w, h, Image.SCALE_SMOOTH));
			}
		}
		catch (Exception e)
		{
			// Not an image: no preview.
		}
		// A null icon clears the previous preview.
		preview.setIcon(icon);
	}
}
