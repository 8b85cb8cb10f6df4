/*
 * Builds a Runnable that, when run, finds one view in the activity and sets either a text or an
 * image resource on it. The constructor used decides which one: the text form leaves imageId at 0,
 * and the image form leaves text null.
 */
package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

/** Sets a text, or an image resource, on a view of the activity when run. */
public class ViewSetter implements Runnable {
	private final Activity activity;
	private final int viewId;
	private final String text;
	private final int imageId;

	public ViewSetter(Activity activity, int viewId, String text) {
		this.activity = activity;
		this.viewId = viewId;
		this.text = text;
		this.imageId = 0;
	}

	public ViewSetter(Activity activity, int viewId, int imageId) {
		this.activity = activity;
		this.viewId = viewId;
		this.text = null;
		this.imageId = imageId;
	}

	@Override
	public final void run() {
		// A null text selects the image branch, so a ViewSetter built with a null text sets image
		// resource 0 instead. The view must be a TextView or an ImageView to match the branch, or
		// the cast fails.
		if (text != null) {
			((TextView) activity.findViewById(viewId)).setText(text);
		} else {
			((ImageView) activity.findViewById(viewId)).setImageResource(imageId);
		}
	}
}
