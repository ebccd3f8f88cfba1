package dordalix.gui;

/**
 * Common handle for the child windows MainGui keeps in its frames list. Every implementer is a
 * JFrame, found by its type tag.
 */
public interface YFrame {

	/** A fixed tag naming the kind of window, e.g. "prev", "capt", "cons". */
	public String getFrameType();

	/** Closes the window and removes it from main.gui.frames. */
	public void kill();

	/**
	 * True keeps the window above other windows; false releases it.
	 */
	public void setOnTop(boolean onTop);

	/** Re-reads the window's texts from the current language file. */
	public void changeLang();
}
