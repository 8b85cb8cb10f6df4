package com.elvalio.itelmobiledialer.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.ActivityCompat;

/** The name the contacts store for a phone number. */
public final class ContactNameUtil {
	private ContactNameUtil() {
	}

	/** The contact's display name, or null when no contact has the number or READ_CONTACTS is not granted. */
	public static String getContactName(Context context, String number) {
		Cursor cursor = lookup(context, number, PhoneLookup.DISPLAY_NAME);
		if (cursor == null) {
			return null;
		}
		String name = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME)) : null;
		cursor.close();
		return name;
	}

	/** The column of the contact with the number, or null when READ_CONTACTS is not granted. */
	static Cursor lookup(Context context, String number, String column) {
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		return context.getContentResolver().query(uri, new String[] {column}, null, null, null);
	}
}
