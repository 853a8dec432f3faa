package com.sg.bramerel.diary3d;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.sharing.example.ExampleActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import selfpromotion.PromoServer;

/**
 * The host's part in starting the app under Robolectric, as a device does it: the storage
 * permissions as the user answered them, the manifest's PicassoProvider and a gallery's media store.
 */
public final class Host {

	/**
	 * Both storage permissions are granted or denied together.
	 */
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };

	/** The device's media store: holds the rows inserted into it, as a gallery's images. */
	public static class MediaStoreProvider extends ContentProvider {
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// The returned uri ends in the row count, 1 for the first insert.
			return Uri.withAppendedPath(uri, "" + rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			List<ContentValues> sorted = new ArrayList<ContentValues>(rows);
			// Only this exact sort order is applied; any other returns rows in insertion order.
			if ("datetaken DESC".equals(sortOrder)) {
				// Every row must hold DATE_TAKEN. A null key fails the comparison.
				sorted.sort(Comparator.comparing((ContentValues row) -> row.getAsLong(
						MediaStore.Images.Media.DATE_TAKEN)).reversed());
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : sorted) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// A column that a row lacks comes back as null.
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private static HttpServer promoServer;

	private Host() {
	}

	/** Readies the device: Picasso's provider, the media store and the storage permissions. */
	public static void prepare(boolean allowStorage) {
		Robolectric.setupContentProvider(PicassoProvider.class);
		// Registered under MediaStore.AUTHORITY, so the app's MediaStore queries reach this
		// provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		if (allowStorage) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		} else {
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
		}
	}

	/** Launches ActivityCalendar, the app's start, within Calendar3dApp. */
	public static ActivityController<ActivityCalendar> startCalendar(boolean allowStorage) {
		prepare(allowStorage);
		return Robolectric.buildActivity(ActivityCalendar.class).setup();
	}

	/** Launches ExampleActivity, the sharing library's demo. */
	public static ActivityController<ExampleActivity> startExample() {
		prepare(true);
		return Robolectric.buildActivity(ExampleActivity.class).setup();
	}

	/** Starts the self-promotion stand-in where com.sg.calnovan.Util reaches it, unless it is there. */
	public static void startPromoServer() throws IOException {
		// The selfpromotion.url system property must be set and must carry a port.
		int port = URI.create(System.getProperty("selfpromotion.url")).getPort();
		try {
			// A BindException means the port is already in use, taken to be a server still
			// running. promoServer then keeps its earlier value.
			promoServer = PromoServer.start(port, new File("stubs/promo"));
		} catch (BindException alreadyServing) {
		}
	}

	/** Takes the self-promotion stand-in down, as a server that can't be reached; the next start brings it back. */
	public static void stopPromoServer() {
		// This requires a server started earlier in this JVM. Stopping with 0 does not wait.
		promoServer.stop(0);
	}

	/** Runs the main looper, where background work hands its results, until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 seconds of wall-clock time.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Advances the looper clock by 10 ms and runs due messages. The real sleep lets
			// background threads progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
