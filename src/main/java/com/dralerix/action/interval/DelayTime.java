package com.dralerix.action.interval;

/** Does nothing for a number of seconds; used to wait inside a Sequence. */
public class DelayTime extends IntervalAction {

	public static DelayTime action(float seconds) {
		return new DelayTime(seconds);
	}

	protected DelayTime(float seconds) {
		super(seconds);
	}
}
