package dordalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import dordalix.gui.SetPan_Con;
import dordalix.gui.Settings;

/**
 * Public IP detection and the announce, against a small HTTP server on loopback: Get IP in
 * Settings > Connection reads the address from the URL in ipcheckurl.txt, and starting and
 * stopping the HTTP output calls the on and off URLs with that address filled in.
 */
public class AnnounceTest {

	private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
	/**
	 * The stub server returns this for every path. Only the /ip reply is meant to be read as the
	 * address.
	 */
	private static final String WAN = "wan.example.net";

	@Test
	public void announcesStartAndStopWithTheDetectedAddress() throws Exception {
		Main main = Program.start();
		SettingsHolder s = main.setHldr;
		List<String> requests = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system pick a free port, which is read back below for the URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
		server.createContext("/", ex -> {
			requests.add(ex.getRequestURI().toString());
			// The trailing newline means the detected address must be trimmed to equal WAN.
			byte[] body = (WAN + "\n").getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String peer = "http://" + HOST + ":" + server.getAddress().getPort();
		File ipCheck = new File(main.base_path + "ipcheckurl.txt");
		// Saved so the finally block can put the settings back for later tests.
		Object[] saved = { s.getConPublicIP(), s.getA_on(), s.getA_off(), s.getA_http(), s.getHttp_port() };
		int port;
		// Takes a free port for the HTTP output and closes the socket again, so the output can
		// bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		try (PrintWriter out = new PrintWriter(ipCheck)) {
			out.println(peer + "/ip");
		}
		try {
			// what the user enters in Settings > Announce and > HTTP
			s.setConPublicIP("");
			s.setA_on(peer + "/on?h=%url_h%");
			s.setA_off(peer + "/off?h=%url_h%");
			s.setA_http(true);
			s.setHttp_port(port);

			// Settings > Connection > Get, seen in the announce preview while the dialog is open, then OK
			SwingUtilities.invokeAndWait(() -> main.gui.showSettingsGUI());
			Settings set = main.gui.set;
			// invokeLater rather than invokeAndWait: on a modal dialog, setVisible would block
			// until it closes.
			SwingUtilities.invokeLater(() -> set.setVisible(true));
			assertTrue(Program.waitFor(set::isVisible));
			SwingUtilities.invokeAndWait(() -> ((SetPan_Con) field(set, "setPan_Con")).jButton_get_actionPerformed(null));
			// The preview is filled while the dialog is still open, with the address taken from
			// the check URL.
			assertEquals(peer + "/on?h=http://" + WAN + ":" + port, main.gui.parseAnnVars(s.getA_on()));
			SwingUtilities.invokeAndWait(() -> ((JButton) field(set, "jButton_OK")).doClick());
			assertEquals(WAN, s.getConPublicIP());

			// the closed dialog no longer feeds the announce: the address comes from the settings
			main.gui.startStopHttpNoThreaded();
			// The second call toggles the output off, which calls the off URL.
			main.gui.startStopHttpNoThreaded();
			// Exactly three requests, in this order. A second /ip would mean the address was
			// fetched again instead of read from the settings.
			assertEquals("[/ip, /on?h=http://" + WAN + ":" + port + ", /off?h=http://" + WAN + ":" + port + "]",
					requests.toString());
		}
		finally {
			ipCheck.delete();
			s.setConPublicIP((String) saved[0]);
			s.setA_on((String) saved[1]);
			s.setA_off((String) saved[2]);
			s.setA_http((Boolean) saved[3]);
			s.setHttp_port((Integer) saved[4]);
			server.stop(0);
		}
	}

	/** A package-private member of a dialog, as the buttons reach it. */
	private static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
