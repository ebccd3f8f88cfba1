package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

/**
 * The program starts on an empty home: its files are copied there, the main window opens, the
 * stand-in camera is listed and its frames reach CamManager.
 */
public class StartTest {

	@Test
	public void startsAndShowsTheTestCamerasFrames() throws Exception {
		Main main = Program.start();
		assertTrue(main.gui.isShowing());
		assertTrue(new File(main.base_path + "www" + File.separator + "index.html").exists());
		assertEquals("Test Camera", main.camMan.getDevices().elementAt(1));
		assertTrue(main.camMan.getDSFG().getActive());

		// the stand-in draws a new picture for every frame
		BufferedImage first = main.camMan.getBufferedImage_();
		assertEquals(320, first.getWidth());
		assertTrue(Program.waitFor(() -> !ImgTool.isIdenticalImages(first, main.camMan.getBufferedImage_())));

		// the preview window was open at the last exit (a first start opens it)
		assertTrue(Program.waitFor(() -> main.gui.hasFrame("prev")));
	}
}
