/*
 * Draws a waveform whose height follows the value passed to setAmplitude. At zero it draws a flat
 * line across the vertical middle; otherwise it draws a fading cosine curve mirrored about the
 * centre of the view. init builds the sample table and stroke paint once per instance,
 * setAmplitude stores the value and requests a redraw, and onDraw turns the samples into a
 * smoothed path.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.farassoo.jer_just_talk.R;

import java.util.ArrayList;

public class AudioRecordVisualizerView extends View {
	int amplitude = 0;
	ArrayList<Double> samples = new ArrayList<>();
	Paint paint;

	public AudioRecordVisualizerView(Context context) {
		super(context);
		init();
	}

	public AudioRecordVisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AudioRecordVisualizerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Fills samples with a cosine of x in steps of 0.025 below 6, damped by e^-x, so the first
	 * sample is 1 and later ones shrink toward zero. It then sets a 3 px brand-colour stroke.
	 */
	private void init() {
		// damped cosine wave used as the waveform shape
		for (double x = 0; x < 6; x += .025)
			samples.add(Math.exp(-x) * Math.cos(4 * Math.PI * x));

		paint = new Paint();
		paint.setColor(this.getContext().getResources().getColor(R.color.brand_color));
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * The sign is flipped because canvas y grows downward, so a positive amplitude draws the peak
	 * of sample 0 above the centre line.
	 */
	public final void setAmplitude(int amplitude) {
		this.amplitude = -amplitude;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (amplitude == 0) {
			Path path = new Path();
			path.lineTo(getMeasuredWidth() - 1, 0);
			canvas.translate(0, getMeasuredHeight() / 2f);
			canvas.drawPath(path, paint);
		} else {
			ArrayList<WavePoint> points = new ArrayList<>();
			// Points are 1 px apart and there are twice as many points as samples, so starting at
			// half the width minus the sample count centres the curve. The first loop walks the
			// samples backward and the second walks them forward, so both largest peaks meet in
			// the middle.
			double globalX = getMeasuredWidth() / 2 - samples.size();
			int i;
			for (i = samples.size() - 1; i >= 0; i--) {
				double y = samples.get(i) * amplitude;

				WavePoint point = new WavePoint(this, globalX, y);
				points.add(point);
				globalX += 1;
			}
			for (i = 0; i < samples.size(); i++) {
				double y = samples.get(i) * amplitude;

				WavePoint point = new WavePoint(this, globalX, y);
				points.add(point);
				globalX += 1;
			}
			Path path = new Path();
			// The path starts at the origin, which after the translate is the left end of the
			// centre line. Each quadTo uses the previous point as its control, so the curve
			// follows the points closely, and the last segment runs flat to the right edge.
			path.quadTo(0, 0, (int) points.get(0).x, (int) points.get(0).y);
			for (i = 0; i < points.size() - 1; i++) {
				path.quadTo((int) points.get(i).x, (int) points.get(i).y,
						(int) points.get(i + 1).x, (int) points.get(i + 1).y);
			}
			path.quadTo((int) points.get(points.size() - 1).x,
					(int) points.get(points.size() - 1).y, getMeasuredWidth() - 1,
					(int) points.get(points.size() - 1).y);
			canvas.translate(0, getMeasuredHeight() / 2f);
			canvas.drawPath(path, paint);
		}
	}
}
