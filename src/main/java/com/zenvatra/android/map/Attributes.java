/*
 * Holds one name/value string pair from an Attribute element of the map XML;
 * MapInfo.AddAttributesInMap sets both fields and appends the object to the map being built.
 */
package com.zenvatra.android.map;

public class Attributes {

    /**
    *
    * 关于地图属性中的属性，属性值，主要是相关数据参数的类
    *
    *
    **/
	private String name; 
	private String value;
	
	/**
	*
	* GetNameInAttributes	取得属性内的属性名
	* SetNameInAttributes	设置属性内的属性名
	* GetValueInAttributes 取得属性内的属性之值
	* SetValueInAttributes 设置属性内的属性之值
	*
	**/
	public String GetNameInAttributes() {
		return name;
	}
	
	public String GetValueInAttributes() {
		return value;
	}

	public void SetNameInAttributes(String name) {
		this.name = name;
	}
	
	public void SetValueInAttributes(String value) {
		this.value = value;
	}
}
