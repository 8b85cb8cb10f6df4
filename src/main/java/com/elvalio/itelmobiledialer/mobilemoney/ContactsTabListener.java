/*
 * TabListener bound to the money transfer screen and the Contacts tab, RootActivity index 1.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class ContactsTabListener extends TabListener {
    ContactsTabListener(MoneyTransferMainActivity activity) {
        super(activity, RootActivity.TAB_CONTACTS);
    }
}
