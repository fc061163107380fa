package com.dralerix.action.interval;

import com.dralerix.frame.CocosNode;

/** Scales the target evenly from its scale at start to the given scale. */
public class ScaleTo extends IntervalAction {
	private final float endScale_;
	private float startScale_;

	public static ScaleTo action(float duration, float scale) {
		return new ScaleTo(duration, scale);
	}

	protected ScaleTo(float duration, float scale) {
		super(duration);
		endScale_ = scale;
	}

	@Override
	public void start(CocosNode aTarget) {
		super.start(aTarget);
		startScale_ = aTarget.getScale();
	}

	@Override
	protected void update(float t) {
		target.setScale(startScale_ + (endScale_ - startScale_) * t);
	}
}
