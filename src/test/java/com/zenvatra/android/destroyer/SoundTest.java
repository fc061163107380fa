/*
 * Checks that music and effects follow the sound switches across the home, level and game scenes.
 * It also checks that the sound setting survives an exit and restart, and that a level 30 score is
 * counted into the scores sum. Saved level data is written with Tools.writeLevelInfo before the
 * Host starts, so the game reads it at start-up. Music state is read from each AudioPlayer's
 * private MediaPlayer, and effects are checked through the shadowed SoundPool.
 */
package com.zenvatra.android.destroyer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.dralerix.frame.CocosNode;
import com.dralerix.opengl.TextureManager;
import com.dralerix.utils.Tools;
import com.zenvatra.android.musicplayer.AudioPlayer;
import com.zenvatra.android.musicplayer.Audios;
import com.zenvatra.android.musicplayer.SoundManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void musicAndEffectsFollowTheSwitchesThroughTheScenes() throws Exception {
		Tools.writeLevelInfo(app, "level.dat", 13, new byte[] { 1, 0 }, 2);	// wood, and explosives under a boy
		Host host = home();
		Audios aps = host.activity.mAPs;
		// Music is not playing on home at first, although its player is already set to loop. The
		// three taps on the switch tagged 517 turn it on, off, then on again.
		assertFalse(playing(aps.mAPzhuti));
		assertTrue(player(aps.mAPzhuti).isLooping());
		host.tapNode(host.scene().getChild(0x0205).getChild(517));
		assertTrue(playing(aps.mAPzhuti));
		host.tapNode(host.scene().getChild(0x0205).getChild(517));
		assertFalse(playing(aps.mAPzhuti));
		host.tapNode(host.scene().getChild(0x0205).getChild(517));
		// The first item of the home menu is the start button.
		host.tapNode(kid(host.scene().getChild(0x0501), 0));
		until(host, 10, () -> host.scene() instanceof SceneLevel);
		assertTrue(playing(aps.mAPzhuti));
		// Grid place 12 is level 13, the level seeded above.
		host.tapNode(host.scene().getChild(7).getChild(12));
		until(host, 15, () -> host.scene() instanceof SceneGame && ((SceneGame) host.scene()).mStart);
		host.run(0.2f);
		assertTrue(playing(aps.mAPconglin));	// bg_senlin
		assertFalse(playing(aps.mAPzhuti));

		ShadowSoundPool pool = shadowOf(SoundManager._singleton.getSoundPool());
		// The tap sound anjian is expected right after this tap.
		host.tapGL(260, 70);
		assertTrue(pool.wasResourcePlayed(R.raw.anjian));
		// The in-game switch, also tagged 517, stops the level music and then restarts it.
		host.tapNode(host.scene().getChild(0x0201).getChild(517));
		assertFalse(playing(aps.mAPconglin));
		host.tapNode(host.scene().getChild(0x0201).getChild(517));
		assertTrue(playing(aps.mAPconglin));
		// The tap at 105, 70 plays the explosion sound baozha, and the breaking sound posui
		// follows a few frames later.
		host.tapGL(105, 70);
		assertTrue(pool.wasResourcePlayed(R.raw.baozha));
		until(host, 10, () -> pool.wasResourcePlayed(R.raw.posui));
		// Pausing through the controller must leave the player mAP not playing.
		host.controller.pause();
		assertFalse(playing(aps.mAP));
	}

	@Test
	public void soundSettingLastsFromExitToTheNextStart() throws Exception {
		Host host = home();
		// One tap turns the music on from its starting state of off, so the next start must come
		// up with sound on; the second round turns it off again.
		host.tapNode(host.scene().getChild(0x0205).getChild(517));
		exit(host);
		host = home();
		assertTrue(host.activity.mSound);
		assertTrue(playing(host.activity.mAPs.mAPzhuti));
		host.tapNode(host.scene().getChild(0x0205).getChild(517));
		exit(host);
		host = home();
		assertFalse(host.activity.mSound);
		assertFalse(playing(host.activity.mAPs.mAPzhuti));
	}

	@Test
	public void level30ScoreCountsInTheSum() throws Exception {
		Tools.writeLevelInfo(app, "openLevel.dat", 30);	// the level screen opens on its last page
		Tools.writeLevelInfo(app, "level.dat", 30, new byte[] { 1, 0 }, 2);
		Tools.writeLevelInfo(app, "level.dat", 17, new byte[] { 1, 0 }, 2);
		Host host = home();
		host.tapNode(kid(host.scene().getChild(0x0501), 0));
		until(host, 10, () -> host.scene() instanceof SceneLevel);
		// On the last page, grid place 14 is level 30.
		host.tapNode(host.scene().getChild(7).getChild(14));
		until(host, 15, () -> host.scene() instanceof SceneGame && ((SceneGame) host.scene()).mStart);
		host.run(0.2f);
		// Holding this reference lets the later assertNotSame show that a new texture object is
		// made for the same file name.
		Object matou = TextureManager.sharedTextureManager().addImage("bg_matou.png");	// level 30's background
		// These three taps clear level 30, and with no level after it the game goes back home.
		host.tapGL(90, 205);
		host.tapGL(225, 100);
		host.tapGL(295, 70);
		until(host, 20, () -> host.scene() instanceof SceneHome);	// no level after 30
		host.tapNode(kid(host.scene().getChild(0x0501), 0));
		until(host, 10, () -> host.scene() instanceof SceneLevel);
		// Place 1 on this page is level 17.
		host.tapNode(host.scene().getChild(7).getChild(1));
		until(host, 15, () -> host.scene() instanceof SceneGame && ((SceneGame) host.scene()).mStart);
		host.run(0.2f);
		assertNotSame(matou, TextureManager.sharedTextureManager().addImage("bg_matou.png"));	// freed for bg_shamo
		host.tapGL(90, 70);	// level 17: the wood under the red boy
		until(host, 15, () -> host.scene().getChild(0x0701) != null);	// the update dialog
		// The sum is read once the update dialog appears after the loss, and it must fall between
		// 51 and 100.
		int sum = host.activity.mScoresSum;
		assertTrue("sum " + sum, sum > 50 && sum <= 100);
	}

	private static Host home() throws Exception {
		Host host = new Host();
		until(host, 30, () -> host.scene() instanceof SceneHome);
		return host;
	}

	private static void exit(Host host) throws Exception {
		// Back on home opens a dialog after one frame. Its first menu item confirms the exit,
		// after which the activity must be finishing.
		host.key(KeyEvent.KEYCODE_BACK);
		host.frame();
		host.tapNode(kid(host.scene().getChild(0x0701).getChild(Const.LAYER_DIALOG_TAG_MENU), 0));
		assertTrue(host.activity.isFinishing());
	}

	private static void until(Host host, float seconds, BooleanSupplier done) {
		// The deadline is in wall-clock milliseconds; 2.5 seconds, for example, gives end = now +
		// 2500. Each pass asserts it is not past the deadline before stepping one frame.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			host.frame();
		}
	}

	@SuppressWarnings("unchecked")
	private static CocosNode kid(CocosNode node, int i) throws Exception {
		Field f = CocosNode.class.getDeclaredField("mChildren");
		f.setAccessible(true);
		return ((List<CocosNode>) f.get(node)).get(i);
	}

	private static MediaPlayer player(AudioPlayer ap) throws Exception {
		// mPlayer is private, and the MediaPlayer it holds is what isPlaying and isLooping are
		// read from.
		Field f = AudioPlayer.class.getDeclaredField("mPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(ap);
	}

	private static boolean playing(AudioPlayer ap) throws Exception {
		return player(ap).isPlaying();
	}
}
