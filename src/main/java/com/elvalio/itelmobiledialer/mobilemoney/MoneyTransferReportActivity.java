/*
 * Hosts the money transfer report fragment and loads report data in the background through
 * ReportLoadTask. A MoneyTransferService instance is held in a public static field and closed in
 * onDestroy. Transfer and login results come through a global receiver registered in onResume and
 * removed in onPause, so they are handled only while the screen is in the foreground, while the
 * dialpad receiver is local and lives from onCreate to onDestroy. Back navigation always returns
 * to MoneyTransferMainActivity.
 */
package com.elvalio.itelmobiledialer.mobilemoney;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.farassoo.jer_just_talk.R;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

public class MoneyTransferReportActivity extends FragmentActivity {
    private SharedPreferences preferences;
    /**
     * Reassigned in every onCreate and closed in onDestroy; being static, it is shared with any
     * class that reads it.
     */
    public static MoneyTransferService reportManager;
    private MoneyTransferReportFragment reportFragment;
    FragmentTransaction fragmentTransaction;
    Handler handler;

    private BroadcastReceiver transferReceiver = new TransferResultReceiver(this);
    private BroadcastReceiver dialpadReceiver = new ReportDialpadReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer_container);

        preferences = getApplicationContext().getSharedPreferences("MobileDialer", MODE_PRIVATE);

        handler = new Handler();
        reportManager = MoneyTransferService.getInstance(this);

        reportFragment = new MoneyTransferReportFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Replacing instead of adding leaves a single report fragment in the container, found by
        // the tag MoneyTransferReportFragment.
        fragmentTransaction.replace(R.id.mobile_money_page_container, reportFragment, "MoneyTransferReportFragment").commit();


        LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver, new IntentFilter
                ("com.elvalio.dialer.dialpad_intent_filter"));

        showStatus(ITelMobileDialerGUI.statusText);
        showRegistrationState(SIPProvider.isRegistered ? getString(R.string.registered) : getString(R.string.registering));
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success_action");
        filter.addAction("money_transfer_action");

        // Uses Context.registerReceiver, so these two actions come from global broadcasts, unlike
        // the local dialpad receiver.
        registerReceiver(transferReceiver, filter);
        Log.v("LogMobileMoney", "onResume-Activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportManager.close();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and only printed.
            unregisterReceiver(transferReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public final void loadReports(String[] bkashData) {
        // The data travels through the task's constructor; execute gets an empty string as its
        // only parameter.
        new ReportLoadTask(this, bkashData).execute("");
    }

    @Override
    public void onBackPressed() {
        // Starts the main money screen explicitly and finishes this one, so back leads there
        // whatever lies below on the stack.
        Intent intent = new Intent(this, MoneyTransferMainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    public final void showStatus(final String status) {
        // ReportStatusUpdater does the view work on the main thread; handler must already have
        // been created in onCreate.
        handler.post(new ReportStatusUpdater(this, status));
    }

    public final void showRegistrationState(final String state) {
        handler.post(new ReportRegistrationStateUpdater(this, state));
    }

}
