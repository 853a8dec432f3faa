/*
 * Stand-in for the support library's ExifInterface (com.android.support:exifinterface, not served by the
 * registries reached here), which Picasso reads a file's orientation with: it hands on to Android's own
 * android.media.ExifInterface.
 */
package android.support.media;

import java.io.IOException;

public class ExifInterface {

	private final android.media.ExifInterface exif;

	public ExifInterface(String filename) throws IOException {
		exif = new android.media.ExifInterface(filename);
	}

	public int getAttributeInt(String tag, int defaultValue) {
		return exif.getAttributeInt(tag, defaultValue);
	}
}
