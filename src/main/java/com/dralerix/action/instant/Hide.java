/*
 * Hides the target node on the action's first step, which also finishes the action.
 */
package com.dralerix.action.instant;

/** Makes its target invisible. */
public class Hide extends InstantAction {

	public static Hide action() {
		return new Hide();
	}

	protected Hide() {
	}

	@Override
	protected void execute() {
		// Its visit then skips it and its children; timers and actions keep running.
		target.setVisible(false);
	}
}
