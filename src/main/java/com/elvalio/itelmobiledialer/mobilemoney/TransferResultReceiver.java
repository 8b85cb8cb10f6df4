/*
 * Drives the report screen's two-step load: the login broadcast starts a history request, and the
 * history broadcast's lines go to the activity.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Once logged in asks for the history; the history's lines go to the report. */
final class TransferResultReceiver extends BroadcastReceiver {
    final MoneyTransferReportActivity activity;

    TransferResultReceiver(MoneyTransferReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("login_success_action".equals(intent.getAction())) {
            MoneyTransferReportActivity.reportManager.history();
        } else {
            activity.loadReports(intent.getStringArrayExtra("money_transfer_lines"));
        }
    }
}
