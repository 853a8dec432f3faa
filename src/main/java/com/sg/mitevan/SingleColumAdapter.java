/*
 * Builds list rows for FullScreenBackModel entries. Each row is a teal card with the icon on the
 * left, the app name and short description stacked to its right, and two thin stripes below. Every
 * getView call builds a fresh view tree without reusing convertView. It places the children
 * through RelativeLayout rules that refer to the image by a per-row id. Picasso loads each icon
 * and resizes it to the intrinsic size of the placeholder drawable, measured once in the
 * constructor.
 */
package com.sg.mitevan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.model.FullScreenBackModel;
import com.sg.ads.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SingleColumAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<FullScreenBackModel> listUrl;
    /**
     * Pixel size of icon_temp, used as the resize target for every row's icon.
     */
    private int height;
    private int width;

    public SingleColumAdapter(Activity activity, ArrayList<FullScreenBackModel> listUrl) {
        this.activity = activity;
        this.listUrl = listUrl;
        Drawable myDrawable = activity.getResources().getDrawable(R.drawable.icon_temp);
        height = myDrawable.getIntrinsicHeight();
        width = myDrawable.getIntrinsicWidth();
    }

    @Override
    public int getCount() {
        return listUrl.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the model; getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The image needs an id so the details and stripe blocks can be placed RIGHT_OF and BELOW
        // it; position 0 gets 20001 and position 5 gets 20006.
        int mImageId = i + 20001;
        RelativeLayout mainLayout = new RelativeLayout(activity);
        mainLayout.setBackgroundColor(Color.parseColor("#2486a2"));

        ImageView mImage = new ImageView(activity);
        Picasso.get().load(listUrl.get(i).getUrl()).resize(width, height).placeholder(R.drawable.icon_temp).into(mImage);
        mImage.setId(mImageId);
        mImage.setPadding(5, 5, 0, 5);

        mainLayout.addView(mImage);
        mainLayout.invalidate();

        LinearLayout myDetailLinearLayout = new LinearLayout(activity);
        myDetailLinearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams detailsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This rule resolves only because the image id was set above; without it the details would
        // not be placed beside the icon.
        detailsLayoutParams.addRule(RelativeLayout.RIGHT_OF, mImageId);
        myDetailLinearLayout.setLayoutParams(detailsLayoutParams);

        TextView mNameTextView = new TextView(activity);
        mNameTextView.setTextColor(Color.WHITE);
        mNameTextView.setTextSize(18);
        mNameTextView.setPadding(15, 5, 0, 0);
        mNameTextView.setMaxLines(1);
        mNameTextView.setText(listUrl.get(i).getApp_name());

        TextView mTypeTextView = new TextView(activity);
        mTypeTextView.setTextColor(Color.BLACK);
        mTypeTextView.setTextSize(12);
        mTypeTextView.setPadding(15, 5, 0, 15);
        // The description wraps to at most four lines.
        mTypeTextView.setMaxLines(4);
        mTypeTextView.setText(listUrl.get(i).getShort_desc());

        myDetailLinearLayout.addView(mNameTextView);
        myDetailLinearLayout.addView(mTypeTextView);

        mainLayout.addView(myDetailLinearLayout);

        LinearLayout myButtonHolder = new LinearLayout(activity);
        myButtonHolder.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.BELOW, mImageId);
        // The bar is pinned under the image and to the card's bottom edge, and it spans the full
        // width.
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myButtonHolder.setLayoutParams(buttonLayoutParams);

        View mOne = new View(activity);
        mOne.setMinimumHeight(5);
        mOne.setBackgroundColor(Color.parseColor("#35cae9"));
        // The second setBackgroundColor replaces the first, so only this colour shows on the 5 px
        // stripe.
        mOne.setBackgroundColor(Color.parseColor("#4dbede"));
        myButtonHolder.addView(mOne);
        View mTwo = new View(activity);
        // A 10 px white stripe sits below the coloured one.
        mTwo.setMinimumHeight(10);
        mTwo.setBackgroundColor(Color.WHITE);
        myButtonHolder.addView(mTwo);
        mainLayout.addView(myButtonHolder);

        mainLayout.invalidate();
        return mainLayout;
    }

    /**
     * Gives item a flat solid background colour.
     */
    public void setShap(View item) {
        ShapeDrawable shapeColor = new ShapeDrawable();
        RoundRectShape shape = new RoundRectShape(new float[]{10, 10, 10, 10, 0, 0, 0, 0},
                null, null);
        shapeColor.setShape(shape);
        item.setBackgroundColor(Color.parseColor("#38bfdc"));
    }
}
