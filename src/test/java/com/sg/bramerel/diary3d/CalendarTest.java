/*
 * Runs ActivityCalendar over four photos written into the media store: two on the 3rd and one on
 * the 12th of this month, and one on the 20th of the month before. Cells are read back from
 * CalendarAdapter.dayString, whose "yyyy-MM-dd" strings monthDate builds and titleOf parses, and
 * from each cell's day label and photo view. The cases cover the grid's shape and photos, moving
 * between months, tapping a day with and without photos, tapping a neighbouring month's day, and
 * the app icon view.
 */
package com.sg.bramerel.diary3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The month of photos: its grid, the other months and a tap on a day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	private ActivityCalendar activity;
	private GridView grid;
	private String firstOfThird, secondOfThird;

	@Before
	public void startWithPhotos() throws Exception {
		Host.prepare(true);
		// The hours keep the two photos of the 3rd apart, since each file is named by its time in
		// milliseconds.
		firstOfThird = photo(0, 3, 9);
		secondOfThird = photo(0, 3, 18);
		photo(0, 12, 12);
		// A grid borrows at most six leading days from a month of at least 28 days, so the 23rd or
		// later; this 20th never shows in this month's grid.
		photo(-1, 20, 12);
		activity = Robolectric.buildActivity(ActivityCalendar.class).setup().get();
		grid = activity.findViewById(R.id.gridview);
	}

	/** Writes a photo taken on a day of the month this many months away, and adds it to the media store. */
	private String photo(int months, int day, int hour) throws Exception {
		Calendar taken = Calendar.getInstance();
		// Starting from the 1st keeps the month step on a day every month has; the wanted day is
		// set only after it.
		taken.set(Calendar.DAY_OF_MONTH, 1);
		taken.add(Calendar.MONTH, months);
		taken.set(Calendar.DAY_OF_MONTH, day);
		taken.set(Calendar.HOUR_OF_DAY, hour);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), taken.getTimeInMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getPath());
		row.put(MediaStore.Images.Media.DATE_TAKEN, taken.getTimeInMillis());
		// Host's MediaStoreProvider keeps this row for the activity's gallery query.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return file.getPath();
	}

	/** Waits until the cells that show a photo, as Picasso delivers them, are those of the expected days. */
	private void assertPhotoDays(String... expected) throws Exception {
		Set<String> days = new TreeSet<String>();
		Host.waitUntil(() -> {
			days.clear();
			for (int i = 0; i < grid.getChildCount(); i++) {
				LinearLayout cell = (LinearLayout) grid.getChildAt(i);
				// A cell holds the day label at child 0 and the photo view at child 1; only cells
				// whose photo Picasso has delivered count, and labels drop the leading zero, so
				// the 3rd reads "3".
				if (((ImageView) cell.getChildAt(1)).getDrawable() != null) {
					days.add(((TextView) cell.getChildAt(0)).getText().toString());
				}
			}
			// The TreeSets compare the days whatever order the cells come in.
			return days.equals(new TreeSet<String>(Arrays.asList(expected)));
		});
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	private static String monthTitle(int months) {
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, months);
		// The title view's pattern, from the 1st so that only the month matters.
		return android.text.format.DateFormat.format("MMMM yyyy", month).toString();
	}

	private void tap(int position) {
		grid.performItemClick(null, position, position);
	}

	@Test
	public void monthShowsThePhotosOfItsDays() throws Exception {
		assertEquals(monthTitle(0), title());
		// whole weeks from Sunday: the 1st under its weekday in the first row, the last day in the last row
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Weeks begin on Sunday here, so the 1st sits at its DAY_OF_WEEK minus one: a Wednesday
		// 1st, weekday 4, is at index 3, after three days of the month before.
		assertEquals(first.get(Calendar.DAY_OF_WEEK) - 1, CalendarAdapter.dayString.indexOf(monthDate(1)));
		int lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Continuing that example with 31 days, 3 + 31 = 34 cells round up to 35, and the 31st, at
		// index 33, lies in row 4, the last of five.
		assertEquals(grid.getCount() / 7 - 1, CalendarAdapter.dayString.indexOf(monthDate(lastDay)) / 7);
		assertEquals(0, grid.getCount() % 7);
		assertPhotoDays("3", "12");
		// Three of the four photos fall in this month, on two distinct days.
		assertEquals(2, ActivityCalendar.sUniqueImageList.size());
		assertEquals(3, ActivityCalendar.sImageList.size());
	}

	@Test
	public void previousAndNextMoveTheMonthAndItsPhotos() throws Exception {
		activity.findViewById(R.id.previous).performClick();
		assertEquals(monthTitle(-1), title());
		assertPhotoDays("20");

		activity.findViewById(R.id.next).performClick();
		assertEquals(monthTitle(0), title());
		assertPhotoDays("3", "12");

		// a whole year on and back, across the turn of the year both ways
		for (int i = 0; i < 12; i++) {
			activity.findViewById(R.id.next).performClick();
		}
		// Twelve steps forward and then twenty-four back cross the turn of the year in both
		// directions.
		assertEquals(monthTitle(12), title());
		for (int i = 0; i < 24; i++) {
			activity.findViewById(R.id.previous).performClick();
		}
		assertEquals(monthTitle(-12), title());
	}

	@Test
	public void tapOnADayOpensItsPhotosOrNothing() {
		tap(CalendarAdapter.dayString.indexOf(monthDate(3)));
		// The toast shows the tapped cell's date; this day holds two photos.
		assertEquals(monthDate(3), ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityGallery.class.getName(), started.getComponent().getClassName());
		// The gallery is expected to get the day of the month as an int.
		assertEquals(3, started.getIntExtra("date", 0));

		ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class, started).setup().get();
		ViewGroup content = gallery.findViewById(android.R.id.content);
		ListAdapter shown = ((GridView) content.getChildAt(0)).getAdapter();
		Set<String> paths = new TreeSet<String>();
		for (int i = 0; i < shown.getCount(); i++) {
			paths.add(((CalenderModel) shown.getItem(i)).getPath());
		}
		// Exactly the two photos of the 3rd, compared by path.
		assertEquals(new TreeSet<String>(Arrays.asList(firstOfThird, secondOfThird)), paths);

		tap(CalendarAdapter.dayString.indexOf(monthDate(5)));
		assertEquals(monthDate(5), ShadowToast.getTextOfLatestToast());
		// The 5th has no photo, so nothing starts.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void tapOnADayOfANeighbouringMonthMovesToIt() throws Exception {
		// two months on, away from the photos of the start; each tap moves to a month with a photo of its own
		int months = 2;
		activity.findViewById(R.id.next).performClick();
		activity.findViewById(R.id.next).performClick();
		// Moves on until the first cell is not the 1st, so it is a borrowed day of the month
		// before. Starting two months on keeps the start's photos, on the 3rd, 12th and 20th, out
		// of the at most six days a grid borrows.
		while (CalendarAdapter.dayString.get(0).endsWith("-01")) {
			activity.findViewById(R.id.next).performClick();
			months++;
		}
		String before = CalendarAdapter.dayString.get(0);
		// Now the offset of the month that the first cell belongs to, one before the month shown.
		months--;
		photo(months, 20, 12);
		tap(0);
		// Tapping a borrowed leading day is expected to show that day's month.
		assertEquals(titleOf(before), title());
		assertPhotoDays("20");

		int last = CalendarAdapter.dayString.size() - 1;
		// Next-month days in the last row run from the 1st to at most the 6th, so they start with
		// "0"; moves on until the last cell is one.
		while (!CalendarAdapter.dayString.get(last).substring(8).startsWith("0")) {
			activity.findViewById(R.id.next).performClick();
			months++;
			last = CalendarAdapter.dayString.size() - 1;
		}
		String after = CalendarAdapter.dayString.get(last);
		// months + 1 is the month of that borrowed day; its 9th lies past the borrowed days, so it
		// shows only once that month itself is shown.
		photo(months + 1, 9, 12);
		tap(last);
		assertEquals(titleOf(after), title());
		assertPhotoDays("9");
	}

	@Test
	public void appIconGoesIntoTheViewOfAnInstalledApp() {
		Calendar3dApp app = Calendar3dApp.instance;
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(app.getPackageManager()).installPackage(installed);
		Drawable icon = new ColorDrawable();
		shadowOf(app.getPackageManager()).setApplicationIcon("com.example.installed", icon);

		ImageView view = new ImageView(app);
		app.setAppIconView(view, "com.example.missing");
		// The package is not installed, so no icon is set.
		assertNull(view.getDrawable());
		app.setAppIconView(view, "com.example.installed");
		// The very drawable the package manager holds for the package.
		assertSame(icon, view.getDrawable());
	}

	/**
	 * This month with the given day, in the format of dayString.
	 */
	private static String monthDate(int day) {
		Calendar date = Calendar.getInstance();
		date.set(Calendar.DAY_OF_MONTH, day);
		return android.text.format.DateFormat.format("yyyy-MM-dd", date).toString();
	}

	private static String titleOf(String date) throws Exception {
		// The month title of a dayString date, as the title view shows it.
		return android.text.format.DateFormat.format("MMMM yyyy",
				new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)).toString();
	}
}
