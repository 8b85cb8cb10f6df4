package com.elvalio.itelmobiledialer.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

/** A contact's photo, found by phone number; and a host's address. */
public final class ContactPhotoUtil {
	private ContactPhotoUtil() {
	}

	/**
	 * The photo of the contact with the number, or null when there is no such contact or photo or
	 * READ_CONTACTS is not granted.
	 */
	public static Bitmap getContactPhoto(String number, Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = ContactNameUtil.lookup(context, number, PhoneLookup._ID);
		if (cursor == null) {
			return null;
		}
		InputStream photo = null;
		if (cursor.moveToFirst()) {
			long id = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
			photo = Contacts.openContactPhotoInputStream(resolver, ContentUris.withAppendedId(Contacts.CONTENT_URI, id));
		}
		cursor.close();
		return photo == null ? null : BitmapFactory.decodeStream(photo);
	}

	/** The address of a host name or literal, or null when it can't be resolved. */
	public static InetAddress resolveHost(String host) {
		try {
			return InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
