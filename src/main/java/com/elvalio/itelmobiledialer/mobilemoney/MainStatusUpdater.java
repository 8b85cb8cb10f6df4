/*
 * Hands ViewSetter the money transfer main screen, its status view id and the text.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.util.ViewSetter;
import com.farassoo.jer_just_talk.R;

final class MainStatusUpdater extends ViewSetter {
    MainStatusUpdater(MoneyTransferMainActivity activity, String text) {
        super(activity, R.id.status, text);
    }
}
