/*
 * Background worker that fetches one interstitial ad. It posts the stored counter and this app's
 * package name to a JSON endpoint and saves the index that comes back as the next counter. Unless
 * the advertised app is already installed, it downloads the thumbnail into the app directory.
 * Results go into static fields, which AdInterstitial.show checks before it opens the ad activity.
 * An intent with the AUTO_LAUNCH action makes the service call show itself once the image is
 * saved. Any exception during the request ends the work after printing the stack trace.
 */
package com.sg;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.gson.model.ModelAdInterstitial;
import com.google.gson.taskperformer.TaskPerformer;
import com.sg.calnovan.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Background service that loads interstitial ads in an
 * asynchronous way and stores the image for later use.
 * 
 */
public class AdInterstitialService extends IntentService {

	private static final String	fileName	= "temp_iad.jpg";
	private static final String	folderName	= "temp";
	public static final String	AUTO_LAUNCH	= "com.chewads.AUTO_LAUNCH";

	public AdInterstitialService() {
		super("IAdS");
		// Each new service instance sets the shared flag back to true.
		adShowStatus = true;
	}

	/**
	 * These fields are static so AdInterstitial can read the last download without a reference to
	 * the service. They stay null until onHandleIntent assigns them.
	 */
	public static String	imageFilePathName;
	public static String	packageName;
	public static String	type;
	public static boolean	adShowStatus	= true;

	@Override
	protected void onHandleIntent(Intent intent) {

		SharedPreferences sharedPref = getSharedPreferences(ModelAdInterstitial.promotionDB, MODE_PRIVATE);
		/* Default promotion ID */
		int iAdId = 0;

		SharedPreferences.Editor editor = sharedPref.edit();

		int currentIndex = 0;
		// On the first run the counter is seeded with 0 so later runs find it. Otherwise the saved
		// counter is sent as the ad id.
		if (sharedPref.contains(ModelAdInterstitial.promoInterstitialCounter)) {
			currentIndex = sharedPref.getInt(ModelAdInterstitial.promoInterstitialCounter, iAdId);
		} else {
			editor.putInt(ModelAdInterstitial.promoInterstitialCounter, iAdId);
			editor.commit();
		}

		// Without a network connection, the counter and the static fields keep their previous
		// values.
		if (!Util.isNetworkAvailable(this)) {
			return;
		}

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPostRequest = new HttpPost(Util.JSON_FULLPAGE_URL);

			List<BasicNameValuePair> namePairs = new ArrayList<BasicNameValuePair>();
			// The counter is sent as a form field, so a counter of 3 is posted as id=3.
			namePairs.add(new BasicNameValuePair(ModelAdInterstitial.add_id, "" + currentIndex));
			namePairs.add(new BasicNameValuePair("package_name", getPackageName()));

			httpPostRequest.setEntity(new UrlEncodedFormEntity(namePairs, "UTF-8"));
			
			HttpResponse response = httpClient.execute(httpPostRequest);
			HttpEntity entity = response.getEntity();

			String responseText = EntityUtils.toString(entity, "UTF-8");
			
			ModelAdInterstitial interstitialModel = (ModelAdInterstitial) TaskPerformer.parse(responseText, ModelAdInterstitial.class);

			// The server's index becomes the next request's counter. A missing or non-numeric
			// index throws into the catch and leaves the old counter in place.
			editor.putInt(ModelAdInterstitial.promoInterstitialCounter, Integer.parseInt(interstitialModel.getIndex()));
			editor.commit();
			
			// No image is stored for an app the user already has, so the earlier static values
			// remain.
			if (Util.isPackageInstalled(this, interstitialModel.getPackageName())) return;
			
			Bitmap bitmapFromURL = Util.downloadBitmapFromURL(interstitialModel.getThumbnail());
			if (bitmapFromURL == null) return;
			
			imageFilePathName = Util.saveBitmapInAppDir(this, bitmapFromURL, folderName, fileName);
			bitmapFromURL.recycle();
			// packageName is set even when saving fails, but show also needs imageFilePathName, so
			// a null path stops show from opening the activity.
			packageName = interstitialModel.getPackageName();
			
			if (imageFilePathName == null) return;
			
			String action = intent.getAction();
			// When this work was started by show because nothing was ready, calling show again now
			// opens the activity, since both static fields are set.
			if (action != null && action.equalsIgnoreCase(AUTO_LAUNCH)) {
				AdInterstitial.show(this);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
