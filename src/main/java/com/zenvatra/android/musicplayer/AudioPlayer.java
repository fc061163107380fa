package com.zenvatra.android.musicplayer;

import android.media.MediaPlayer;

import com.zenvatra.android.destroyer.MainActivity;

/**
 * One raw track played through MediaPlayer. setLooping may come before init, so the flag is kept
 * and applied when the player is made.
 */
public class AudioPlayer {

	private MediaPlayer mPlayer;
	private boolean mLooping;

	public void setLooping(boolean looping)
	{
		mLooping = looping;
		if (mPlayer != null)
			mPlayer.setLooping(looping);
	}

	public void init(int rawId)
	{
		// create returns null when the track cannot be opened; every call below then does nothing.
		mPlayer = MediaPlayer.create(MainActivity._sharedActivity, rawId);
		if (mPlayer != null)
			mPlayer.setLooping(mLooping);
	}

	/** Plays the track from its start. */
	public void play()
	{
		if (mPlayer == null) return;
		mPlayer.seekTo(0);
		mPlayer.start();
	}

	/** Pauses a playing track; a track never started is left as it is. */
	public void pause()
	{
		if (mPlayer != null && mPlayer.isPlaying())
			mPlayer.pause();
	}

	/** Goes on where the track was paused, or starts a track that was only selected. */
	public void unPause()
	{
		if (mPlayer != null && !mPlayer.isPlaying())
			mPlayer.start();
	}

	/** Stops the track and rewinds it to its start. */
	public void reset()
	{
		pause();
		if (mPlayer != null)
			mPlayer.seekTo(0);
	}

	public void releasePlayer()
	{
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
