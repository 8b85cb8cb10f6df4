/*
 * Click handler that passes the activity it was built with to InviteMainActivity's static
 * sendInviteEmail.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

final class InviteEmailClickListener implements View.OnClickListener {
    final InviteMainActivity activity;

    InviteEmailClickListener(InviteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InviteMainActivity.sendInviteEmail(activity);
    }
}
