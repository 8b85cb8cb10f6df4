package com.elvalio.itelmobiledialer.mobilemoney;

import android.content.Intent;
import android.view.View;

/** Opens the report in place of this screen; the report's back opens this screen again. */
final class BkashHistoryListener implements View.OnClickListener {
    final MoneyTransferMainActivity activity;

    BkashHistoryListener(MoneyTransferMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, MoneyTransferReportActivity.class));
        activity.finish();
    }
}
