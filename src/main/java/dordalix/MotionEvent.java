package dordalix;

import java.io.Serializable;

/**
 * One recorded motion event: when it started, the image saved for it, how long and how strong the
 * motion was, the sensitivity and tolerance in use, and the actions taken. A plain bean, so the
 * event list can be stored with XMLEncoder or Java serialization.
 */
public class MotionEvent implements Serializable {

	/**
	 * If this value changes, EventList.bin files written under the old value can no longer be read
	 * by Java serialization.
	 */
	private static final long serialVersionUID = 3137424565638216275L;

	/**
	 * Fields start as "" or 0 and never null, so an unset event still shows in the table.
	 */
	private String date = "";
	private String time = "";
	private String image = ""; // absolute path of the event JPEG
	private int duration = 0; // ms
	private int motion = 0; // max motion in %
	private int sensitivity = 0; // %
	private int tolerance = 0; // %
	private String actionString = ""; // one row per action, each ending with "\n"

	/**
	 * XMLEncoder needs the public no-argument constructor and the get/set pairs to write and
	 * rebuild an event.
	 */
	public MotionEvent() {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getMotion() {
		return motion;
	}

	public void setMotion(int motion) {
		this.motion = motion;
	}

	public int getSensitivity() {
		return sensitivity;
	}

	public void setSensitivity(int sensitivity) {
		this.sensitivity = sensitivity;
	}

	public int getTolerance() {
		return tolerance;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public String getActionString() {
		return actionString;
	}

	public void setActionString(String actionString) {
		this.actionString = actionString;
	}

	/**
	 * Appends a row to the action text. The row may itself hold line breaks.
	 */
	public void addActionStringRow(String row) {
		// Example: adding "a" and then "b" gives "a\nb\n".
		actionString += row + "\n";
	}
}
