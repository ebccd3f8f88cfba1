package dordalix.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for JPEG images (.jpg, .jpeg).
 * Folders are shown too, so the user can move between them.
 */
public class JpgFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		// Lower-cased so upper-case extensions such as .JPG match too.
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".jpg") || name.endsWith(".jpeg");
	}
	
	public String getDescription()
	{
		return "JPEG images (*.jpg, *.jpeg)";
	}
}
