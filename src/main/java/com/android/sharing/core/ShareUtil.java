package com.android.sharing.core;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Helpers to find an application and to offer its installation.
 * 
 */
public final class ShareUtil {

	private ShareUtil() {
	}

	/**
	 * Checks if the application with the given package is installed.
	 */
	public static boolean isInstalled(Context context, String pkgName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed.
			// Flags 0 ask for no extra details, because only whether it exists matters.
			context.getPackageManager().getPackageInfo(pkgName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Asks the user whether to install the application from Google Play.
	 */
	public static void promptInstallation(final Context context, String appName, final String pkgName) {

		// The dialog's title and message are built from appName. Only the "yes" button starts
		// anything; "no" just dismisses the dialog.
		new AlertDialog.Builder(context)
				.setTitle(appName)
				.setMessage(appName + " is not installed. Install it from Google Play?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
						} catch (ActivityNotFoundException e) {}// no app store on the device
					}
				})
				.setNegativeButton(android.R.string.no, null)
				.show();
	}

}
