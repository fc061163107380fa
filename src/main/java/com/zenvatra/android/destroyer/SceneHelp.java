/*
 * Shows a help screen with a background and one return button that goes to the home scene, as the
 * back key does. On entry it starts the music player only when sound is on, and on exit it pauses
 * the player whatever the setting.
 */
package com.zenvatra.android.destroyer;

import android.view.KeyEvent;

import com.dralerix.frame.Director;
import com.dralerix.ui.Menu;
import com.dralerix.ui.MenuItemImage;
import com.dralerix.ui.Scene;
import com.dralerix.utils.Tools;

public class SceneHelp extends Scene
{
    public static SceneHelp scene(int id) {
		return new SceneHelp(id);
	}
	
	protected SceneHelp(int id) {
		super(id);
		addChild(LayerBackground.layer("help_bg.png"));
		MenuItemImage mItemReturn = MenuItemImage.item("retur.png",
				"return_s.png", this, "returnCB");
		// Placing the menu at the origin lets the item's dimension-based position act as screen
		// coordinates.
		Menu menu = Menu.menu(mItemReturn);
		menu.setPosition(0, 0);
		float x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.help_return_x);
		float y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.help_return_y);
		mItemReturn.setPosition(x, y);
		addChild(menu, Const.ZORDER_MENU);
	}
	
	public void returnCB() {
			Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (MainActivity._sharedActivity.mSound){
			MainActivity._sharedActivity.mAPs.Music();
		}
	}

	@Override
	public void onExit() {
		super.onExit();
		// The player is paused here whether or not onEnter started it.
		MainActivity._sharedActivity.mAPs.pause();
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
			handle = true;
		}
		return handle;
	}
	
}
