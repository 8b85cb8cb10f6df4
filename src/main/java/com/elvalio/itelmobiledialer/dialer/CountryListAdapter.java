/*
 * Adapts a list of country maps to rate_country_row rows. Each map must hold "photo" as an Integer
 * drawable id, and "name" and "code" as Strings, or the casts throw. The adapter holds the
 * caller's list itself, so changes to that list followed by a notify show up here.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.farassoo.jer_just_talk.R;

import java.util.ArrayList;
import java.util.Map;

/** Rows of flag, name and dial code; tapping one opens that country's rates. */
final class CountryListAdapter extends BaseAdapter {
	final Context context;
	final RateActivityMimOne activity;
	final ArrayList<Map<String, Object>> list;

	CountryListAdapter(Context context, RateActivityMimOne activity, ArrayList<Map<String, Object>> list) {
		this.context = context;
		this.activity = activity;
		this.list = list;
	}

	@Override
	public final int getCount() {
		return list.size();
	}

	@Override
	public final Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; otherwise it inflates with attachToRoot false,
		// because the list attaches rows itself.
		View row = convertView != null ? convertView
				: activity.inflater.inflate(R.layout.rate_country_row, parent, false);
		final Map<String, Object> map = list.get(position);
		((ImageView) row.findViewById(R.id.country_flag)).setImageResource((Integer) map.get("photo"));
		((TextView) row.findViewById(R.id.country_name)).setText((String) map.get("name"));
		((TextView) row.findViewById(R.id.country_code)).setText((String) map.get("code"));
		// The listener is set again on each bind, so a recycled row opens the rates for its
		// current country, passed by name.
		row.setOnClickListener(view -> context.startActivity(new Intent(context, RateShowActivityMimOne.class)
				.putExtra("country_name_for_rate", (String) map.get("name"))));
		return row;
	}
}
