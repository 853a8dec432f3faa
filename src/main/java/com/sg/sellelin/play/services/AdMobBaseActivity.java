/*
 * Base activity that wires an AdMob banner and interstitial into its subclass and hooks back
 * navigation. onCreate builds a MyBackIntertialLaunch, which registers its receiver, and onDestroy
 * calls its mDestroy to unregister it, so subclasses must call super in both. A subclass calls one
 * adMobAdd overload after its layout exists, so the banner container can be found. When the
 * activity is flagged as a launcher, back opens a yes/no dialog. Yes opens a store search and No
 * hands the finish_state key to the launcher.
 */
package com.sg.sellelin.play.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sg.mitevan.MyBackIntertialLaunch;

public class AdMobBaseActivity extends Activity implements DialogInterface.OnClickListener {
    private AlertDialog exitAlertDialog;
    protected Banner myBanner;
    private Interstitial interstitial;
    /**
     * Read by Interstitial so that no ad is shown while the activity is paused; set in onPause and
     * cleared in onResume.
     */
    public boolean isPaused;
    private boolean isLauncher = false;

    MyBackIntertialLaunch mLaunch;

    public void adMobAdd(int bannerUnitIdRes, int bannerViewId, int interstitialUnitIdRes) {
        myBanner = new Banner(this, bannerUnitIdRes, bannerViewId);
        interstitial = new Interstitial(this, interstitialUnitIdRes, false);
    }

    public void adMobAdd(int bannerUnitIdRes, int bannerViewId, int interstitialUnitIdRes, boolean isLauncher) {
        this.isLauncher = isLauncher;
        myBanner = new Banner(this, bannerUnitIdRes, bannerViewId);
        interstitial = new Interstitial(this, interstitialUnitIdRes, false);
    }

    /**
     * With interstitialBack false the interstitial field keeps its previous value, so
     * displayInterstitial needs an earlier adMobAdd or adMobAddInterstitial call that created one.
     */
    public void adMobAdd(int bannerUnitIdRes, int bannerViewId, int interstitialUnitIdRes, boolean isLauncher, boolean interstitialBack) {
        this.isLauncher = isLauncher;
        myBanner = new Banner(this, bannerUnitIdRes, bannerViewId);
        if (interstitialBack)
            interstitial = new Interstitial(this, interstitialUnitIdRes, false);
    }

    public void adMobAddInterstitial(int interstitialUnitIdRes) {
        interstitial = new Interstitial(this, interstitialUnitIdRes, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myBanner != null) myBanner.destroy();
        mLaunch.mDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLaunch = new MyBackIntertialLaunch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myBanner != null) myBanner.resume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        if (myBanner != null) myBanner.pause();
        // Closes the exit dialog if it is showing, so it is not left open while the activity is
        // paused.
        if (exitAlertDialog != null && exitAlertDialog.isShowing()) exitAlertDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (isLauncher) {
            // The dialog is built once and reused, with this activity as the listener for both
            // buttons.
            if (exitAlertDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(android.R.string.yes, this);
                builder.setNegativeButton(android.R.string.no, this);
                builder.setTitle(getTitle());
                builder.setMessage("Do you want more apps?");
                exitAlertDialog = builder.create();
            }
            exitAlertDialog.show();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == exitAlertDialog) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher")));
                    } catch (ActivityNotFoundException e) {}// no app store on the device
                    break;
                // No passes finish_state to mLaunch, which opens BackInterstitialActivity at once
                // for any key other than auto_launch_state.
                case DialogInterface.BUTTON_NEGATIVE: mLaunch.mLaunch("finish_state");break;
            }
        }
    }

    public boolean displayInterstitial() {
        return interstitial.displayInterstitial();
    }
}
