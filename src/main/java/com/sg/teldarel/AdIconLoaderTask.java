/*
 * Loads one promoted icon in the background and schedules the next load through the view's alarm.
 * doInBackground posts the current ad id and this app's package name as a UTF-8 form, parses the
 * JSON reply into ModelDataParse, stores the returned index in preferences and copies package,
 * timer and index onto the AdIconView. If the promoted package is already installed the next alarm
 * fires after one second; otherwise the bitmap is downloaded and the alarm waits the server's
 * timer. No network or any exception reschedules after twenty seconds, and onPostExecute shows the
 * bitmap on the UI thread.
 */
package com.sg.teldarel;

import android.app.AlarmManager;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.google.gson.model.ModelDataParse;
import com.google.gson.taskperformer.TaskPerformer;
import com.sg.calnovan.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AdIconLoaderTask  extends AsyncTask<Void,Void,Boolean>{

	private final AdIconView adIconView;
    /**
     * Written in doInBackground and read in onPostExecute; true means the promoted app is present
     * and the icon is left unchanged.
     */
    private boolean packageInstalled;

	
	public AdIconLoaderTask(AdIconView view) {
		this.adIconView = view;
	}
	
	
	@Override
	protected Boolean doInBackground(Void... params) {

		if (Util.isNetworkAvailable(adIconView.mContext)) {
			try {

				HttpClient httpclient = new DefaultHttpClient();


				HttpPost httppost = new HttpPost(Util.JSON_ICON_URL);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("id", "" + adIconView.addId));
				nameValuePairs.add(new BasicNameValuePair("package_name", adIconView.mContext.getPackageName()));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				String responseText = EntityUtils.toString(entity, HTTP.UTF_8);

				ModelDataParse mdp = (ModelDataParse) TaskPerformer.parse(responseText, ModelDataParse.class);

				saveIconId(Integer.parseInt(mdp.getIndex()));
				// Must run before the installed check, which reads the packageName set here.
				setIconModel(mdp.getPkgName(), mdp.getTimer(), mdp.getIndex());

				packageInstalled = false;
				if (packageInstalled = Util.isPackageInstalled(adIconView.mContext, adIconView.packageName)) {
					skipToNextIcon();
					return true;
				} else {
					downloadIconImage(mdp.getUrl());
					scheduleNextIcon();
				}
			} catch (Exception e) {
				resetAlarm();// the load failed: try again as without network
			}
		} else {
			resetAlarm();
		}
		return true;
	}


    private void skipToNextIcon() {
        adIconView.alarmManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                AdIconView.ONE_SECOND + SystemClock.elapsedRealtime(), adIconView.pendingIntent);
    }

    private void scheduleNextIcon() {
        // timeOut is in seconds; e.g. a timer of "30" gives 30 * 1000 ms, an alarm 30 s after now.
        adIconView.alarmManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                (adIconView.timeOut * AdIconView.ONE_SECOND) + SystemClock.elapsedRealtime(), adIconView.pendingIntent);
    }

    private void saveIconId(int iconID) {
        adIconView.sharedEditor.putInt("myIcon", iconID);
        adIconView.sharedEditor.commit();
    }

    private void setIconModel(String pkgName, String timer, String indx) {
        adIconView.packageName = pkgName;
        adIconView.timeOut = Integer.parseInt(timer);
        adIconView.addId = Integer.parseInt(indx);
    }


	private void downloadIconImage(String url){
		adIconView.bitmapFromURL = Util.downloadBitmapFromURL(url);
	}

    private void resetAlarm() {
        adIconView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                AdIconView.TWENTY_SECONDS + SystemClock.elapsedRealtime(), adIconView.pendingIntent);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // The returned Boolean is not read; on the failure paths packageInstalled keeps its
        // default false, so the view is given whatever bitmap it already holds.
        setIcon();

    }

	private void setIcon() {
        if (packageInstalled)
            return;

		adIconView.iconImage.setImageBitmap(adIconView.bitmapFromURL);
		adIconView.iconImage.invalidate();
	}


}
