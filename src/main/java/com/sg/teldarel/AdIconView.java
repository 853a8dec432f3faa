/*
 * A layout holding one clickable ad icon that refreshes itself on a timer. The constructor adds
 * the image view, registers the broadcast receiver, builds the alarm's PendingIntent, restores the
 * last ad id from preferences and then starts the first AdIconLoaderTask; each alarm broadcast
 * reaches AdIconBroadcastReceiver, which starts the next task. The task reads and writes this
 * view's package-private fields directly. Detaching from the window cancels the alarm and
 * unregisters the receiver, and a tap opens the store page of the current package.
 */
package com.sg.teldarel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sg.ads.R;
import com.sg.calnovan.Util;

public class AdIconView extends RelativeLayout implements View.OnClickListener {

	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	ImageView iconImage;
	Bitmap bitmapFromURL;
	Animation anim;
    Context mContext;
	String packageName;
	int addId;
	String type;
	private SharedPreferences sharedPref;
	SharedPreferences.Editor sharedEditor;	

	static final long ONE_SECOND = 1000;
	static final long TWENTY_SECONDS = 20000;
	/**
	 * Seconds between loads, multiplied by ONE_SECOND when scheduling.
	 */
	int timeOut;
	
		
	
	public AdIconView(Context context, AttributeSet attrs) {
		
        super(context, attrs);
   
        mContext = context;

        // These run before the loader starts because it uses alarmManager, pendingIntent and
        // sharedEditor; broadcastReceiver is already set, since field initializers run before the
        // constructor body.
        setupIconImageView();
        setupAlarm();
        sharedPref = mContext.getSharedPreferences("myIconAds",
    			Context.MODE_PRIVATE);
        addId = sharedPref.getInt("myIcon",0);
        sharedEditor = sharedPref.edit();
        new AdIconLoaderTask(AdIconView.this).execute();
        
    }
	
	@Override
	protected void onDetachedFromWindow() {
		cancelAlarm();
		super.onDetachedFromWindow();
	}
	
	
	
	
	private void cancelAlarm() {
        alarmManager.cancel(pendingIntent);
        try {
            mContext.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
	}
	
	private BroadcastReceiver broadcastReceiver = new AdIconBroadcastReceiver(this);

	@Override
	public void onClick(View view) {
		// No drawable means no icon has loaded yet, so the tap is ignored; a device without a
		// handler for the store link is ignored as well.
		if (iconImage.getDrawable()==null){
			return;			
		}
		try {
            Intent market = new Intent(Intent.ACTION_VIEW);
            market.setData(Uri.parse("market://details?id=" + packageName));
            mContext.startActivity(market);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	
	
	private void setupAlarm(){
		try {
			Util.registerReceiver(mContext, broadcastReceiver, "com.example.wakeywakey");
			pendingIntent = PendingIntent
					.getBroadcast(mContext, 0, new Intent(
							"com.example.wakeywakey"), 0);
			alarmManager = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
		} catch (Exception e) {
		}
	}
	
	private void setupIconImageView() {
		this.iconImage = new ImageView(mContext);
		Drawable d = getResources().getDrawable(R.drawable.icon_temp);
		iconImage.setOnClickListener(this);
		// The placeholder drawable supplies only the view's size; the image stays empty until a
		// bitmap loads.
		this.addView(this.iconImage, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	}

}
