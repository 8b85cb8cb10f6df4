/*
 * Only afterTextChanged acts: on every edit it rebuilds the activity's filteredList from
 * countryList, then notifies the adapter. The other two callbacks are empty.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;
import java.util.Map;

/** Keeps the countries whose names start with the typed text, case ignored. */
final class RateSearchWatcher implements TextWatcher {
	final RateActivityMimOne activity;
	final CountryListAdapter adapter;

	RateSearchWatcher(RateActivityMimOne activity, CountryListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Both sides use Locale.ROOT, so matching does not shift with the device language; empty
		// text matches every name.
		String typed = s.toString().toLowerCase(Locale.ROOT);
		activity.filteredList.clear();
		for (Map<String, Object> country : activity.countryList) {
			if (((String) country.get("name")).toLowerCase(Locale.ROOT).startsWith(typed)) {
				activity.filteredList.add(country);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
