/*
 * Starts the calendar activity through Host, once with storage permission granted and once denied,
 * plus the sharing example activity, all under Robolectric, and checks the title, the day grid,
 * the toast and whether each activity is finishing.
 */
package com.sg.bramerel.diary3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.android.sharing.example.ExampleActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start under Robolectric: README's start commands run these. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void calendar() throws Exception {
		ActivityCalendar activity = Host.startCalendar(true).get();
		GridView grid = activity.findViewById(R.id.gridview);
		// Reading the grid's count and the title only after at least one day cell exists keeps the
		// checks below from seeing an empty grid.
		Host.waitUntil(() -> grid.getChildCount() > 0);
		assertTrue(RuntimeEnvironment.getApplication() instanceof Calendar3dApp);

		String title = ((TextView) activity.findViewById(R.id.title)).getText().toString();
		System.out.println(activity.getTitle() + ": " + title + ", " + grid.getCount() + " days shown from "
				+ CalendarAdapter.dayString.get(0));
		// The title must match today's month in the "MMMM yyyy" pattern, so a run in any month
		// checks that month.
		assertEquals(android.text.format.DateFormat.format("MMMM yyyy", new Date()).toString(), title);
		// Twenty-eight is the fewest days any month has.
		assertTrue(grid.getCount() >= 28);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void calendarWithStorageDenied() {
		// With false the activity must show the permission toast and finish at once.
		ActivityCalendar activity = Host.startCalendar(false).get();
		assertEquals("Please allow permission to run app.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void example() {
		ExampleActivity activity = Host.startExample().get();
		System.out.println(activity.getTitle() + ": " + ShadowToast.getTextOfLatestToast());
		assertEquals("Share Library Demo", activity.getTitle());
	}
}
