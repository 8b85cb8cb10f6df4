/*
 * Gives BackListener's inherited behavior to the invite screen, adding nothing.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.BackListener;

final class InviteBackClickListener extends BackListener {
    InviteBackClickListener(InviteMainActivity activity) {
        super(activity);
    }
}
