package com.dralerix.opengl;

import com.dralerix.frame.Director;

/** Eye distance for the Director's 3D projection. */
public class Camera {

	/** The distance from which a 60 degree vertical field of view shows the whole window height. */
	public static float getZEye() {
		float h = Director.sharedDirector().winSize().height;
		return (float) (h / 2 / Math.tan(Math.toRadians(30)));
	}
}
