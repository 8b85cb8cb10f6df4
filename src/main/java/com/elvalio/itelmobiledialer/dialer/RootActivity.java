/*
 * Builds the tab host and picks the starting tab from the "tab" extra. At once it requests the
 * startup permissions, plus the call-log and contacts read permissions still missing. Contacts and
 * IM have no screen and show their names centered. A later intent with a "tab" extra switches tabs
 * on the running instance.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.permission.PermissionUtil;
import com.farassoo.jer_just_talk.R;

import java.util.ArrayList;
import java.util.Arrays;

/** The launcher: the five tabs in the order of the fake tab bar, the Dialpad shown first. */
public class RootActivity extends TabActivity {
	/**
	 * Indices follow the addTab order in onCreate, and other screens' tab listeners pass them, so
	 * reordering tabs means updating both.
	 */
	public static final int TAB_HISTORY = 0, TAB_CONTACTS = 1, TAB_DIALPAD = 2, TAB_IM = 3, TAB_RECHARGE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		addTab(tabHost, R.string.tab_history, new Intent(this, CallLogActivity.class));
		addTab(tabHost, R.string.tab_contacts, null);
		addTab(tabHost, R.string.tab_dialpad, new Intent(this, ITelMobileDialerGUI.class));
		addTab(tabHost, R.string.tab_im, null);
		addTab(tabHost, R.string.tab_recharge, new Intent(this, MorePageActivityNew.class));
		// Without the extra, index 2, the Dialpad, is shown.
		tabHost.setCurrentTab(getIntent().getIntExtra("tab", TAB_DIALPAD));

		// The History tab and call details read the call log and the contacts.
		ArrayList<String> permissions = new ArrayList<>(Arrays.asList(PermissionUtil.getUngrantedStartupPermissions(this)));
		for (String permission : new String[] {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS}) {
			if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(permission);
			}
		}
		if (!permissions.isEmpty()) {
			// Request code 1. One request covers every missing permission, and nothing is asked
			// when all are held.
			ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1);
		}
	}

	// A tab without a screen of its own shows its name.
	private void addTab(TabHost tabHost, int nameId, Intent content) {
		final String name = getString(nameId);
		TabHost.TabSpec spec = tabHost.newTabSpec(name).setIndicator(name);
		if (content != null) {
			spec.setContent(content);
		} else {
			// The factory receives the tab's tag, which is its name, so the placeholder shows that
			// name.
			spec.setContent(tag -> {
				TextView view = new TextView(this);
				view.setGravity(Gravity.CENTER);
				view.setText(tag);
				return view;
			});
		}
		tabHost.addTab(spec);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("tab")) {
			getTabHost().setCurrentTab(intent.getIntExtra("tab", TAB_DIALPAD));
		}
	}

	public final void handleBack() {
		// Sends the whole task to the background instead of finishing this activity.
		moveTaskToBack(true);
	}
}
