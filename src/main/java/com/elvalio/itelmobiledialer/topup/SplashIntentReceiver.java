/*
 * Finishes the top-up screen on a broadcast carrying an "exit" extra.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.util.ExitReceiver;

final class SplashIntentReceiver extends ExitReceiver {
    SplashIntentReceiver(TopActivity activity) {
        super(activity);
    }
}
