package dordalix.encoders;

import static org.monte.media.VideoFormatKeys.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.monte.media.Format;
import org.monte.media.avi.AVIWriter;
import org.monte.media.math.Rational;

import dordalix.Main;
import dordalix.gui.ImgToMovieDialog;

/**
 * Makes an MJPG AVI movie from JPEG files, one frame per file in list order, with Monte's
 * AVIWriter, and moves the progress bar of the ImgToMovieDialog that asked for it.
 */
public class JpegToMovie {

	private final ImgToMovieDialog dialog;
	private final Main main;

	public JpegToMovie(ImgToMovieDialog dialog, Main main) {
		this.dialog = dialog;
		this.main = main;
	}

	/**
	 * Writes the movie at width x height and fps frames per second; files of another size are
	 * scaled to it. The bar runs from 0 to files + 5. Returns false, after reporting the error in
	 * the console, when the movie could not be made; no partial file is left then.
	 */
	public boolean doIt(int width, int height, int fps, ArrayList<String> files, File outAvi) {
		// Kept here, since the dialog drops its bar as soon as this returns
		JProgressBar bar = dialog.bar.bar;
		AVIWriter writer = null;
		try {
			// The error names the first file. With an empty list, get(0) throws instead, and the
			// catch below handles that too.
			if (width < 1 || height < 1)
				throw new IOException("Could not read " + files.get(0));
			// In MJPG every frame is a whole JPEG, so each sample below is JPEG bytes marked as a
			// key frame.
			Format format = new Format(EncodingKey, ENCODING_AVI_MJPG, DepthKey, 24, QualityKey,
					1f).prepend(MediaTypeKey, MediaType.VIDEO, FrameRateKey, new Rational(fps, 1),
					WidthKey, width, HeightKey, height);
			writer = new AVIWriter(outAvi);
			writer.addTrack(format);
			// Bar steps are 2 once the track exists, i + 3 after frame i, and files + 5 when
			// closed. With 3 files the bar ends at 8.
			setProgress(bar, 2);

			for (int i = 0; i < files.size(); i++) {
				File f = new File(files.get(i));
				BufferedImage img = ImageIO.read(f);
				if (img == null)
					throw new IOException("Could not read " + f);
				if (img.getWidth() == width && img.getHeight() == height) {
					// A file already at the movie size goes in as its own bytes, with no
					// re-encoding.
					writer.writeSample(0, f, true);
				} else {
					// Other sizes are stretched to width x height, ignoring aspect ratio, and
					// re-encoded at quality 0.9.
					BufferedImage scaled = new BufferedImage(width, height,
							BufferedImage.TYPE_INT_RGB);
					Graphics g = scaled.getGraphics();
					g.drawImage(img, 0, 0, width, height, null);
					g.dispose();
					byte[] data = JPEGEncoder.writeBufImageToArray(scaled, 0.9f);
					writer.writeSample(0, data, 0, data.length, true);
				}
				setProgress(bar, i + 3);
			}
			writer.close();
			setProgress(bar, files.size() + 5);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			main.cslPr("Error: could not create the movie " + outAvi.getAbsolutePath() + " ("
					+ e.getMessage() + ")", Color.RED, "Lucida Console", false);
			try {
				if (writer != null)
					writer.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			// The writer is closed first, since an open file may not be deletable.
			outAvi.delete();
			return false;
		}
	}

	private void setProgress(final JProgressBar bar, final int value) {
		// Any thread may call this; the bar itself is only changed on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bar.setValue(value);
			}
		});
	}
}
