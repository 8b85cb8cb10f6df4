/*
 * Closes the top-up screen when its back button is clicked.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.util.BackListener;

final class BackButtonListener extends BackListener {
    BackButtonListener(TopActivity activity) {
        super(activity);
    }
}
