/*
 * Holds the game's tile catalogue and the data of the current level, all read from string and
 * string-array resources through Tools. The constructor loads the tile rows once. initMap(level)
 * fills the level attribute, appends the level's life objects and sets the fixed object, choosing
 * the kind of each row by its field count. Callers read the results through the getters and
 * getTile, then unInitResource empties the level data, so each level goes initMap, use,
 * unInitResource.
 */
package com.zenvatra.android.destroyer;

import com.dralerix.utils.Tools;

import java.util.ArrayList;

/**
 * 地图
 */
public class MapEngine {

	/*
	 * single
	 */
	private static MapEngine _shareMapEngine = null;

	//tile count
	private final int TILE_COUNT = 38;
	//tiles
	private ArrayList<Tile> mTiles;
	//level attribute
	private Attribute mAttri;
	//level objects
	private ArrayList<LObject> mLObjects;
	//fixed object
	public BObject mBObject;	
	
	/**
	 * Instance
	 */
	public static MapEngine shareSingleton() {
		// Created on the first call only; the constructor reads resources through
		// MainActivity._sharedActivity, so that field must already be set.
		if (_shareMapEngine == null) {
			_shareMapEngine = new MapEngine();
		} 
		
		return _shareMapEngine;
	}
	
	/**
	 * constructor
	 */
	public MapEngine() {
		//load all tiles
		mTiles = new ArrayList<Tile>(TILE_COUNT);
		final String[] tileStrs = Tools.getStringArray(MainActivity._sharedActivity, R.array.ztile);
		for (int i = 0; i < tileStrs.length; i++) {
			final String[] fields = Tools.decodeString(tileStrs[i]);
			// Only rows that decode to exactly six fields become tiles; other rows are skipped, so
			// mTiles can hold fewer entries than the resource has rows, in the same order.
			if (6 != fields.length) continue;
			
			Tile tile = new Tile();
			// Fields are taken in fixed order: x, y, width, height, tile id, image name; a row
			// with 12 in the fifth place becomes a Tile that getTile(12) finds.
			tile.mX = Tools.stringToInt(fields[0]);
			tile.mY = Tools.stringToInt(fields[1]);
			tile.mWidth  = Tools.stringToInt(fields[2]);
			tile.mHeight = Tools.stringToInt(fields[3]);
			tile.mTileId = Tools.stringToInt(fields[4]);
			tile.mImageName = fields[5];
			mTiles.add(tile);
		}
		
		// Starts with defaults, so before the first initMap getPassStep returns 0 and getBackImage
		// returns null.
		mAttri 		  = new Attribute();
		mLObjects 	  = new ArrayList<LObject>(10);
	}
	
	/**
	 * Init Map according some level
	 */
	public void initMap(int level) {
		//get attriute
		String attriStr = Tools.getString(MainActivity._sharedActivity, R.string.zattri_level1+level-1);
		// Resource ids are found by offset, so level is 1-based: level 1 reads zattri_level1
		// and level 3 reads zattri_level1 + 2.
		String[] attriStrs = Tools.decodeString(attriStr);
		// When the attribute string does not give three fields, mAttri is left untouched and keeps
		// the previous level's values or its defaults.
		if (3 == attriStrs.length) {
			mAttri.mPassStep = Tools.stringToInt(attriStrs[0]);
			mAttri.mLevelId  = Tools.stringToInt(attriStrs[1]);
			mAttri.mBkImage  = attriStrs[2];
		}
		
		//get objects
		final String[] objsStr = Tools.getStringArray(MainActivity._sharedActivity, R.array.zobject_level1+level-1);
		// Each row's field count picks its kind: 7 fields add an LObject, 22 fields replace
		// mBObject, and a row of any other count, say 5, is ignored.
		for (int i = 0; i < objsStr.length; i++) {
			final String[] objStr = Tools.decodeString(objsStr[i]);			
			if (7 == objStr.length) {//life objet
				LObject obj = new LObject();
				obj.mX 		    = Tools.stringToInt(objStr[0]);
				obj.mY 		    = Tools.stringToInt(objStr[1]);
				obj.mAngle 		= Tools.stringToInt(objStr[2]);
				obj.mZoomX 	    = Tools.stringToInt(objStr[3]);
				obj.mZoomY      = Tools.stringToInt(objStr[4]);
				obj.mAlpha 		= Tools.stringToInt(objStr[5]);
				obj.mTileId     = Tools.stringToInt(objStr[6]);
				mLObjects.add(obj);
			} else if (22 == objStr.length) {//fixed objet
				// A fresh BObject for each 22-field row, so with two such rows the last one wins;
				// a level with none leaves mBObject as it was, which is null after unInitResource.
				mBObject = new BObject();
				// Scale and time step are floats and the two iteration counts ints, then come six
				// groups of three floats for the Mu, Tie, LunTai, HuoYao, QingQi and Man prefixes,
				// each in Den, Fri, Res order.
				mBObject.mWorldScale   = Tools.stringToFloat(objStr[0]);
				mBObject.mTimeStep 	   = Tools.stringToFloat(objStr[1]);
				mBObject.mVelIter      = Tools.stringToInt(objStr[2]);
				mBObject.mPosIter      = Tools.stringToInt(objStr[3]);
				mBObject.mMuDen		   = Tools.stringToFloat(objStr[4]);
				mBObject.mMuFri		   = Tools.stringToFloat(objStr[5]);
				mBObject.mMuRes		   = Tools.stringToFloat(objStr[6]);
				mBObject.mTieDen	   = Tools.stringToFloat(objStr[7]);
				mBObject.mTieFri	   = Tools.stringToFloat(objStr[8]);
				mBObject.mTieRes	   = Tools.stringToFloat(objStr[9]);
				mBObject.mLunTaiDen	   = Tools.stringToFloat(objStr[10]);
				mBObject.mLunTaiFri	   = Tools.stringToFloat(objStr[11]);
				mBObject.mLunTaiRes    = Tools.stringToFloat(objStr[12]);
				mBObject.mHuoYaoDen	   = Tools.stringToFloat(objStr[13]);
				mBObject.mHuoYaoFri	   = Tools.stringToFloat(objStr[14]);
				mBObject.mHuoYaoRes    = Tools.stringToFloat(objStr[15]);
				mBObject.mQingQiDen	   = Tools.stringToFloat(objStr[16]);
				mBObject.mQingQiFri	   = Tools.stringToFloat(objStr[17]);
				mBObject.mQingQiRes    = Tools.stringToFloat(objStr[18]);
				mBObject.mManDen	   = Tools.stringToFloat(objStr[19]);
				mBObject.mManFri	   = Tools.stringToFloat(objStr[20]);
				mBObject.mManRes       = Tools.stringToFloat(objStr[21]);				
			}
		}
	}
	
	/**
	 * release resource
	 */
    public void unInitResource(int level) {
		// initMap appends to this list without clearing it, so this call keeps one level's objects
		// from carrying into the next.
		mLObjects.clear();
		mBObject  = null;
    }
	
    /**
     * Pass Step
     */
    public int getPassStep() {
    	return mAttri.mPassStep;
    }

    /**
     * get back image name
     */
    public String getBackImage() {
    	return mAttri.mBkImage;
    }
	
	/**
	 * Get level object
	 */
	public ArrayList<LObject> getLObjects() {
		// Returns the engine's own list, so callers see it emptied by unInitResource and refilled
		// by initMap.
		return mLObjects;
	}
	
	/**
	 * Get tile
	 */
	public Tile getTile(int id) {
		// Linear scan that returns the first tile with the id, or null: with ids 3, 7, 7 in order,
		// getTile(7) gives the second tile and getTile(9) gives null.
		Tile tile = null;
		
		for (int i = 0; i < mTiles.size(); i++) {
			if (mTiles.get(i).mTileId == id) {
				tile = mTiles.get(i);
				break;
			}
		}
		
		return tile;
	}
	
	/**
	 * Class，图块的信息
	 */
	class Tile {
		public int mX      = 0;
		public int mY	   = 0;
		public int mWidth  = 0;
		public int mHeight = 0;
		public int mTileId = 0;
		public String mImageName;
	}	
	
	
	/**
	 *  Class，图片（张大、旋转）
	 */
	class LObject {
		public int mX 	  = 0;
		public int mY 	  = 0;
		public int mAngle = 0;
		public int mZoomX;
		public int mZoomY;
		public int mAlpha;
		public int mTileId = 0;
	}
	
	/**
	 * 游戏中固定不变的属性
	 */
	class BObject {
		public float mWorldScale = 0.0f;
		public float mTimeStep   = 0.0f;
		public int   mVelIter	 = 0;
		public int   mPosIter	 = 0;
		
		public float mMuDen  = 0.0f;
		public float mMuFri  = 0.0f;
		public float mMuRes  = 0.0f;
		
		public float mTieDen = 0.0f;
		public float mTieFri = 0.0f;
		public float mTieRes = 0.0f;
		
		public float mLunTaiDen = 0.0f;
		public float mLunTaiFri = 0.0f;
		public float mLunTaiRes = 0.0f;
		
		public float mHuoYaoDen = 0.0f;
		public float mHuoYaoFri = 0.0f;
		public float mHuoYaoRes = 0.0f;
		
		public float mQingQiDen = 0.0f;
		public float mQingQiFri = 0.0f;
		public float mQingQiRes = 0.0f;
		
		public float mManDen = 0.0f;
		public float mManFri = 0.0f;
		public float mManRes = 0.0f;
	}
	
	/**
	 * 关卡的属性
	 */
	class Attribute {
		public int mPassStep = 0;
		public int mLevelId	 = 0;
		public String mBkImage;
	}
}
