/*
 * Sets up the dialpad screen and restores the first-launch flag and the switch address from the
 * "MobileDialer" preferences. It listens on three local broadcast actions: registration requests,
 * status updates and exit. On first launch it opens AutoProvisionActivity instead of registering.
 * showStatus also keeps the text in a static, so a recreated screen shows the last status.
 * onDestroy unregisters all three receivers.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.extra.AutoProvisionActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.ExitReceiver;
import com.farassoo.jer_just_talk.R;

/** The Dialpad tab: starts registration and shows the display status and registration state. */
public class ITelMobileDialerGUI extends Activity {
	/**
	 * Static so SignUpReceiver can flip it; onCreate reloads it from preferences.
	 */
	public static boolean firstLaunch = true;
	public static String statusText = "";

	SharedPreferences prefs;
	private final BroadcastReceiver registrationReceiver = new RegistrationRequestReceiver(this);
	private final BroadcastReceiver statusReceiver = new DialpadStatusReceiver(this);
	private BroadcastReceiver exitReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer_gui);
		prefs = getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
		firstLaunch = prefs.getBoolean("first_launch", true);
		// A stored address overrides the provider's current one; without one, the current setting
		// is kept.
		SIPProvider.getSettings().switchIP = prefs.getString("switch_ip", SIPProvider.getSettings().switchIP);

		// Inside a tab, getParent is the hosting activity, and that is the activity ExitReceiver
		// is handed.
		exitReceiver = new ExitReceiver(getParent() != null ? getParent() : this);
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		manager.registerReceiver(registrationReceiver, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
		manager.registerReceiver(statusReceiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
		manager.registerReceiver(exitReceiver, new IntentFilter("splash_intent"));
		showStatus(statusText, getString(SIPProvider.isRegistered ? R.string.registered : R.string.registering));

		if (firstLaunch) {
			startActivity(new Intent(this, AutoProvisionActivity.class));
		} else {
			startRegistration();
		}
	}

	/** Registers with the stored credentials, off the main thread. */
	final void startRegistration() {
		final Context context = getApplicationContext();
		final String username = prefs.getString("username", ""), password = prefs.getString("password", "");
		// Preferences are read before the thread starts, and only the register call runs in the
		// background; each call starts its own thread.
		new Thread(() -> SIPProvider.register(context, username, password)).start();
	}

	final void showStatus(String status, String registrationState) {
		statusText = status;
		((TextView) findViewById(R.id.status)).setText(status);
		((TextView) findViewById(R.id.header)).setText(registrationState);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		manager.unregisterReceiver(registrationReceiver);
		manager.unregisterReceiver(statusReceiver);
		manager.unregisterReceiver(exitReceiver);
		super.onDestroy();
	}
}
