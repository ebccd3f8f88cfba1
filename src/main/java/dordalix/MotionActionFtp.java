package dordalix;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.GregorianCalendar;

import dordalix.encoders.JPEGEncoder;
import it.sauronsoftware.ftp4j.FTPClient;

/**
 * Motion action that uploads the image of a motion event as a JPEG to the motion FTP server,
 * under motionFtpFilename with its time variables filled in. In array mode it goes on uploading a
 * new camera image every motionFtpImgInt ms while the event lasts. Runs on its own thread with its
 * own FTP client, started by the constructor.
 */
public class MotionActionFtp extends Thread {

	Main main;
	BufferedImage img;
	GregorianCalendar cal;
	int motionEventNumber;

	public MotionActionFtp(Main main, BufferedImage img, GregorianCalendar cal, int motionEventNumber) {
		this.main = main;
		this.img = img;
		this.cal = cal;
		this.motionEventNumber = motionEventNumber;
		setName("MotionActionFtp");
		start();
	}

	public void run() {
		SettingsHolder sh = main.setHldr;
		FTPClient client = new FTPClient();
		try {
			// One connection and login serve every image of the event.
			client.connect(sh.getMotionFtpServer(), sh.getMotionFtpPort());
			client.login(sh.getMotionFtpUser(), sh.getMotionFtpPass());
			// With an empty folder setting, files go to the folder the login starts in.
			if (!"".equals(sh.getMotionFtpDir())) {
				client.changeDirectory(sh.getMotionFtpDir());
			}
			// Binary mode, so the JPEG bytes are sent unchanged.
			client.setType(FTPClient.TYPE_BINARY);
			int count = 0;
			while (img != null) {
				BufferedImage out = sh.isMotionFtpOverlay() ? MotionActionFile.addOverlay(main, img, cal) : img;
				// upload keeps the local name, so the image is written to tmp under the remote name
				File tmp = new File(main.base_path + "tmp" + File.separator + StrTool.parseVariables(sh.getMotionFtpFilename(), cal));
				JPEGEncoder.writeBufImageToFile(out, tmp.getPath(), sh.getMotionFtpQuality() / 100f);
				client.upload(tmp);
				tmp.delete();
				System.out.println("Motion FTP uploaded: " + tmp.getName());
				count++;
				// A limit of 0 or below still uploads the first image.
				if (!sh.isMotionFtpArray() || (sh.isMotionFtpLimitNumImages() && count >= sh.getMotionFtpNumImg())) {
					break;
				}
				img = MotionActionFile.nextArrayImage(main, motionEventNumber, sh.getMotionFtpImgInt());
				cal = new GregorianCalendar();
			}
		} catch (Exception e) {
			e.printStackTrace();
			main.cslPr("Motion FTP error: " + e.getMessage(), Color.RED, "Lucida Console", false);
		}
		// This runs after an error too, so a connected client is always disconnected. Errors from
		// it are only printed.
		try {
			if (client.isConnected()) {
				client.disconnect(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
