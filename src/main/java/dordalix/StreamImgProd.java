package dordalix;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Produces the stream's frames: every stream_ImgProdSleep ms it grabs a camera frame, draws the
 * overlays, scales it to the stream size and publishes it as a new image for the web server
 * threads. It starts itself and runs until kill().
 */
public class StreamImgProd extends Thread {

	/** Sizes for stream_scaleSizeIndex 1..7, the same as Main.parseHTMLPage's page size. */
	private static final int[] W_LIST = { 80, 160, 320, 640, 800, 1024, 1280 };
	/**
	 * Each height pairs with the width at the same index. Example: index 3 gives 320 x 240.
	 */
	private static final int[] H_LIST = { 60, 120, 240, 480, 600, 768, 1024 };

	private final Main main;
	/**
	 * volatile, because this thread writes the frame while the web server threads read it without
	 * a lock.
	 */
	private volatile BufferedImage bufImg;
	/**
	 * volatile, because kill() is called from another thread.
	 */
	private volatile boolean alive = true;

	public StreamImgProd(Main main) {
		this.main = main;
		setName("StreamImgProd");
		// The first frame is made here, so getBufImg() never returns null.
		bufImg = produce();
		start();
	}

	public void run() {
		while (alive) {
			try {
				// The pause is read again each pass, so a settings change applies from the next
				// frame.
				Thread.sleep(main.setHldr.getStream_ImgProdSleep());
			} catch (InterruptedException e) {
				// kill() wakes the thread
			}
			if (!alive)
				break;
			try {
				bufImg = produce();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private BufferedImage produce() {
		BufferedImage img = FileOutputThread.overlay(main.camMan.getBufferedImage_(), main);
		int i = main.setHldr.getStream_scaleSizeIndex();
		// Index 0 or any value out of range keeps the camera size.
		if (i >= 1 && i <= W_LIST.length) {
			BufferedImage scaled = new BufferedImage(W_LIST[i - 1], H_LIST[i - 1],
					BufferedImage.TYPE_INT_RGB);
			Graphics g = scaled.getGraphics();
			// The frame is stretched to the target size. The aspect ratio is not kept.
			g.drawImage(img, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
			g.dispose();
			img = scaled;
		}
		return img;
	}

	public BufferedImage getBufImg() {
		return bufImg;
	}

	public void kill() {
		alive = false;
		interrupt();
	}
}
