package com.dralerix.events;

import android.view.KeyEvent;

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

	private final Delegates<KeyDelegate> delegates_ = new Delegates<KeyDelegate>();

	private KeyDispatcher() {
	}

	/** Adding a delegate again moves it to its new place. */
	public void addDelegate(KeyDelegate delegate, int priority) {
		delegates_.add(delegate, priority);
	}

	public void removeDelegate(KeyDelegate delegate) {
		delegates_.remove(delegate);
	}

	/** True when a delegate consumed the key; false lets Android handle it. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		for (KeyDelegate d : delegates_.snapshot()) {
			if (delegates_.contains(d) && d.onKeyDown(keyCode, event))
				return true;
		}
		return false;
	}
}
