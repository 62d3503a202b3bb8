/*
 * Keeps a progress value in one field that setProgress clamps and stores and onDraw reads back.
 * setProgress only schedules a redraw with postInvalidate, so the drawing itself happens later on
 * the UI thread. onMeasure keeps the view square, and onDraw sizes the ring and the text from
 * whichever side of the content area is shorter.
 */
package com.lorvilio.foxcard.android.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0..100) and shows the percentage in
 * its middle. setProgress may be called from any thread.
 */
public class TasksCompletedView extends View {

	private static final int MAX = 100;

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mStrokeWidth;
	private final int mDefaultSize;
	/**
	 * Volatile, so a value written on a worker thread is seen when onDraw reads it on the UI
	 * thread.
	 */
	private volatile int mProgress = 0;

	public TasksCompletedView(Context context) {
		this(context, null);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TasksCompletedView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mStrokeWidth = dp(8);
		mDefaultSize = (int) dp(100);

		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mStrokeWidth);
		mRingPaint.setColor(Color.parseColor("#FFDDDDDD"));

		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(mStrokeWidth);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		mProgressPaint.setColor(Color.parseColor("#FFEF6C00"));

		mTextPaint.setColor(Color.parseColor("#FF333333"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setFakeBoldText(true);
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Sets the progress, clamped to 0..100, and redraws. Safe to call from a worker thread.
	 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > MAX) {
			progress = MAX;
		}
		mProgress = progress;
		// postInvalidate, not invalidate, because this may run off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize takes the 100dp default unless the spec forces or caps it. At density 2, an
		// exact 300px width and an AT_MOST 250px height give w=300 and h=200, so the view is 200
		// by 200.
		int w = resolveSize(mDefaultSize, widthMeasureSpec);
		int h = resolveSize(mDefaultSize, heightMeasureSpec);
		int size = Math.min(w, h);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Read once, so the arc and the text agree even if setProgress runs during the draw.
		int progress = mProgress;
		float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
		float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
		// The stroke is centred on the path, so removing one stroke width leaves half a stroke of
		// room on each side.
		float diameter = Math.min(contentW, contentH) - mStrokeWidth;
		if (diameter <= 0) {
			return;
		}
		float cx = getPaddingLeft() + contentW / 2f;
		float cy = getPaddingTop() + contentH / 2f;
		float radius = diameter / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		canvas.drawCircle(cx, cy, radius, mRingPaint);
		if (progress > 0) {
			// -90 degrees is twelve o'clock; progress 25 sweeps 360*25/100 = 90 degrees.
			canvas.drawArc(mOval, -90, 360f * progress / MAX, false, mProgressPaint);
		}

		mTextPaint.setTextSize(radius * 0.5f);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Ascent is negative and descent positive, so this shift centres the glyphs on cy.
		float baseline = cy - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(progress + "%", cx, baseline, mTextPaint);
	}
}
