/*
 * ViewSetter aimed at the status view of the rate-list screen, carrying the given text.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.ViewSetter;
import com.farassoo.jer_just_talk.R;

final class RateStatusSetter extends ViewSetter {
	RateStatusSetter(RateShowActivityMimOne activity, String text) {
		super(activity, R.id.status, text);
	}
}
