/*
 * Modal dialog layer. It draws dialog.png from the bottom-left, places optional content at
 * coordinates read from dimension resources, and centres the menu on the dialog image. Every touch
 * that begins while it is shown is claimed, and the layer registers with the dispatcher at
 * GAME_PRI_DIALOG_LAYER.
 */
package com.zenvatra.android.destroyer;

import android.view.MotionEvent;

import com.dralerix.events.TouchDispatcher;
import com.dralerix.sprite.Sprite;
import com.dralerix.ui.Layer;
import com.dralerix.ui.Menu;
import com.dralerix.utils.Tools;

public class LayerDialog extends Layer {

	public static LayerDialog layer(Sprite content, Menu menu) {
		return new LayerDialog(content, menu);
	}

	protected LayerDialog(Sprite content, Menu menu) {
		isTouchEnabled_ = true;
		Sprite dialog = Sprite.sprite("dialog.png");
		dialog.setAnchorPoint(0, 0);
		addChild(dialog, Const.ZORDER_BACKGROUND, Const.LAYER_DIALOG_TAG_BK);
		if (content != null) {
			float x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_dilog_title_x);
			float y = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_dilog_title_y);
			content.setPosition(x, y);
			addChild(content);
		}
		addChild(menu, Const.ZORDER_BODY, Const.LAYER_DIALOG_TAG_MENU);
		// Centres the menu on the dialog sprite, which sits at the layer origin because of its
		// zero anchor.
		menu.setPosition(dialog.getWidth() / 2, dialog.getHeight() / 2);
	}

	public void onEnter() {
		super.onEnter();
	}

	public void onExit() {
		// Children are removed on exit, so re-adding the layer after it leaves shows an empty
		// dialog.
		removeAllChildren(true);
		super.onExit();
	}

	public boolean touchesBegan(MotionEvent event) {
		// Returning true marks each touch as handled.
		return true;
	}

	protected void registerWithTouchDispatcher() {
		TouchDispatcher.sharedDispatcher().addDelegate(this,
				Const.GAME_PRI_DIALOG_LAYER);
	}
}
