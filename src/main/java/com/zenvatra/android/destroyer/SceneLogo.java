/*
 * Shows two splash images in turn, then moves on to the home scene. A tick scheduled with a
 * 2-second interval counts its calls: the second call swaps in the second image, and the third
 * call stops the timer, signals the activity's handler and changes scene. onExit frees both
 * images' textures.
 */
package com.zenvatra.android.destroyer;

import android.view.KeyEvent;

import com.dralerix.frame.Director;
import com.dralerix.opengl.TextureManager;
import com.dralerix.ui.Scene;
import com.dralerix.utils.Tools;

import java.io.File;

public class SceneLogo extends Scene {

	public static SceneLogo scene(int id) {
		return new SceneLogo(id);
	}

	protected SceneLogo(int id) {
		super(id);
		addChild(LayerBackground.layer("dianxin.png"), 0, 0);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		schedule("tick", 2.0f);
	}

	@Override
	public void onExit() {
		super.onExit();
		removeAllChildren(true);
		removeTexture("dianxin.png");
		removeTexture("handcn.png");
		System.gc();
	}

	private void removeTexture(String filename) {
		TextureManager tm = TextureManager.sharedTextureManager();
		tm.recycleBitmap(filename);
		tm.removeTexture(filename);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key, back included, is reported as handled, so the splash cannot be skipped.
		return true;
	}

	private int mLoading = 0;

	public void tick(float dt) {
		mLoading++;

		switch (mLoading) {
		case 2:
			removeChild(getChild(0), true);
			addChild(LayerBackground.layer("handcn.png"), 0, 0);
			break;

		case 3:
			unschedule("tick");
			
			File file = MainActivity._sharedActivity.getFileStreamPath("handCNDestroyerAlter");
			// The marker file is written on the first run, so only that run sends the alert
			// message and later runs send the ad message.
			if (!file.exists()) {
				Tools.writeFile("handCNDestroyerAlter", 2);
				MainActivity._sharedActivity.myHandler.sendEmptyMessage(Const.MESSAGE_ID_ALERT);
			}else {
				MainActivity._sharedActivity.myHandler.sendEmptyMessage(Const.MESSAGE_ID_ADMOB);
			}
			Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
			break;
		}
	}

}
