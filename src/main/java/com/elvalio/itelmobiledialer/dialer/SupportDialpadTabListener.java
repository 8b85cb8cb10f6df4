/*
 * TabListener bound to the support screen and the Dialpad tab, RootActivity index 2.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class SupportDialpadTabListener extends TabListener {
    SupportDialpadTabListener(SupportActivity activity) {
        super(activity, RootActivity.TAB_DIALPAD);
    }
}
