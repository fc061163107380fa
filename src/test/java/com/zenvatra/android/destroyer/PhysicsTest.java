package com.zenvatra.android.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {
	// the game's library holds one world; this handle reads the same world the game builds
	private final Box2DControl c = new Box2DControl();

	@Test
	public void levelWorldIsBuiltFromItsMapAndTilesFallWhenOneIsTapped() throws Exception {
		Host h = new Host();
		Map<Integer, Float> restitution = new HashMap<Integer, Float>();
		((SceneGame) Director.sharedDirector().getScene(Const.SCENE_ID_GAME)).setControl(new Box2DControl() {
			@Override
			public int createDynamicBox(float x, float y, float w, float hi, float a, float den, float fri, float res) {
				int id = super.createDynamicBox(x, y, w, hi, a, den, fri, res);
				restitution.put(id, res);
				return id;
			}
		});
		SceneGame g = LevelsTest.play(h, LevelsTest.levelScreen(h), 1);	// level 2
		CocosNode game = g.getChild(0x0301);
		CocosNode top = game.getChild(257), under = game.getChild(258);	// wood 1x1 on wood 1x2
		for (int tag : new int[] { 257, 258, 262, 277, 336, 337 }) {	// every tile has its body under its sprite
			CocosNode n = game.getChild(tag);
			assertEquals(n.getPositionY(), body(n.getZOrder())[1] * 30, 0.5f);
		}
		assertEquals(115, top.getPositionY(), 1);	// where the map puts it
		assertEquals(0.1f, restitution.get(top.getZOrder()), 0);	// wood's own, not the boys' 0
		h.tapNode(under);
		assertTrue(LevelsTest.until(h, () -> c.allSleep(), 5));
		assertNull(game.getChild(258));
		assertTrue(Float.isNaN(body(under.getZOrder())[0]));	// its body is gone
		assertEquals(55, top.getPositionY(), 1);	// fell onto the floor (top 40)
		assertEquals(top.getPositionY(), body(top.getZOrder())[1] * 30, 0.5f);
	}

	@Test
	public void isNearTellsWhetherTheOtherBodyReachesIntoTheBox() {
		c.createWorld(-100, -100, 100, 100, 0, 0);
		int a = box(0, 0), right = box(1.4f, 0);	// 1x1 boxes, 0.4 apart
		int floor = c.createStaticBox(5, -1, 20, 0.2f);	// top 0.4 below a, centred far off
		assertFalse(c.isNear(a, 0.5f, 0.5f, right));
		assertTrue(c.isNear(a, 1, 0.5f, right));
		assertFalse(c.isNear(a, 1, 0.5f, floor));
		assertTrue(c.isNear(a, 0.5f, 1, floor));
	}

	@Test
	public void isCollidingIsTrueOnlyWhileTheBodiesTouch() {
		c.createWorld(-100, -100, 100, 100, 0, 0);
		int floor = c.createStaticBox(0, 0, 20, 0.1f);	// top at 0.05
		int touching = box(0, 0.55f), apart = box(2, 0.6f);	// apart: 0.05 above, a contact that does not touch
		for (int i = 0; i < 3; i++)
			c.step(1 / 60f, 10, 10);
		assertTrue(c.isColliding(touching, floor));
		assertTrue(c.isColliding(floor, touching));
		assertFalse(c.isColliding(apart, floor));
	}

	@Test
	public void blastThrowsOnlyTheBodiesWithinReachAwayFromTheTile() {
		c.createWorld(-100, -100, 100, 100, 0, 0);
		int tile = box(0, 0), left = box(-1.1f, 0), right = box(1.1f, 0), far = box(3, 0);
		c.applyImpulse(tile, 1, 1, 6, 4);	// reach 1 x 1 around its centre, impulse (6, 4)
		c.step(1 / 60f, 10, 10);
		float[] l = body(left), r = body(right), t = body(tile), f = body(far);
		assertTrue(l[0] < -1.15f && l[1] > 0.05f);
		assertTrue(r[0] > 1.15f && r[1] > 0.05f);
		assertEquals(0, t[0] * t[0] + t[1] * t[1], 0);
		assertEquals(3, f[0], 0);
		assertEquals(0, f[1], 0);
	}

	private int box(float x, float y) {
		return c.createDynamicBox(x, y, 1, 1, 0, 1, 0.6f, 0);
	}

	/** The body's centre, NaN for a body that does not exist. */
	private float[] body(int id) {
		BodyInfo info = new BodyInfo();
		info.setValues(Float.NaN, Float.NaN, 0);
		c.getBodyInfo(id, info);
		return new float[] { info.mX, info.mY };
	}
}
