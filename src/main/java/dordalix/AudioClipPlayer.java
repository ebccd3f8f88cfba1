package dordalix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays sound files on the default or a chosen audio output. The outputs are listed once, so a
 * device's index (used by the stream page's sound buttons) stays the same for the whole run.
 */
public class AudioClipPlayer {

	private List<Mixer.Info> outputs = new ArrayList<Mixer.Info>();

	public AudioClipPlayer() {
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			// Only mixers that offer a SourceDataLine can play sound, so capture-only devices are
			// left out.
			if (AudioSystem.getMixer(info).isLineSupported(new Line.Info(SourceDataLine.class))) {
				outputs.add(info);
			}
		}
	}

	public List<String> getOutputDeviceNames() {
		List<String> names = new ArrayList<String>();
		for (Mixer.Info info : outputs) {
			names.add(info.getName());
		}
		return names;
	}

	/**
	 * Starts playing f on output number target (an index of getOutputDeviceNames) and returns.
	 */
	public void playAudioClip(File f, int target) throws Exception {
		// The index must lie within the list built in the constructor.
		if (target < 0 || target >= outputs.size()) {
			throw new Exception("No audio output device number " + target);
		}
		play(f, outputs.get(target));
	}

	/** Plays f on the default output; any failure is only printed. */
	public void playAudioClipAndMuteExceptions(File f) {
		try {
			play(f, null);
		}
		catch (Exception e) {
			System.out.println("Could not play " + f + ": " + e);
		}
	}

	private void play(File f, Mixer.Info mixer) throws Exception {
		AudioInputStream in = AudioSystem.getAudioInputStream(f);
		// A null mixer gives a clip on the default output.
		final Clip clip = AudioSystem.getClip(mixer);
		clip.addLineListener(new LineListener() {

			public void update(LineEvent event) {
				if (event.getType() == LineEvent.Type.STOP) {
					// STOP fires when playback ends or the clip is stopped. Closing then frees the
					// line, since nothing else keeps a reference to the clip.
					clip.close();
				}
			}
		});
		try {
			clip.open(in);
		}
		finally {
			// Once opened, the clip holds the audio data itself, so the stream can be closed
			// before start().
			in.close();
		}
		clip.start();
	}
}
