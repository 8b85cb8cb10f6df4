/*
 * Shows a choice screen that hands off to sign-in or sign-up and then closes itself, so it is not
 * left in the back stack. The back key opens a yes/no exit dialog that onCreateDialog builds under
 * id 3. That dialog's yes button is handled by AutoProvisionExitListener.
 */
package com.elvalio.itelmobiledialer.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.farassoo.jer_just_talk.R;
import com.elvalio.itelmobiledialer.dialer.SignUPMainActivity;

public class AutoProvisionActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autoprovision_activity);
	}
	
	/**
	 * Picks the next screen from the clicked view's id; any other id does nothing.
	 */
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.signIn:
			
			Intent signInIntent=new Intent(this, SignInActivity.class);
			startActivity(signInIntent);
			finish();
			
			break;
		case R.id.signUp:
			
			Intent signUpIntent=new Intent(this, SignUPMainActivity.class);
			startActivity(signUpIntent);
			finish();
			
			break;
			default:break;
		}
	}
	
	/**
	 * Builds dialog id 3, the exit confirmation. The no button only closes it, and any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
        switch(id) {
        case 3:
        {
        	 dialog = new AlertDialog.Builder(AutoProvisionActivity.this)
        	 .setIcon(R.drawable.icon)
        	 .setMessage(R.string.exit_confirmation)
        	 .setTitle(R.string.exit_title)
		     .setPositiveButton(R.string.yes_button, new AutoProvisionExitListener(this))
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
	 * showDialog manages the dialog, so onCreateDialog builds it on the first back press only and
	 * later presses reuse it.
	 */
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if(key==KeyEvent.KEYCODE_BACK)
		{
			showDialog(3);
		}
		return false;
	}

}
