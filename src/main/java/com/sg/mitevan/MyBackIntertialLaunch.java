/*
 * Decides, for each back-navigation key, whether to show an interstitial ad directly or to open
 * BackInterstitialActivity. It also owns the finish_state receiver for the activity it was built
 * with. For the auto_launch_state key, a counter in the fullpage_icon_db preferences alternates
 * between 0 and 1, so successive calls alternate between the two outcomes. Every other key opens
 * the activity at once. The constructor registers the receiver and mDestroy unregisters it, so
 * mDestroy should follow construction exactly once.
 */
package com.sg.mitevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.sg.AdInterstitial;
import com.sg.alrevo.BackInterstitialActivity;
import com.sg.calnovan.Util;

public class MyBackIntertialLaunch implements MyBroadCastInterface{
    private SharedPreferences mIntertialSharedPref;
    private SharedPreferences.Editor mIntertialSharedEditor;
    Activity mActivityContext;
    MyBackBroadCastReciver myReciver;
    String mKey;

    public MyBackIntertialLaunch(Activity activityContext){
        this.mActivityContext = activityContext;

        myReciver = new MyBackBroadCastReciver(mActivityContext);
        Util.registerReceiver(mActivityContext, myReciver, "finish_state");

        mIntertialSharedPref = mActivityContext.getSharedPreferences("fullpage_icon_db", Context.MODE_PRIVATE);
        mIntertialSharedEditor = mIntertialSharedPref.edit();
    }

    @Override
    public void mLaunch(String key) {
        mKey = key;
        // A missing counter reads as 0. For example, the first call with auto_launch_state sees 0,
        // shows the ad and stores 1; the next call sees 1, stores 0 and opens the activity.
        int cnt = mIntertialSharedPref.getInt("fullpage_back_count",0);
        if(mKey.equalsIgnoreCase("auto_launch_state")){
            if(cnt == 0){
                AdInterstitial.initialize(mActivityContext);
                AdInterstitial.show(mActivityContext);
                mIntertialSharedEditor.putInt("fullpage_back_count",1);
                // commit writes synchronously, so the next call reads the updated count.
                mIntertialSharedEditor.commit();
            }else{
                mIntertialSharedEditor.putInt("fullpage_back_count",0);
                mIntertialSharedEditor.commit();

                // The activity opens after a 1500 ms delay, posted on a Handler bound to the
                // calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mActivityContext, BackInterstitialActivity.class);
                        intent.putExtra("calling_from",mKey);
                        mActivityContext.startActivity(intent);
                    }
                },1500);
            }
        }else{
            Intent intent = new Intent(mActivityContext, BackInterstitialActivity.class);
            intent.putExtra("calling_from",mKey);
            mActivityContext.startActivity(intent);
        }
    }

    @Override
    public void mDestroy() {
        if (mActivityContext==null) {
            Log.d("check", "mAct : " + mActivityContext);
        } else {
            mActivityContext.unregisterReceiver(myReciver);
        }
    }
}
