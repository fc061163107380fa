package com.dralerix.events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The delegates of a dispatcher in the order they are asked: lowest priority value first, and
 among equal priorities the one added later first. */
class Delegates<T> {

	private static class Handler<T> {
		final T delegate;
		final int priority;

		Handler(T delegate, int priority) {
			this.delegate = delegate;
			this.priority = priority;
		}
	}

	// delegates add and remove themselves while a dispatch walks the list
	private final List<Handler<T>> handlers_ = new CopyOnWriteArrayList<Handler<T>>();

	/** Adding a delegate again moves it to its new place. */
	synchronized void add(T delegate, int priority) {
		remove(delegate);
		int i = 0;
		while (i < handlers_.size() && handlers_.get(i).priority < priority)
			i++;
		handlers_.add(i, new Handler<T>(delegate, priority));
	}

	synchronized void remove(T delegate) {
		for (Handler<T> h : handlers_) {
			if (h.delegate == delegate)
				handlers_.remove(h);
		}
	}

	void clear() {
		handlers_.clear();
	}

	/** The delegates as they stand now, in asking order. */
	List<T> snapshot() {
		List<T> list = new ArrayList<T>();
		for (Handler<T> h : handlers_)
			list.add(h.delegate);
		return list;
	}

	/** False for a delegate removed since the snapshot was taken. */
	boolean contains(T delegate) {
		for (Handler<T> h : handlers_) {
			if (h.delegate == delegate)
				return true;
		}
		return false;
	}
}
