/*
 * Banner view that shows an ad image in a centered ImageView and opens the ad's store page when
 * tapped. Construction registers a BannerBroadcastReceiver for a custom action, builds a
 * PendingIntent for that same action and starts a BannerLoaderTask. Each broadcast the receiver
 * gets starts another loader task. The saved banner counter is read from private preferences at
 * construction. Detaching from the window cancels any alarm set for the PendingIntent and
 * unregisters the receiver.
 */
package com.sg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sg.calnovan.Util;

/**
 * Banner view that shows banner to the container
 * 
 */
public class AdBannerView extends RelativeLayout implements View.OnClickListener {

	private BroadcastReceiver		broadcastReceiver	= new BannerBroadcastReceiver(this);

	SharedPreferences.Editor			sharedEditor;
	private SharedPreferences			sharedPref;

	Bitmap		bitmapFromURL;
	Context		context;
	ImageView	bannerImage;
	AlarmManager	alarmManager;
	PendingIntent pendingIntent;
	final static long ONE_SECOND = 1000;
	final static long TWENTY_SECONDS = ONE_SECOND * 20;
	String		packageName;
	int 		addId;
	String 		type;
	int 		timeOut;

	public AdBannerView(Context context, AttributeSet attrs) {

		super(context, attrs);

		if (bitmapFromURL != null) {
			bitmapFromURL.recycle();
			bitmapFromURL = null;
		}

		this.context = context;
		setGravity(Gravity.CENTER);

		setupBannerImageView();
		setupAlarm();

		sharedPref = context.getSharedPreferences("myBannerAds", Context.MODE_PRIVATE);
		// The counter defaults to 0 when no banner has been recorded yet.
		addId = sharedPref.getInt("myBannCounter", 0);
		sharedEditor = sharedPref.edit();

		new BannerLoaderTask(this).execute();

	}

	private void setupAlarm() {
		// The receiver and the PendingIntent share one action string, so a broadcast fired by this
		// PendingIntent reaches this view's receiver.
		Util.registerReceiver(context, broadcastReceiver, "com.example.wakeywakey");
		pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.example.wakeywakey"), 0);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private void setupBannerImageView() {
		bannerImage = new ImageView(context);
		bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		bannerImage.setOnClickListener(this);

		addView(bannerImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void cancelAlarm() {
		// Cancelling matches by the same PendingIntent, so no alarm built from it fires after
		// detaching.
		alarmManager.cancel(pendingIntent);
		try {
			context.unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {}// unregistered at an earlier detach
	}

	@Override
	public void onClick(View v) {

		// Taps are ignored until an image is shown, so an empty banner opens nothing.
		if (bannerImage.getDrawable() == null) return;

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens the store listing through the market scheme for the current packageName. If no
			// activity can handle it, the tap quietly does nothing.
			intent.setData(Uri.parse("market://details?id=" + packageName));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling runs before super. This stops the receiver, which holds this view, from
		// starting loader tasks once the view has left the window.
		cancelAlarm();
		super.onDetachedFromWindow();
	}
}
