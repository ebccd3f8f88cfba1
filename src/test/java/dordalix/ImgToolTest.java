package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The camera start waits for a fresh frame with ImgTool.isIdenticalImagesFastCheck; the motion
 * detector copies its frames with ImgTool.copyImage.
 */
public class ImgToolTest {

	@Test
	public void fastCheckSeesAnyChangedPixelAndSize() {
		BufferedImage a = new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB);
		BufferedImage b = new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB);
		assertTrue(ImgTool.isIdenticalImagesFastCheck(a, b));
		// a pixel away from the five sampled points still counts
		b.setRGB(1, 1, 0xffffff);
		assertFalse(ImgTool.isIdenticalImagesFastCheck(a, b));
		b.setRGB(1, 1, 0);
		b.setRGB(45, 30, 0x00ff00);
		assertFalse(ImgTool.isIdenticalImagesFastCheck(a, b));
		// A different size counts as different even when every shared pixel matches.
		assertFalse(ImgTool.isIdenticalImagesFastCheck(a, new BufferedImage(91, 60, BufferedImage.TYPE_INT_RGB)));
	}

	@Test
	public void rotatesAWideImageWholeAndCopiesIt() {
		BufferedImage wide = new BufferedImage(40, 20, BufferedImage.TYPE_3BYTE_BGR);
		wide.setRGB(0, 0, 0xff0000);
		wide.setRGB(39, 19, 0x0000ff);
		// a quarter turn clockwise: the top left corner goes to the top right, nothing is cut off
		BufferedImage turned = ImgTool.rotate90(wide);
		// The 40x20 image turns into 20x40.
		assertEquals(20, turned.getWidth());
		assertEquals(40, turned.getHeight());
		// The mask drops the alpha byte that getRGB adds. (0,0) moves to (19,0), the last column
		// of the first row.
		assertEquals(0xff0000, turned.getRGB(19, 0) & 0xffffff);
		// The bottom right corner (39,19) moves to (0,39), the bottom left.
		assertEquals(0x0000ff, turned.getRGB(0, 39) & 0xffffff);
		// the rotated image is int-backed; its copy is equal and separate
		BufferedImage copy = ImgTool.copyImage(turned);
		assertTrue(ImgTool.isIdenticalImages(turned, copy));
		// Changing the copy must leave the rotated image as it was.
		copy.setRGB(0, 0, 0x00ff00);
		assertFalse(ImgTool.isIdenticalImages(turned, copy));
	}
}
