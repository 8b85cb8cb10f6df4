/*
 * Robolectric tests of the invite and support screens. They check the intents started by the
 * email, SMS and page buttons, and the bar both screens share: a back button, five tab buttons, an
 * unread badge and an exit broadcast. click presses a view and returns the next activity intent
 * the screen started, or null if there is none. chooser expects the email button to wrap its mail
 * intent in a chooser, and unwraps it.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestSwitch;
import com.farassoo.jer_just_talk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invite and support screens. */
@RunWith(RobolectricTestRunner.class)
public class InviteSupportTest {
    @Before
    public void setUp() throws Exception {
        // Also drops local broadcast receivers left by earlier tests, so the exit broadcast
        // reaches only this test's screens.
        TestSwitch.get();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent chooser(Activity a) {
        Intent i = click(a, R.id.email);
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        return i.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void invitesByEmailAndSms() {
        InviteMainActivity a = Robolectric.buildActivity(InviteMainActivity.class).setup().get();
        Intent mail = chooser(a);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(a.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The invite text ends with the store link for this app's own package, and the SMS carries
        // the same text.
        assertTrue(text.endsWith("/store/apps/details?id=" + a.getPackageName()));
        Intent sms = click(a, R.id.sms);
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));
    }

    @Test
    public void supportByEmailAndPage() {
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class).setup().get();
        Intent mail = chooser(a);
        assertEquals("support@dialer.example", mail.getData().getSchemeSpecificPart());
        Intent page = click(a, R.id.fb);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://facebook.example/support", page.getDataString());
    }

    @Test
    public void backTabsBadgeAndExit() {
        int[] tabs = {R.id.falseTabButtonHistory, R.id.falseTabButtonContacts, R.id.falseTabButtonDialpad,
                R.id.falseTabButtonIm, R.id.falseTabButtonRecharge};
        int unread = 0;
        // The badge count is written before each screen starts. The invite screen sees 0, so its
        // badge must be hidden and empty; then 7 is stored, and the support screen's badge shows
        // 7.
        for (Class<? extends Activity> c : java.util.List.of(InviteMainActivity.class, SupportActivity.class)) {
            RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", 0).edit()
                    .putInt("unread_count", unread).commit();
            Activity a = Robolectric.buildActivity(c).setup().get();
            TextView badge = a.findViewById(R.id.notification);
            assertEquals(unread == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
            assertEquals(unread == 0 ? "" : "7", badge.getText().toString());
            unread = 7;
            click(a, R.id.back_button);
            assertTrue(a.isFinishing());
            // Each tab button starts the launcher with its index as the tab extra and finishes the
            // screen, so a fresh screen is built for every tab.
            for (int t = 0; t < 5; t++) {
                a = Robolectric.buildActivity(c).setup().get();
                Intent i = click(a, tabs[t]);
                assertEquals(RootActivity.class.getName(), i.getComponent().getClassName());
                assertEquals(t, i.getIntExtra("tab", -1));
                assertTrue(a.isFinishing());
            }
            a = Robolectric.buildActivity(c).setup().get();
            // The exit broadcast is delivered on the main looper, so the looper must be idled
            // before the screen is finishing.
            LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("splash_intent").putExtra("exit", true));
            shadowOf(a.getMainLooper()).idle();
            assertTrue(a.isFinishing());
        }
    }
}
