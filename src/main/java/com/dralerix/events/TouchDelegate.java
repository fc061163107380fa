package com.dralerix.events;

import android.view.MotionEvent;

/** Receives touches from the TouchDispatcher; returning true claims the touch, so delegates
 after it get none. */
public interface TouchDelegate {
	boolean touchesBegan(MotionEvent event);

	boolean touchesMoved(MotionEvent event);

	boolean touchesEnded(MotionEvent event);

	boolean touchesCancelled(MotionEvent event);
}
