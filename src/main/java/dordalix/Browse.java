package dordalix;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web pages in the system browser.
 */
public class Browse
{
	/**
	 * Opens url in the system browser and returns at once. Where java.awt.Desktop cannot browse,
	 * the operating system's own opener is started. Failures are printed, not thrown.
	 */
	public static void url(String url)
	{
		try
		{
			// When Desktop cannot browse, the fallback opener is started through Runtime.exec,
			// which does not wait for it to finish.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
			else if (System.getProperty("os.name").startsWith("Windows"))
				Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
			else
				Runtime.getRuntime().exec(new String[] { "xdg-open", url });
		}
		catch (Exception e)
		{
			System.err.println("Could not open " + url + ": " + e);
		}
	}
}
