package com.dralerix.action;

import com.dralerix.frame.CocosNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Steps every running action once a frame (from Scheduler.tick). An action advances only while
 its target is running, and is dropped when done. */
public class ActionManager {

	private static ActionManager _sharedManager = null;

	public static ActionManager sharedManager() {
		if (_sharedManager == null) {
			_sharedManager = new ActionManager();
		}
		return _sharedManager;
	}

	private final List<Action> actions_ = new CopyOnWriteArrayList<Action>();

	private ActionManager() {
	}

	public void addAction(Action action, CocosNode target) {
		action.start(target);
		actions_.add(action);
	}

	public void removeAllActionsFromTarget(CocosNode target) {
		for (Action a : actions_) {
			if (a.target == target)
				actions_.remove(a);
		}
	}

	public void removeAllActions() {
		actions_.clear();
	}

	public void tick(float dt) {
		// Works on a snapshot; an action stopped by an earlier one in this frame is skipped.
		for (Action a : actions_) {
			if (!a.target.isRunning() || !actions_.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions_.remove(a);
		}
	}
}
