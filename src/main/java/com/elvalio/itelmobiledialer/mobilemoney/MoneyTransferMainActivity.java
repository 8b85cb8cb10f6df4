/*
 * Shows the mobile money menu with a row of tab buttons, keeps the unread badge and status line
 * current, and holds two local broadcast receivers. The receivers are registered in onCreate and
 * released in onDestroy, so they stay active while the activity is stopped. Status and
 * registration text are posted through a Handler created on the main thread in onCreate, so
 * showStatus and showRegistrationState can be called from any thread, but only after onCreate has
 * run.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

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

public class MoneyTransferMainActivity extends Activity {

    private TextView notificationView;
    private Handler handler;
    BroadcastReceiver loginReceiver = new SplashReceiver(this);
    private BroadcastReceiver dialpadReceiver = new MainDialpadReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_money);

        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new BackButtonListener(this));

        Button history = (Button) findViewById(R.id.bkash_history);
        history.setOnClickListener(new BkashHistoryListener(this));

        Button bkash = (Button) findViewById(R.id.bkash);
        bkash.setOnClickListener(new BkashListener(this));

        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("splash_intent"));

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
        // The recharge tab stands for this screen, so it is shown selected and disabled so it
        // cannot be opened again from here.
        rechargeButton.setSelected(true);
        rechargeButton.setEnabled(false);

        LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver, new IntentFilter
                ("com.elvalio.dialer.dialpad_intent_filter"));

        // Must exist before the two calls below, which post through it.
        handler = new Handler();
        // Seeds the status line and registration state from static fields held elsewhere, choosing
        // the registered or registering string from the SIP flag.
        showStatus(ITelMobileDialerGUI.statusText);
        showRegistrationState(SIPProvider.isRegistered ? getString(R.string.registered) : getString(R.string.registering));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge every time the screen returns to the foreground, since the count can
        // change while it is hidden.
        updateNotificationCount();
    }

    /**
     * Shows the badge with the count when it is nonzero and hides it otherwise; the null checks
     * cover calls made before onCreate has found the view.
     */
    public final void updateNotificationCount() {
        int unreadCount = UnreadCounter.getInstance(this).getUnreadCount();
        if (notificationView != null && unreadCount != 0) {
            notificationView.setVisibility(View.VISIBLE);
            notificationView.setText(String.valueOf(unreadCount));
        } else if (notificationView != null) {
            notificationView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are removed here to match their registration in onCreate; otherwise
        // LocalBroadcastManager would keep them, and through them this activity, alive.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
    }

    /**
     * Posting moves the view update onto the main thread, which alone may touch views; handler is
     * null until onCreate runs.
     */
    public final void showStatus(final String status) {
        handler.post(new MainStatusUpdater(this, status));
    }

    public final void showRegistrationState(final String state) {
        handler.post(new MainRegistrationStateUpdater(this, state));
    }

}
