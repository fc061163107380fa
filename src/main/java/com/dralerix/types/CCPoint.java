package com.dralerix.types;

/** A mutable 2D point. Every factory returns a new instance, so callers may write into it. */
public class CCPoint {
	public float x;
	public float y;

	public CCPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CCPoint ccp(float x, float y) {
		return new CCPoint(x, y);
	}

	public static CCPoint make(float x, float y) {
		return new CCPoint(x, y);
	}

	public static CCPoint zero() {
		return new CCPoint(0, 0);
	}
}
