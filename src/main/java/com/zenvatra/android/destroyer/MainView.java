/*
 * A GL surface view that draws with the shared Director and forwards touch and key input to the
 * shared dispatchers.
 */
package com.zenvatra.android.destroyer;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dralerix.events.KeyDispatcher;
import com.dralerix.events.TouchDispatcher;
import com.dralerix.frame.Director;

public class MainView extends GLSurfaceView {
	private Director mRenderer;
	private TouchDispatcher mDispatcher;
	
	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRenderer = Director.sharedDirector();
		
		// The context is cast to Activity, so this view must be inflated by an activity;
		// Director.me is set before setRenderer starts rendering.
		Director.me = (Activity)context;
		mDispatcher = TouchDispatcher.sharedDispatcher();
		
		setRenderer(mRenderer);

		// Focus in touch mode lets onKeyDown receive key events.
		setFocusable(true);
		setFocusableInTouchMode(true);
    }

	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 boolean res = true;
		 
		 switch ( event.getAction() ) {
		 case MotionEvent.ACTION_DOWN:
			 mDispatcher.touchesBegan(event);
			 break;
		 case MotionEvent.ACTION_UP:
			 mDispatcher.touchesEnded(event);
			 break;
		 case MotionEvent.ACTION_MOVE:
			 mDispatcher.touchesMoved(event);
			 break;
		 case MotionEvent.ACTION_CANCEL:
			 mDispatcher.touchesCancelled(event);
			 break;
		 }
		 
		 // Always returns true, so Android keeps sending the rest of each gesture; actions other
		 // than the four listed are dropped.
		 return res;
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	 	return KeyDispatcher.sharedDispatcher().onKeyDown(keyCode, event);
	 }
}
