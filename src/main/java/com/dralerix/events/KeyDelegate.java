package com.dralerix.events;

import android.view.KeyEvent;

/** Receives key presses from the KeyDispatcher; returning true consumes the key. */
public interface KeyDelegate {
	boolean onKeyDown(int keyCode, KeyEvent event);
}
