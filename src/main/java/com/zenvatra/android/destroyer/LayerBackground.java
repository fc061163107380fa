/*
 * Full-screen background layer: one sprite, anchored at the bottom-left corner, is scaled
 * separately in x and y to fill the window, so its aspect ratio is not kept.
 */
package com.zenvatra.android.destroyer;

import com.dralerix.sprite.Sprite;
import com.dralerix.ui.Layer;
import com.dralerix.utils.Tools;

public class LayerBackground extends Layer {
	public static LayerBackground layer(String imageName) {
		return new LayerBackground(imageName);
	}

	protected LayerBackground(String imageBackground) {
		super();
		Sprite bk = Sprite.sprite(imageBackground);
		bk.setAnchorPoint(0, 0);
		
		float width = Tools.getWinWidth();
		float height = Tools.getWinHeight();
		// For example, a 480-wide image in an 800-wide window gets scaleX 800 / 480, about 1.67.
		float scaleX = width / bk.getWidth();
		float scaleY = height / bk.getHeight();
		
		bk.setScaleX(scaleX);
		bk.setScaleY(scaleY);
		
		addChild(bk, Const.ZORDER_BACKGROUND, Const.GAME_BACKGROUND_TAG);
	}

}
