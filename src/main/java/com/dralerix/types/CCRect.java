package com.dralerix.types;

/** A mutable rectangle: origin is its lower-left corner. */
public class CCRect {
	public CCPoint origin;
	public CCSize size;

	public CCRect(float x, float y, float w, float h) {
		origin = new CCPoint(x, y);
		size = new CCSize(w, h);
	}

	public static CCRect make(float x, float y, float w, float h) {
		return new CCRect(x, y, w, h);
	}

	/** The lower and left edges are inside, the upper and right edges outside. */
	public static boolean containsPoint(CCRect r, CCPoint p) {
		return p.x >= r.origin.x && p.x < r.origin.x + r.size.width
				&& p.y >= r.origin.y && p.y < r.origin.y + r.size.height;
	}
}
