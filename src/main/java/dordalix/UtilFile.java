package dordalix;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * File helper: a byte-for-byte copy that reports failures instead of throwing them.
 */
public class UtilFile
{
	/**
	 * Copies src to dst, replacing dst if it exists. A missing source is normal (sources are
	 * relative to the working folder), so it is only reported on the error stream.
	 */
	public static void copyFile(String src, String dst)
	{
		try
		{
			// REPLACE_EXISTING overwrites dst. Without it, an existing dst would throw and the
			// copy would be skipped.
			Files.copy(Paths.get(src), Paths.get(dst), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e)
		{
			// No exception reaches the caller. A failure shows only on the error stream.
			System.err.println("Could not copy " + src + " to " + dst + ": " + e);
		}
	}
}
