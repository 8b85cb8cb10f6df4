/*
 * Hands ViewSetter the top-up screen, its status view id and the text.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.util.ViewSetter;
import com.farassoo.jer_just_talk.R;

final class StatusRunnable extends ViewSetter {
    StatusRunnable(TopActivity activity, String text) {
        super(activity, R.id.status, text);
    }
}
