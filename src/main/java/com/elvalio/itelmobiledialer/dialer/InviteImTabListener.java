/*
 * TabListener bound to the invite screen and the IM tab, RootActivity index 3.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class InviteImTabListener extends TabListener {
    InviteImTabListener(InviteMainActivity activity) {
        super(activity, RootActivity.TAB_IM);
    }
}
