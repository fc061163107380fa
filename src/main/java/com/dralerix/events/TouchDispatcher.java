package com.dralerix.events;

import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

	private static class Handler {
		final TouchDelegate delegate;
		final int priority;

		Handler(TouchDelegate delegate, int priority) {
			this.delegate = delegate;
			this.priority = priority;
		}
	}

	private static final int BEGAN = 0, MOVED = 1, ENDED = 2, CANCELLED = 3;

	// sorted as they are asked; delegates add and remove themselves during a dispatch
	private final List<Handler> handlers_ = new CopyOnWriteArrayList<Handler>();

	private TouchDispatcher() {
	}

	/** Adding a delegate again moves it to its new place. */
	public synchronized void addDelegate(TouchDelegate delegate, int priority) {
		removeDelegate(delegate);
		int i = 0;
		while (i < handlers_.size() && handlers_.get(i).priority < priority)
			i++;
		handlers_.add(i, new Handler(delegate, priority));
	}

	public synchronized void removeDelegate(TouchDelegate delegate) {
		for (Handler h : handlers_) {
			if (h.delegate == delegate)
				handlers_.remove(h);
		}
	}

	public void removeAllDelegates() {
		handlers_.clear();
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
		for (Handler h : handlers_) {
			if (!handlers_.contains(h))
				continue;
			boolean claimed;
			switch (kind) {
			case BEGAN:
				claimed = h.delegate.touchesBegan(event);
				break;
			case MOVED:
				claimed = h.delegate.touchesMoved(event);
				break;
			case ENDED:
				claimed = h.delegate.touchesEnded(event);
				break;
			default:
				claimed = h.delegate.touchesCancelled(event);
				break;
			}
			if (claimed)
				return;
		}
	}
}
