/*
 * Stand-in for Google's AdMob ad sizes, which no registry here serves: only the banner size that the app asks for.
 */
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Has no width or height here; AdMob's BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
