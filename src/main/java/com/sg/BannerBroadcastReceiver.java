package com.sg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver to get the notification for showing banner ads
 * 
 */
public final class BannerBroadcastReceiver extends BroadcastReceiver {

	private final AdBannerView	adBannerView;

	BannerBroadcastReceiver(AdBannerView adBannerView) {
		this.adBannerView = adBannerView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each alarm broadcast starts a new load for the one view this receiver was created for.
		new BannerLoaderTask(adBannerView).execute();
	}

}
