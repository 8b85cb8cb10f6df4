package com.elvalio.itelmobiledialer.calllog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.farassoo.jer_just_talk.R;

/** The History tab: every call, a tap opening its details. */
public class CallLogActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log_activity);
	}
}
