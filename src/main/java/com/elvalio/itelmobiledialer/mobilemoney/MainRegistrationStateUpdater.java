/*
 * Hands ViewSetter the money transfer main screen, its header view id and the text for it.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.util.ViewSetter;
import com.farassoo.jer_just_talk.R;

final class MainRegistrationStateUpdater extends ViewSetter {
    MainRegistrationStateUpdater(MoneyTransferMainActivity activity, String text) {
        super(activity, R.id.header, text);
    }
}
