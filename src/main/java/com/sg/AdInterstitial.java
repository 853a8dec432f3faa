package com.sg;

import android.content.Context;
import android.content.Intent;

import com.sg.alrevo.AdInterstitialActivity;

/**
 * Main class to support interstitial ads
 * 
 */
public class AdInterstitial {

	private static void initialize(Context context, boolean autoLaunch) {

		Intent intent = new Intent(context, AdInterstitialService.class);
		if (autoLaunch) {
			intent.setAction(AdInterstitialService.AUTO_LAUNCH);
		}
		
		context.startService(intent);
	}

	/**
	 * Call it once at the application start.
	 * @param context context from where it will be called.
	 */
	public static void initialize(Context context) {
		initialize(context, false);
	}

	/**
	 * Call it whenever you want to show an interstitial ad.
	 * @param context context from where it will be called.
	 */
	public static void show(Context context) {

		// Until the service has stored both an image and a package, this only requests a load,
		// which then shows the ad itself once it is ready.
		if (AdInterstitialService.imageFilePathName == null || AdInterstitialService.packageName == null) {
			initialize(context, true);
			return;
		}

		Intent intent = new Intent(context, AdInterstitialActivity.class);
		// Needed because the context may not be an Activity, for example the service itself.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
}
