package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

import dordalix.gui.DefAreaDialog;
import dordalix.gui.MotionFrame;

/**
 * Motion detection on the stand-in camera fed with still frames and then one with a moved block:
 * the still frames raise no event, the change raises one, kept in the event list with its image,
 * and the list reloads as Main loads it. Also the reference image algorithm, and a detection area
 * away from the change, and a change of light before the motion. The helpers are shared with
 * MotionActionsTest.
 */
public class MotionTest {

	@Test
	public void detectsTheChangeAndKeepsTheEvent() throws Exception {
		Main main = Program.start();
		Map<Field, Object> saved = saveSettings(main);
		int before = main.motionEventList.size();
		try {
			// The algorithm is set explicitly because the saved settings may choose another one.
			main.setHldr.setMotionDetectionAlgorithm(SettingsHolder.MotionDetectionAlgorithm.FrameByFrame);
			// This uses 40 frames with the block at x=40, then one with it at x=200.
			startOnFrames(main, 40);
			Thread.sleep(2500); // still frames only
			assertEquals(before, main.motionEventList.size());
			assertFalse(main.motionDetector.isMotionActive());

			MotionEvent me = waitForEvent(main, before);
			assertEquals(before + 1, main.motionEventList.size());
			assertTrue(me.getMotion() > 0);
			// These are the levels startOnFrames sets (80 and 5), stored with the event.
			assertEquals(80, me.getSensitivity());
			assertEquals(5, me.getTolerance());
			File img = new File(me.getImage());
			// Event images are written to the motion folder under base_path.
			assertEquals(new File(main.base_path, "motion"), img.getParentFile());
			assertNotNull(ImageIO.read(img));

			// the saved list, read as Main reads it at the next start
			File xml = new File(main.base_path + "motion" + File.separator + "EventList.xml");
			try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(xml))) {
				MotionEventList loaded = (MotionEventList) decoder.readObject();
				assertEquals(before + 1, loaded.size());
				assertEquals(me.getImage(), loaded.lastElement().getImage());
				assertEquals(me.getTime(), loaded.lastElement().getTime());
			}
		} finally {
			stop(main, before);
			restoreSettings(main, saved);
		}
	}

	@Test
	public void referenceImageDetectsAndAnAreaAwayFromTheChangeDoesNot() throws Exception {
		Main main = Program.start();
		Map<Field, Object> saved = saveSettings(main);
		int before = main.motionEventList.size();
		try {
			// the moved block fades into the reference at the saved blending (50 %: in a few frames)
			main.setHldr.setMotionDetectionAlgorithm(SettingsHolder.MotionDetectionAlgorithm.ReferenceImage);
			main.setHldr.setMotionReferenceImageBlending(50);
			startOnFrames(main, 20);
			MotionEvent me = waitForEvent(main, before);
			// The reference absorbs the moved block quickly, so the event ends within a second.
			assertTrue("lasted " + me.getDuration() + " ms", me.getDuration() < 1000);
			// Stopping here removes the first event, so the area check starts again from before.
			stop(main, before);

			// the area is set in the motion window's Define area dialog, below the block's path
			main.setHldr.setMotionDetectionAlgorithm(SettingsHolder.MotionDetectionAlgorithm.FrameByFrame);
			startOnFrames(main, 20);
			// The area spans y 200 to 230, below the block's rows 60 to 140.
			main.setHldr.setMotionAreaStartPoint(new Point(300, 230)); // as dragged up and left
			main.setHldr.setMotionAreaStopPoint(new Point(10, 200));
			SwingUtilities.invokeAndWait(() -> {
				main.gui.startAndShowMotionFrame();
				MotionFrame mf = (MotionFrame) main.gui.getFrame("motion");
				// Pressing OK in code applies the area points set above.
				new DefAreaDialog(mf, "Define area", true, main, mf.mdPanSet).jButton_ok_actionPerformed(null);
			});
			// The block has moved by now, but outside the area.
			Thread.sleep(5000); // past the change
			assertFalse(main.motionDetector.isMotionActive());
			assertEquals(before, main.motionEventList.size());
		} finally {
			stop(main, before);
			restoreSettings(main, saved);
		}
	}

	@Test
	public void aChangeOfLightIsTakenInAndTheMotionAfterItDetected() throws Exception {
		Main main = Program.start();
		Map<Field, Object> saved = saveSettings(main);
		int before = main.motionEventList.size();
		try {
			main.setHldr.setMotionDetectionAlgorithm(SettingsHolder.MotionDetectionAlgorithm.FrameByFrame);
			// dark still frames, the light turned on (every pixel changes), then a block in the light
			List<BufferedImage> frames = new ArrayList<>();
			// This builds 31 frames: 0 to 19 dark, 20 to 29 light, and 30 light with the block.
			for (int i = 0; i < 31; i++) {
				BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				g.setColor(i < 20 ? Color.DARK_GRAY : Color.LIGHT_GRAY);
				g.fillRect(0, 0, 320, 240);
				g.setColor(Color.BLACK);
				if (i == 30) {
					g.fillRect(200, 60, 80, 80);
				}
				g.dispose();
				frames.add(img);
			}
			startOnFrames(main, frames);
			MotionEvent me = waitForEvent(main, before);
			assertEquals(before + 1, main.motionEventList.size());
			assertTrue(me.getMotion() > 0);
		} finally {
			stop(main, before);
			restoreSettings(main, saved);
		}
	}

	/**
	 * Points the stand-in camera at a folder of still frames followed by one with the block moved
	 * (held), sets plain detection levels, and enables detection with the main window's Motion
	 * button handler.
	 */
	static void startOnFrames(Main main, int stills) throws Exception {
		List<BufferedImage> frames = new ArrayList<>();
		// This makes stills+1 frames, and the last one, at x=200, is held.
		for (int i = 0; i <= stills; i++) {
			frames.add(frame(i < stills ? 40 : 200));
		}
		startOnFrames(main, frames);
	}

	/** The same with these frames, the last one held. */
	static void startOnFrames(Main main, List<BufferedImage> frames) throws Exception {
		File dir = Files.createTempDirectory("motion-frames").toFile();
		for (int i = 0; i < frames.size(); i++) {
			BufferedImage img = frames.get(i);
			// Odd frames add 1 to the corner pixel's blue byte, for example LIGHT_GRAY c0c0c0
			// becomes c0c0c1.
			img.setRGB(0, 0, img.getRGB(0, 0) + i % 2); // a camera's noise, so choosing it sees fresh frames
			// Three-digit names keep the files in frame order, up to 1000 frames.
			ImageIO.write(img, "png", new File(dir, String.format("f%03d.png", i)));
		}
		System.setProperty("dsj.frames", dir.getPath());
		// Choosing the device again makes the camera pick up the new folder.
		main.gui.doChangeDevice(main.gui, 1, 0);
		// Automatic levels are turned off so the fixed sensitivity and tolerance apply.
		main.setHldr.setMotionAutoLevelEnabled(false);
		main.setHldr.setMotionSens(80);
		main.setHldr.setMotionTol(5);
		main.setHldr.setMotionSoundAction(false);
		// The Motion button handler runs on the event thread, as a click would run it.
		SwingUtilities.invokeAndWait(() -> main.gui.startStopMotionNoThreaded());
	}

	/** A grey 320x240 picture with a black 80x80 block at x. */
	static BufferedImage frame(int x) {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.BLACK);
		g.fillRect(x, 60, 80, 80);
		g.dispose();
		return img;
	}

	/** Waits for the event to start and, 3 s after its last moving frame, to be listed. */
	static MotionEvent waitForEvent(Main main, int before) throws Exception {
		assertTrue("no motion", Program.waitFor(() -> main.motionDetector.isMotionActive()));
		assertTrue("no event", Program.waitFor(() -> main.motionEventList.size() > before));
		return main.motionEventList.lastElement();
	}

	/**
	 * Disables detection as the Motion button does, closes the motion window, removes the events
	 * added since and gives the camera back its moving test picture.
	 */
	static void stop(Main main, int before) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The motion window is closed before detection is disabled.
			if (main.gui.hasFrame("motion")) {
				main.gui.getFrame("motion").kill();
			}
			// The handler toggles, so it is called only when a detector exists; otherwise it would
			// start detection.
			if (main.motionDetector != null) {
				main.gui.startStopMotionNoThreaded();
			}
		});
		// Removed from newest to oldest, each with its image file, until the list is back to its
		// earlier size.
		while (main.motionEventList.size() > before) {
			new File(main.motionEventList.lastElement().getImage()).delete();
			main.motionEventList.removeElementAt(main.motionEventList.size() - 1);
		}
		// The list is saved again so a later load does not see the removed events.
		main.motionEventList.savetoXML(main.base_path);
		// With the property cleared, choosing the device gives back the moving test picture.
		System.clearProperty("dsj.frames");
		main.gui.doChangeDevice(main.gui, 1, 0);
	}

	static Map<Field, Object> saveSettings(Main main) throws Exception {
		Map<Field, Object> saved = new HashMap<>();
		for (Field f : SettingsHolder.class.getDeclaredFields()) {
			// Static fields are skipped, so only this holder's own values are saved.
			if (!Modifier.isStatic(f.getModifiers())) {
				// The fields may be private.
				f.setAccessible(true);
				saved.put(f, f.get(main.setHldr));
			}
		}
		return saved;
	}

	static void restoreSettings(Main main, Map<Field, Object> saved) throws Exception {
		for (Map.Entry<Field, Object> e : saved.entrySet()) {
			e.getKey().set(main.setHldr, e.getValue());
		}
	}
}
