package com.android.sharing.core;

import android.net.Uri;

/**
 * Common methods for all share classes.
 * 
 */
public interface IShare {

	/**
	 * The first %s takes the app label and the second the package name, both filled in by AShare.
	 */
	public static final String	FORMAT	= "Download %s at http://play.google.com/store/apps/details?id=%s";
	/**
	 * Title of the chooser shown when more than one activity matches.
	 */
	public static final String	SHARE	= "Share";

	/**
	 * Check if the application, you are going to share to, is available or not.
	 * @return true if it is possible to share, otherwise false.
	 */
	boolean canShare();

	/**
	 * Shares an image at given URI.
	 * @param imageUri the URI of image that will be shared.
	 */
	void shareImage(Uri imageUri);

	/**
	 * Shares text only.
	 */
	void shareText();

}
