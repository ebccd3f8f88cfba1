// Small replacement for the ICO reader of com.ctreber.aclib, over image4j (net.sf.image4j),
// written from its callers in this project.
package com.ctreber.aclib.image.ico;

import java.awt.image.BufferedImage;

import net.sf.image4j.codec.ico.ICOImage;

/**
 * One image of an ICOFile.
 */
public class BitmapDescriptor {
	private ICOImage image;

	BitmapDescriptor(ICOImage image) {
		this.image = image;
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * Bits per pixel, from the icon directory entry or else from the bitmap header.
	 */
	public int getBPP() {
		int bpp = image.getColourDepth();
		if (bpp <= 0 && image.getInfoHeader() != null)
			bpp = image.getInfoHeader().sBitCount;
		return bpp;
	}

	public BufferedImage getImageRGB() {
		return image.getImage();
	}
}
