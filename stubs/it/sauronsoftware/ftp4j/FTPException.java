// Small replacement for ftp4j (it.sauronsoftware.ftp4j) over Apache commons-net, written from its
// callers in this project.
package it.sauronsoftware.ftp4j;

/**
 * An error reply from the FTP server: its reply code and its text without the code.
 */
public class FTPException extends Exception {
	private static final long serialVersionUID = 1L;

	private int code;

	public FTPException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
