package dordalix.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for PNG images (.png).
 * Folders are shown too, so the user can move between them.
 */
public class PngFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		// Lower-cased so that upper-case extensions such as .PNG match too.
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".png");
	}
	
	public String getDescription()
	{
		return "PNG images (*.png)";
	}
}
