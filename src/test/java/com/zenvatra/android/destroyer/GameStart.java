package com.zenvatra.android.destroyer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start under Robolectric (README): plays from MainActivity in real time for
 * -Dstart.seconds (10 by default) and prints each scene it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		new Host().run(Float.parseFloat(System.getProperty("start.seconds", "10")));
	}
}
