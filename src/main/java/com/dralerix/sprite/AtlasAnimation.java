package com.dralerix.sprite;

import com.dralerix.types.CCRect;

import java.util.ArrayList;
import java.util.List;

/** A named list of frames (rects of an AtlasSpriteManager's sheet), each shown for delay seconds. */
public class AtlasAnimation {
	private final String name_;
	private final float delay_;
	private final List<CCRect> frames_ = new ArrayList<CCRect>();

	public AtlasAnimation(String name, float delay) {
		name_ = name;
		delay_ = delay;
	}

	public void addFrame(CCRect rect) {
		frames_.add(rect);
	}

	/** Seconds each frame is shown. */
	public float delay() {
		return delay_;
	}

	public List<CCRect> frames() {
		return frames_;
	}
}
