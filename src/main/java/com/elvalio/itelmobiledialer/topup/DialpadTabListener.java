/*
 * Makes a button reopen RootActivity on its dialpad tab and close the top-up screen.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.util.TabListener;

final class DialpadTabListener extends TabListener {
    DialpadTabListener(TopActivity activity) {
        super(activity, RootActivity.TAB_DIALPAD);
    }
}
