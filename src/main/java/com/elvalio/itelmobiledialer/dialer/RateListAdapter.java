package com.elvalio.itelmobiledialer.dialer;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.farassoo.jer_just_talk.R;

import java.util.ArrayList;
import java.util.HashMap;

/** One row per rate: destination code, service type and rate. */
final class RateListAdapter extends SimpleAdapter {
	RateListAdapter(Context context, RateShowActivityMimOne activity, ArrayList<HashMap<String, String>> list, String[] from, int[] to) {
		super(context, list, R.layout.rate_row, from, to);
	}
}
