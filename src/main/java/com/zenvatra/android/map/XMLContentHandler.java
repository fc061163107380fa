/*
 * SAX event handler that builds a MapInfo as the parser walks the map XML. startDocument makes a
 * fresh MapInfo, and each start tag is matched by local name and its attributes are converted and
 * handed to MapInfo. A Map start tag opens a map under construction, Attribute and Object tags add
 * to it, and the Map end tag moves it into the list. Element text is ignored, so all data must sit
 * in attributes.
 */
package com.zenvatra.android.map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
*
* 用 org.xml.sax 解析地图XML的事件处理器
*
**/

public class XMLContentHandler extends DefaultHandler {
	
	private MapInfo mapInfo;	// 数据仓库
	
	
	// 返回地图数据
	public MapInfo getMapInfo()
	{
		// Null before any parse starts; each new document replaces the previous result.
		return mapInfo;
	}
	
	// 在文档开始时发生
	@Override
	public void startDocument() throws SAXException 
	{
		mapInfo = new MapInfo();	// 建立地图仓库
	}
	
	
	// 这里是每次读到文字的时候执行的方法
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException 
	{

		// 不需要处理文字内容
		
	}

	
	// 在处理元素之前回报
	@Override
	public void startElement(String uri, String localName,
			String name, org.xml.sax.Attributes attributes) throws SAXException 
	{
		
		// 地图相关内容——版本
		if(localName.equals("MapInfo"))
		{
			// new Integer parses in decimal, so a missing attribute (null) or non-numeric text
			// throws NumberFormatException and ends the parse.
			int ver = new Integer(attributes.getValue("version"));
			mapInfo.setVersion(ver);	// 版本设定
		}
		
		// Image搬运
		else if(localName.equals("Image"))	// 图片名字类
		{	
			mapInfo.AddImageName(attributes.getValue("name"));	// 名字上报
		}
		
		
		// Tile登录
		else if(localName.equals("Tile")) // Title属性处理
		{	 
			int x = new Integer(attributes.getValue("x"));
			int y = new Integer(attributes.getValue("y"));			
			int w = new Integer(attributes.getValue("w"));
			int h = new Integer(attributes.getValue("h"));			
			int imgID = new Integer(attributes.getValue("ImgID"));			
			
			mapInfo.AddTitle(x, y, w, h, imgID);
		}
		
		
		// 地图内容登录
		else if(localName.equals("Map"))	
		{
			int w = new Integer(attributes.getValue("w"));
			int h = new Integer(attributes.getValue("h"));
			mapInfo.NewMap(w, h);
		}
		
		// 地图内属性
		else if(localName.equals("Attribute"))
		{
			// Attribute and Object tags add to the map opened by the last Map start tag; outside a
			// Map element that map is null and the call throws NullPointerException.
			String attrName = attributes.getValue("Name");	
			String attrValue = attributes.getValue("Value");
			
			mapInfo.AddAttributesInMap(attrName, attrValue);
		}
		
		
		// 地图内实体
		else if(localName.equals("Object"))
		{
			int x = new Integer(attributes.getValue("x"));
			int y = new Integer(attributes.getValue("y"));			
			int angle = new Integer(attributes.getValue("angle"));
			int zoomX = new Integer(attributes.getValue("zoomX"));
			int zoomY = new Integer(attributes.getValue("zoomY"));
			int alpha  = new Integer(attributes.getValue("alpha"));
			int mirror = new Integer(attributes.getValue("mirror"));			
			int tileID = new Integer(attributes.getValue("TileID"));
			
			
			mapInfo.AddObjectInMap(x, y, angle, zoomX, zoomY, alpha, mirror, tileID);
		}
	}
	
	
	@Override
	public void endElement(String uri, String localName,
			String name) throws SAXException {

		if(localName.equals("Map"))
		{
			// 地图读完，加入列表
			mapInfo.AddMap();
		}
	}
	
}
