/*
 * Replaces a boy node's visible child with a sprite-sheet animation, using images that ActionInfo
 * picks by the boy's tag. pass and broken remove the static child and any earlier action child,
 * then add the new animation under BOY_TAG_ACTION. burn adds its animation alongside the existing
 * children and asks for a completion callback on the boy.
 */
package com.zenvatra.android.destroyer;

import com.dralerix.frame.CocosNode;

public class BoyAction {
	public static CocosNode pass(CocosNode boy) {
		assert (boy != null);
		CocosNode node = null;
		int tag = boy.getTag();
		ActionInfo.Boy boyActor = ActionInfo.sharedActionInfo().getBoy(tag);
		if (boyActor != null) {
			// The sheet is 8 frames across and 1 down; a null parent means no actionCompleted call
			// is chained after the animation.
			CharacterAction action = CharacterAction.action(null, boyActor.sucess, 8, 1);
			node = action.getMgr();

			// Precondition: the boy still has a child tagged BOY_TAG_STATIC, because this lookup
			// is used without a null check.
			CocosNode top = boy.getChild(Const.BOY_TAG_STATIC);
			top.setVisible(false);
			boy.setRemoveChild(top, true);
			
			// Any earlier animation is stopped and removed first, so the new node is the only
			// child tagged BOY_TAG_ACTION.
			top = boy.getChild(Const.BOY_TAG_ACTION);
			if (top != null) {
				top.stopAllActions();
				top.setVisible(false);
				boy.setRemoveChild(top, true);
			}
			boy.addChild(node, 0, Const.BOY_TAG_ACTION);
			action.runAction();
		}
		// Null when the boy's tag is neither red nor blue.
		return node;
	}

	public static CocosNode broken(CocosNode boy) {
		assert (boy != null);
		CocosNode node = null;
		int tag = boy.getTag();
		ActionInfo.Boy boyActor = ActionInfo.sharedActionInfo().getBoy(tag);
		if (boyActor != null) {
			// The broken sheet is 10 frames in a single row.
			CharacterAction action = CharacterAction.action(null, boyActor.broken, 10, 1);
			node = action.getMgr();

			CocosNode top = boy.getChild(Const.BOY_TAG_STATIC);
			top.setVisible(false);
			boy.setRemoveChild(top, true);
			
			top = boy.getChild(Const.BOY_TAG_ACTION);
			if (top != null) {
				top.stopAllActions();
				top.setVisible(false);
				boy.setRemoveChild(top, true);
			}			
			boy.addChild(node, 0, Const.BOY_TAG_ACTION);
			action.runAction();
		}
		return node;
	}
	
	public static CocosNode burn(CocosNode boy) {
		assert (boy != null);
		CocosNode node = null;
		int tag = boy.getTag();
		ActionInfo.Boy boyActor = ActionInfo.sharedActionInfo().getBoy(tag);
		if (boyActor != null) {
			// Passing the boy as parent makes CharacterAction end the animation with a call to the
			// boy's actionCompleted, so the boy node must provide that method.
			CharacterAction action = CharacterAction.action(boy, boyActor.burn, 3, 1);
			node = action.getMgr();
				
			boy.addChild(node, 0, Const.BOY_TAG_ACTION);
			action.runAction();
		}
		return node;
	}
}
