/*
 * Robolectric tests of how the app starts. On a first launch the root activity opens the
 * provisioning screen, from which sign-in, sign-up and exit are reached. Sign-in and sign-up
 * either reject a bad password with a dialog or register and leave the dialpad header reading
 * Registered. The switch address saved in the Options screen decides whether the next start
 * registers. Each test starts in setUp, which clears the static registration flag and writes the
 * switch host into the "MobileDialer" preferences, and most go through startRoot, which keeps the
 * root activity and its dialpad tab in fields for later checks.
 */
package com.elvalio.itelmobiledialer.dialer;

import static com.elvalio.itelmobiledialer.TestSwitch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestSwitch;
import com.elvalio.itelmobiledialer.extra.AutoProvisionActivity;
import com.elvalio.itelmobiledialer.extra.SignInActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.farassoo.jer_just_talk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app from RootActivity, its launcher, against the stand-in switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The "MobileDialer" preferences file that the activities under test write to; tests poll and
     * assert its username, first_launch and switch_ip keys.
     */
    private SharedPreferences prefs;
    /**
     * Set only by startRoot, so it is null in any test that has not called startRoot yet; the exit
     * checks idle this activity's looper and test isFinishing on it.
     */
    private RootActivity root;
    private ITelMobileDialerGUI dialpad;

    @Before
    public void setUp() throws Exception {
        TestSwitch.get();
        // The flag is static and outlives a test, so it is reset here; otherwise a registration
        // left by an earlier test would decide the assertFalse checks.
        SIPProvider.isRegistered = false;
        // Mode 0 is Context.MODE_PRIVATE; commit() writes synchronously, so the host is stored
        // before any activity reads it.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", 0);
        prefs.edit().putString("switch_ip", TestSwitch.HOST).commit();
    }

    /**
     * Starts the root activity, asserts that it opens on the dialpad tab, keeps root and the
     * dialpad in fields, and returns the next activity the application was asked to start, or null
     * if there was none.
     */
    private Intent startRoot() throws Exception {
        root = TestSwitch.startRoot();
        assertEquals(RootActivity.TAB_DIALPAD, root.getTabHost().getCurrentTab());
        dialpad = TestSwitch.openTab(root, RootActivity.TAB_DIALPAD);
        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets the given class, then builds that activity from the intent
     * through setup(), so it is created, started and resumed and its views take clicks.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void fill(Activity activity, int userId, int passwordId, String user, String password) {
        ((EditText) activity.findViewById(userId)).setText(user);
        ((EditText) activity.findViewById(passwordId)).setText(password);
    }

    /**
     * Reads the status header of the dialpad kept by startRoot, so startRoot must have run first.
     */
    private String dialpadHeader() {
        return ((TextView) dialpad.findViewById(R.id.header)).getText().toString();
    }

    @Test
    public void firstLaunchOffersSignInAndSignUpAndExit() throws Exception {
        AutoProvisionActivity provision = open(startRoot(), AutoProvisionActivity.class);
        provision.findViewById(R.id.signIn).performClick();
        SignInActivity signIn = open(shadowOf(provision).getNextStartedActivity(), SignInActivity.class);
        // Back on sign-in does not simply close it: it asks for the provisioning screen again, and
        // that request is read from signIn's shadow.
        signIn.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        provision = open(shadowOf(signIn).getNextStartedActivity(), AutoProvisionActivity.class);
        provision.findViewById(R.id.signUp).performClick();
        open(shadowOf(provision).getNextStartedActivity(), SignUPMainActivity.class);
        // Back on provisioning opens a dialog; its positive button confirms the exit.
        provision.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks waiting on the main looper before the check, so that work triggered by
        // the confirmation reaches root before isFinishing is tested.
        shadowOf(root.getMainLooper()).idle();
        assertTrue(root.isFinishing());
    }

    @Test
    public void signInRegistersOrRejects() throws Exception {
        open(startRoot(), AutoProvisionActivity.class);
        // The sign-in screen is built directly here; the provisioning screen is opened only to
        // check that it is what startRoot started.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.signInButton).performClick();
        // With both fields blank, the click only shows this toast and does not contact the switch.
        assertEquals(signIn.getString(R.string.blank_user_pass_alert), ShadowToast.getTextOfLatestToast());

        fill(signIn, R.id.username, R.id.password, "alice", "nope");
        signIn.findViewById(R.id.signInButton).performClick();
        // A rejected login shows up as the username preference becoming the empty string; the test
        // waits for that before reading the dialog.
        await(() -> "".equals(prefs.getString("username", null)));
        assertEquals("Invalid Login. Please try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(SIPProvider.isRegistered);

        fill(signIn, R.id.username, R.id.password, "alice", "wonderland");
        signIn.findViewById(R.id.signInButton).performClick();
        // A successful login finishes the sign-in screen, and only then are the preference, the
        // flag and the dialpad header checked.
        await(signIn::isFinishing);
        assertFalse(prefs.getBoolean("first_launch", true));
        assertTrue(SIPProvider.isRegistered);
        assertEquals("Registered", dialpadHeader());
    }

    @Test
    public void signUpRegistersOrRejectsAndItsBackAsksToExit() throws Exception {
        startRoot();
        SignUPMainActivity signUp = Robolectric.buildActivity(SignUPMainActivity.class).setup().get();
        fill(signUp, R.id.numberfield, R.id.password_field, "8801700000001", "wrong");
        signUp.findViewById(R.id.signup).performClick();
        await(() -> "".equals(prefs.getString("username", null)));
        AlertDialog invalid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid Login. Please try again.", shadowOf(invalid).getMessage());
        // The neutral button closes the error dialog before the form is filled again.
        invalid.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        fill(signUp, R.id.numberfield, R.id.password_field, "8801700000001", "secret1");
        signUp.findViewById(R.id.signup).performClick();
        await(signUp::isFinishing);
        assertTrue(SIPProvider.isRegistered);
        assertFalse(prefs.getBoolean("first_launch", true));

        // A fresh sign-up screen, built after registering, still asks to exit when back is
        // pressed, and confirming finishes root.
        signUp = Robolectric.buildActivity(SignUPMainActivity.class).setup().get();
        signUp.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(root.getMainLooper()).idle();
        assertTrue(root.isFinishing());
    }

    /** Saves the address in Settings, starts the app and waits for the Dialpad header. */
    private void startAt(String address, String header) throws Exception {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        ((EditText) options.findViewById(R.id.switch_ip)).setText(address);
        // save is given null, and the next line checks that it copied the text field into
        // switch_ip.
        options.save(null);
        assertEquals(address, prefs.getString("switch_ip", ""));
        Intent started = startRoot();
        // The stored credentials and first_launch false must keep the start away from
        // provisioning: either nothing else is started, or the activity started is not
        // AutoProvisionActivity.
        assertTrue(started == null || !started.getComponent().getClassName().endsWith("AutoProvisionActivity"));
        await(() -> header.equals(dialpadHeader()));
    }

    @Test
    public void optionsAddressIsUsedByTheNextStart() throws Exception {
        // localhost.invalid is replaced by startAt before any start; the saved username, password
        // and first_launch false are what make the app skip provisioning.
        prefs.edit().putString("switch_ip", "localhost.invalid").putBoolean("first_launch", false)
                .putString("username", "alice").putString("password", "wonderland").commit();
        startAt(TestSwitch.HOST, "Registered");

        // Nothing listens there: no answer, so no longer registered.
        startAt("127.0.0.99", "Registering...");
        // The registration from the first start must not outlast the change of address.
        assertFalse(SIPProvider.isRegistered);
        MorePageActivityNew more = TestSwitch.openTab(root, RootActivity.TAB_RECHARGE);
        more.findViewById(R.id.topup).performClick();
        // While unregistered, the recharge tab's top-up button only shows this toast.
        assertEquals(more.getString(R.string.dialer_not_registered), ShadowToast.getTextOfLatestToast());

        // Saving the switch host again must bring the header back to Registered.
        startAt(TestSwitch.HOST, "Registered");
    }
}
