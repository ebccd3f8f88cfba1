package dordalix;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dordalix.encoders.GIFEncoder;
import dordalix.encoders.JPEGEncoder;
import dordalix.encoders.PNGEncoder;

/**
 * Thread that grabs a camera frame every file_int ms, draws the overlays on it and writes it to
 * the file named by file_path (JPG, PNG or GIF) until stopOutput() is called. The caller starts it.
 */
public class FileOutputThread extends Thread
		implements OutputThread {

	private final SettingsHolder setHldr;
	private final LangXMLParser lang;
	private final CamManager camMan;
	private final Main main;
	private volatile boolean alive = true;

	public FileOutputThread(SettingsHolder setHldr, LangXMLParser lang,
			CamManager camMan, Main main) {
		this.setHldr = setHldr;
		this.lang = lang;
		this.camMan = camMan;
		this.main = main;
		setName("FileOutputThread " + System.currentTimeMillis());
	}

	public void run() {
		// As for FTP, intervals of 30 s or less hold one camera user for the whole run, so the
		// device stays open between images.
		boolean keepingDeviceAlive = setHldr.getFile_int() <= 30 * 1000;
		if (keepingDeviceAlive)
			main.camUsers.inc();

		while (alive) {
			// Otherwise the camera is held only while one image is made.
			if (!keepingDeviceAlive)
				main.camUsers.inc();
			boolean ok = writeImage();
			if (!keepingDeviceAlive)
				main.camUsers.dec();
			// A write error ends the loop. The camera user has already been released above.
			if (!ok)
				break;
			try {
				// The interval is read each round, so a changed setting applies from the next
				// image.
				Thread.sleep(setHldr.getFile_int());
			} catch (InterruptedException e) {
				// only shortens the sleep
			}
		}

		// Matches the inc() before the loop.
		if (keepingDeviceAlive)
			main.camUsers.dec();

		// alive is still true when the thread ends by itself after a write error; the caller of
		// stopOutput() resets the GUI otherwise.
		if (alive) {
			main.gui.jButton_File.setText(lang.getStr("|.MAINW6|"));
			main.gui.icon_File.setIcon(main.gui.offline);
			main.trayIcon.file.setCheck(false);
			main.gui.jM_F_File.setSelected(false);
			main.file_running = false;
			main.outputThreads.remove(this);
		}
	}

	/**
	 * Ends the output. When offline images are on for file, the offline image is written before
	 * this returns, so an exit right afterwards does not cut it off.
	 */
	@Override
	public void stopOutput() {
		// alive is cleared before the interrupt, so the woken loop exits instead of writing
		// another image.
		alive = false;
		interrupt();
		// Both methods are synchronized, so this waits for an image write in progress, and the
		// offline image is written last.
		if (setHldr.getOffimg_file())
			writeOfflineImage();
	}

	@Override
	public String getType() {
		return "file";
	}

	/**
	 * Grabs, decorates and writes one image. Returns false after a write error, which has been
	 * reported in the console.
	 */
	private synchronized boolean writeImage() {
		// Checked inside the lock, so no image is written after stopOutput() over the offline
		// image.
		if (!alive)
			return true;
		String path = null;
		try {
			path = nextFileName();
			BufferedImage img = overlay(camMan.getBufferedImage_(), main);
			FileTool.createDirForFile(new File(path));
			if ("gif".equals(setHldr.getFile_fileType())) {
				GIFEncoder.writeImageAsGIF(img, path);
			} else if ("png".equals(setHldr.getFile_fileType())) {
				PNGEncoder.writeImageAsPNG(img, path);
			} else {
				JPEGEncoder.writeBufImageToFile(img, path, setHldr.getFile_quality());
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			main.cslPr("File Error: could not write " + path + " (" + e.getMessage() + ")",
					Color.RED, "Lucida Console", false);
			return false;
		}
	}

	/**
	 * Copies the offline image to the current file name. Skipped for "{num}" names, since each
	 * image gets a new name there; a "{N}" ring is rotated first.
	 */
	private synchronized void writeOfflineImage() {
		// Matches {num} and {numX}, for example {num3}.
		if (setHldr.getFile_path().matches(".*[{]num[0-9]*[}].*"))
			return;
		String img = setHldr.getOffimg_img();
		// A missing offline image is reported, and nothing is written.
		if (!new File(img).exists()) {
			main.cslPr("File: Could not find offline image: " + img, Color.GRAY,
					"Lucida Console", false);
			return;
		}
		String path = nextFileName();
		FileTool.createDirForFile(new File(path));
		UtilFile.copyFile(img, path);
	}

	/**
	 * Expands the time variables in file_path and applies the numbering FileWiz builds. "{N}" keeps
	 * a ring of N files: name0 is the newest, the others move up one number and the oldest is
	 * dropped ("{10}" gives out_00 .. out_09). "{num}" / "{numX}" takes the first free number,
	 * padded to X digits.
	 */
	private String nextFileName() {
		String file = StrTool.parseVariables(setHldr.getFile_path());
		// The ring pattern is tried first, so a name holding both patterns uses {N}.
		Matcher ring = Pattern.compile("[{]([0-9]+)[}]").matcher(file);
		Matcher num = Pattern.compile("[{]num([0-9]*)[}]").matcher(file);
		if (ring.find()) {
			int n = Integer.parseInt(ring.group(1));
			// The padding width is the digit count of N as written, so {10} pads to two digits.
			int width = ring.group(1).length();
			// The oldest slot, n-1, is deleted first, so every rename below has a free target.
			new File(slot(file, ring, n - 1, width)).delete();
			// Renames run from the highest number down, so no file is overwritten. With {3}, out_1
			// becomes out_2, then out_0 becomes out_1.
			for (int i = n - 2; i >= 0; --i) {
				new File(slot(file, ring, i, width)).renameTo(new File(slot(file, ring, i + 1,
						width)));
			}
			// Slot 0 is now free for the new image.
			return slot(file, ring, 0, width);
		} else if (num.find()) {
			// Without X the width is 0.
			int width = "".equals(num.group(1)) ? 0 : Integer.parseInt(num.group(1));
			long nr = 0;
			String name;
			do {
				// Takes the first number that has no file yet. With {num3} and files 000 to 002
				// present, this gives 003.
				name = slot(file, num, nr++, width);
			} while (new File(name).exists());
			return name;
		}
		return file;
	}

	/**
	 * The file name with the matched pattern replaced by nr, zero-padded to width.
	 */
	private static String slot(String file, Matcher m, long nr, int width) {
		return file.substring(0, m.start()) + StrTool.fixZero(nr + "", width)
				+ file.substring(m.end());
	}

	/**
	 * Returns a copy of img with the four text overlays and the image overlay drawn on it, the
	 * same way FtpOutputThread does.
	 */
	static BufferedImage overlay(BufferedImage img, Main main) {
		SettingsHolder s = main.setHldr;
		ImageModifier imgMod = new ImageModifier(img, main);
		// Four text overlays, one per index of the settings arrays.
		for (int j = 0; j < 4; ++j) {
			int type = Font.PLAIN;
			if ("italic".equalsIgnoreCase(s.getType()[j])) {
				type = Font.ITALIC;
			} else if ("bold".equalsIgnoreCase(s.getType()[j])) {
				type = Font.BOLD;
			}
			imgMod.setFont(new Font(s.getFont()[j], type, s.getFnt_size()[j]));
			// Only the first character of each position setting is used.
			imgMod.setText(s.getText()[j], s.getPos_h()[j].charAt(0),
					s.getPos_v()[j].charAt(0), s.getColor()[j], s.getBackColor()[j],
					s.getIsBackColor()[j], s.getTransp()[j]);
		}
		imgMod.addImgOver();
		return imgMod.getBufImage();
	}
}
