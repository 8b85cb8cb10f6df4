/*
 * Immutable pairing of a view with an x and a y coordinate.
 */
package com.elvalio.itelmobiledialer.customview;

import android.view.View;

final class WavePoint {
	final View view;
	final double x, y;

	WavePoint(View view, double x, double y) {
		this.view = view;
		this.x = x;
		this.y = y;
	}
}
