/*
 * Makes a button reopen RootActivity on its history tab and close the money transfer screen.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class HistoryTabListener extends TabListener {
    HistoryTabListener(MoneyTransferMainActivity activity) {
        super(activity, RootActivity.TAB_HISTORY);
    }
}
