package dordalix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The camera start waits for a fresh frame with ImgTool.isIdenticalImagesFastCheck.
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
		assertFalse(ImgTool.isIdenticalImagesFastCheck(a, new BufferedImage(91, 60, BufferedImage.TYPE_INT_RGB)));
	}
}
