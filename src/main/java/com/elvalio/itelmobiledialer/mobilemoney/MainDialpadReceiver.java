/*
 * Passes each display status that StatusReceiver delivers, together with the registration text
 * StatusReceiver derives, to the money transfer main screen's showStatus and
 * showRegistrationState.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.util.StatusReceiver;

final class MainDialpadReceiver extends StatusReceiver {
    final MoneyTransferMainActivity activity;

    MainDialpadReceiver(MoneyTransferMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void show(String status, String registrationState) {
        activity.showStatus(status);
        activity.showRegistrationState(registrationState);
    }
}
