/*
 * Plays the game from launch in real time and checks that the splash, then home, are the only
 * scenes shown, with home left running.
 */
package com.zenvatra.android.destroyer;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void startsFromTheSplashIntoHome() throws Exception {
		Host host = new Host();
		// Seven seconds outlasts the splash, which takes about six.
		host.run(7);
		// Host records each scene change once, so this also proves no other scene appeared between
		// them.
		assertEquals(Arrays.asList(Const.SCENE_ID_LOGO, Const.SCENE_ID_HOME), host.shown);
		assertEquals(SceneHome.class, host.scene().getClass());
	}
}
