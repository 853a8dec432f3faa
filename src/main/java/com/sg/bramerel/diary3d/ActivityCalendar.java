/*
 * Shows a month calendar grid and, for the month on screen, loads the device's photos from
 * MediaStore grouped by the day they were taken. Nothing is built until both storage permissions
 * are granted in onCreate; init then wires the grid, the previous/next buttons and the cell taps.
 * Every month change follows the same order: move mMonth, reload photos for
 * mCurrentMonth/mCurrentYear with imageData, then refreshCalendar to rebuild the grid and title.
 * Tapping a day that has a photo opens ActivityGallery with that day number. The image lists and
 * cell sizes are static, so they are shared at class level rather than per instance.
 */
package com.sg.bramerel.diary3d;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.sg.sellelin.play.services.AdMobBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;


public class ActivityCalendar extends AdMobBaseActivity implements DialogInterface.OnClickListener {
	Context mContext;  
	/**
	 * mMonth is the month on screen and the month setters move it in place; mItemMonth starts as a
	 * copy and only calendarUpdater advances it.
	 */
	public GregorianCalendar mMonth, mItemMonth;// calendar instances.
 
	public CalendarAdapter mAdapter;// adapter instance
	public Handler mHandler;// for grabbing some event values for showing the dot
							// marker.
	public ArrayList<String> mItems;// container to store calendar items which
									// needs showing the event marker
 
	GridView mGridView;
 
	/**
	 * The 1-based month (January = 1) and full year of mMonth, kept in step by init and both month
	 * setters, and passed to imageData.
	 */
	private int mCurrentMonth;
	private int mCurrentYear;
 
	/**
	 * Cell sizes in pixels, 150 until settingDisplay recomputes them from the display; w1 and h1
	 * change only in landscape.
	 */
	public static int w = 150, h = 150, w1 = 150, h1 = 150;
	/**
	 * sImageList gets every photo of the displayed month and sUniqueImageList only the first one
	 * met for each day; imageData clears and refills both in place.
	 */
	public static ArrayList<CalenderModel> sImageList = new ArrayList<CalenderModel>();
	public static ArrayList<CalenderModel> sUniqueImageList = new ArrayList<CalenderModel>();

	private AlertDialog exitAlertDialog;
	private WindowManager mWindowManager;
	private Display mDisplay;
	private LinearLayout mllRoot;
	private TextView meee;
	private ImageView mivTextTitle;
	private int width;
	private int height;
	protected AdapterView<?> mParent;

	/**
	 * Builds the layout, calendar state, photo lists, grid adapter, listeners and ads; everything
	 * here assumes storage access is already granted.
	 */
	private void init() {
		setContentView(R.layout.activity_calendar);

		// Sets the process-wide default locale to US, which affects all later locale-dependent
		// formatting in the app.
		Locale.setDefault(Locale.US);
		mContext = this;
		mWindowManager = getWindowManager();
		mDisplay = mWindowManager.getDefaultDisplay();

		mMonth = (GregorianCalendar) GregorianCalendar.getInstance();
		mItemMonth = (GregorianCalendar) mMonth.clone();
 

		// GregorianCalendar.MONTH is 0-based, so +1 gives the 1-based month imageData compares
		// against; e.g. index 0 becomes 1.
		mCurrentMonth = mMonth.get(GregorianCalendar.MONTH) + 1;
		mCurrentYear = mMonth.get(GregorianCalendar.YEAR);
		Log.d("check", "month-" + mCurrentMonth);
		Log.d("check", "year-" + mCurrentYear);
		mItems = new ArrayList<String>();
 
		GridView gridview = findViewById(R.id.gridview);
		// Photos are loaded before the adapter is created so the adapter starts with this month's
		// unique-image list.
		imageData(mCurrentMonth, mCurrentYear);
		mAdapter = new CalendarAdapter(this, mMonth, gridview, sUniqueImageList);
		gridview.setAdapter(mAdapter);
		mHandler = new Handler();
		// Posting defers calendarUpdater to the main looper until after init returns, so mAdapter
		// is already assigned when it runs.
		mHandler.post(calendarUpdater);
		TextView title = findViewById(R.id.title);
 
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", mMonth));
 
		RelativeLayout previous = findViewById(R.id.previous);
 
		previous.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				// Order matters: the month moves first, imageData then reads the updated
				// mCurrentMonth/mCurrentYear, and only then is the grid redrawn.
				setPreviousMonth();
				imageData(mCurrentMonth, mCurrentYear);
				refreshCalendar();
			}
 
		});
 
		RelativeLayout next = findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				setNextMonth();
				imageData(mCurrentMonth, mCurrentYear);
				refreshCalendar();
 
			}
		});
 
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				mParent = parent;

				// The cell's date string is split on '-' and its third part taken as the day, with
				// leading zeros removed so "07" parses as 7.
				String selectedGridDate = CalendarAdapter.dayString.get(position);
 
				String[] separatedTime = selectedGridDate.split("-");
				String gridvalueString = separatedTime[2].replaceFirst("^0*",
						"");
 
				int gridvalue = Integer.parseInt(gridvalueString);
				// Cells from the neighbouring months switch the displayed month
				if ((gridvalue > 10) && (position < 8)) {
					// A large day in the first row (e.g. 30 at position 2) or a small day near the
					// end (e.g. 3 at position 33) is read as spill-over from the adjacent month.
					setPreviousMonth();
					imageData(mCurrentMonth, mCurrentYear);
					refreshCalendar();
				} else if ((gridvalue < 7) && (position > 28)) {
					setNextMonth();
					imageData(mCurrentMonth, mCurrentYear);
					refreshCalendar();
				}
				showToast(selectedGridDate);
				

				// Only the day number is compared, against the list for whichever month is shown
				// after any switch above; the first match opens the gallery with that day and
				// shows an interstitial, and break stops further launches.
				for (int i = 0; i < sUniqueImageList.size(); i++) {
					int dd = sUniqueImageList.get(i).getDay();
 
					if (dd != gridvalue) {
						Log.d("check ", "Image NOT Found");
					} else {
						Log.d("check ", "Image Found");
						Intent intent = new Intent(mContext, ActivityGallery.class);
						intent.putExtra("date", dd);
						startActivity(intent);
						displayInterstitial();
						break;
					}
				}
 
			}
		});

		adMobAdd(Constants.INSTANCE.getBannerAdMobUnitIdRes(), R.id.admob_banner_rl, Constants.INSTANCE.getInterstitialAdMobUnitIdRes());
	}

	/**
	 * Runs on the main thread via mHandler; mItems is cleared first so repeated posts on each
	 * month change do not pile up entries, and mItemMonth moves one day per pass, seven days per
	 * run.
	 */
	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {
			mItems.clear();

			for (int j = 0; j < 7; j++) {
				mItemMonth.add(GregorianCalendar.DATE, 1);
				mItems.add("2012-09-12");
				mItems.add("2012-10-07");
				mItems.add("2012-10-15");
				mItems.add("2012-10-20");
				mItems.add("2012-11-30");
				mItems.add("2012-11-28");
			}

			mAdapter.setItems(mItems);
			mAdapter.notifyDataSetChanged();
		}
	};

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	
 /**
  * Reads each image's id, file path and date taken from external storage, newest first, and keeps
  * those taken in the given 1-based month and full year.
  */
 public void imageData(int CalMonth, int CalYear) {
	 
 
		String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };

		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				"datetaken DESC");

		if (cursor.moveToFirst()) {
			sUniqueImageList.clear();
			sImageList.clear();
			// Resetting the flag makes the first matching image of each call start a new day
			// group, whatever dayChanged was left at by the previous month.
			pleaseAdd = true;
			do {

				if (cursor.getString(2) != null) {
					// DATE_TAKEN holds milliseconds since the epoch; rows without a value are
					// skipped.
					Date dateTaken = new Date(Long.parseLong(cursor
							.getString(2)));
					int month = dateTaken.getMonth();
					int year = dateTaken.getYear();
					int day = dateTaken.getDate();

					// Date.getMonth is 0-based and getYear counts from 1900, hence +1 and +1900 to
					// compare with the arguments.
					if ((CalMonth != (month + 1) || CalYear != (year + 1900))) {
						continue;

					}

					else {
						sImageList.add(new CalenderModel(cursor
								.getString(1), dateTaken, year, month,
								day, true));

						// Keep only the first image of each day
						if (pleaseAdd
								|| (day - dayChanged) != 0) {

							// Rows come newest first, so images of one day arrive together and a
							// day change starts a new group; e.g. days 14, 14, 12 add unique
							// entries for 14 and 12 only, each the newest image of its day.
							dayChanged = day;
							pleaseAdd = false;
							sUniqueImageList.add(new CalenderModel(cursor
									.getString(1), dateTaken, year,
									month, day, true));

						}

					}

				}

			} while (cursor.moveToNext());
 
		}
		cursor.close();
 
	}
	private int x, y;
	/**
	 * Grouping state for imageData: pleaseAdd forces the first match in, dayChanged remembers the
	 * last grouped day.
	 */
	private boolean pleaseAdd = true;
	private int dayChanged = 0;
	
	/**
	 * In landscape (rotation 90) both size pairs become ninths of the width and tenths of the
	 * height; otherwise only w and h change, to quarters across and tenths down, e.g. a
	 * 1080-pixel-wide screen gives w = 270.
	 */
	public void settingDisplay() {
		width = mDisplay.getWidth();
		height = mDisplay.getHeight();
		if (mDisplay.getOrientation() == Surface.ROTATION_90) {
			w = width / 9;
			w1 = width / 9;
			h = height / 10;
			h1 = height / 10;

		} else {
			
			w = width / 4;
			h = height / 10;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// mContext is set only in init, so before permission is granted mDisplay is still null and
		// sizing is skipped.
		if (mContext != null)
			settingDisplay();
	}
	
	public void onClick (DialogInterface dialog, int which)	{

		if (dialog == exitAlertDialog){
			if (which == DialogInterface.BUTTON_POSITIVE){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Apps"));
				startActivity(browserIntent);
			}
		}
	}


	protected void setNextMonth() {
		// getActualMaximum(MONTH) is December's index, so from December the calendar jumps to
		// January 1 of the next year; otherwise only the month field goes up by one.
		if (mMonth.get(GregorianCalendar.MONTH) == mMonth
				.getActualMaximum(GregorianCalendar.MONTH)) {
			mMonth.set((mMonth.get(GregorianCalendar.YEAR) + 1),
					mMonth.getActualMinimum(GregorianCalendar.MONTH), 1);
		} else {
			mMonth.set(GregorianCalendar.MONTH,
					mMonth.get(GregorianCalendar.MONTH) + 1);
		}
		// Keeps the 1-based month and year used by imageData in step with mMonth.
		mCurrentMonth = mMonth.get(GregorianCalendar.MONTH) + 1;
		mCurrentYear = mMonth.get(GregorianCalendar.YEAR);
		Log.d("check", "setPreviousyear" + mMonth.get(GregorianCalendar.YEAR));
		Log.d("check",
				"setPreviousMonth" + mMonth.get(GregorianCalendar.MONTH));
 
	}

	protected void setPreviousMonth() {
		// From January the calendar moves to December 1 of the previous year; otherwise the month
		// field drops by one.
		if (mMonth.get(GregorianCalendar.MONTH) == mMonth
				.getActualMinimum(GregorianCalendar.MONTH)) {
			mMonth.set((mMonth.get(GregorianCalendar.YEAR) - 1),
					mMonth.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			mMonth.set(GregorianCalendar.MONTH,
					mMonth.get(GregorianCalendar.MONTH) - 1);
		}
		mCurrentMonth = mMonth.get(GregorianCalendar.MONTH) + 1;
		mCurrentYear = mMonth.get(GregorianCalendar.YEAR);
		Log.d("check", "setPreviousyear" + mMonth.get(GregorianCalendar.YEAR));
		Log.d("check",
				"setPreviousMonth" + mMonth.get(GregorianCalendar.MONTH));

	}

	/**
	 * Rebuilds the grid days, re-posts calendarUpdater and updates the title; callers run
	 * imageData first so the image list already holds the new month.
	 */
	public void refreshCalendar() {
		TextView title = findViewById(R.id.title);
 
		mAdapter.refreshDays();
		mAdapter.notifyDataSetChanged();
		mHandler.post(calendarUpdater); // generate some calendar items
 
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", mMonth));
 
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause keeps a showing dialog from outliving the activity window.
		if (exitAlertDialog != null) {
			if (exitAlertDialog.isShowing()){
				exitAlertDialog.dismiss();
			}
		}
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init runs only once both storage permissions are granted; a denial shows a message and
		// finishes the activity, so no view or list is built.
		TedPermission.with(this)
				.setPermissionListener(new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						init();
					}

					@Override
					public void onPermissionDenied(List<String> deniedPermissions) {
						Toast.makeText(ActivityCalendar.this, "Please allow permission to run app.", Toast.LENGTH_SHORT).show();
						finish();
					}

				})
				.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
				.setDeniedMessage("Permissions are required to run this app.")
				.check();
	}
}
