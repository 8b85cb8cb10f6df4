/*
 * TabListener bound to the invite screen and the Dialpad tab, RootActivity index 2.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class InviteDialpadTabListener extends TabListener {
    InviteDialpadTabListener(InviteMainActivity activity) {
        super(activity, RootActivity.TAB_DIALPAD);
    }
}
