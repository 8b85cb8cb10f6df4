package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.view.View;

/** The back button of a screen: closes it. */
public class BackListener implements View.OnClickListener {
	private final Activity activity;

	public BackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
