/*
 * Downloads a score list in the background: doInBackground sends a GET to the URL given as the
 * first parameter and parses the XML body into a DOM. It keeps the imei, name, score and dates
 * attributes of each entity element whose score is not 0. onPostExecute passes 0 or -1 to the
 * NetObserver, after which the index getters and scoreCount read the stored items.
 * sharedNetworking hands out one shared instance, and close cancels it, drops its data and clears
 * the shared reference.
 */
package com.zenvatra.android.destroyer;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 类，异步数据下载
 */
public class PageTask extends AsyncTask<String, Integer, Integer> {
	public static PageTask _sharPageTask = null;								/// single
	
	private ArrayList<Item> mArrayItem 	 = null;								/// data storage
	
	private int              mCount;											/// hold score count
	private NetObserver      mObserver;											/// 网络代理
	
	/**
	 * Instance 
	 *@param NetObserver：网络代理
	 */
	public static PageTask sharedNetworking(NetObserver observer) {
		// An existing instance is returned as is, so an observer passed on a later call is ignored
		// until close clears the reference; since an AsyncTask runs only once, each download needs
		// a fresh one.
		if (_sharPageTask == null) {
			_sharPageTask = new PageTask(observer);
		}
		
		return _sharPageTask;
	}
	
	/**
	 * 构造函数，保存网络代理
	 *@param NetObserver：网络代理
	 */
	protected PageTask(NetObserver observer) {
		this.mObserver = observer;
	}
	
	/**
	 * 后台下载数据
	 *@param String...
	 *@return Integer
	 */
	@Override
	protected Integer doInBackground(String... params) {																		
		final HttpClient client = new DefaultHttpClient();									/// 下载客户端
		// params[0] must be present and hold the full URL.
		final URI    uri  = URI.create(params[0]);											/// Domain Name  
		final HttpGet get = new HttpGet(uri);												/// GET 方式下载				
		HttpResponse response;
		
		try {
			response = client.execute(get);													/// 执行下载
			// Any status other than 200 skips the body and falls through to return -1.
			if (response.getStatusLine().getStatusCode() == 200) {									
				HttpEntity entity    = response.getEntity();								
				entity.getContentLength();
				/// 关闭输入流: closed as the block ends, also when parseDom throws
				try (InputStream inStream = entity.getContent()) {
					// A body that does not parse gives no document, and the download has failed.
					Document document = getDocument(inStream);
					parseDom(document);
					
					return (null == document) ? -1 : 0; 
				}
			} 
		} catch (IllegalArgumentException e) {  
			// Integer.parseInt in parseDom throws NumberFormatException, a subclass of
			// IllegalArgumentException, for a non-numeric or empty score, so such a body ends here
			// and the task returns -1.
			get.abort();				/// 数据下载失败
		} catch (Exception e) {
			// Network and other failures are only printed; the result is still -1.
			e.printStackTrace();    
		}

		return -1;
	}

	/**
	 * override function
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * override function
	 *@param Integer
	 */
	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the UI thread after doInBackground; a cancelled task gets onCancelled instead,
		// so the observer is not told then.
		super.onPostExecute(result);
		
		/**
		 * 当doInBackgrounded()执行完成后，即执行onPostExecute()， 
		 * 通知观察者netConnected()提取数据mArrayItem(getArray())！！！
		 */
		mObserver.netConnected(result);
	}

	/**
	 * override function
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * override function
	 *@param Integer
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	/**
	 * Close Task
	 */
	public void close() {
		// Only a running task is cancelled, with interruption; clear then drops the items, so the
		// index getters must not be used after close.
		if (getStatus() == AsyncTask.Status.RUNNING) {
			this.cancel(true);
		}		
		
		this.clear();
		_sharPageTask = null;
	}

	/**
	 * 以Document方式处理输入数据流
	 * 
	 *@param InputStream，输入数据流
	 *@return 返回DOM方式解析的Document
	 */	 
	private Document getDocument(InputStream stream) {
		Document document = null;
		if (null == document) {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setIgnoringComments(false);
			// 不处理DOCTYPE及外部实体
			try {
				// Refusing DOCTYPE declarations keeps the parser from loading external entities; a
				// parser without that feature throws, and the fallback only stops entity
				// references from being expanded.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				documentBuilderFactory.setExpandEntityReferences(false);
			}
			try {
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				// Parse and read errors are logged and turned into a null return rather than
				// propagating.
				document = documentBuilder.parse(stream);
			} catch (ParserConfigurationException e) {
				Log.d("Failed to create document builder for %1$s", stream.toString());				
			} catch (SAXException e) {
				Log.d("Failed to parse document %1$s", stream.toString());						
			} catch (IOException e) {
				Log.d("Failed to read document %1$s", stream.toString());						
			}			
		}
		
		return document;
	}
	
	/**
	 * 从根元素逐层依次查找各子元素，并把解析的结果添加到mArrayItem中
	 * 
	 *@param Document，根元素
	 */	
	private void parseDom(Document document) {
		if (null == document) return;
		
		// Elements named entity are collected from anywhere in the tree, in document order.
		final NodeList nodelist = document.getElementsByTagName("entity");
		
		// The list is reused across downloads and emptied first, so each result replaces the
		// previous one.
		if (null == mArrayItem) {
			mArrayItem = new ArrayList<Item>(10);
		} else {
			mArrayItem.clear();
		}
		
		// mCount first bounds the loop with the raw element count, then is reset to the kept
		// count: five entities with two scores of 0 give scoreCount() 3.
		mCount = nodelist.getLength();
		for (int i = 0; i < mCount; i++) {
			Element element 		= (Element)nodelist.item(i);		/// 获取Array中第i个item元素			
			Item item 				= new Item();
			item.imei               = element.getAttribute("imei");
			item.name 				= element.getAttribute("name");
			item.score 				= element.getAttribute("score");
			item.dates 				= element.getAttribute("dates");
			
			if (0 != Integer.parseInt(item.score)) {			/// 0分的纪录不显示
				mArrayItem.add(item);					
			}
		}
		
		mCount = mArrayItem.size();			/// hold score count
	}
	
	/**
	 * 获取数组
	 *@return mArrayItem
	 */
	public ArrayList<Item> getArray() {
		// Null before the first successful parse and after clear.
		return this.mArrayItem;
	}

	/**
	 *获取第index个元素的name
	 *@param int：元素索引
	 *@return String：该元素的name
	 */
	public String getName(int index) {
		// 获取Array中第i个item元素
		return mArrayItem.get(index).name;
	}

	/**
	 * 获取第index个元素的score
	 * 
	 *@param int：元素索引
	 *@return String：该元素的score
	 */	 
	public String getScores(int index) {
		// 获取Array中第i个item元素
		return mArrayItem.get(index).score;
	}
	
	/**
	 * As with getName and getScores, index must run from 0 to scoreCount() - 1 and the list must
	 * exist.
	 */
	public String getdates(int index) {
		return mArrayItem.get(index).dates;
	}
	public String getImei(int index) {
		return mArrayItem.get(index).imei;
	}
	
	/**
	 * get score's count
	 *@return int
	 */
	public int scoreCount() {
		return this.mCount;
	}
	
	/**
	 * remove and clear data
	 */
	public void clear() {
		if (mArrayItem != null) {
			mArrayItem.clear();
		}
		
		mArrayItem = null;
		mCount = 0;		
	}

	/**
	 * 类
	 */
	class Item {
									/// #记得要初始化成空字符串""置#  (关键)
		public String imei   = "";
		/**
		 * getAttribute returns an empty string for a missing attribute, so after parsing these
		 * fields are never null.
		 */
		public String name   = "";
		public String score  = "";
		public String dates  = "";
	}

}
