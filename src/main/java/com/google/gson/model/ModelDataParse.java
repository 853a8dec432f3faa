package com.google.gson.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for banner and icon ad data
 * 
 */
public class ModelDataParse extends BaseModel {

	public static final String	INDEX			= "index";
	public static final String	PACKAGE_NAME	= "pkgName";
	public static final String	TIMER			= "timer";
	public static final String	URL				= "url";

	@SerializedName(INDEX)
	public String				index;
	@SerializedName(PACKAGE_NAME)
	public String				pkgName;
	@SerializedName(TIMER)
	public String				timer;
	@SerializedName(URL)
	public String				url;

	/**
	 * @return the index
	 */
	public String getIndex() {
		return index;
	}

	/**
	 * @return the pkgName
	 */
	public String getPkgName() {
		return pkgName;
	}

	/**
	 * @return the timer in seconds
	 */
	public String getTimer() {
		return timer;
	}

	/**
	 * @return the image url
	 */
	public String getUrl() {
		return url;
	}

}
