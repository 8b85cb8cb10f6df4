package com.elvalio.itelmobiledialer.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.farassoo.jer_just_talk.R;

/** The recharge screen; its content is not part of this code, so it shows its title. */
public class RechargeMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_screen);
		((TextView) findViewById(R.id.title)).setText(R.string.recharge_title);
	}
}
