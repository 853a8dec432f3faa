/*
 * Builds a share target from a ShareOption, copying its package name and enum name into the
 * inherited sharing fields.
 */
package com.android.sharing;

import android.content.Context;

import com.android.sharing.core.AShareApp;

public final class ShareApp extends AShareApp {

	public ShareApp(Context context) {
		super(context);
	}

	public void setOption(ShareOption option) {
		pkgName = option.pkgName;
		appName = option.name();
	}

}
