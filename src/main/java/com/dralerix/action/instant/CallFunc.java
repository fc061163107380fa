package com.dralerix.action.instant;

import com.dralerix.frame.CocosNode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls a public no-argument method, found by name, on a node (not necessarily the one the
 action runs on). */
public class CallFunc extends InstantAction {
	private final CocosNode callTarget_;
	private final Method method_;

	public static CallFunc action(CocosNode target, String methodName) {
		return new CallFunc(target, methodName);
	}

	protected CallFunc(CocosNode target, String methodName) {
		callTarget_ = target;
		try {
			// Callbacks live in package-private classes, hence setAccessible.
			method_ = target.getClass().getMethod(methodName);
			method_.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	protected void execute() {
		try {
			method_.invoke(callTarget_);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
