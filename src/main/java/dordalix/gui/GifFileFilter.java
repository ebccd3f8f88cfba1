package dordalix.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for GIF images (.gif).
 * Folders are shown too, so the user can move between them.
 */
public class GifFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		// Lower-cased so .GIF and .Gif match too.
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".gif");
	}
	
	public String getDescription()
	{
		return "GIF images (*.gif)";
	}
}
