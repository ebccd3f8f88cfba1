package dordalix.encoders;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes images as GIF files through ImageIO, which reduces the colours to a palette.
 */
public class GIFEncoder
{
	/**
	 * Writes img to the file at path. A missing folder gives a FileNotFoundException.
	 */
	public static void writeImageAsGIF(BufferedImage img, String path) throws IOException
	{
		try (OutputStream out = new FileOutputStream(path))
		{
			// ImageIO.write returns false, rather than throwing, when no writer fits the image.
			// The false is turned into an error here.
			if (!ImageIO.write(img, "gif", out))
				throw new IOException("No GIF writer for this image type");
		}
	}
}
