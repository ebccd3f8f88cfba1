package dordalix.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Shows an image scaled to a set display size, for pictures that change many times a second.
 * Swing paints each frame off screen first (double buffering), so the panel does not flicker.
 * setImage(Image) only stores the image and asks for a repaint, so any thread may call it.
 */
public class ImagePanelFlickerFree extends JPanel
{
	private static final long serialVersionUID = 1L;
	private volatile Image img;
	
	public ImagePanelFlickerFree(Image img, int width, int height)
	{
		this.img = img;
		// The size is set as well as the preferred size, so getWidth() is right before layout.
		setDisplaySize(width, height);
	}
	
	/** Shows img at the current display size. Safe off the Swing thread; null shows nothing. */
	public void setImage(Image img)
	{
		this.img = img;
		repaint();
	}
	
	/** Shows img and changes the display size to width x height. */
	public void setImage(Image img, int width, int height)
	{
		this.img = img;
		setDisplaySize(width, height);
		repaint();
	}
	
	private void setDisplaySize(int width, int height)
	{
		Dimension d = new Dimension(width, height);
		setSize(d);
		setPreferredSize(d);
	}
	
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Read once into a local, since another thread may set img to null between the check and
		// the draw.
		Image i = img;
		if (i != null)
			g.drawImage(i, 0, 0, getWidth(), getHeight(), this);
	}
	
	/** Releases the image; the owner calls this once the panel is no longer shown. */
	public void discard()
	{
		Image i = img;
		// Cleared before flushing, so later paints draw nothing instead of the released image.
		img = null;
		if (i != null)
			i.flush();
	}
}
