package dordalix.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for language files (.xml).
 * Folders are shown too, so the user can move between them.
 */
public class XmlLangFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		String name = f.getName().toLowerCase();
		// Lower-cased so .XML matches. Any .xml file passes, whether or not it is a language file.
		return f.isDirectory() || name.endsWith(".xml");
	}
	
	public String getDescription()
	{
		return "Language files (*.xml)";
	}
}
