/*
 * Runs the support screen in the same frame as the invitation screen. The e-mail, fb, back and
 * tab-row buttons each get a listener holding this activity. A "splash_intent" receiver is
 * registered in onCreate and removed in onDestroy. Each resume refreshes the unread badge from
 * UnreadCounter.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.farassoo.jer_just_talk.R;
import com.elvalio.itelmobiledialer.data.UnreadCounter;

public class SupportActivity extends AppCompatActivity {
    private TextView notificationView;
    BroadcastReceiver receiver = new SupportReceiver(this);

    // Opens an e-mail chooser addressed to support.
    static void sendSupportEmail(SupportActivity activity) {
        // The recipient comes only from the mailto URI, with no subject or body extras, unlike the
        // invitation mail. ACTION_SENDTO keeps the chooser to e-mail apps.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "support@dialer.example", null)), "Send email..."));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        ImageButton email = (ImageButton) findViewById(R.id.email);
        ImageButton fb = (ImageButton) findViewById(R.id.fb);


        email.setOnClickListener(new SupportEmailClickListener(this));
        fb.setOnClickListener(new SupportFbClickListener(this));
        // Paired with the unregister in onDestroy, so the receiver does not outlive this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("splash_intent"));
        notificationView = (TextView) findViewById(R.id.notification);
        LinearLayout tabHistory = (LinearLayout) findViewById(R.id.falseTabButtonHistory);
        LinearLayout tabContacts = (LinearLayout) findViewById(R.id.falseTabButtonContacts);
        LinearLayout tabDialpad = (LinearLayout) findViewById(R.id.falseTabButtonDialpad);
        LinearLayout tabIm = (LinearLayout) findViewById(R.id.falseTabButtonIm);
        LinearLayout tabRecharge = (LinearLayout) findViewById(R.id.falseTabButtonRecharge);
        tabHistory.setOnClickListener(new SupportHistoryTabListener(this));
        tabContacts.setOnClickListener(new SupportContactsTabListener(this));
        tabDialpad.setOnClickListener(new SupportDialpadTabListener(this));
        tabIm.setOnClickListener(new SupportImTabListener(this));
        tabRecharge.setOnClickListener(new SupportRechargeTabListener(this));
        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new SupportBackClickListener(this));
    }


    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so counts changed on other screens appear when the user
        // returns.
        updateBadge();
    }

    public final void updateBadge () {
        int count = UnreadCounter.getInstance(this).getUnreadCount();
        // For example, a count of 5 shows "5" and a count of 0 hides the view with GONE. Without a
        // notification view in the layout, nothing changes.
        if (notificationView != null && count != 0) {
            notificationView.setVisibility(View.VISIBLE);
            notificationView.setText(String.valueOf(count));
        } else if (notificationView != null) {
            notificationView.setVisibility(View.GONE);
        }
    }
}
