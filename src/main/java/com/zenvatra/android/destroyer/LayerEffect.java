/*
 * Layer for explosion effects. explode copies a body's position, size and rotation onto a new node
 * and fills it with a grid of tnt_explode.png tiles, one per BOX_BASE_SIZE cell. The node is then
 * hidden after 0.02 seconds.
 */
package com.zenvatra.android.destroyer;

import com.dralerix.action.Action;
import com.dralerix.action.instant.Hide;
import com.dralerix.action.instant.InstantAction;
import com.dralerix.action.interval.DelayTime;
import com.dralerix.action.interval.IntervalAction;
import com.dralerix.action.interval.Sequence;
import com.dralerix.frame.CocosNode;
import com.dralerix.sprite.Sprite;
import com.dralerix.ui.Layer;
import com.dralerix.utils.Tools;

class LayerEffect extends Layer {
	/**
	 * Read from a resource when the class loads, so MainActivity._sharedActivity must already be
	 * set the first time this class is used.
	 */
	public static float BOX_BASE_SIZE = Tools.getDimension(
			MainActivity._sharedActivity, R.dimen.box_base_size);

	public static LayerEffect layer() {
		return new LayerEffect();
	}

	protected LayerEffect() {

	}

	public void onEnter() {
		super.onEnter();
	}

	public void onExit() {
		super.onExit();
		// Hidden assemblies stay as children until the layer exits and clears them here.
		this.removeAllChildren(true);
	}

	public void explode(CocosNode body) {
		CocosNode assembly = new CocosNode();
		assembly.setPosition(body.getPositionX(), body.getPositionY());

		float width = body.getWidth();
		// Truncates: a width of 95 with a base size of 30 gives 3 columns, and a body smaller than
		// one cell gets no tiles.
		int nWidth = (int) (width / BOX_BASE_SIZE);

		float height = body.getHeight();
		int nHeight = (int) (height / BOX_BASE_SIZE);

		// With width 90 and base 30, initX is -30, so tiles sit at -30, 0 and 30 around the
		// assembly's position.
		float initX = -width / 2 + BOX_BASE_SIZE / 2;
		float initY = -height / 2 + BOX_BASE_SIZE / 2;
		float rotate = body.getRotation();

		for (int h = 0; h < nHeight; h++) {
			for (int w = 0; w < nWidth; w++) {
				Sprite unit = Sprite.sprite("tnt_explode.png");
				unit.setPosition(initX + w * BOX_BASE_SIZE, initY + h
						* BOX_BASE_SIZE);
				assembly.addChild(unit);
			}
		}
		IntervalAction delay = DelayTime.action(0.02f);
		InstantAction hide = Hide.action();
		Action bomb = Sequence.actions(delay, hide);
		// Rotation is set on the whole assembly, so the grid turns with the body about its
		// position.
		assembly.setRotation(rotate);
		this.addChild(assembly);
		assembly.runAction(bomb);
	}
}
