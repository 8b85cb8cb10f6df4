/*
 * Implements a country picker for rates. onCreate builds one map per country from the parallel
 * CountryData arrays and shows a copy of that list through CountryListAdapter. RateSearchWatcher
 * and the search button work on searchBox with that adapter. The header text and registration icon
 * take SIPProvider state at start, and RateReceiver, registered on the dialpad action, can change
 * them later. The icon and status updates go through a Handler created in onCreate, so they run on
 * the main thread. The back key and backPressed both finish the screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.farassoo.jer_just_talk.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.CountryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RateActivityMimOne extends Activity {
	// Hides the soft keyboard opened for the search box.
	static void hideKeyboard(RateActivityMimOne activity) {
		((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_activity_layout_mim_one);
		// The Handler must exist before postStatusText and setRegistrationIcon below post to it.
		// Creating it in onCreate ties it to the main looper.
		handler = new Handler();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
		postStatusText(ITelMobileDialerGUI.statusText);
		setRegistrationIcon(SIPProvider.isRegistered);
		setHeaderText(SIPProvider.isRegistered ? getString(R.string.registered)
				: getString(R.string.registering));

		searchBox = (EditText) findViewById(R.id.searchBox);

		ImageButton searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new RateSearchClickListener(this));


		final ListView list = (ListView) findViewById(R.id.list);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// The three arrays are read at the same index, so they must have matching length and
		// order. The loop bound comes from the names array.
		final String[] name = CountryData.countryNames;
		final String[] code = CountryData.countryCodes;
		final int[] photo = CountryData.countryPhotos;

		countryList = new ArrayList<>();
		final int length = name.length;
		for (int i = 0; i < length; i++) {

			// For example, index 0 gives a map holding the first name, the first code and the
			// first photo resource id.
			HashMap<String, Object> map = new HashMap<>();
			map.put("name", name[i]);
			map.put("code", code[i]);
			map.put("photo", photo[i]);
			countryList.add(map);
		}
		// Gives the adapter its own list, so countryList still holds every country whatever
		// happens to the shown list.
		filteredList = new ArrayList<>(countryList);
		final CountryListAdapter adapter = new CountryListAdapter(this, this, filteredList);
		list.setAdapter(adapter);
		searchBox.addTextChangedListener(new RateSearchWatcher(this, adapter));
	}

	@Override
	protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	public void backPressed(View v) {
		finish();
	}

	final void setHeaderText(String message) {
		// Looks up the header on every call and keeps it in headerView. Unlike the two posting
		// setters, it runs at once, so callers must be on the main thread.
		headerView = (TextView) findViewById(R.id.header);
		headerView.setText(message);
	}

	public final void postStatusText(String statusText) {
		// The post delays the text until the current main-thread work, such as the rest of
		// onCreate, has finished.
		handler.post(new RateHeaderSetter(this, statusText));
	}

	public final void setRegistrationIcon(boolean isRegistered) {
		final int resId = isRegistered ? R.drawable.active
				: R.drawable.inactive;
		handler.post(new RateIconSetter(this, resId));
	}

	private Handler handler;
	private TextView headerView;
	private BroadcastReceiver receiver = new RateReceiver(this);
	/**
	 * Package-private, so classes in this package that hold the activity can read them.
	 */
	EditText searchBox;
	LayoutInflater inflater;
	ArrayList<Map<String, Object>> countryList, filteredList;

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

}
