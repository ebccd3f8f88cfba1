package dordalix;

import java.io.File;

/**
 * File helper that prepares the folders a new file is written into.
 */
public class FileTool
{
	/**
	 * Creates every missing parent folder of f.
	 * @return true if the folder of f exists afterwards
	 */
	public static boolean createDirForFile(File f)
	{
		// The absolute path has a parent even for a bare file name.
		File dir = f.getAbsoluteFile().getParentFile();
		// A null parent means the file lies in a root. isDirectory is checked first because mkdirs
		// returns false for a folder that already exists.
		return dir == null || dir.isDirectory() || dir.mkdirs();
	}
}
