/*
 * TabListener bound to the invite screen and the Recharge tab, RootActivity index 4.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class InviteRechargeTabListener extends TabListener {
    InviteRechargeTabListener(InviteMainActivity activity) {
        super(activity, RootActivity.TAB_RECHARGE);
    }
}
