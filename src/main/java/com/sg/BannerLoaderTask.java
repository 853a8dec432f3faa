/*
 * Fetches one banner ad from a server on a background thread, stores its fields on the shared
 * AdBannerView, downloads its image and shows it on the UI thread. doInBackground posts the view's
 * current ad id and the app's package name, parses the reply into ModelDataParse, saves the
 * returned index in preferences and copies package, timer and id onto the view. It then arms the
 * view's alarm: one second ahead if the advertised package is already installed, timeOut steps
 * ahead once the image is downloaded, or twenty seconds ahead when there is no network or any step
 * throws. onPostExecute shows a scaled copy of the bitmap unless the ad was skipped or no bitmap
 * exists.
 */
package com.sg;

import android.app.AlarmManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.google.gson.model.ModelDataParse;
import com.google.gson.taskperformer.TaskPerformer;
import com.sg.calnovan.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class BannerLoaderTask extends AsyncTask<Void, Void, Boolean> {

    private final AdBannerView adBannerView;
    /**
     * Written in doInBackground and read by setBanner on the UI thread; it stays false unless the
     * installed check succeeds.
     */
    private boolean packageInstalled;

    public BannerLoaderTask(AdBannerView adBannerView) {
        this.adBannerView = adBannerView;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        // Without a network no request is made and the alarm retries in twenty seconds.
        if (Util.isNetworkAvailable(adBannerView.context)) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Util.JSON_BANNER_URL);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The id sent is the one left on the view by the previous load, because
                // setBannerModel overwrites it below.
                nameValuePairs.add(new BasicNameValuePair("id", "" + adBannerView.addId));
                nameValuePairs.add(new BasicNameValuePair("package_name",
                        adBannerView.context.getPackageName()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                HttpResponse response = httpClient.execute(httpPost);
                String responses = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

                ModelDataParse itemData = (ModelDataParse) TaskPerformer.parse(responses,
                        ModelDataParse.class);

                // A null reply object or a non-numeric index throws here and lands in the catch,
                // which reschedules in twenty seconds.
                saveBannerId(Integer.parseInt(itemData.getIndex()));
                // The model must be set before the installed check, which reads the package name
                // stored here.
                setBannerModel(itemData.getPkgName(), itemData.getTimer(), itemData.getIndex());
                packageInstalled = false;

                // An already installed app is not advertised; move on to the next banner soon
                if ((packageInstalled = Util.isPackageInstalled(adBannerView.context,
                        adBannerView.packageName))) {
                    // Returning here skips the download, so bitmapFromURL keeps the previous image
                    // and setBanner leaves the view untouched.
                    skipToNextBanner();
                    return true;
                }

                downloadBannerImage(itemData.getUrl());
                // Scheduled after the download, so the delay counts from when the image arrived; a
                // timer of "30" gives elapsedRealtime() plus 30 times ONE_SECOND.
                scheduleNextBanner();

            } catch (Exception e) {
                // Fields already copied by setBannerModel before the failure stay on the view.
                resetAlarm();// the load failed: try again as without network
            }

        } else {
            resetAlarm();
        }

        // Every path returns true; onPostExecute ignores the value.
        return true;
    }


    private void saveBannerId(int index) {
        adBannerView.sharedEditor.putInt("myBannCounter", index);
        adBannerView.sharedEditor.commit();
    }

    private void skipToNextBanner() {
        // AlarmManager.set replaces any earlier alarm for the same PendingIntent, so only the most
        // recent delay applies.
        adBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                + AdBannerView.ONE_SECOND, adBannerView.pendingIntent);
    }

    private void scheduleNextBanner() {
        adBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                + AdBannerView.ONE_SECOND * adBannerView.timeOut, adBannerView.pendingIntent);
    }

    private void setBannerModel(String packageName, String timeOut, String addId) {
        adBannerView.packageName = packageName;
        // If either parse fails, packageName is already updated while timeOut and addId keep their
        // old values.
        adBannerView.timeOut = Integer.parseInt(timeOut);
        adBannerView.addId = Integer.parseInt(addId);
    }

    private void downloadBannerImage(String url) {
        // The old bitmap is recycled and cleared first, so a failed download leaves the field null
        // rather than pointing at a recycled bitmap.
        if (adBannerView.bitmapFromURL != null) {
            adBannerView.bitmapFromURL.recycle();
            adBannerView.bitmapFromURL = null;
        }

        adBannerView.bitmapFromURL = Util.downloadBitmapFromURL(url);
    }

    private void resetAlarm() {
        adBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                + AdBannerView.TWENTY_SECONDS, adBannerView.pendingIntent);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        setBanner();
    }

    private void setBanner() {
        // Skips when the ad was for an installed package or no image was downloaded.
        if (packageInstalled || adBannerView.bitmapFromURL == null) {
            return;
        }
        // Passing the bitmap's own size makes both scale factors 1.0, so the result is a same-size
        // copy.
        adBannerView.bannerImage.setImageBitmap(getResizedBitmap(adBannerView.bitmapFromURL,
                adBannerView.bitmapFromURL.getWidth(), adBannerView.bitmapFromURL.getHeight()));
        adBannerView.bannerImage.invalidate();
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Example: a 320 by 50 bitmap asked for 640 by 100 gives scales of 2.0 and 2.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // createa matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap, never bm itself: the next load recycles bm
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);
        // createBitmap can return the source itself when nothing changes, as with 1.0 scales; copy
        // then yields an immutable duplicate.
        return resizedBitmap == bm ? bm.copy(bm.getConfig(), false) : resizedBitmap;
    }

}
