package com.zenvatra.android.destroyer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;
import com.dralerix.types.CCPoint;
import com.dralerix.ui.Scene;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ScoreServer;

/**
 * The host's part of a device under Robolectric: builds MainActivity, gives the Director its
 * surface and its frames with a GL10 that does nothing, registers the raw sounds with the media
 * shadow, sets a device id and starts the scores server stand-in on 127.0.0.1.
 */
public class Host {
	/** Frame length in milliseconds: about 60 frames a second. */
	public static final int FRAME = 16;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> t = method.getReturnType();
				return t == int.class ? (Object) 0 : t == boolean.class ? (Object) false : null;
			});
	/** The ids of the scenes shown so far, in order. */
	public final List<Integer> shown = new ArrayList<Integer>();
	private Scene mShown;
	private static Host sCurrent;

	public Host() throws java.io.IOException {
		// One game a test: the last one ends as the activity does, and the Director starts anew.
		if (sCurrent != null)
			sCurrent.controller.pause().stop().destroy();
		sCurrent = this;
		try {
			Field director = Director.class.getDeclaredField("_sharedDirector");
			director.setAccessible(true);
			director.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		System.setProperty("destroyer.server", "127.0.0.1:" + ScoreServer.start(0));
		Context app = RuntimeEnvironment.getApplication();
		String pkg = app.getPackageName();
		for (Field f : R.raw.class.getFields()) {
			try {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + f.getInt(null)),
						new ShadowMediaPlayer.MediaInfo(2000, 0));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("359881030314356");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Director dir = Director.sharedDirector();
		dir.onSurfaceCreated(gl, null);
		dir.onSurfaceChanged(gl, 480, 320);
	}

	/**
	 * One frame, paced in real time since the Director times frames by the system clock: the
	 * main thread's messages run, then the Director draws.
	 */
	public void frame() {
		try {
			Thread.sleep(FRAME);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
		Director.sharedDirector().onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
		Scene s = scene();
		if (s != mShown) {
			mShown = s;
			shown.add(s == null ? 0 : s.sceneId());
			System.out.println("scene " + (s == null ? 0 : s.sceneId()) + " " + (s == null ? null : s.getClass().getSimpleName()));
		}
	}

	/** Frames for the given seconds. */
	public void run(float seconds) {
		for (long end = System.currentTimeMillis() + (long) (seconds * 1000); System.currentTimeMillis() < end;)
			frame();
	}

	public Scene scene() {
		return Director.sharedDirector().runingScene();
	}

	/** A tap at screen pixel (x, y), measured from the top-left as Android does. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** A tap on a GL point (origin at the bottom-left, as the engine places nodes). */
	public void tapGL(float x, float y) {
		tap(x, 320 - y);
	}

	/** A tap on the centre of a node, found through the node's own convertToNodeSpace. */
	public void tapNode(CocosNode node) {
		CCPoint o = node.convertToNodeSpace(0, 0);
		CCPoint ex = node.convertToNodeSpace(1, 0);
		CCPoint ey = node.convertToNodeSpace(0, 1);
		float a = ex.x - o.x, b = ey.x - o.x, c = ex.y - o.y, d = ey.y - o.y;
		float tx = node.getWidth() / 2 - o.x, ty = node.getHeight() / 2 - o.y;
		float det = a * d - b * c;
		tapGL((d * tx - b * ty) / det, (a * ty - c * tx) / det);
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		activity.mView.onTouchEvent(e);
		e.recycle();
	}

	public boolean key(int code) {
		return activity.mView.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}
}
