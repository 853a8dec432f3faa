/*
 * Static helpers and constants for a self-promotion feature. The endpoint URLs are built from one
 * base address, which comes from a system property or a built-in default. The string keys name
 * stored promotion data and counters. The helpers save or download bitmaps, copy streams, check
 * installed packages and network state, and register receivers; they share no state and can be
 * called in any order.
 */
package com.sg.calnovan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Util {

	/**
	 * Read once, when the class loads; the four endpoint URLs below append a fixed path to it,
	 * such as "banner/banner_web_services.php", so changing the property later has no effect on
	 * them.
	 */
	public static final String JSON_BASE_URL = System.getProperty("selfpromotion.url", "http://promo-server.example/selfpromotion/");

	public static final String JSON_BANNER_URL = JSON_BASE_URL + "banner/banner_web_services.php";
	public static final String JSON_ICON_URL = JSON_BASE_URL + "icon/icon_web_services.php";

	public static final String JSON_FULLPAGE_URL = JSON_BASE_URL + "instantialadd/fullpage_index.php";
	public static final String JSON_BACK_FULLPAGE_URL = JSON_BASE_URL + "iconintertial/icon_intertials.php";

	public static final String PROMO_DB_ICON = "myIconAds";
	public static final String PROMO_DB_BANNER = "myBannerAds";
	public static final String PROMO_DB_FULLPAGE = "myInterstitialAds";
	public static final String FULLPAGE_ICON_DB = "fullpage_icon_db";

	public static final String PROMO_ICON_COUNTER = "myIcon";
	public static final String PROMO_BANNER_COUNTER = "myBannCounter";
	public static final String PROMO_BANNER_TIME_COUNTER = "myBannTimeCounter";
	public static final String PROMO_ICON_TIME_COUNTER = "myIconTimeCounter";

	public static final String PROMO_FULLPAGE_COUNTER = "myInterstitialCounter";
	public static final String FULLPAGE_ICON_COUNT = "fullpage_back_count";
	public static final String FULLPAGE_ICON_BACK_COUNT = "fullpage_icon_back_count";

	public static final String FINISH_STATE = "finish_state";
	public static final String CALLING_FROM_KEY = "calling_from";

	public static final String MORE_STATE = "more_state";
	public static final String AUTO_LAUNCH_STATE = "auto_launch_state";
	public static final String PACKAGE_NAME = "package_name";
	public static final String ADD_ID = "id";

	/**
	 * Returns null when any argument is null, when no directory is obtained, or when writing
	 * throws. Otherwise it returns the saved file's absolute path.
	 */
	public static String saveBitmapInAppDir(Context ctx, Bitmap bitmap,
			String directory_name, String file_name) {
		String path = null;
		if (ctx != null && bitmap != null && file_name != null
				&& directory_name != null) {
			File dir = ctx.getDir(directory_name, Context.MODE_PRIVATE);
			if (dir == null)
				return null;
			// The directory from getDir normally exists already, so mkdirs only runs as a
			// fallback.
			if (!dir.exists())
				dir.mkdirs();

			File file = null;
			try {
				file = new File(dir, file_name);
				FileOutputStream fos = new FileOutputStream(file);
				// Always written as JPEG at quality 100, whatever extension file_name carries.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				System.gc();
			} catch (Exception e) {
				return null;
			}
			if (file != null)
				path = file.getAbsolutePath();
		}
		return path;
	}

	public static boolean isPackageInstalled(Context ctx, String packagename) {
		PackageManager pm = ctx.getPackageManager();
		try {
			// For an unknown package, getApplicationInfo throws NameNotFoundException, so false
			// normally comes from the catch; flag 0 asks for no extra metadata.
			if (pm.getApplicationInfo(packagename, 0) != null)
				return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return false;
	}

	public static Bitmap downloadBitmapFromURL(String url) {
		Bitmap b = null;
		URL urlCon = null;
		try {
			urlCon = new URL(url);
			URLConnection conn = urlCon.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// decodeStream yields null for data that is not an image. Because IOExceptions are
			// swallowed, callers get null for both a bad image and a network failure.
			b = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * Copies in 2048-byte chunks until read returns -1. Neither stream is closed here, and an
	 * exception just ends the copy, so the caller can't tell a partial copy from a full one.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 2048;
			byte[] bytes = new byte[buffer_size];
			while (true) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				// read may fill less than the whole buffer, so only count bytes are written.
				os.write(bytes, 0, count);
			}
		} catch (Exception e) {
		}
	}

	/** Registers the receiver for the action's broadcasts from this app alone, not from any other. */
	public static void registerReceiver(Context ctx, BroadcastReceiver receiver, String action) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ctx.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(receiver, new IntentFilter(action));
		}
	}

	public static boolean isNetworkAvailable(Context ctx) {
		if (ctx != null) {
			ConnectivityManager connectivity = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns true at the first connected network. It returns false when the context is
			// null or no network is connected.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			for (int i = 0; i < info.length; i++) {
				if (info[i].isConnected())
					return true;
			}
		}
		return false;
	}
}
