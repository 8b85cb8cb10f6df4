/*
 * Finishes the money transfer main screen on a broadcast carrying an "exit" extra.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.util.ExitReceiver;

final class SplashReceiver extends ExitReceiver {
    SplashReceiver(MoneyTransferMainActivity activity) {
        super(activity);
    }
}
