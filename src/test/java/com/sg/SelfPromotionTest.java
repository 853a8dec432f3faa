/*
 * Checks the self-promotion ads against the promotion server that Host starts on the port named by
 * the selfpromotion.url property: the banner, the icon, the full-page ad that a service stores
 * before an activity shows it, and the grid of best apps. Each ad is expected to show the server's
 * first app and open that app's market page when tapped. Each is also expected to count its loads
 * in shared preferences and schedule its next load through AlarmManager: 60 seconds after a shown
 * ad, 1 second after skipping an installed app, and 20 seconds with no network or a failing
 * server. Every receiver registered on the way must be unexported.
 */
package com.sg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.sg.alrevo.AdInterstitialActivity;
import com.sg.alrevo.BackInterstitialActivity;
import com.sg.bramerel.diary3d.Host;
import com.sg.mitevan.MyBackIntertialLaunch;
import com.sg.teldarel.AdIconView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The self-promotion ads, loaded from the promotion server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelfPromotionTest {

	/**
	 * The package each ad in these cases is expected to promote, listed first by the server's
	 * data.
	 */
	private static final String FIRST_APP = "com.example.puzzlepath";

	private Activity activity;
	private long started;

	@Before
	public void start() throws Exception {
		// A server already bound to the port is kept, so a running one is reused while one stopped
		// by an earlier case is started again here.
		Host.startPromoServer();
		Host.prepare(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Read before any ad exists, so it is a lower bound for the moment a load ran.
		started = SystemClock.elapsedRealtime();
	}

	/** The next load is set for this long after the moment the load ran. */
	private void assertNextLoadIn(long millis) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// The alarm is set only once the load's result reaches the main looper, which waitUntil
		// keeps running.
		Host.waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
		long at = alarms.peekNextScheduledAlarm().getTriggerAtMs();
		// The load ran between started and now, so its alarm lies between those two times plus the
		// delay; a 60000 ms delay after a load at started plus 300 ms gives started plus 60300 ms.
		assertTrue(at >= started + millis && at <= SystemClock.elapsedRealtime() + millis);
	}

	private int saved(String db, String counter) {
		// -1 marks a counter never written, apart from a stored 0.
		return activity.getSharedPreferences(db, Context.MODE_PRIVATE).getInt(counter, -1);
	}

	private static void assertOpensMarketPageOf(Activity activity, String pkgName) {
		assertEquals("market://details?id=" + pkgName, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** Each receiver registered takes broadcasts from this app alone. */
	private void assertReceiversNotExported() {
		for (ShadowApplication.Wrapper receiver : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			// Only the RECEIVER_NOT_EXPORTED bit is compared, whatever other flags a receiver
			// carries.
			assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
		}
	}

	/** The view that the activity set as its content. */
	private static ViewGroup content(Activity activity) {
		// The frame behind android.R.id.content holds the view given to setContentView as its
		// first child.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void bannerShowsTheServersAppAndSetsTheNextLoad() throws Exception {
		AdBannerView banner = new AdBannerView(activity, Robolectric.buildAttributeSet().build());
		Host.waitUntil(() -> banner.bannerImage.getDrawable() != null);
		// One load so far, counted under these preferences.
		assertEquals(1, saved("myBannerAds", "myBannCounter"));
		assertNextLoadIn(60 * 1000);
		assertReceiversNotExported();

		banner.bannerImage.performClick();
		assertOpensMarketPageOf(activity, FIRST_APP);

		// the next banner loads while this one is shown
		Bitmap shown = ((BitmapDrawable) banner.bannerImage.getDrawable()).getBitmap();
		// AsyncTasks now run on the calling thread, so the load fired by the alarm's intent is
		// done before the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		banner.pendingIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The bitmap on screen must stay usable while the next banner loads to replace it.
		assertFalse(shown.isRecycled());

		ViewGroup window = activity.findViewById(android.R.id.content);
		// Passes only if attaching and detaching the same banner twice over throws nothing.
		for (int i = 0; i < 2; i++) {// detached, attached again and detached once more
			window.addView(banner);
			window.removeView(banner);
		}
	}

	@Test
	public void bannerSkipsAnInstalledApp() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = FIRST_APP;
		shadowOf(activity.getPackageManager()).installPackage(installed);

		AdBannerView banner = new AdBannerView(activity, Robolectric.buildAttributeSet().build());
		// With the promoted app installed, the next load is set 1 second on; the counter still
		// reaches 1, and no image is shown.
		assertNextLoadIn(1000);
		assertEquals(1, saved("myBannerAds", "myBannCounter"));
		assertNull(banner.bannerImage.getDrawable());
	}

	@Test
	public void iconShowsTheServersAppAndSetsTheNextLoad() throws Exception {
		// The icon's image is the first child of AdIconView.
		ImageView icon = (ImageView) new AdIconView(activity, Robolectric.buildAttributeSet().build()).getChildAt(0);
		Host.waitUntil(() -> icon.getDrawable() != null);
		assertEquals(1, saved("myIconAds", "myIcon"));
		assertNextLoadIn(60 * 1000);
		assertReceiversNotExported();

		icon.performClick();
		assertOpensMarketPageOf(activity, FIRST_APP);
	}

	@Test
	public void bannerAndIconWithoutNetworkRetryLater() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			// Every network the manager knows is marked disconnected, so no load can reach the
			// server.
			shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}
		assertBannerAndIconRetryLater();
	}

	@Test
	public void bannerAndIconRetryLaterWhenTheServerFails() throws Exception {
		// The port then refuses connections until the next start brings the server back.
		Host.stopPromoServer();
		assertBannerAndIconRetryLater();
	}

	private void assertBannerAndIconRetryLater() throws Exception {
		// each load runs at once, so that its result reaches the main looper before the next step
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AdBannerView banner = new AdBannerView(activity, Robolectric.buildAttributeSet().build());
		shadowOf(Looper.getMainLooper()).idle();
		assertNextLoadIn(20 * 1000);
		assertNull(banner.bannerImage.getDrawable());
		// Cancelling the banner's alarm leaves the icon's as the next one, so the second check
		// reads the icon's delay, not the banner's.
		banner.alarmManager.cancel(banner.pendingIntent);

		new AdIconView(activity, Robolectric.buildAttributeSet().build());
		assertNextLoadIn(20 * 1000);
	}

	@Test
	public void fullPageAdIsStoredThenShown() throws Exception {
		AdInterstitial.show(activity);
		Intent load = shadowOf(activity).getNextStartedService();
		assertEquals(AdInterstitialService.AUTO_LAUNCH, load.getAction());
		// Runs the service's work on this thread, as its worker would, so the stored file and
		// package can be checked at once.
		Robolectric.buildService(AdInterstitialService.class, load).create().get().onHandleIntent(load);
		assertTrue(new File(AdInterstitialService.imageFilePathName).isFile());
		assertEquals(FIRST_APP, AdInterstitialService.packageName);

		// The ad activity is expected to be started from the application, not from the activity.
		Intent show = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(AdInterstitialActivity.class.getName(), show.getComponent().getClassName());
		AdInterstitialActivity ad = Robolectric.buildActivity(AdInterstitialActivity.class, show).setup().get();
		assertNotNull(((ImageView) content(ad).getChildAt(0)).getDrawable());
		// Child 0 is the ad image: a tap opens the market page and finishes the ad.
		content(ad).getChildAt(0).performClick();
		assertOpensMarketPageOf(ad, FIRST_APP);
		assertTrue(ad.isFinishing());

		AdInterstitialActivity closed = Robolectric.buildActivity(AdInterstitialActivity.class, show).setup().get();
		// A second instance from the same intent; its child 1 closes it without starting anything.
		content(closed).getChildAt(1).performClick();
		assertNull(shadowOf(closed).getNextStartedActivity());
		assertTrue(closed.isFinishing());
	}

	private BackInterstitialActivity showBestApps(Intent launch, int columns) throws Exception {
		BackInterstitialActivity best = Robolectric.buildActivity(BackInterstitialActivity.class, launch).setup().get();
		GridView grid = (GridView) content(best).getChildAt(2);
		// The four apps arrive through the main looper, so waitUntil keeps running it until the
		// grid holds them all.
		Host.waitUntil(() -> grid.getAdapter().getCount() == 4);
		assertEquals(columns, grid.getNumColumns());
		return best;
	}

	@Test
	public void bestAppsTakeTurnsInOneAndTwoColumns() throws Exception {
		new MyBackIntertialLaunch(activity).mLaunch("finish_state");
		assertReceiversNotExported();
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals("finish_state", launch.getStringExtra("calling_from"));

		// The first launch lays the apps out in one column; child 1 closes the page, and the
		// activity that launched it is expected to finish too.
		BackInterstitialActivity first = showBestApps(launch, 1);
		content(first).getChildAt(1).performClick();
		assertTrue(first.isFinishing());
		Host.waitUntil(() -> activity.isFinishing());

		// The same intent launched again gives two columns, so the two layouts take turns.
		BackInterstitialActivity second = showBestApps(launch, 2);
		// With activity checks on, the market intent resolves nowhere and throws
		// ActivityNotFoundException, as on a device without an app store; that first tap must not
		// fail, and once checks are off the same tap opens the market page.
		shadowOf(activity.getApplication()).checkActivities(true);// a device without an app store
		((GridView) content(second).getChildAt(2)).performItemClick(null, 0, 0);
		shadowOf(activity.getApplication()).checkActivities(false);
		((GridView) content(second).getChildAt(2)).performItemClick(null, 0, 0);
		assertOpensMarketPageOf(second, FIRST_APP);
		assertTrue(second.isFinishing());
	}

	@Test
	public void autoLaunchTakesTurnsWithTheFullPageAd() {
		MyBackIntertialLaunch launch = new MyBackIntertialLaunch(activity);
		launch.mLaunch("auto_launch_state");
		// The first automatic launch starts the full-page ad's service.
		assertEquals(AdInterstitialService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());

		launch.mLaunch("auto_launch_state");
		// The second launch is expected to start the best-apps page only after the main looper has
		// run 1.5 seconds on, with the same calling_from.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		Intent best = shadowOf(activity).getNextStartedActivity();
		assertEquals(BackInterstitialActivity.class.getName(), best.getComponent().getClassName());
		assertEquals("auto_launch_state", best.getStringExtra("calling_from"));
	}
}
