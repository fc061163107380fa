/*
 * A full-window scene node tagged with an integer id. While on stage it listens for keys through
 * the shared key dispatcher, and its pause and resume calls drive both the activity's audio and
 * the director.
 */
package com.dralerix.ui;

import android.view.KeyEvent;

import com.dralerix.events.KeyDelegate;
import com.dralerix.events.KeyDispatcher;
import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;
import com.dralerix.types.CCSize;
import com.zenvatra.android.destroyer.MainActivity;
import com.zenvatra.android.musicplayer.Sounds;

public class Scene extends CocosNode implements KeyDelegate {

	private int mSceneId; 
	
	public static Scene node(int sceneID) {
		return new Scene(sceneID);
	}

	protected Scene(int sceneID) {

		CCSize s = Director.sharedDirector().winSize();

		this.setRelativeAnchorPoint(false);
		this.setAnchorPoint(.5f, .5f);
		// The size is read from the director's window size only once, here at construction.
		this.setContentSize(s.width, s.height);
		
		mSceneId = sceneID; 
	}
	
	public int sceneId() {
		return mSceneId; 
	}
	
	public void pause() {
		MainActivity._sharedActivity.mAPs.pause();
		Director.sharedDirector().pause();
	}
	
	public void resume() {
		// Music and the effects that MainActivity.onPause paused resume only when sound is on;
		// the director always resumes.
		if(MainActivity._sharedActivity.mSound) {
		MainActivity._sharedActivity.mAPs.unPause();
		Sounds.resumeAll();
		}
		Director.sharedDirector().resume();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Registers with priority 0 after the base enter, and onExit removes it, so keys arrive
		// only while the scene is on stage.
		KeyDispatcher.sharedDispatcher().addDelegate(this, 0);
	}
	
	@Override
	public void onExit() {
		super.onExit();
		KeyDispatcher.sharedDispatcher().removeDelegate(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false reports the key as not consumed.
		return false;
	}
}
