/*
 * Click handler that shares through the app named by a ShareOption. It shares the image when a URI
 * was given at construction and the inherited caption text otherwise.
 */
package com.android.sharing;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.android.sharing.core.AShareApp;

public final class ShareAppListener extends AShareApp implements View.OnClickListener {

	public ShareAppListener(Context context, Uri uri, ShareOption option) {
		super(context);
		imageUri = uri;
		setOption(option);
	}

	public void setOption(ShareOption option) {
		pkgName = option.pkgName;
		appName = option.name();
	}

	@Override
	public void onClick(View v) {
		// A null URI from the constructor selects the text-only path.
		if (imageUri != null) {
			shareImage(imageUri);
		} else {
			shareText();
		}
	}

}
