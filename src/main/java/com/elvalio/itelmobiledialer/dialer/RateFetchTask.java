/*
 * Runs one HTTP GET of the URL passed to execute and parses the body into string maps.
 * onPreExecute and onPostExecute run on the UI thread and share the activity's progressDialog,
 * which the first sets and the second dismisses. The result picks one of three outcomes: the
 * no-network view on failure, the no-rate view on an empty array, or otherwise storing the list on
 * the activity and calling showRates.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.farassoo.jer_just_talk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/** Gets a country's rates from the switch: a JSON array of DestinationCode, ServiceType and Rate. */
final class RateFetchTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
	final RateShowActivityMimOne activity;

	RateFetchTask(RateShowActivityMimOne activity, String destination) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_rates));
	}

	/** The rates, or null when the request failed. */
	@Override
	protected final ArrayList<HashMap<String, String>> doInBackground(String... urls) {
		try {
			// The \A delimiter makes next() return the whole stream as one token.
			Scanner in = new Scanner(new URL(urls[0]).openStream(), "UTF-8").useDelimiter("\\A");
			JSONArray rates = new JSONArray(in.next());
			in.close();
			ArrayList<HashMap<String, String>> list = new ArrayList<>();
			for (int i = 0; i < rates.length(); i++) {
				JSONObject rate = rates.getJSONObject(i);
				HashMap<String, String> map = new HashMap<>();
				map.put("DestinationCode", rate.getString("DestinationCode"));
				map.put("ServiceType", rate.getString("ServiceType"));
				map.put("Rate", rate.getString("Rate"));
				list.add(map);
			}
			return list;
		} catch (IOException | JSONException e) {
			// A missing key in any element drops the whole list, not just that row, and shows the
			// no-network view.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(ArrayList<HashMap<String, String>> list) {
		activity.progressDialog.dismiss();
		if (list == null) {
			activity.noNetView.setVisibility(View.VISIBLE);
		} else if (list.isEmpty()) {
			activity.noRateView.setVisibility(View.VISIBLE);
		} else {
			activity.rateList = list;
			activity.showRates();
		}
	}
}
