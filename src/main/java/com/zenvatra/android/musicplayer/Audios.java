/*
 * Owns five looping background tracks and a current-track pointer mAP, which starts on the theme
 * track. The play* selectors only repoint mAP, so the caller must call play() afterwards; play,
 * pause, unPause and reset act on whichever track is current.
 */
package com.zenvatra.android.musicplayer;

import com.zenvatra.android.destroyer.R;

public class Audios {
	
	public AudioPlayer mAPmatou = new AudioPlayer();
	public AudioPlayer mAPmuchang;
	public AudioPlayer mAPshamo;
	public AudioPlayer mAPconglin;
	public AudioPlayer mAPzhuti;
	
	public AudioPlayer mAP;
	
	
	public Audios()
	{
		
		//音乐一共有5个，都循环播放
		mAPmatou.setLooping(true);
		mAPmatou.init(R.raw.matou);//码头
		
		mAPmuchang = new AudioPlayer();
		mAPmuchang.setLooping(true);
		mAPmuchang.init(R.raw.muchang);//牧场
		
		mAPshamo = new AudioPlayer();
		mAPshamo.setLooping(true);
		mAPshamo.init(R.raw.shamo);//沙漠
		
		mAPconglin = new AudioPlayer();
		mAPconglin.setLooping(true);
		mAPconglin.init(R.raw.conglin);//丛林
		
		mAPzhuti = new AudioPlayer();
		mAPzhuti.setLooping(true);
		mAPzhuti.init(R.raw.zhutiyinyue);//主题音乐
		
		mAP = mAPzhuti;
	}
	
	public void Music()
	{
		// Pauses the current track before switching, so going back to the theme never leaves the
		// old track playing underneath.
		mAP.pause();
		mAP = mAPzhuti;
		mAP.play();
	}
	
	public void playZhuti()
	{
		mAP = mAPzhuti;
	}
	
	public void playShamo()
	{
		mAP = mAPshamo;
	}
	
	public void playMatou()
	{
		mAP = mAPmatou;
	}
	
	public void playConglin()
	{
		mAP = mAPconglin;
	}
	
	public void playMuchang()
	{
		mAP = mAPmuchang;
	}
	
	public void play()
	{
		mAP.play();
	}
	
	public void pause()
	{
		mAP.pause();
	}
	
	public void unPause()
	{
		mAP.unPause();
	}
	
	public void reset()
	{
		mAP.reset();
	}
	
	public void destroy()
	{
		// Releases all five players, not only the current one.
		mAPmatou.releasePlayer();
		mAPmuchang.releasePlayer();
		mAPshamo.releasePlayer();
		mAPconglin.releasePlayer();
		mAPzhuti.releasePlayer();
	}
}
