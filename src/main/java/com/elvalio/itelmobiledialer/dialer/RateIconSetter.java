package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.util.ViewSetter;
import com.farassoo.jer_just_talk.R;

/**
 * ViewSetter aimed at the registration_icon view of a rate screen, carrying an image id.
 */
final class RateIconSetter extends ViewSetter {
	RateIconSetter(RateActivityMimOne activity, int imageId) {
		super(activity, R.id.registration_icon, imageId);
	}
}
