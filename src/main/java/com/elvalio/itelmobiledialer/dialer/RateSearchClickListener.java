/*
 * Click handler that only calls RateActivityMimOne's static hideKeyboard on the activity it was
 * built with.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

final class RateSearchClickListener implements View.OnClickListener {
	final RateActivityMimOne activity;

	RateSearchClickListener(RateActivityMimOne activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		RateActivityMimOne.hideKeyboard(activity);
	}
}
