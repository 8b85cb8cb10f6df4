/*
 * Collects a username and password, saves them in the "MobileDialer" preferences and requests
 * registration by a local broadcast. A spinner then stays up until LoginStatusReceiver reports the
 * outcome. The receiver is created and registered in onCreate and unregistered in onDestroy. It
 * reads and writes progressDialog, prefs and invalidLoginShown directly. The back key returns to
 * AutoProvisionActivity.
 */
package com.elvalio.itelmobiledialer.extra;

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
import android.widget.EditText;
import android.widget.Toast;

import com.farassoo.jer_just_talk.R;

public class SignInActivity extends Activity{
	
	EditText usernameField, passwordField;
	String username = "", password = "";
	private BroadcastReceiver receiver;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	
	/**
	 * True while the invalid-login alert is on screen. LoginStatusReceiver sets it and
	 * InvalidLoginDismissListener clears it.
	 */
	boolean invalidLoginShown = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin_activity);
		
		receiver = new LoginStatusReceiver(this);
		
		Context context = getApplicationContext();
		prefs = context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
		
		usernameField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);
		
		// The receiver only hears broadcasts sent on this action through LocalBroadcastManager,
		// not system-wide ones.
		IntentFilter filterCall = new IntentFilter("com.elvalio.dialer.dialpad_intent_filter");		
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, 
				filterCall);
	}
	
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.signInButton:
			
			username = usernameField.getText().toString();
			password = passwordField.getText().toString();
			
			// If either field is blank, a toast is shown and nothing is saved or sent.
			if (username.length() == 0 || password.length() == 0)
				Toast.makeText(this, R.string.blank_user_pass_alert, Toast.LENGTH_SHORT).show();
			
			else
			{
				// The username is also stored as "phone". The commit completes before the
				// registration broadcast, so the stored values are in place when the request goes
				// out.
				prefs.edit().
				putString("username", username).
				putString("password", password).
				putString("phone", username).commit();
				
				sendStartRegistration();
				
				// A new spinner is made on each attempt. Touching outside it dismisses it, and the
				// receiver also dismisses it when a status arrives.
				progressDialog = new ProgressDialog(this);
				progressDialog.setCanceledOnTouchOutside(true);
				progressDialog.setMessage("Login in progress");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}
			
			break;
		default:break;
		}
	}
	
	/**
	 * Sends a local broadcast on the dialer GUI action, with a "start_registration" extra that has
	 * an empty value.
	 */
	private synchronized void sendStartRegistration() {
		Intent messageIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");                       
		messageIntent.putExtra("start_registration", "");
		LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent); 
	}
	
	
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Back goes to the choice screen and closes this one, instead of asking whether to exit.
		if(key==KeyEvent.KEYCODE_BACK)
		{
			Intent autoProvisionIntent=new Intent(this, AutoProvisionActivity.class);
			startActivity(autoProvisionIntent);
			finish();
		}
		return false;
	}
	
	/**
	 * Builds the exit confirmation under id 0, with yes going to SignInExitListener. Any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
        switch(id) {
        case 0:
        {
        	 dialog = new AlertDialog.Builder(SignInActivity.this)
        	 .setIcon(R.drawable.icon)
        	 .setMessage(R.string.exit_confirmation)
        	 .setTitle(R.string.exit_title)
		     .setPositiveButton(R.string.yes_button, new SignInExitListener(this))
		     .setNegativeButton(R.string.no_button, null)
		     .create();
        	break;
        }
        default:
        	break;
        }
        return dialog;
	}
	
	/**
	 * Pairs with the registration in onCreate. Without it, the local manager keeps a reference to
	 * the receiver and, through it, to this activity.
	 */
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

}
