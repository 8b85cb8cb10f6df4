/*
 * Shows the top-up screen, wiring its back, history and new-top-up buttons and a row of tab
 * buttons to listener objects that each receive this activity. onCreate registers two local
 * broadcast receivers and onDestroy unregisters them, so the two methods must stay paired. The
 * recharge tab is this screen, so it is shown selected and disabled. Status and registration text
 * come from static state in ITelMobileDialerGUI and SIPProvider and are posted through a Handler
 * built in onCreate, so showStatus and showRegistrationStatus must not be called before onCreate
 * has run.
 */
package com.elvalio.itelmobiledialer.topup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.farassoo.jer_just_talk.R;
import com.elvalio.itelmobiledialer.data.UnreadCounter;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

public class TopActivity extends Activity {
    /**
     * Receives the "splash_intent" local broadcast from onCreate until onDestroy and is given this
     * activity.
     */
    BroadcastReceiver splashReceiver = new SplashIntentReceiver(this);
    // The notification label
    private TextView notificationView;
    TopUpManager topUpManager;
    private BroadcastReceiver dialpadReceiver = new DialpadIntentReceiver(this);
    /**
     * Created in onCreate without a Looper argument, so posted status updates run on the thread
     * that created it, which for an activity is the main thread.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);

        topUpManager = TopUpManager.getInstance(this);
        handler = new Handler();

        ImageButton back = (ImageButton) findViewById(R.id.back_button);
        back.setOnClickListener(new BackButtonListener(this));

        Button history = (Button) findViewById(R.id.topup_history);
        history.setOnClickListener(new HistoryButtonListener(this));

        Button newTopup = (Button) findViewById(R.id.new_topup);
        newTopup.setOnClickListener(new NewTopupButtonListener(this));

        LocalBroadcastManager.getInstance(this).registerReceiver(splashReceiver, new IntentFilter("splash_intent"));

        notificationView = (TextView) findViewById(R.id.notification);


        LinearLayout historyButton = (LinearLayout) findViewById(R.id.falseTabButtonHistory);
        LinearLayout contactsButton = (LinearLayout) findViewById(R.id.falseTabButtonContacts);
        LinearLayout dialpadButton = (LinearLayout) findViewById(R.id.falseTabButtonDialpad);
        LinearLayout imButton = (LinearLayout) findViewById(R.id.falseTabButtonIm);
        LinearLayout rechargeButton = (LinearLayout) findViewById(R.id.falseTabButtonRecharge);


        historyButton.setOnClickListener(new HistoryTabListener(this));
        contactsButton.setOnClickListener(new ContactsTabListener(this));
        dialpadButton.setOnClickListener(new DialpadTabListener(this));
        imButton.setOnClickListener(new ImTabListener(this));
        rechargeButton.setOnClickListener(new RechargeTabListener(this));
        // Marks this screen's own tab as active, and disabling it keeps its click listener from
        // firing while the user is already here.
        rechargeButton.setSelected(true);
        rechargeButton.setEnabled(false);


        LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
        showStatus(ITelMobileDialerGUI.statusText);
        // SIPProvider.isRegistered is read once here, and this call does not follow later changes
        // to it.
        showRegistrationStatus(SIPProvider.isRegistered ? getString(R.string.registered) : getString(R.string.registering));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on each resume, so unread counts that changed while the activity was in the
        // background are shown on return.
        updateNotificationCount();
    }

    // Update the notification icon
    public final void updateNotificationCount() {
        int notificationCount = UnreadCounter.getInstance(this).getUnreadCount(); // Get the number of unread
        // A count of zero hides the badge instead of showing "0", and a null view (a layout
        // without the notification id) is skipped in both branches.
        if (notificationView != null && notificationCount != 0) {
            notificationView.setVisibility(View.VISIBLE);
            notificationView.setText(String.valueOf(notificationCount));
        } else if (notificationView != null) {
            notificationView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the two registrations in onCreate, since LocalBroadcastManager would otherwise
        // keep holding the receivers and, through them, this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(splashReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
    }


    public final void showStatus(String status) {
        // Posts the update instead of setting the text directly, so callers on other threads can
        // use it, and the runnable is given this activity and the text.
        handler.post(new StatusRunnable(this, status));
    }

    public final void showRegistrationStatus(String status) {
        handler.post(new RegistrationStatusRunnable(this, status));
    }

}
