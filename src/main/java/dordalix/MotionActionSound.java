package dordalix;

import java.awt.Color;
import java.io.File;

/**
 * Motion action that plays motionSoundFile through the AudioClipPlayer, on a short thread so the
 * detector does not wait. A missing file is reported on the console.
 */
public class MotionActionSound {

	public MotionActionSound(final Main main) {
		final File file = new File(main.setHldr.getMotionSoundFile());
		// The file is checked here, so a missing file is reported rather than muted by the player.
		if (!file.exists()) {
			main.cslPr("Motion sound file not found: " + file.getPath(), Color.RED, "Lucida Console", false);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				main.audioClipPlayer.playAudioClipAndMuteExceptions(file);
			}
		}, "MotionActionSound").start();
	}
}
