package dordalix;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.GregorianCalendar;

import dordalix.encoders.GIFEncoder;
import dordalix.encoders.JPEGEncoder;
import dordalix.encoders.PNGEncoder;

/**
 * Motion action that saves the image of a motion event to the file named by motionFileFile, with
 * its time variables filled in. In array mode it goes on saving a new camera image every
 * motionFileImgInt ms while the event lasts, up to motionFileNumImg images when limited. Runs on
 * its own thread, started by the constructor. The static helpers are shared with the FTP and
 * e-mail actions.
 */
public class MotionActionFile extends Thread {

	Main main;
	BufferedImage img;
	GregorianCalendar cal;
	int motionEventNumber;

	public MotionActionFile(Main main, BufferedImage img, GregorianCalendar cal, int motionEventNumber) {
		this.main = main;
		this.img = img;
		this.cal = cal;
		this.motionEventNumber = motionEventNumber;
		setName("MotionActionFile");
		start();
	}

	public void run() {
		SettingsHolder sh = main.setHldr;
		try {
			int count = 0;
			// The loop ends after one image outside array mode, at the limit, or when the event
			// ends.
			while (img != null) {
				BufferedImage out = sh.isMotionFileOverlay() ? addOverlay(main, img, cal) : img;
				String path = StrTool.parseVariables(sh.getMotionFileFile(), cal);
				// The folder part may hold time variables, so the folder is made again for each
				// image.
				FileTool.createDirForFile(new File(path));
				String lower = path.toLowerCase();
				// The extension picks the format. Any name not ending in .gif or .png is written
				// as JPEG.
				if (lower.endsWith(".gif")) {
					GIFEncoder.writeImageAsGIF(out, path);
				} else if (lower.endsWith(".png")) {
					PNGEncoder.writeImageAsPNG(out, path);
				} else {
					JPEGEncoder.writeBufImageToFile(out, path, sh.getMotionFileQuality() / 100f);
				}
				System.out.println("Motion file saved: " + path);
				count++;
				// A limit of 0 or below still saves the first image, since the test comes after
				// it.
				if (!sh.isMotionFileArray() || (sh.isMotionFileLimitNumImages() && count >= sh.getMotionFileNumImg())) {
					break;
				}
				img = nextArrayImage(main, motionEventNumber, sh.getMotionFileImgInt());
				cal = new GregorianCalendar(); // a new time for each name, so the names differ
			}
		} catch (Exception e) {
			e.printStackTrace();
			main.cslPr("Motion file error: " + e.getMessage(), Color.RED, "Lucida Console", false);
		}
	}

	/**
	 * True while motion event n is still running, as MotionRecorder tests it.
	 */
	static boolean isEventRunning(Main main, int n) {
		// md is null while there is no detector. The number test stops an array from running on
		// into a later event.
		MotionDetector md = main.motionDetector;
		return md != null && md.isMotionActive() && md.getMotionEventNumber() == n;
	}

	/**
	 * Waits imgInt ms, then returns a new camera image, or null if event n has ended meanwhile.
	 */
	static BufferedImage nextArrayImage(Main main, int n, int imgInt) throws InterruptedException {
		// The wait comes before the check, so imgInt is also the gap after the first image.
		Thread.sleep(imgInt);
		if (!isEventRunning(main, n)) {
			return null;
		}
		// The frame is drawn into a new image at camera size, so each array image has its own
		// pixels.
		BufferedImage img = new BufferedImage(main.camMan.getDim().width, main.camMan.getDim().height, BufferedImage.TYPE_3BYTE_BGR);
		img.getGraphics().drawImage(main.camMan.getBufferedImage_(), 0, 0, null);
		return img;
	}

	/**
	 * Returns a copy of img with the four text overlays and the image overlay, with the text
	 * variables taken from cal.
	 */
	static BufferedImage addOverlay(Main main, BufferedImage img, GregorianCalendar cal) {
		SettingsHolder sh = main.setHldr;
		ImageModifier imgMod = new ImageModifier(img, main, cal);
		// The settings arrays hold four text overlays, indexes 0 to 3.
		for (int j = 0; j < 4; j++) {
			int type;
			// Style names match without regard to case. Any other name gives a plain font.
			if ("italic".equals(sh.getType()[j].toLowerCase())) type = Font.ITALIC;
			else if ("bold".equals(sh.getType()[j].toLowerCase())) type = Font.BOLD;
			else type = Font.PLAIN;
			imgMod.setFont(new Font(sh.getFont()[j], type, sh.getFnt_size()[j]));
			// Only the first character of each position setting is passed on.
			imgMod.setText(sh.getText()[j], sh.getPos_h()[j].charAt(0), sh.getPos_v()[j].charAt(0), sh.getColor()[j],
					sh.getBackColor()[j], sh.getIsBackColor()[j], sh.getTransp()[j]);
		}
		imgMod.addImgOver();
		return imgMod.getBufImage();
	}
}
