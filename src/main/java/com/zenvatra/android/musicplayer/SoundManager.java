/*
 * Single shared holder of one SoundPool and a 50-slot table of loaded sound effects. newSingleton
 * creates it lazily, and loadSoundStream puts each loaded sound into the first free slot.
 * SoundStream plays through the pool via _singleton, and pauseAll/resumeAll walk the table.
 * destroy clears _singleton, so newSingleton must run again before any further use.
 */
package com.zenvatra.android.musicplayer;

import android.media.AudioManager;
import android.media.SoundPool;

import com.zenvatra.android.destroyer.MainActivity;

public class SoundManager 
{
	private boolean mPause;
	private float mMasterVolume = 1.0f;

	public static SoundManager _singleton;
	public static final int MAX_SOUNDS = 50;
	public static final int MAX_STREAMS = 5;

	private SoundPool mSoundPool;

	// Keyed SoundTable
	private SoundStream[] mSoundStreams;

	public static SoundManager newSingleton()
	{
		if(_singleton == null){
			_singleton = new SoundManager();
		}		
		return _singleton;
	}

	private SoundManager() 
	{
		mSoundStreams = new SoundStream[MAX_SOUNDS];

		// At most 5 sounds (MAX_STREAMS) play at once; the last argument is the source quality, 0
		// here.
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0 );		

	}

	/**
	 * 载入声音并放入第一个空位，没有空位时返回null
	 * */
	public SoundStream loadSoundStream( int rawId )
	{
		SoundStream ss = null;

		try {
			// 音的初始化~
			int soundId = mSoundPool.load(MainActivity._sharedActivity, rawId, 1);
			ss = new SoundStream( soundId );
			int slot = -1;

			for( int n = 0; n < MAX_SOUNDS; n++ )
			{
				if( mSoundStreams[n] == null )
				{
					// Slots fill lowest first and are never freed one by one, so from an empty
					// table the n-th successful load lands in slot n-1.
					slot = n;
					break; // 找到空位
				}
			}

			// When all 50 slots are taken, this returns null.
			// The loaded sound is unloaded again, since no slot can reach it.
			if( slot == -1 ) {
				mSoundPool.unload(soundId);
				return null;
			}

			mSoundStreams[slot] = ss;
		} catch (Exception e) {
			e.printStackTrace();
			ss = null;
		}

		return ss;
	}	

	public void destroy()
	{
		int n;
		try{
			for ( n = 0; n < MAX_SOUNDS; n++ )
			{
				if(mSoundStreams[n] != null)
					mSoundStreams[n].unload(); 
			} 

			mSoundPool.release();
		}catch(Exception e){
		}

		// The singleton goes too, so the next start's newSingleton builds a fresh pool.
		mSoundPool = null;
		_singleton = null;

	}

	public void pauseAll()
	{
		// The mPause flag turns repeated calls into no-ops, and resumeAll does nothing unless
		// pauseAll ran first.
		if(mPause == false){
			mPause = true;
			for ( int n = 0; n < MAX_SOUNDS; n++ )
			{
				if(mSoundStreams[n] != null)
					mSoundPool.pause( mSoundStreams[n].getStreamId() );
			} 
		}
	}

	public void resumeAll()
	{
		if(mPause == true)
		{
			mPause = false;			
			for (int n = 0; n < MAX_SOUNDS; n++) {
				if (mSoundStreams[n] != null) {
					mSoundPool.resume(mSoundStreams[n].getStreamId());
				}
			}
		}
	}

	public SoundPool getSoundPool() {
		return mSoundPool;
	}

	public SoundStream[] getSoundStreams() {
		return mSoundStreams;
	}

	public void setMasterVolume(float masterVolume)
	{
		mMasterVolume = masterVolume;
	}	

	public float getMasterVolume() {
		return mMasterVolume;
	}	
}
