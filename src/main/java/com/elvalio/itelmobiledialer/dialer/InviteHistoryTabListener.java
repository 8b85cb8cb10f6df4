/*
 * TabListener bound to the invite screen and the History tab, RootActivity index 0.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class InviteHistoryTabListener extends TabListener {
    InviteHistoryTabListener(InviteMainActivity activity) {
        super(activity, RootActivity.TAB_HISTORY);
    }
}
