/*
 * Closes the invalid-login alert and clears the activity's invalidLoginShown flag, so
 * LoginStatusReceiver can show the alert again on a later failure.
 */
package com.elvalio.itelmobiledialer.extra;

import android.content.DialogInterface;

final class InvalidLoginDismissListener implements DialogInterface.OnClickListener
{
	
	final LoginStatusReceiver receiver;
	
	InvalidLoginDismissListener(LoginStatusReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		receiver.activity.invalidLoginShown = false;
	}

}
