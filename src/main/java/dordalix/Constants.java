package dordalix;

import java.util.Map;

/**
 * Fixed values shared by the settings and the stream pages.
 */
public class Constants
{
	/**
	 * Stream types by the number stored in the settings, with the labels the stream type combo box
	 * shows. The callers map a label back to its number, so the labels must be distinct.
	 */
	public static final Map<Integer, String> STREAM_TYPE_MAP = Map.of(
			1, "JavaScript",
			2, "Windows Media",
			3, "MJPEG");
}
