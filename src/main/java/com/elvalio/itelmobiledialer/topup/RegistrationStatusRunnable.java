/*
 * Hands ViewSetter the top-up screen, its header view id and the registration text.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.util.ViewSetter;
import com.farassoo.jer_just_talk.R;

final class RegistrationStatusRunnable extends ViewSetter {
    RegistrationStatusRunnable(TopActivity activity, String text) {
        super(activity, R.id.header, text);
    }
}
