package dordalix.encoders;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Writes images as JPEG with a quality from 0 to 1, through ImageIO. Every call uses its own
 * writer, so several threads can encode at once.
 */
public class JPEGEncoder
{
	/**
	 * Writes img to the file at path. A missing folder gives a FileNotFoundException.
	 */
	public static void writeBufImageToFile(BufferedImage img, String path, float quality) throws IOException
	{
		try (OutputStream out = new FileOutputStream(path))
		{
			writeBufImageToOutput(img, out, quality);
		}
	}
	
	public static byte[] writeBufImageToArray(BufferedImage img, float quality) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeBufImageToOutput(img, out, quality);
		return out.toByteArray();
	}
	
	/**
	 * Writes img to out, which is left open.
	 */
	public static void writeBufImageToOutput(BufferedImage img, OutputStream out, float quality) throws IOException
	{
		// ImageIO writes nothing for a JPEG with alpha, so such images are drawn onto RGB first.
		if (img.getColorModel().hasAlpha())
		{
			// TYPE_INT_RGB has no alpha and starts all black, so transparent pixels come out
			// black.
			BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.drawImage(img, 0, 0, null);
			g.dispose();
			img = rgb;
		}
		
		// next() throws NoSuchElementException if the runtime has no JPEG writer.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		// setCompressionQuality throws unless the mode is set to explicit first. Quality runs from
		// 0, smallest, to 1, best.
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);
		// Closing the image stream flushes it into out but does not close out.
		try (ImageOutputStream ios = new MemoryCacheImageOutputStream(out))
		{
			writer.setOutput(ios);
			writer.write(null, new IIOImage(img, null, null), param);
		}
		finally
		{
			// Releases the writer even when writing fails.
			writer.dispose();
		}
	}
}
