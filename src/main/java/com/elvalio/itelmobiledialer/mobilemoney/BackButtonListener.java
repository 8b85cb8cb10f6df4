/*
 * Gives BackListener's inherited behavior to the money transfer screen, adding nothing.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.util.BackListener;

final class BackButtonListener extends BackListener {
    BackButtonListener(MoneyTransferMainActivity activity) {
        super(activity);
    }
}
