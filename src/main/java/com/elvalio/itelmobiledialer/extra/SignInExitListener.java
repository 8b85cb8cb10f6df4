/*
 * Handles yes in the sign-in exit dialog. Like AutoProvisionExitListener, it sends a local
 * "splash_intent" broadcast with an "exit" extra, then finishes the activity.
 */
package com.elvalio.itelmobiledialer.extra;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class SignInExitListener implements DialogInterface.OnClickListener
{
	final SignInActivity activity;
	SignInExitListener(SignInActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		final Intent i = new Intent("splash_intent");
		i.putExtra("exit", "");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
		activity.finish();
	}

}
