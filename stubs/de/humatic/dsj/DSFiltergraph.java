// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import de.humatic.dsj.sink.WMNetSink;

/**
 * Base of all graphs. Holds the current frame, the component that paints it, the flip and aspect
 * settings and the thread that delivers events to the listener. The test frame source lives here
 * too: the images of the folder named by the system property dsj.frames in name order, or a
 * generated picture (a moving block and the clock), one frame each 1/FPS s while playing.
 */
public abstract class DSFiltergraph {

	/** Frame rate of the test source. */
	static final int FPS = 10;

	/** Frame size known, or changed. */
	protected static final int FORMAT_CHANGED = 5;
	/** Graph error; the old value is the error code. */
	protected static final int GRAPH_ERROR = 12;
	/** Error code of a lost device. */
	protected static final int DEVICE_LOST = -5000;
	/** Full screen was left. */
	protected static final int FULLSCREEN_LEFT = 41;

	protected volatile boolean playing;

	private final int flags;
	private final PropertyChangeListener listener;
	private final String name;
	private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "dsj events");
		t.setDaemon(true);
		return t;
	});
	private final VideoComponent comp = new VideoComponent();
	private volatile boolean active = true;
	private volatile BufferedImage frame;
	private volatile int flip;
	private volatile boolean keepAspect;
	private volatile JFrame fullScreen;
	private GraphicsDevice fullScreenDevice;
	private Container oldParent;

	// test source
	private Dimension sourceSize;
	private File folder;
	private File[] files;
	private int count;
	private int shown = -1;

	protected DSFiltergraph(int flags, PropertyChangeListener listener, String name) {
		this.flags = flags;
		this.listener = listener;
		this.name = name;
		playing = (flags & 0x200) == 0;
	}

	public void play() {
		playing = active;
	}

	public void pause() {
		playing = false;
	}

	public void stop() {
		playing = false;
	}

	/** Ends the graph; later calls do nothing. Events are no longer delivered. */
	public synchronized void dispose() {
		if (!active) {
			return;
		}
		active = false;
		playing = false;
		events.shutdown();
		if (fullScreen != null) {
			SwingUtilities.invokeLater(this::closeFullScreen);
		}
	}

	/** True from construction until dispose(). */
	public boolean getActive() {
		return active;
	}

	/**
	 * A copy of the current frame with the flips applied (no horizontal flip in J2D mode, where
	 * the caller flips), or null before the first frame.
	 */
	public BufferedImage getImage() {
		BufferedImage img = frame;
		if (img == null) {
			return null;
		}
		int w = img.getWidth(), h = img.getHeight();
		boolean v = (flip & 1) != 0, hor = (flip & 2) != 0 && (flags & 0xff) != 2;
		BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = copy.getGraphics();
		g.drawImage(img, hor ? w : 0, v ? h : 0, hor ? 0 : w, v ? 0 : h, 0, 0, w, h, null);
		g.dispose();
		return copy;
	}

	/** The one component of this graph; it paints the current frame. */
	public Component asComponent() {
		return comp;
	}

	public Dimension getDisplaySize() {
		return getMediaDimension();
	}

	/** The frame size, (0,0) while unknown. */
	public Dimension getMediaDimension() {
		BufferedImage img = frame;
		return img == null ? new Dimension() : new Dimension(img.getWidth(), img.getHeight());
	}

	/** Letterboxes the picture in the component when set, else stretches it. */
	public void lockAspectRatio(boolean lock) {
		keepAspect = lock;
		comp.repaint();
	}

	public String getInfo() {
		Dimension d = getMediaDimension();
		return getClass().getSimpleName() + ": " + name + ", " + d.width + "x" + d.height;
	}

	/** 4 clears the flips, bit 1 adds a vertical and bit 2 a horizontal flip. Returns the flips. */
	public int flipImage(int mode) {
		flip = mode & 3;
		comp.repaint();
		return flip;
	}

	/** There is no Windows Media encoder here. */
	public void connectSink(WMNetSink sink) {
		throw new DSJException("Windows Media sinks are not available", -1);
	}

	public void removeSink() {
	}

	public void addMouseListener(MouseListener l) {
		comp.addMouseListener(l);
	}

	public void removeMouseListener(MouseListener l) {
		comp.removeMouseListener(l);
	}

	public MouseListener[] getMouseListeners() {
		return comp.getMouseListeners();
	}

	/** Shows the component alone on the device; Escape or leaveFullScreen() brings it back. */
	public void goFullScreen(GraphicsDevice device, int mode) {
		if (fullScreen != null || !active) {
			return;
		}
		oldParent = comp.getParent();
		fullScreenDevice = device;
		fullScreen = new JFrame(device.getDefaultConfiguration());
		fullScreen.setUndecorated(true);
		fullScreen.getContentPane().setBackground(Color.BLACK);
		fullScreen.getContentPane().add(comp);
		fullScreen.getRootPane().registerKeyboardAction(e -> leaveFullScreen(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		fullScreen.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				leaveFullScreen();
			}
		});
		if (oldParent != null) {
			oldParent.validate();
			oldParent.repaint();
		}
		device.setFullScreenWindow(fullScreen);
	}

	/** Puts the component back where it was and fires event 41. */
	public void leaveFullScreen() {
		if (fullScreen != null) {
			closeFullScreen();
			fire(FULLSCREEN_LEFT, null);
		}
	}

	private void closeFullScreen() {
		JFrame fs = fullScreen;
		if (fs == null) {
			return;
		}
		fullScreen = null;
		if (fullScreenDevice.getFullScreenWindow() == fs) {
			fullScreenDevice.setFullScreenWindow(null);
		}
		if (oldParent != null && comp.getParent() == fs.getContentPane()) {
			oldParent.add(comp);
			oldParent.validate();
		}
		fs.dispose();
	}

	/** Publishes a new frame; fires event 5 when the size is new. */
	protected void setFrame(BufferedImage img) {
		BufferedImage old = frame;
		frame = img;
		comp.repaint();
		if (old == null || old.getWidth() != img.getWidth() || old.getHeight() != img.getHeight()) {
			fire(FORMAT_CHANGED, null);
		}
	}

	/**
	 * Sends an event to the listener on the event thread; nothing after dispose(). The code is
	 * the new value, the payload the old value.
	 */
	protected void fire(int code, Object payload) {
		if (!active || listener == null) {
			return;
		}
		PropertyChangeEvent pe = new PropertyChangeEvent(this, "dsj event", payload, Integer.valueOf(code));
		try {
			events.execute(() -> {
				if (active) {
					try {
						listener.propertyChange(pe);
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			});
		} catch (RejectedExecutionException e) {
			// disposed meanwhile
		}
	}

	/**
	 * Starts the test source at the given size: makes the first frame and starts the frame
	 * thread. A dsj.frames folder that is missing or holds no images is an absent device; the
	 * folder vanishing later is a lost device (event 12, -5000).
	 */
	void startTestSource(Dimension size) {
		sourceSize = size;
		String dir = System.getProperty("dsj.frames");
		if (dir != null) {
			folder = new File(dir);
			files = folder.listFiles(f -> f.isFile() && f.getName().matches("(?i).*\\.(jpe?g|png|gif|bmp)"));
			if (files == null || files.length == 0) {
				throw new DSJException("No images in " + folder.getAbsolutePath(), DEVICE_LOST);
			}
			Arrays.sort(files);
		}
		frame = nextFrame();
		Thread t = new Thread(() -> {
			while (active) {
				try {
					Thread.sleep(1000 / FPS);
				} catch (InterruptedException e) {
					return;
				}
				if (folder != null && !folder.isDirectory()) {
					fire(GRAPH_ERROR, Integer.valueOf(DEVICE_LOST));
					return;
				}
				if (playing) {
					tick();
				}
			}
		}, "dsj frames");
		t.setDaemon(true);
		t.start();
	}

	private synchronized void tick() {
		count++;
		BufferedImage img = nextFrame();
		if (img != null) {
			setFrame(img);
		}
	}

	/** Changes the test source size at once (a format change); fires event 5. */
	synchronized void setSourceSize(Dimension size) {
		sourceSize = size;
		BufferedImage img = nextFrame();
		if (img != null) {
			setFrame(img);
		}
	}

	/** The next test frame, or null to keep the current one. */
	private BufferedImage nextFrame() {
		int w = sourceSize.width, h = sourceSize.height;
		BufferedImage current = frame;
		int index = files == null ? 0 : Math.min(count, files.length - 1);
		if (files != null && index == shown && current != null && current.getWidth() == w
				&& current.getHeight() == h) {
			return null;
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		try {
			if (files != null) {
				BufferedImage src = ImageIO.read(files[index]);
				if (src == null) {
					return null;
				}
				g.drawImage(src, 0, 0, w, h, null);
				shown = index;
			} else {
				g.setColor(new Color(30, 50, 80));
				g.fillRect(0, 0, w, h);
				int s = h / 4;
				g.setColor(Color.ORANGE);
				g.fillRect(count * 8 % (w - s), (h - s) / 2, s, s);
				g.setColor(Color.WHITE);
				g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
				g.drawString(name + " " + w + "x" + h, 8, 16);
				g.drawString(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + "  #" + count, 8, h - 8);
			}
		} catch (Exception e) {
			return null;
		} finally {
			g.dispose();
		}
		return img;
	}

	/**
	 * Paints the current frame, flipped, stretched or letterboxed.
	 */
	private class VideoComponent extends JComponent {

		VideoComponent() {
			setOpaque(true);
		}

		public Dimension getPreferredSize() {
			return isPreferredSizeSet() ? super.getPreferredSize() : getDisplaySize();
		}

		protected void paintComponent(Graphics g) {
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, getWidth(), getHeight());
			BufferedImage img = frame;
			if (img == null) {
				return;
			}
			int x = 0, y = 0, w = getWidth(), h = getHeight();
			if (keepAspect) {
				double scale = Math.min((double) w / img.getWidth(), (double) h / img.getHeight());
				w = (int) Math.round(img.getWidth() * scale);
				h = (int) Math.round(img.getHeight() * scale);
				x = (getWidth() - w) / 2;
				y = (getHeight() - h) / 2;
			}
			boolean v = (flip & 1) != 0, hor = (flip & 2) != 0;
			g.drawImage(img, hor ? x + w : x, v ? y + h : y, hor ? x : x + w, v ? y : y + h, 0, 0,
					img.getWidth(), img.getHeight(), null);
		}
	}
}
