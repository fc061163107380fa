package com.dralerix.action.instant;

import com.dralerix.action.Action;
import com.dralerix.frame.CocosNode;

/** An action done in a single step. */
public abstract class InstantAction extends Action {
	private boolean done_;

	@Override
	public void start(CocosNode aTarget) {
		super.start(aTarget);
		done_ = false;
	}

	@Override
	public void step(float dt) {
		done_ = true;
		execute();
	}

	@Override
	public boolean isDone() {
		return done_;
	}

	/** What the action does, once. */
	protected abstract void execute();
}
