/*
 * Creates a standard-size AdMob banner inside a container view of the activity and sends one ad
 * request. Any failure, such as a missing container, is swallowed and may leave adView null, which
 * resume, pause and destroy check before use.
 */
package com.sg.sellelin.play.services;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Banner {
    private AdView adView;
    public Banner(Activity activity, int bannerUnitIdRes, int bannerViewId) {
        try {
            // The container must already be in the inflated layout.
            ViewGroup bannerContainer = activity.findViewById(bannerViewId);
            String adUnitId = activity.getString(bannerUnitIdRes);
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adUnitId);
            bannerContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }

    public void resume() {
        if (adView != null) adView.resume();
    }

    public void pause() {
        if (adView != null) adView.pause();
    }

    public void destroy() {
        if (adView != null) adView.destroy();
    }
}
