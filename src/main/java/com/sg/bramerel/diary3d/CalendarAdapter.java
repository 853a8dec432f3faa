package com.sg.bramerel.diary3d;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid: one cell a day over the weeks that hold the month, with the
 * photo of the day when there is one.
 */
public class CalendarAdapter extends BaseAdapter {
	public static List<String> dayString = new ArrayList<String>();// "yyyy-MM-dd" of each cell

	private Context mContext;
	private GregorianCalendar mMonth;// the month shown, changed by the activity
	private ArrayList<CalenderModel> mPhotos;
	private ArrayList<String> mItems = new ArrayList<String>();// dates that get the event marker
	private String mMonthPrefix;// "yyyy-MM" of the month shown
	private DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public CalendarAdapter(Context context, GregorianCalendar month, GridView gridView,
			ArrayList<CalenderModel> photos) {
		mContext = context;
		mMonth = month;
		mMonth.set(GregorianCalendar.DAY_OF_MONTH, 1);
		mPhotos = photos;
		refreshDays();
	}

	public void setItems(ArrayList<String> items) {
		mItems = items;
	}

	public void refreshDays() {
		dayString.clear();
		GregorianCalendar day = (GregorianCalendar) mMonth.clone();// on the 1st, set by the constructor
		mMonthPrefix = mFormatter.format(day.getTime()).substring(0, 7);

		// leading days of the month before, up to the first day of the week
		int leading = (day.get(GregorianCalendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
		int weeks = (leading + day.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7;
		day.add(GregorianCalendar.DATE, -leading);
		for (int n = 0; n < weeks * 7; n++) {
			dayString.add(mFormatter.format(day.getTime()));
			day.add(GregorianCalendar.DATE, 1);
		}
	}

	@Override
	public int getCount() {
		return dayString.size();
	}

	@Override
	public Object getItem(int position) {
		return dayString.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String date = dayString.get(position);

		LinearLayout cell = new LinearLayout(mContext);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView dayView = new TextView(mContext);
		dayView.setText(date.substring(8).replaceFirst("^0*", ""));
		// days of the other months are dimmed
		dayView.setTextColor(date.startsWith(mMonthPrefix) ? Color.BLACK : Color.LTGRAY);
		if (mItems.contains(date)) {
			dayView.setBackgroundColor(Color.YELLOW);
		}
		cell.addView(dayView);

		ImageView photoView = new ImageView(mContext);
		cell.addView(photoView, ActivityCalendar.w, ActivityCalendar.h);
		for (CalenderModel photo : mPhotos) {
			if (date.equals(mFormatter.format(photo.getDateTaken()))) {
				Picasso.get().load(new File(photo.getPath()))
						.resize(ActivityCalendar.w, ActivityCalendar.h).centerCrop().into(photoView);
				break;
			}
		}
		return cell;
	}
}
