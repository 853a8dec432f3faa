package com.google.gson.model;

import com.google.gson.annotations.SerializedName;

/**
 * Modal Class for Interstitial Ad data
 * 
 */
public class ModelAdInterstitial extends BaseModel {
	
	public static final String	INDEX				= "index";
	public static final String	PACKAGE_NAME		= "packageName";
	public static final String	THUMBNAIL			= "thumbnail";

	/**
	 * The index arrives as a string; AdInterstitialService passes it to Integer.parseInt, so it
	 * must hold a decimal integer.
	 */
	@SerializedName(INDEX)
	public String				index;
	@SerializedName(PACKAGE_NAME)
	public String				packageName;
	@SerializedName(THUMBNAIL)
	public String				thumbnail;
	
	/**
	 * Preference key and preference file AdInterstitialService uses to keep the index between
	 * runs.
	 */
	public static final String	promoInterstitialCounter	= "myInterstitialCounter";
	public static final String	promotionDB					= "myInterstitialAds";
	/**
	 * Form field name for the index sent with the ad request.
	 */
	public static String		add_id						= "id";

	/**
	 * @return the index
	 */
	public String getIndex() {
		return index;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * @param thumbnail
	 *            the thumbnail to set
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
}
