package dordalix.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for AVI movies (.avi), the format the movie writer produces.
 * Folders are shown too, so the user can move between them.
 */
public class MovFileFilter extends FileFilter
{
	/**
	 * Folders always pass, so the chooser can still move between them.
	 */
	public boolean accept(File f)
	{
		// Lower-cased so that .AVI and .Avi match as well.
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".avi");
	}
	
	public String getDescription()
	{
		return "AVI movies (*.avi)";
	}
}
