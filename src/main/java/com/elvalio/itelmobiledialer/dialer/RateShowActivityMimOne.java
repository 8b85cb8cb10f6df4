/*
 * Shows the rates for one country. onCreate reads "country_name_for_rate" from the launching
 * intent and builds a checkRate URL from switchIP, the stored username and that country. It then
 * starts a RateFetchTask, which is given this activity, with the URL. showRates binds rateList to
 * rows through RateListAdapter and reveals the details area. The header, the icon and the receiver
 * for the dialpad action follow the same Handler and register/unregister pattern as the country
 * picker.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.farassoo.jer_just_talk.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class RateShowActivityMimOne extends Activity {

	private Handler handler;
	private TextView headerView;
	private BroadcastReceiver receiver = new RateShowReceiver(this);
	/**
	 * Public, so classes outside this one, such as the fetch task that gets this activity, can
	 * fill them.
	 */
	public ArrayList<HashMap<String, String>> rateList, rateRows;
	public String destination;
	private ListView ratesList;
	ProgressDialog progressDialog;
	String statusText;
	private ListAdapter adapter;
	private SharedPreferences prefs;
	public int rateCount;
	public String[][] rateTable = null;

	private LinearLayout detailsLayout;
	TextView countryNameView;
	TextView noRateView, noNetView;
	private String countryName = new String();
	public String rateUrl;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_result_activity_mimone);
		handler = new Handler();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
		postStatusText(ITelMobileDialerGUI.statusText);
		setRegistrationIcon(SIPProvider.isRegistered);
		setHeaderText(SIPProvider.isRegistered ? getString(R.string.registered)
				: getString(R.string.registering));

		prefs = getApplicationContext().getSharedPreferences("MobileDialer",
				Context.MODE_PRIVATE);
		ratesList = (ListView) findViewById(R.id.voice_rates);
		detailsLayout = (LinearLayout) findViewById(R.id.voice_rate_details);
		countryNameView = (TextView) findViewById(R.id.rate_country_name);
		noRateView = (TextView) findViewById(R.id.no_rate_found);
		noNetView = (TextView) findViewById(R.id.no_net_text);
		// The launching intent must carry extras with this key, because getExtras is dereferenced
		// directly.
		countryName = getIntent().getExtras().getString("country_name_for_rate");
		String username = prefs.getString("username", "");
		prefs.getString("password", "");
		// Uri.encode keeps spaces or '&' inside one parameter. For example, a country of "Sri
		// Lanka" is sent as "Sri%20Lanka".
		rateUrl = "http://"+SIPProvider.getSettings().switchIP+"/dialer/api/checkRate.jsp?username="+Uri.encode(username)+"&country="+Uri.encode(countryName);
		countryNameView.setText(countryName);
		RateFetchTask retrieveRates = new RateFetchTask(this, destination);
		retrieveRates.execute(rateUrl);
	}

	public final void showRates() {
				// Keys and view ids pair by position: DestinationCode goes to destination_code,
				// ServiceType to service_type, and Rate to rates_per_operator. rateList must be
				// filled before this runs.
				adapter = new RateListAdapter(this, this, rateList, new String[] {
						"DestinationCode",
						"ServiceType",
						"Rate"
				}, new int[] {
						R.id.destination_code, R.id.service_type, R.id.rates_per_operator });
				ratesList.setAdapter(adapter);
				// The details area appears only after the adapter is in place.
				detailsLayout.setVisibility(View.VISIBLE);
	}



	public void backPressed(View v) {
		finish();
	}

	public void cancel(View v) {
		finish();
	}

	final void setHeaderText(String message) {
		headerView = (TextView) findViewById(R.id.header);
		headerView.setText(message);
	}

	public final void postStatusText(String statusText) {
		handler.post(new RateStatusSetter(this, statusText));
	}

	public final void setRegistrationIcon(boolean isRegistered) {
		final int resId = isRegistered ? R.drawable.active
				: R.drawable.inactive;
		handler.post(new RateShowIconSetter(this, resId));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
}
