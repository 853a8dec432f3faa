/*
 * Feeds a list or grid with one cell per FullScreenBackModel, each showing the entry's icon above
 * its app name. The constructor measures the placeholder drawable once, so every Picasso download
 * is resized to that same pixel size. getView takes three nested layouts from a
 * MySquareLinearLayout held in a field, fills the innermost with the image and title, and returns
 * the outermost.
 */
package com.sg.mitevan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.model.FullScreenBackModel;
import com.sg.MySquareLinearLayout;
import com.sg.ads.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DoubleColumAdapter extends BaseAdapter {
    /**
     * Created in the constructor and recreated in getView only if it is null, so the same instance
     * serves every getView call.
     */
    MySquareLinearLayout myDesingLayout;
    private Activity activity;
    private ArrayList<FullScreenBackModel> listUrl;
    /**
     * Intrinsic size of icon_temp in pixels, reused as the Picasso resize target so that loaded
     * icons match the placeholder.
     */
    private int height;
    private int width;

    public DoubleColumAdapter(Activity activity, ArrayList<FullScreenBackModel> listUrl) {
        this.activity = activity;
        this.listUrl = listUrl;
        Drawable myDrawable = activity.getResources().getDrawable(R.drawable.icon_temp);
        height = myDrawable.getIntrinsicHeight();
        width = myDrawable.getIntrinsicWidth();
        myDesingLayout = new MySquareLinearLayout(this.activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return listUrl.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the model, so callers get an Integer equal to
        // the argument.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (myDesingLayout == null) {
            myDesingLayout = new MySquareLinearLayout(this.activity.getApplicationContext());
        }
        LinearLayout myOuterLayout = myDesingLayout.getMyOuterLayoutView();
        LinearLayout middleLayout = myDesingLayout.getMiddleLayoutView();
        LinearLayout myMainLayout = myDesingLayout.myMainLayoutView();

        ImageView mImage = new ImageView(activity);
        // Picasso shows icon_temp until the download finishes, then scales the image to width by
        // height.
        Picasso.get().load(listUrl.get(position).getUrl()).resize(width, height).placeholder(R.drawable.icon_temp).into(mImage);
        mImage.setPadding(5, 5, 0, 5);

        TextView mTextView = new TextView(activity);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setTextColor(Color.BLACK);
        mTextView.setTextSize(16);
        mTextView.setPadding(5, 5, 0, 0);
        mTextView.setMaxLines(2);
        // setSingleLine called after setMaxLines keeps the name on one line.
        mTextView.setSingleLine(true);
        mTextView.setText(listUrl.get(position).getApp_name());

        myMainLayout.addView(mImage);
        myMainLayout.addView(mTextView);
        middleLayout.addView(myMainLayout);
        myOuterLayout.addView(middleLayout);
        myOuterLayout.invalidate();
        return myOuterLayout;
    }

}
