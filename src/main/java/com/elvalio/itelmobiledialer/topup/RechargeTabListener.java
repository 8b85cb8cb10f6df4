/*
 * Makes a button reopen RootActivity on its recharge tab and close the top-up screen.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class RechargeTabListener extends TabListener {
    RechargeTabListener(TopActivity activity) {
        super(activity, RootActivity.TAB_RECHARGE);
    }
}
