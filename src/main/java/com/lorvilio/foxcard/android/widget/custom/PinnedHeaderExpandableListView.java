package com.lorvilio.foxcard.android.widget.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvilio.foxcard.android.R;

/**
 * An ExpandableListView with
 * <ul>
 * <li>a pull-down header at the very top: pulling the list down past the header's height and
 * releasing calls {@link Callback#onHeaderTriggerd()}; while refreshing the header shows the text
 * given to {@link #setHeaderProgress(String)}, and {@link #headerFinished()},
 * {@link #headerFail()} or {@link #loginFinished()} end it with a short message before it
 * closes;</li>
 * <li>scroll reports for a floating group header that the caller draws over the list
 * ({@link Callback#onUpdateFloatHeader(int, int)});</li>
 * <li>an optional auto load at the end of the list ({@link Callback#onFooterTriggerd()}).</li>
 * </ul>
 * The pull header is the list's first header view; headers and footers added by the caller follow
 * it and are added as not selectable, so they take no item clicks or long presses.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	/**
	 * Every call below is skipped while no callback is set. Calls come from touch, scroll and
	 * posted events.
	 */
	public interface Callback {
		/** The pull header was released past its threshold, or setAutoRefreshing was called. */
		void onHeaderTriggerd();

		/** The login tip shown by loginFinished() was tapped. */
		void onLoginTip();

		/**
		 * Called on every scroll while the float header is enabled.
		 * 
		 * @param firstVisibleGroupPos
		 *            the flat list position of the first visible row, or 0 while a header view
		 *            (the pull header or one added by the caller) is still the first visible row
		 * @param groupPosition
		 *            the group that first visible row belongs to (0 when firstVisibleGroupPos is 0)
		 */
		void onUpdateFloatHeader(int firstVisibleGroupPos, int groupPosition);

		/** The end of the list was reached while auto load more is on. */
		void onFooterTriggerd();
	}

	/**
	 * Header states. A pull only starts from STATE_IDLE. In STATE_REFRESHING and STATE_DONE the
	 * header is open at least to its content height.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** A closing message (finished, failed or the login tip) is shown. */
	private static final int STATE_DONE = 4;

	/** The header opens by half the finger's travel. */
	private static final float PULL_RATIO = 2f;
	private static final long MESSAGE_MILLIS = 1000;
	private static final long LOGIN_TIP_MILLIS = 2500;
	private static final long CLOSE_MILLIS = 250;

	private Callback mCallback;
	private OnScrollListener mOuterScrollListener;

	private final LinearLayout mHeader;
	private final ProgressBar mHeaderProgressBar;
	private final TextView mHeaderText;
	private final int mHeaderContentHeight;
	private ValueAnimator mHeaderAnimator;
	private int mState = STATE_IDLE;

	private boolean mHeaderEnabled = true;
	private boolean mFloatHeader = false;
	private boolean mAutoLoadMore = false;
	private boolean mFooterTriggered = false;

	private final int mTouchSlop;
	private boolean mPulling = false;
	/** Where a pull would start from: the lowest finger position seen while at the top. */
	private float mPullOriginY;
	private float mStartY;

	/**
	 * Kept as fields so that removeCallbacks can find the exact instances that were posted.
	 */
	private final Runnable mCloseHeader = new Runnable() {
		@Override
		public void run() {
			closeHeader();
		}
	};

	/**
	 * The state is checked when this runs. A showMessage or showHeader(false) between the post and
	 * the run ends the refresh, and then no trigger is sent.
	 */
	private final Runnable mTriggerHeader = new Runnable() {
		@Override
		public void run() {
			if (mState == STATE_REFRESHING && mCallback != null) {
				mCallback.onHeaderTriggerd();
			}
		}
	};

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.expandableListViewStyle);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 56 dp is 112 px at density 2.0. With PULL_RATIO, the finger must then travel 224 px to
		// reach STATE_RELEASE.
		mHeaderContentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
				getResources().getDisplayMetrics());

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.HORIZONTAL);
		// The content has a fixed height and sits at the bottom, so a row shorter than it shows
		// the content from its bottom edge as the list is pulled.
		mHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// Starts closed at height 0. setHeaderHeight changes only this height.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));

		mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgressBar.setIndeterminate(true);
		LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, mHeaderContentHeight);
		barParams.rightMargin = mHeaderContentHeight / 6;
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeader.addView(mHeaderProgressBar, barParams);

		mHeaderText = new TextView(context);
		mHeaderText.setVisibility(View.GONE);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setTextColor(Color.parseColor("#FF888888"));
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, mHeaderContentHeight));

		// Added through super before anything else, so it is always header 0 and counts in
		// getHeaderViewsCount().
		super.addHeaderView(mHeader, null, false);
		// The list's own listener stays this object. The overridden setOnScrollListener only
		// stores the caller's listener, which onScroll forwards to.
		super.setOnScrollListener(this);
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/** Turns the pull-down header on or off. Turned off, it stays closed and pulls are ignored. */
	public void showHeader(boolean show) {
		mHeaderEnabled = show;
		if (!show) {
			// Drop a pending close or trigger so that neither runs after the header is turned off.
			removeCallbacks(mCloseHeader);
			removeCallbacks(mTriggerHeader);
			mPulling = false;
			mState = STATE_IDLE;
			mHeaderProgressBar.setVisibility(View.GONE);
			setHeaderHeight(0);
		}
	}

	/** Turns the onUpdateFloatHeader reports on or off. */
	public void setFloatHeader(boolean floatHeader) {
		mFloatHeader = floatHeader;
		if (floatHeader) {
			// Report at once instead of waiting for the next scroll. The 0, 0 below tells the
			// caller there is nothing to float.
			reportFloatHeader(getFirstVisiblePosition());
		} else if (mCallback != null) {
			mCallback.onUpdateFloatHeader(0, 0);
		}
	}

	/** When on, scrolling to the end of the list calls onFooterTriggerd once per arrival. */
	public void setIsAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
		// Cleared so that the next onScroll at the end fires again, even if the list is already
		// there.
		mFooterTriggered = false;
	}

	/**
	 * @param canCollapse
	 *            false keeps expanded groups open: a click on an expanded group that the listener
	 *            does not consume is consumed here, so the group does not collapse
	 */
	public void setOnGroupClickListener(final OnGroupClickListener listener,
			final boolean canCollapse) {
		super.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				boolean handled = listener != null
						&& listener.onGroupClick(parent, v, groupPosition, id);
				if (!handled && !canCollapse && isGroupExpanded(groupPosition)) {
					return true;
				}
				return handled;
			}
		});
	}

	/**
	 * Opens the header in its refreshing state and calls onHeaderTriggerd (posted, so it runs
	 * after the caller's current work) as if the user had pulled. Does nothing while a refresh is
	 * already running or the header is turned off.
	 */
	public void setAutoRefreshing() {
		if (!mHeaderEnabled || mState == STATE_REFRESHING) {
			return;
		}
		mPulling = false;
		startRefreshing();
		// Posted, and mTriggerHeader rechecks the state, so a refresh ended before it runs sends
		// no trigger.
		post(mTriggerHeader);
	}

	/** Shows the sync progress, e.g. "42.00%", while refreshing; ignored otherwise. */
	public void setHeaderProgress(String progress) {
		// Late progress after a refresh has ended cannot overwrite the closing message.
		if (mState != STATE_REFRESHING) {
			return;
		}
		String syncing = getResources().getString(R.string.pinned_header_syncing);
		mHeaderText.setText(progress == null ? syncing : syncing + " " + progress);
	}

	/** Ends a refresh with the failure message, then closes the header. */
	public void headerFail() {
		showMessage(getResources().getString(R.string.pinned_header_fail), MESSAGE_MILLIS, false);
	}

	/** Ends a refresh with the success message, then closes the header. */
	public void headerFinished() {
		showMessage(getResources().getString(R.string.pinned_header_finished), MESSAGE_MILLIS,
				false);
	}

	/**
	 * Ends a refresh that could not start because nobody is logged in: the header shows a login
	 * tip for a moment (tapping it calls onLoginTip), then closes.
	 */
	public void loginFinished() {
		showMessage(getResources().getString(R.string.pinned_header_login), LOGIN_TIP_MILLIS, true);
	}

	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v, null, false);
	}

	@Override
	public void addFooterView(View v) {
		super.addFooterView(v, null, false);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOuterScrollListener = l;
	}

	private void startRefreshing() {
		// A pending close from an earlier message would otherwise shut this new refresh.
		removeCallbacks(mCloseHeader);
		cancelHeaderAnimation();
		mState = STATE_REFRESHING;
		setHeaderClickable(false);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pinned_header_syncing);
		setHeaderHeight(mHeaderContentHeight);
	}

	private void showMessage(String message, long millis, boolean loginTip) {
		if (!mHeaderEnabled) {
			return;
		}
		removeCallbacks(mCloseHeader);
		removeCallbacks(mTriggerHeader);
		cancelHeaderAnimation();
		mPulling = false;
		mState = STATE_DONE;
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderText.setText(message);
		setHeaderClickable(loginTip);
		// A header pulled taller than its content keeps that height, and closeHeader animates from
		// there.
		if (getHeaderHeight() < mHeaderContentHeight) {
			setHeaderHeight(mHeaderContentHeight);
		}
		postDelayed(mCloseHeader, millis);
	}

	private void setHeaderClickable(boolean loginTip) {
		if (loginTip) {
			mHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.onLoginTip();
					}
				}
			});
		} else {
			// setOnClickListener makes a view clickable even when given null, so clickable is
			// cleared as well; otherwise the header row keeps taking taps.
			mHeader.setOnClickListener(null);
			mHeader.setClickable(false);
		}
	}

	// Animates the header shut and returns to the idle state.
	private void closeHeader() {
		removeCallbacks(mCloseHeader);
		cancelHeaderAnimation();
		setHeaderClickable(false);
		mHeaderProgressBar.setVisibility(View.GONE);
		// Idle before the close animation ends, so a new pull can start meanwhile. Such a pull
		// cancels the animation and takes over.
		mState = STATE_IDLE;
		int from = getHeaderHeight();
		if (from <= 0) {
			return;
		}
		mHeaderAnimator = ValueAnimator.ofInt(from, 0);
		mHeaderAnimator.setDuration(CLOSE_MILLIS);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mHeaderAnimator = null;
			}
		});
		mHeaderAnimator.start();
	}

	private void cancelHeaderAnimation() {
		if (mHeaderAnimator != null) {
			ValueAnimator animator = mHeaderAnimator;
			mHeaderAnimator = null;
			animator.cancel();
		}
	}

	private int getHeaderHeight() {
		// The requested height, not the measured one, so it is valid before layout.
		return mHeader.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeader.getLayoutParams();
		// A list measures a row of height 0 by its content, so the text goes while closed.
		mHeaderText.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		// Layout params are set again only on a change, since each set requests a layout.
		if (params.height != height) {
			params.height = height;
			mHeader.setLayoutParams(params);
		}
	}

	// True when the pull header row is the first row and is not scrolled off the top.
	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		// With no child laid out yet, the list counts as at its top.
		return first == null || first.getTop() >= 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reset here because dispatchTouchEvent sees the down even when a row takes it and
		// onTouchEvent does not.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mPulling = false;
			mPullOriginY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE: {
			float y = ev.getY();
			if (!mPulling) {
				// A pull starts when the finger moves down by more than the touch slop while the
				// list is at its top and the header is idle; it may start in the middle of a
				// gesture that first scrolled the list up to the top.
				if (mHeaderEnabled && mState == STATE_IDLE && isAtTop()) {
					if (y - mPullOriginY > mTouchSlop) {
						mPulling = true;
						mStartY = mPullOriginY;
						cancelHeaderAnimation();
					} else if (y < mPullOriginY) {
						// The origin follows the smallest y seen, so moving up and then down
						// measures the slop from the turn.
						mPullOriginY = y;
					}
				} else {
					// While a pull cannot start, the origin follows the finger, so a later pull is
					// measured from where the list reached its top.
					mPullOriginY = y;
				}
			}
			if (mPulling) {
				// For example, 300 px past the start gives a 150 px header, which is STATE_RELEASE
				// once the content height is 112 px.
				int height = (int) ((y - mStartY) / PULL_RATIO);
				if (height <= 0) {
					// Pushed back up past the start: the list scrolls normally again.
					mPulling = false;
					mState = STATE_IDLE;
					setHeaderHeight(0);
					mPullOriginY = y;
					break;
				}
				int state = height >= mHeaderContentHeight ? STATE_RELEASE : STATE_PULL;
				if (state != mState) {
					mState = state;
					mHeaderText.setText(state == STATE_RELEASE ? R.string.pinned_header_release
							: R.string.pinned_header_pull);
				}
				setHeaderHeight(height);
				// Keeps the first row in place while the header grows. Returning true keeps the
				// list from scrolling with these moves.
				setSelection(0);
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				// Only a lift past the threshold refreshes. A cancel, such as a parent taking the
				// gesture, just closes the header.
				boolean trigger = mState == STATE_RELEASE
						&& ev.getActionMasked() == MotionEvent.ACTION_UP;
				// The list saw none of the pull moves; a cancel resets its own touch state.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (trigger) {
					startRefreshing();
					if (mCallback != null) {
						mCallback.onHeaderTriggerd();
					}
				} else {
					closeHeader();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mFloatHeader) {
			reportFloatHeader(firstVisibleItem);
		}
		if (mAutoLoadMore && mCallback != null) {
			// Real rows are required beyond headers and footers. With only the pull header, total
			// is 1 and nothing fires.
			boolean atEnd = totalItemCount > 0
					&& firstVisibleItem + visibleItemCount >= totalItemCount
					&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
			if (atEnd && !mFooterTriggered) {
				mFooterTriggered = true;
				mCallback.onFooterTriggerd();
			} else if (!atEnd) {
				mFooterTriggered = false;
			}
		}
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * Flat positions below getHeaderViewsCount() are header rows, the pull header included.
	 */
	private void reportFloatHeader(int firstVisibleItem) {
		if (mCallback == null) {
			return;
		}
		if (firstVisibleItem < getHeaderViewsCount()) {
			mCallback.onUpdateFloatHeader(0, 0);
			return;
		}
		long packed = getExpandableListPosition(firstVisibleItem);
		// Rows that are neither a group nor a child, such as footers, give the null type.
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			mCallback.onUpdateFloatHeader(0, 0);
		} else {
			mCallback.onUpdateFloatHeader(firstVisibleItem, getPackedPositionGroup(packed));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the posted runnables and the animation so that none runs against a detached view.
		removeCallbacks(mCloseHeader);
		removeCallbacks(mTriggerHeader);
		cancelHeaderAnimation();
		super.onDetachedFromWindow();
	}
}
