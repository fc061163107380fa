package com.dralerix.ui;

import com.dralerix.frame.CocosNode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A Menu entry that calls a no-arg method, by name, on its target when activated. */
public abstract class MenuItem extends CocosNode {
	protected boolean isEnabled_ = true;
	protected boolean isSelected_;
	protected final CocosNode target_;
	protected final String selector_;

	protected MenuItem(CocosNode target, String selector) {
		target_ = target;
		selector_ = selector;
	}

	/** Calls the target's method; an item without a target does nothing. */
	public void activate() {
		if (!isEnabled_ || target_ == null)
			return;
		try {
			// Declared in the target's class or a superclass; package-private classes need
			// setAccessible.
			for (Class<?> c = target_.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Method m = c.getDeclaredMethod(selector_);
					m.setAccessible(true);
					m.invoke(target_);
					return;
				} catch (NoSuchMethodException e) {
					// look in the superclass
				}
			}
			throw new RuntimeException("no method " + selector_ + "() on " + target_.getClass());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}

	public void selected() {
		isSelected_ = true;
	}

	public void unselected() {
		isSelected_ = false;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled_ = enabled;
	}
}
