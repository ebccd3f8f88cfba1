package dordalix;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/**
 * The IP addresses banned from the stream, one per line in the file banlist.txt under the base
 * path. The file is saved on every change.
 */
public class BanList {

	private final File file;
	private final Vector<String> ips = new Vector<String>();

	public BanList(String basePath) {
		file = new File(basePath + "banlist.txt");
		try {
			if (file.exists()) {
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					// Entries are trimmed and blank lines skipped, so a hand-edited file still
					// matches exact IP strings.
					if (!"".equals(line.trim()))
						ips.add(line.trim());
				}
			}
		} catch (IOException e) {
			// A read failure leaves the list empty, and the next save overwrites the file with it.
			e.printStackTrace();
		}
	}

	public synchronized boolean isIpBanned(String ip) {
		return ips.contains(ip);
	}

	public synchronized void addBannedIP(String ip) {
		if (!ips.contains(ip)) {
			ips.add(ip);
			save();
		}
	}

	public synchronized void removeBannedIP(String ip) {
		// Saved even when ip was not in the list.
		ips.remove(ip);
		save();
	}

	/**
	 * A copy of the banned IPs, in the order they were banned.
	 */
	public synchronized Vector<String> getBannedIPs() {
		return new Vector<String>(ips);
	}

	private void save() {
		try {
			// Called only with the lock held, and the whole file is rewritten, so it matches the
			// list after every change.
			Files.write(file.toPath(), ips, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
