package com.lorvilio.foxcard.android.widget.custom;

import android.view.MotionEvent;

/**
 * Holds the listener contract of the sticky header layout. A page implements
 * OnGiveUpTouchEventListener to say when its scrolling content is back at the top, so that a
 * layout wrapping it may take over the touch events again.
 */
public final class StickyLayout {

	/**
	 * Not instantiable; it only holds the listener interface.
	 */
	private StickyLayout() {
	}

	/**
	 * Asked for each touch event, so the answer may change within one gesture.
	 */
	public interface OnGiveUpTouchEventListener {
		/**
		 * @return true when the content below is scrolled fully to its top and the touch event may
		 *         be taken by the enclosing layout
		 */
		boolean giveUpTouchEvent(MotionEvent event);
	}
}
