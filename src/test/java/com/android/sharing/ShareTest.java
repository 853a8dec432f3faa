/*
 * Drives ExampleActivity through its options menu as a user would: an image comes back from an
 * ACTION_PICK result, and then a share item is chosen. An installed target is expected to get an
 * ACTION_SEND aimed at its package. A missing target gets a dialog whose yes opens its market
 * page. "Others" goes through a chooser that still holds the image after a new activity instance
 * starts. A share with no image gives a toast, or the bare caption.
 */
package com.android.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.sharing.example.ExampleActivity;
import com.sg.bramerel.diary3d.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing through ExampleActivity's menu. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final Uri IMAGE = Uri.parse("content://media/external/images/media/7");
	private static final String CAPTION =
			"Download Diary 3D at http://play.google.com/store/apps/details?id=com.sg.bramerel.diary3d";

	private ExampleActivity activity;

	@Before
	public void start() {
		activity = Host.startExample().get();
	}

	private static void select(ExampleActivity activity, String title) {
		// Fills a fresh menu through the activity's own onCreateOptionsMenu, then selects every
		// item whose title equals the given one exactly; a title with no item selects nothing.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) {
				activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
	}

	/** "Load Image", and the image picked, handed back as the host does. */
	private void pickImage() {
		select(activity, "Load Image");
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands back RESULT_OK with IMAGE as its data, as the picker would, to the activity that
		// started the pick.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(IMAGE));
	}

	private static PackageManager packageManager() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	@Test
	public void imageGoesToTheChosenInstalledApp() {
		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		// Only this case installs the item's package, and the share is then expected to start at
		// once instead of the install dialog.
		shadowOf(packageManager()).installPackage(whatsApp);
		pickImage();
		select(activity, "WhatsApp");

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpg", sent.getType());
		assertEquals("com.whatsapp", sent.getPackage());
		assertEquals(IMAGE, sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(CAPTION, sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void missingAppIsOfferedFromGooglePlay() {
		pickImage();
		select(activity, "Facebook");
		// The item's package was never installed, so nothing starts and a dialog appears instead.
		assertNull(shadowOf(activity).getNextStartedActivity());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's listener runs through the main looper, so the market intent only
		// starts once the looper idles.
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.facebook.katana",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// From here on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, as on a device without an app store; this second yes passes
		// only if that exception is caught.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);// a device without an app store
		select(activity, "Facebook");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void othersGetTheImageKeptAcrossStartsThroughAChooser() {
		pickImage();
		// A second instance, built after the pick in the first one, must still share IMAGE, so the
		// picked image has to outlive the activity that received it.
		ExampleActivity restarted = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpg");
		for (String app : new String[] { "com.example.mail", "com.example.chat" }) {
			ResolveInfo target = new ResolveInfo();
			target.activityInfo = new ActivityInfo();
			target.activityInfo.packageName = app;
			target.activityInfo.name = app + ".Share";
			shadowOf(packageManager()).addResolveInfoForIntent(send, target);
		}
		select(restarted, "Others");

		Intent chooser = shadowOf(restarted).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// No package is set on the wrapped intent, which leaves the choice to the chooser.
		assertNull(sent.getPackage());
		assertEquals(IMAGE, sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void noImageAsksToLoadOneFirst() {
		select(activity, "Twitter");
		assertEquals("Please load images first, use menu button!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void listenerWithoutImageSharesTheCaption() {
		// With no image and no clicked view, the share is expected to be the caption alone, as
		// text/plain with no stream.
		new ShareAppListener(activity, null, ShareOption.Others).onClick(null);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("text/plain", sent.getType());
		assertEquals(CAPTION, sent.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
