package com.zenvatra.android.destroyer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dralerix.frame.Director;
import com.dralerix.ui.Scene;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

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
	private Scene mShown;

	public Host() throws java.io.IOException {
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

	/** One frame: the clock moves on by ms, the main thread's messages run, then the Director draws. */
	public void frame(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Director.sharedDirector().onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
		Scene s = scene();
		if (s != mShown) {
			mShown = s;
			System.out.println("scene " + (s == null ? 0 : s.sceneId()) + " " + (s == null ? null : s.getClass().getSimpleName()));
		}
	}

	/** Frames for the given seconds of game time; paced to the wall clock when realTime. */
	public void run(float seconds, boolean realTime) {
		for (int i = 0; i < seconds * 1000 / FRAME; i++) {
			frame(FRAME);
			if (realTime)
				try { Thread.sleep(FRAME); } catch (InterruptedException e) { return; }
		}
	}

	public Scene scene() {
		return Director.sharedDirector().runingScene();
	}

	/** A tap at screen pixel (x, y), measured from the top-left as Android does. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame(FRAME);
	}

	/** A tap on a GL point (origin at the bottom-left, as the engine places nodes). */
	public void tapGL(float x, float y) {
		tap(x, 320 - y);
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
