/*
 * Fills the title view of the plain screen with the app name, a space and the installed
 * versionName.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.farassoo.jer_just_talk.R;

/** Shows the app's name and version. */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_screen);
		// Kept as the default if the package lookup throws, so the title still shows the app name.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// this package is always installed
		}
		((TextView) findViewById(R.id.title)).setText(getString(R.string.app_name) + " " + version);
	}
}
