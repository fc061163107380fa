/*
 * Builds the main menu: five stacked buttons on the right and a scores button at the bottom left,
 * each switching the director to another scene, opening a link or asking to exit. Each entry adds
 * a sound toggle layer and picks the music from mSound, and onExit removes that layer, so every
 * visit gets a fresh one. The exit dialog's yes button stores the sound setting as the presence of
 * a file and finishes the activity; no closes the dialog and turns menu touch back on.
 */
package com.zenvatra.android.destroyer;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.dralerix.frame.Director;
import com.dralerix.sprite.Sprite;
import com.dralerix.ui.Menu;
import com.dralerix.ui.MenuItemImage;
import com.dralerix.ui.Scene;
import com.dralerix.utils.Tools;

import java.io.File;

public class SceneHome extends Scene
{
	public static SceneHome scene(int id) {
		return new SceneHome(id);
	}

	public SceneHome(int id) {
		super(id);
		addChild(LayerBackground.layer("h_background.png"));
		
		//菜单项
		MenuItemImage startItem = MenuItemImage.item("h_start.png",
				"h_start_s.png", this, "startCB");
		MenuItemImage mItemHelp = MenuItemImage.item("h_help.png",
				"h_help_s.png", this, "helpCB");
		MenuItemImage mItemAbout = MenuItemImage.item("h_about.png",
				"h_about_s.png", this, "aboutCB");
		MenuItemImage mItemMore = MenuItemImage.item("h_more.png",
				"h_more_s.png", this, "moreCB");
		MenuItemImage mItemExit = MenuItemImage.item("h_exit.png",
				"h_exit_s.png", this, "exitCB");
				
		
		//获取菜单之间的垂直间隔
		float menuinterval = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.menuinterval_y);
		
		float winWidth = Director.sharedDirector().winSize().width;
		float winHeight = Director.sharedDirector().winSize().height;
		// x坐标，取宽高中较大值的5/6
		float menuPX = 5 * (winWidth > winHeight ? winWidth : winHeight) / 6;
		// Y坐标：(菜单高度 + 菜单间隔) * 6 / 2
		float menuPY = (mItemExit.getHeight() + menuinterval) * 6 / 2;
		Menu menu = Menu.menu(startItem, mItemHelp, mItemAbout, mItemMore,
				mItemExit);
		menu.alignItemsVertically(menuinterval);
		menu.setPosition(menuPX, menuPY);
		addChild(menu, Const.ZORDER_MENU, Const.LAYER_MENU_TAG);

		// 排行榜菜单放置在左下角
		MenuItemImage scoresItem = MenuItemImage.item("h_scores.png", "h_scores.png",
				this, "scoresCB");

		// The button's centre is half its width from the left edge and one full height up.
		scoresItem.setPosition(scoresItem.getWidth() / 2, scoresItem
				.getHeight());
		menu = Menu.menu(scoresItem);
		menu.setPosition(0, 0);
		// This menu uses tag 1; the delegate methods only toggle the one tagged LAYER_MENU_TAG.
		addChild(menu, Const.ZORDER_MENU, 1);
	}
	
	public void startCB() {
		// 开始游戏，进入关卡场景
		Director.sharedDirector().changeScene(Const.SCENE_ID_LEVEL);
	}

	public void helpCB() {
		Director.sharedDirector().changeScene(Const.SCENE_ID_HELP);
	}

	public void aboutCB() {
		Director.sharedDirector().changeScene(Const.SCENE_ID_ABOUT);
	}
	
	public void scoresCB() {
		// 更新排行榜
		MainActivity._sharedActivity.updateScores();
		
		Director.sharedDirector().changeScene(Const.SCENE_ID_SCORES);
	}
	
	public void optionCB() {
		
	}
	
	public void moreCB() {

		// The link comes from a string resource and is handed to the system with ACTION_VIEW.
		String url = MainActivity._sharedActivity.getResources().getString(R.string.dianxin);
		Uri cmUri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, cmUri);
		MainActivity._sharedActivity.startActivity(intent);
	}

	public void exitCB() {
		// Only one exit dialog can be open at a time.
		if (getChild(Const.LAYER_DIALOG_TAG) == null) {
			//禁用菜单操作
			removeMenuDelegate();
			Sprite title = Sprite.sprite("exit.png");
			
			MenuItemImage yesItem = MenuItemImage.item("yes.png", "yes_s.png",
					this, "finishCB");
			MenuItemImage noItem = MenuItemImage.item("no.png", "no_s.png",
					this, "backCB");
			Menu menu = Menu.menu(yesItem, noItem);
			menu.alignItemsHorizontally(Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.H_interval_w));
			
			LayerDialog exitDialog = new LayerDialog(title, menu);
			addChild(exitDialog, Const.ZORDER_DILOG, Const.LAYER_DIALOG_TAG);
		}
	}

	public void finishCB() {
		// 关闭游戏
		File f = MainActivity._sharedActivity.getFileStreamPath("handCNDestroyerSound");
		// After this block the file exists only when sound is on: it is created if missing with
		// sound on, and deleted if present with sound off.
		if (!f.exists()) {
			if(MainActivity._sharedActivity.mSound)
				Tools.writeFile("handCNDestroyerSound", 2);
		} else {
			// 声音关闭时删除该文件
			if(!MainActivity._sharedActivity.mSound)
				f.delete();
		}
		MainActivity._sharedActivity.finish();
	}

	public void backCB() {
		// Closes the exit dialog and re-enables the stacked menu.
		setRemoveChild(getChild(Const.LAYER_DIALOG_TAG), true);
		Director.sharedDirector().resume();
		addMenuDelegate();
	}
	
	protected void addMenuDelegate() {
		((Menu) getChild(Const.LAYER_MENU_TAG)).setIsTouchEnabled(true);
	}

	protected void removeMenuDelegate() {
		((Menu) getChild(Const.LAYER_MENU_TAG)).setIsTouchEnabled(false);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// 根据声音设置添加声音开关层并播放相应音乐
		LayerSound l = LayerSound.layer(MainActivity._sharedActivity.mSound);
		addChild(l, 1, Const.LAYER_TITLE_TAG_SOUND);
		if(MainActivity._sharedActivity.mSound){
			MainActivity._sharedActivity.mAPs.Music();
		}else{
			MainActivity._sharedActivity.mAPs.playZhuti();
		}
			
	}
	
	@Override
	public void onExit() {
		super.onExit();
		removeChild(getChild(Const.LAYER_TITLE_TAG_SOUND), true);
		MainActivity._sharedActivity.mAPs.pause();
		
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key opens the exit dialog instead of leaving at once.
			exitCB();
			handle = true;
		}
		return handle;
	}

	
}
