package dordalix;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.SplashScreen;

/**
 * Writes the startup step on the splash screen, in a strip at its bottom edge, below the version
 * line Main draws. Does nothing without a splash screen or once it is closed.
 */
public class SplashUpdater {

	private SplashScreen splash;

	public SplashUpdater(SplashScreen splash) {
		this.splash = splash;
	}

	/**
	 * wait marks a long step: the text is followed by "...".
	 */
	public synchronized void updateText(String text, boolean wait) {
		if (splash == null) {
			return;
		}
		try {
			// The catch covers a splash that closes between this check and the drawing.
			if (!splash.isVisible()) {
				return;
			}
			Graphics2D g = splash.createGraphics();
			Dimension size = splash.getSize();
			// Clearing the overlay shows the splash picture again under the old text.
			g.setComposite(AlphaComposite.Clear);
			// Clears the 25-pixel strip at the bottom. The text goes 20 pixels in, with its
			// baseline 10 pixels above the edge.
			g.fillRect(0, size.height - 25, size.width, 25);
			// This goes back to normal painting. Otherwise the text would clear pixels too.
			g.setPaintMode();
			g.setColor(Color.black);
			g.setFont(new Font("verdana", Font.PLAIN, 11));
			g.drawString(wait ? text + "..." : text, 20, size.height - 10);
			g.dispose();
			// The drawing shows only after update.
			splash.update();
		}
		catch (IllegalStateException e) {
			// The splash was closed meanwhile.
		}
	}
}
