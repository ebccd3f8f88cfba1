package dordalix;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends console lines to basePath/logs/log_YYYY-MM-DD.txt, one file per day, each line
 * stamped with date and time.
 */
public class Logger {

	private String logPath;
	private String day = null;
	private PrintWriter out = null;
	private boolean closed = false;

	public Logger(String basePath) {
		// Main.copyFilesToUserDir has created the folder.
		logPath = basePath + "logs" + File.separator;
	}

	/**
	 * Every line is flushed at once, because the program often exits without close().
	 */
	public synchronized void write(String text) {
		if (closed) {
			return;
		}
		Date now = new Date();
		// The day is compared on every write, so the first line after midnight opens the next
		// day's file.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
		try {
			if (!today.equals(day)) {
				if (out != null) {
					out.close();
				}
				// true appends, so a restart on the same day keeps the earlier lines.
				out = new PrintWriter(new FileWriter(logPath + "log_" + today + ".txt", true));
				// day is set only after the file opened, so a failed open is retried on the next
				// write.
				day = today;
			}
			// The time stamp uses the default time zone.
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + " " + text);
			out.flush();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Later writes are ignored. */
	public synchronized void close() {
		closed = true;
		if (out != null) {
			out.close();
			// Set to null, so a second close() does nothing.
			out = null;
		}
	}
}
