/*
 * Hands ViewSetter the money transfer report screen, its header view id R.id.header and the text
 * for it.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.util.ViewSetter;
import com.farassoo.jer_just_talk.R;

final class ReportRegistrationStateUpdater extends ViewSetter {
    ReportRegistrationStateUpdater(MoneyTransferReportActivity activity, String text) {
        super(activity, R.id.header, text);
    }
}
