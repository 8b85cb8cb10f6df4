/*
 * Passes each display status that StatusReceiver delivers, together with the registration text
 * StatusReceiver derives, to the money transfer report screen's showStatus and
 * showRegistrationState.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.util.StatusReceiver;

final class ReportDialpadReceiver extends StatusReceiver {
    final MoneyTransferReportActivity activity;

    ReportDialpadReceiver(MoneyTransferReportActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void show(String status, String registrationState) {
        activity.showStatus(status);
        activity.showRegistrationState(registrationState);
    }
}
