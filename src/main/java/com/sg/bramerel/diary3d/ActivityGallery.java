/*
 * Builds a grid of thumbnails for one day. It picks the entries of ActivityCalendar.sImageList
 * whose day of month equals the intent's "date" extra, then loads each file through Picasso,
 * cropped to ActivityCalendar's w1 by h1.
 */
package com.sg.bramerel.diary3d;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photos of the shown month that were taken on the day "date".
 */
public class ActivityGallery extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the day of month is compared below; the year and month of each entry are not
		// checked.
		int date = getIntent().getIntExtra("date", 0);
		ArrayList<CalenderModel> photos = new ArrayList<CalenderModel>();
		for (CalenderModel photo : ActivityCalendar.sImageList) {
			if (photo.getDay() == date) {
				photos.add(photo);
			}
		}

		GridView gridView = new GridView(this);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setColumnWidth(ActivityCalendar.w1);
		gridView.setAdapter(new ArrayAdapter<CalenderModel>(this, 0, photos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView is made for every cell; convertView is never reused.
				ImageView imageView = new ImageView(getContext());
				Picasso.get().load(new File(getItem(position).getPath()))
						.resize(ActivityCalendar.w1, ActivityCalendar.h1).centerCrop().into(imageView);
				return imageView;
			}
		});
		setContentView(gridView);
	}
}
