/*
 * Edits the switch address. The field starts from the stored value, or from the provider's current
 * one when nothing is stored. save writes the trimmed text to preferences and to the live provider
 * settings, then closes the screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.farassoo.jer_just_talk.R;

/** Settings: the address of the switch. */
public class Options extends Activity {
	private SharedPreferences prefs;
	private EditText switchIpField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);
		switchIpField = (EditText) findViewById(R.id.switch_ip);
		switchIpField.setText(prefs.getString("switch_ip", SIPProvider.getSettings().switchIP));
	}

	public void save(View view) {
		String switchIp = switchIpField.getText().toString().trim();
		// commit writes synchronously, so a later ITelMobileDialerGUI onCreate reads the new
		// address.
		prefs.edit().putString("switch_ip", switchIp).commit();
		SIPProvider.getSettings().switchIP = switchIp;
		finish();
	}
}
