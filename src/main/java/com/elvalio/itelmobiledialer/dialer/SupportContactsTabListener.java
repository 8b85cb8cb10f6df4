/*
 * TabListener bound to the support screen and the Contacts tab, RootActivity index 1.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class SupportContactsTabListener extends TabListener {
    SupportContactsTabListener(SupportActivity activity) {
        super(activity, RootActivity.TAB_CONTACTS);
    }
}
