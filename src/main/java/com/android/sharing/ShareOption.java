package com.android.sharing;

/**
 * 
 * Make enum names exactly same as application names.
 * 
 */
public enum ShareOption {
	
	// Social networks
	Instagram("com.instagram.android"),
	Facebook("com.facebook.katana"), 
	Twitter("com.twitter.android"), 
	WhatsApp("com.whatsapp"),
	// Other application
	Others(null)
	
	;
	
	/**
	 * Null for Others, which leaves the share intent open to any app that accepts it.
	 */
	public String	pkgName;
	
	private ShareOption(String pkg) {
		pkgName = pkg;
	}

}
