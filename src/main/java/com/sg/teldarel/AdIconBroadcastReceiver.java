/*
 * Each broadcast received starts a new AdIconLoaderTask for the AdIconView it was created with,
 * continuing that view's refresh loop.
 */
package com.sg.teldarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AdIconBroadcastReceiver  extends BroadcastReceiver {

	private final AdIconView adIconView;

	AdIconBroadcastReceiver(AdIconView view) {
		this.adIconView = view;
	}



	@Override
	public void onReceive(Context context, Intent intent) {
		new AdIconLoaderTask(adIconView).execute();
	}


}
