/*
 * Finishes the activity it was built with whenever an incoming broadcast has the exit key; the
 * action is not checked here.
 */
package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Listens on "splash_intent": an "exit" extra closes the activity. */
public class ExitReceiver extends BroadcastReceiver {
	private final Activity activity;

	public ExitReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// hasExtra tests only the key, so "exit" set to false still finishes.
		if (intent.hasExtra("exit")) {
			activity.finish();
		}
	}
}
