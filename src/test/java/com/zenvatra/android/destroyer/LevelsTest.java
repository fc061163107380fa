package com.zenvatra.android.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dralerix.frame.CocosNode;
import com.dralerix.ui.MenuItem;
import com.dralerix.utils.ResManager;
import com.dralerix.utils.Tools;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
	@Test
	public void levelScreenShowsThirtyLevelsAndOpensLevelOneWithItsTilesAndBombs() throws Exception {
		Host h = new Host();
		SceneLevel level = levelScreen(h);
		assertEquals("OOLLLLLLLLLLLLL", icons(level));
		h.tapNode(level.getChild(1).getChild(2));	// next: levels 16-30
		assertEquals("LLLLLLLLLLLLLLL", icons(level));
		h.tapNode(level.getChild(1).getChild(1));	// prev
		SceneGame g = play(h, level, 0);
		assertEquals(1, g.getBomb());
		assertEquals(480, g.getChild(16).getChild(Const.GAME_BACKGROUND_TAG).getWidth(), 0);
		for (int counter = 514; counter <= 516; counter++)	// level, time and bombs
			assertNotNull(g.getChild(0x0201).getChild(counter).getChild(-1));
		CocosNode game = g.getChild(0x0301);
		// wood 1x1 and 2x2 and the red boy: tag, width, x
		for (int[] t : new int[][] { { 257, 30, 345 }, { 262, 60, 135 }, { 336, 30, 135 } }) {
			assertEquals(t[1], game.getChild(t[0]).getWidth(), 0);
			assertEquals(t[2], game.getChild(t[0]).getPositionX(), 1);
		}
	}

	@Test
	public void everyLevelsDataParses() throws Exception {
		Host h = new Host();
		MapEngine map = MapEngine.shareSingleton();
		for (int l = 1; l <= 30; l++) {
			String[] lines = Tools.getStringArray(h.activity, R.array.zobject_level1 + l - 1);
			int physics = 0;
			for (String line : lines) {
				int n = Tools.decodeString(line).length;
				assertTrue("level " + l + ": " + line, n == 7 || n == 22);
				physics += n == 22 ? 1 : 0;
			}
			assertEquals("level " + l, 1, physics);
			map.initMap(l);
			assertEquals(lines.length - 1, map.getLObjects().size());
			assertTrue(map.getPassStep() > 0);
			assertTrue(map.getBackImage().matches("\\w*(shamo|pingyuan|senlin|matou)\\w*\\.png"));
			assertNotNull(ResManager.sharedSingleton().getBitmap("bitmap.bin", map.getBackImage()));
			for (MapEngine.LObject o : map.getLObjects())
				assertNotNull("level " + l + " tile " + o.mTileId, map.getTile(o.mTileId));
			map.unInitResource(l);
		}
	}

	@Test
	public void levelOneIsWonByTappingAndLevelThreeOpens() throws Exception {
		Host h = new Host();
		SceneLevel level = levelScreen(h);
		SceneGame g = play(h, level, 0);
		h.tapGL(345, 55);	// the loose wood; the boy stays up on his block
		// won: level 2 starts with its two bombs
		assertTrue(until(h, () -> h.activity.mCurrLevel == 2 && g.getBomb() == 2, 8));
		h.tapGL(Tools.getDimension(h.activity, R.dimen.g_level_x), Tools.getDimension(h.activity, R.dimen.g_menu_y));
		assertTrue(until(h, () -> h.scene() == level, 2));
		assertEquals("POOLLLLLLLLLLLL", icons(level));
	}

	@Test
	public void aWrongTapLosesLevelOne() throws Exception {
		Host h = new Host();
		SceneGame g = play(h, levelScreen(h), 0);
		CocosNode boy = g.getChild(0x0301).getChild(336);
		h.tapGL(135, 70);	// the block under the boy: he falls to the floor and breaks
		assertTrue(until(h, () -> result(g) == 0x1003, 5));
		assertNotNull(boy.getChild(Const.BOY_TAG_ACTION));
		assertEquals(1, h.activity.mCurrLevel);
	}

	static boolean until(Host h, BooleanSupplier done, float seconds) {
		for (long end = System.currentTimeMillis() + (long) (seconds * 1000); !done.getAsBoolean();) {
			if (System.currentTimeMillis() > end)
				return false;
			h.frame();
		}
		return true;
	}

	/** From the splash through home's start button to the level screen. */
	static SceneLevel levelScreen(Host h) {
		assertTrue(until(h, () -> h.scene() instanceof SceneHome, 12));
		h.tapNode(h.scene().getChild(0x0501).getChild(-1));	// start: the first item, untagged
		assertTrue(until(h, () -> h.scene() instanceof SceneLevel, 2));
		return (SceneLevel) h.scene();
	}

	/** Taps the icon at a grid place and waits out the ready/go notice. */
	static SceneGame play(Host h, SceneLevel level, int place) {
		h.tapNode(level.getChild(7).getChild(place));
		assertTrue(until(h, () -> h.scene() instanceof SceneGame && ((SceneGame) h.scene()).mStart, 5));
		h.frame();	// the game layer takes touches from its next tick on
		h.frame();
		return (SceneGame) h.scene();
	}

	/** The level screen's page, a letter an icon: L locked, O open, P passed. */
	static String icons(SceneLevel level) throws Exception {
		Field children = CocosNode.class.getDeclaredField("mChildren");
		Field selector = MenuItem.class.getDeclaredField("selector_");
		children.setAccessible(true);
		selector.setAccessible(true);
		StringBuilder s = new StringBuilder();
		int last = -1;
		for (Object item : (List<?>) children.get(level.getChild(7))) {
			int tag = ((CocosNode) item).getTag();
			if (tag == last)	// the passed overlay on its icon
				s.setCharAt(s.length() - 1, 'P');
			else
				s.append("iconCB".equals(selector.get(item)) ? 'O' : 'L');
			last = tag;
		}
		return s.toString();
	}

	static int result(SceneGame g) {
		try {
			Field f = SceneGame.class.getDeclaredField("mResult");
			f.setAccessible(true);
			return f.getInt(g);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
