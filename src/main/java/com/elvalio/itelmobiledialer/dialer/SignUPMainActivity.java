/*
 * Implements the sign-in screen. The signup button's listener gets this activity. onOk saves the
 * entered number as "username" and "phone" and the password in the "MobileDialer" preferences,
 * sends a local "start_registration" broadcast, and shows a spinner. SignUpReceiver listens on the
 * dialpad action while the activity lives. The back key opens exit dialog 3, whose OK listener is
 * given this activity. exitApplication tells the splash screen to exit through a local broadcast
 * and then finishes.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.farassoo.jer_just_talk.R;

public class SignUPMainActivity extends Activity {
    SharedPreferences prefs;
    private EditText numberField, passwordField;
    ProgressDialog loginDialog;
    boolean loginInProgress = false;
    private BroadcastReceiver receiver = new SignUpReceiver(this);

    // Tells the splash screen to exit and closes this screen.
    static void exitApplication(SignUPMainActivity activity) {
        // This is the action the invite and support screens register for. The "exit" extra, with
        // an empty value, marks it as an exit request.
        Intent exitIntent = new Intent("splash_intent");
        exitIntent.putExtra("exit", "");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(exitIntent);
        activity.finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_main);
        prefs = getApplicationContext().getSharedPreferences(
                            "MobileDialer", Context.MODE_PRIVATE);

        numberField = (EditText) findViewById(R.id.numberfield);
        passwordField = (EditText) findViewById(R.id.password_field);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));


        
        Button signup = (Button) findViewById(R.id.signup);
        signup.setOnClickListener(new SignUpClickListener(this));
    }

    public void onOk(final View v) {
        final String username = numberField.getText().toString();
        final String password = passwordField.getText().toString();
        // Both fields must be non-empty. For example, a number of "12345" with a blank password
        // only shows blank_user_pass_alert and saves nothing.
        if ((username.length() != 0) && (password.length() != 0)) {
            // commit writes synchronously, so the credentials are stored before the registration
            // broadcast below goes out.
            prefs.edit().putString("username", username).putString("password", password).putString("phone", username).commit();
            startRegistration();
            loginDialog = new ProgressDialog(this);
            // The spinner is not modal, and a touch outside it dismisses it.
            loginDialog.setCanceledOnTouchOutside(true);
            loginDialog.setMessage("Login in progress");
            loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loginDialog.show();
        } else {
            Toast.makeText(this, R.string.blank_user_pass_alert, Toast.LENGTH_SHORT).show();
        }
    }
    private synchronized void startRegistration() {
        // This action differs from the dialpad action this activity's receiver listens on, so the
        // request goes to another component.
        final Intent registrationIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        registrationIntent.putExtra("start_registration", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // showDialog with id 3 makes the activity call onCreateDialog once for that id and
            // reuse the dialog it returns.
            showDialog(3);

        }
        return false;
    }
    
    
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than 3 returns null, so no dialog is shown.
        Dialog dialog = null;
        switch (id) {

	        case 3: {
	            dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon)
	                    .setMessage(R.string.exit_confirmation)
	                    .setTitle(R.string.exit_title)
	                    .setPositiveButton(R.string.yes_button, new ExitDialogOkListener(this))
	                    .setNegativeButton(R.string.no_button, null).create();
	            break;
	        }

        }
        return dialog;
    }

}
