/*
 * Draws a bar over a game scene that shows the level, the elapsed time and the bomb count, plus a
 * sound switch the player can tap. Each number lives in a tagged AtlasSpriteManager, and
 * changeValue rebuilds its glyphs through addAtlasSprite. Timing runs in two stages: startGame
 * schedules start, which polls the parent scene's mStart each frame and then hands over to tick.
 * tick adds frame time to mSecond and redraws the time and bomb fields. wellDone, gameOver,
 * checking and onExit all stop tick, and wellDone also turns the elapsed seconds into a level
 * score.
 */
package com.zenvatra.android.destroyer;

import android.view.MotionEvent;

import com.dralerix.events.TouchDispatcher;
import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;
import com.dralerix.sprite.AtlasSprite;
import com.dralerix.sprite.AtlasSpriteManager;
import com.dralerix.sprite.Sprite;
import com.dralerix.types.CCPoint;
import com.dralerix.types.CCRect;
import com.dralerix.ui.Layer;
import com.dralerix.utils.Tools;
import com.zenvatra.android.musicplayer.Sounds;

class LayerTitle extends Layer {
	/**
	 * Elapsed play time in seconds, summed from frame deltas. onEnter resets it to 0, and it is
	 * cut to whole seconds for display and scoring.
	 */
	public float mSecond = 0;
	/**
	 * Value shown in the bomb field; this class only reads it, redrawing it on each tick, in
	 * checking and in onEnter.
	 */
	public int mBomb = 0;
	private SceneGame mParentScene;
	
	public static LayerTitle layer( SceneGame scene ) {
		return new LayerTitle( scene );
	}
	
	protected LayerTitle( SceneGame scene ) {
		mParentScene = scene;
		
		//level
		Sprite level = Sprite.sprite("g_level_title.png");
		float x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_title_level_x);
		float y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_title_level_y);
		level.setPosition(x, y);
		this.addChild(level);
		
		//time
		Sprite time = Sprite.sprite("g_time_title.png");
		y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_title_time_y);
		time.setPosition(x, y);
		this.addChild(time);
			
		//bomb
		Sprite bomb = Sprite.sprite("g_bomb_title.png");
		x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_title_bomb_x);
		y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_title_bomb_y);
		bomb.setPosition(x, y);
		this.addChild(bomb);
		
		// Both digit strips are cut into 10 equal cells, so one glyph is the strip width divided
		// by this count; changeValue hard-codes the same 10.
		final int small = 10;
		final int big = 10;
		//level value
		AtlasSpriteManager levelMgr = new AtlasSpriteManager("g_small_number.png", small);
		x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_level_num_x);
		y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_level_num_y);
		float num_w = levelMgr.getWidth() / small;
		float num_h = levelMgr.getHeight();
		
		// tags 514, 515, 516: level, time and bomb number managers
		int value = MainActivity._sharedActivity.mCurrLevel;
		addAtlasSprite(levelMgr, value, num_w, num_h, x, y);
		addChild(levelMgr, 0, Const.LAYER_TITLE_TAG_LEVEL);
		
		//time value
		AtlasSpriteManager timeMgr = new AtlasSpriteManager("g_small_number.png", small);
		x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_level_num_x);
		y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_time_num_y);
		// mSecond is still 0 here, so the time field starts as a single zero glyph.
		value = (int)mSecond;
		addAtlasSprite(timeMgr, value, num_w, num_h, x, y);
		addChild(timeMgr, 0, Const.LAYER_TITLE_TAG_TIME);
		
		//bomb value
		AtlasSpriteManager bombMgr = new AtlasSpriteManager("g_big_number.png", big);
		x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_bomb_num_x);
		y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_bomb_num_y);
		num_w = bombMgr.getWidth() / big;
		num_h = bombMgr.getHeight();
		value = mBomb;
		addAtlasSprite(bombMgr, value, num_w, num_h, x, y);
		addChild(bombMgr, 0, Const.LAYER_TITLE_TAG_BOMB);
	}
	
	public void changeLevel(int level) {
		float x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_level_num_x);
		float y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_level_num_y);
		changeValue(Const.LAYER_TITLE_TAG_LEVEL, level, x, y);
	}
	
	public void changeTime(int t) {
		float x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_level_num_x);
		float y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_time_num_y);
		changeValue(Const.LAYER_TITLE_TAG_TIME, t, x, y);
	}
	
	public void changeBomb(int b) {
		float x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_bomb_num_x);
		float y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_bomb_num_y);
		changeValue(Const.LAYER_TITLE_TAG_BOMB, b, x, y);
	}
	
	/**
	 * Finds the manager by its tag, drops its old digit sprites and lays out new ones from the
	 * given left edge. Callers pass the same dimension positions as the constructor, so redrawn
	 * digits land in place.
	 */
	private void changeValue(int tag, int value, float x, float y) {
		AtlasSpriteManager mgr = (AtlasSpriteManager)getChild(tag);
		float num_w = mgr.getWidth() / 10;
		float num_h = mgr.getHeight();
		
		mgr.removeAllChildren(true);
		addAtlasSprite(mgr, value, num_w, num_h, x, y);
	}
	
	/**
	 * Runs every frame from startGame until the parent scene sets mStart, then swaps itself for
	 * tick, so the clock starts only once play begins.
	 */
	public void start(float dt) {
		if (mParentScene.mStart) {
			unschedule("start");
			schedule("tick", 0.0f);			
		}
	}
	
	/**
	 * Gets the frame time in seconds: after frames of 0.5 s and 0.6 s, mSecond is 1.1 and the time
	 * field shows 1.
	 */
	public void tick(float dt) {
		mSecond += dt;
		changeBomb(mBomb);
		changeTime((int) mSecond);
	}
	
	public void startGame() {
		schedule("start", 0.0f);
	}
	
	public void wellDone() {
		unschedule("tick");
		
		// Score drops one point per whole second from 100 and stops at zero: 37.8 s gives 63, and
		// 120 s gives -20, which becomes 0.
		int score = 100 - (int)mSecond;
		if (score <= 0) {
			score = 0;
		}
		
		MainActivity._sharedActivity.setScore(score);
	}
	
	public void gameOver() {
		unschedule("tick");
	}
	
	public void checking() {
		unschedule("tick");
		changeBomb(mBomb);
	}
	
	/**
	 * Counts the decimal digits first, then takes them from the most significant down. Each digit
	 * is the cell index in the strip, and x steps right one glyph per digit. For 305, digit is 3,
	 * so it draws cell 3, then 0 (5 / 10), then 5, at x, x + w and x + 2w.
	 */
	private void addAtlasSprite(AtlasSpriteManager mgr, int num, float num_w, float num_h, float x, float y) {
	
		int digit = 0;
		int tmp = num;
		while (tmp != 0) {
			tmp /= 10;
			digit++;
		}
		
		// Zero counts as no digits above, so it and any negative value draw only cell 0, the cell
		// the loop uses for the digit 0.
		if (num == 0 || num < 0) {
			AtlasSprite sprite = AtlasSprite.sprite(CCRect.make(0, 0, num_w, num_h),  mgr);
			sprite.setPosition(x, y);
			mgr.addChild(sprite);
		} else {
			while (digit != 0) {
				int value = (int) (num / Math.pow(10, digit-1));
				num -= value * Math.pow(10, digit-1);
				
				AtlasSprite sprite = AtlasSprite.sprite(CCRect.make(value*num_w, 0, num_w, num_h), mgr);
				sprite.setPosition(x, y);
				mgr.addChild(sprite);
				
				x += num_w;
				digit--;
			}
		}
	}
	
	/**
	 * Both images share one tag, so removeSoundSwitch runs before every re-add.
	 */
	private void addSoundSwitch(boolean enable) {
		float x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_title_sound_x);
		float y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_title_sound_y);
		
		if (enable) {
			Sprite soundEnable = Sprite.sprite("sound_enable.png");
			soundEnable.setPosition(x, y);
			addChild(soundEnable, 0, Const.LAYER_TITLE_TAG_SOUND);		
		} else {
			Sprite sound = Sprite.sprite("sound_disable.png");
			sound.setPosition(x, y);
			addChild(sound, 0, Const.LAYER_TITLE_TAG_SOUND);
		}
	}
	
	private void removeSoundSwitch() {
		CocosNode child = getChild(Const.LAYER_TITLE_TAG_SOUND);
		if (child != null) {
			setRemoveChild(child, true);
		}
	}
	
	@Override
	protected void registerWithTouchDispatcher(){
		TouchDispatcher.sharedDispatcher().addDelegate(this, Const.GAME_PRI_TITLE_LAYER);
	}
	
	@Override
	public void onEnter() {
		// Touch is switched on before the base onEnter runs, so it already holds while the layer
		// enters.
		isTouchEnabled_ = true;
		super.onEnter();
		
		addSoundSwitch(MainActivity._sharedActivity.mSound);
		
		mSecond= 0;
		changeBomb(mBomb);
		changeTime((int)mSecond);
		changeLevel(MainActivity._sharedActivity.mCurrLevel);
	}
	
	@Override
	public void onExit() {
		// Stops the clock and removes the switch, so the next onEnter adds exactly one sprite
		// under the sound tag.
		unschedule("tick");
		super.onExit();
		
		removeSoundSwitch();
	}
	
	@Override
	public boolean touchesBegan(MotionEvent event) {
		// Converts the touch to scene coordinates, then into the switch's own space. Zeroing the
		// rect origin tests it against the sprite's bounds from (0,0) to its size.
		CCPoint touchLocation = Director.sharedDirector().convertCoordinate(event.getX(), event.getY());
		
		CocosNode child = getChild(Const.LAYER_TITLE_TAG_SOUND);
		if (child != null) {
			touchLocation = child.convertToNodeSpace(touchLocation.x, touchLocation.y);
			CCRect r = child.rect();
			r.origin = CCPoint.zero();
			
			if (CCRect.containsPoint(r, touchLocation)) {
				
				removeSoundSwitch();
				
				// Flipping the flag pauses or resumes both the music (mAPs) and the sound effects,
				// then swaps the switch image to match. A hit returns true and consumes the touch;
				// a miss returns false.
				MainActivity._sharedActivity.mSound = !MainActivity._sharedActivity.mSound;
				
				if (MainActivity._sharedActivity.mSound) {
					MainActivity._sharedActivity.mAPs.unPause();
					Sounds.resumeAll();
				} else {
					MainActivity._sharedActivity.mAPs.pause();
					Sounds.pauseAll();
				}
				
				addSoundSwitch(MainActivity._sharedActivity.mSound);
				
				return true;
			}
			
			return false;
		}
		
		return false;
	}
}
