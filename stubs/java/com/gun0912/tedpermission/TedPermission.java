/*
 * Stand-in for TedPermission (no registry reached here serves it): check() asks the context for
 * each permission that was set, and tells the listener whether all are granted or which are denied.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class TedPermission {

	private final Context context;
	private PermissionListener listener;
	private String[] permissions = new String[0];

	private TedPermission(Context context) {
		this.context = context;
	}

	public static TedPermission with(Context context) {
		return new TedPermission(context);
	}

	public TedPermission setPermissionListener(PermissionListener listener) {
		this.listener = listener;
		return this;
	}

	public TedPermission setPermissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	/** The stand-in asks no user, so it has no message to show. */
	public TedPermission setDeniedMessage(String deniedMessage) {
		return this;
	}

	public void check() {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			listener.onPermissionGranted();
		} else {
			listener.onPermissionDenied(denied);
		}
	}
}
