/*
 * Forwards each status and registration-state pair to the dialpad activity's showStatus, which
 * writes both into its text views.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.StatusReceiver;

final class DialpadStatusReceiver extends StatusReceiver {
	final ITelMobileDialerGUI activity;

	DialpadStatusReceiver(ITelMobileDialerGUI activity) {
		this.activity = activity;
	}

	@Override
	protected final void show(String status, String registrationState) {
		activity.showStatus(status, registrationState);
	}
}
