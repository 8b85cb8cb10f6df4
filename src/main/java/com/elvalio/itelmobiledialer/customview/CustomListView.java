package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class CustomListView extends ListView {

	private ViewGroup.LayoutParams params;
	private int count = 0;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// resize the list to show all items when the item count changes and a row is there to measure
		if (getCount() != count && getChildCount() > 0) {
			// Every row is assumed to be as tall as the first, plus one pixel: 5 rows of 48 give
			// 245.
			int itemHeight = getChildAt(0).getHeight();
			itemHeight++;
			count = getCount();
			params = getLayoutParams();
			params.height = count * itemHeight;
			setLayoutParams(params);
		}
		super.onDraw(canvas);
	}
}
