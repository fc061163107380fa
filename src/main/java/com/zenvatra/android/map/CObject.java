/*
 * Plain holder for one placed object of a map: eight int fields that MapInfo.AddObjectInMap sets
 * from the matching attributes of an Object element, read back through the getters.
 */
package com.zenvatra.android.map;

public class CObject {

    /**
    *
    * CObject
    * 关于存放地图里摆放物体的数据的类
    *
    **/
	private int x;
	/**
	 * Every field stays 0 until its setter runs; the parser path sets all eight, so a 0 in an
	 * object built some other way may just mean unset.
	 */
	private int y;
	private int angle;
	private int zoomX;
	private int zoomY;
	private int alpha;
	private int mirror;
	private int TileID;
	
	public int GetXInObject() {
		return x;
	}

	public int GetYInObject() {
		return y;
	}

	public int GetAngleInObject() {
		return angle;
	}
	
	public int GetZoomXInObject() {
		return zoomX;
	}
	
	public int GetZoomYInObject() {
		return zoomY;
	}
	
	public int GetAlphaInObject() {
		return alpha;
	}
	
	public int GetMirrorInObject() {
		return mirror;
	}
	
	public int GetTileIDInObject() {
		return TileID;
	}
	
	public void SetXInObject(int x) {
		this.x = x;
	}
	
	public void SetYInObject(int y) {
		this.y = y;
	}
	
	public void SetAngleInObject(int angle) {
		this.angle = angle;
	}
	
	public void SetZoomXInObject(int zoomX) {
		this.zoomX = zoomX;
	}
	
	public void SetZoomYInObject(int zoomY) {
		this.zoomY = zoomY;
	}
	
	public void SetAlphaInObject(int alpha) {
		this.alpha = alpha;
	}
	
	public void SetMirrorInObject(int mirror) {
		this.mirror = mirror;
	}
	
	public void SetTileIDInObject(int tileID) {
		this.TileID = tileID;
	}
}
