/*
 * TabListener bound to the invite screen and the Contacts tab, RootActivity index 1.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class InviteContactsTabListener extends TabListener {
    InviteContactsTabListener(InviteMainActivity activity) {
        super(activity, RootActivity.TAB_CONTACTS);
    }
}
