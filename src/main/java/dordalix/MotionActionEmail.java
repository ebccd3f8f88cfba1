package dordalix;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.GregorianCalendar;
import java.util.Properties;

import dordalix.encoders.JPEGEncoder;
import jakarta.activation.DataHandler;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

/**
 * Motion action that sends one e-mail about a motion event through the SMTP server in the
 * settings, with SSL and login when set. With attachments on, the event image is attached as a
 * JPEG; in array mode a new camera image is added every motionEmailImgInt ms while the event
 * lasts, and the mail is sent when the array is done. Runs on its own thread, started by the
 * constructor.
 */
public class MotionActionEmail extends Thread {

	Main main;
	BufferedImage img;
	GregorianCalendar cal;
	int motionEventNumber;

	public MotionActionEmail(Main main, BufferedImage img, GregorianCalendar cal, int motionEventNumber) {
		this.main = main;
		this.img = img;
		this.cal = cal;
		this.motionEventNumber = motionEventNumber;
		setName("MotionActionEmail");
		start();
	}

	public void run() {
		// Settings are read when the thread runs, not when the event fires.
		SettingsHolder sh = main.setHldr;
		try {
			Properties props = new Properties();
			props.put("mail.smtp.host", sh.getMotionEmailServer());
			// JavaMail takes these properties as strings, so the port and the two flags are turned
			// into text.
			props.put("mail.smtp.port", "" + sh.getMotionEmailServerPort());
			props.put("mail.smtp.auth", "" + sh.isMotionEmailPassReq());
			props.put("mail.smtp.ssl.enable", "" + sh.isMotionEmailSSL());
			// Both values are in ms. A server that does not answer ends this thread with an error
			// after 30 s.
			props.put("mail.smtp.connectiontimeout", "30000");
			props.put("mail.smtp.timeout", "30000");
			MimeMessage msg = new MimeMessage(Session.getInstance(props));

			String to = sh.getMotionEmailToAddr();
			String from = sh.getMotionEmailFromAddr();
			// An empty sender setting makes the mail come from the recipient address.
			if ("".equals(from)) from = to;
			msg.setFrom(new InternetAddress(from));
			// Recipients may be split by ';' or ','. parse only knows commas, so ';' is turned
			// into ','.
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to.replace(';', ',')));
			msg.setSubject(sh.getMotionEmailSubject(), "UTF-8");
			// The sent date is the event time, even when array images make the real send later.
			msg.setSentDate(cal.getTime());

			MimeMultipart multipart = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(sh.getMotionEmailMessage(), "UTF-8");
			multipart.addBodyPart(text);

			int count = 0;
			// In array mode img becomes null once the event ends, which ends the loop.
			while (sh.isMotionEmailAttach() && img != null) {
				BufferedImage out = sh.isMotionEmailOverlay() ? MotionActionFile.addOverlay(main, img, cal) : img;
				byte[] jpeg = JPEGEncoder.writeBufImageToArray(out, sh.getMotionEmailQuality() / 100f);
				MimeBodyPart part = new MimeBodyPart();
				part.setDataHandler(new DataHandler(new ByteArrayDataSource(jpeg, "image/jpeg")));
				part.setFileName(StrTool.parseVariables("motion_{date}_{tstamp}_{tstampMS}.jpg", cal));
				multipart.addBodyPart(part);
				count++;
				// Only the limit test comes after the first image, so a limit of 0 still attaches
				// one image.
				if (!sh.isMotionEmailArray() || (sh.isMotionEmailLimitNumImages() && count >= sh.getMotionEmailNumImg())) {
					break;
				}
				img = MotionActionFile.nextArrayImage(main, motionEventNumber, sh.getMotionEmailImgInt());
				cal = new GregorianCalendar();
			}
			msg.setContent(multipart);

			// Login is used only when mail.smtp.auth was set to true above.
			if (sh.isMotionEmailPassReq()) {
				Transport.send(msg, sh.getMotionEmailUser(), sh.getMotionEmailPass());
			} else {
				Transport.send(msg);
			}
			System.out.println("Motion e-mail sent to: " + to);
		} catch (Exception e) {
			e.printStackTrace();
			main.cslPr("Motion e-mail error: " + e.getMessage(), Color.RED, "Lucida Console", false);
		}
	}
}
