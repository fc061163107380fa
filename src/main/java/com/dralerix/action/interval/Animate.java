package com.dralerix.action.interval;

import com.dralerix.frame.CocosNode;
import com.dralerix.sprite.AtlasAnimation;
import com.dralerix.sprite.AtlasSprite;
import com.dralerix.types.CCRect;

import java.util.List;

/** Shows each frame of an AtlasAnimation on an AtlasSprite for the animation's delay, once.
 The last frame stays shown. */
public class Animate extends IntervalAction {
	private final AtlasAnimation animation_;
	private int shown_;

	public static Animate action(AtlasAnimation animation) {
		return new Animate(animation);
	}

	protected Animate(AtlasAnimation animation) {
		super(animation.frames().size() * animation.delay());
		animation_ = animation;
	}

	@Override
	public void start(CocosNode aTarget) {
		super.start(aTarget);
		shown_ = -1;
	}

	@Override
	protected void update(float t) {
		List<CCRect> frames = animation_.frames();
		int i = Math.min(frames.size() - 1, (int) (t * frames.size()));
		if (i != shown_) {
			((AtlasSprite) target).setTextureRect(frames.get(i));
			shown_ = i;
		}
	}
}
