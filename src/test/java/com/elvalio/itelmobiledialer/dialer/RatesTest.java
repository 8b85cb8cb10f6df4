package com.elvalio.itelmobiledialer.dialer;

import static com.elvalio.itelmobiledialer.TestSwitch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestSwitch;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.CountryData;
import com.farassoo.jer_just_talk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The country list and a country's rates from the stand-in switch. */
@RunWith(RobolectricTestRunner.class)
public class RatesTest {
    @Before
    public void setUp() throws Exception {
        TestSwitch.get();
        // The settings and the registration flag are static and shared with other tests, so each
        // test sets them again.
        SIPProvider.getSettings().switchIP = TestSwitch.HOST;
        SIPProvider.isRegistered = true;
        ITelMobileDialerGUI.statusText = "Ready";
    }

    /**
     * Joins each view's text, or an image's drawable resource id, separated by spaces: a flag,
     * United Kingdom and +44 give the flag id followed by United Kingdom +44.
     */
    private static String row(View v, int... ids) {
        String s = "";
        for (int id : ids) {
            View child = v.findViewById(id);
            s += child instanceof TextView ? ((TextView) child).getText() + " "
                    : shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() + " ";
        }
        return s.trim();
    }

    /** Both headers show, then follow, the status and registration state; back closes the screens. */
    private static void headers(String state, Activity... screens) {
        // Idles the main looper first, so posted status updates are shown before the headers are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity a : screens) {
            assertEquals(state, row(a.getWindow().getDecorView(), R.id.header, R.id.status, R.id.registration_icon));
        }
    }

    private static RateShowActivityMimOne rates(Intent intent) {
        return Robolectric.buildActivity(RateShowActivityMimOne.class, intent).setup().get();
    }

    @Test
    public void searchCountryAndShowItsRates() throws Exception {
        RateActivityMimOne countries = Robolectric.buildActivity(RateActivityMimOne.class).setup().get();
        ListView list = countries.findViewById(R.id.list);
        EditText search = countries.findViewById(R.id.searchBox);
        // The search ignores case and matches "uNITED k" to just one country; an empty search
        // shows every country again.
        search.setText("uNITED k");
        assertEquals(1, list.getCount());
        View country = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.flag + " United Kingdom +44", row(country, R.id.country_flag, R.id.country_name, R.id.country_code));
        search.setText("");
        assertEquals(CountryData.countryNames.length, list.getCount());
        InputMethodManager keyboard = (InputMethodManager) countries.getSystemService(Activity.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(search, 0);
        // The search button hides the soft keyboard.
        countries.findViewById(R.id.search_button).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Clicks the row view built while the list was filtered, which opens the rates for the
        // United Kingdom.
        country.performClick();
        RateShowActivityMimOne rates = rates(shadowOf(countries).getNextStartedActivity());
        ListView rows = rates.findViewById(R.id.voice_rates);
        // Rates arrive from the switch later, so the test waits until the list has an adapter;
        // await idles the main looper between checks and fails after 8 s.
        await(() -> rows.getAdapter() != null);
        assertEquals("United Kingdom", rates.countryNameView.getText().toString());
        assertEquals(2, rows.getCount());
        assertEquals("44 Landline 0.0150", row(rows.getAdapter().getView(1, null, rows),
                R.id.destination_code, R.id.service_type, R.id.rates_per_operator));
        headers("Registered Ready " + R.drawable.active, countries, rates);
        // Clearing the flag and broadcasting a new status to the dialpad filter updates both open
        // screens: the text shows Registering..., the status shows Busy and the icon is inactive.
        SIPProvider.isRegistered = false;
        LocalBroadcastManager.getInstance(rates).sendBroadcast(new Intent("com.elvalio.dialer.dialpad_intent_filter")
                .putExtra("com.elvalio.itelmobiledialer.message.update_display_status", "Busy"));
        headers("Registering... Busy " + R.drawable.inactive, countries, rates);
        countries.findViewById(R.id.back_button).performClick();
        rates.findViewById(R.id.back_button).performClick();
        assertTrue(countries.isFinishing() && rates.isFinishing());
    }

    @Test
    public void noRateAndNoNetwork() throws Exception {
        Intent nepal = new Intent().putExtra("country_name_for_rate", "Nepal");
        RateShowActivityMimOne rates = rates(nepal);
        // Nepal gets a reply without rates, so the no-rate view shows.
        await(() -> rates.noRateView.isShown());
        rates.findViewById(R.id.cancel_button).performClick();
        assertTrue(rates.isFinishing());

        // An address other than the switch's gets no reply, so the screen shows the no-network
        // view and not the no-rate one. The host is restored afterwards for later tests.
        SIPProvider.getSettings().switchIP = "127.0.0.99";
        RateShowActivityMimOne offline = rates(nepal);
        await(() -> offline.noNetView.isShown());
        assertFalse(offline.noRateView.isShown());
        SIPProvider.getSettings().switchIP = TestSwitch.HOST;
    }
}
