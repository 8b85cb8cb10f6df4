/*
 * Dialog click handler that calls SignUPMainActivity.exitApplication for the held activity,
 * whichever button was pressed.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class ExitDialogOkListener implements DialogInterface.OnClickListener {
    final SignUPMainActivity activity;

    ExitDialogOkListener(SignUPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SignUPMainActivity.exitApplication(activity);
    }
}
