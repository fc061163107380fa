/*
 * Lazily builds one shared table that maps the red and blue boy tags to the image names of their
 * pass, broken and burn animations. BoyAction reads the table through getBoy.
 */
package com.zenvatra.android.destroyer;

public class ActionInfo {
	private static ActionInfo _sharedActionInfo = null;
	public static ActionInfo sharedActionInfo() {
		if(_sharedActionInfo == null) {
			_sharedActionInfo  = new ActionInfo();
		}
		return _sharedActionInfo;
	}
	
	protected ActionInfo() {
		red = new Boy();
		red.sucess = "red_pass.png";
		red.broken = "red_broken.png";
		red.burn = "red_burnning.png";
		blue = new Boy();
		blue.sucess = "blue_pass.png";
		blue.broken = "blue_broken.png";
		blue.burn = "blue_burnning.png";
	}
	
	class Boy {
		String sucess = null;
		String burn = null;
		String broken = null;
	}
	
	Boy red = null;
	Boy blue = null;
	
	/**
	 * Any tag other than BOY_TAG_BLUE or BOY_TAG_RED gives null, and BoyAction then plays nothing
	 * and returns a null node.
	 */
	public Boy getBoy(int tag) {
		switch(tag) {
		case Const.BOY_TAG_BLUE:
			return blue;
		case Const.BOY_TAG_RED:
			return red;
		default:
			return null;
		}
	}
}
