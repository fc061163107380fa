/*
 * One loaded effect: the sound id from SoundPool.load and the stream id of its latest play.
 */
package com.zenvatra.android.musicplayer;

public class SoundStream {

	private int mSoundId;
	private int mStreamId;
	private float mRate;

	public SoundStream ( int soundid ) {
		mSoundId = soundid;
	}

	public void play()
	{
		// Plays once at normal rate, using the master volume for both channels; each call
		// overwrites mStreamId, so pause and resume reach only the latest playback.
		mStreamId = SoundManager._singleton.getSoundPool().play( 
				mSoundId, SoundManager._singleton.getMasterVolume(), SoundManager._singleton.getMasterVolume(), 1, 0, 1.0f);
	}

	public void unload()
	{
		SoundManager._singleton.getSoundPool().unload(mSoundId);
	}

	public void setRate(float rate)
	{
		mRate = rate;
	}
	public float getRate()
	{
		return mRate;
	}
	public int getStreamId() 
	{
		return mStreamId;
	}
	public int getSoundId() {
		return mSoundId;
	}

}
