/*
 * Runs a background loop that takes a camera image, draws the configured text and overlay onto it,
 * encodes it to a local temp file and uploads it to an FTP server through the ftp4j client. Each
 * pass connects, logs in, changes directory, works out the remote file name, uploads, and then
 * renames the upload into place if that setting is on. It also sends a CHMOD if enabled, and
 * sleeps for the configured interval. The connected, loggedIn and changeDirNeeded flags survive
 * between passes, so a connection kept open skips those steps, and disconnect() clears the first
 * two. A failing step either sets errorSleep, so the next pass disconnects and waits 5 seconds
 * before retrying, or ends the loop, depending on the retry settings. On exit the thread balances
 * its camUsers registrations, resets the GUI controls, may upload an offline image and removes
 * itself from main.outputThreads.
 */
package dordalix;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPReply;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketException;
import java.util.regex.Matcher;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.JOptionPane;

import dordalix.encoders.GIFEncoder;
import dordalix.encoders.JPEGEncoder;
import dordalix.encoders.PNGEncoder;
import dordalix.gui.MainGui;
import dordalix.gui.PassPrompt;

public class FtpOutputThread extends Thread
		implements OutputThread {

	private final transient SettingsHolder setHldr;
	private final transient LangXMLParser lang;
	private final transient CamManager camMan;
	private final transient Main main;
	/**
	 * Starts as the constructor argument and is replaced by the value entered in the password
	 * prompt, which the next login() attempt then uses.
	 */
	private transient String password;
	/**
	 * Remote target name, rebuilt from the filename setting on every pass by
	 * prepareFilesAndFileNames(); the rename, the CHMOD and the offline upload all use this
	 * resolved value.
	 */
	private transient String file = "out.jpg";
	/**
	 * Created anew on every connect(), so handleSSLHandshakeFailure() only works after connect()
	 * has run at least once; both of its callers run after that point.
	 */
	private CertManager certMan;

	/**
	 * Each instance keeps its own client and connection state, so a thread still finishing after
	 * a stop does not share them with the one started after it.
	 */
	private boolean connected = false;
	private boolean loggedIn = false;
	/**
	 * While true, the error paths skip their JOptionPane dialogs and showPassPrompt() returns
	 * false without asking; only uploadOfflineImage() sets it.
	 */
	private boolean no_dialogs = false;
	/**
	 * Set by a failing step when retrying is allowed; the next loop pass first disconnects and
	 * then sleeps 5000 ms.
	 */
	private boolean errorSleep = false;
	private boolean updateGuiOnStop = true;
	/**
	 * Set on each successful connect(), because a new session starts in the server's login
	 * directory; changeDir() clears it.
	 */
	private boolean changeDirNeeded = true;
	/**
	 * Reset to true by every login() and cleared after an SSL failure, so run() does not ask for a
	 * password when the cause is a certificate.
	 */
	private boolean showPassPrompt = true;
	/**
	 * Records the extra camUsers.inc() made for short intervals, so that run() makes exactly one
	 * matching dec() when it ends.
	 */
	private boolean keepingDeviceAlive = false;
	private boolean alive = false;
	/**
	 * Set true for fixed names and the numbered ring, and false for the first-free-number pattern;
	 * it decides whether the offline image is uploaded and whether the final disconnect is left to
	 * that upload.
	 */
	private transient boolean sendOfflineImageIfNeeded = true;

	/**
	 * Name under which the image is uploaded: file + ".tmp" when upload-then-rename is on,
	 * otherwise file itself.
	 */
	private String tmpFileName = "out.jpg";

	private FTPClient client;

	/**
	 * Starts the thread itself, so a caller must not call start() again, because a second start()
	 * throws IllegalThreadStateException.
	 */
	public FtpOutputThread(SettingsHolder setHldr, LangXMLParser lang,
			CamManager camMan, Main main, String password) {

		this.setHldr = setHldr;
		this.lang = lang;
		this.camMan = camMan;
		this.main = main;
		this.password = password;
		// The millisecond timestamp makes each instance's name distinct in the log banner printed
		// when run() ends.
		setName("FtpOutputThread " + System.currentTimeMillis());

		client = new FTPClient();

		main.cslPr(main.lang.getStr("|.CNSPR5|"), Color.GRAY,
				"Lucida Console", false);

		// slice the ftp path if it starts with "ftp://"
		if (setHldr.getFtp_adr().toLowerCase().startsWith("ftp://"))
			setHldr.setFtp_adr(setHldr.getFtp_adr().substring(6));

		file = this.setHldr.getFtp_fileName();

		// Must be true before start(); otherwise run() would skip the loop and go straight to
		// cleanup.
		alive = true;
		start();
	}

	public void run() {
		sendOfflineImageIfNeeded = true;
		// True means no per-pass camUsers.inc() is outstanding; a pass left early by continue
		// keeps it false, so the next pass does not increment again.
		boolean normalCamUsersDec = true;

		// Keep the device alive if ftp interval is at most 30 sec
		System.out.println("FTP interval: " + setHldr.getFtp_int());
		// The interval is in milliseconds, so 30 * 1000 = 30000; an interval of 20000 keeps one
		// extra registration for the thread's whole life.
		if (setHldr.getFtp_int() <= 30 * 1000) {
			main.camUsers.inc();
			keepingDeviceAlive = true;
			System.out
					.println("FTP: Keeping device alive since interval is less or equal to 30 seconds.");
		}
		while (alive) {
			System.out.println("FTP begin of while()");
			if (errorSleep) {
				try {
					System.out.println("FTP Disconnecting from server because of an error.");
					disconnect();
					System.out.println("FTP Sleeping an ERROR_SLEEP");
					Thread.sleep(5000); // Just sleep a little when there has
										// been an error
				} catch (InterruptedException e) {
					System.out.println("FTP ERROR_SLEEP was interrupted.");
					// An interrupt from stopOutput() during the error pause ends the loop at once
					// instead of trying to reconnect.
					break;
				}
			}

			// register as a camera user while uploading
			if (normalCamUsersDec) {
				main.camUsers.inc();
			}
			normalCamUsersDec = false;

			// connect to server
			if (!connected && !connect()) {
				if (setHldr.getFtp_retry()) {
					errorSleep = true;
					continue;
				} else
					break;
			}
			if (!loggedIn && !login()) {
				// Authentication errors retry only if both retry settings are on; otherwise a
				// password prompt answered with OK restarts the pass with loggedIn still false, so
				// login() runs again with the new password.
				if (setHldr.getFtp_retry()
						&& setHldr.isFtp_retryOnAuthError()) {
					errorSleep = true;
					continue;
				} else if (showPassPrompt && showPassPrompt())
					continue;
				else
					break;
			}
			if (!changeDir()) {
				if (setHldr.getFtp_retry()) {
					errorSleep = true;
					continue;
				} else
					break;
			}

			// upload image to the server
			if (!prepareFilesAndFileNames()) {
				if (setHldr.getFtp_retry()) {
					errorSleep = true;
					continue;
				} else
					break;
			}
			if (!grabImageAndUploadTmpFile()) {
				if (setHldr.getFtp_retry()) {
					errorSleep = true;
					continue;
				} else
					break;
			}
			// If the rename fails while retrying is allowed, the pass is not aborted: it goes on
			// to the CHMOD, the disconnect and the normal sleep.
			if (setHldr.isFtp_uploadTmpFileAndRename() && !renameTmpFile()) {
				if (!setHldr.getFtp_retry())
					break;
			}

			// do permission update if needed
			chmodFile();

			// disconnect
			if (!setHldr.isFtp_stayConnected()) {
				disconnect();
			}

			main.camUsers.dec();
			normalCamUsersDec = true;
			errorSleep = false;

			// Catches a stopOutput() that arrived during the pass, before a full interval of sleep
			// would begin.
			if (!alive)
				break;

			try {
				// sleep until next update
				System.out.println("FTP Sleeping now.");
				// An interrupt here only logs; the loop condition then sees alive as false and
				// exits.
				Thread.sleep(setHldr.getFtp_int());
			} catch (InterruptedException e) {
				System.out.println("FTP output thread was interrupted.");
			}
		}// End of while(alive)

		// A pass ended by break still holds its increment from the start of that pass.
		if (!normalCamUsersDec)
			main.camUsers.dec();
		if (keepingDeviceAlive) {
			main.camUsers.dec();
			System.out.println("FTP: Stopping to keep device alive.");
		}

		if (client.isConnected()) {
			// When an offline image will be sent, the open connection is left for
			// uploadOfflineImage(), which disconnects at the end.
			if (!main.setHldr.getOffimg_ftp() || !sendOfflineImageIfNeeded)
				disconnect();
		}
		removeFtpOut();

		System.out
				.println("##################################################################################");
		System.out
				.println("###########                FtpOutputThread DIED              #####################");
		System.out.println("###########                " + getName()
				+ "     #####################");
		System.out
				.println("##################################################################################");
	}

	@Override
	public void stopOutput() {
		// Returns immediately; the loop sees alive as false on its next check, and the cleanup
		// then runs on this thread at the end of run().
		main.cslPr(main.lang.getStr("|.CNSPR6|"), Color.GRAY,
				"Lucida Console", false);
		alive = false;
		interrupt();
	}

	@Override
	public String getType() {
		return "ftp";
	}

	private void removeFtpOut() {
		// When false, the button, icon, tray check, menu item and ftp_running flag are left as
		// they are.
		if (updateGuiOnStop) {
			main.gui.jButton_Ftp.setText(lang.getStr("|.MAINW6|"));
			main.gui.icon_Ftp.setIcon(main.gui.offline);
			main.trayIcon.ftp.setCheck(false);
			main.gui.jM_F_Ftp.setSelected(false);
			main.ftp_running = false;
		}

		// upload offline image
		System.out.println("main.setHldr.offimg_ftp: "
				+ main.setHldr.getOffimg_ftp());
		System.out.println("sendOfflineImageIfNeeded: "
				+ sendOfflineImageIfNeeded);
		// The offline upload runs on this thread before it is removed from main.outputThreads.
		if (main.setHldr.getOffimg_ftp() && sendOfflineImageIfNeeded) {
			uploadOfflineImage();
		}

		main.outputThreads.remove(this);
	}

	public boolean isUpdateGuiOnStop() {
		return updateGuiOnStop;
	}

	public void setUpdateGuiOnStop(boolean updateGuiOnStop) {
		this.updateGuiOnStop = updateGuiOnStop;
	}

	private boolean connect() {
		//set certMan
		certMan = new CertManager(main.base_path);
		try {
			if (setHldr.isFtp_active_mode()) {
				// Only active mode is set explicitly; otherwise the client's own passive/active
				// default stays in effect.
				client.setPassive(false);
			}

			if (setHldr.isFtp_ssl()) {
				SSLSocketFactory sslSocketFactory = null;
				try {
					sslSocketFactory = certMan.getSSLSocketFactory();
				} catch (Exception e) {
					e.printStackTrace();
					main.cslPr(
							"FTP: Could not load trusted certificates: "
									+ e.getMessage(), Color.RED,
							"Lucida Console", false);
				}

				client.setSSLSocketFactory(sslSocketFactory);
				// SECURITY_FTPS is implicit TLS from the start of the connection, and
				// SECURITY_FTPES upgrades a plain connection with explicit TLS.
				if (setHldr.isFtp_ssl_ftps()) {
					client.setSecurity(FTPClient.SECURITY_FTPS);
				} else {
					client.setSecurity(FTPClient.SECURITY_FTPES);
				}
			}

			System.out.println("FTP Connecting: " + setHldr.getFtp_adr() + ":"
					+ setHldr.getFtp_port());
			client.connect(setHldr.getFtp_adr(), setHldr.getFtp_port());

			// Set auto noop if needed
			if ("".equals(setHldr.getFtp_user()) && setHldr.isFtp_noop()) {
				client.setAutoNoopTimeout(setHldr.getFtp_noop_timeout() * 1000);
			}

			changeDirNeeded = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// This message is treated as success, so control falls through to connected = true.
			if ("Client already connected".equalsIgnoreCase(e.getMessage())) {
				// Client already connected, continue
				System.out
						.println("Client already conncted. Continue with next task.");
			} else {
				String error = "FTP Error: ";
				error += e.getMessage();
				System.out.println(error);
				main.cslPr(main.lang.getStr("|.CNSPR21|") + " " + error,
						Color.RED, "Lucida Console", false);
				return false;
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
			// Offers to trust the server certificate; the pass still fails and is retried or ends
			// as run() decides.
			handleSSLHandshakeFailure(e);
			return false;
		} catch (FTPException e) {
			e.printStackTrace();
			String error = "FTP Error: " + e.getCode() + " " + e.getMessage();
			System.out.println(error);
			main.cslPr(main.lang.getStr("|.CNSPR21|") + " " + error,
					Color.RED, "Lucida Console", false);
			return false;
		}

		catch (Exception e) {
			e.printStackTrace();
			String error = "FTP Error: ";
			if (e instanceof FTPException) {
				error += ((FTPException) e).getCode() + " " + e.getMessage();
			} else {
				error += e.getMessage();
			}
			System.out.println(error);
			main.cslPr(main.lang.getStr("|.CNSPR21|") + " " + error,
					Color.RED, "Lucida Console", false);

			// The blocking dialog appears only when retrying is off, since with retry on the loop
			// simply tries again.
			if (!setHldr.getFtp_retry() && !no_dialogs)
				JOptionPane.showMessageDialog(main.gui, lang.getStr("|.POPER1a|")
						+ "\n" + lang.getStr("|.POPER1b|"),
						lang.getStr("|.POPER0|"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		connected = true;
		return true;
	}

	private boolean login() {
		showPassPrompt = true;
		// An empty user name sends no login command at all and counts as logged in.
		if (!"".equals(setHldr.getFtp_user())) {
			try {
				System.out.println("FTP login: " + setHldr.getFtp_user()
						+ "/******");
				client.login(setHldr.getFtp_user(), password);

				// Sets the automatic NOOP for named users; connect() covers the anonymous case.
				if (!"".equals(setHldr.getFtp_user()) && setHldr.isFtp_noop()) {
					client.setAutoNoopTimeout(setHldr.getFtp_noop_timeout()
							* 1000);
				}
			} catch (SSLException e) {
				e.printStackTrace();
				handleSSLHandshakeFailure(e);
				// Stops run() from offering the password prompt for what is a certificate problem.
				showPassPrompt = false;
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				String error = "FTP Error: ";
				if (e instanceof FTPException) {
					error += ((FTPException) e).getCode() + " "
							+ e.getMessage();
				} else {
					error += e.getMessage();
				}
				System.out.println(error);
				main.cslPr(main.lang.getStr("|.CNSPR21|") + " " + error,
						Color.RED, "Lucida Console", false);
				return false;
			}
		}
		loggedIn = true;
		return true;
	}

	private boolean showPassPrompt() {
		// Returns false without showing anything during the offline upload, so run() ends instead
		// of blocking.
		if (no_dialogs)
			return false;
		PassPrompt pp = new PassPrompt(main.gui, lang.getStr("|.PSSP0|"),
				true, main, this);
		pp.pack();
		MainGui.centerWindow(pp);
		pp.setVisible(true);

		// On OK the entered password is kept and true makes run() repeat the pass with a new
		// login().
		if (pp.okey) {
			password = pp.tmp_pass;
			return true;
		} else {
			return false;
		}
	}

	private boolean changeDir() {
		if (!changeDirNeeded)
			return true;
		try {
			// An empty directory setting leaves the session in the login directory, but the flag
			// is still cleared.
			if (!"".equals(setHldr.getFtp_dir())) {
				System.out.println("FTP Changing dir to: "
						+ setHldr.getFtp_dir());
				client.changeDirectory(setHldr.getFtp_dir());
			}
			changeDirNeeded = false;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			String error = "FTP Error: ";
			if (e instanceof FTPException) {
				error += ((FTPException) e).getCode() + " " + e.getMessage();
				int code = ((FTPException) e).getCode();
				// Code 550 shows its own dialog only when retrying is off; every error is still
				// logged to the console.
				if (!setHldr.getFtp_retry() && !no_dialogs && code == 550)
					JOptionPane.showMessageDialog(main.gui, lang.getStr("|.POPER12a|")
							+ "\n" + lang.getStr("|.POPER12b|"),
							lang.getStr("|.POPER0|"),
							JOptionPane.ERROR_MESSAGE);
			} else {
				error += e.getMessage();
			}
			System.out.println(error);

			main.cslPr(error, Color.RED, "Lucida Console", false);
			return false;
		}
	}

	private boolean grabImageAndUploadTmpFile() {
		// grab image
		// ---------------
		if (main.setHldr.isFtp_uploadTmpFileAndRename())
			tmpFileName = file + ".tmp";
		else
			tmpFileName = file;

		BufferedImage img = camMan.getBufferedImage_();

		ImageModifier imgMod = new ImageModifier(img, main);

		// apply text over image
		// ---------------------
		int type = 0;
		// Applies the four text slots from the settings arrays; the style string is compared
		// case-insensitively, and any value other than italic or bold gives a plain font.
		for (int j = 0; j < 4; ++j) {
			if ("italic".equals(main.setHldr.getType()[j].toLowerCase())) {
				type = Font.ITALIC;
			} else if ("bold".equals(main.setHldr.getType()[j].toLowerCase())) {
				type = Font.BOLD;
			} else {
				type = Font.PLAIN;
			}
			imgMod.setFont(new Font(main.setHldr.getFont()[j], type,
					main.setHldr.getFnt_size()[j]));
			imgMod.setText(main.setHldr.getText()[j],
					main.setHldr.getPos_h()[j].charAt(0),
					main.setHldr.getPos_v()[j].charAt(0),
					main.setHldr.getColor()[j], main.setHldr.getBackColor()[j],
					main.setHldr.getIsBackColor()[j],
					main.setHldr.getTransp()[j]);
		}
		// The overlay image is added after all four text slots have been drawn.
		imgMod.addImgOver();

		img = imgMod.getBufImage();

		// save image to tmp
		String tmpFile = main.base_path + "tmp" + File.separator
				+ tmpFileName;
		try {
			// save image to file, either as jpg, gif or png
			if ("jpg".equals(setHldr.getFtp_fileType())) {
				float quality = setHldr.getFtp_quality();
				JPEGEncoder.writeBufImageToFile(img, tmpFile, quality);
			} else if ("gif".equals(setHldr.getFtp_fileType())) {
				GIFEncoder.writeImageAsGIF(img, tmpFile);
			} else if ("png".equals(setHldr.getFtp_fileType())) {
				PNGEncoder.writeImageAsPNG(img, tmpFile);
			} else {
				// An unknown type is written as JPEG content while the file name keeps whatever
				// extension the setting gave it.
				System.err
						.println("Not a valid file format! Saving as JPG instead.");
				float quality = setHldr.getFtp_quality();
				JPEGEncoder.writeBufImageToFile(img, tmpFile, quality);
			}

			// upload file
			System.out.println("FTP Uploading: " + tmpFile);
			// Binary mode keeps the encoded image bytes unchanged during transfer.
			client.setType(FTPClient.TYPE_BINARY);
			client.upload(new File(tmpFile));
		} catch (FTPException e) {
			e.printStackTrace();
			String error = "FTP Error: " + e.getCode() + " " + e.getMessage();
			System.out.println(error);
			main.cslPr(error, Color.RED, "Lucida Console", false);

			// A 421 reply means the server is closing the session, so the connection is dropped
			// and the next pass reconnects from scratch.
			if (e.getCode() == 421) {
				String mess = lang.getStr("|.CNSPR22|");
				if (setHldr.getFtp_retry())
					mess += " " + lang.getStr("|.CNSPR23|");
				main.cslPr(mess, Color.RED, "Lucida Console", false);
				disconnect();
				if (!setHldr.getFtp_retry() && !no_dialogs)
					JOptionPane.showMessageDialog(main.gui, mess,
							lang.getStr("|.POPER0|"),
							JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (!setHldr.getFtp_retry() && !no_dialogs)
				JOptionPane.showMessageDialog(main.gui, lang.getStr("|.POPER3a|")
						+ "\n" + lang.getStr("|.POPER3b|"),
						lang.getStr("|.POPER0|"), JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			String error = "FTP Error: ";
			error += e.getMessage();
			System.out.println(error);
			main.cslPr(error, Color.RED, "Lucida Console", false);

			// The dialog text has its @x placeholder replaced by the absolute temp folder path,
			// quoted so backslashes in it are kept literally.
			if (!setHldr.getFtp_retry() && !no_dialogs)
				JOptionPane.showMessageDialog(main.gui,
						lang.getStr("|.POPERFTP0|")
								+ "\n"
								+ lang
										.getStr("|.POPERFTP1|")
										.replaceAll(
												"@x",
												Matcher.quoteReplacement(StrTool.addSlash(new File(
														main.base_path + "tmp")
														.getAbsolutePath()))),
						lang.getStr("|.POPER0|"), JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (SocketException e) {
			e.printStackTrace();
			String error = "FTP Error: ";
			error += e.getMessage();
			System.out.println(error);
			main.cslPr(error, Color.RED, "Lucida Console", false);
			// After a socket error the session is unusable, so the flags are cleared for a fresh
			// connect.
			disconnect();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			String error = "FTP Error: ";
			error += e.getMessage();
			System.out.println(error);
			main.cslPr(error, Color.RED, "Lucida Console", false);
			return false;
		} finally {
			// delete tmp file
			File f = new File(tmpFile);
			if (f.exists()) {
				boolean ans = f.delete();
				if (!ans)
					System.out.println("FTP: Tmp file not deleted!");
			}
		}
		return true;
	}

	private boolean prepareFilesAndFileNames() {
		String tf;
		try {
			//parse string with Time variables
			file = StrTool.parseVariables(setHldr.getFtp_fileName());

			// Example "img{5}.jpg": strNum "5", num 5; the loop renames img3 to img4, then img2 to
			// img3, down to img0 to img1, and the new image becomes img0.jpg.
			if (file.matches(".*[{][0-9]+[}].*")) { // ring of numbered files
				// Takes the text between the first '{' and the last '}', so a name with more
				// braces makes parseInt throw and the outer catch reports it.
				String strNum = file.substring(file.indexOf('{') + 1,
						file.lastIndexOf('}'));
				int num = Integer.parseInt(strNum);
				String[] filelist = null;
				try {
					// A listing that fails with a code other than 450 goes on to the outer handler,
					// which reports the server's reply.
					filelist = client.listNames(); //get ftp content
				} catch (FTPException e) {
					int code = e.getCode();
					// A 450 reply is treated as an empty directory, so every slot counts as
					// missing and nothing is renamed.
					if (code == 450) { // no files listed
						filelist = new String[] {};
					} else {
						throw e;
					}
				}
				boolean fileexists;
				// The loop walks backwards so each shift onto i+1 lands on a slot already moved.
				// It starts at num-2, so the oldest image in slot num-1 is overwritten and dropped.
				for (int i = num - 2; i >= 0; --i) //loops backwards through the ring slots
				{
					tf = file.replaceFirst("[{][0-9]+[}]",
							StrTool.fixZero(i + "", strNum.length())); //get current file name

					fileexists = false; //does this image exist on FTP?
					for (int j = filelist.length - 1; j >= 0; --j) {
						if (filelist[j].equals(tf)) {
							fileexists = true;
							break;
						}
					}
					if (fileexists) //rename image on FTP
					{
						String tf2 = file.replaceFirst("[{][0-9]+[}]",
								StrTool.fixZero((i + 1) + "",
										strNum.length()));
						try {
							// The target slot is deleted first so the rename cannot collide;
							// failure is ignored because the slot may not exist yet.
							client.deleteFile(tf2);
						} catch (FTPException e) {
						} //ignore
						System.out.println("FTP renaming: " + tf + " to "
								+ tf2);
						client.rename(tf, tf2);
					}
				} //end of for-loop

				file = file.replaceFirst("[{][0-9]+[}]",
						StrTool.fixZero("0", strNum.length()));

				sendOfflineImageIfNeeded = true;

			} else if (file.matches(".*[{]num[0-9]*[}].*")) { // first free number
				long nr = 0;

				String[] filelist = null;
				try {
					filelist = client.listNames(); //get ftp content
				} catch (FTPException e) {
					int code = e.getCode();
					if (code == 450) { // no files listed
						filelist = new String[] {};
					} else {
						throw e;
					}
				}

				boolean fileexists;
				//loops forward looking for an "available" filename
				do {
					if (!file.matches(".*[{]num[}].*")) { //check for variable in format {numX}

						int numpos = file.indexOf("{num");
						String tmpstr = file.substring(numpos);
						// Skips earlier "{num" occurrences that are not followed by digits and a
						// closing brace, until tmpstr starts with a valid {numN} token.
						while (true) {
							if (tmpstr.matches("[{]num[0-9]*[}].*")) {
								break;
							}
							tmpstr = tmpstr.substring(1);
							numpos = tmpstr.indexOf("{num");
							tmpstr = tmpstr.substring(numpos);
						}
						// get the number of digits

						numpos = tmpstr.indexOf("}");
						// Offset 4 skips the "{num" prefix, leaving just the digit count.
						tmpstr = tmpstr.substring(4, numpos);

						int numdigit = 3;
						boolean error = false;
						try {
							numdigit = Integer.parseInt(tmpstr);
						} catch (NumberFormatException e) {
							error = true;
							System.err.println("Error parsing int!");
						}

						// get current file name
						if (error == true) {
							tf = file.replaceFirst("[{]num[0-9]*[}]", nr + "");
						} else {
							tf = file.replaceFirst("[{]num[0-9]*[}]",
									StrTool.fixZero(nr + "", numdigit));
						}
						// Once nr needs more digits than numdigit, it is inserted unpadded; with
						// numdigit 2, nr 100 gives "100".
						if ((nr + "").length() > numdigit) {
							tf = file.replaceFirst("[{]num[0-9]*[}]", nr + "");
						}
					}

					else //no digit count given, plain {num}
					{
						tf = file.replaceFirst("[{]num[}]", nr + "");
					}

					nr = nr + 1; //increment nr for next loop

					fileexists = false;

					for (String f : filelist) {
						if (f.equals(tf)) {
							fileexists = true;
							break;
						}
					}
				} while (fileexists); //repeat while the file name is taken

				file = tf;
				// Each image here gets a new name, so no offline image is sent when stopping.
				sendOfflineImageIfNeeded = false;

			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			String error = "FTP Error: ";
			if (e instanceof FTPException) {
				error += ((FTPException) e).getCode() + " " + e.getMessage();
				int code = ((FTPException) e).getCode();
				// Only 55x replies, such as a permission or name problem, raise a dialog, and only
				// when retrying is off and dialogs are allowed.
				if (!setHldr.getFtp_retry() && !no_dialogs && 
						(code >= 550 && code < 560))
					JOptionPane.showMessageDialog(main.gui, lang.getStr("|.POPER3a|")
							+ "\n" + lang.getStr("|.POPER3b|"),
							lang.getStr("|.POPER0|"),
							JOptionPane.ERROR_MESSAGE);
			} else {
				error += e.getMessage();
				e.printStackTrace();
			}
			System.out.println(error);
			main.cslPr(error, Color.RED, "Lucida Console", false);
			return false;
		}
	}

	private boolean renameTmpFile() {
		try {
			//  rename file
			System.out.println("FTP Renaming " + tmpFileName + " to " + file);
			client.rename(tmpFileName, file);
		} catch (FTPException e) {
			// For any 5xx reply the target is assumed to block the rename, so it is deleted and
			// the rename is tried once more.
			if ((e.getCode() + "").matches("5[0-9][0-9]")) {
				// Could not rename file, probably it's because the file already exist.
				// Delete the target file and try to rename again.
				try {
					client.deleteFile(file);
					client.rename(tmpFileName, file);
					System.out.println("FTP Did a delete and renamed...");
				} catch (Exception ex) {
					e.printStackTrace();
					return false;
				}
			} else {
				e.printStackTrace();
				String error = "FTP Error: Could not rename uploaded file from "
						+ tmpFileName
						+ " to "
						+ file
						+ " , ("
						+ e.getCode()
						+ " " + e.getMessage() + ")";
				System.out.println(error);
				main.cslPr(error, Color.RED, "Lucida Console", false);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			String error = "FTP Error: ";
			error += e.getMessage();
			System.out.println(error);
			main.cslPr(error, Color.RED, "Lucida Console", false);
			return false;
		}
		return true;
	}

	private boolean chmodFile() {
		boolean result = true;
		try {
			// CHMOD file
			if (main.setHldr.isFtp_chmodEnabled()) {
				String val = main.setHldr.getFtp_chmod();
				System.out.println("FTP CHMOD value: " + val);
				if (val != null && !"".equals(val)) {
					// Sent as SITE CHMOD with the configured value and the resolved file name; any
					// reply other than 200 is turned into an exception so it is reported like
					// other failures.
					FTPReply response = client.sendSiteCommand("CHMOD " + val
							+ " " + file);
					System.out.println("resp: " + response);
					if (response.getCode() != 200) {
						throw new Exception(response.getCode() + " "
								+ response.getMessages()[0]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String error = "FTP Error chmoding file: "
					+ e.getMessage();
			System.out.println(error);
			main.cslPr(error, Color.RED, "Lucida Console", false);
			result = false;
		}
		return result;
	}

	private void handleSSLHandshakeFailure(SSLException e) {
		String error = "FTP Error: ";
		error += e.getMessage();
		System.out.println(error);
		main.cslPr(main.lang.getStr("|.CNSPR21|") + " " + error, Color.RED,
				"Lucida Console", false);

		// If a fresh handshake succeeds, the failure is treated as passing and no certificate is
		// offered.
		if (certMan.testSSLHandshake(setHldr.getFtp_adr(), setHldr.getFtp_port())) {
			main.cslPr("FTP: SSL Handshake works. Try again.", Color.RED,
					"Lucida Console", false);
			return;
		}

		String missingCert = "";
		try {
			missingCert = certMan.getMissingCertificate();
		} catch (Exception ex) {
			ex.printStackTrace();
			main.cslPr("FTP error: " + ex.getMessage(), Color.RED,
					"Lucida Console", false);
			return;
		}

		// Shows the server certificate that is not yet trusted; only OK adds it, through
		// certMan.addCertificate(), for later connections.
		int ans = JOptionPane
				.showConfirmDialog(
						main.gui,
						"The server uses a certificate that is not trusted.\nDo you want to add this as a trusted certificate?\n\n"
								+ missingCert + "\n", "Trust certificate?",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);

		if (ans == JOptionPane.OK_OPTION) {
			try {
				certMan.addCertificate();
			} catch (Exception ex) {
				ex.printStackTrace();
				main.cslPr("FTP error: " + ex.getMessage(), Color.RED,
						"Lucida Console", false);
				JOptionPane.showMessageDialog(main.gui,
						"Failed to add certificate!\nSee console for more info.",
						"Failed", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void uploadOfflineImage() {
		// A missing offline image file ends the upload before any connection work or progress
		// update.
		if (main.setHldr.getOffimg_ftp() && sendOfflineImageIfNeeded
				&& !new File(main.setHldr.getOffimg_img()).exists()) {
			main.cslPr("FTP: Could not find offline image: "
					+ main.setHldr.getOffimg_img(), Color.GRAY,
					"Lucida Console", false);
			System.out.println("FTP: Could not find offline image: "
					+ main.setHldr.getOffimg_img());
			return;
		}
		System.out.println("FTP Sending offline image!");

		// Suppresses error dialogs during shutdown; every step below runs to the end, and only
		// the rename looks at the result of the one before it.
		no_dialogs = true;

		// Reuses the connection that run() left open when it did not disconnect.
		if (!connected)
			connect();
		setProgressBarValue(45);
		if (!loggedIn)
			login();
		setProgressBarValue(55);
		changeDir();
		setProgressBarValue(60);
		prepareFilesAndFileNames();
		setProgressBarValue(70);

		//Create a copy in temp with right file name
		String tmpFile = main.base_path + "tmp" + File.separator
				+ new File(file).getName() + ".tmp";
		UtilFile.copyFile(main.setHldr.getOffimg_img(), tmpFile);
		// Must equal the uploaded name so that renameTmpFile() renames the right remote file.
		tmpFileName = new File(tmpFile).getName();

		setProgressBarValue(72);
		//upload it
		boolean uploaded = false;
		try {
			// upload file
			System.out.println("FTP Uploading: " + tmpFile);
			client.setType(FTPClient.TYPE_BINARY);
			client.upload(new File(tmpFile));
			uploaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The local copy is deleted whether or not the upload succeeded.
		new File(tmpFile).delete();

		setProgressBarValue(75);
		// Without an uploaded copy the rename is skipped, since its error handling would delete
		// the image already on the server.
		if (uploaded)
			renameTmpFile();
		setProgressBarValue(77);
		// Always disconnects, because the thread is ending and no later pass will use the session.
		disconnect();
		setProgressBarValue(80);

		no_dialogs = false;
	}
	private void setProgressBarValue(int val)
	{
		// The close dialog exists only while the application is shutting down, so outside that the
		// progress values are not shown.
		if (main.gui.closeDialog != null)
			main.gui.closeDialog.jProgressBar1.setValue(val);
	}

	private void disconnect() {
		try {
			// The true argument sends QUIT first; if that fails, the fallback closes the socket
			// without QUIT.
			client.disconnect(true);
			System.out.println("FTP Disconnected from server.");
		} catch (Exception e) {
			e.printStackTrace();
			String error = "FTP Error: ";
			if (e instanceof FTPException) {
				error += ((FTPException) e).getCode() + " " + e.getMessage();
			} else {
				error += e.getMessage();
			}
			System.out.println(error);

			try {
				System.out
						.println("Failed to disconnect the normal way. Now try to cut the connection without sending QUIT.");
				client.disconnect(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Cleared even when both disconnect attempts fail, so the next pass always reconnects and
		// logs in again.
		connected = false;
		loggedIn = false;
	}
}
