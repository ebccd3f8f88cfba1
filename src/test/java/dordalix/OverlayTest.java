package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Text and image overlays on an output image, drawn as the file and stream outputs draw them
 * (FileOutputThread.overlay), with a date variable and the extra variable {temperature}.
 */
public class OverlayTest {

	@Test
	public void overlaysAreDrawnWithTheirVariablesFilledIn() throws Exception {
		Main main = Program.start();
		SettingsHolder s = main.setHldr;
		String[] text = s.getText(), imgOver = s.getImgOver();
		int[] x = s.getImgOvrPosX(), y = s.getImgOvrPosY(), transp = s.getImgOvrTransp();
		File var = new File(main.base_path + "extravars", "{temperature}.txt");
		byte[] varText = Files.readAllBytes(var.toPath());
		File dir = Files.createTempDirectory("overlay").toFile();
		try {
			BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
			Graphics g = red.getGraphics();
			g.setColor(Color.RED);
			g.fillRect(0, 0, 20, 20);
			File png = new File(dir, "red.png");
			ImageIO.write(red, "png", png);
			// an overlay that can't be read leaves its slot empty, with no error
			File broken = new File(dir, "broken.png");
			Files.write(broken.toPath(), "not an image".getBytes());
			// Only the first line of the variable file is filled in; the second line must not
			// appear.
			Files.write(var.toPath(), "-3.5 C\nnot this line\n".getBytes());

			s.setText(new String[] { "%YYYY {temperature}", "", "", "" });
			// Null slots hold no overlay.
			s.setImgOver(new String[] { png.getPath(), broken.getPath(), null, null });
			s.setImgOvrPosX(new int[] { 200, 0, 0, 0 });
			s.setImgOvrPosY(new int[] { 60, 0, 0, 0 });
			// All four transparencies are 0, so the red square's pixels come out exactly red.
			s.setImgOvrTransp(new int[4]);
			// as the first output to start does
			main.loadImgOverlay();

			BufferedImage frame = main.camMan.getBufferedImage_();
			// the text as it should come out, drawn by the same text method
			ImageModifier expected = new ImageModifier(frame, main);
			expected.setFont(new Font(s.getFont()[0], Font.PLAIN, s.getFnt_size()[0]));
			expected.setText(Calendar.getInstance().get(Calendar.YEAR) + " -3.5 C", s.getPos_h()[0].charAt(0),
					s.getPos_v()[0].charAt(0), s.getColor()[0], s.getBackColor()[0], s.getIsBackColor()[0], s.getTransp()[0]);
			expected.addImgOver();
			// the changed variable file is read again within a few seconds
			assertTrue(Program.waitFor(() -> ImgTool.isIdenticalImages(expected.getBufImage(), FileOutputThread.overlay(frame, main))));

			BufferedImage out = FileOutputThread.overlay(frame, main);
			// The 20 x 20 square at (200, 60) covers x 200..219 and y 60..79. The checks below
			// probe its corners, its inside, and the pixels just left of it and just below it.
			assertEquals(Color.RED.getRGB(), out.getRGB(200, 60));
			assertEquals(Color.RED.getRGB(), out.getRGB(219, 79));
			assertNotEquals(frame.getRGB(210, 70), out.getRGB(210, 70));
			assertEquals(frame.getRGB(199, 70), out.getRGB(199, 70));
			assertEquals(frame.getRGB(210, 80), out.getRGB(210, 80));
			// the text and its box, bottom left
			assertNotEquals(frame.getRGB(2, 237), out.getRGB(2, 237));
		} finally {
			s.setText(text);
			s.setImgOver(imgOver);
			s.setImgOvrPosX(x);
			s.setImgOvrPosY(y);
			s.setImgOvrTransp(transp);
			// Running outputs draw the overlays, so they must reload the restored ones. With no
			// output running, the loaded images are cleared.
			if (main.outputThreads.isEmpty()) {
				main.clearImgOverlay();
			} else {
				main.loadImgOverlay();
			}
			// Puts back the variable file as it was before the test.
			Files.write(var.toPath(), varText);
			for (File f : dir.listFiles()) {
				f.delete();
			}
			dir.delete();
		}
	}
}
