/*
 * Calls startRegistration on the dialpad activity whenever the intent carries the extra, whatever
 * its value; intents without it are ignored. Each such broadcast starts another registration
 * thread.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Sign-in and sign-up ask for registration with a "start_registration" extra. */
final class RegistrationRequestReceiver extends BroadcastReceiver {
	final ITelMobileDialerGUI activity;

	RegistrationRequestReceiver(ITelMobileDialerGUI activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("start_registration")) {
			activity.startRegistration();
		}
	}
}
