/*
 * Stand-in for Google's AdMob ad request, which no registry here serves: a request that asks for nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/** Names the emulator as a test device. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		/**
		 * Drops the id, where AdMob's builder keeps it for the request.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
