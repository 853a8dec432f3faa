package com.android.sharing.core;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public abstract class AShare implements IShare {

	protected Context	context;
	protected Uri		imageUri;
	protected String	caption;

	public AShare(Context ctx) {
		context = ctx;
		// Runs from this constructor, so the caption is ready before any subclass constructor body
		// runs.
		initialize(context);
	}
	
	/**
	 * Gets the URI of image.
	 * @return
	 */
	public Uri getImageUri() {
		return imageUri;
	}
	
	/**
	 * Sets the image URI that will be shared.
	 * @param imageUri
	 */
	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	private void initialize(Context context) {

		String packageName = context.getPackageName();
		int resId = context.getApplicationInfo().labelRes;
		String label = "";
		// labelRes is 0 when no label resource is set; the label then stays empty.
		if (resId != 0) {
			label = context.getString(resId);
		}

		caption = String.format(Locale.getDefault(), FORMAT, label, packageName);
	}

}
