/*
 * Holds one tile rectangle (x, y, w, h) and the imgID of the image it is cut from, set by
 * MapInfo.AddTitle from a Tile element's attributes.
 */
package com.zenvatra.android.map;

/**
* 地图基板图片切割后的Tile数据
*/

public class Title {
	private int x;
	private int y;
	private int w;
	private int h;
	private int imgID;
	
	public int GetXInTitle() {
		return x;
	}
	
	public int GetYInTitle() {
		return y;
	}
	
	public int GetWInTitle() {
		return w;
	}
	
	public int GetHInTitle() {
		return h;
	}
	
	public void SetXInTitle(int x) {
		this.x = x;
	}
	
	public void SetYInTitle(int y) {
		this.y = y;
	}
	
	public void SetWInTitle(int w) {
		this.w = w;
	}
	
	public void SetHInTitle(int h) {
		this.h = h;
	}
	
	public void SetImgIDInTitle(int imgID) {
		this.imgID = imgID;
	}

}
