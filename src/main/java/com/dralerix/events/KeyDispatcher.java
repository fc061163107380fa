package com.dralerix.events;

import android.view.KeyEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands key presses to the delegates (the running scene), lowest priority value first, later
 added first among equals, until one consumes the key. */
public class KeyDispatcher {

	private static KeyDispatcher _sharedDispatcher = null;

	public static KeyDispatcher sharedDispatcher() {
		if (_sharedDispatcher == null) {
			_sharedDispatcher = new KeyDispatcher();
		}
		return _sharedDispatcher;
	}

	private static class Handler {
		final KeyDelegate delegate;
		final int priority;

		Handler(KeyDelegate delegate, int priority) {
			this.delegate = delegate;
			this.priority = priority;
		}
	}

	private final List<Handler> handlers_ = new CopyOnWriteArrayList<Handler>();

	private KeyDispatcher() {
	}

	/** Adding a delegate again moves it to its new place. */
	public synchronized void addDelegate(KeyDelegate delegate, int priority) {
		removeDelegate(delegate);
		int i = 0;
		while (i < handlers_.size() && handlers_.get(i).priority < priority)
			i++;
		handlers_.add(i, new Handler(delegate, priority));
	}

	public synchronized void removeDelegate(KeyDelegate delegate) {
		for (Handler h : handlers_) {
			if (h.delegate == delegate)
				handlers_.remove(h);
		}
	}

	/** True when a delegate consumed the key; false lets Android handle it. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		for (Handler h : handlers_) {
			if (handlers_.contains(h) && h.delegate.onKeyDown(keyCode, event))
				return true;
		}
		return false;
	}
}
