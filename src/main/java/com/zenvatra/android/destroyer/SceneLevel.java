/*
 * Builds the level-select screen: a fixed menu with return, previous-page and next-page buttons,
 * and one page of level icons in a grid whose column and row counts come from dimension resources.
 * The constructor sizes the grid, reads the highest open level to choose the starting page and
 * works out the page count. onEnter calls allocBreviary to draw the current page from per-level
 * open and passed flags, and onExit calls releaseBreviary to remove those nodes, so the two calls
 * must stay paired. Tapping an open icon stores the chosen level on the shared activity and
 * switches to the game scene.
 */
package com.zenvatra.android.destroyer;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dralerix.frame.Director;
import com.dralerix.sprite.AtlasSprite;
import com.dralerix.sprite.AtlasSpriteManager;
import com.dralerix.types.CCRect;
import com.dralerix.ui.Menu;
import com.dralerix.ui.MenuItemImage;
import com.dralerix.ui.Scene;
import com.dralerix.utils.Tools;

public class SceneLevel extends Scene {
	private AtlasSpriteManager mNumbers;
	private Menu mIconMenu;
	private Menu mIconBkMenu;
	private int mCurrPageIndex;
	private int mPageCount;
	private int mShowableRow;
	private int mShowableCol;

	public static SceneLevel scene(int id) {
		return new SceneLevel(id);
	}

	protected SceneLevel(int id) {
		super(id);
		addChild(LayerBackground.layer("level_bg.png"));

		MenuItemImage returnItem = MenuItemImage.item("retur.png",
				"return_s.png", this, "returnCB");

		MenuItemImage prevItem = MenuItemImage.item("level_prev.png",
				"level_prev_s.png", this, "prevCB");

		MenuItemImage nextItem = MenuItemImage.item("level_next.png",
				"level_next_s.png", this, "nextCB");

		Menu menu = Menu.menu();
		menu.addChild(returnItem, 0, 0);
		// Tags 1 and 2 are the ones allocBreviary passes to getChild to show or hide the previous
		// and next buttons.
		menu.addChild(prevItem, 1, 1);
		menu.addChild(nextItem, 2, 2);

		menu.setPosition(0, 0);
		float x = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.help_return_x);
		float y = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.help_return_y);
		returnItem.setPosition(x, y);

		x = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.level_prev_x);
		prevItem.setPosition(x, y);

		x = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.level_next_x);
		nextItem.setPosition(x, y);

		// The menu gets tag 1 in the scene, which is how allocBreviary finds it again.
		addChild(menu, Const.ZORDER_MENU, 1);

		int iconsize = (int) Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.icon_size);
		int iconInerval_x = (int) Tools.getDimension(
				MainActivity._sharedActivity, R.dimen.icon_interval_x);
		int iconInerval_y = (int) Tools.getDimension(
				MainActivity._sharedActivity, R.dimen.icon_interval_y);
		float endX = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.icon_end_x);
		float startX = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.icon_start_x);
		float startY = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.icon_start_y);
		float endY = Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.icon_end_y);


		// The cast applies to the difference before the integer division, so partial slots are
		// dropped; a 400-wide area with 80-wide icons and 20 spacing fits 400 / 100 = 4 columns.
		// Rows are counted downward from startY, the top of the grid.
		mShowableCol = (int) (endX - startX) / (iconsize + iconInerval_x);
		mShowableRow = (int) (startY - endY) / (iconsize + iconInerval_y);

		byte[] openlevel = Tools.readLevelInfo(MainActivity._sharedActivity,
				"openLevel.dat");

		MainActivity._sharedActivity.mOpenLevel = Tools.bytesToInt(openlevel);
		// Opens on the page that holds the highest open level. With 8 icons per page and open
		// level 9, (9 - 1) / 8 = 1, the second page; the minus one keeps level 8 on page 0.
		mCurrPageIndex = (MainActivity._sharedActivity.mOpenLevel - 1)
				/ (mShowableCol * mShowableRow);

		int itemCount = mShowableCol * mShowableRow;
		// Rounds the page count up: 30 levels at 8 per page give 30 / 8 = 3 with a remainder, so 4
		// pages.
		if (Const.GAME_LEVEL_TOTAL % itemCount == 0) {
			mPageCount = Const.GAME_LEVEL_TOTAL / itemCount;
		} else {
			mPageCount = Const.GAME_LEVEL_TOTAL / itemCount + 1;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();

		if (MainActivity._sharedActivity.mSound) {
			MainActivity._sharedActivity.mAPs.Music();
		}

		allocBreviary();
	}

	@Override
	public void onExit() {
		super.onExit();
		MainActivity._sharedActivity.mAPs.pause();

		releaseBreviary();
		System.gc();
	}

	public void returnCB() {
		Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
	}

	public void prevCB() {
		// Clamps at the first page; the grid itself is only built in allocBreviary, so the new
		// page appears when the level scene is entered again.
		mCurrPageIndex--;
		if (mCurrPageIndex < 0) {
			mCurrPageIndex = 0;
		}
		Director.sharedDirector().changeScene(Const.SCENE_ID_LEVEL);
	}

	public void nextCB() {
		mCurrPageIndex++;
		// Clamps at the last page index, mPageCount - 1.
		if (mCurrPageIndex == mPageCount) {
			mCurrPageIndex = mPageCount - 1;
		}
		Director.sharedDirector().changeScene(Const.SCENE_ID_LEVEL);
	}

	public void iconCB() {
		int count = mShowableCol * mShowableRow;
		// An icon's tag is its slot on the page, so the level is page * slots + tag + 1; on page 1
		// with 8 slots, tag 3 gives level 12.
		MainActivity._sharedActivity.mCurrLevel = mCurrPageIndex * count
				+ mIconMenu.getSelectedItem().getTag() + 1;
		Director.sharedDirector().changeScene(Const.SCENE_ID_GAME);
	}

	public void clockedCB() {

	}

	private void allocBreviary() {
		// The previous button is hidden on the first page and the next button on the last page.
		Menu menu = (Menu) getChild(1);
		if (mCurrPageIndex == 0) {
			menu.getChild(1).setVisible(false);
			menu.getChild(2).setVisible(true);
		} else if (mCurrPageIndex == mPageCount - 1) {
			menu.getChild(1).setVisible(true);
			menu.getChild(2).setVisible(false);
		} else {
			menu.getChild(1).setVisible(true);
			menu.getChild(2).setVisible(true);
		}

		// The icon frames, the icons and the number sprites each go into their own node, so
		// releaseBreviary can drop the whole page by removing just those three.
		mIconBkMenu = Menu.menu();
		mIconBkMenu.setPosition(0, 0);
		addChild(mIconBkMenu, Const.ZORDER_ICONBK, 5);
		mIconMenu = Menu.menu();
		mIconMenu.setPosition(0, 0);
		addChild(mIconMenu, Const.ZORDER_MENU, 7);
		// Digits are cut from the single "level_numbers.png" atlas, and digit d uses the strip
		// that starts at d * numberWidth.
		mNumbers = new AtlasSpriteManager("level_numbers.png", 50);
		addChild(mNumbers, Const.ZORDER_NMBER, 9);

		int iconsize = (int) Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.icon_size);
		int iconInerval_x = (int) Tools.getDimension(
				MainActivity._sharedActivity, R.dimen.icon_interval_x);
		int iconInerval_y = (int) Tools.getDimension(
				MainActivity._sharedActivity, R.dimen.icon_interval_y);
		// Positions are icon centres, so the first icon sits half an icon to the right of and
		// below the grid's top-left corner.
		int x = (int) Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.icon_start_x) + iconsize / 2;
		int y = (int) Tools.getDimension(MainActivity._sharedActivity,
				R.dimen.icon_start_y) - iconsize / 2;
		int levelOffersetY = (int) Tools.getDimension(
				MainActivity._sharedActivity, R.dimen.icon_level_offset_y);
		int numberWidth = (int) Tools.getDimension(
				MainActivity._sharedActivity, R.dimen.icon_number_width);
		int numberHeight = (int) Tools.getDimension(
				MainActivity._sharedActivity, R.dimen.icon_number_height);
		
		// The page covers levels startLevel to endLevel, capped at the total. Page 3 with 8 slots
		// starts at 3 * 8 + 1 = 25 and, with 30 levels, ends at 30 rather than 32.
		int startLevel = mCurrPageIndex * mShowableCol * mShowableRow + 1;
		int endLevel = 0;
		if (startLevel + mShowableCol * mShowableRow - 1 > Const.GAME_LEVEL_TOTAL) {
			endLevel = Const.GAME_LEVEL_TOTAL;
		} else {
			endLevel = startLevel + mShowableCol * mShowableRow - 1;
		}
		// The array holds two bytes per level of this page in slot order, the open flag then the
		// passed flag, which the loop reads at slot * 2 and slot * 2 + 1.
		byte[] levelInfos = Tools.readLevelInfo(MainActivity._sharedActivity, "level.dat", startLevel, endLevel);
		int n;
		for (int i = 0; i < mShowableRow; i++) {
			for (int j = 0; j < mShowableCol; j++) {
				int level = j + startLevel + mShowableCol * i;
				// On a short last page, the first slot past the total ends the whole method, so
				// the remaining rows stay empty.
				if (level > Const.GAME_LEVEL_TOTAL) {
					return;
				}

				MenuItemImage bk = MenuItemImage.item("suolue_s.png",
						"suolue_s.png");
				bk.setPosition(x, y);
				mIconBkMenu.addChild(bk);
				
				int open = levelInfos[(mShowableCol * i + j) * 2];
				int pass = levelInfos[(mShowableCol * i + j) * 2 + 1];

				MenuItemImage icon;
				// Only open levels get an icon wired to iconCB; locked levels are wired to
				// clockedCB.
				if (open != 0) {
					icon = MenuItemImage.item("suolue.png", "suolue.png",
							this, "iconCB");
				} else {
					icon = MenuItemImage.item("locked.png", "locked.png",
							this, "clockedCB");
				}
				icon.setPosition(x, y + levelOffersetY);
				
				mIconMenu.addChild(icon, 0, mShowableCol * i + j);
				
				// draw the level number digit by digit, right to left
				float numX = x + iconsize / 2 - numberWidth;
				// The first digit sits one digit width left of the icon's right edge, at its
				// bottom edge. Level 12 draws 2 there and then 1 one width further left.
				float numY = y - iconsize / 2;
				while (level != 0) {
					n = level % 10;
					AtlasSprite number = AtlasSprite
							.sprite(CCRect.make(n * numberWidth, 0,
									numberWidth, numberHeight), mNumbers);
					number.setPosition(numX, numY);
					mNumbers.addChild(number);
					numX -= numberWidth;
					level = level / 10;
				}

				// A passed level adds a second icon at the same spot, with the same slot tag and
				// also wired to iconCB, so selecting it resolves to the same level.
				if (pass != 0) {
					icon = MenuItemImage.item("level_passed.png",
							"level_passed.png", this, "iconCB");
					icon.setPosition(x, y + levelOffersetY);
					mIconMenu.addChild(icon, 0, mShowableCol * i + j);
				}

				x += iconsize + iconInerval_x;
			}

			// After each row, x returns to the first column and y moves down by one icon plus the
			// row spacing.
			x = (int) Tools.getDimension(MainActivity._sharedActivity,
					R.dimen.icon_start_x)
					+ iconsize / 2;
			y -= iconsize + iconInerval_y;

		}
	}

	private void releaseBreviary() {

		// Removes the three page nodes that allocBreviary created; allocBreviary must have run
		// first, because synchronizing on a null field throws.
		synchronized (mNumbers) {
			removeChild(mNumbers, true);
		}
		synchronized (mIconMenu) {
			removeChild(mIconMenu, true);
		}

		synchronized (mIconBkMenu) {
			removeChild(mIconBkMenu, true);
		}

	}

	public boolean touchesBegan(MotionEvent event) {

		// Returns false, so touches are not consumed by this scene.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Back returns to the home scene and reports the key as handled; every other key returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
			ret = true;
		}

		return ret;
	}
}
