/*
 * Wraps a sprite in a node that takes over the sprite's size, position and rotation. The sprite is
 * then re-placed with no rotation, so the node carries the transform.
 */
package com.zenvatra.android.destroyer;

import com.dralerix.frame.CocosNode;

/**
 * 刚体
 */
class NewBody extends CocosNode {

	public static CocosNode node(CocosNode sprite) {
		return new NewBody(sprite);
	}

	protected NewBody(CocosNode sprite) {
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(sprite.getWidth(), sprite.getHeight());
		setPosition(sprite.getPositionX(), sprite.getPositionY());
		setRotation(sprite.getRotation());

		addChild(sprite, 0, Const.BOY_TAG_STATIC);

		// A 40 by 20 sprite at (100, 50) rotated 30 leaves the node at (100, 50) rotated 30 and
		// the sprite at (20, 10) rotated 0.
		sprite.setPosition(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);
		sprite.setRotation(0);
	}

	@Override
	public void onEnter() {
		super.onEnter();
	}

	@Override
	public void onExit() {
		super.onExit();
		removeAllChildren(true);
	}

	public void actionCompleted() {
		// 爆炸后,从层上移除
		setRemoveChild(getChild(Const.BOY_TAG_ACTION), true);
	}

}
