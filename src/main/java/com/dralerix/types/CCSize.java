package com.dralerix.types;

/** A mutable size. Every factory returns a new instance. */
public class CCSize {
	public float width;
	public float height;

	public CCSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static CCSize make(float width, float height) {
		return new CCSize(width, height);
	}

	public static CCSize zero() {
		return new CCSize(0, 0);
	}

	/** Value equality of the two sizes. */
	public static boolean equalToSize(CCSize a, CCSize b) {
		return a.width == b.width && a.height == b.height;
	}
}
