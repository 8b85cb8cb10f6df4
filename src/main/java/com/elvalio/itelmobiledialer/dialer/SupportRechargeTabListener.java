/*
 * TabListener bound to the support screen and the Recharge tab, RootActivity index 4.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class SupportRechargeTabListener extends TabListener {
    SupportRechargeTabListener(SupportActivity activity) {
        super(activity, RootActivity.TAB_RECHARGE);
    }
}
