package dordalix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The certificates trusted for FTPS/FTPES: the JDK's own plus those the user accepted, kept in a
 * trust store under the base path. The socket factory it hands out remembers a server certificate
 * it could not trust, so it can be shown to the user and added to the store.
 */
public class CertManager {
	private static final char[] STORE_PASS = "changeit".toCharArray();

	private File storeFile;
	/** Chain of the last server that was not trusted, or null. */
	private X509Certificate[] untrustedChain;

	public CertManager(String basePath) {
		storeFile = new File(basePath + "trusted_certs.p12");
	}

	/**
	 * A factory for TLS sockets that trusts the JDK's certificates and the trust store.
	 */
	public SSLSocketFactory getSSLSocketFactory() throws Exception {
		final X509TrustManager jdk = trustManager(null);
		final KeyStore store = loadStore();
		// An empty store gives no trust manager of its own, and only the JDK's certificates apply.
		final X509TrustManager own = store.size() > 0 ? trustManager(store) : null;
		X509TrustManager tm = new X509TrustManager() {
			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				try {
					jdk.checkServerTrusted(chain, authType);
				} catch (CertificateException e) {
					// A chain the JDK rejects is still accepted when the user's store trusts it.
					if (own != null) {
						try {
							own.checkServerTrusted(chain, authType);
							return;
						} catch (CertificateException ex) {
						}
					}
					// Only chains rejected by both are remembered, and the JDK's exception is the
					// one thrown.
					untrustedChain = chain;
					throw e;
				}
			}

			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				jdk.checkClientTrusted(chain, authType);
			}

			public X509Certificate[] getAcceptedIssuers() {
				return jdk.getAcceptedIssuers();
			}
		};
		// With no key managers, no client certificate is offered. A null SecureRandom uses the
		// default source.
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { tm }, null);
		return context.getSocketFactory();
	}

	/**
	 * Tries a TLS handshake straight after connecting to host:port (implicit TLS). Returns false
	 * on any failure; an untrusted certificate seen here is remembered too.
	 */
	public boolean testSSLHandshake(String host, int port) {
		try {
			SSLSocket socket = (SSLSocket) getSSLSocketFactory().createSocket();
			try {
				// Waits 10 seconds for the connection and 10 seconds for each read during the
				// handshake.
				socket.connect(new InetSocketAddress(host, port), 10000);
				socket.setSoTimeout(10000);
				// The handshake runs the trust check now, so a rejected chain is stored before
				// this returns.
				socket.startHandshake();
				return true;
			} finally {
				socket.close();
			}
		} catch (Exception e) {
			System.out.println("SSL handshake test failed: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Describes the server certificate that was not trusted.
	 */
	public String getMissingCertificate() throws Exception {
		X509Certificate cert = untrustedCertificate();
		return "Subject: " + cert.getSubjectX500Principal().getName()
				+ "\nIssuer: " + cert.getIssuerX500Principal().getName()
				+ "\nValid from: " + cert.getNotBefore()
				+ "\nValid until: " + cert.getNotAfter()
				+ "\nSHA-256 fingerprint: " + fingerprint(cert);
	}

	/**
	 * Adds the server certificate that was not trusted to the trust store; it is used from the
	 * next getSSLSocketFactory() on.
	 */
	public void addCertificate() throws Exception {
		X509Certificate cert = untrustedCertificate();
		KeyStore store = loadStore();
		// The alias is the lower-case hex fingerprint without colons, so adding the same
		// certificate again replaces its entry.
		store.setCertificateEntry(fingerprint(cert).replace(":", "").toLowerCase(), cert);
		// Creates the folder if it is missing, because FileOutputStream does not create folders.
		storeFile.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(storeFile);
		try {
			store.store(out, STORE_PASS);
		} finally {
			out.close();
		}
	}

	private X509Certificate untrustedCertificate() throws Exception {
		if (untrustedChain == null || untrustedChain.length == 0)
			throw new Exception("No untrusted server certificate was seen.");
		// The first certificate of a chain is the server's own.
		return untrustedChain[0];
	}

	private KeyStore loadStore() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		if (storeFile.exists()) {
			InputStream in = new FileInputStream(storeFile);
			try {
				store.load(in, STORE_PASS);
			} finally {
				in.close();
			}
		} else {
			// load(null, null) creates an empty store. A KeyStore must be loaded before it can be
			// used.
			store.load(null, null);
		}
		return store;
	}

	/**
	 * The X509 trust manager for the store, or for the JDK's certificates when store is null.
	 */
	private static X509TrustManager trustManager(KeyStore store) throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null store makes the factory use the JDK's default trusted certificates.
		tmf.init(store);
		for (TrustManager tm : tmf.getTrustManagers())
			if (tm instanceof X509TrustManager)
				return (X509TrustManager) tm;
		throw new Exception("No X509 trust manager.");
	}

	private static String fingerprint(X509Certificate cert) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			if (sb.length() > 0)
				sb.append(':');
			// Each byte becomes two upper-case hex digits, joined by colons. For example, bytes
			// 0x0A and 0xFF give "0A:FF", and a SHA-256 digest gives 32 pairs.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
