// Small replacement for the ICO reader of com.ctreber.aclib, over image4j (net.sf.image4j),
// written from its callers in this project.
package com.ctreber.aclib.image.ico;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.sf.image4j.codec.ico.ICODecoder;
import net.sf.image4j.codec.ico.ICOImage;

/**
 * A .ico file read into memory, one descriptor per image it holds.
 */
public class ICOFile {
	private List<ICOImage> images;

	public ICOFile(String fileName) throws IOException {
		images = ICODecoder.readExt(new File(fileName));
	}

	/**
	 * The image at index (from 0).
	 */
	public BitmapDescriptor getDescriptor(int index) {
		return new BitmapDescriptor(images.get(index));
	}
}
