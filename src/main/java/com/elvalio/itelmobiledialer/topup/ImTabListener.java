/*
 * Makes a button reopen RootActivity on its IM tab and close the top-up screen.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class ImTabListener extends TabListener {
    ImTabListener(TopActivity activity) {
        super(activity, RootActivity.TAB_IM);
    }
}
