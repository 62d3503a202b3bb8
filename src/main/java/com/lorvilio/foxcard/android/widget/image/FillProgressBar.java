package com.lorvilio.foxcard.android.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 识别进度条
 * A horizontal bar over the photo being recognised. The filled part shows the recognition
 * progress set through setpIndex (0.0 to 1.0) with its percentage above it; a light band sweeps
 * along the bar at the position set through setProgress (0.0 to 1.0), so the bar looks busy
 * while the real progress stands still.
 */
public class FillProgressBar extends View {

	private static final int COLOR_TRACK = Color.argb(0x66, 0x00, 0x00, 0x00);
	private static final int COLOR_FILL = Color.rgb(0x22, 0xf4, 0xfc);
	private static final int COLOR_TEXT = Color.WHITE;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	private final float density;
	private final float barHeight;
	private final float barMargin;
	private final float textGap;

	/** Position of the sweeping band, 0.0 to 1.0. */
	private float progress = 0.0f;
	/** Recognition progress, 0.0 to 1.0. */
	private float pIndex = 0.0f;

	public FillProgressBar(Context context) {
		this(context, null);
	}

	public FillProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		barHeight = 6 * density;
		barMargin = 30 * density;
		textGap = 6 * density;
		trackPaint.setColor(COLOR_TRACK);
		fillPaint.setColor(COLOR_FILL);
		textPaint.setColor(COLOR_TEXT);
		textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
	}

	/** Moves the sweeping band; values outside 0.0 to 1.0 are clamped. */
	public void setProgress(float progress) {
		this.progress = clamp(progress);
		invalidate();
	}

	/** Sets the recognition progress shown as the filled part; clamped to 0.0 to 1.0. */
	public void setpIndex(float pIndex) {
		this.pIndex = clamp(pIndex);
		invalidate();
	}

	private static float clamp(float value) {
		if (Float.isNaN(value) || value < 0f) {
			return 0f;
		}
		return value > 1f ? 1f : value;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int wanted = (int) Math.ceil(getPaddingTop() + getPaddingBottom()
				+ (fm.descent - fm.ascent) + textGap + barHeight);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft() + barMargin;
		float right = getWidth() - getPaddingRight() - barMargin;
		if (right <= left) {
			left = getPaddingLeft();
			right = getWidth() - getPaddingRight();
		}
		float bottom = getHeight() - getPaddingBottom();
		float top = bottom - barHeight;
		float radius = barHeight / 2;
		float width = right - left;

		// track
		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, radius, radius, trackPaint);

		// filled part: the recognition progress
		if (pIndex > 0f) {
			rect.set(left, top, left + Math.max(barHeight, width * pIndex), bottom);
			canvas.drawRoundRect(rect, radius, radius, fillPaint);
		}

		// sweeping light band, a fifth of the bar wide, fading out to both sides
		float bandHalf = width / 10;
		float centre = left + width * progress;
		float bandLeft = Math.max(left, centre - bandHalf);
		float bandRight = Math.min(right, centre + bandHalf);
		if (bandRight > bandLeft) {
			sweepPaint.setShader(new LinearGradient(centre - bandHalf, 0, centre + bandHalf, 0,
					new int[] { Color.TRANSPARENT, Color.argb(0xcc, 0xff, 0xff, 0xff), Color.TRANSPARENT },
					new float[] { 0f, 0.5f, 1f }, Shader.TileMode.CLAMP));
			rect.set(bandLeft, top, bandRight, bottom);
			canvas.drawRoundRect(rect, radius, radius, sweepPaint);
		}

		// percentage above the bar
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = top - textGap - fm.descent;
		canvas.drawText(Math.round(pIndex * 100) + "%", left + width / 2, baseline, textPaint);
	}
}
