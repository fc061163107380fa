package com.dralerix.action.interval;

import com.dralerix.action.Action;
import com.dralerix.frame.CocosNode;

/** An action that lasts a duration in seconds. */
public abstract class IntervalAction extends Action {
	protected final float duration;
	protected float elapsed;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CocosNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	/** t goes from 0 to 1 over the duration. Does nothing here. */
	protected void update(float t) {
	}
}
