/*
 * Base fragment that casts its host activity to OnEventListener on attach, so subclasses can pass
 * events up through onEvent.
 */
package com.lorvilio.foxcard.android.widget.custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 基础Fragment类，用于Fragment与Activity之间的通信
 */
public class FragmentEvent extends Fragment {

	protected OnEventListener onEventListener = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onEventListener = (OnEventListener) activity;
		} catch (ClassCastException e) {
			// The exception is rethrown with the activity's name, so a host without the interface
			// fails at attach time.
			throw new ClassCastException(activity.toString() + "must implement "
					+ OnEventListener.class);
		}
	}

	public interface OnEventListener {
		public void onEvent(int actionId, Bundle arguments, Object target);
	}
}
