package com.lorvilio.foxcard.android.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical bar of index letters (A-Z and # until setStringGroup gives the letters actually in
 * use). Touching or dragging along it reports the letter under the finger, once per change.
 */
public class MyLetterListView extends View {

	/**
	 * Used until setStringGroup gets a non-empty list, and again when it gets a null or empty one.
	 */
	private static final String[] DEFAULT_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener mListener;
	private String[] mLetters = DEFAULT_LETTERS;
	/** Index of the letter under the finger, -1 when the bar is not touched. */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mMaxTextSize;
	private final int mNormalColor = Color.parseColor("#FF666666");
	private final int mChosenColor = Color.parseColor("#FFEF6C00");
	private final int mTouchBackground = Color.parseColor("#33000000");

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getResources().getDisplayMetrics());
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the given letters, top to bottom, in place of the default A-Z and #. A null or empty
	 * list brings the default back.
	 */
	public void setStringGroup(ArrayList<String> letters) {
		if (letters == null || letters.isEmpty()) {
			mLetters = DEFAULT_LETTERS;
		} else {
			mLetters = letters.toArray(new String[letters.size()]);
		}
		// The old index may not exist in the new array, so nothing stays highlighted.
		mChoose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String[] letters = mLetters;
		int count = letters.length;
		int top = getPaddingTop();
		float height = getHeight() - top - getPaddingBottom();
		if (count == 0 || height <= 0) {
			return;
		}
		// Each letter gets an equal slot: 540 px of height over 27 letters gives 20 px per slot.
		float slot = height / count;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		// Text is at most 13sp and at most 80% of the slot, so 20 px slots get 16 px text when
		// 13sp is larger.
		mPaint.setTextSize(Math.min(mMaxTextSize, slot * 0.8f));
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Ascent is negative, so this offset puts the glyphs' vertical middle on the slot's
		// middle.
		float offset = -(fm.ascent + fm.descent) / 2f;
		for (int i = 0; i < count; i++) {
			boolean chosen = i == mChoose;
			mPaint.setColor(chosen ? mChosenColor : mNormalColor);
			mPaint.setFakeBoldText(chosen);
			String letter = letters[i] == null ? "" : letters[i];
			canvas.drawText(letter, cx, top + slot * i + slot / 2f + offset, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps an enclosing scrolling parent from taking over the drag along the bar.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setBackgroundColor(mTouchBackground);
			pick(event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			pick(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// After release, touching the same letter again reports it again.
			mChoose = -1;
			invalidate();
			return true;
		default:
			// Other actions are consumed too, so the bar keeps receiving the rest of the gesture.
			return true;
		}
	}

	// Finds the letter slot under y and reports it when it differs from the last one reported.
	private void pick(float y) {
		String[] letters = mLetters;
		int count = letters.length;
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (count == 0 || height <= 0) {
			return;
		}
		// Maps y to a slot, e.g. y 100 over 540 px and 27 letters gives index 5; the clamp below
		// keeps a finger dragged past either end on the first or last letter.
		int index = (int) ((y - getPaddingTop()) / height * count);
		if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		if (index != mChoose) {
			mChoose = index;
			invalidate();
			if (mListener != null) {
				mListener.onTouchingLetterChanged(letters[index]);
			}
		}
	}
}
