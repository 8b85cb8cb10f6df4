/*
 * Makes a button reopen RootActivity on its contacts tab and close the top-up screen.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class ContactsTabListener extends TabListener {
    ContactsTabListener(TopActivity activity) {
        super(activity, RootActivity.TAB_CONTACTS);
    }
}
