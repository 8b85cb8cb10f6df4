/*
 * Drives the top-up screen against the test switch and holds helpers that MoneyTransferTest
 * reuses. send fills and submits the number/amount dialog. checkStatus feeds a status broadcast to
 * a screen. checkFrame checks the header, unread badge, tab buttons, back and exit of any screen
 * class with the status header and tab bar. The top-up tests start TopUpManager on the switch's
 * top-up port, expect a toast "OK <id>" for a valid send, and look for that id, number and amount
 * in the history dialog; a wrong password makes history show the login error.
 */
package com.elvalio.itelmobiledialer.topup;

import static com.elvalio.itelmobiledialer.TestSwitch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestSwitch;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.farassoo.jer_just_talk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    /** Presses the button, fills the send dialog and presses Send. */
    public static void send(Activity activity, int button, String number, String amount) {
        // The button must open the send dialog, because the next line takes whichever AlertDialog
        // was shown last.
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.send_number)).setText(number);
        ((EditText) dialog.findViewById(R.id.send_amount)).setText(amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the Send click left on the main looper, such as the alert toast, before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void local(Intent intent) {
        // Local broadcasts are delivered through the main looper, so it is idled before the caller
        // looks at the screen.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The header follows the dialpad filter's status broadcasts. */
    public static void checkStatus(Activity screen) {
        // Set before the broadcast so that the header, refreshed when the broadcast arrives, reads
        // Registered.
        SIPProvider.isRegistered = true;
        // The action and extra key must match what the screens listen for; the extra's value is
        // the text the status view shows.
        local(new Intent("com.elvalio.dialer.dialpad_intent_filter").putExtra("com.elvalio.itelmobiledialer.message.update_display_status", "Hi"));
        assertEquals("Hi", text(screen, R.id.status));
        assertEquals("Registered", text(screen, R.id.header));
    }

    /** Header, badge, tab buttons, back and exit of a screen with the status header and tab bar. */
    public static void checkFrame(Class<? extends Activity> type) throws Exception {
        TestSwitch.get();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", 0);
        // The count is stored before the screen is built, so the badge shows "3" from the start.
        prefs.edit().putInt("unread_count", 3).commit();
        SIPProvider.isRegistered = false;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        Activity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Registering...", text(screen, R.id.header));
        assertEquals("3", text(screen, R.id.notification));
        prefs.edit().putInt("unread_count", 0).commit();
        // Pausing and resuming makes the screen read the count again; 0 must hide the badge.
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.notification).getVisibility());
        checkStatus(screen);
        // The recharge tab button stays disabled on these screens.
        assertFalse(screen.findViewById(R.id.falseTabButtonRecharge).isEnabled());

        // In the tab bar's order, which is RootActivity's TAB_* order.
        int[] buttons = {R.id.falseTabButtonHistory, R.id.falseTabButtonContacts, R.id.falseTabButtonDialpad, R.id.falseTabButtonIm, R.id.back_button};
        // Each button gets a fresh screen, since every click finishes it. For the tab buttons,
        // index i must equal the "tab" extra sent to RootActivity; for example, the dialpad button
        // at index 2 must ask for tab 2. The back button is checked only for finishing.
        for (int i = 0; i < buttons.length; i++) {
            screen = Robolectric.buildActivity(type).setup().get();
            screen.findViewById(buttons[i]).performClick();
            assertTrue(screen.isFinishing());
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (buttons[i] != R.id.back_button) {
                assertEquals(RootActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(i, started.getIntExtra("tab", -1));
            }
        }
        screen = Robolectric.buildActivity(type).setup().get();
        // A local "splash_intent" with exit set to true must finish the screen.
        local(new Intent("splash_intent").putExtra("exit", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newTopUpReachesTheSwitchAndHistoryListsIt() throws Exception {
        int port = Integer.parseInt(TestSwitch.get().services.get("mobileTopUpServerPort"));
        TopUpManager.start("alice", "wonderland", TestSwitch.HOST, port);
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // A number without an amount gives the alert toast, and nothing is sent.
        send(top, R.id.new_topup, "01711", "");
        assertEquals(top.getString(R.string.number_amount_alert), ShadowToast.getTextOfLatestToast());
        String number = "017" + System.nanoTime() % 100000000;
        send(top, R.id.new_topup, number, "50");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("OK "));
        // Exactly two toasts: the alert and then the OK reply.
        assertEquals(2, ShadowToast.shownToastCount());
        // Drops the "OK " prefix and keeps the id.
        String id = ShadowToast.getTextOfLatestToast().substring(3);
        top.findViewById(R.id.topup_history).performClick();
        // The match stops at the comma after the amount, so any fields that follow are left out of
        // the check.
        await(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(id + "," + number + ",50,"));
    }

    @Test
    public void historyAfterARejectedLoginShowsTheError() throws Exception {
        // With a wrong password, history is asked for without any send, and the error must come
        // back in the dialog.
        TopUpManager.start("alice", "nope", TestSwitch.HOST, Integer.parseInt(TestSwitch.get().services.get("mobileTopUpServerPort")));
        Robolectric.buildActivity(TopActivity.class).setup().get().findViewById(R.id.topup_history).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("ERROR not logged in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void frameFollowsStatusBadgeTabsBackAndExit() throws Exception {
        checkFrame(TopActivity.class);
    }
}
