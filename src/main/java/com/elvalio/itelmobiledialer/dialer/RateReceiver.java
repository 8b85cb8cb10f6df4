/*
 * Splits each status update into three calls on the country screen: the status text, an icon
 * chosen from SIPProvider.isRegistered as read at that moment, and the header text.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.StatusReceiver;

final class RateReceiver extends StatusReceiver {
	final RateActivityMimOne activity;

	RateReceiver(RateActivityMimOne activity) {
		this.activity = activity;
	}

	@Override
	protected final void show(String status, String registrationState) {
		activity.postStatusText(status);
		activity.setRegistrationIcon(SIPProvider.isRegistered);
		activity.setHeaderText(registrationState);
	}
}
