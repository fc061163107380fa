/*
 * Java face of a native physics world loaded from the destroyer library. Bodies are referred to by
 * the int ids that createStaticBox and createDynamicBox return, and those ids are passed back to
 * the other calls.
 */
package com.zenvatra.android.destroyer;

public class Box2DControl {
	static {
		System.loadLibrary("destroyer");
	}
	
	public native void createWorld(float lowerX, float lowerY,
									float upperX, float upperY,
									float gravityX, float gravityY);
	public native void destroyWorld();
	public native int createStaticBox(float x, float y, float width, float height);
	public native void destroyBody(int bodyId);
	public native void applyImpulse(int bodyId, float halfX, float halfY, float impulseX, float impulseY);
	public native void applyForce(int bodyId, float forceX, float forceY, float x, float y);
	public native void getBodyInfo(int bodyId, BodyInfo info);
	public native void step(float dt, int velocityIterations, int positionIterations);
	public native int createDynamicBox(float x, float y, float width, float height, float angle,
							float density, float friction, float restitution);
	public native boolean isNear(int bodyId, float halfX, float halfY, int otherBodyId);
	public native boolean allSleep();
	public native boolean isColliding(int body1, int body2);

}
