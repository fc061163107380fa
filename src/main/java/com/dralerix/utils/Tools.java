/*
 * Static helpers used across the game. One group packs ints into 4 little-endian bytes and back,
 * and stores them in app-private files or appends them to external storage. Another keeps a shared
 * level file of 30 two-byte records, one per level. Level numbers start at 1, and each write reads
 * the whole file back before rewriting it. The rest covers resource and device lookups, angle
 * conversion and point rotation, splitting a string on 'z', and the smallest or largest of four
 * floats.
 */
package com.dralerix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dralerix.frame.Director;
import com.dralerix.types.CCPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tools
{
	//角度到弧度
	public static final float DEG_TO_RAD = 0.017453292f;
	//弧度到角度
	public static final float RAD_TO_DEG = 57.295776f;
	
	/**
	 * Writes num low byte first into data[offset..offset+3], so data needs at least offset+4
	 * bytes. The unsigned shift gives negative values the same layout, e.g. 0x01020304 becomes 04
	 * 03 02 01.
	 */
	public static void intTobyte(byte[] data,int num,int offset) //数值转换为byte数组,保存在data中,正整数  
	{  
		data[offset] =(byte)(num&0xff);//最低位  
		data[offset+1] =(byte)((num>>>8)&0xff);  
		data[offset+2] =(byte)((num>>>16)&0xff);  
		data[offset+3] =(byte)((num>>>24)&0xff);//最高位,无符号右移  
	}

	/**
	 * 把int整型写入到手机内存文件中
	 * 
	 * @param fileName
	 * @param integer
	 * @return
	 */
	public static boolean writeFile(String fileName, int integer) 
	{
		byte[] b=new byte[4];
		// MODE_PRIVATE replaces any earlier contents, so the file holds exactly these 4 bytes; any
		// IOException leaves the result false.
		Tools.intTobyte(b, integer, 0);
		boolean result = false;
		try
		{
			FileOutputStream fos = Director.sharedDirector().getActivity()
					.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(b);
			fos.flush();
			fos.close();
			result = true;
		} 
		catch (IOException e)
		{
		}
		
		return result;
	}
	/**
	 * 从手机内存中读取文件
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static int readFile(Context context, String fileName)
	{
		// -1 comes back both when the file is missing and when reading fails, so a stored -1
		// cannot be told apart from those cases.
		int result = -1;
		/* 判断文件是否存在 */
		File file = context.getFileStreamPath(fileName);
		if (!file.exists())
		{
			result=-1;
		} 
		else
		{
			byte[] b;
			try 
			{
				FileInputStream fis = context.openFileInput(fileName);
				b = new byte[4];
				fis.read(b);
				fis.close();
			}
			catch (IOException e) 
			{
				return result;
			}
			// Decodes the same little-endian layout that writeFile produced.
			result = Tools.bytesToInt(b);
		}
		
		return result;
	}
	/**
	 * 把int型整数写到sdcard中
	 * 
	 * @param fileName
	 * @param integer
	 */
	public static boolean writeSdcard(
			String fileName, 
			int integer)
	{
		boolean result = false;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) 
		{
			// we can read and write the media
			byte[] b = new byte[4];
			Tools.intTobyte(b, integer, 0);
			File sdCardDir = Environment.getExternalStorageDirectory();
			File saveFile = new File(sdCardDir, fileName);

			try {
				// The true flag opens in append mode, so each call adds 4 more bytes instead of
				// replacing the file.
				FileOutputStream outStream = new FileOutputStream(saveFile,true);
				outStream.write(b);
				outStream.close();
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 

		else 
		{
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			result = false;
		}
		return result;
	}
	/**
	 * 读取从start到end关卡的信息，每关占两个字节
	 * 
	 * @param context
	 * @param fileName
	 * @param start
	 * @param end
	 * @return
	 */
	public static byte[] readLevelInfo(Context context, String fileName,int start,int end)
	{
		// Two bytes per level over an inclusive range, e.g. start=3, end=5 gives 6 bytes.
		int capacity = (end-start+1)*2;
		byte[] b = new byte[capacity]; 
		File file = context.getFileStreamPath(fileName);
		if(!file.exists())
		{
			//若文件不存在，创建文件
			try
			{
				file.createNewFile();
				// A new file gets 30 two-byte records; levels 1 and 2 start with first byte 1 and
				// all others are zero.
				byte[] bs=new byte[60];
				for(int i=0;i<30;i++)
				{
					if(i<2)
					{
						bs[i*2]=1;
						bs[i*2+1]=0;
					}
					else
					{
						bs[i*2]=0;
						bs[i*2+1]=0;
					}
				}
				FileOutputStream fos = context.openFileOutput(fileName,Context.MODE_PRIVATE);
				fos.write(bs);
				fos.flush();
				
				fos.close();
				
				// Levels are numbered from 1, so level start's record begins at (start-1)*2, e.g.
				// start=3 gives offset 4.
				int begin=(start-1)*2;
				for(int i=0;i<capacity;i+=2)
				{
					b[i]=bs[begin+i];
					b[i+1]=bs[begin+i+1];
				}
				return b;
			} 
			catch (IOException e) 
			{
			}
		}
		else
		{
			try
			{
				FileInputStream fis = context.openFileInput(fileName);
				// Existing files are read from the same offset that the creation branch copies
				// from.
				fis.skip((start-1)*2);
				fis.read(b,0,capacity);
				fis.close();
				
			} 
			catch (IOException e) 
			{
			}
		}
		return b;
		
	}
	/**
	 * 从文件读出关卡信息
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static byte[] readLevelInfo(Context context, String fileName)
	{
		byte[] b = null;
		File file = context.getFileStreamPath(fileName);
		if(!file.exists())
		{
			//若文件不存在，创建文件
			try
			{
				file.createNewFile();
				// A new file stores the int 1 as 4 little-endian bytes; if file creation throws
				// before this line, null is returned.
				b = Tools.intToByte(1);
				FileOutputStream fos = context.openFileOutput(fileName,Context.MODE_PRIVATE);
				fos.write(b);
				fos.flush();
				fos.close();
			} 
			catch (IOException e) 
			{
			}
		}
		else
		{
			try
			{
				FileInputStream fis = context.openFileInput(fileName);
				b = new byte[4];
				fis.read(b);
				fis.close();
			} 
			catch (IOException e) 
			{
			}
		}
		return b;
		
	}	
	
	/**
	 * 将关卡信息保存到文件中
	 * @param context
	 * @param fileName 文件名
	 * @param currentIndex 起始关卡
	 * @param b 关卡信息
	 * @param num 要写入的字节数
	 */
	public static void writeLevelInfo(
			Context context, 
			String fileName,
			int currentIndex, 
			byte[] b,
			int num)
	{
		try 
		{
			// Byte offset of level currentIndex's record, and b's num bytes are copied in starting
			// there.
			int offset=(currentIndex-1)*2;
			// The full 30-level record must be read before openFileOutput below, because private
			// mode truncates the file and the other levels would otherwise be lost.
			byte[] bs=Tools.readLevelInfo(context, fileName, 1, 30);
			FileOutputStream fos=context.openFileOutput(fileName,Context.MODE_PRIVATE);
			for(int i=0;i<num;i++)
			{
				bs[offset+i] = b[i];
			}
			fos.write(bs);
			fos.flush();
			fos.close();
		} 
		catch (IOException e)
		{
		}
	}
	
	/**
	 * 写通关级别到文件
	 * @param context
	 * @param fileName
	 * @param levelId
	 */
	public static void writeLevelInfo(Context context, String fileName, int levelId)
	{
		try 
		{
			// Overwrites the file with levelId in the 4-byte form read by the two-argument
			// readLevelInfo.
			FileOutputStream fos=context.openFileOutput(fileName,Context.MODE_PRIVATE);
			fos.write(intToByte(levelId));
			fos.flush();
			fos.close();
		} 
		catch (IOException e) 
		{
		}
		
	}
	
    public static byte[] intToByte(int i){
    	byte[] bytes = new byte[4];
    	// Same little-endian layout as intTobyte; the byte casts keep only the low 8 bits, so sign
    	// extension from the last shift does not matter.
    	bytes[0] = (byte) (0xff & i);
    	bytes[1] = (byte) ((0xff00 & i) >> 8);
    	bytes[2] = (byte) ((0xff0000 & i) >> 16);
    	bytes[3] = (byte) ((0xff000000 & i) >> 24);
    	return bytes; 
    } 

    // 小端序的4个字节转换为int
    public static int bytesToInt(byte[] b) 
    { 
        // Masking removes the sign extension of each byte, e.g. {0x04,0x03,0x02,0x01} gives
        // 0x01020304; b needs at least 4 bytes.
        int res = b[0] & 0xff;
        res |= (b[1] << 8) & 0xff00;
        res |= (b[2] << 16) & 0xff0000;
        return res | ((b[3] << 24) & 0xff000000);
    }
    
	public static Bitmap getBitmap(Context aContext, int aId)  
	{  
		return BitmapFactory.decodeResource(aContext.getResources(), aId);  
	}
	/**
	 * 获得当前系统的语言
	 * @param context
	 * @return
	 */
	public static String getLanguageCode(Context context)
	{
		return context.getResources().getConfiguration().locale.getLanguage();
	}
	/**
	 * context must be an Activity, otherwise the cast throws ClassCastException.
	 */
	public static DisplayMetrics GetScreenRect(Context context)
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	
	/**
	 * 将弧度表示的角度转换为角度表示的形式
	 * @param rad 弧度角度值
	 * @return
	 */
	public static float radToDeg(float rad)
	{
		return RAD_TO_DEG * rad;
	}
	/**
	 * 将角度表示的角度转换为弧度表示的角度
	 * @param deg 
	 * @return
	 */
	public static float DegToRad(float deg)
	{
		return DEG_TO_RAD * deg;
	}
	
	/**
	 * 计算点point绕点origin按radians角度            计算方式：
	 * 
	 *          			xB= cos(ang) * xA + sin(ang) * yA;
	 * 					           yB= cos(ang) * yA - sin(ang) * xA; 
	 * 
	 * 顺时针旋转后的位置
	 * @param point
	 * @param origin
	 * @param radians
	 * @return
	 */
	public static CCPoint rotation(CCPoint point, CCPoint origin, float radians)
	{
		// Angle in radians. Rotating point=(1,0) about origin=(0,0) by pi/2 gives (0,-1).
		CCPoint dest = CCPoint.zero();
		
		final float delta_x = point.x - origin.x;
		final float delta_y = point.y - origin.y;
		
		// Rotates the offset from origin, then adds origin back; the sine signs turn the offset
		// the opposite way from the usual counterclockwise matrix.
		dest.x = (float) (origin.x + delta_x * Math.cos(radians) + delta_y * Math.sin(radians));
		dest.y = (float) (origin.y + delta_y * Math.cos(radians) - delta_x * Math.sin(radians));
		
		return dest;		
	}
	/**
	 * 根据id获得资源中定义的Dimension
	 * @param context
	 * @param id
	 * @return
	 */
	public static float getDimension(Context context, int id)
	{
		return context.getResources().getDimension(id);
	}
	/**
	 * 根据id获得资源中的String
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getString(Context context, int id)
	{
		return context.getResources().getString(id);
	}
	public static int stringToInt(String integer)
	{
		// The boxed result is unboxed; text that is not an int throws NumberFormatException.
		return Integer.valueOf(integer);
	}
	public static float stringToFloat(String stringF)
	{
		return Float.parseFloat(stringF);
	}
	public static String[] getStringArray(Context context, int id)
	{
		return context.getResources().getStringArray(id);
	}
	
	/**
	 * 解码字符串，例如:zshadowzhorribly overused by greenhornszZhorribly overused by greenhornss
	 * 如果字符串是以'z'引导，也是以'z'结尾，则第一项和最后一项为空，在其他语言中，另做考虑吧！
	 * @param encoded-需解码的字符串
	 * @return-函数
	 */
	public static String[] decodeString(String encoded)
	{
		// The first pass counts the 'z' characters, and n of them split the text into n+1 parts.
		int i = 0;
		i = encoded.indexOf("z", i);
		
		int number = 0;
		while(i != -1)
		{
			++i;
			number++;
			i = encoded.indexOf("z", i);
		}
		
		String[] newStrs = new String[number+1];
		
		int index = 0;		//当前项在结果数组中的下标
		int start = 0; 		//项的开始字符的解码下标
		int end = 0;			//项的结束字符的解码下标
		
		i = 0;
		i = encoded.indexOf("z", i);
		// Each 'z' ends the current part, e.g. "azbz" gives "a", "b" and then an empty last part
		// from the text after the final 'z'.
		while(i != -1)
		{
			end = i;
			newStrs[index++] = encoded.substring(start,end);
			start = end+1;
			i = encoded.indexOf("z", ++i);
		}
		
		newStrs[index] = encoded.substring(start, encoded.length());
		
		return newStrs;
	}
	/**
	 * 回收内存的bitmap
	 * 
	 * @param bitmap-回收的bitmap
	 */
	public static void recycle(Bitmap bitmap)
	{
		// Null and already recycled bitmaps are skipped, so calling this twice on one bitmap is
		// harmless.
		if (null != bitmap && (!bitmap.isRecycled())) 
		{
			bitmap.recycle();
		}
	}
    /**
     * 获得当前窗口的宽度
     */
	public static float getWinWidth()
	{
		// Both window getters read from the Director singleton's current winSize.
		return Director.sharedDirector().winSize().width;
	}
    /**
     * 获得当前窗口的高度
     */
	public static float getWinHeight()
	{
		return Director.sharedDirector().winSize().height;
	}
	
	public static void url(Context context,int resId)
	{
		String url = getString(context, resId);
		// The system language code, e.g. "en", is appended directly to the end of the resource
		// string.
		url += getLanguageCode(context);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); //启动浏览器
		context.startActivity(intent);
	}
	
	public static String getImei(Context context)
	{
		 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		 return tm.getDeviceId();
	}
	
	public static boolean netAllow(Context context)
	{
		ConnectivityManager connectivityManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as not allowed.
		if (activeNetInfo == null)
		{
			return false;
		}
		else 
		{
			return activeNetInfo.isAvailable();
		}
	}
	
	/**
	 * 比较四个浮点数之中的最小值
	 * @param x1
	 * @param x2
	 * @param x3
	 * @param x4
	 * @return
	 */
	public static float min(float x1, float x2, float x3, float x4)
	{
		float min = x1 < x2 ? x1 : x2;
		// Ties and a NaN x3 both replace min, e.g. min(1,2,NaN,3) steps to NaN and then to 3,
		// returning 3.
		if (!(min < x3))
		{
			min = x3;
		}
		if (!(min < x4))
		{
			min = x4;
		}
		return min;
	}
	
	/**
	 * 比较四个浮点数之中的最大值
	 * @param x1
	 * @param x2
	 * @param x3
	 * @param x4
	 * @return
	 */
	public static float max(float x1, float x2, float x3, float x4)
	{
		float max = x1 > x2 ? x1 : x2;
		// Mirrors min: a tie or a NaN x3 or x4 replaces the running max.
		if (!(max > x3))
		{
			max = x3;
		}
		if (!(max > x4))
		{
			max = x4;
		}
		return max;
	}
	
}
