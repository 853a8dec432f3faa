/*
 * Finishes the activity it was built with half a second after a broadcast whose action is
 * finish_state; it ignores any other action.
 */
package com.sg.mitevan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class MyBackBroadCastReciver extends BroadcastReceiver {
    private Activity mContext;

    public MyBackBroadCastReciver(Activity context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a null action making equals fail, is printed rather than thrown
        // out of onReceive.
        try {
            String action = intent.getAction();
            state(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void state(String action) {
        if (action.equals("finish_state")) {
            // The Handler binds to the thread running onReceive, and finish runs there after 500
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.finish();
                }
            }, 500);
        }
    }
}
