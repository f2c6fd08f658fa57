// Stand-in for the ad SDK's AdSize, which can't be had: it only carries a banner's size.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * The SDK's AdSize offers getWidth and getHeight; this stub keeps the size only in
	 * package-private fields.
	 */
	final int mWidthDp;
	final int mHeightDp;

	AdSize(int widthDp, int heightDp) {
		mWidthDp = widthDp;
		mHeightDp = heightDp;
	}
}
