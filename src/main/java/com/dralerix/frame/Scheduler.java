package com.dralerix.frame;

import com.dralerix.action.ActionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs the nodes' timers, then the actions, once a frame. The Director calls tick only while it
 is not paused, and a node's timers fire only while it is running. */
public class Scheduler {

	private static Scheduler _sharedScheduler = null;

	public static Scheduler sharedScheduler() {
		if (_sharedScheduler == null) {
			_sharedScheduler = new Scheduler();
		}
		return _sharedScheduler;
	}

	/** target.name(float) every interval seconds. */
	private static class Timer {
		final CocosNode target;
		final String name;
		final Method method;
		final float interval;
		float elapsed;
		boolean removed;

		Timer(CocosNode target, String name, float interval) {
			this.target = target;
			this.name = name;
			this.interval = interval;
			try {
				// Selectors live in package-private classes, hence setAccessible.
				method = target.getClass().getMethod(name, float.class);
				method.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	private final List<Timer> timers_ = new CopyOnWriteArrayList<Timer>();

	private Scheduler() {
	}

	public void tick(float dt) {
		// Works on a snapshot: timers added during the walk first fire next frame, removed ones
		// are skipped.
		for (Timer t : timers_) {
			if (t.removed || !t.target.isRunning())
				continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float elapsed = t.elapsed;
				t.elapsed = 0;
				try {
					t.method.invoke(t.target, elapsed);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		ActionManager.sharedManager().tick(dt);
	}

	synchronized void schedule(CocosNode target, String name, float interval) {
		if (find(target, name) == null)
			timers_.add(new Timer(target, name, interval));
	}

	synchronized void unschedule(CocosNode target, String name) {
		Timer t = find(target, name);
		if (t != null) {
			t.removed = true;
			timers_.remove(t);
		}
	}

	synchronized void unscheduleAll(CocosNode target) {
		for (Timer t : timers_) {
			if (t.target == target) {
				t.removed = true;
				timers_.remove(t);
			}
		}
	}

	private Timer find(CocosNode target, String name) {
		for (Timer t : timers_) {
			if (t.target == target && t.name.equals(name))
				return t;
		}
		return null;
	}
}
