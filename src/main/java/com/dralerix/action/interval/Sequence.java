package com.dralerix.action.interval;

import com.dralerix.action.Action;
import com.dralerix.frame.CocosNode;

/** Runs its actions one after another on the same target. */
public class Sequence extends IntervalAction {
	private final Action[] actions_;
	private int current_;

	public static Sequence actions(Action... actions) {
		return new Sequence(actions);
	}

	protected Sequence(Action[] actions) {
		super(totalDuration(actions));
		actions_ = actions;
	}

	private static float totalDuration(Action[] actions) {
		float d = 0;
		for (Action a : actions) {
			if (a instanceof IntervalAction)
				d += ((IntervalAction) a).duration;
		}
		return d;
	}

	@Override
	public void start(CocosNode aTarget) {
		super.start(aTarget);
		current_ = 0;
		actions_[0].start(aTarget);
	}

	/** Steps the current action; when it ends the next one starts and takes its first step in
	 the same frame, so an instant action after an interval one runs as soon as that ends. */
	@Override
	public void step(float dt) {
		while (current_ < actions_.length) {
			Action a = actions_[current_];
			a.step(dt);
			if (!a.isDone())
				return;
			dt = 0;
			if (++current_ < actions_.length)
				actions_[current_].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current_ >= actions_.length;
	}
}
