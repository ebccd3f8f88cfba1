// Small replacement for ftp4j (it.sauronsoftware.ftp4j) over Apache commons-net, written from its
// callers in this project.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * An FTP client (plain, implicit FTPS or explicit FTPES) that hands the work to commons-net. The
 * commons-net client is made on each connect, after security and socket factory are set. An error
 * reply becomes an FTPException with the server's code; a 421 reply (server closing) too.
 */
public class FTPClient {
	public static final int SECURITY_FTP = 0;
	public static final int SECURITY_FTPS = 1;
	public static final int SECURITY_FTPES = 2;
	public static final int TYPE_BINARY = 2;

	/** Connect, read and data timeout in milliseconds. */
	private static final int TIMEOUT = 30000;

	private org.apache.commons.net.ftp.FTPClient ftp;
	private int security = SECURITY_FTP;
	private SSLSocketFactory sslSocketFactory;
	private boolean passive = true;
	/**
	 * Starts as binary, unlike ftp4j, whose default is TYPE_AUTO, choosing text or binary from the
	 * file's extension.
	 */
	private int type = TYPE_BINARY;
	private long noopTimeout = 0;
	private Timer noopTimer;

	public synchronized void setSecurity(int security) {
		this.security = security;
	}

	/**
	 * The factory for the TLS sockets; null means the JVM's default.
	 */
	public synchronized void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
		this.sslSocketFactory = sslSocketFactory;
	}

	/**
	 * Passive (the default) or active data connections.
	 */
	public synchronized void setPassive(boolean passive) {
		this.passive = passive;
		if (isConnected())
			applyMode();
	}

	public synchronized void setType(int type) {
		this.type = type;
	}

	public synchronized boolean isConnected() {
		return ftp != null && ftp.isConnected();
	}

	/**
	 * Returns nothing here, unlike ftp4j, whose connect returns the server's welcome lines.
	 */
	public synchronized void connect(String host, int port) throws IOException, FTPException {
		if (isConnected())
			throw new IllegalStateException("Client already connected");
		if (security == SECURITY_FTP)
			ftp = new org.apache.commons.net.ftp.FTPClient();
		else
			ftp = new FTPSClient(security == SECURITY_FTPS, sslContext());
		ftp.setConnectTimeout(TIMEOUT);
		ftp.setDefaultTimeout(TIMEOUT);
		ftp.setDataTimeout(Duration.ofMillis(TIMEOUT));
		ftp.setAutodetectUTF8(true);
		try {
			ftp.connect(host, port);
			if (!org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(ftp.getReplyCode()))
				throw replyError();
		} catch (FTPConnectionClosedException e) {
			throw closedError(e);
		} catch (IOException e) {
			close();
			throw e;
		} catch (FTPException e) {
			close();
			throw e;
		}
		applyMode();
		if (noopTimeout > 0)
			startNoopTimer();
	}

	/**
	 * For FTPS and FTPES the data connections are protected too (PBSZ 0, PROT P).
	 */
	public synchronized void login(String user, String password) throws IOException, FTPException {
		checkConnected();
		try {
			if (!ftp.login(user, password))
				throw replyError();
			if (ftp instanceof FTPSClient) {
				((FTPSClient) ftp).execPBSZ(0);
				((FTPSClient) ftp).execPROT("P");
			}
		} catch (FTPConnectionClosedException e) {
			throw closedError(e);
		}
	}

	public synchronized void changeDirectory(String path) throws IOException, FTPException {
		checkConnected();
		try {
			if (!ftp.changeWorkingDirectory(path))
				throw replyError();
		} catch (FTPConnectionClosedException e) {
			throw closedError(e);
		}
	}

	/**
	 * Uploads the file under its own name into the current directory.
	 */
	public synchronized void upload(File file) throws IOException, FTPException {
		checkConnected();
		InputStream in = new FileInputStream(file);
		try {
			// Any type other than TYPE_BINARY, TYPE_AUTO included, is sent as ASCII here.
			ftp.setFileType(type == TYPE_BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
			if (!ftp.storeFile(file.getName(), in))
				throw replyError();
		} catch (FTPConnectionClosedException e) {
			throw closedError(e);
		} finally {
			in.close();
		}
	}

	public synchronized String[] listNames() throws IOException, FTPException {
		checkConnected();
		try {
			String[] names = ftp.listNames();
			if (names == null)
				throw replyError();
			return names;
		} catch (FTPConnectionClosedException e) {
			throw closedError(e);
		}
	}

	public synchronized void rename(String oldName, String newName) throws IOException, FTPException {
		checkConnected();
		try {
			if (!ftp.rename(oldName, newName))
				throw replyError();
		} catch (FTPConnectionClosedException e) {
			throw closedError(e);
		}
	}

	public synchronized void deleteFile(String name) throws IOException, FTPException {
		checkConnected();
		try {
			if (!ftp.deleteFile(name))
				throw replyError();
		} catch (FTPConnectionClosedException e) {
			throw closedError(e);
		}
	}

	/**
	 * Sends "SITE command" and returns the reply whatever its code.
	 */
	public synchronized FTPReply sendSiteCommand(String command) throws IOException {
		checkConnected();
		ftp.sendSiteCommand(command);
		return new FTPReply(ftp.getReplyCode(), replyMessages());
	}

	/**
	 * Closes the connection, sending QUIT first when sendQuit is true. Does nothing when not
	 * connected.
	 */
	public synchronized void disconnect(boolean sendQuit) throws IOException {
		stopNoopTimer();
		// Returns quietly when not connected, unlike ftp4j, which throws IllegalStateException
		// there.
		if (!isConnected())
			return;
		try {
			if (sendQuit)
				ftp.logout();
		} finally {
			close();
		}
	}

	/**
	 * Sends NOOP every timeout milliseconds while connected, so an idle connection is kept open;
	 * 0 stops it.
	 */
	public synchronized void setAutoNoopTimeout(long timeout) {
		noopTimeout = timeout;
		stopNoopTimer();
		if (timeout > 0 && isConnected())
			startNoopTimer();
	}

	private void startNoopTimer() {
		noopTimer = new Timer("FTP NOOP", true);
		noopTimer.schedule(new TimerTask() {
			public void run() {
				synchronized (FTPClient.this) {
					try {
						if (isConnected())
							ftp.sendNoOp();
					} catch (IOException e) {
						System.out.println("FTP NOOP failed: " + e.getMessage());
					}
				}
			}
		}, noopTimeout, noopTimeout);
	}

	private void stopNoopTimer() {
		if (noopTimer != null)
			noopTimer.cancel();
		noopTimer = null;
	}

	private void applyMode() {
		if (passive)
			ftp.enterLocalPassiveMode();
		else
			ftp.enterLocalActiveMode();
	}

	private void checkConnected() {
		if (!isConnected())
			throw new IllegalStateException("Client not connected");
	}

	/**
	 * Closes the socket without QUIT, ignoring errors.
	 */
	private void close() {
		try {
			ftp.disconnect();
		} catch (IOException e) {
		}
	}

	private FTPException replyError() {
		return new FTPException(ftp.getReplyCode(), String.join(" ", replyMessages()));
	}

	private FTPException closedError(FTPConnectionClosedException e) {
		close();
		return new FTPException(421, e.getMessage());
	}

	/**
	 * The lines of the last reply without their leading code.
	 */
	private String[] replyMessages() {
		String[] lines = ftp.getReplyStrings();
		String[] messages = new String[lines.length];
		for (int i = 0; i < lines.length; i++)
			messages[i] = lines[i].replaceFirst("^\\d{3}[ -]?", "");
		return messages;
	}

	/**
	 * commons-net takes an SSLContext, not a socket factory: this context hands out the given
	 * factory and leaves the rest to the JVM's default context.
	 */
	private SSLContext sslContext() throws IOException {
		try {
			final SSLContext def = SSLContext.getDefault();
			if (sslSocketFactory == null)
				return def;
			final SSLSocketFactory factory = sslSocketFactory;
			return new SSLContext(new SSLContextSpi() {
				protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) {
				}
				protected SSLSocketFactory engineGetSocketFactory() {
					return factory;
				}
				protected SSLServerSocketFactory engineGetServerSocketFactory() {
					return def.getServerSocketFactory();
				}
				protected SSLEngine engineCreateSSLEngine() {
					return def.createSSLEngine();
				}
				protected SSLEngine engineCreateSSLEngine(String host, int port) {
					return def.createSSLEngine(host, port);
				}
				protected SSLSessionContext engineGetServerSessionContext() {
					return def.getServerSessionContext();
				}
				protected SSLSessionContext engineGetClientSessionContext() {
					return def.getClientSessionContext();
				}
			}, def.getProvider(), def.getProtocol()) {
			};
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
