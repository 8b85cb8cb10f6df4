/*
 * Makes a button reopen RootActivity on its history tab and close the top-up screen.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class HistoryTabListener extends TabListener {
    HistoryTabListener(TopActivity activity) {
        super(activity, RootActivity.TAB_HISTORY);
    }
}
