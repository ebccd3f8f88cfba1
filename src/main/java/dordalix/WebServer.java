package dordalix;

import java.awt.Color;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The HTTP server of the http ("www") and stream ("stream") outputs: it listens on a port and hands
 * every connection to a new WebServerThread. The caller starts it; kill() closes the port.
 */
public class WebServer extends Thread {

	private final int port;
	private final Main main;
	private final String root;
	private final boolean printRequestsInConsole;
	private ServerSocket serverSocket = null;
	private volatile boolean alive = true;
	private int con = 0;
	private volatile boolean portError = false;

	public WebServer(int port, Main main, String root,
			boolean printRequestsInConsole) {
		this.port = port;
		this.main = main;
		this.root = root;
		this.printRequestsInConsole = printRequestsInConsole;
		setName("WebServer " + root + ":" + port);
	}

	public void run() {
		try {
			// Shares the lock with kill(). A kill before this block makes run() return without
			// opening the port. A kill after it finds the socket and closes it.
			synchronized (this) {
				if (!alive)
					return;
				serverSocket = new ServerSocket();
				// Settings kills and re-creates the server on the same port
				serverSocket.setReuseAddress(true);
				serverSocket.bind(new InetSocketAddress(port));
			}
		} catch (IOException e) {
			e.printStackTrace();
			main.cslPr("Error: could not open port " + port + " for " + root + " ("
					+ e.getMessage() + ")", Color.RED, "Lucida Console", false);
			portError = true;
			return;
		}

		while (alive) {
			try {
				// Blocks until a client connects. When kill() closes the socket, the wait ends
				// with an exception.
				Socket socket = serverSocket.accept();
				incCon();
				new WebServerThread(socket, this, main, root, printRequestsInConsole);
			} catch (IOException e) {
				// After kill() that exception is expected, so only failures while the server is
				// alive are printed.
				if (alive)
					e.printStackTrace();
			}
		}
	}

	/**
	 * True when the port could not be opened; Settings' OK then restarts the server even when the
	 * port is unchanged.
	 */
	public boolean isPortError() {
		return portError;
	}

	public synchronized void kill() {
		alive = false;
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void incCon() {
		con++;
	}

	public synchronized void decCon() {
		con--;
	}
}
