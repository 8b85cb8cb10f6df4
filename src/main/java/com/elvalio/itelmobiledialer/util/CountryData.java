/*
 * Three parallel static arrays indexed by country position; the flags are filled in once at class
 * load.
 */
package com.elvalio.itelmobiledialer.util;

import com.farassoo.jer_just_talk.R;

/** The countries offered on the rates screen: name, dial code and flag. */
public final class CountryData {
	/**
	 * Index i means the same country in all three arrays, so each list holds 22 entries in the
	 * same order.
	 */
	public static final String[] countryNames = { "Australia", "Bangladesh", "Canada", "China", "France",
			"Germany", "India", "Indonesia", "Italy", "Japan", "Kuwait", "Malaysia", "Nepal", "Oman", "Pakistan",
			"Qatar", "Saudi Arabia", "Singapore", "Sri Lanka", "United Arab Emirates", "United Kingdom",
			"United States" };
	/**
	 * "+1" appears twice, for Canada and United States, so a code alone does not identify one
	 * country.
	 */
	public static final String[] countryCodes = { "+61", "+880", "+1", "+86", "+33", "+49", "+91", "+62", "+39",
			"+81", "+965", "+60", "+977", "+968", "+92", "+974", "+966", "+65", "+94", "+971", "+44", "+1" };
	/**
	 * Sized from countryNames so the lengths stay equal; the static block gives every entry the
	 * same flag drawable.
	 */
	public static final int[] countryPhotos = new int[countryNames.length];

	static {
		java.util.Arrays.fill(countryPhotos, R.drawable.flag);
	}

	private CountryData() {
	}
}
