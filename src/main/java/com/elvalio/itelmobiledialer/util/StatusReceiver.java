package com.elvalio.itelmobiledialer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.farassoo.jer_just_talk.R;

/**
 * Listens on the dialpad filter and hands each display status, with the registration state as
 * text, to its screen.
 */
public abstract class StatusReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String status = intent.getStringExtra("com.elvalio.itelmobiledialer.message.update_display_status");
		if (status != null) {
			show(status, context.getString(SIPProvider.isRegistered ? R.string.registered : R.string.registering));
		}
	}

	protected abstract void show(String status, String registrationState);
}
