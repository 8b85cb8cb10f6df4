/*
 * Ties BackListener's inherited behavior to a CallDetailsActivity and adds nothing itself.
 */
package com.elvalio.itelmobiledialer.calllog;

import com.elvalio.itelmobiledialer.util.BackListener;

final class BackClickListener extends BackListener {
	BackClickListener(CallDetailsActivity activity) {
		super(activity);
	}
}
