/*
 * TabListener bound to the money transfer screen and the Dialpad tab, RootActivity index 2.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class DialpadTabListener extends TabListener {
    DialpadTabListener(MoneyTransferMainActivity activity) {
        super(activity, RootActivity.TAB_DIALPAD);
    }
}
