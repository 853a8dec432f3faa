package com.sg.bramerel.diary3d;

import java.util.Date;

/**
 * A photo of the gallery and the day on which it was taken.
 */
public class CalenderModel {
	private String mPath;
	private Date mDateTaken;
	private int mYear;// years since 1900
	private int mMonth;// 0-based
	private int mDay;
	private boolean mHasImage;

	public CalenderModel(String path, Date dateTaken, int year, int month,
			int day, boolean hasImage) {
		mPath = path;
		mDateTaken = dateTaken;
		mYear = year;
		mMonth = month;
		mDay = day;
		mHasImage = hasImage;
	}

	public String getPath() {
		return mPath;
	}

	public Date getDateTaken() {
		return mDateTaken;
	}

	public int getDay() {
		return mDay;
	}
}
