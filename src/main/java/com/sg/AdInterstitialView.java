/*
 * Full-screen interstitial view with an ad image that fills the layout and a close icon pinned to
 * the top-right corner. Images are loaded from file paths and downsampled to about the display
 * size by a two-pass decode. Any failure during loading leaves the target view's current image
 * unchanged. One click listener serves both images, and isCloseClicked tells the caller which one
 * was tapped.
 */
package com.sg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.InputStream;

/**
 * Custom view for showing Interstitial ad
 * 
 */
public class AdInterstitialView extends RelativeLayout {
	Context	mContext					= null;
	private ImageView		interstitialImage;
	private ImageView		closeImage;

	public AdInterstitialView(Context context) {

		super(context);
		initializeLayout(context);
		// setImage and decodeSampledBitmapFromUri read mContext, so it must be set before either
		// of them is called.
		mContext = context;

	}

	private void initializeLayout(Context context) {

		// The ad image is added before the close icon, so the icon draws on top of it.
		initInterstitialView(context);
		initCloseImage(context);

		mContext = context;
	}

	private void initCloseImage(Context context) {

		closeImage = new ImageView(context);

		CircleView circleView = new CircleView(context);
		closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Both rules together pin the close icon to the top-right corner at its natural size.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeImage.setLayoutParams(layoutParams);
		circleView.setLayoutParams(layoutParams);
		addView(closeImage);
	}

	private void initInterstitialView(Context context) {

		interstitialImage = new ImageView(context);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, 1);

		interstitialImage.setLayoutParams(layoutParams);

		addView(interstitialImage);
	}

	public boolean isCloseClicked(View v) {
		return (v == closeImage);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {

		// The listener goes to the two child images instead of the container, so taps elsewhere in
		// the layout do nothing.
		interstitialImage.setOnClickListener(listener);
		closeImage.setOnClickListener(listener);

	}

	public void setInterstitialImage(String filePathName) {
		setImage(filePathName, interstitialImage);
	}

	public void setCloseImage(String filePathName) {
		setImage(filePathName, closeImage);
	}

	/**
	 * Exceptions such as a missing file are swallowed, so the ImageView keeps whatever it showed
	 * before.
	 */
	private void setImage(String filePathName, ImageView v) {

		try {

			File file = new File(filePathName);
			Uri myUri = Uri.fromFile(file);
			
			// The target size is the whole display in pixels, for example 1080 by 1920 on a 1080p
			// portrait screen.
			DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
			Bitmap sampledBitmapFromUri = decodeSampledBitmapFromUri(myUri, displayMetrics.widthPixels, displayMetrics.heightPixels);
			v.setImageBitmap(sampledBitmapFromUri);
			v.invalidate();

		} catch (Exception ex) {
			/* Don't care */
		}

	}

	/**
	 * Decodes the image at the given URI, downsampled to roughly
	 * the given destination size.
	 */
	public Bitmap decodeSampledBitmapFromUri(Uri myUri, int destinationWidth, int destinationHeight) {

		Bitmap bitmapFromUri = null;

		InputStream inputStream = null;
		try {

			inputStream = mContext.getContentResolver().openInputStream(myUri);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the image size into options and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);

			options.inSampleSize = calculateInSampleSize(options, destinationWidth, destinationHeight);
			options.inJustDecodeBounds = false;

			// The stream is opened again because the first decode has already consumed the old
			// one.
			inputStream = mContext.getContentResolver().openInputStream(myUri);
			bitmapFromUri = BitmapFactory.decodeStream(inputStream, null, options);

		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return bitmapFromUri;
	}

	/**
	 * The sample size comes from the ratio on the image's shorter side. A 4000x3000 image on a
	 * 1080x1920 display is oversized and wider than tall, so the result is round(3000/1920) = 2. A
	 * 1200x800 image gives round(800/1920) = 0, which BitmapFactory treats like 1. An image that
	 * fits in both dimensions keeps 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options bitmapOptions, int destinationWidth, int destinationHeight) {

		final int originalHeight = bitmapOptions.outHeight;
		final int originalWidth = bitmapOptions.outWidth;
		int inSampleSize = 1;

		if (originalHeight > destinationHeight || originalWidth > destinationWidth) {
			if (originalWidth > originalHeight) {
				inSampleSize = Math.round((float) originalHeight / (float) destinationHeight);
			} else {
				inSampleSize = Math.round((float) originalWidth / (float) destinationWidth);
			}
		}
		return inSampleSize;
	}

}
