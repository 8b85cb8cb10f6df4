/*
 * Click handler that forwards the clicked view to onOk on the SignUPMainActivity it was built
 * with.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

final class SignUpClickListener implements View.OnClickListener {
    final SignUPMainActivity activity;

    SignUpClickListener(SignUPMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onOk(view);
    }
}
