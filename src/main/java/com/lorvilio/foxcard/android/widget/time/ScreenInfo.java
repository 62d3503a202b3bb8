package com.lorvilio.foxcard.android.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 * Reads the height of the activity's display once, when it is created.
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Read once, so a later change of display size or rotation is not seen by this instance.
		height = metric.heightPixels;
	}

	/** Display height in pixels. */
	public int getHeight() {
		return height;
	}
}
