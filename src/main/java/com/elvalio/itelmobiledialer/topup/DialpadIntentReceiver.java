/*
 * Passes each display status from StatusReceiver, with the registration text, to the top-up
 * screen's showStatus and showRegistrationStatus.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.util.StatusReceiver;

final class DialpadIntentReceiver extends StatusReceiver {
    final TopActivity activity;

    DialpadIntentReceiver(TopActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void show(String status, String registrationState) {
        activity.showStatus(status);
        activity.showRegistrationStatus(registrationState);
    }
}
