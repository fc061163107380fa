package com.zenvatra.android.map;

/**
 * One image name read from an Image element. The name stays null until set.
 */
public class Name {

	private String name;

	public String GetName() {
		return name;
	}

	public void SetName(String name) {
		this.name = name;
	}
}
