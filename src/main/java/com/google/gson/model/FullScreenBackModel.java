package com.google.gson.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for a promoted application.
 * 
 */
public class FullScreenBackModel extends BaseModel {

	public static final String	PACKAGE_NAME	= "pkgName";
	/**
	 * The accessor pair named short_desc reads and writes the desc field.
	 */
	public static final String	SHORT_DESC		= "desc";
	public static final String	APP_URL			= "url";
	public static final String	APP_NAME		= "app_name";

	@SerializedName(PACKAGE_NAME)
	public String				pkgName;
	@SerializedName(SHORT_DESC)
	public String				desc;
	@SerializedName(APP_URL)
	public String				url;
	@SerializedName(APP_NAME)
	public String				app_name;
	
	/**
	 * @return the pkgName
	 */
	public String getPkgName() {
		return pkgName;
	}

	/**
	 * @param pkgName
	 *            the pkgName to set
	 */
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	/**
	 * @return the short_desc
	 */
	public String getShort_desc() {
		return desc;
	}

	/**
	 * @param short_desc
	 *            the short_desc to set
	 */
	public void setShort_desc(String short_desc) {
		this.desc = short_desc;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the app_name
	 */
	public String getApp_name() {
		return app_name;
	}

	/**
	 * @param app_name
	 *            the app_name to set
	 */
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	

}
