package dordalix;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The stream's users. Each user is kept with a salt and the MD5 of salt + password (never the
 * password itself), in table order, in the file streamusers.txt under the base path. The file is
 * saved on every change.
 */
public class PasswordHolder {

	private final File file;
	/** One {user, hash, salt} entry per user. */
	private final ArrayList<String[]> users = new ArrayList<String[]>();

	public PasswordHolder(String basePath) {
		file = new File(basePath + "streamusers.txt");
		try {
			if (file.exists()) {
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					// A line is user, hash and salt split by tabs. A line without exactly three
					// fields is skipped.
					String[] entry = line.split("\t");
					if (entry.length == 3)
						users.add(entry);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a user, or gives an existing user the new password.
	 */
	public synchronized void addPass(String user, String pass, String salt) {
		// The stored salt is replaced by the given one along with the hash.
		String[] entry = { user, getMd5(salt + pass), salt };
		// User names match exactly, case included.
		int i = indexOf(user);
		if (i == -1) {
			users.add(entry);
		} else {
			users.set(i, entry);
		}
		save();
	}

	public synchronized void delPass(int row) {
		// row is both the table row and the list index.
		users.remove(row);
		save();
	}

	public synchronized void clearAll() {
		users.clear();
		save();
	}

	public synchronized String getUser(int row) {
		return users.get(row)[0];
	}

	public synchronized int getNum() {
		return users.size();
	}

	public synchronized boolean passOK(String user, String pass) {
		int i = indexOf(user);
		// An unknown user fails. Otherwise the stored salt plus pass is hashed and compared with
		// the stored hash.
		return i != -1 && users.get(i)[1].equals(getMd5(users.get(i)[2] + pass));
	}

	/**
	 * The MD5 of s as lower-case hex.
	 */
	public String getMd5(String s) {
		return DigestUtils.md5Hex(s);
	}

	/**
	 * This is only called from synchronized methods, so it runs under the lock.
	 */
	private int indexOf(String user) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i)[0].equals(user))
				return i;
		}
		return -1;
	}

	private void save() {
		ArrayList<String> lines = new ArrayList<String>();
		for (String[] entry : users)
			lines.add(String.join("\t", entry));
		try {
			// The whole file is rewritten each time. On an error the change stays in memory and
			// the error is printed.
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
