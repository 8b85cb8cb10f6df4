/*
 * ExitReceiver bound to the support screen, adding no behavior of its own.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.ExitReceiver;

final class SupportReceiver extends ExitReceiver {
    SupportReceiver(SupportActivity activity) {
        super(activity);
    }
}
