/*
 * Runs the invitation screen. onCreate adds this package's store link to the share text and gives
 * the e-mail, SMS, back and tab-row listeners a reference to the activity. It also registers a
 * local receiver for the "splash_intent" action, which sign-up's exitApplication sends, and
 * onDestroy unregisters it on the same LocalBroadcastManager. Each resume reads the shared
 * UnreadCounter, and updateBadge shows or hides the count.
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

public class InviteMainActivity extends AppCompatActivity {
    /**
     * Built with this activity at construction, before onCreate runs. Only the onCreate and
     * onDestroy calls below connect it to broadcasts.
     */
    BroadcastReceiver receiver = new InviteSplashReceiver(this);
    /**
     * The base text ends in a newline so the link added in onCreate sits on its own line. As an
     * instance field, it starts again from this base text for every new activity.
     */
    String shareMessage = "Welcome to Sample Talk" + '\n' +
            "For enjoy free Audio-Video Call and Chat. Plus International GSM Call, SMS, Mobile TopUp, Money Transfer. I got it, now your turn" + '\n' +
            "CLICK & INSTALL " + '\n';
    private TextView notificationView;

    // Opens an e-mail chooser with the invitation text as body.
    static void sendInviteEmail(InviteMainActivity activity) {
        // ACTION_SENDTO with a mailto URI and an empty recipient lets only e-mail apps answer, and
        // the user types the address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, activity.shareMessage);
        activity.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_main);

        ImageButton email = (ImageButton) findViewById(R.id.email);
        ImageButton sms = (ImageButton) findViewById(R.id.sms);
        // getPackageName needs a created Context, so the link is added here and not in the field
        // initializer. It runs before the listeners below are set, so any send already includes
        // it.
        shareMessage+="https://play.google.com/store/apps/details?id="+getPackageName();
        email.setOnClickListener(new InviteEmailClickListener(this));
        sms.setOnClickListener(new InviteSmsClickListener(this));
        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new InviteBackClickListener(this));
        // Paired with the unregister in onDestroy. Without that call, LocalBroadcastManager would
        // keep this finished activity reachable.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("splash_intent"));
        notificationView = (TextView) findViewById(R.id.notification);
        LinearLayout tabHistory = (LinearLayout) findViewById(R.id.falseTabButtonHistory);
        LinearLayout tabContacts = (LinearLayout) findViewById(R.id.falseTabButtonContacts);
        LinearLayout tabDialpad = (LinearLayout) findViewById(R.id.falseTabButtonDialpad);
        LinearLayout tabIm = (LinearLayout) findViewById(R.id.falseTabButtonIm);
        LinearLayout tabRecharge = (LinearLayout) findViewById(R.id.falseTabButtonRecharge);
        tabHistory.setOnClickListener(new InviteHistoryTabListener(this));
        tabContacts.setOnClickListener(new InviteContactsTabListener(this));
        tabDialpad.setOnClickListener(new InviteDialpadTabListener(this));
        tabIm.setOnClickListener(new InviteImTabListener(this));
        tabRecharge.setOnClickListener(new InviteRechargeTabListener(this));
    }


    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a count that changed while another screen was in front shows on
        // return.
        updateBadge();
    }

    public final void updateBadge () {
        int count = UnreadCounter.getInstance(this).getUnreadCount();
        // For example, a count of 3 shows "3", and a count of 0 hides the view with GONE so it
        // takes no space. If the layout has no notification view, both branches do nothing.
        if (notificationView != null && count != 0) {
            notificationView.setVisibility(View.VISIBLE);
            notificationView.setText(String.valueOf(count));
        } else if (notificationView != null) {
            notificationView.setVisibility(View.GONE);
        }
    }
}
