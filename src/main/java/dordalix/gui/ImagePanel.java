package dordalix.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows one still image at its own size. The preferred size is the image size, so pack() fits
 * the window to the image.
 */
public class ImagePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private BufferedImage img;
	
	public ImagePanel(BufferedImage img)
	{
		this.img = img;
		// img must not be null here; the preferred size is fixed at construction.
		setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));
	}
	
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// discard() may have cleared the image before a last repaint.
		if (img != null)
			g.drawImage(img, 0, 0, this);
	}
	
	/** Releases the image; the owner calls this just before it is disposed. */
	public void discard()
	{
		if (img != null)
			img.flush();
		img = null;
	}
}
