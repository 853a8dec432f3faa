/*
 * Demo activity that loads an image through a picker and shares it to the app the user picks from
 * the options menu. The picked image's URI is saved in private preferences, keyed by the package
 * name, so it reappears after a restart. Menu item ids map to the menu entries by offset: id 1 is
 * Load Image, and ids from 2 upward are the ShareOption values in declaration order.
 */
package com.android.sharing.example;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.sharing.ShareApp;
import com.android.sharing.ShareOption;

/**
 * Sample activity for demo
 * 
 */
public class ExampleActivity extends Activity {

	private ShareOption[]		values			= ShareOption.values();
	private static final int	REQUEST_CODE_ACTION_PICK	= 1;
	private ImageView			imageView;
	private Uri					mediaUri;
	private SharedPreferences 	sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle("Share Library Demo");
		
		Toast.makeText(this, "Press menu button for options!", Toast.LENGTH_LONG).show();

		imageView = new ImageView(this);
		setContentView(imageView);
		
		sharedPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Reads the URI that onActivityResult stored. It is null before any image has been picked,
		// and then the view stays empty.
		String uri = sharedPref.getString(getPackageName(), null);
		if (uri != null) {
			mediaUri = Uri.parse(uri);
			imageView.setImageURI(mediaUri);		
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_ACTION_PICK) {
				// The picker returns the chosen image's URI as the result data. Results with
				// another request code, or a result other than RESULT_OK, are ignored.
				mediaUri = data.getData();
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString(getPackageName(), mediaUri.toString());
				editor.commit();
				imageView.setImageURI(mediaUri);
			} 
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// With the five ShareOption values, share items have ids 2 through 6. Any other id goes to
		// the superclass.
		int id = item.getItemId();
		if (id == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_ACTION_PICK);
		} else if (id >= 2 && id < values.length + 2) {

			if (mediaUri == null) {
				Toast.makeText(this, "Please load images first, use menu button!", Toast.LENGTH_LONG).show();
			} else {
				// Recovers the option from the menu title, which works only because
				// onCreateOptionsMenu titles each item with the enum name exactly.
				ShareOption option = ShareOption.valueOf(item.getTitle().toString());
				ShareApp shareApp = new ShareApp(this);
				shareApp.setOption(option);
				shareApp.shareImage(mediaUri);
			}
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.FIRST, 1, Menu.NONE, "Load Image");

		for (int index = 0; index < values.length; index++) {
			// An offset of 2 keeps id 1 free for Load Image. For example, index 0 (Instagram) gets
			// id 2 and index 4 (Others) gets id 6.
			menu.add(Menu.FIRST, index + 2, Menu.NONE, values[index].name());
		}

		return true;
	}

}
