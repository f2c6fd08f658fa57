// Stand-in for the ad SDK's AdRequest, which can't be had: there is no ad to ask for.
package com.google.ads;

public class AdRequest {

	/**
	 * Ignores the flag, whereas the SDK used it to request test ads.
	 */
	public void setTesting(boolean testing) {
	}
}
