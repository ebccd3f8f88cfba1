/*
 * Serves one HTTP client connection per thread for a built-in web server with two roots: "www" for
 * files, WAP pages and camera snapshots, and "stream" for live-stream viewers. The constructor
 * copies settings and starts the thread itself. run reads the request line and headers, and
 * normalises the path through makeSafe, makeSafeAgain, makeProperEnd and replaceSpecialChar. It
 * then dispatches on the path prefix. Stream requests look up or create a Viewer, check bans,
 * passwords and limits, and then send a short text token, a single JPEG, or an MJPEG multipart
 * feed kept open in handleMJPEG. Most branches end by throwing an exception whose only purpose is
 * to reach the outer catch, which decrements the server's connection count and closes the socket.
 */
package dordalix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

import dordalix.encoders.JPEGEncoder;

/**
 * Per-request state lives in fields, so each instance handles a single connection; run writes
 * size, getImg, scaleImg and viewer, and the helper methods read them.
 */
public class WebServerThread extends Thread{
	Main main;
	Socket socket = null;
	WebServer ws = null;
	FileInputStream fin = null;
	/**
	 * Path prefix added to every request; the constructor overwrites it, and the value "stream"
	 * switches on the stream-only parsing and viewer accounting.
	 */
	String root = "www";
	/**
	 * HTTP line terminator; two in a row end the header block before a body.
	 */
	String br = "\r\n";
	String ver;
	String response = "";
	boolean error404 = false;
	/**
	 * Holds the Content-Length of the last body written; in the snapshot branch it is also the
	 * byte count added to the viewer's total.
	 */
	int size = 0;
	boolean getImg = false;
	boolean scaleImg = false;
	/**
	 * Target size for scaled snapshots; the defaults apply to whichever of w or h the query leaves
	 * out, so "?w=320" yields a 320x60 image.
	 */
	int xscale = 80;
	int yscale = 60;
	/**
	 * JPEG quality in the range 0..1; it starts from the stream or HTTP setting, and a q=
	 * parameter replaces it.
	 */
	float imageQuality;
	boolean printRequestsInConsole;
	boolean isStream = false;
	/**
	 * Source of ids for viewers created in the MJPEG branch; nextDouble gives values in [0,1), so
	 * they cannot equal the -1.0 used as "no id".
	 */
	private static final SecureRandom viewerIdSource = new SecureRandom();

	/**
	 * Viewer for this connection, found by id or created by addAViewer; plain file and snapshot
	 * requests on the www root leave it null.
	 */
	Viewer viewer;
	/**
	 * Created in run and shared by all send helpers; PrintStream reports write failures only
	 * through checkError.
	 */
	PrintStream out;

	public WebServerThread(Socket socket, WebServer ws, Main main, String root, boolean printRequestsInConsole){
		this.ver = main.appVer;
		this.socket = socket;
		this.ws = ws;
		this.main = main;
		this.root = root;
		this.printRequestsInConsole = printRequestsInConsole;
		setName("WebserverThread");
		// The quality is picked per root here, and a q= query parameter may override it later.
		imageQuality = "stream".equals(root) ? main.setHldr.getStream_quality() : main.setHldr.getHttp_quality();
		isStream = "stream".equals(root);
		// Starting the thread in the constructor means run can begin at once, so every field run
		// needs is assigned above this call.
		this.start();
	}

	public void run(){

		try{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintStream(socket.getOutputStream());

			String request = "";

			// One pass per request line. Each branch either throws or closes the socket, and in
			// the second case the next readLine fails on the closed socket; both paths end in the
			// outer catch.
			while(true){
				request = in.readLine();

				String accepts = "";
				String authorization = null;

				boolean moreLines = true;
				// Reads headers up to the blank line or end of stream, keeping the last Accept
				// line (www root only) and the last Authorization line.
				while(moreLines){
					String reqtmp = in.readLine();

					if(reqtmp == null || "".equals(reqtmp)){
						break;

					}else{

						if(!isStream){
							if(reqtmp.toLowerCase().startsWith("accept:")){
								accepts = reqtmp;
							}						
						}

						if(reqtmp.toLowerCase().startsWith("authorization:")){
							authorization = reqtmp;
						}
					}
				}

				// Splits "GET /path HTTP/1.1" into method, path and version. A null request line
				// from a closed connection makes this throw into the outer catch. For a method
				// other than GET, the loop simply reads the next line.
				String [] req = Pattern.compile(" ").split(request);

				if("GET".equals(req[0])){//IS GET
					if("/".equals(req[1])){
						req[1] = "/index.html";
					}
					// Example: with root "www", the path "/pics/" becomes "www/pics/", and
					// makeProperEnd turns it into "www/pics/index.html".
					req[1] = root + req[1];
					// These two passes remove each "../" and "..\" sequence and then every
					// remaining backslash, before the path is joined with base_path.
					req[1] = makeSafe(req[1]);
					req[1] = makeSafeAgain(req[1]);
					req[1] = makeProperEnd(req[1]);
					req[1] = replaceSpecialChar(req[1]);

					// MJPEG feed, used only when the stream type setting is 3; the connection
					// stays inside handleMJPEG until the stream stops or a write fails.
					if(req[1].startsWith("stream/video.mjpg") && main.setHldr.getStream_type() == 3){							
						double id = -1.0;
						int frameDelay = 35;

						// Everything after the first '?' is the query. With no '?', indexOf gives
						// -1 and the whole path is split instead, which matches none of the keys.
						String arg = req[1].substring(req[1].indexOf('?') + 1);
						String []args = Pattern.compile("&").split(arg);						

						for(int i = 0; i < args.length; i++){
							if(args[i].startsWith("q=")){

								// q=150 clamps to 100 and gives quality 1.0; q=abc falls back to
								// 30 and gives 0.3.
								int ql = -1;								
								try{
									ql = Integer.parseInt(args[i].substring(2));
									if(ql < 1){
										ql = 1;
									}
									if(ql > 100){
										ql = 100;
									}
								}catch(NumberFormatException e){
									ql = 30;
								}									
								imageQuality = ((float)ql)/100f;

							}else if(isStream && args[i].startsWith("fps=")){
								try{
									// Despite the key name fps, the value is the pause in
									// milliseconds between frames, clamped to 35..1000; an
									// unparsable value keeps 35.
									frameDelay = Integer.parseInt(args[i].substring(4));
									if(frameDelay < 35){
										frameDelay = 35;
									}else if(frameDelay > 1000){
										frameDelay = 1000;
									}
								}catch(NumberFormatException e){
								}
							}else if(isStream && args[i].startsWith("id=")){
								try {
									// A viewer returned for this id skips the password check
									// below; when getViewer yields null, the client is
									// authenticated and registered as new.
									id = Double.parseDouble(args[i].substring(3));
									viewer = main.getViewer(id);
								} catch (NumberFormatException e) {
								}
							}
						}

						// The ban check runs before any viewer is created, so a banned address is
						// answered and the thread ends without being added.
						if(main.banList.isIpBanned(socket.getInetAddress().getHostAddress())){
							System.out.println("Banned user tried to connect (mjpeg)");
							sendHttpTextResp(200, "<html>Error - You are banned from this stream</html>", false);
							throw new Exception("End this thread!");
						}

						if(viewer == null){
							if(main.setHldr.getUseStreamPassword()){
								if(authorization == null){
									sendHttpTextResp(401, "<html>Error 401 - The requested stream needs a username/password</html>", false);
									throw new Exception("End this thread!");

								}else{
									// The header reads "Authorization: Basic <token>", so the last
									// space-separated piece is the Base64 token.
									String [] auth = authorization.split(" ");
									String authstr = auth[auth.length-1];

									//Decode the username/password
									String credentials = new String(Base64.decodeBase64(authstr));
									// A limit of 2 splits on the first colon only, so a password
									// may itself contain colons; with no colon, both strings stay
									// empty and are passed to passOK as they are.
									String [] cred = credentials.split(":", 2);
									String usrStr = "";
									String passStr = "";

									if(cred.length == 2){
										usrStr = cred[0];
										passStr = cred[1];
									}

									if(!main.passHldr.passOK(usrStr, passStr)){
										sendHttpTextResp(401, "<html>Error 401 - Incorrect username/password</html>", false);
										throw new Exception("End this thread!");

									}else{
										// A newly accepted MJPEG client gets a random id from
										// viewerIdSource.
										addAViewer(viewerIdSource.nextDouble());
									}
								}
							}else{
								addAViewer(viewerIdSource.nextDouble());
							}
						}

						try{
							// Failures while streaming are only printed; the throw below still
							// ends the thread.
							handleMJPEG(frameDelay);

						}catch(Exception e){
							e.printStackTrace();
						}
						throw new Exception("End this thread!");
						
					}else if("www/out.jpg".equals(req[1])){//SEND A CAPTURED IMAGE
						// Sets only the flag; the image is produced later, in the final else of
						// the chain that begins at the stream/get test.
						getImg = true;						
						
					}else if(req[1].startsWith("stream/out.jpg?") || req[1].startsWith("www/out.jpg?")){//SEND A CAPTURED IMAGE WITH REQUESTED SIZE
						// Snapshot with parameters, e.g. "www/out.jpg?w=320&h=240&q=50"; the
						// values go into fields, and the query is cut off at the end of this
						// branch.
						getImg = true;
						double id = -1.0;
						
						String arg = req[1].substring(req[1].indexOf('?') + 1);						
						String []args = Pattern.compile("&").split(arg);

						for(int i = 0; i < args.length; i++){
							if(args[i].startsWith("w=")){

								try{
									xscale = Integer.parseInt(args[i].substring(2));
									if(xscale < 1){
										xscale = 1;
									}
									if(xscale > 1600){
										xscale = 1600;
									}
									// scaleImg turns on only when the number parses, so a bad w
									// leaves the image unscaled unless h parses.
									scaleImg = true;
								}catch(NumberFormatException e){
									System.out.println("Tried to scale with wrong size parameters!");
								}

							}else if(args[i].startsWith("h=")){

								try{
									yscale = Integer.parseInt(args[i].substring(2));
									if(yscale < 1){
										yscale = 1;
									}
									if(yscale > 1200){
										yscale = 1200;
									}
									scaleImg = true;
								}catch(NumberFormatException e){
									System.out.println("Tried to scale with wrong size parameters!");
								}

							}else if(args[i].startsWith("q=")){
								int ql = -1;
								try{
									ql = Integer.parseInt(args[i].substring(2));
									if(ql < 1){
										ql = 1;
									}
									if(ql > 100){
										ql = 100;
									}
								}catch(NumberFormatException e){
									ql = 30;
								}			
								imageQuality = ((float)ql)/100f;
							
							}else if(isStream && args[i].startsWith("id=")){
								try {
									// On the stream root, a snapshot is served only when getViewer
									// returns a viewer for the id. Otherwise getImg is cleared,
									// and the trimmed path "stream/out.jpg" falls through to the
									// plain file branch.
									id = Double.parseDouble(args[i].substring(3));	
									viewer = main.getViewer(id);	
									if(viewer == null && isStream){
										System.out.println("sätter getImg = false");
										getImg = false;

									}else{
										viewer.setAlive();
									}
								} catch (NumberFormatException e) {
								}
							}
						}
						if(id == -1.0 && isStream){
							System.out.println("sätter getImg = false");
							getImg = false;
						}
						req[1] = req[1].substring(0, req[1].indexOf('?'));

					}if(req[1].startsWith("stream/get?")){//Send data to stream viewer
						// Polling endpoint for the JavaScript stream page. Every outcome is a
						// one-word text reply with no-cache headers: 2many, Not a valid ID,
						// banned, pass, passErr, dataLimit, timeLimit, kicked or ok.
						boolean passSupplied = false;
						boolean user = false;
						boolean pass = false;
						String usrStr = null;
						String passStr = null;
						double id = -1.0;
						String arg = req[1].substring(req[1].indexOf('?') + 1);
						String []args = Pattern.compile("&").split(arg);

						for(int i = 0; i < args.length; i++){
							if(args[i].startsWith("id=")){
								try {
									id = Double.parseDouble(args[i].substring(3));	
									viewer = main.getViewer(id);
									// The viewer cap is checked as soon as an unknown id appears,
									// before the ban and password checks.
									if(viewer == null && isStream && main.stream.getCon() >= main.setHldr.getStream_maxcon()){
										System.out.println("Too many stream viewers (javascript)");
										sendHttpTextResp(200, "2many", true); 
										throw new Exception("End this thread!");
									}									
								} catch (NumberFormatException e) {
									e.printStackTrace();
									sendHttpTextResp(200, "Not a valid ID", true); 
									throw new Exception("End this thread!");
								}								
							}else if(args[i].startsWith("u=")){
								user = true;
								usrStr = args[i].substring(2);

							}else if(args[i].startsWith("p=")){								
								pass = true;
								passStr = args[i].substring(2);								
							}
						}
						
						// Credentials count as supplied only when both u= and p= appear, even if
						// either value is empty.
						passSupplied = user&pass;
						
						if(main.banList.isIpBanned(socket.getInetAddress().getHostAddress())){
							System.out.println("Banned user tried to connect (javascript)");
							sendHttpTextResp(200, "banned", true);
							throw new Exception("End this thread!");
						}
						
						
						// New viewers are registered under the id the page sent, not a random one.
						if(viewer == null && isStream){
							if(main.setHldr.getUseStreamPassword()){
								if(!passSupplied){
									sendHttpTextResp(200, "pass", true);
									throw new Exception("End this thread!");									

								}else if(!main.passHldr.passOK(usrStr, passStr)){
									sendHttpTextResp(200, "passErr", true);
									main.cslPr(main.lang.getStr("|.SPASS9|") + " " + socket.getInetAddress().getHostAddress(), Color.RED, "Lucida Console", false);
									throw new Exception("End this thread!");
								}								
							}

							addAViewer(id);
							sendHttpTextResp(200, "ok", true);

						}else{							
							// The data limit is compared in kilobytes: 5,242,880 bytes sent gives
							// 5120, which exceeds a limit of 5000. Each limit applies only when
							// its enable flag is set.
							if(viewer.getNumBytes()/1024 > main.setHldr.getStream_datalimit() && main.setHldr.getStream_data()){
								System.out.println("Hit DATALIMIT!");
								sendHttpTextResp(200, "dataLimit", true); 
								throw new Exception("End this thread!");

							}else if(viewer.getRawTime() > main.setHldr.getStream_timelimit() && main.setHldr.getStream_time()){
								System.out.println("Hit TIMELIMIT!");
								sendHttpTextResp(200, "timeLimit", true); 
								throw new Exception("End this thread!");
								
							}else if("kicked".equals(viewer.getStatus())){
								System.out.println("User kicked");								
								sendHttpTextResp(200, "kicked", true); 
								viewer.kill();
								throw new Exception("End this thread!");
								
							}
							sendHttpTextResp(200, "ok", true);
						}
						throw new Exception("End this thread!");
						
					}else if(!isStream && req[1].startsWith("www/wap.xhtml")){//SEND WAP PAGE
						// Default size of the img tag, and the query forwarded to out.jpg, when
						// the WAP URL has no parameters.
						int w = 107;
						int h = 80;
						String imageParam = "?w=107&amp;h=80";

						// Only a path with a '?' after wap.xhtml is parsed here; w and h are
						// clamped with the same bounds as snapshot sizes.
						if(req[1].matches("www/wap[.]xhtml[?].*")){
							String arg = req[1].substring(req[1].indexOf('?') + 1);
							String []args = Pattern.compile("&").split(arg);

							for(int i = 0; i < args.length; i++){
								if(args[i].startsWith("w=")){
									try{
										w = Integer.parseInt(args[i].substring(2));
										if(w < 1){
											w = 1;
										}
										if(w > 1600){
											w = 1600;
										}
									}catch(NumberFormatException e){
										System.out.println("Tried to scale with wrong size parameters!");
									}

								}else if(args[i].startsWith("h=")){
									try{
										h = Integer.parseInt(args[i].substring(2));
										if(h < 1){
											h = 1;
										}
										if(h > 1200){
											h = 1200;
										}
									}catch(NumberFormatException e){
										System.out.println("Tried to scale with wrong size parameters!");
									}
								}
							}

							// The whole query, '?' included, is forwarded to out.jpg with '&'
							// escaped for the XHTML attribute; "?w=50&h=40" becomes
							// "?w=50&amp;h=40".
							imageParam = req[1].substring(req[1].indexOf('?'));
							imageParam = imageParam.replaceAll("&", "&amp;");

							req[1] = req[1].substring(0, req[1].indexOf('?'));
						}

						String wappage = "";
						boolean wapFileExists = false;

						try{
							// The template is always read from base_path plus "www", and each
							// @IMAGE marker in it is replaced with the img tag.
							File ftmp = new File(main.base_path + "www" + File.separator + "wap.xhtml");
							wapFileExists = ftmp.exists();

							if(wapFileExists){
								BufferedReader wapin = new BufferedReader(new FileReader(main.base_path + "www" + File.separator + "wap.xhtml"));
								String imgstr = "<img src=\"out.jpg" + imageParam + "\" alt=\"image\" width=\"" + w + "\" height=\"" + h + "\" />";
								System.out.println("sätter: " + imgstr);
								boolean moreInFile = true;
								while(moreInFile){
									try {
										// At end of file readLine returns null, replaceAll then
										// throws, and the catch ends the loop.
										String str = wapin.readLine();
										str = str.replaceAll("@IMAGE", imgstr);
										wappage += str + br;
									} catch (Exception ee) {										
										break;
									}	
								}
								wapin.close();
							}

							// An empty or missing template is handled by the catch below, which
							// sends a small XHTML error page with status 200.
							if(!"".equals(wappage) && wapFileExists){
								String contentType;
								// The content type follows the Accept header: the WAP type is
								// tried first, then application/xhtml+xml, and otherwise
								// text/html.
								if(accepts.indexOf("application/vnd.wap.xhtml+xml") != -1){
									contentType = "application/vnd.wap.xhtml+xml";

								}else if(accepts.indexOf("application/xhtml+xml") != -1){
									contentType = "application/xhtml+xml";

								}else{
									contentType = "text/html";
								}
								sendHttpOkHeader(true);
								// Length counts bytes in the platform charset, the same encoding
								// print uses for the body.
								size = wappage.getBytes().length;
								out.print("Content-Length:" + size + br);
								out.print("Content-Type: " + contentType + br);
								out.print("Mime-Type: " + contentType + br + br);
								out.print(wappage);
								out.flush();
								out.close();
								socket.close();

							}else{
								System.out.println("Nu är filen tom!");
								throw new Exception("Filen tom...");
							}

						}catch(Exception e){
							String contentType;
							if(accepts.indexOf("application/vnd.wap.xhtml+xml") != -1){
								contentType = "application/vnd.wap.xhtml+xml";

							}else if(accepts.indexOf("application/xhtml+xml") != -1){
								contentType = "application/xhtml+xml";

							}else{
								contentType = "text/html";
							}
							response =	"<?xml version=\"1.0\"?>" + br +
							"<!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\"" +
							"\"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\">" + br +
							"<html xmlns=\"http://www.w3.org/1999/xhtml\">" + br +
							"<head>" + br +
							"<title>Error</title>" + br +
							"</head>" + br +
							"<body>" + br +
							"<p>" + br +
							"Error 404" + br +
							"</p>" + br +
							"</body>" + br +
							"</html>";

							sendHttpOkHeader(true);
							// length() counts chars; this page is all ASCII, so it equals the byte
							// count.
							size = response.length();
							out.print("Content-Length:" + size + br);
							out.print("Content-Type: " + contentType + br);
							out.print("Mime-Type: " + contentType + br + br);
							out.print(response);
							out.flush();
							out.close();
							socket.close();
						}						
						throw new Exception("End this thread!");


					}else if(main.setHldr.isStream_allowPlaySound() && req[1].startsWith("stream/playsound")){
						int soundFile = 0;
						int target = 0;
						String params = req[1].substring(req[1].indexOf('?') + 1);
						for(String arg : Pattern.compile("&").split(params)){
							if(arg.startsWith("file=")){								
								try {
									soundFile = Integer.parseInt(arg.substring(5));
								} catch (Exception e) { }
								
							}else if(arg.startsWith("target=")){
								try {
									target = Integer.parseInt(arg.substring(7));
									System.out.println("Target=" + target);
								} catch (Exception e) { }
							}
						}						
						
						// An index outside the list throws here and ends the thread through the
						// outer catch with no reply.
						File af = main.setHldr.getStream_SoundList().get(soundFile);

						if(af.exists()){	
							try{
								main.audioClipPlayer.playAudioClip(af, target);

							}catch(Exception e){
								e.printStackTrace();
								main.cslPr("Error: Could not play sound: " + af.getName() + "\n(" + e.getMessage() + ")", Color.RED, "Lucida Console", false);
								sendHttpTextResp(200, "playing sound failed", true); 
								throw new Exception("End this thread!");							
							}

						}else{
							main.cslPr("Error: Could not play sound: " + af.getName() + "\n(File not found)", Color.RED, "Lucida Console", false);
							sendHttpTextResp(200, "playing sound failed", true); 
							throw new Exception("End this thread!");	
						}
						sendHttpTextResp(200, "playing sound", true); 
						throw new Exception("End this thread!");						

						
					}else if(req[1].startsWith("stream/index.html") || req[1].startsWith("stream/local.html")){//SEND A STREAM WEBPAGE
						try{
							BufferedReader templateReader = null;
							switch(main.setHldr.getStream_type()){
								case 1:	templateReader = new BufferedReader(new FileReader(main.base_path + "stream" + File.separator + "template_js.html"));
								break;
								case 2: templateReader = new BufferedReader(new FileReader(main.base_path + "stream" + File.separator + "template_wm.html"));
								break;
								case 3: 	templateReader = new BufferedReader(new FileReader(main.base_path + "stream" + File.separator + "template_mjpg.html"));
								break;
								default:
									templateReader = new BufferedReader(new FileReader(main.base_path + "stream" + File.separator + "template_js.html"));
									System.out.println("Using JavaScript as default stream type.");
								break;
							}

							String inputStr = "";
							boolean more = true;
							while(more){
								try {
									String str = templateReader.readLine();
									if(templateReader != null && str != null){
										// Each line is prefixed with CRLF, so the page text starts
										// with an empty line.
										inputStr = inputStr + "\r\n" + str;
									}else{
										more = false;
									}
								} catch (Exception ee) {
									break;
								}	
							}
							templateReader.close();

							String host_ = null;

							// local.html fills in the local IP, and index.html fills in the
							// configured public IP.
							if(req[1].startsWith("stream/local.html")){
								host_ = main.getLocalIP();
							}
							if(req[1].startsWith("stream/index.html")){
								host_ = main.setHldr.getConPublicIP();							  
							}

							inputStr = main.parseHTMLPage(inputStr, host_, main.setHldr.getStream_type(), main.setHldr);					
							sendHttpTextResp(200, inputStr, false); 
							

						}catch(Exception e){
							e.printStackTrace();
						}
						throw new Exception("End this thread!");
					
					}else{//SEND A FILE
						if(printRequestsInConsole){
							main.cslPr("GET: " + Pattern.compile("www").matcher(req[1]).replaceFirst(""), Color.GRAY, "Lucida Console", false);
						}
						if(!getImg){										
							// Without getImg, the normalised path is served as a file below
							// base_path.
							File file = new File(main.base_path + req[1]);
							System.out.println("File to get: " + file.getAbsolutePath());

							if(file.exists()){
								fin = new FileInputStream(main.base_path + req[1]);	
								sendHttpOkHeader(false);
								// Content-Length is the file size cast to int.
								size = (int) file.length();
								out.print("Content-Length:" + size + br);

								String type = null;
								// The MIME type comes from the extension; any unlisted extension,
								// .html included, is sent as text/html.
								if(req[1].endsWith(".png")){
									type = "image/png";
								}else if(req[1].endsWith(".jpg")){
									type = "image/jpeg";
								}else if(req[1].endsWith(".gif")){
									type = "image/gif";
								}else if(req[1].endsWith(".zip")){
									type = "application/x-compressed";
								}else if(req[1].endsWith(".gz")){
									type = "application/x-compressed";
								}else if(req[1].endsWith(".doc")){
									type = "application/msword";
								}else if(req[1].endsWith(".txt")){
									type = "text/plain";
								}else if(req[1].endsWith(".pdf")){
									type = "application/pdf";
								}else if(req[1].endsWith(".js")){
									type = "application/x-javascript";
								}else if(req[1].endsWith(".swf")){
									type = "application/x-shockwave-flash";
								}else if(req[1].endsWith(".exe") || req[1].endsWith(".bin")){
									type = "application/octet-stream";
								}else if(req[1].endsWith(".jar")){
									type = "application/java";
								}else if(req[1].endsWith(".css")){
									type = "text/css";
								}else{
									type = "text/html";
								}													
								out.print("Mime-Type: " + type + br + "Content-Type: " + type + br + br);							


							}else{//ERROR 404							
								System.out.println("**** ERROR 404 ****");								
								// The flag skips the copy below, because sendHttpTextResp has
								// already closed the socket.
								error404 = true;
								response = "<html><center><p><b>ERROR 404  - FILE NOT FOUND</b></p></center></html>";

								//send error404
								sendHttpTextResp(404, response, false);								

								if(printRequestsInConsole){
									main.cslPr("Error 404", Color.GRAY, "Lucida Console", false);
								}								
							}							

							if(!error404){
								// Copies in 4096-byte blocks, and a short read is written and ends
								// the copy; a 10,000-byte file gives reads of 4096, 4096 and 1808.
								if(size >= 4096){
									byte[] data = new byte[4096];
									int stat = 0;
									while(true){
										stat = fin.read(data);
										if(stat == -1){
											break;

										}else if(stat != 4096){
											byte [] arr2 = new byte[stat];
											System.arraycopy(data, 0, arr2, 0, stat);
											data = arr2;
											out.write(data);
											break;
										}
										out.write(data);
									}
								}else{
									// A file under 4096 bytes goes into one buffer of exactly its
									// size, filled by a single read.
									byte[] data = new byte[size];
									fin.read(data);
									out.write(data);
								}
								fin.close();
								out.flush();
								out.close();
								socket.close();
							}

						}else{//SEND A CAPTURED IMAGE						
							BufferedImage img;
							// Headers for the snapshot: the status line goes out here, and length
							// and type follow once the JPEG is encoded.
							sendHttpOkHeader(true);							

							if(!isStream){
								// On the www root, the camera frame gets the four configured text
								// overlays and the image overlay through ImageModifier.
								img = main.camMan.getBufferedImage_();

								ImageModifier imgMod = new ImageModifier(img, main);

								for(int j = 0; j < 4; j++){
									int type = 0;
									// Font style comes from the setting strings italic or bold,
									// with anything else plain; only the first char of each
									// position setting is passed on.
									if("italic".equalsIgnoreCase(main.setHldr.getType()[j])){
										type =  Font.ITALIC;
									}else if("bold".equalsIgnoreCase(main.setHldr.getType()[j])){
										type = Font.BOLD;
									}else{
										type = Font.PLAIN;
									}

									imgMod.setFont(new Font(main.setHldr.getFont()[j], type, main.setHldr.getFnt_size()[j]));
									imgMod.setText(main.setHldr.getText()[j], main.setHldr.getPos_h()[j].charAt(0), main.setHldr.getPos_v()[j].charAt(0), 
											main.setHldr.getColor()[j], main.setHldr.getBackColor()[j], main.setHldr.getIsBackColor()[j], main.setHldr.getTransp()[j]);
								}
								imgMod.addImgOver();
								img = imgMod.getBufImage();

							}else{
								// On the stream root, the frame comes from main.imgprod, which
								// addAViewer creates for the first viewer.
								img = main.imgprod.getBufImg();
							}

							ByteArrayOutputStream byteout = new ByteArrayOutputStream();

							if(scaleImg){
								// Scaling draws the whole frame into an xscale by yscale image, so
								// the aspect ratio follows the requested size, not the source.
								BufferedImage scaled_img = new BufferedImage(xscale, yscale, main.biType);
								Graphics _g = scaled_img.getGraphics();
								_g.drawImage(img, 0, 0, xscale, yscale, null);
								img = scaled_img;
							}
							// Encoding into a buffer first gives the exact Content-Length before
							// any body byte is sent.
							JPEGEncoder.writeBufImageToOutput(img, byteout, imageQuality);

							size = byteout.size();
							out.print("Content-Length:" + size + br);
							String type = "image/jpeg";							
							out.print("Mime-Type: " + type + br + "Content-Type: " + type + br + br);
							out.write(byteout.toByteArray());
							out.flush();
							out.close();
							socket.close();
							
							if(isStream){
								// viewer is set here because on the stream root getImg stays true
								// only when the id lookup returned a viewer.
								viewer.addBytes(size);
								viewer.setAlive();
							}
						}
					}
				}
			}

		}catch(Exception e){
			// run leaves its endless loop only by an exception, so this catch decrements the
			// server's count and closes the socket for deliberate endings as well as failures.
			ws.decCon();
			try{
				socket.close();
			}catch(IOException ioe){
			}
		}
	}

	private String makeSafe(String str){
		// Removes "../" and calls itself on the result, so sequences rebuilt by a removal are
		// caught too: "www/a/..././b" becomes "www/a/../b" and then "www/a/b".
		int i = str.indexOf("../");
		if(i == -1){
			return str;
		}else{
			return makeSafe(str.substring(0, i) + str.substring(i + 3));
		}
	}

	private String makeSafeAgain(String str){
		// Removes "..\" sequences first, then every single backslash, one per recursive call:
		// "www/..\x\y" becomes "www/x\y" and then "www/xy".
		int i = str.indexOf("..\\");
		if(i == -1){
			int j = str.indexOf("\\");
			if(j == -1){				
				return str;		
			
			}else{
				return makeSafeAgain(str.substring(0, j) + str.substring(j + 1));
			}
			
		}else{
			return makeSafeAgain(str.substring(0, i) + str.substring(i + 3));
		}
	}

	private String makeProperEnd(String str){
		// A trailing slash gets index.html. A last segment with no dot is treated as a folder:
		// "www/docs" becomes "www/docs/index.html". A final "/." is turned into "/index.html". A
		// query after the last slash counts toward the dot test.
		if(str.endsWith("/")){
			return str + "index.html";

		}else{
			int i = str.lastIndexOf('/');
			if(i == -1){
				return str;

			}else{
				int k = str.substring(i).indexOf('.');

				if(k == -1){ //no dot found
					str += "/index.html";
				}

				if(str.endsWith("/.")){
					str = str.substring(0, str.length()-1) + "index.html";
				}
			}
		}
		return str;
	}

	//Response must contain HTML
	private void sendHttpTextResp(int status, String response, boolean sendNoCache) throws IOException{
		// Maps the status to a reason phrase; any code other than 200, 401 or 404 is sent with
		// "OK".
		String headerText = "OK";
		switch(status){
			case 200: headerText = "OK"; break;
			case 401: headerText = "Unauthorized"; break;
			case 404: headerText = "File not found"; break;
			default: headerText = "OK";
		}
		
		out.print("HTTP/1.1 " + status + " " + headerText + br);        
		out.print("Server: dordalix/" + ver + br);
		if(sendNoCache){
			out.print("Cache-control: no-cache, no-store" + br);
		}
		// A 401 carries a Basic challenge so the browser asks for credentials and resends the
		// request with an Authorization header.
		if(status == 401){
			out.print("WWW-Authenticate: Basic realm=\"Dordalix MJPEG stream\"" + br);
		}

		size = response.getBytes().length;
		out.print("Content-Length:" + size + br);
		out.print("Content-Type: text/html" + br);
		out.print("Mime-Type: text/html" + br + br + response);
		out.flush();
		// Closes the stream and socket, so after this call the exchange is over and callers only
		// throw to leave run.
		out.close();
		socket.close();
	}

	/**
	 * Writes only the status line, Server and optional Cache-control; the caller must add the
	 * remaining headers and the terminating blank line.
	 */
	private void sendHttpOkHeader(boolean sendNoCache){
		out.print("HTTP/1.1 200 OK" + br);        
		out.print("Server: dordalix/" + ver + br);
		if(sendNoCache){
			out.print("Cache-control: no-cache, no-store" + br);
		}
	}

	/**
	 * Decodes only %20; other percent escapes stay literal in the path used for file lookups.
	 */
	private String replaceSpecialChar(String str){
		return Pattern.compile("%20").matcher(str).replaceAll(" ");
	}

	/**
	 * Sends one multipart/x-mixed-replace response in which each part is a JPEG frame, so the
	 * client replaces the previous image with each new part.
	 */
	private void handleMJPEG(int frameDelay) throws Exception{		
		System.out.println("handleMJPEG()");		
		String BOUNDARY = "dordalixMJPEGboundary";		
		viewer.setAlive();

		//Send first header
		sendHttpOkHeader(false);

		System.out.println("sending multipart");
		out.print("Content-Type: multipart/x-mixed-replace;boundary=" + BOUNDARY + br + br);
		out.print("--" + BOUNDARY + br);

		//Wait for the first image, at most 100 tries
		BufferedImage img = null;
		// Waits at most 100 tries of 50 ms, about 5 seconds, for the first frame; the loop below
		// starts even if none arrived.
		int tries = 0;
		while(img == null && tries < 100){
			img = main.imgprod.getBufImg();
			tries++;
			if(img == null){
				Thread.sleep(50);
			}
		}

		//Send images while the stream is running
		while(main.stream_running){
			// Runs until main.stream_running is cleared or a write fails. Each part carries its
			// own length and type, followed by CRLF and the boundary that opens the next part.
			img = main.imgprod.getBufImg();			

			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			JPEGEncoder.writeBufImageToOutput(img, byteout, imageQuality);			

			size = byteout.size();
			out.print("Content-Length:" + size + br);
			String type = "image/jpeg";
			out.print("Mime-Type: " + type + br + "Content-Type: " + type + br + br);
			out.write(byteout.toByteArray());
			out.print(br + "--" + BOUNDARY + br);

			viewer.setAlive();
			viewer.addBytes(size);

			// PrintStream does not throw on write errors, so checkError is how a closed client is
			// detected.
			if(out.checkError()){
				System.out.println("MJPEG streamer lost viewer...");
				break;
			}

			// The minimum delay of 35 ms limits the feed to about 28 frames per second, before
			// encoding time is counted.
			Thread.sleep(frameDelay);
		}
		System.out.println("handleMJPEG is done...");
	}

	private void addAViewer(double id){

		// When main.viewers is empty, a fresh StreamImgProd replaces whatever main.imgprod held
		// before.
		if(main.viewers.size()==0){//Is 0 when first viewer connects to stream
			main.imgprod = new StreamImgProd(main);
		}

		long tick = System.currentTimeMillis();
		String ipadr = socket.getInetAddress().getHostAddress();
		long tock = System.currentTimeMillis();
		System.out.println("Get getHostAddress time: " + (tock - tick));
		// The address string serves as the host name, so only getHostAddress is timed and no name
		// lookup follows.
		String hostname = ipadr;//no reverse lookup, the IP is used as host name

		long tock2 = System.currentTimeMillis();
		System.out.println("Get hostName time: " + (tock2 - tock));

		// The new Viewer is added to main.viewers and counted in main.stream, whose getCon value
		// the stream/get branch compares with the maximum.
		viewer = new Viewer(ipadr, hostname, id, socket, main);

		main.viewers.add(viewer);
		main.stream.incCon();
		System.out.println("Creating viewer...");

		// Optional alerts, each gated by its own setting: a sound from sound/alert.wav played with
		// exceptions muted, and a tray balloon naming the viewer's IP.
		if(main.setHldr.getStream_soundAlert()){
			File audioFile = new File("sound/alert.wav");
			main.audioClipPlayer.playAudioClipAndMuteExceptions(audioFile);
		}

		if(main.setHldr.isStream_ballonAlert()){
			main.trayIcon.showBalloon("A viewer connected to your video stream from IP " + socket.getInetAddress().getHostAddress(), "Dordalix", 7000, 1);
		}

		main.cslPr("+ " + ipadr, Color.PINK, "Lucida Console", false);
	}
}
