package com.lorvilio.foxcard.android.widget.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * 可拖动排序的ListView
 * Long-press a row to pick it up: a copy of the row follows the finger, a line shows where it
 * will land and the list scrolls when the finger nears its top or bottom. On release the
 * DropListener gets drop(from, to), both indexes into the adapter's data (headers and footers
 * are not counted); "to" is the index the row has once it is taken out and put back, as in
 * list.add(to, list.remove(from)). With a RemoveListener set, dragging the row sideways past half
 * the list's width and releasing calls remove(which) instead.
 */
public class DragSortListView extends ListView {

	/** Called when a dragged row is released. */
	public interface DropListener {
		public void drop(int from, int to);
	}

	/** Called when a dragged row is thrown out sideways. */
	public interface RemoveListener {
		public void remove(int which);
	}

	private static final int INVALID = -1;

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;

	private final int mTouchSlop;
	private final float mDensity;
	private final Paint mFloatPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mShadePaint = new Paint();
	private final Paint mLinePaint = new Paint();

	/** Where the current gesture went down, and where the finger is now. */
	private float mDownX, mDownY;
	private float mLastX, mLastY;
	private long mDownTime;
	/** A long press on this data row is pending (INVALID when none). */
	private int mPendingPos = INVALID;

	private boolean mDragging = false;
	/** Data index of the row being dragged. */
	private int mSrcPos = INVALID;
	/** Data index the row would get if dropped now. */
	private int mTargetPos = INVALID;
	/** Y of the gap the row would drop into, INVALID when off screen. */
	private int mGapY = INVALID;
	private Bitmap mFloatBitmap;
	/** Finger's distance from the top of the picked-up row. */
	private int mTouchOffsetY;

	private final Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mPendingPos != INVALID) {
				startDrag(mPendingPos);
			}
		}
	};

	/** Scrolls the list while the finger stays near its top or bottom edge during a drag. */
	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Cleared first, so when the loop stops below, checkAutoScroll can start it again.
			mScrollPosted = false;
			int dy = getAutoScrollStep();
			// Stops when the drag has ended, the finger has left the edge zones or the list cannot
			// scroll further that way.
			if (!mDragging || dy == 0 || !ListViewCompat.canScrollList(DragSortListView.this, dy)) {
				return;
			}
			ListViewCompat.scrollListBy(DragSortListView.this, dy);
			invalidate();
			mScrollPosted = true;
			ViewCompat.postOnAnimation(DragSortListView.this, this);
		}
	};
	private boolean mScrollPosted = false;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDensity = context.getResources().getDisplayMetrics().density;
		mFloatPaint.setAlpha(0xCC);
		mShadePaint.setColor(Color.argb(0x55, 0x99, 0x99, 0x99));
		mLinePaint.setColor(Color.rgb(0xEF, 0x6C, 0x00));
		mLinePaint.setStrokeWidth(2 * mDensity);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	/** Number of adapter rows that are data (headers and footers left out). */
	private int getDataCount() {
		return getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	/**
	 * Pixels to scroll this frame: up to 12dp, more the closer the finger is to the edge, within
	 * the sixth of the list nearest to its top or bottom; 0 elsewhere.
	 */
	private int getAutoScrollStep() {
		int edge = getHeight() / 6;
		if (edge <= 0) {
			return 0;
		}
		float maxStep = 12 * mDensity;
		if (mLastY < edge) {
			// With a height of 1200, the edge is 200; a finger at y 50 scrolls 12dp * 150 / 200 =
			// 9dp per frame, and at or above y 0 the full 12dp.
			return -(int) Math.ceil(maxStep * Math.min(edge, edge - mLastY) / edge);
		} else if (mLastY > getHeight() - edge) {
			return (int) Math.ceil(maxStep * Math.min(edge, mLastY - (getHeight() - edge)) / edge);
		}
		return 0;
	}

	/** Starts the edge scrolling if the finger is in an edge zone and it is not running yet. */
	private void checkAutoScroll() {
		if (!mScrollPosted && getAutoScrollStep() != 0) {
			mScrollPosted = true;
			ViewCompat.postOnAnimation(this, mScrollRunnable);
		}
	}

	/** Data index of the row under (x, y), or INVALID for none, a header or a footer. */
	private int dataPositionAt(int x, int y) {
		int pos = pointToPosition(x, y);
		if (pos == INVALID_POSITION) {
			return INVALID;
		}
		int index = pos - getHeaderViewsCount();
		return (index >= 0 && index < getDataCount()) ? index : INVALID;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With neither listener set, the list behaves as a plain ListView and nothing is tracked.
		if (mDropListener == null && mRemoveListener == null) {
			return super.dispatchTouchEvent(ev);
		}
		// Kept for every event: the float copy, the auto scroll and the drop target all use the
		// latest finger position.
		mLastX = ev.getX();
		mLastY = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownTime = ev.getDownTime();
			cancelPendingDrag();
			if (!mDragging && isEnabled()) {
				mPendingPos = dataPositionAt((int) mDownX, (int) mDownY);
				if (mPendingPos != INVALID) {
					// The drag starts after the system long-press timeout unless the finger moves
					// past the slop, lifts, or a second finger comes down.
					postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && mPendingPos != INVALID
					&& (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
				cancelPendingDrag();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cancelPendingDrag();
			break;
		}
		// While dragging, the list never sees the events, so rows get no clicks and the list does
		// not scroll by finger.
		if (mDragging) {
			onDragTouch(ev);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void cancelPendingDrag() {
		mPendingPos = INVALID;
		removeCallbacks(mLongPressRunnable);
	}

	/** Picks up the data row at index position, if it is on screen. */
	private void startDrag(int position) {
		mPendingPos = INVALID;
		// Child index is the adapter position minus the first visible one, e.g. data row 5 with 1
		// header and first visible 3 is child 3.
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		// A row that is off screen or not laid out cannot be picked up; the long press is simply
		// dropped.
		if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
			return;
		}
		// The gesture so far belonged to the rows and to the list's own scrolling: end it there.
		MotionEvent cancel = MotionEvent.obtain(mDownTime, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, mLastX, mLastY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		row.setPressed(false);

		try {
			mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			mFloatBitmap = null;
			return;
		}
		Canvas canvas = new Canvas(mFloatBitmap);
		// The white fill keeps transparent parts of the row from showing the list through the
		// copy.
		canvas.drawColor(Color.WHITE);
		row.draw(canvas);

		mSrcPos = position;
		mTargetPos = position;
		// Keeps the finger on the same spot of the copy as on the row.
		mTouchOffsetY = (int) mLastY - row.getTop();
		mDragging = true;
		ViewParent parent = getParent();
		if (parent != null) {
			// Stops an enclosing scrolling parent from stealing the drag.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		checkAutoScroll();
		invalidate();
	}

	private void onDragTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			checkAutoScroll();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			int from = mSrcPos;
			// Thrown out when the finger ends more than half the list's width sideways from where
			// it went down, e.g. over 540 px on a 1080 px list.
			boolean removed = mRemoveListener != null && getWidth() > 0
					&& Math.abs(mLastX - mDownX) > getWidth() / 2;
			// Recomputed from the final finger position, since it was last computed on a drawn
			// frame.
			updateTarget();
			int to = mTargetPos;
			// The indexes are read before stopDrag resets them, and the drag state is cleared
			// before the listeners can change the adapter.
			stopDrag();
			if (removed) {
				mRemoveListener.remove(from);
			} else if (mDropListener != null && to != INVALID) {
				mDropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
	}

	private void stopDrag() {
		mDragging = false;
		removeCallbacks(mScrollRunnable);
		mScrollPosted = false;
		if (mFloatBitmap != null) {
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
		mSrcPos = INVALID;
		mTargetPos = INVALID;
		mGapY = INVALID;
		invalidate();
	}

	/** Top of the floating copy, kept inside the list. */
	private int getFloatTop() {
		int top = (int) mLastY - mTouchOffsetY;
		int max = getHeight() - (mFloatBitmap == null ? 0 : mFloatBitmap.getHeight());
		// Clamped to the list, from 0 to its height minus the copy's height.
		return Math.max(0, Math.min(max, top));
	}

	/**
	 * Counts the data rows, other than the dragged one, whose middle lies above the middle of
	 * the floating copy: that count is the drop index. Also finds the gap to mark.
	 */
	private void updateTarget() {
		int dataCount = getDataCount();
		if (!mDragging || mFloatBitmap == null || dataCount <= 0) {
			mTargetPos = INVALID;
			mGapY = INVALID;
			return;
		}
		int centre = getFloatTop() + mFloatBitmap.getHeight() / 2;
		int headers = getHeaderViewsCount();
		int first = getFirstVisiblePosition();

		// rows scrolled off above the screen
		int above = Math.max(0, Math.min(dataCount, first - headers));
		if (mSrcPos < above) {
			above--;
		}
		int gap = INVALID;
		int firstBelowTop = INVALID;
		for (int i = 0; i < getChildCount(); i++) {
			int index = first + i - headers;
			if (index < 0 || index >= dataCount || index == mSrcPos) {
				continue;
			}
			View child = getChildAt(i);
			// A row counts as above when its middle is above the copy's middle.
			int mid = (child.getTop() + child.getBottom()) / 2;
			if (mid < centre) {
				above++;
				gap = child.getBottom();
			} else if (firstBelowTop == INVALID) {
				firstBelowTop = child.getTop();
			}
		}
		// Example: dragging row 1 of 5 down past rows 2 to 4 counts rows 0, 2, 3 and 4 above, so
		// "to" is 4; the upper bound is dataCount - 1 because the moved row is not counted.
		mTargetPos = Math.max(0, Math.min(dataCount - 1, above));
		// The line goes under the last row above, or on top of the first row below when none is
		// above.
		mGapY = gap != INVALID ? gap : firstBelowTop;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mDragging || mFloatBitmap == null) {
			return;
		}
		// Recomputed every frame, so the target follows both the finger and the auto scroll.
		updateTarget();

		// dim the row being moved where it still sits
		View src = getChildAt(mSrcPos + getHeaderViewsCount() - getFirstVisiblePosition());
		if (src != null) {
			canvas.drawRect(src.getLeft(), src.getTop(), src.getRight(), src.getBottom(), mShadePaint);
		}
		// where it will land
		if (mGapY != INVALID) {
			canvas.drawLine(getPaddingLeft(), mGapY, getWidth() - getPaddingRight(), mGapY, mLinePaint);
		}
		// the floating copy; it also follows the finger sideways when rows can be thrown out
		float left = mRemoveListener != null ? mLastX - mDownX : 0;
		if (mRemoveListener != null && getWidth() > 0) {
			float fade = Math.min(1f, Math.abs(left) / getWidth());
			// Alpha falls from 0xCC to 30% of it as the copy nears a full width sideways.
			mFloatPaint.setAlpha((int) (0xCC * (1f - fade * 0.7f)));
		}
		canvas.drawBitmap(mFloatBitmap, left, getFloatTop(), mFloatPaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelPendingDrag();
		// A drag cut short by detaching still frees the bitmap and stops the scroll loop.
		if (mDragging) {
			stopDrag();
		}
		super.onDetachedFromWindow();
	}
}
