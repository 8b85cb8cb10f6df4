/*
 * Gives SendListener's number-and-amount dialog, titled new_topup, the activity's top-up session
 * to send through.
 */
package com.elvalio.itelmobiledialer.topup;

import com.elvalio.itelmobiledialer.util.LineClient;
import com.elvalio.itelmobiledialer.util.SendListener;
import com.farassoo.jer_just_talk.R;

final class NewTopupButtonListener extends SendListener {
    final TopActivity activity;

    NewTopupButtonListener(TopActivity activity) {
        super(activity, R.string.new_topup);
        this.activity = activity;
    }

    /**
     * Called only after SendListener has found both fields non-empty; the server's reply line goes
     * back to its toast.
     */
    @Override
    protected final void send(String number, String amount, LineClient.Reply reply) {
        activity.topUpManager.send(number, amount, reply);
    }
}
