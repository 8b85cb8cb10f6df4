/*
 * Takes local status broadcasts for SignInActivity and acts through that activity's fields. A
 * status equal to the registered string ends sign-in. An invalid-login status wipes the stored
 * credentials and shows one alert at a time.
 */
package com.elvalio.itelmobiledialer.extra;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.farassoo.jer_just_talk.R;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;

final class LoginStatusReceiver extends BroadcastReceiver {

	final SignInActivity activity;

	LoginStatusReceiver(SignInActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		final Bundle extras;

		// Broadcasts with no extras are ignored, as are extras without the display-status key.
		if ((extras = intent.getExtras()) == null)
			return;

		final String DISPLAY_STATUS = "com.elvalio.itelmobiledialer.message.update_display_status";
		if (extras.containsKey(DISPLAY_STATUS))
		{
			String status = extras.getString(DISPLAY_STATUS);

			// The check ignores case but matches the whole localized resource string, so the
			// sender has to use that same text.
			if (status.equalsIgnoreCase(activity.getResources().getString(R.string.registered)))
			{
				activity.progressDialog.dismiss();
				ITelMobileDialerGUI.firstLaunch = false;
				// Stores the static flag under "first_launch" as well, keeping the preference in
				// step with it.
				activity.prefs.edit().putBoolean("first_launch", ITelMobileDialerGUI.firstLaunch).commit();
				activity.finish();
			}
			else if (status.equalsIgnoreCase(activity.getResources().getString(R.string.invalid_login)))
			{
				// This flag keeps repeated invalid statuses from stacking alerts. It stays true
				// until InvalidLoginDismissListener resets it on OK.
				if (activity.invalidLoginShown == false)
				{
					activity.invalidLoginShown = true;
					
					activity.progressDialog.dismiss();
					
					new AlertDialog.Builder(activity).
							setMessage("Invalid Login. Please try again.").
							setCancelable(false).
							setNeutralButton("OK", new InvalidLoginDismissListener(this)).show(); 

					// Blanks the saved username and password and sets firstLaunch back to true,
					// which undoes what the registered branch stores.
					activity.prefs.edit().putString("username", "").putString("password", "").commit();
					ITelMobileDialerGUI.firstLaunch = true;
					activity.prefs.edit().putBoolean("first_launch", ITelMobileDialerGUI.firstLaunch).commit();
				}
			}
		}
	}
}
