package dordalix.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for WAV sounds (.wav), the sound files the motion alert plays.
 * Folders are shown too, so the user can move between them.
 */
public class SoundFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		// Lower-cased so that .WAV and other case variants are accepted as well.
		String name = f.getName().toLowerCase();
		return f.isDirectory() || name.endsWith(".wav");
	}
	
	public String getDescription()
	{
		return "WAV sounds (*.wav)";
	}
}
