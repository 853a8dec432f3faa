/*
 * Shows a full-screen list of recommended apps loaded from a server. The "calling_from" extra is
 * used as the action of a broadcast sent when the screen is closed by back or the close icon.
 * Without a network the activity finishes at once, broadcasting only for "finish_state". Otherwise
 * it builds a title bar, a close icon and a GridView whose one- or two-column adapter alternates
 * between showings through a preference counter, and a background task fills the list both
 * adapters share one entry at a time. Tapping an entry opens its store page and finishes; an empty
 * result after loading also finishes.
 */
package com.sg.alrevo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.model.FullScreenBackModel;
import com.google.gson.taskperformer.TaskPerformer;
import com.sg.mitevan.DoubleColumAdapter;
import com.sg.mitevan.SingleColumAdapter;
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
import org.json.JSONArray;

public class BackInterstitialActivity extends Activity {

    GridView myGridView;
    /**
     * Holds 0 or 1 from preferences; it picks the adapter here and again in onProgressUpdate.
     */
    int count;

    DoubleColumAdapter mDoubleColumAdapter;
    SingleColumAdapter mSingleColumAdapter;

    /**
     * Shared by both adapters and the loader task: entries are added on the background thread and
     * the adapter is notified on the UI thread.
     */
    ArrayList<FullScreenBackModel> myServerList;

    public static final int ID = 10001;
    public String current_state;
    private ImageView closeImage;
    private SharedPreferences.Editor mBackFullpageEditor;
    private SharedPreferences mBackFullpageSharedPref;

    RelativeLayout mMainRelativeLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be started with extras carrying "calling_from"; a missing bundle
        // throws here.
        current_state = getIntent().getExtras().getString("calling_from");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (!Util.isNetworkAvailable(this)) {
            // The match ignores case; any other state finishes without a broadcast.
            if (current_state.equalsIgnoreCase("finish_state")) {
                sendBroadcast(new Intent(current_state));
            }
            finish();
        } else {
            init();
        }
    }

    public void init() {

        mMainRelativeLayout = new RelativeLayout(this);
        mMainRelativeLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));

        mBackFullpageSharedPref = getSharedPreferences("fullpage_icon_db", MODE_PRIVATE);
        mBackFullpageEditor = mBackFullpageSharedPref.edit();
        closeImage = new ImageView(this);
        myGridView = new GridView(this);

        RelativeLayout titleLayout = new RelativeLayout(this);
        // The grid is placed BELOW this id.
        titleLayout.setId(ID);

        View topStrip = new View(this);
        topStrip.setBackgroundColor(Color.parseColor("#0066cc"));
        LayoutParams topStripLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 7);
        topStripLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topStrip.setLayoutParams(topStripLayoutParams);
        titleLayout.addView(topStrip);

        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.setBackgroundColor(Color.parseColor("#0094f2"));

        TextView titleTextView = new TextView(this);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setText("TODAY'S BEST APPS");
        titleTextView.setTextSize(22);
        // The bottom strip is placed BELOW this id.
        titleTextView.setId(1001);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.setMargins(0, 15, 0, 10);
        titleTextView.setLayoutParams(textParams);
        titleLayout.addView(titleTextView);

        View bottomStrip = new View(this);
        bottomStrip.setBackgroundColor(Color.parseColor("#0066cc"));
        LayoutParams bottomStripLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 7);
        bottomStripLayoutParams.addRule(RelativeLayout.BELOW, 1001);
        bottomStrip.setLayoutParams(bottomStripLayoutParams);
        titleLayout.addView(bottomStrip);

        titleLayout.invalidate();
        mMainRelativeLayout.addView(titleLayout);

        myServerList = new ArrayList<FullScreenBackModel>();

        mSingleColumAdapter = new SingleColumAdapter(this, myServerList);
        mDoubleColumAdapter = new DoubleColumAdapter(this, myServerList);

        // Alternates between the single and the double column layout on each showing
        count = mBackFullpageSharedPref.getInt("fullpage_icon_back_count", 0);
        if (count == 0) {
            myGridView.setAdapter(mSingleColumAdapter);
            myGridView.setNumColumns(1);

            // Example: a stored 0 shows one column now and stores 1, so the next showing uses two
            // columns and stores 0 again.
            mBackFullpageEditor.putInt("fullpage_icon_back_count", 1);
            mBackFullpageEditor.commit();
        } else {
            myGridView.setAdapter(mDoubleColumAdapter);
            myGridView.setNumColumns(2);
            myGridView.setHorizontalSpacing(5);
            myGridView.setVerticalSpacing(5);

            mBackFullpageEditor.putInt("fullpage_icon_back_count", 0);
            mBackFullpageEditor.commit();
        }

        myGridView.setBackgroundColor(Color.parseColor("#e7e7e7"));

        // The list is passed as items[0] and is the same object both adapters were built on.
        new BestAppsLoaderTask().execute(myServerList);

        closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams imgeParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeImage.setLayoutParams(imgeParam);
        // Added after the title bar, so it is drawn over it in the top-right corner.
        mMainRelativeLayout.addView(closeImage);

        LayoutParams gridLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gridLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The BELOW rule keeps the grid under the title bar instead of overlapping it.
        gridLayoutParams.addRule(RelativeLayout.BELOW, ID);
        myGridView.setLayoutParams(gridLayoutParams);
        myGridView.setBackgroundColor(Color.parseColor("#e7e7e7"));

        mMainRelativeLayout.addView(myGridView);
        setContentView(mMainRelativeLayout);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBroadCast();
            }
        });

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                // The position indexes myServerList directly, which works because both adapters
                // wrap that same list.
                goMarket.setData(Uri.parse("market://details?id=" + myServerList.get(position).getPkgName()));
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Finishes even when no store app could open the link.
                finish();
            }
        });

    }

    private class BestAppsLoaderTask extends AsyncTask<ArrayList<FullScreenBackModel>, Void, Void> {

        @Override
        protected Void doInBackground(ArrayList<FullScreenBackModel>... items) {
            // Network is checked again because it may have dropped since onCreate.
            if (!Util.isNetworkAvailable(BackInterstitialActivity.this)) {
                return null;
            }
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Util.JSON_BACK_FULLPAGE_URL);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("id", "1423"));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(httpPost);
                String responses = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

                // The reply must be a JSON array; each element is taken as a string and parsed
                // into a model, and invalid JSON leaves the list empty.
                JSONArray jarray = new JSONArray(responses);

                for (int i = 0; i < jarray.length(); i++) {
                    FullScreenBackModel fullScreenDataParse = (FullScreenBackModel) TaskPerformer.parse(
                            jarray.getString(i), FullScreenBackModel.class);
                    items[0].add(fullScreenDataParse);
                    // Each added entry triggers a UI refresh, and the 250 ms pause paces them, so
                    // 8 entries take about two seconds.
                    publishProgress();
                    Thread.sleep(250);
                }

            } catch (Exception e) {
                // A failure partway through keeps the entries added before it.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

            if (myServerList.size() > 0) {
                // Notifies whichever adapter count attached in init.
                if (count == 0) {
                    mSingleColumAdapter.notifyDataSetChanged();
                } else {
                    mDoubleColumAdapter.notifyDataSetChanged();
                }

                myGridView.invalidate();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // When nothing was loaded the activity closes without sending the broadcast.
            if (myServerList.size() <= 0) {

                finish();
            }

        }

    }

    public void setBroadCast() {
        // super.onBackPressed finishes the activity; the broadcast then uses the caller-supplied
        // action.
        super.onBackPressed();
        sendBroadcast(new Intent(current_state));
    }

    public void onBackPressed() {
        // Back is routed here so the broadcast goes out on both the back key and the close icon.
        setBroadCast();
    }
}
