/*
 * Mutable position and angle holder, taken as an argument by Box2DControl.getBodyInfo.
 */
package com.zenvatra.android.destroyer;

public class BodyInfo {
	public float mX;
	public float mY;
	public float mAngle;
	public Object mUserData;
	
	public void setValues(float x, float y, float a) {
		mX = x;
		mY = y;
		mAngle = a;
	}
}
