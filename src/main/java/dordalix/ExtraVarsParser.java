package dordalix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * User variables for the text overlay. Each file base_path/extravars/{name}.txt defines the
 * variable {name}; the first line of the file is its value. Another program can rewrite the
 * files, so they are read again every few seconds.
 */
public class ExtraVarsParser extends Thread {

	private static final long INTERVAL_MS = 5000;

	Main main;
	/**
	 * The list is replaced whole each round and never changed in place, so readers see a complete
	 * list without locking.
	 */
	private volatile List<Variable> variables = Collections.emptyList();

	public ExtraVarsParser(Main main) {
		this.main = main;
		setName("ExtraVarsParser");
		setDaemon(true);
	}

	public void run() {
		while (true) {
			readFiles();
			try {
				Thread.sleep(INTERVAL_MS);
			}
			catch (InterruptedException e) {
				// An interrupt ends the thread.
				return;
			}
		}
	}

	private void readFiles() {
		List<Variable> list = new ArrayList<Variable>();
		// listFiles returns null when the folder is missing, which leaves no variables.
		File[] files = new File(main.base_path + "extravars").listFiles();
		if (files != null) {
			for (File f : files) {
				String name = f.getName();
				// Only names like {temperature}.txt count, which also leaves out README.txt.
				if (!f.isFile() || !name.startsWith("{") || !name.endsWith("}.txt")) {
					continue;
				}
				try (BufferedReader in = new BufferedReader(new FileReader(f))) {
					String value = in.readLine();
					// The name keeps its braces: {temperature}.txt gives {temperature}. An empty
					// file gives an empty value.
					list.add(new Variable(name.substring(0, name.length() - 4), value == null ? "" : value.trim()));
				}
				catch (Exception e) {
					// An unreadable file is left out of this round only.
					e.printStackTrace();
				}
			}
		}
		variables = Collections.unmodifiableList(list);
	}

	/**
	 * The current variables, read from memory (this is called for every overlay of every frame).
	 */
	public List<Variable> getVariables() {
		return variables;
	}

	/**
	 * One variable. ImageModifier passes name and value to String.replaceAll, so both are
	 * returned quoted: the name as a literal pattern, the value as a literal replacement.
	 */
	public static class Variable {

		private String varName;
		private String varValue;

		public Variable(String name, String value) {
			varName = Pattern.quote(name);
			// Without quoting, a $ or \ in the value would be read as a group reference.
			varValue = Matcher.quoteReplacement(value);
		}

		public String getVarName() {
			return varName;
		}

		public String getVarValue() {
			return varValue;
		}
	}
}
