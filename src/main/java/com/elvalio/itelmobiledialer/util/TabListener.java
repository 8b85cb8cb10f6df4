package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvalio.itelmobiledialer.dialer.RootActivity;

/** A button of the fake tab bar: opens RootActivity on its tab and closes the screen. */
public class TabListener implements View.OnClickListener {
	private final Activity activity;
	private final int tab;

	public TabListener(Activity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, RootActivity.class);
		intent.putExtra("tab", tab);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
