/*
 * Runs the money transfer screens against the test switch, with MoneyTransferService started on
 * the money transfer port that the switch object lists in its services map. A bKash send with an
 * empty number gives the number/amount alert toast, and a valid send gives a toast "OK <id>". The
 * report screen must then list a row with that number, amount and id. Back on the report must
 * start the main screen, and destroying the report must close the socket held in the static
 * reportManager. The header, badge and tab checks are shared with TopActivityTest.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import static com.elvalio.itelmobiledialer.TestSwitch.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.elvalio.itelmobiledialer.TestSwitch;
import com.elvalio.itelmobiledialer.topup.TopActivityTest;
import com.farassoo.jer_just_talk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.Socket;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {

    @Test
    public void bkashReachesTheSwitchAndTheReportListsIt() throws Exception {
        int port = Integer.parseInt(TestSwitch.get().services.get("moneyTransferPort"));
        MoneyTransferService.start("alice", "wonderland", TestSwitch.HOST, port);
        MoneyTransferMainActivity main = Robolectric.buildActivity(MoneyTransferMainActivity.class).setup().get();
        TopActivityTest.send(main, R.id.bkash, "", "20");
        assertEquals(main.getString(R.string.number_amount_alert), ShadowToast.getTextOfLatestToast());
        // A number built from System.nanoTime keeps an earlier send by alice from satisfying the
        // row check.
        String number = "018" + System.nanoTime() % 100000000;
        TopActivityTest.send(main, R.id.bkash, number, "20");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("OK "));
        // Example: with number 01812345678 and the toast "OK 1001", the row prefix is
        // "01812345678: 20 (#1001,".
        String row = number + ": 20 (#" + ShadowToast.getTextOfLatestToast().substring(3) + ",";

        main.findViewById(R.id.bkash_history).performClick();
        ActivityController<MoneyTransferReportActivity> controller = Robolectric.buildActivity(
                MoneyTransferReportActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MoneyTransferReportActivity report = controller.get();
        MoneyTransferReportFragment fragment = (MoneyTransferReportFragment) report.getSupportFragmentManager()
                .findFragmentByTag("MoneyTransferReportFragment");
        // The adapter may be null or lack the row until the report arrives, so the check is
        // repeated until both hold.
        await(() -> {
            ListAdapter rows = fragment.getListAdapter();
            return rows != null && IntStream.range(0, rows.getCount()).anyMatch(i -> rows.getItem(i).toString().startsWith(row));
        });

        TopActivityTest.checkStatus(report);
        report.onBackPressed();
        Intent back = shadowOf(report).getNextStartedActivity();
        assertEquals(MoneyTransferMainActivity.class.getName(), back.getComponent().getClassName());
        // The socket is read before the activity is destroyed, so the same object can still be
        // checked once destroy has run.
        Socket socket = ReflectionHelpers.getField(MoneyTransferReportActivity.reportManager, "socket");
        controller.pause().stop().destroy();
        await(socket::isClosed);
    }

    @Test
    public void frameFollowsStatusBadgeTabsBackAndExit() throws Exception {
        TopActivityTest.checkFrame(MoneyTransferMainActivity.class);
    }
}
