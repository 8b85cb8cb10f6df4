package com.elvalio.itelmobiledialer.sms;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.farassoo.jer_just_talk.R;

/** The SMS screen; its content is not part of this code, so it shows its title. */
public class SMSHistoryFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_screen);
		((TextView) findViewById(R.id.title)).setText(R.string.sms_title);
	}
}
