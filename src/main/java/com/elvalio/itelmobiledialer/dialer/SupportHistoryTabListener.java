/*
 * TabListener bound to the support screen and the History tab, RootActivity index 0.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class SupportHistoryTabListener extends TabListener {
    SupportHistoryTabListener(SupportActivity activity) {
        super(activity, RootActivity.TAB_HISTORY);
    }
}
