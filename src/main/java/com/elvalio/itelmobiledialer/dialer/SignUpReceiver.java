/*
 * Compares the display status text, ignoring case, with two localized strings. A registered status
 * dismisses the login dialog, clears first-launch in memory and in preferences, and finishes the
 * screen. An invalid login, handled once per alert, swaps the login dialog for an alert, erases
 * the stored credentials and sets first-launch back to true. Other statuses do nothing.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.farassoo.jer_just_talk.R;

/** Closes the sign-up screen once registered; on an invalid login clears the stored credentials. */
final class SignUpReceiver extends BroadcastReceiver {
    final SignUPMainActivity activity;

    SignUpReceiver(SignUPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("com.elvalio.itelmobiledialer.message.update_display_status");
        // Intents without the status extra are ignored.
        if (status == null) {
            return;
        }
        if (status.equalsIgnoreCase(activity.getString(R.string.registered))) {
            activity.loginDialog.dismiss();
            ITelMobileDialerGUI.firstLaunch = false;
            // commit writes the flag before finish, so the next dialpad onCreate reads false and
            // registers instead of opening AutoProvisionActivity.
            activity.prefs.edit().putBoolean("first_launch", false).commit();
            activity.finish();
        } else if (status.equalsIgnoreCase(activity.getString(R.string.invalid_login)) && !activity.loginInProgress) {
            // loginInProgress stays set while the dialog is up, so one answer shows one dialog.
            activity.loginInProgress = true;
            activity.loginDialog.dismiss();
            new AlertDialog.Builder(activity).setMessage("Invalid Login. Please try again.").setCancelable(false)
                    .setNeutralButton("OK", (dialog, which) -> activity.loginInProgress = false).show();
            activity.prefs.edit().putString("username", "").putString("password", "").commit();
            ITelMobileDialerGUI.firstLaunch = true;
            activity.prefs.edit().putBoolean("first_launch", true).commit();
        }
    }
}
