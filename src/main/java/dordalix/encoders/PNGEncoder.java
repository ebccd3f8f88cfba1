package dordalix.encoders;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes images as PNG files through ImageIO.
 */
public class PNGEncoder
{
	/**
	 * Writes img to the file at path. A missing folder gives a FileNotFoundException.
	 */
	public static void writeImageAsPNG(BufferedImage img, String path) throws IOException
	{
		try (OutputStream out = new FileOutputStream(path))
		{
			// A false from ImageIO.write means no PNG was written. It becomes an IOException so
			// the caller sees the failure.
			if (!ImageIO.write(img, "png", out))
				throw new IOException("No PNG writer for this image type");
		}
	}
}
