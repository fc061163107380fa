/*
 * One parsed map: its width and height, plus the attribute pairs and placed objects in the order
 * MapInfo appends them while the parser is inside a Map element.
 */
package com.zenvatra.android.map;

import java.util.ArrayList;

public class Map {

    /**
    *
    * MAP
    * 地图的数据类，有宽高、属性表和物体表
    *
    **/
	private int w;
	private int h;
	private ArrayList<Attributes> attList = new ArrayList<Attributes>();
	private ArrayList<CObject> objectList = new ArrayList<CObject>();

	// 返回全部属性
    public ArrayList<Attributes> getAttributes()
    {
    	// Returns the live list, not a copy, so anything a caller adds or removes changes this
    	// map.
    	return attList;
    }
    
	// 这里是取得属性里的属性
    public Attributes GetAttributes(int index)
    {
    	// Valid indexes run 0 to size-1 in AddAttributes call order; anything else throws
    	// IndexOutOfBoundsException.
    	return attList.get(index);
    }

	// 返回全部物体
    public ArrayList<CObject> getObject()
    {
    	return objectList;
    }
    
	// 这里是取得地图的物体数据的
    public CObject GetObject(int index)
    {
    	return objectList.get(index);
    }
    
	// 取得地图宽
    public int GetW()
    {
    	return w;
    }
    
    // 取得地图高
    public int GetH()
    {
    	return h;
    }
    
    // 这里是添加属性类对象，
    public void AddAttributes(Attributes att)
    {
    	this.attList.add(att);
    }
    
    // 这里是添加物体类对象，
    public void AddObject(CObject obj)
    {
    	this.objectList.add(obj);
    }
    
    // 设置地图宽高
    public void SetW(int w)
    {
    	this.w = w;
    }
    
    // 同上
    public void SetH(int h)
    {
    	this.h = h;
    }

}
