package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * A second start of the program gets its own instance id from ApplicationInstanceLock, and with
 * logging on the console lines reach the log file.
 */
public class InstanceTest {

	/** Another running program: takes an id as Main does, prints it and holds it until stdin closes. */
	public static void main(String[] args) throws Exception {
		// The base path comes in as the first argument. The id is printed so the test can read it
		// from stdout.
		System.out.println(new ApplicationInstanceLock("dordalix", new String(args[0])).lockNextFreeInstanceId());
		// This blocks until stdin closes or the process is destroyed, and the id stays held until
		// then.
		System.in.read();
	}

	@Test
	public void takesTheLowestFreeInstanceIdAndLogs() throws Exception {
		// A fresh base folder keeps ids held by other runs from changing the numbers.
		String base = Files.createTempDirectory("dordalix-base").toFile().getPath() + File.separator;
		Process first = holder(base);
		// readLine blocks until the child has taken its id, so the next lock happens after it.
		assertEquals("1", firstLine(first));
		// Id 1 is held by the child, so the lowest free id is 2.
		assertEquals(2, new ApplicationInstanceLock("dordalix", base).lockNextFreeInstanceId());
		first.destroy();
		// Waiting for the exit makes sure the child's id is released before the next holder
		// starts.
		first.waitFor();
		Process again = holder(base);
		try {
			// Id 1 is free again and lower than the 2 this JVM took, so it is taken first.
			assertEquals("1", firstLine(again));
		}
		finally {
			again.destroy();
		}

		// the log file, written through cslPr while logging is on
		Main main = Program.start();
		boolean wasOn = main.setHldr.getS_log();
		Logger before = main.log;
		String line = "InstanceTest " + System.nanoTime();
		// Logging is switched on before the Logger is created, as at program start.
		main.setHldr.setS_log(true);
		// as Main creates it when logging is on at start
		main.log = new Logger(main.base_path);
		try {
			main.cslPr(line + " on", Color.GRAY, "Lucida Console", false);
			// With logging off, the second line must not reach the file.
			main.setHldr.setS_log(false);
			main.cslPr(line + " off", Color.GRAY, "Lucida Console", false);
		}
		finally {
			// The file is read only after the logger is closed.
			main.log.close();
			main.log = before;
			main.setHldr.setS_log(wasOn);
		}
		File file = new File(main.base_path + "logs", "log_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(text.contains(line + " on"));
		assertFalse(text.contains(line + " off"));
	}

	private static Process holder(String base) throws Exception {
		// The same java binary and class path run InstanceTest.main in a separate process.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		return new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), InstanceTest.class.getName(), base)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
	}

	private static String firstLine(Process p) throws Exception {
		return new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
	}
}
