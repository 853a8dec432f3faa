/*
 * Exercises AdMobBaseActivity's ad handling under Robolectric. The calendar must place an AdView,
 * carrying the banner unit id, in its admob_banner_rl container, and offer an interstitial only
 * while resumed. A launcher-style subclass must answer back with a "more apps" dialog whose
 * buttons open the store search or start BackInterstitialActivity. The launcher tests build their
 * activity themselves after Host.prepare, while the calendar tests start it through
 * Host.startCalendar.
 */
package com.sg.sellelin.play.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.sg.alrevo.BackInterstitialActivity;
import com.sg.bramerel.diary3d.ActivityCalendar;
import com.sg.bramerel.diary3d.Constants;
import com.sg.bramerel.diary3d.Host;
import com.sg.bramerel.diary3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** AdMob through the stand-in: the banner, the interstitial and a launcher's exit. */
@RunWith(RobolectricTestRunner.class)
public class AdMobTest {

	/** A launcher activity of an app built on this library. */
	public static class LauncherActivity extends AdMobBaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_calendar);
			// The final true is what the back-press test below relies on for the "more apps"
			// dialog instead of a plain finish.
			adMobAdd(Constants.INSTANCE.getBannerAdMobUnitIdRes(), R.id.admob_banner_rl,
					Constants.INSTANCE.getInterstitialAdMobUnitIdRes(), true);
		}
	}

	@Test
	public void calendarShowsTheBannerAndTheInterstitial() {
		ActivityController<ActivityCalendar> controller = Host.startCalendar(true);
		ActivityCalendar activity = controller.get();
		ViewGroup container = activity.findViewById(R.id.admob_banner_rl);
		// The AdView is expected as the container's first child.
		AdView banner = (AdView) container.getChildAt(0);
		assertEquals(activity.getString(R.string.adUnitIdBanner), banner.getAdUnitId());

		// While paused, displayInterstitial must refuse; after resume the loaded ad is shown once.
		controller.pause();
		assertFalse(activity.displayInterstitial());
		controller.resume();
		assertTrue(activity.displayInterstitial());
		assertFalse("the shown interstitial is used up", activity.displayInterstitial());
	}

	/**
	 * Presses back and returns the dialog only after checking that it is showing and asks about
	 * more apps.
	 */
	private AlertDialog backOnLauncher(LauncherActivity launcher) {
		launcher.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Do you want more apps?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void launcherExitOffersMoreApps() {
		Host.prepare(true);
		// setup() runs the activity through create, start and resume, so adMobAdd has already run
		// before back is pressed.
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		backOnLauncher(launcher).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work so the started intent is recorded before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("market://search?q=pub:Example Publisher",
				shadowOf(launcher).getNextStartedActivity().getDataString());
		// From here on, intents resolve only to registered activities, so the market link finds no
		// handler and the second positive click must pass without throwing.
		shadowOf(launcher.getApplication()).checkActivities(true);// a device without an app store
		backOnLauncher(launcher).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// The negative button leaves through BackInterstitialActivity, tagged with calling_from
		// set to finish_state.
		backOnLauncher(launcher).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent back = shadowOf(launcher).getNextStartedActivity();
		assertEquals(BackInterstitialActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("finish_state", back.getStringExtra("calling_from"));
	}

	@Test
	public void otherActivityFinishesOnBack() {
		ActivityCalendar activity = Host.startCalendar(true).get();
		// Without the launcher flag, back finishes the activity directly and shows no dialog.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
