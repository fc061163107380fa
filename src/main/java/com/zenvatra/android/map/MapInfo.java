package com.zenvatra.android.map;

import java.util.ArrayList;

/**
*
* MapInfo.java是上面的存放数据所建的类的结合
* 实际上也就是解析XML时的数据放入处
* 主要有几个功能
* 1. 储存/取得当前XML文档版本
* 2. 取得绘制地图所需要的图片的名字
* 3. 添加需要读取的图片
* 4. 取得/添加Tile的信息
* 5. 追加地图实体数据
* 6. 查询地图实体的数据
*
**/
public class MapInfo {
	private int version;	// 这里是储存XML版本的属性
	private ArrayList<Name> nameList = new ArrayList<Name>();
	private ArrayList<Title> titleList = new ArrayList<Title>();
	private ArrayList<Map> mapList = new ArrayList<Map>();
	
	// 正在合成的地图数据
	private Map tempMap;
	
	
	/*

	1.	说明：取得档案版本（version）
	2.	输入：无
	3.	输出：Integer 版本号

*/	
	public int getVersion()
	{
		return this.version;
	}
	
	
	/*

	1.	说明：取得使用的imageID所代表的文件名
	2.	输入：Integer 图片的ID号
	3.	输出：String 图片名称

*/		
	public String GetName(int imgID)
	{
		// imgID is a list position, so names must be added in ID order: the first AddImageName
		// call becomes ID 0, the second ID 1.
		return this.nameList.get(imgID).GetName();
	}
	
	
	/*
	
	1.	说明：取得地图基板的切割结果的数据。
	2.	输入：Integer 索引号
	3.	输出：Title 地图基板的数据（xywh_imgID）

*/	
	public Title GetTitle(int index)
	{
		// The position in the Tile list, in the order AddTitle was called.
		return this.titleList.get(index);
	}
	
	
	/*
	
	1.	说明：取得某一张地图（map）的数据
	2.	输入：Integer 列表内的索引号
	3.	输出：Map 请求的地图数据

*/		
	public Map GetMap(int index)
	{
		return this.mapList.get(index);
	}
	
	
	// 这里是返回整个地图的列表的
	public ArrayList<Map> GetMaps()
	{
		// Live list, not a copy.
		return this.mapList;
	}
	
	
	/*
	
	1.	说明：设置档案版本（version）
	2.	输入：Integer 档案版本
	3.	输出：无
*/

	public void setVersion(int ver)
	{
		this.version = ver;
	}
	
	
	/*
	
	1.	说明：添加地图基板图片的名字
	2.	输入：String 文件name
	3.	输出：无
	4.	注意：这里的入力得按照顺序输入，索引号即图片ID
*/
	
	public void AddImageName(String name)
	{
		Name tempName = new Name();
		
		tempName.SetName(name);		// 设置好名字
		
		// Duplicate names are stored again and get their own new index.
		nameList.add(tempName);		// 放入列表
	}
	
	
	/*
	
	1.	说明：设置地图基板图片的切割后的Tile数据
	2.	输入：Integer 起始坐标与宽高， 图片ID
*/	
	
	public void AddTitle(int x, int y, int w, int h, int imgID)
	{
		Title tempTitle = new Title();
		
		// 设置好Title内部数据
		tempTitle.SetXInTitle(x);
		tempTitle.SetYInTitle(y);
		tempTitle.SetWInTitle(w);
		tempTitle.SetHInTitle(h);

		// 当然别忘了Img ID啦
		tempTitle.SetImgIDInTitle(imgID);
		
		// 放入列表
		titleList.add(tempTitle);
	}
	
	/*
	
	1.	说明：新建预写入的Map
	2.	输入：Integer 地图的宽高
*/
	
	public void NewMap(int w, int h)
	{
		// Starts the map that later attribute and object calls fill. A map still being built is
		// replaced without being stored.
		this.tempMap = new Map();
		
		this.tempMap.SetW(w);
		this.tempMap.SetH(h);
	}
	
	
	/*
	
	1.	说明：追加在XML里写入的属性
	2.	输入：String 属性名，属性值
*/	
	public void AddAttributesInMap(String name,  String value)
	{
		Attributes att = new Attributes();
		
		att.SetNameInAttributes(name);
		att.SetValueInAttributes(value);
		
		this.tempMap.AddAttributes(att);
	}
	
	
	/*
	
	1.	说明：追加地图内物体
	2.	输入：x, y, angle, zoomX, zoomY, alpha, mirror, TileID
*/	
	public void AddObjectInMap(int x, int y,  int angle, int zoomX, int zoomY, int alpha, int mirror, int tileID)
	{
		CObject obj = new CObject();
		
		obj.SetXInObject(x);
		obj.SetYInObject(y);
		obj.SetAngleInObject(angle);
		obj.SetZoomXInObject(zoomX);
		obj.SetZoomYInObject(zoomY);
		obj.SetAlphaInObject(alpha);
		obj.SetMirrorInObject(mirror);
		obj.SetTileIDInObject(tileID);
		
		this.tempMap.AddObject(obj);
	}
	
	
	/*
	
	1.	说明：把正在合成的地图加入列表
*/
	
	public void AddMap()
	{
		mapList.add(tempMap);
		// From here until the next NewMap, AddAttributesInMap and AddObjectInMap throw
		// NullPointerException.
		tempMap = null;
	}
}
