package com.dralerix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvatra.android.destroyer.MainActivity;
import com.zenvatra.android.destroyer.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Resources are located through an index read by parseIndexFile. That call must come before
 * getBitmap, destructor or release, because mItems is created only there.
 */
public class ResManager
{
	// 单态
	private static ResManager mSingleton;
	
	
	// 存放索引文件中的所有资源项，以文件名为键
	private HashMap<String, Item> mItems;
	
	// -----------------对外API-------------------
	public static ResManager sharedSingleton()
	{
		if(mSingleton == null)
			synchronized (ResManager.class)
			{
				// The second check inside the lock stops two threads that both passed the first
				// check from each creating an instance.
				if(mSingleton == null)
					mSingleton = new ResManager();
			}
		
		return mSingleton;
	}
	
	private ResManager()
	{}
	
	/**
	 * Entries stay in the map after this; release is what empties it.
	 */
	public void destructor()
	{
		// 清除所有的item项
		Iterator<String> iter = mItems.keySet().iterator(); 
		
	    while (iter.hasNext())
	    { 
	    	Item item = mItems.get(iter.next());
	    	
	    	item.destructor();
	    } 
		
	}
	
	public void release() 
	{
		mItems.clear();
	}
	
	/**
	 * 解析索引文档
	 * @param filename
	 */
	public void parseIndexFile(String filename)
	{
		try(InputStream is = MainActivity._sharedActivity.getResources().openRawResource(R.drawable.index))
		{
			// available() and a single read may both stop short of the end, so the index is read
			// until the stream ends.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			
			byte[] buffer = new byte[4096];
			
			for(int n; (n = is.read(buffer)) != -1; )
				bytes.write(buffer, 0, n);
			
			String text = bytes.toString();
			
			String []lines = text.split("\n");
			
			if(this.mItems == null)//如果HashMap还没创建，就动态生成
			{
				// Sized for the data lines, one fewer than the total because of the header. A
				// second call reuses the map, and lines with the same name replace earlier
				// entries.
				this.mItems = new HashMap<String, Item>(lines.length - 1);
			}
			
			// 第一行为表头，从第二行开始解析
			for(int i = 1; i < lines.length; i++)
			{
				// Each line needs at least four fields, and fields 1 to 3 must be numeric.
				// Otherwise a runtime exception escapes, since only IOException is caught. trim
				// drops a trailing '\r'.
				String[] fields = lines[i].split("\t");
				
				Item item = new Item();
				item.mFilename = fields[0].trim();
				item.mIndex = Integer.parseInt(fields[1].trim());
				item.mPos = Long.parseLong(fields[2].trim());
				item.mSize = Long.parseLong(fields[3].trim());
				// 保存数据项
				this.mItems.put(item.mFilename, item);
			}//end of for
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}
	
	// 从二进制资源文件返回
	public Bitmap getBitmap(String binfile, String bmpfile)
	{
		Bitmap bitmap = null;
		
		// Returns null for names not in the index.
		Item item = this.mItems.get(bmpfile);		
		if(item != null)
		{
			bitmap = byteToBitmap(readBin(binfile, item));
		}
		else bitmap = null;
		
		return bitmap;
	}

	// 读取二进制资源内容
	private byte[] readBin(String fileName, Item item)
	{	
		byte[] buffer = null;
		
		try(InputStream is = MainActivity._sharedActivity.getResources().openRawResource(R.drawable.bitmap))
		{
			// mPos is the offset of the entry's 4-byte length prefix inside R.drawable.bitmap.
			// skip may stop short, so it is called until the offset is reached or the data ends.
			long left = item.mPos;
			for(long skipped; left > 0 && (skipped = is.skip(left)) > 0; )
				left -= skipped;
			
			// 读取长度
			int len = (is.read() & 0xff) << 24;
			len |= (is.read() & 0xff) << 16;
			len |= (is.read() & 0xff) << 8;
			len |= (is.read() & 0xff);
			
			buffer = new byte[len];
			
			// One read may fill only part of the buffer.
			new DataInputStream(is).readFully(buffer);
			
			System.gc();
		}
		catch(IOException ioe)
		{
			buffer = null;
			
			System.gc();
			
			ioe.printStackTrace();
		}
		
		return buffer;
	}
	
	private Bitmap byteToBitmap(byte[] b)
	{
		// An empty payload, or none after a read error, gives null instead of a decode attempt.
		return (b == null || b.length == 0) ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
	}
	
	// 定义item数据类型
	class Item
	{
		String mFilename;
		int mIndex;
		long mPos;
		long mSize;
		
		public boolean destructor()
		{
			return true;
		}
	}	// end of class Item
}
