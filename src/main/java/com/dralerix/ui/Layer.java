package com.dralerix.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dralerix.events.TouchDelegate;
import com.dralerix.events.TouchDispatcher;
import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;
import com.dralerix.types.CCSize;

/** Layer is a CocosNode subclass that implements the TouchDelegate protocol.
 
 All features from CocosNode are valid, plus the following new features:
 - It can receive touches
 */
public class Layer extends CocosNode implements TouchDelegate {
	protected boolean isTouchEnabled_;

	public static Layer node() {
		return new Layer();
	}

	/* **********************************
	 * Constructors and initializers.
	 * *********************************
	 */
	protected Layer() {
		// The screen size is read once here, so the content size does not follow later window
		// changes.
		CCSize s = Director.sharedDirector().winSize();

		// default anchor point should be (.5, .5)
		setAnchorPoint(.5f, .5f);

		// content size is all the screen
		setContentSize(s.width, s.height);
		setRelativeAnchorPoint(false);
	}

	/** CC framework callback method during the frame traversal.
	 */
	@Override
	public void onEnter() {
		// Registration happens only while running; onExit removes the delegate under the same
		// flag, keeping the two balanced.
		if (isTouchEnabled_) {
			registerWithTouchDispatcher();
		}
		super.onEnter();
	}

	/* remove self from the touch dispatcher. */
	@Override
	public void onExit() {
		if (isTouchEnabled_) {
			TouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
		super.onExit();
	}

	/* **********************************
	 * Touches
	 * *********************************
	 */

	/** If enabled, the layer registers with the touch dispatcher while running.
	 */
	public void setIsTouchEnabled(boolean enabled) {
		// An unchanged value returns early, so the delegate is never added or removed twice.
		if (isTouchEnabled_ != enabled) {
			isTouchEnabled_ = enabled;
			// When not running only the flag is stored; onEnter registers later if it is still
			// set.
			if (isRunning()) {
				if (enabled) {
					registerWithTouchDispatcher();
				} else {
					TouchDispatcher.sharedDispatcher().removeDelegate(this);
				}
			}
		}
	}

	/* touch callback basic implementation. */
	@Override
	public boolean touchesBegan(MotionEvent event) {
		// Base handlers return false for every event; subclasses override the ones they handle.
		return false;
	}

	/** default implementation to handle touch moved events. */ 
	@Override
	public boolean touchesMoved(MotionEvent event) {
		return false;
	}

	/** default implementation to handle touch ended events. */
	@Override
	public boolean touchesEnded(MotionEvent event) {
		return false;
	}

	/** default implementation to handle touch cancelled events. */
	@Override
	public boolean touchesCancelled(MotionEvent event) {
		return false;
	}

	/* KEY handling. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/* register with the touch dispatcher : listening messages from a touch screen. */
	protected void registerWithTouchDispatcher() {
		// Registers at priority 0; subclasses may override to register differently.
		TouchDispatcher.sharedDispatcher().addDelegate(this,
				0);
	}

}
