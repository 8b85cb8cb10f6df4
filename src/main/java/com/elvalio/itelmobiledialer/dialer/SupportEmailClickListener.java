/*
 * Click handler that passes the activity it was built with to SupportActivity's static
 * sendSupportEmail.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

final class SupportEmailClickListener implements View.OnClickListener {
    final SupportActivity activity;

    SupportEmailClickListener(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SupportActivity.sendSupportEmail(activity);
    }
}
