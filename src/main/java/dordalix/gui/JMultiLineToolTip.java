package dordalix.gui;

import javax.swing.JToolTip;

/**
 * A tool tip that wraps its plain text to a fixed width and grows in height as needed. The text
 * is shown as HTML with that width; line breaks in the text are kept.
 */
public class JMultiLineToolTip extends JToolTip
{
	private static final long serialVersionUID = 1L;
	private int fixedWidth = 200;
	
	/** Width in pixels of the tip texts set after this call. */
	public void setFixedWidth(int fixedWidth)
	{
		this.fixedWidth = fixedWidth;
	}
	
	public void setTipText(String tipText)
	{
		if (tipText != null)
		{
			// & is escaped first so the entities added for < and > are not escaped again. "a<b\nc"
			// becomes "a&lt;b<br>c".
			tipText = "<html><body width='" + fixedWidth + "'>"
					+ tipText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		}
		super.setTipText(tipText);
	}
}
