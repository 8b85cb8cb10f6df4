/*
 * ViewSetter aimed at registration_icon on the rate-list screen, carrying an image id.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.ViewSetter;
import com.farassoo.jer_just_talk.R;

final class RateShowIconSetter extends ViewSetter {
	RateShowIconSetter(RateShowActivityMimOne activity, int imageId) {
		super(activity, R.id.registration_icon, imageId);
	}
}
