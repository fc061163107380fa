/*
 * Leaderboard scene: on entry it polls the shared activity's mStatus from the scheduled waiting
 * method and shows an animated loading line. On success it adds a LayerScores built from
 * PageTask._sharPageTask; on failure it shows a network notice. After 180 of accumulated dt it
 * stops polling and shows a busy message. resetScores restarts the same cycle, and onExit cancels
 * a still-running page task and removes the notice and score nodes by their tags.
 */
package com.zenvatra.android.destroyer;

import android.graphics.Color;
import android.view.KeyEvent;

import com.dralerix.frame.Director;
import com.dralerix.sprite.Sprite;
import com.dralerix.ui.Label;
import com.dralerix.ui.Layer;
import com.dralerix.ui.Menu;
import com.dralerix.ui.MenuItemImage;
import com.dralerix.ui.Scene;
import com.dralerix.utils.Tools;

public class SceneScores extends Scene {

	public static SceneScores scene(int id) {
		return new SceneScores(id);
	}

	protected SceneScores(int id) {
		super(id);
		addChild(LayerBackground.layer("empty_bg.png"));

		Sprite title = Sprite.sprite("scores_title.png");
		title.setPosition(Tools.getWinWidth() / 2.0f,
				Tools.getWinHeight() - title.getHeight() / 3.0f);
		addChild(title);

		MenuItemImage returnItem = MenuItemImage.item("retur.png",
				"return_s.png", this, "returnCB");

		Menu menu = Menu.menu(returnItem);
		menu.setPosition(0, 0);
		float x = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.help_return_x);
		float y = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.help_return_y);
		returnItem.setPosition(x, y);

		addChild(menu);

	}

	public void returnCB() {
		Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
	}

	@Override
	public void onEnter() {
		super.onEnter();

		if (MainActivity._sharedActivity.mSound) {
			MainActivity._sharedActivity.mAPs.Music();
		}

		waitTime = 0;
		// Polling restarts from zero elapsed time each time the scene is entered.
		schedule("waiting", 0.0f);
	}

	@Override
	public void onExit() {
		super.onExit();

		// The scores layer leaves through returnCB when there is no task.
		if (PageTask._sharPageTask != null && !PageTask._sharPageTask.isCancelled()) {
			PageTask._sharPageTask.cancel(true);
		}

		clearLabels();

		MainActivity._sharedActivity.mAPs.pause();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
			ret = true;
		}

		return ret;
	}

	private float waitTime;

	/**
	 * Removes both notice labels and the scores layer by tag, so an old notice or table is not
	 * left behind when a new state is shown.
	 */
	private void clearLabels() {
		setRemoveChild(getChild(Const.LAYER_TAG_WAITING1), true);
		setRemoveChild(getChild(Const.LAYER_TAG_WAITING2), true);
		setRemoveChild(getChild(Const.LAYER_TAG_SCORES), true);

	}

	public void resetScores() {
		// Stops the timer, clears the screen and then starts a fresh poll with the elapsed time
		// back at zero.
		unschedule("waiting");

		waitTime = 0;
		clearLabels();
		schedule("waiting", 0.0f);
	}
	
	private Label showNotice(String str, float x, float y, int id) {
		// Any label already under this tag is cleared and removed first, so each tag holds at most
		// one notice.
		Label l = (Label) getChild(id);
		if (l != null) {
			l.clear();
			removeChild(l, true);
		}
		int color = Color.rgb(237, 191, 133);
		float fontSize = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.scores_wait_font_size);
		// The box is sized from the text: a 20-pixel font and 22 characters give 440 by 24.
		float w = fontSize * str.length();
		float h = fontSize + 4.0f;
		l = Label.label(str, w, h, 2, "DroidSans", fontSize,
				color);
		l.setPosition(x, y);
		addChild(l, Const.LAYER_ZORDER_WAITING, id);

		return l;
	}

	public void waiting(float dt) {
		// Any status other than success or failure counts as still loading.
		switch (MainActivity._sharedActivity.mStatus) {
		case Const.STATUS_SUCCESS:
			unschedule("waiting");

			clearLabels();

			LayerScores scores = new LayerScores();
			addChild(scores, Const.LAYER_ZORDER_SCORES, Const.LAYER_TAG_SCORES);
			break;

		case Const.STATUS_FAIL:
			unschedule("waiting");

			clearLabels();
			float x = Tools.getWinWidth() / 2.0f;
			float y = Tools.getWinHeight() / 2.0f;
			showNotice("Network not connected!", x, y, Const.LAYER_TAG_WAITING1);

			break;

		default:
			// While loading, any scores layer from an earlier success is removed, so only the
			// loading text shows.
			removeChild(getChild(Const.LAYER_TAG_SCORES), true);

			String dots = "  Loading ";
			// The cast binds to waitTime before the modulo, so the dot count is the truncated
			// elapsed time mod 7, cycling from 0 to 6; at 9.5 it is 9 % 7 = 2 dots.
			int dotCount = (int) waitTime % 7;
			for (int i = 0; i < dotCount; i++) {
				dots += ".  ";
			}

			x = Tools.getWinWidth() / 2.0f;
			y = Tools.getWinHeight() / 2.0f;
			showNotice(dots, x, y, Const.LAYER_TAG_WAITING1);

			waitTime += dt;
			// Once more than 180 has accumulated, polling stops and a two-line busy notice
			// replaces the loading line; the second line sits one font size lower under its own
			// tag.
			if (waitTime > 180.0f) {
				waitTime = 0.0f;

				unschedule("waiting");

				showNotice("The network is busy now,", x, y, Const.LAYER_TAG_WAITING1);
				y -= Tools
						.getDimension(MainActivity._sharedActivity, R.dimen.scores_wait_font_size);
				showNotice("please try again later.", x, y, Const.LAYER_TAG_WAITING2);
			}

			break;
		}
	}

	/**
	 * Scores table: a header row of three labels, then one row per entry from the shared page
	 * task, with each row placed one spacing step below the last.
	 */
	class LayerScores extends Layer {

		protected LayerScores() {
			float w = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_w);
			float h = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_h);
			setContentSize(w, h);

			isTouchEnabled_ = true;

			int color = Color.rgb(255, 242, 165);
			float fontSize = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_title_size);
			Label rank = Label.label("Ranking", fontSize * 7.0f, h,
					2, "DroidSans", fontSize, color);
			Label name = Label.label("Player", fontSize * 6.0f, h,
					2, "DroidSans", fontSize, color);
			Label scores = Label.label("Score", fontSize * 5.0f, h,
					2, "DroidSans", fontSize, color);

			float rankX = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_place_x);
			float nameX = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_name_x);
			float scoreX = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_score_x);
			float y = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_y);
			float space = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_interval);
			rank.setPosition(rankX, y);
			name.setPosition(nameX, y);
			scores.setPosition(scoreX, y);

			y -= space;

			addChild(rank);
			addChild(name);
			addChild(scores);

			PageTask task = PageTask._sharPageTask;
			// Without a task the scene goes home through returnCB, and the table keeps only its
			// header.
			if (task == null) {
				returnCB();
				return;
			}

			int count = task.scoreCount();
			String imei = Tools.getImei(MainActivity._sharedActivity);

			fontSize = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_font_size);
			h = Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.scores_content_title_size);
			color = Color.rgb(237, 191, 133);
			// The colour is set again on every row, so only the entry whose IMEI matches this
			// device turns yellow.
			for (int i = 0; i < count; i++) {
				// highlight this device's own entry
				if (imei.equals(task.getImei(i))) {
					color = Color.YELLOW;
				}else {
					color = Color.rgb(237, 191, 133);
				}
				
				// Ranks are 1-based positions in the task's own order.
				rank = Label.label(Integer.toString(i + 1), fontSize * 5.0f, h,
						2, "DroidSans", fontSize, color);

				name = Label.label(task.getName(i), fontSize * 20.0f, h,
						2, "DroidSans", fontSize, color);

				scores = Label.label(task.getScores(i), fontSize * 6.0f, h,
						2, "DroidSans", fontSize, color);

				rank.setPosition(rankX, y);
				name.setPosition(nameX, y);
				scores.setPosition(scoreX, y);

				y -= space;

				addChild(rank);
				addChild(name);
				addChild(scores);
			}
		}

		@Override
		public void onEnter() {
			super.onEnter();
		}

		@Override
		public void onExit() {
			super.onExit();

			// Every child added in the constructor is a Label, which is what makes this cast hold;
			// each one is cleared before all children are removed.
			if (mChildren != null) {
				for (int i = 0; i < mChildren.size(); i++) {
					Label l = (Label) mChildren.get(i);
					l.clear();
				}
			}

			removeAllChildren(true);
		}
	}

}
