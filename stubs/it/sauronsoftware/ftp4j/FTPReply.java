// Small replacement for ftp4j (it.sauronsoftware.ftp4j) over Apache commons-net, written from its
// callers in this project.
package it.sauronsoftware.ftp4j;

/**
 * A reply of the FTP server: its code and its lines without the code.
 */
public class FTPReply {
	private int code;
	private String[] messages;

	public FTPReply(int code, String[] messages) {
		this.code = code;
		this.messages = messages;
	}

	public int getCode() {
		return code;
	}

	public String[] getMessages() {
		return messages;
	}

	public String toString() {
		return code + " " + String.join(" ", messages);
	}
}
