package com.dralerix.action;

import com.dralerix.frame.CocosNode;

/** Base of all actions: something done to a target node over frames. */
public abstract class Action {
	/** The node the action runs on, set by start. */
	protected CocosNode target;

	/** Called when the action is run on a node, before its first step. */
	public void start(CocosNode aTarget) {
		target = aTarget;
	}

	/** Advances the action by dt seconds. */
	public abstract void step(float dt);

	public abstract boolean isDone();
}
