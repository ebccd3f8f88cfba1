package dordalix;

import java.io.File;
import java.nio.file.Files;

/**
 * Test helper: starts the program once per test run, as its main method does, on an empty
 * temporary home, and chooses the stand-in "Test Camera" as a user does from Settings > Device.
 */
public class Program {

	static Main main;

	/**
	 * Later calls return the same Main, so tests share one program and must restore any settings
	 * they change.
	 */
	public static synchronized Main start() throws Exception {
		if (main == null) {
			File home = Files.createTempDirectory("dordalix-home").toFile();
			// Set before Main is built, so the program makes its home in the empty temporary
			// folder.
			System.setProperty("user.home", home.getPath());
			main = new Main(new String[0]);
			main.gui.doChangeDevice(main.gui, 1, 0);
		}
		return main;
	}

	/** Waits up to ten seconds for a condition the program reaches on its own threads. */
	public static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 100 polls of 100 ms each make up the ten seconds. The final check below decides the
		// result.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return done.getAsBoolean();
	}
}
