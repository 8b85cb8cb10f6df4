/*
 * Implements a menu screen with one onClick handler that branches on the clicked view's id.
 * Nothing here sets a listener, and the handler has the public View-taking form that layout
 * onClick attributes call. Recharge, top-up and money transfer first check
 * SIPProvider.isRegistered and show a toast instead of opening. Top-up and money transfer also
 * need a nonzero port from SIPProvider settings, and they start their service with the stored
 * credentials before opening their screen. The back key is passed to the hosting RootActivity.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.farassoo.jer_just_talk.R;
import com.elvalio.itelmobiledialer.mobilemoney.MoneyTransferMainActivity;
import com.elvalio.itelmobiledialer.mobilemoney.MoneyTransferService;
import com.elvalio.itelmobiledialer.recharge.RechargeMainActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.sms.SMSHistoryFragmentActivity;
import com.elvalio.itelmobiledialer.topup.TopActivity;
import com.elvalio.itelmobiledialer.topup.TopUpManager;
import com.elvalio.itelmobiledialer.util.ContactPhotoUtil;

import java.net.InetSocketAddress;

public class MorePageActivityNew extends Activity {
	/**
	 * Uses the same "MobileDialer" file that the sign-up screen writes username and password into.
	 */
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_page_activity_new);

		prefs = getSharedPreferences("MobileDialer", Activity.MODE_PRIVATE);

	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recharge: {
				if (!SIPProvider.isRegistered) {
					Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(MorePageActivityNew.this,
							RechargeMainActivity.class);
					startActivity(i);
				}
				break;
			}
			
			case R.id.topup: {
				// The host is resolved before the registration check, so each top-up tap does the
				// lookup even when a toast follows.
				final InetSocketAddress mobileTopUpServerAddr = new InetSocketAddress(ContactPhotoUtil.resolveHost(SIPProvider.getSettings().mobileTopUpServerIP),
						SIPProvider.getSettings().mobileTopUpServerPort);
				if (!SIPProvider.isRegistered) {
					Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_LONG).show();
				} else  if (mobileTopUpServerAddr.getPort() == 0) {
					Toast.makeText(this, R.string.service_not_available, Toast.LENGTH_LONG).show();
				} else {
					// Passes the resolved numeric address text, not the configured host string,
					// with the stored credentials. Missing preferences become empty strings.
					TopUpManager.start(prefs.getString("username", ""), prefs.getString("password", ""), mobileTopUpServerAddr.getAddress().getHostAddress(), SIPProvider.getSettings().mobileTopUpServerPort);
					Intent i = new Intent(MorePageActivityNew.this, TopActivity.class);
					startActivity(i);
				}


				break;
			}
			case R.id.money_transfer: {
				if (!SIPProvider.isRegistered) {
					Toast.makeText(this, R.string.dialer_not_registered, Toast.LENGTH_LONG).show();
				} else if (SIPProvider.getSettings().moneyTransferPort == 0) {
					Toast.makeText(this, R.string.service_not_available, Toast.LENGTH_LONG).show();
				} else {
					MoneyTransferService.start(prefs.getString("username", ""), prefs.getString("password", ""), SIPProvider.getSettings().moneyTransferIP.toString(), SIPProvider.getSettings().moneyTransferPort);

					Intent intent = new Intent(this, MoneyTransferMainActivity.class);
					startActivity(intent);
				}
				break;
			}

			case R.id.settings:
				startActivity(new Intent(this, Options.class));
				break;
			case R.id.sms: {
				// SMS depends only on this settings flag. Unlike the paid services above, it does
				// not check registration.
				if (SIPProvider.getSettings().SMS) {
					Intent smsIntent = new Intent(this, SMSHistoryFragmentActivity.class);
					startActivity(smsIntent);
				} else {
					Toast.makeText(this, R.string.service_not_available, Toast.LENGTH_LONG).show();
				}
			}
			// This break comes after the case block's closing brace, but it still ends the sms
			// case before about.
			break;
			case R.id.about: {
				Intent i = new Intent(MorePageActivityNew.this, AboutActivity.class);
				startActivity(i);
				break;
			}
			case R.id.privacy: {
				Toast.makeText(this,"Coming soon...",Toast.LENGTH_LONG).show();
				break;
			}
			case R.id.rates:
				startActivity(new Intent(this, RateActivityMimOne.class));
				break;
			case R.id.invite:
				startActivity(new Intent(this, InviteMainActivity.class));
				break;
			case R.id.support:
				startActivity(new Intent(this, SupportActivity.class));
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((RootActivity) getParent()).handleBack();
			return true;
		}
		// Returns false without calling super, so every other key is left unconsumed.
		return false;
	}
}
