/*
 * Reads only. Each getInstance call builds a new wrapper over the application context's
 * preferences, so no instance state outlives it.
 */
package com.elvalio.itelmobiledialer.data;

import android.content.Context;
import android.content.SharedPreferences;

/** The number of unread messages, kept in the "MobileDialer" preferences. */
public final class UnreadCounter {
	private final SharedPreferences prefs;

	private UnreadCounter(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
	}

	public static UnreadCounter getInstance(Context context) {
		return new UnreadCounter(context);
	}

	public int getUnreadCount() {
		// Returns 0 when the key was never written.
		return prefs.getInt("unread_count", 0);
	}
}
