package com.zenvatra.android.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dralerix.frame.CocosNode;
import com.dralerix.opengl.TextureManager;
import com.dralerix.opengl.TextureNode;
import com.dralerix.ui.Menu;
import com.dralerix.ui.Scene;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's parts as the scenes use them: timers, menus, keys, touch priority, actions, removal. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private Host host;

	@Test
	public void splashTicksEveryTwoSecondsThenHomeMenuAndBackRunCallbacks() throws Exception {
		host = new Host();
		while (host.scene() == null)
			host.frame();
		long start = System.currentTimeMillis();
		Scene logo = host.scene();
		CocosNode first = logo.getChild(0);
		assertSame(image("dianxin.png"), texture(first));
		// The 2 s tick swaps the image on its second call and leaves on its third.
		float swapped = secondsUntil(start, () -> logo.getChild(0) != first, 8);
		assertTrue("swapped at " + swapped, swapped > 3.8f && swapped < 6f);
		assertSame(image("handcn.png"), texture(logo.getChild(0)));
		assertEquals(Const.SCENE_ID_LOGO, id());
		float home = secondsUntil(start, () -> id() == Const.SCENE_ID_HOME, 5);
		assertTrue("home at " + home + ", swapped at " + swapped, home - swapped > 1.8f);

		// A menu item runs its callback on touch up; Back goes to the scene's onKeyDown.
		Scene scene = host.scene();
		host.tapNode(item(scene.getChild(0x0501), 1));
		assertTrue(show(Const.SCENE_ID_HELP));
		host.tapNode(item(menu(host.scene()), 0));
		assertTrue(show(Const.SCENE_ID_HOME));
		host.tapNode(item(scene.getChild(0x0501), 1));
		assertTrue(show(Const.SCENE_ID_HELP));
		assertTrue(host.key(KeyEvent.KEYCODE_BACK));
		assertTrue(show(Const.SCENE_ID_HOME));
	}

	@Test
	public void readyGoHandsOverToPlayAndPauseDialogSwallowsTaps() throws Exception {
		host = new Host();
		assertTrue(show(Const.SCENE_ID_HOME));
		host.tapNode(item(host.scene().getChild(0x0501), 0));
		assertTrue(show(Const.SCENE_ID_LEVEL));
		// The open level-2 icon lies over a target-less backdrop item; iconCB reads the selected item.
		host.tapNode(item(host.scene().getChild(7), 1));
		assertTrue(show(Const.SCENE_ID_GAME));
		assertEquals(2, host.activity.mCurrLevel);

		// Ready scales, its CallFunc shows go, whose CallFunc (startCB) starts play.
		SceneGame game = (SceneGame) host.scene();
		CocosNode notice = game.getChild(0x0601);
		CocosNode ready = children(notice).get(0);
		float scale = ready.getScale();
		long start = System.currentTimeMillis();
		host.run(0.3f);
		assertTrue(ready.getScale() > scale);
		assertSame(ready, children(notice).get(0));
		assertTrue(frameUntil(() -> children(notice).get(0) != ready, 2));
		assertFalse(game.mStart);
		assertTrue(frameUntil(() -> game.mStart, 2));
		assertTrue(System.currentTimeMillis() - start > 1800);
		assertTrue(children(notice).isEmpty());
		host.frame();

		// The pause dialog (-1) claims a tap on a tile before the game layer (3) sees it.
		LayerGame layer = (LayerGame) game.getChild(0x0301);
		List<CocosNode> tiles = children(layer);
		CocosNode tile = tiles.get(tiles.size() - 1);
		int bombs = game.getBomb();
		host.controller.pause();
		host.controller.resume();
		CocosNode dialog = game.getChild(0x0701);
		assertTrue(game.paused);
		host.tapNode(tile);
		assertEquals(bombs, game.getBomb());
		assertTrue(tile.getVisible());
		host.tapNode(item(dialog.getChild(Const.LAYER_DIALOG_TAG_MENU), 0));
		host.frame();
		assertFalse(game.paused);
		assertNull(game.getChild(0x0701));

		// A tapped tile is hidden at once and leaves the layer on its next tick.
		touch(tile);
		assertEquals(bombs - 1, game.getBomb());
		assertFalse(tile.getVisible());
		assertTrue(children(layer).contains(tile));
		host.frame();
		assertFalse(children(layer).contains(tile));

		// The title's sound switch queues its old sprite's removal (setRemoveChild) and adds a new one.
		CocosNode title = game.getChild(0x0201), sound = title.getChild(517);
		boolean on = host.activity.mSound;
		touch(sound);
		assertEquals(!on, host.activity.mSound);
		assertSame(sound, title.getChild(517));
		host.frame();
		assertNotSame(sound, title.getChild(517));
		assertTrue(title.getChild(517) != null && !children(title).contains(sound));
	}

	private int id() {
		return host.scene() == null ? 0 : host.scene().sceneId();
	}

	/** Frames until the scene is shown, for up to 10 s (the splash takes about 6). */
	private boolean show(int sceneId) {
		return frameUntil(() -> id() == sceneId, 10);
	}

	/** Seconds from start to the beginning of the frame after which done holds. */
	private float secondsUntil(long start, java.util.function.BooleanSupplier done, float timeout) {
		long end = System.currentTimeMillis() + (long) (timeout * 1000);
		for (long before = System.currentTimeMillis(); before < end; before = System.currentTimeMillis()) {
			host.frame();
			if (done.getAsBoolean())
				return (before - start) / 1000f;
		}
		throw new AssertionError("timed out");
	}

	private boolean frameUntil(java.util.function.BooleanSupplier done, float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			host.frame();
		}
		return true;
	}

	/** A tap on the centre of a child of a layer that sits untransformed at the origin, with no frame after it. */
	private void touch(CocosNode node) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, action, node.getPositionX(), 320 - node.getPositionY(), 0);
			host.activity.mView.onTouchEvent(e);
			e.recycle();
		}
	}

	private static Object image(String name) {
		return TextureManager.sharedTextureManager().addImage(name);
	}

	/** The texture of a background layer's image. */
	private static Object texture(CocosNode background) throws ReflectiveOperationException {
		Field f = TextureNode.class.getDeclaredField("mTexture");
		f.setAccessible(true);
		return f.get(background.getChild(Const.GAME_BACKGROUND_TAG));
	}

	private static Menu menu(Scene scene) {
		for (CocosNode n : children(scene))
			if (n instanceof Menu)
				return (Menu) n;
		return null;
	}

	private static CocosNode item(CocosNode menu, int index) {
		return children(menu).get(index);
	}

	@SuppressWarnings("unchecked")
	private static List<CocosNode> children(CocosNode node) {
		try {
			Field f = CocosNode.class.getDeclaredField("mChildren");
			f.setAccessible(true);
			return (List<CocosNode>) f.get(node);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
