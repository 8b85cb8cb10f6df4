/*
 * Shows call-log rows as a number over a details line of call type, date-time and duration.
 * onCreate reads the optional number argument and binds a SimpleAdapter to the calls list once.
 * onResume refills that same list and notifies the adapter. With a number set, the query keeps
 * only that number's calls and taps do nothing. Without one, a tap opens CallDetailsActivity for
 * the tapped row's number.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.farassoo.jer_just_talk.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The calls of the call log for the "contactNumber" argument, newest first; every call when there is
 * none, a tap then opening the call's details. They are read again each time it resumes, and only
 * while READ_CALL_LOG is granted.
 */
public class CallLogFragment extends ListFragment {
	/**
	 * Each map holds "number" and "details", the keys the adapter maps to text1 and text2; the
	 * list is refilled in place and never reassigned.
	 */
	private final ArrayList<HashMap<String, String>> calls = new ArrayList<HashMap<String, String>>();
	private String contactNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactNumber = getArguments() == null ? null : getArguments().getString("contactNumber");
		setListAdapter(new SimpleAdapter(getActivity(), calls, android.R.layout.simple_list_item_2,
				new String[] {"number", "details"}, new int[] {android.R.id.text1, android.R.id.text2}));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared before the permission check, so with READ_CALL_LOG revoked the list shows empty
		// instead of stale calls.
		calls.clear();
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			readCalls();
		}
		((SimpleAdapter) getListAdapter()).notifyDataSetChanged();
	}

	private void readCalls() {
		// A null selection and null args query every call; otherwise the number is bound as a
		// parameter and must equal the stored number exactly.
		String selection = contactNumber == null ? null : Calls.NUMBER + " = ?";
		String[] selectionArgs = contactNumber == null ? null : new String[] {contactNumber};
		Cursor cursor = getActivity().getContentResolver().query(Calls.CONTENT_URI,
				new String[] {Calls.NUMBER, Calls.TYPE, Calls.DATE, Calls.DURATION},
				selection, selectionArgs, Calls.DEFAULT_SORT_ORDER);
		while (cursor.moveToNext()) {
			HashMap<String, String> call = new HashMap<String, String>();
			call.put("number", cursor.getString(cursor.getColumnIndex(Calls.NUMBER)));
			// A 125-second duration becomes "02:05" through formatElapsedTime, and the type
			// becomes one of the four strings chosen by typeName.
			call.put("details", getString(R.string.call_details_line,
					getString(typeName(cursor.getInt(cursor.getColumnIndex(Calls.TYPE)))),
					DateUtils.formatDateTime(getActivity(), cursor.getLong(cursor.getColumnIndex(Calls.DATE)),
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME),
					DateUtils.formatElapsedTime(cursor.getLong(cursor.getColumnIndex(Calls.DURATION)))));
			calls.add(call);
		}
		cursor.close();
	}

	/**
	 * Maps a Calls type to a string resource; any type other than incoming, outgoing or missed
	 * falls to call_other.
	 */
	private static int typeName(int type) {
		switch (type) {
		case Calls.INCOMING_TYPE:
			return R.string.call_incoming;
		case Calls.OUTGOING_TYPE:
			return R.string.call_outgoing;
		case Calls.MISSED_TYPE:
			return R.string.call_missed;
		default:
			return R.string.call_other;
		}
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		if (contactNumber == null) {
			Intent intent = new Intent(getActivity(), CallDetailsActivity.class);
			intent.putExtra("contactNumber", calls.get(position).get("number"));
			startActivity(intent);
		}
	}
}
