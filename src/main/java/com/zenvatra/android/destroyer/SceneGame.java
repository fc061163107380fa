/*
 * Runs one level of the game: a bottom row of three buttons sits above title, game, notice and
 * effect layers, and each entry loads the current level's map, background and bomb count before
 * starting every layer. mResult drives the level's outcome: onEnter sets it to playing, checking()
 * moves playing to checking, wellDone() acts only from checking, and gameOver() acts from any
 * state but game over. Each change is passed on to the game, notice and title layers. Pausing from
 * the back key, the menu button or the framework stops the director and sounds and opens a dialog
 * under LAYER_DIALOG_TAG. The dialog callbacks remove it, turn menu touch back on and resume.
 */
package com.zenvatra.android.destroyer;

import android.view.KeyEvent;

import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;
import com.dralerix.opengl.TextureManager;
import com.dralerix.sprite.Sprite;
import com.dralerix.ui.Label;
import com.dralerix.ui.Menu;
import com.dralerix.ui.MenuItemImage;
import com.dralerix.ui.Scene;
import com.dralerix.utils.Tools;
import com.zenvatra.android.musicplayer.Sounds;

public class SceneGame extends Scene{
	// 场景共享变量////////////////////////////
	public boolean paused = false;
	public boolean mStart = false;
	// 场景背景图片路径
	private String mBgPath;
	// 该关游戏最终胜利与否
	private int mResult;
	/**
	 * All four layers are created once in the constructor and stay children for the life of the
	 * scene.
	 */
	private LayerTitle mLayerTitle;
	private LayerGame mLayerGame;
	private LayerNotice mLayerNotice;
	public LayerEffect mLayerEffect;
	
	//////////////////////////////////////////
	
	public static SceneGame scene(int id) {
		return new SceneGame(id);
	}
	
	protected SceneGame(int id) {
		super(id);
		
		//创建一组菜单
		MenuItemImage menuItem = MenuItemImage.item("g_menu.png", "g_menu_s.png",
				this, "mainMenuCB");
		MenuItemImage levelItem = MenuItemImage.item("g_level.png",
				"g_level_s.png", this, "levelCB");
		MenuItemImage retryItem = MenuItemImage.item("g_retry.png",
				"g_retry_s.png", this, "retryCB");
		//设置菜单项目的位置
		float x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_menu_x);
		// All three buttons share this y, so they form one row and only their x differs.
		float y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_menu_y);
		menuItem.setPosition(x, y);
		
		x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_level_x);
		levelItem.setPosition(x, y);
		
		x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_retry_x);
		retryItem.setPosition(x, y);
		
		Menu menu = Menu.menu(menuItem, levelItem, retryItem);
		// With the menu at the origin, the item positions set above act as scene coordinates.
		menu.setPosition(0, 0);
		addChild(menu, Const.ZORDER_MENU, Const.LAYER_MENU_TAG);
		
		mLayerTitle = LayerTitle.layer(this);
		// The title layer at z 4 draws above the game layer at z 3.
		addChild(mLayerTitle, 4, Const.LAYER_TITLE_TAG);
		
		mLayerGame = LayerGame.layer(this);
		addChild(mLayerGame, 3, Const.LAYER_GAME_TAG);
		
		mLayerNotice = LayerNotice.layer(this);
		addChild(mLayerNotice, Const.ZORDER_NOTICE, Const.LAYER_NOTICE_TAG);
		
		mLayerEffect = LayerEffect.layer();
		addChild(mLayerEffect, Const.ZORDER_EFFECT, Const.LAYER_EFFECT_TAG);
	}

	@Override
	public void onEnter() {
		// 初始化地图引擎
		MapEngine mapEng = MapEngine.shareSingleton();
		// 获取当前游戏关卡，并初始化地图
		mapEng.initMap(MainActivity._sharedActivity.mCurrLevel);
		// 修改背景
		changeBackground(mapEng.getBackImage());
		// 设置炸弹个数
		setBomb(mapEng.getPassStep());
		// 此场景最终成绩设置为未成功
		mResult = Const.GAME_RESULE_PLAYING;
		super.onEnter();
		
		startGame();
	}

	@Override
	public void onExit() {
		super.onExit();
		// 释放地图引擎的资源材质
		MapEngine.shareSingleton().unInitResource(
				MainActivity._sharedActivity.mCurrLevel);
		System.gc();
	}

	@Override
	public void pause() {
		// The guard keeps a second pause from pushing the music player and director into pause
		// again or opening another dialog.
		if (!paused) {
			paused = true;
			MainActivity._sharedActivity.mAPs.pause();
			// 暂停场景动作，游戏暂停
			Director.sharedDirector().pause();
			Sounds.pauseAll();
			// 弹出暂停对话框
			pauseDialog();
		}
	}
	
	@Override
	public void resume() {
	}

	// 启用菜单触摸
	protected void addMenuDelegate() {
		((Menu) getChild(Const.LAYER_MENU_TAG)).setIsTouchEnabled(true);
	}

	// 禁用菜单触摸
	protected void removeMenuDelegate() {
		((Menu) getChild(Const.LAYER_MENU_TAG)).setIsTouchEnabled(false);
	}

	// 弹出暂停对话框
	private void pauseDialog() {
		// Only one dialog can exist, so this does nothing while another dialog is open.
		if (getChild(Const.LAYER_DIALOG_TAG) == null) {
			//禁用菜单操作
			removeMenuDelegate();
			setRemoveChild(getChild(Const.LAYER_DIALOG_TAG), true);
			
			Sprite title = Sprite.sprite("pause_title.png");
			MenuItemImage resume = MenuItemImage.item("continu.png",
					"continue_s.png", this, "resumeCB");
			MenuItemImage back = MenuItemImage.item("main_menu.png",
					"main_menu_s.png", this, "backCB");
			Menu menu = Menu.menu(resume, back);
			menu.alignItemsVertically(Tools.getDimension(
					MainActivity._sharedActivity, R.dimen.V_interval_h));

			LayerDialog pause = new LayerDialog(title, menu);
			addChild(pause, Const.ZORDER_DILOG, Const.LAYER_DIALOG_TAG);
		}
	}

	// 弹出主菜单对话框
	public void homeDialog() {
		// Yes goes to backCB (home screen), no goes to resumeCB (back into the level).
		if (getChild(Const.LAYER_DIALOG_TAG) == null) {
			//禁用菜单操作
			removeMenuDelegate();
			Sprite title = Sprite.sprite("rtmenu.png");
			MenuItemImage yesItem = MenuItemImage.item("yes.png", "yes_s.png",
					this, "backCB");
			MenuItemImage noItem = MenuItemImage.item("no.png", "no_s.png",
					this, "resumeCB");
			Menu menu = Menu.menu(yesItem, noItem);
			menu.alignItemsHorizontally(Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.H_interval_w));
			LayerDialog home = new LayerDialog(title, menu);
			addChild(home, Const.ZORDER_DILOG, Const.LAYER_DIALOG_TAG);
		}
	}

	public void updateDialog() {
		if (getChild(Const.LAYER_DIALOG_TAG) == null) {
			//禁用菜单操作
			removeMenuDelegate();

			// The content sprite is centred 5 units right of screen centre; with a 200x100 sprite
			// on an 800x480 screen it sits at (405, 240), the score label lands at (455, about
			// 273), and the menu goes half a title size below y 190.
			Sprite content = Sprite.sprite("update_scores.png");
			content.setPosition(Tools.getWinWidth() / 2.0f + 5,
					Tools.getWinHeight() / 2.0f);

			MenuItemImage yesItem = MenuItemImage.item("yes.png",
					"yes_s.png", this, "updateScoresCB");
			MenuItemImage noItem = MenuItemImage.item("no.png", "no_s.png",
					this, "cancellUpdateCB");
			Menu menu = Menu.menu(yesItem, noItem);
			menu.alignItemsHorizontally(Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.H_interval_w));

			
			int contentColor = 0xffffff00;
			float contentTitleSize = Tools.getDimension(
					MainActivity._sharedActivity, R.dimen.scores_content_title_size);

			Label score = Label.label(Integer.toString(MainActivity._sharedActivity.mScoresSum),
					"DroidSans", contentTitleSize, contentColor);
			float labelX = content.getPositionX() + content.getWidth() / 4;
			float labelY = content.getPositionY() + content.getHeight() / 3;
			score.setPosition(labelX, labelY);
			
			
			// No title is passed because the content sprite and score label are added to the
			// dialog directly.
			LayerDialog update = new LayerDialog(null, menu);
			float menuPY = content.getPositionY() - content.getHeight() / 2
					- contentTitleSize / 2;
			menu.setPosition(Tools.getWinWidth() / 2.0f, menuPY);
			update.addChild(content);
			update.addChild(score);
			addChild(update, Const.ZORDER_DILOG, Const.LAYER_DIALOG_TAG);
		}
	}

	public void updateScoresCB() {
		// Resuming first leaves the director running when the scores scene takes over.
		if (paused)
			resumeCB();

		setRemoveChild(getChild(Const.LAYER_DIALOG_TAG), true);
		// 启用菜单操作
		addMenuDelegate();

		// 更新游戏总分
		MainActivity._sharedActivity.myHandler
				.sendEmptyMessage(Const.MESSAGE_ID_ENTER_NAME);
		// 改变场景为排行榜
		Director.sharedDirector().changeScene(Const.SCENE_ID_SCORES);
	}

	public void cancellUpdateCB() {
		if (paused)
			resumeCB();

		setRemoveChild(getChild(Const.LAYER_DIALOG_TAG), true);
		// 启用菜单操作
		addMenuDelegate();

		// 取消更新游戏总分
		MainActivity._sharedActivity.mScoresSum = 0;
		// 回到游戏目录
		Director.sharedDirector().changeScene(Const.SCENE_ID_LEVEL);
	}

	public void backCB() {
		// resumeCB is called first so the director is not left paused when the home scene is
		// shown.
		resumeCB();
		// 回到游戏首页
		Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
	}

	public void resumeCB() {
		// The paused flag, dialog removal and director resume happen whatever the sound setting;
		// only music and sounds depend on mSound.
		paused = false;
		// 移除暂停对话框
		setRemoveChild(getChild(Const.LAYER_DIALOG_TAG), true);
		// 启用菜单操作
		addMenuDelegate();
		// 启动主题音乐
		if (MainActivity._sharedActivity.mSound){
			MainActivity._sharedActivity.mAPs.unPause();
			Sounds.resumeAll();
		}
			
		// 游戏继续
		Director.sharedDirector().resume();
	}

	/**
	 * Does the same as pause() but without its paused guard, then asks whether to leave for the
	 * home screen.
	 */
	public void mainMenuCB() {
		paused = true;
		MainActivity._sharedActivity.mAPs.pause();
		// 暂停场景动作，游戏暂停
		Director.sharedDirector().pause();
		// 游戏中的对话框出现要停止背景音乐，并通知玩家正在播放背景音乐的精灵暂停
		Sounds.pauseAll();

		// 弹出游戏后退对话框
		homeDialog();
	}

	public void levelCB() {
		// 回到游戏关卡
		Director.sharedDirector().changeScene(Const.SCENE_ID_LEVEL);
	}

	public void retryCB() {
		// 重新开始游戏
		Director.sharedDirector().changeScene(Const.SCENE_ID_GAME);
	}

	public void changeBackground(String filename) {
		// The background is rebuilt when either path is null or the names differ; the same file
		// again leaves it untouched. On the first call mBgPath is null and no old layer exists, so
		// the new layer is just added.
		if ((mBgPath == null || filename == null)
				|| (!filename.contentEquals(mBgPath))) {
			CocosNode bgLayer = getChild(Const.GAME_BACKGROUND_TAG);
			if (bgLayer != null) {
				removeChild(bgLayer, true);

				// The old background's image is freed, not the one about to be shown.
				TextureManager.sharedTextureManager().recycleBitmap(mBgPath);
				TextureManager.sharedTextureManager().removeTexture(mBgPath);
			}
			addChild(LayerBackground.layer(filename), Const.ZORDER_BACKGROUND, Const.GAME_BACKGROUND_TAG);
			mBgPath = filename;
		}
	}

	public void setControl(Box2DControl ctl) {
		mLayerGame.setControl(ctl);
	}

	public void setBomb(int step) {
		// Negative counts are clamped, so -3 becomes 0 bombs.
		if (step < 0) {
			step = 0;
		}
		mLayerTitle.mBomb = step;
	}

	public int getBomb() {
		return mLayerTitle.mBomb;
	}

	/***************** 场景主要事件的响应接口**********************************/

	public void startGame() {
		mLayerNotice.startGame();
		mLayerTitle.startGame();
		mLayerGame.startGame();
	}

	/**
	 * 场景事件处理
	 */
	public void checking() {
		// Only a level still in play can move to checking; further calls are ignored.
		if (mResult == Const.GAME_RESULE_PLAYING) {
			mResult = Const.GAME_RESULE_CHEKING;
			mLayerGame.checking();
			mLayerNotice.checking();
			mLayerTitle.checking();
		}
	}

	public void gameOver() {
		// Runs once, from playing, checking or well done alike.
		if (mResult != Const.GAME_RESULE_GAMEOVER) {
			// 游戏结束，以玩家失败告终
			mResult = Const.GAME_RESULE_GAMEOVER;
			mLayerGame.gameOver();
			mLayerNotice.gameOver();
			mLayerTitle.gameOver();
		}
	}

	/**
	 * 更新分数，更新关卡进度
	 */
	public void wellDone() {
		if (mResult == Const.GAME_RESULE_CHEKING) {
			// 游戏结束，以玩家成功告终
			mResult = Const.GAME_RESULE_WELLDONE;
			// passLevel() runs while mCurrLevel still names the level just won.
			MainActivity._sharedActivity.passLevel();

			mLayerGame.wellDone();
			// The title files the score under the level just won, so the level moves on after it.
			mLayerTitle.wellDone();
			// 更新关卡
			MainActivity._sharedActivity.mCurrLevel++;
			mLayerNotice.wellDone();
		}
	}

	public void endGameCB() {
		// 游戏总分满足条件时弹出更新排行榜对话框
		if (MainActivity._sharedActivity.getScoresSum()) {
			// 更新排行榜
			updateDialog();
		} else
			Director.sharedDirector().changeScene(Const.SCENE_ID_GAME);

	}

	public void continueCB() {
		// wellDone() has already moved mCurrLevel on, so passing the last level gives a value
		// above GAME_LEVEL_TOTAL and returns home. With 20 levels, finishing level 20 gives 21,
		// which sends the player home.
		if (MainActivity._sharedActivity.mCurrLevel > Const.GAME_LEVEL_TOTAL) {
			// 回到游戏首页
			Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
		} else {
			// 开始游戏下一关
			Director.sharedDirector().changeScene(Const.SCENE_ID_GAME);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// The back key acts exactly like the on-screen menu button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mainMenuCB();
			handle = true;
		}
		return handle;
	}

}
