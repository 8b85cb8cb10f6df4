package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/** The name the contacts store for a phone number. */
public final class ContactNameUtil {
	private ContactNameUtil() {
	}

	/** The contact's display name, or null when no contact has the number. */
	public static String getContactName(Context context, String number) {
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri, new String[] {PhoneLookup.DISPLAY_NAME}, null, null, null);
		if (cursor == null) {
			return null;
		}
		String name = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME)) : null;
		cursor.close();
		return name;
	}
}
