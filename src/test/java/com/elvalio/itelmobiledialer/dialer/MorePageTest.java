package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestSwitch;
import com.elvalio.itelmobiledialer.mobilemoney.MoneyTransferMainActivity;
import com.elvalio.itelmobiledialer.recharge.RechargeMainActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.sms.SMSHistoryFragmentActivity;
import com.elvalio.itelmobiledialer.topup.TopActivity;
import com.farassoo.jer_just_talk.R;

import operator.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MorePageTest {
    /**
     * The screen under test; each test sets it before using tap.
     */
    private MorePageActivityNew more;

    /** Taps a button: the screen it opens, or null and the toast it gives. */
    private String tap(int id) {
        more.findViewById(id).performClick();
        android.content.Intent next = shadowOf(more).getNextStartedActivity();
        return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void servicesFollowRegistrationAndTheSwitchsOffer() throws Exception {
        Switch operator = TestSwitch.get();
        // Starts unregistered against the test switch's host, so recharge, top-up and money
        // transfer all refuse with the not-registered toast.
        SIPProvider.isRegistered = false;
        SIPProvider.getSettings().switchIP = TestSwitch.HOST;
        RootActivity root = TestSwitch.startRoot();
        more = TestSwitch.openTab(root, RootActivity.TAB_RECHARGE);
        String notRegistered = more.getString(R.string.dialer_not_registered);
        assertEquals(notRegistered, tap(R.id.recharge));
        assertEquals(notRegistered, tap(R.id.topup));
        assertEquals(notRegistered, tap(R.id.money_transfer));

        // put returns the earlier value, which is kept so it can be restored. The switch is
        // started once for the whole run, so its offer is shared with later tests.
        String moneyPort = operator.services.put("moneyTransferPort", "0");
        operator.services.put("SMS", "false");
        // Registering again applies the changed offer: with money transfer port 0 and SMS off,
        // those two give the not-available toast, while top-up and recharge open their screens.
        SIPProvider.register(RuntimeEnvironment.getApplication(), "alice", "wonderland");
        String notAvailable = more.getString(R.string.service_not_available);
        assertEquals(notAvailable, tap(R.id.money_transfer));
        assertEquals(notAvailable, tap(R.id.sms));
        assertEquals(TopActivity.class.getName(), tap(R.id.topup));
        assertEquals(RechargeMainActivity.class.getName(), tap(R.id.recharge));

        // Restoring the offer and registering again lets both money transfer and SMS open their
        // screens.
        operator.services.put("moneyTransferPort", moneyPort);
        operator.services.put("SMS", "true");
        SIPProvider.register(RuntimeEnvironment.getApplication(), "alice", "wonderland");
        assertEquals(MoneyTransferMainActivity.class.getName(), tap(R.id.money_transfer));
        assertEquals(SMSHistoryFragmentActivity.class.getName(), tap(R.id.sms));
    }

    @Test
    public void opensEachScreenAndBackSendsTheAppAway() throws Exception {
        TestSwitch.get();
        RootActivity root = TestSwitch.startRoot();
        more = TestSwitch.openTab(root, RootActivity.TAB_RECHARGE);
        assertEquals(Options.class.getName(), tap(R.id.settings));
        assertEquals(RateActivityMimOne.class.getName(), tap(R.id.rates));
        assertEquals(InviteMainActivity.class.getName(), tap(R.id.invite));
        assertEquals(SupportActivity.class.getName(), tap(R.id.support));
        assertEquals("Coming soon...", tap(R.id.privacy));
        more.findViewById(R.id.about).performClick();
        // Builds the about screen from the intent the button started, in order to read its title.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        assertEquals("Just Talk 1.0", ((TextView) about.findViewById(R.id.title)).getText().toString());
        // The screen handles back by moving the whole task to the back instead of closing it.
        assertTrue(more.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(shadowOf(root).isTaskMovedToBack());
    }
}
