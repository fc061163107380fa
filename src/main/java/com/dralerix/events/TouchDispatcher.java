package com.dralerix.events;

import android.view.MotionEvent;

/** Hands each touch to the delegates, lowest priority value first; among equal priorities the one
 added later is asked first. The first delegate that returns true ends the dispatch. */
public class TouchDispatcher {

	private static TouchDispatcher _sharedDispatcher = null;

	public static TouchDispatcher sharedDispatcher() {
		if (_sharedDispatcher == null) {
			_sharedDispatcher = new TouchDispatcher();
		}
		return _sharedDispatcher;
	}

	private static final int BEGAN = 0, MOVED = 1, ENDED = 2, CANCELLED = 3;

	private final Delegates<TouchDelegate> delegates_ = new Delegates<TouchDelegate>();

	private TouchDispatcher() {
	}

	/** Adding a delegate again moves it to its new place. */
	public void addDelegate(TouchDelegate delegate, int priority) {
		delegates_.add(delegate, priority);
	}

	public void removeDelegate(TouchDelegate delegate) {
		delegates_.remove(delegate);
	}

	public void removeAllDelegates() {
		delegates_.clear();
	}

	public void touchesBegan(MotionEvent event) {
		dispatch(BEGAN, event);
	}

	public void touchesMoved(MotionEvent event) {
		dispatch(MOVED, event);
	}

	public void touchesEnded(MotionEvent event) {
		dispatch(ENDED, event);
	}

	public void touchesCancelled(MotionEvent event) {
		dispatch(CANCELLED, event);
	}

	private void dispatch(int kind, MotionEvent event) {
		// Works on a snapshot; a delegate removed by an earlier one is not asked.
		for (TouchDelegate d : delegates_.snapshot()) {
			if (!delegates_.contains(d))
				continue;
			boolean claimed;
			switch (kind) {
			case BEGAN:
				claimed = d.touchesBegan(event);
				break;
			case MOVED:
				claimed = d.touchesMoved(event);
				break;
			case ENDED:
				claimed = d.touchesEnded(event);
				break;
			default:
				claimed = d.touchesCancelled(event);
				break;
			}
			if (claimed)
				return;
		}
	}
}
