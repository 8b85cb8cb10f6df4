/*
 * Makes a button reopen RootActivity on its IM tab and close the money transfer screen.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class ImTabListener extends TabListener {
    ImTabListener(MoneyTransferMainActivity activity) {
        super(activity, RootActivity.TAB_IM);
    }
}
