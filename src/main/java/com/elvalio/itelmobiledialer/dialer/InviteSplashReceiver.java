/*
 * ExitReceiver bound to the invite screen, adding no behavior of its own.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.ExitReceiver;

final class InviteSplashReceiver extends ExitReceiver {
    InviteSplashReceiver(InviteMainActivity activity) {
        super(activity);
    }
}
