/*
 * Supplies SendListener with the bkash label and a send step. A service from getInstance sends the
 * number and amount. Its reply callback first closes that service, then passes the lines on to the
 * given reply.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import com.elvalio.itelmobiledialer.util.LineClient;
import com.elvalio.itelmobiledialer.util.SendListener;
import com.farassoo.jer_just_talk.R;

/** Sends a bKash transfer in a session of its own, closed once answered. */
final class BkashListener extends SendListener {
    final MoneyTransferMainActivity activity;

    BkashListener(MoneyTransferMainActivity activity) {
        super(activity, R.string.bkash);
        this.activity = activity;
    }

    @Override
    protected final void send(String number, String amount, final LineClient.Reply reply) {
        final MoneyTransferService service = MoneyTransferService.getInstance(activity);
        service.send(number, amount, lines -> {
            service.close();
            reply.onReply(lines);
        });
    }
}
