package com.zenvatra.android.destroyer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;
import com.dralerix.opengl.TextureManager;
import com.dralerix.opengl.TextureNode;
import com.dralerix.types.CCPoint;
import com.dralerix.ui.Menu;
import com.dralerix.ui.Scene;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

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
		float step = (Float) field(Director.class, "dt", Director.sharedDirector());
		assertTrue("first step " + step, step < 1);	// timed from the surface, not from 1970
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

		// Each visit to About shows its text once.
		int kids = 0;
		for (int visit = 0; visit < 2; visit++) {
			host.tapNode(item(scene.getChild(0x0501), 2));
			assertTrue(show(Const.SCENE_ID_ABOUT));
			host.frame();
			if (visit == 1)
				assertEquals(kids, children(host.scene()).size());
			kids = children(host.scene()).size();
			assertTrue(host.key(KeyEvent.KEYCODE_BACK));
			assertTrue(show(Const.SCENE_ID_HOME));
		}
	}

	@Test
	public void portraitSurfaceViewportLiesWhereTouchesMapAndUiUndoesGl() throws Exception {
		List<int[]> viewports = new ArrayList<int[]>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> {
			if (m.getName().equals("glViewport"))
				viewports.add(new int[] { (Integer) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3] });
			return null;
		});
		Director d = Director.sharedDirector();
		d.onSurfaceChanged(gl, 320, 480);
		// The landscape scene sits at the surface's top, where convertToGL puts touch y 0 (GL y 320).
		assertArrayEquals(new int[] { 0, 160, 480, 320 }, viewports.get(0));
		CCPoint g = d.convertToGL(100, 50);
		Method toUI = Director.class.getDeclaredMethod("convertToUI", float.class, float.class);
		toUI.setAccessible(true);
		CCPoint ui = (CCPoint) toUI.invoke(d, g.x, g.y);
		assertEquals(100, ui.x, 0);
		assertEquals(50, ui.y, 0);
	}

	@Test
	public void hashCodeFoldsTheAppendedValuesInOrder() throws Exception {
		Class<?> c = Class.forName("com.dralerix.utils.HashCode");
		Constructor<?> make = c.getDeclaredConstructor();
		make.setAccessible(true);
		Method append = c.getMethod("append", int.class);
		append.setAccessible(true);
		Object a = make.newInstance(), b = make.newInstance(), ba = make.newInstance();
		append.invoke(append.invoke(a, 1), 2);
		append.invoke(append.invoke(b, 1), 2);
		append.invoke(append.invoke(ba, 2), 1);
		assertEquals(a.hashCode(), b.hashCode());
		assertNotEquals(a.hashCode(), ba.hashCode());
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

	private static Object field(Class<?> c, String name, Object o) throws ReflectiveOperationException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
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
