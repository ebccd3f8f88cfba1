package dordalix;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * String helpers: the time variables of file names ({date}, {tstamp}, {day} ...), zero padding,
 * label padding for monospaced columns, and the trailing separator of folder paths.
 */
public class StrTool
{
	/**
	 * Indexed by Calendar.MONTH, which counts from 0.
	 */
	public static final String[] months = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };
	// Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday comes first.
	public static final String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday" };
	
	/**
	 * Fills the time variables listed in InfoDlg with the current time. Other tokens such as {N},
	 * {num} and {numX} are left for the caller.
	 */
	public static String parseVariables(String s)
	{
		return parseVariables(s, new GregorianCalendar());
	}
	
	/**
	 * Fills the time variables listed in InfoDlg from cal. The replacement is literal, and the
	 * closing brace keeps {date} apart from {dateY}, so the order does not matter.
	 */
	public static String parseVariables(String s, Calendar cal)
	{
		String year = "" + cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added. January gives "01".
		String month = fixZero("" + (cal.get(Calendar.MONTH) + 1));
		String date = fixZero("" + cal.get(Calendar.DAY_OF_MONTH));
		String hour = fixZero("" + cal.get(Calendar.HOUR_OF_DAY));
		String min = fixZero("" + cal.get(Calendar.MINUTE));
		String sec = fixZero("" + cal.get(Calendar.SECOND));
		String dayName = days[cal.get(Calendar.DAY_OF_WEEK) - 1];
		String monthName = months[cal.get(Calendar.MONTH)];
		
		// Example: at 9:07:03, "{tstamp}" gives "09.07.03" and "{tstampH}" gives "09".
		return s.replace("{date}", year + "-" + month + "-" + date)
				.replace("{dateY}", year)
				.replace("{dateM}", month)
				.replace("{dateD}", date)
				.replace("{tstamp}", hour + "." + min + "." + sec)
				.replace("{tstampH}", hour)
				.replace("{tstampM}", min)
				.replace("{tstampS}", sec)
				// Three digits, so file names sort in time order.
				.replace("{tstampMS}", fixZero("" + cal.get(Calendar.MILLISECOND), 3))
				.replace("{day}", dayName)
				.replace("{month}", monthName)
				.replace("{dayShort}", dayName.substring(0, 3))
				.replace("{monthShort}", monthName.substring(0, 3));
	}
	
	/** Left-pads a number with zeros to two digits: "5" gives "05". */
	public static String fixZero(String n)
	{
		return fixZero(n, 2);
	}
	
	/** Left-pads a number with zeros to width. Longer input is returned unchanged. */
	public static String fixZero(String n, int width)
	{
		StringBuilder sb = new StringBuilder(n);
		// Example: fixZero("45", 3) gives "045".
		while (sb.length() < width)
			sb.insert(0, '0');
		return sb.toString();
	}
	
	/** Appends the file separator unless the path already ends in a slash or backslash. */
	public static String addSlash(String path)
	{
		// Either slash is accepted, so a path ending in '/' is also left as it is on Windows.
		if (path.endsWith("/") || path.endsWith("\\"))
			return path;
		return path + File.separator;
	}
	
	/**
	 * Pads s with spaces to len characters, so labels line up in a monospaced font. The spaces go
	 * after the text, or before it when alignRight is true. Longer text is not cut.
	 */
	public static String adjustLength(String s, int len, boolean alignRight)
	{
		StringBuilder pad = new StringBuilder();
		// Example: adjustLength("ab", 4, true) gives "  ab". Nothing is added when s already has
		// len characters or more.
		for (int i = s.length(); i < len; i++)
			pad.append(' ');
		return alignRight ? pad + s : s + pad;
	}
	
	/** Length of the longest string in a; null elements count as empty. */
	public static int getLongest(String[] a)
	{
		int max = 0;
		for (String s : a)
		{
			if (s != null && s.length() > max)
				max = s.length();
		}
		return max;
	}
}
