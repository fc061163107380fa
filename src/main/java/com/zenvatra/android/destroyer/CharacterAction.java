/*
 * Builds a frame animation from one sprite-sheet image laid out as fH columns by fV rows. A sprite
 * manager holds a single sprite that shows the first cell. An Animate over every cell, followed by
 * a call to the parent's actionCompleted when a parent is given, is stored for runAction to start
 * on that sprite. Callers add getMgr() to the scene and then call runAction.
 */
package com.zenvatra.android.destroyer;

import com.dralerix.action.Action;
import com.dralerix.action.instant.CallFunc;
import com.dralerix.action.interval.Animate;
import com.dralerix.action.interval.IntervalAction;
import com.dralerix.action.interval.Sequence;
import com.dralerix.frame.CocosNode;
import com.dralerix.sprite.AtlasAnimation;
import com.dralerix.sprite.AtlasSprite;
import com.dralerix.sprite.AtlasSpriteManager;
import com.dralerix.types.CCRect;

public class CharacterAction {
	public static CharacterAction action(CocosNode boy, String spriteFrame,
			int fH, int fV) {
		return new CharacterAction(boy, spriteFrame, fH, fV);
	}

	protected CharacterAction(CocosNode boy, String spriteFrame, int fH, int fV) {
		_parent = boy;
		
		int fullFrame = fH * fV;

		// The capacity given to the manager is the total cell count, fH times fV.
		_mgr = new AtlasSpriteManager(spriteFrame, fullFrame);

		// create frame to display
		float width = _mgr.getWidth() / fH;
		// Cell size is the image size divided by the grid; for example, an 800-wide sheet with fH
		// 8 gives 100-wide cells.
		float height = _mgr.getHeight() / fV;

		AtlasSprite firstFrameSprite = AtlasSprite.sprite(
				CCRect.make(0, 0, width, height), _mgr);
		// Centred in the cell, as NewBody centres the boy's static sprite.
		firstFrameSprite.setPosition(width / 2, height / 2);
		_mgr.addChild(firstFrameSprite, 0, 0);

		// create action

		AtlasAnimation animation = new AtlasAnimation(
				"characterAction", 0.1f);
		// Frames run row by row: with fH 8, i = 10 gives y = 1 and x = 2, the third cell of the
		// second row.
		for (int i = 0; i < fullFrame; i++) {
			int y = i / fH;
			int x = i % fH;
			animation.addFrame(CCRect.make(x * width, y * height,
					width, height));
		}

		IntervalAction action = Animate.action(animation);
		// CallFunc names the method as a string, so renaming actionCompleted on the parent breaks
		// the callback without a compile error.
		if (_parent != null) {
			action = Sequence.actions(action, CallFunc.action(_parent,
					"actionCompleted"));
		}
		_action = action;
	}

	public void runAction() {
		if (_mgr != null) {
			// Child 0 is the first-frame sprite added in the constructor.
			_mgr.getChild(0).runAction(_action);
		}
	}

	public AtlasSpriteManager getMgr() {
		return _mgr;
	}

	public Action getAction() {
		return _action;
	}
	
	public float getSpriteWidth() {
		// Both size getters report the first-frame sprite's size, which is one cell.
		return _mgr.getChild(0).getWidth();
	}
	
	public float getSpriteHeight() {
		return _mgr.getChild(0).getHeight();
	}

	private IntervalAction _action;
	private AtlasSpriteManager _mgr;
	private CocosNode _parent;
}
