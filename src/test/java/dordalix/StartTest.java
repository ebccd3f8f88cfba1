package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The program starts on an empty home: its files are copied there, the main window opens, the
 * stand-in camera is listed and its frames reach CamManager. As a service it reads its folder
 * from service_profile.cfg.
 */
public class StartTest {

	@Test
	public void startsAndShowsTheTestCamerasFrames() throws Exception {
		Main main = Program.start();
		assertTrue(main.gui.isShowing());
		assertTrue(new File(main.base_path + "www" + File.separator + "index.html").exists());
		// Index 1 is the device that Program.start chooses.
		assertEquals("Test Camera", main.camMan.getDevices().elementAt(1));
		assertTrue(main.camMan.getDSFG().getActive());

		// the stand-in draws a new picture for every frame
		BufferedImage first = main.camMan.getBufferedImage_();
		assertEquals(320, first.getWidth());
		// Polls until the camera delivers a frame that differs from the first one.
		assertTrue(Program.waitFor(() -> !ImgTool.isIdenticalImages(first, main.camMan.getBufferedImage_())));

		// the preview window was open at the last exit (a first start opens it)
		assertTrue(Program.waitFor(() -> main.gui.hasFrame("prev")));
	}

	@Test
	public void serviceWithAnEmptyProfileFileStartsOnTheDefaultFolder() throws Exception {
		File dir = Files.createTempDirectory("service").toFile();
		// An empty profile file, so the service falls back to its default folder.
		Files.write(new File(dir, "service_profile.cfg").toPath(), new byte[0]);
		File out = new File(dir, "out.txt");
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// A separate JVM with the same classpath, working in dir, because service mode reads its
		// profile from there.
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Main.class.getName(), "service")
				.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		try {
			assertTrue(Program.waitFor(() -> {
				try {
					return new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1)
							.contains("base_path: c:\\" + File.separator + ".dordalix");
				} catch (IOException e) {
					return false;
				}
			}));
		} finally {
			// Forced and awaited, so the child JVM never outlives the test.
			p.destroyForcibly().waitFor();
		}
	}
}
