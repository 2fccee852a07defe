// Stand-in for the ad service: no ad SDK is linked, so showInterAds shows no ad.
package com.ihlaApps.VideoCutter;

import android.app.Activity;
import android.app.Application;

public class VideoCutterApplication extends Application {

	public static void showInterAds(Activity activity) {
	}
}
