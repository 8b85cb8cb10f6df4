/*
 * TabListener bound to the support screen and the IM tab, RootActivity index 3.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.TabListener;

final class SupportImTabListener extends TabListener {
    SupportImTabListener(SupportActivity activity) {
        super(activity, RootActivity.TAB_IM);
    }
}
