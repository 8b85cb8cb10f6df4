/*
 * Opens an SMS composer with no recipient, since the smsto: URI names none, and prefills it
 * through the sms_body extra with the activity's shareMessage.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class InviteSmsClickListener implements View.OnClickListener {
    final InviteMainActivity activity;

    InviteSmsClickListener(InviteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", activity.shareMessage);
        activity.startActivity(intent);
    }
}
