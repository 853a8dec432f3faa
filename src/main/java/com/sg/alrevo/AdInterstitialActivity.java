/*
 * Shows a full-screen portrait interstitial image whose file path and target package come from
 * static fields of AdInterstitialService. A tap on the close area finishes the activity; a tap
 * anywhere else opens the store page for that package and then finishes. Back and destroy both
 * clear adShowStatus, the image path and the package, so the next ad must set them again.
 */
package com.sg.alrevo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.sg.AdInterstitialService;
import com.sg.AdInterstitialView;

public class AdInterstitialActivity extends Activity implements OnClickListener {

	private AdInterstitialView interstitialView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AdInterstitialService.imageFilePathName == null || AdInterstitialService.packageName == null) {
			finish();
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		interstitialView = new AdInterstitialView(this);
		interstitialView.setOnClickListener(this);
		interstitialView.setInterstitialImage(AdInterstitialService.imageFilePathName);
		setContentView(interstitialView);

	}

	@Override
	public void onClick(View v) {
		// Stops a store URI from being built with a null package.
		if (AdInterstitialService.packageName == null) {
			finish();
			return;
		}

		// The close check is delegated to AdInterstitialView.
		if (interstitialView.isCloseClicked(v)) {
			finish();
		} else {
			try {
				Intent marketIntent = new Intent("android.intent.action.VIEW");
				marketIntent.setData(Uri.parse("market://details?id=" + AdInterstitialService.packageName));
				startActivity(marketIntent);
				finish();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		AdInterstitialService.adShowStatus = false;
		AdInterstitialService.imageFilePathName = null;
		AdInterstitialService.packageName = null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Back leads to destroy as well, so the fields are cleared again here; this repeated reset
		// does no harm.
		AdInterstitialService.adShowStatus = false;
		AdInterstitialService.imageFilePathName = null;
		AdInterstitialService.packageName = null;

	}

}
