package com.lorvilio.foxcard.android.widget.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片缩放/拖动/双击放大 附加器
 * Turns a plain ImageView into a zoomable one: pinch to zoom, drag and fling to pan, double tap to
 * step through the zoom levels. The ImageView is switched to ScaleType.MATRIX and the attacher
 * keeps its image matrix; the scale type given through setScaleType is the layout used at zoom 1.
 * A single tap is passed on as a click of the ImageView, so its OnClickListener still fires.
 * Only one attacher drives an ImageView at a time: creating a new one for the same view retires
 * the old one.
 */
public class PhotoViewAttacher implements View.OnTouchListener,
		ViewTreeObserver.OnPreDrawListener {

	/**
	 * Zoom relative to the fitted image. A double tap cycles 1 → 1.75 → 3 → 1. A pinch may go
	 * roughly to 0.75–3.75 and springs back on release.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;
	private static final int ZOOM_DURATION = 200;

	/**
	 * Which horizontal edges the image touches. Set by checkMatrixBounds and read in onScroll.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	/** The attacher currently driving each ImageView; older ones stop once replaced. */
	private static final Map<ImageView, WeakReference<PhotoViewAttacher>> sAttached = new WeakHashMap<ImageView, WeakReference<PhotoViewAttacher>>();

	private WeakReference<ImageView> mImageView;
	private ViewTreeObserver mViewTreeObserver;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;

	/**
	 * Base fits the drawable for mScaleType. Supp holds the user's zoom and pan in view
	 * coordinates. Draw is base followed by supp.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];

	private ScaleType mScaleType = ScaleType.FIT_CENTER;
	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

	private int mScrollEdge = EDGE_BOTH;
	private boolean mScaling = false;
	private FlingRunnable mCurrentFlingRunnable;

	/** Last seen drawable and view size, used to notice a new bitmap or a new layout. */
	private Drawable mLastDrawable;
	private int mLastDrawableWidth = -1, mLastDrawableHeight = -1;
	private int mLastWidth = -1, mLastHeight = -1;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = new WeakReference<ImageView>(imageView);

		// The old attacher is retired so that two attachers do not both set this view's matrix and
		// listeners.
		WeakReference<PhotoViewAttacher> oldRef = sAttached.get(imageView);
		PhotoViewAttacher old = oldRef == null ? null : oldRef.get();
		if (old != null && old != this) {
			old.cleanup();
		}
		sAttached.put(imageView, new WeakReference<PhotoViewAttacher>(this));

		imageView.setOnTouchListener(this);
		mViewTreeObserver = imageView.getViewTreeObserver();
		if (mViewTreeObserver != null) {
			mViewTreeObserver.addOnPreDrawListener(this);
		}
		// ImageView applies setImageMatrix only in MATRIX mode.
		imageView.setScaleType(ScaleType.MATRIX);

		Context context = imageView.getContext();
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				mScaling = true;
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// A NaN or infinite factor would make the matrix unusable, so that step is
				// ignored.
				if (Float.isNaN(factor) || Float.isInfinite(factor)) {
					return false;
				}
				float scale = getScale();
				// Allow a little over-pinch past the limits; onTouch springs back on release.
				if ((scale < MAX_SCALE * 1.25f || factor < 1f)
						&& (scale > MIN_SCALE * 0.75f || factor > 1f)) {
					mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				mScaling = false;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down keeps the detector reporting scroll, fling and taps for this
				// gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScaling || mScaleDetector.isInProgress()) {
					return false;
				}
				ImageView view = getImageView();
				if (view == null) {
					return false;
				}
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();

				// At a horizontal edge, hand the gesture back to a scrolling parent (a pager or a
				// list) so it can take over.
				ViewParent parent = view.getParent();
				if (parent != null && e2.getPointerCount() == 1) {
					// distanceX is last minus current x, so a negative value means the finger
					// moves right, which at the left edge heads past the image.
					if (mScrollEdge == EDGE_BOTH
							|| (mScrollEdge == EDGE_LEFT && distanceX < 0f)
							|| (mScrollEdge == EDGE_RIGHT && distanceX > 0f)) {
						parent.requestDisallowInterceptTouchEvent(false);
					}
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mScaling || e2.getPointerCount() > 1) {
					return false;
				}
				ImageView view = getImageView();
				if (view == null) {
					return false;
				}
				// Any earlier fling was stopped at ACTION_DOWN in onTouch.
				mCurrentFlingRunnable = new FlingRunnable(view.getContext());
				mCurrentFlingRunnable.fling(getImageViewWidth(view), getImageViewHeight(view),
						(int) velocityX, (int) velocityY);
				ViewCompat.postOnAnimation(view, mCurrentFlingRunnable);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				ImageView view = getImageView();
				if (view != null) {
					// Confirmed only after the double-tap timeout, so a double tap never clicks.
					view.performClick();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float x = e.getX();
				float y = e.getY();
				if (scale < MID_SCALE) {
					setScale(MID_SCALE, x, y, true);
				} else if (scale < MAX_SCALE) {
					setScale(MAX_SCALE, x, y, true);
				} else {
					setScale(MIN_SCALE, x, y, true);
				}
				return true;
			}
		});

		update();
	}

	/**
	 * Sets the layout of the image at zoom 1 (MATRIX is not accepted, the attacher owns the
	 * matrix) and resets the zoom.
	 */
	public void setScaleType(ScaleType scaleType) {
		// Repeating the current type is skipped so that the zoom is kept.
		if (scaleType == null || scaleType == ScaleType.MATRIX || scaleType == mScaleType) {
			return;
		}
		mScaleType = scaleType;
		update();
	}

	/**
	 * Detaches from the ImageView: removes the touch and draw listeners and stops a running
	 * fling. The last matrix stays on the view.
	 */
	public void cleanup() {
		if (mImageView == null) {
			return;
		}
		ImageView imageView = mImageView.get();
		if (imageView != null) {
			// The observer taken in the constructor can be replaced once the view is attached, so
			// both are cleared. A dead observer throws on removal, hence isAlive.
			ViewTreeObserver observer = imageView.getViewTreeObserver();
			if (observer != null && observer.isAlive()) {
				observer.removeOnPreDrawListener(this);
			}
			imageView.setOnTouchListener(null);
			WeakReference<PhotoViewAttacher> attached = sAttached.get(imageView);
			if (attached != null && attached.get() == this) {
				sAttached.remove(imageView);
			}
		}
		if (mViewTreeObserver != null && mViewTreeObserver.isAlive()) {
			mViewTreeObserver.removeOnPreDrawListener(this);
		}
		cancelFling();
		mViewTreeObserver = null;
		mImageView = null;
		mGestureDetector = null;
		mScaleDetector = null;
	}

	/** Current zoom relative to the fitted image (1 = not zoomed). */
	private float getScale() {
		// For example, zoom 2 with no rotation gives values 2 and 0, so the result is 2. The
		// length also holds under rotation.
		mSuppMatrix.getValues(mMatrixValues);
		float scaleX = mMatrixValues[Matrix.MSCALE_X];
		float skewY = mMatrixValues[Matrix.MSKEW_Y];
		return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
	}

	/** Bounds of the shown image in view coordinates, or null without a drawable. */
	private RectF getDisplayRect() {
		checkMatrixBounds();
		return getDisplayRect(getDrawMatrix());
	}

	/** Rebuilds the base matrix for the current drawable and view size and resets the zoom. */
	private void update() {
		ImageView imageView = getImageView();
		if (imageView == null) {
			return;
		}
		Drawable d = imageView.getDrawable();
		mLastDrawable = d;
		mLastDrawableWidth = d == null ? -1 : d.getIntrinsicWidth();
		mLastDrawableHeight = d == null ? -1 : d.getIntrinsicHeight();
		mLastWidth = imageView.getWidth();
		mLastHeight = imageView.getHeight();
		// Another caller may have changed the scale type, and the matrix only shows in MATRIX
		// mode. Note that every update resets the zoom.
		if (imageView.getScaleType() != ScaleType.MATRIX) {
			imageView.setScaleType(ScaleType.MATRIX);
		}
		updateBaseMatrix(d);
	}

	@Override
	public boolean onPreDraw() {
		ImageView imageView = getImageView();
		if (imageView == null) {
			return true;
		}
		Drawable d = imageView.getDrawable();
		int dw = d == null ? -1 : d.getIntrinsicWidth();
		int dh = d == null ? -1 : d.getIntrinsicHeight();
		// Intrinsic size is compared too, since a drawable may change size without being replaced.
		if (d != mLastDrawable || dw != mLastDrawableWidth || dh != mLastDrawableHeight
				|| imageView.getWidth() != mLastWidth || imageView.getHeight() != mLastHeight) {
			// A new bitmap was set or the view was laid out again: fit it afresh.
			update();
		}
		// Returning true lets the draw go ahead.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		ImageView imageView = getImageView();
		// Without a drawable the touch is not claimed, so the view handles it normally.
		if (imageView == null || imageView.getDrawable() == null
				|| mGestureDetector == null || mScaleDetector == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keep a scrolling parent from stealing the gesture until an edge is reached.
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			cancelFling();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Spring back when pinched below the smallest or above the largest zoom.
			float scale = getScale();
			RectF rect = getDisplayRect();
			if (rect != null) {
				if (scale < MIN_SCALE) {
					ViewCompat.postOnAnimation(imageView, new AnimatedZoomRunnable(scale, MIN_SCALE,
							rect.centerX(), rect.centerY()));
				} else if (scale > MAX_SCALE) {
					ViewCompat.postOnAnimation(imageView, new AnimatedZoomRunnable(scale, MAX_SCALE,
							rect.centerX(), rect.centerY()));
				}
			}
			break;
		}
		// The scale detector goes first so that mScaling is set before the gesture detector's
		// onScroll sees the same event.
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		// Always consumed, so ImageView's own click handling never runs. Clicks come from
		// onSingleTapConfirmed.
		return true;
	}

	private ImageView getImageView() {
		return mImageView == null ? null : mImageView.get();
	}

	private void setScale(float scale, float focalX, float focalY, boolean animate) {
		ImageView imageView = getImageView();
		if (imageView == null) {
			return;
		}
		if (animate) {
			ViewCompat.postOnAnimation(imageView, new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
		} else {
			// Replaces the whole supp matrix, so any pan is dropped.
			mSuppMatrix.setScale(scale, scale, focalX, focalY);
			checkAndDisplayMatrix();
		}
	}

	private void cancelFling() {
		if (mCurrentFlingRunnable != null) {
			mCurrentFlingRunnable.cancelFling();
			mCurrentFlingRunnable = null;
		}
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		// Supp is applied after base, so it works in view coordinates, like the touch focus
		// points.
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private void checkAndDisplayMatrix() {
		if (checkMatrixBounds()) {
			ImageView imageView = getImageView();
			if (imageView != null) {
				imageView.setImageMatrix(getDrawMatrix());
			}
		}
	}

	/**
	 * Keeps the image on screen: an image smaller than the view is centred (or aligned as the
	 * scale type says), a larger one may not leave a gap at any edge.
	 */
	private boolean checkMatrixBounds() {
		ImageView imageView = getImageView();
		if (imageView == null) {
			return false;
		}
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return false;
		}
		final float height = rect.height(), width = rect.width();
		float deltaX = 0, deltaY = 0;

		// For example, a view height of 1000 and an image height of 800 with top at 50 give deltaY
		// = 100 − 50 = 50, so the top ends at 100.
		final int viewHeight = getImageViewHeight(imageView);
		if (height <= viewHeight) {
			switch (mScaleType) {
			case FIT_START:
				deltaY = -rect.top;
				break;
			case FIT_END:
				deltaY = viewHeight - height - rect.top;
				break;
			default:
				deltaY = (viewHeight - height) / 2 - rect.top;
				break;
			}
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		final int viewWidth = getImageViewWidth(imageView);
		if (width <= viewWidth) {
			switch (mScaleType) {
			case FIT_START:
				deltaX = -rect.left;
				break;
			case FIT_END:
				deltaX = viewWidth - width - rect.left;
				break;
			default:
				deltaX = (viewWidth - width) / 2 - rect.left;
				break;
			}
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			mScrollEdge = EDGE_LEFT;
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			mScrollEdge = EDGE_NONE;
		}

		// Only supp is corrected. The caller applies the draw matrix.
		mSuppMatrix.postTranslate(deltaX, deltaY);
		return true;
	}

	/**
	 * Returns the shared mDisplayRect, which the next call overwrites. Copy it to keep it.
	 */
	private RectF getDisplayRect(Matrix matrix) {
		ImageView imageView = getImageView();
		if (imageView == null) {
			return null;
		}
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	private void resetMatrix() {
		mSuppMatrix.reset();
		ImageView imageView = getImageView();
		if (imageView != null) {
			checkMatrixBounds();
			imageView.setImageMatrix(getDrawMatrix());
		}
	}

	/** Computes the zoom-1 matrix the way ImageView would for mScaleType. */
	private void updateBaseMatrix(Drawable d) {
		ImageView imageView = getImageView();
		if (imageView == null || d == null) {
			mSuppMatrix.reset();
			mBaseMatrix.reset();
			return;
		}
		final float viewWidth = getImageViewWidth(imageView);
		final float viewHeight = getImageViewHeight(imageView);
		final int drawableWidth = d.getIntrinsicWidth();
		final int drawableHeight = d.getIntrinsicHeight();
		mBaseMatrix.reset();
		if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
			// Not laid out yet: onPreDraw fits it once the size is known.
			resetMatrix();
			return;
		}

		final float widthScale = viewWidth / drawableWidth;
		final float heightScale = viewHeight / drawableHeight;

		if (mScaleType == ScaleType.CENTER) {
			mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2F,
					(viewHeight - drawableHeight) / 2F);
		} else if (mScaleType == ScaleType.CENTER_CROP) {
			// For example, 2000×1000 in 1000×1000 gives max(0.5, 1) = 1 and an x offset of (1000 −
			// 2000) / 2 = −500.
			float scale = Math.max(widthScale, heightScale);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F,
					(viewHeight - drawableHeight * scale) / 2F);
		} else if (mScaleType == ScaleType.CENTER_INSIDE) {
			// Never enlarges: 400×300 in 1000×1000 gives min(1, 2.5, 3.33) = 1.
			float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F,
					(viewHeight - drawableHeight * scale) / 2F);
		} else {
			RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			switch (mScaleType) {
			case FIT_START:
				mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
				break;
			case FIT_END:
				mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
				break;
			case FIT_XY:
				mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
				break;
			default:
				mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
				break;
			}
		}
		resetMatrix();
	}

	private static int getImageViewWidth(ImageView imageView) {
		// ImageView draws the matrix-mapped drawable inside its padding, so bounds use the content
		// area.
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private static int getImageViewHeight(ImageView imageView) {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	/** Zooms from one scale to another around a focal point over ZOOM_DURATION ms. */
	private class AnimatedZoomRunnable implements Runnable {
		private final float mFocalX, mFocalY;
		private final long mStartTime;
		private final float mZoomStart, mZoomEnd;

		public AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
			mFocalX = focalX;
			mFocalY = focalY;
			mStartTime = SystemClock.uptimeMillis();
			mZoomStart = currentZoom;
			mZoomEnd = targetZoom;
		}

		@Override
		public void run() {
			ImageView imageView = getImageView();
			if (imageView == null) {
				return;
			}
			// Progress is clamped to 1 and eased by mInterpolator. The final frame uses t = 1
			// exactly.
			float t = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) ZOOM_DURATION);
			t = mInterpolator.getInterpolation(t);
			float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
			// A ratio to the current zoom, because bounds checks change supp between frames. For
			// example, going from 1 to 1.75 at t 0.5 gives 1.375; at a current zoom of 1.25 that
			// is a step of 1.1.
			float deltaScale = scale / getScale();
			mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
			checkAndDisplayMatrix();
			if (t < 1f) {
				ViewCompat.postOnAnimation(imageView, this);
			}
		}
	}

	/** Keeps panning after a fling until the scroller stops or an edge is reached. */
	private class FlingRunnable implements Runnable {
		private final OverScroller mScroller;
		private int mCurrentX, mCurrentY;

		public FlingRunnable(Context context) {
			mScroller = new OverScroller(context);
		}

		public void cancelFling() {
			mScroller.forceFinished(true);
		}

		public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			final RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			// The scroller position is the negated image offset. For a 2000 px wide image in a
			// 1000 px view with left at −300, it starts at 300 within 0..1000.
			final int startX = Math.round(-rect.left);
			final int minX, maxX, minY, maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				// When the image fits, the range collapses to the start, so there is no movement
				// on that axis.
				minX = maxX = startX;
			}
			final int startY = Math.round(-rect.top);
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			mCurrentX = startX;
			mCurrentY = startY;
			if (startX != maxX || startY != maxY) {
				// Velocities are negated because the scroller position grows as the image moves
				// left.
				mScroller.fling(startX, startY, -velocityX, -velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (mScroller.isFinished()) {
				return;
			}
			ImageView imageView = getImageView();
			if (imageView != null && mScroller.computeScrollOffset()) {
				final int newX = mScroller.getCurrX();
				final int newY = mScroller.getCurrY();
				// Moves the image by the change in scroller position, opposite in sign.
				mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				checkAndDisplayMatrix();
				mCurrentX = newX;
				mCurrentY = newY;
				// Reposted every frame until the scroller finishes. It stops once the view is
				// gone.
				ViewCompat.postOnAnimation(imageView, this);
			}
		}
	}
}
