/*
 * Static shortcuts for three sound effects: load() must run first, because the play methods reach
 * slots 0, 1 and 2 through SoundManager._singleton.
 */
package com.zenvatra.android.musicplayer;

import com.zenvatra.android.destroyer.R;

public class Sounds
{
	// 载入顺序决定下面各方法用的索引
	public static void load() 
	{
		SoundManager.newSingleton();

		// A failed load fills no slot, so the later sounds move down one index and slot 2 stays
		// empty, which makes posui() throw NullPointerException.
		SoundManager._singleton.loadSoundStream(R.raw.anjian);
		SoundManager._singleton.loadSoundStream(R.raw.baozha);
		SoundManager._singleton.loadSoundStream(R.raw.posui);
	}
	
	public static void anjian()
	{
		SoundManager._singleton.getSoundStreams()[0].play();
	}
	
	public static void baozha()
	{
		SoundManager._singleton.getSoundStreams()[1].play();
	}
	
	public static void posui()
	{
		SoundManager._singleton.getSoundStreams()[2].play();
	}
	
	public static void pauseAll()
	{
		SoundManager._singleton.pauseAll();
	}
	
	public static void resumeAll()
	{
		SoundManager._singleton.resumeAll();		
	}
	
	public static void destroy() 
	{
		SoundManager._singleton.destroy();
	}
	
}
