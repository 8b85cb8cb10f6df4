/*
 * Makes a button reopen RootActivity on its recharge tab and close the money transfer screen.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class RechargeTabListener extends TabListener {
    RechargeTabListener(MoneyTransferMainActivity activity) {
        super(activity, RootActivity.TAB_RECHARGE);
    }
}
