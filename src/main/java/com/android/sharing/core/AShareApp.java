package com.android.sharing.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

abstract public class AShareApp extends AShare {

	protected String	appName;
	protected String	pkgName;

	public AShareApp(Context context) {
		super(context);
	}

	/**
	 * This method also checks the presence of the application and if it is absent
	 * then prompts user to go to Google Play.
	 * <p/>
	 * {@inheritDoc}
	 */
	@Override
	public boolean canShare() {
		
		// With no target package any app may handle the share, so there is nothing to check.
		if (pkgName == null) return true;

		boolean isAppInstalled = ShareUtil.isInstalled(context, pkgName);
		if (!isAppInstalled) {
			// Showing the install prompt ends this share attempt; the caller gets false.
			ShareUtil.promptInstallation(context, appName, pkgName);
		}
		return isAppInstalled;
	}

	private Intent createShareIntent() {

		Intent intent = new Intent(Intent.ACTION_SEND);
		// Needed because the context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (pkgName != null) {
			intent.setPackage(pkgName);
		}

		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, caption);
		return intent;
	}

	@Override
	public void shareImage(Uri uri) {
		
		if (!canShare()) return;
		
		Intent intent = createShareIntent();
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(intent);
	}

	@Override
	public void shareText() {
		
		if (!canShare()) return;
		
		Intent intent = createShareIntent();
		intent.setType("text/plain");
		startActivity(intent);
	}
	
	/*
	 * Shows a chooser when more than one
	 * activity can handle the intent.
	 */
	private void startActivity(Intent intent) {
		// Any failure to start an activity is swallowed, so a share can end with nothing shown.
		try {
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
			// Even with a package set, several activities of that one app can match, hence the
			// chooser.
			if (infos.size() > 1) {
				Intent chooser = Intent.createChooser(intent, IShare.SHARE);
				context.startActivity(chooser);
			} else {
				context.startActivity(intent);
			}
		} catch (Exception e) {}
	}
	
}
