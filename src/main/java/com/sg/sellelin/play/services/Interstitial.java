/*
 * Loads one AdMob interstitial when constructed and shows it on request, but only if it has
 * finished loading and the owning activity is not paused.
 */
package com.sg.sellelin.play.services;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitial extends AdListener {
    InterstitialAd interstitial;
    private Activity activity;
    private boolean onBackPressed;
    public Interstitial(Activity activity, int interstitialUnitIdRes, boolean onBackPressed) {
        this.activity = activity;
        this.onBackPressed = onBackPressed;
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(interstitialUnitIdRes));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(this);
    }

    public boolean displayInterstitial() {
        // Assumes activity is an AdMobBaseActivity, since the cast reads its isPaused flag;
        // returns false when nothing is shown.
        if (interstitial.isLoaded() && !((AdMobBaseActivity) activity).isPaused) {
            interstitial.show();
            return true;
        }
        return false;
    }


}
