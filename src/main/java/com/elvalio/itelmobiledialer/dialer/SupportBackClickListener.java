/*
 * Gives BackListener's inherited behavior to the support screen, adding nothing.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.BackListener;

final class SupportBackClickListener extends BackListener {
    SupportBackClickListener(SupportActivity activity) {
        super(activity);
    }
}
