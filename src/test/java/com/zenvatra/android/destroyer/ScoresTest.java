/*
 * Drives the scores flow end to end through the running game. It wins level 1, loses level 2,
 * answers the update dialog and types a name into the Android alert dialog, then reads the
 * rendered score table back from the scene's labels by reflection. Uploads go to the host named by
 * the destroyer.server system property. One test swaps in a local HTTP server that answers
 * truncated XML, then simulates a disconnected network. Each wait steps the host one frame at a
 * time and fails after 30 seconds of wall-clock time.
 */
package com.zenvatra.android.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dralerix.frame.CocosNode;
import com.dralerix.ui.Label;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	@Test
	public void uploadedScoresShowInTheTableBestFirst() throws Exception {
		Host host = home();
		// A score is sent straight to the server with an HTTP GET under another imei, so the table
		// holds an entry that did not come from this game; the response body is ignored.
		new URL("http://" + System.getProperty("destroyer.server") + "/idestroyer/face1.do?imei=1&name=Carol&score=1")
				.openStream().close();	// another device's score
		// Alice lets 4 seconds pass before her winning tap and Bob none, so the later assertion
		// expects Bob's score to be higher than Alice's.
		name(lostAfterAWin(host, 4), "Alice");	// the slower win scores less
		// Waits for mStatus 2 and a child tagged 1 on the scene before backing out to home.
		until(host, () -> host.activity.mStatus == 2 && host.scene().getChild(1) != null);
		host.key(KeyEvent.KEYCODE_BACK);
		until(host, () -> host.scene() instanceof SceneHome);
		name(lostAfterAWin(host, 0), "Bob");
		until(host, () -> host.activity.mStatus == 2 && host.scene().getChild(1) != null);
		host.key(KeyEvent.KEYCODE_BACK);
		until(host, () -> host.scene() instanceof SceneHome);

		// kid reads the first entry of the home layer's child list, which is the scores button.
		host.tapNode(kid(host.scene().getChild(1), 0));	// the scores button
		until(host, () -> host.scene() instanceof SceneScores && host.scene().getChild(1) != null);
		List<String> t = texts(host.scene().getChild(1));
		// Labels come row by row: three headers, then rank, name and score for each entry. So
		// index 5 is Bob's score and index 8 is Alice's, each with its highlight mark removed.
		int bob = Integer.parseInt(t.get(5).replace("*", "")), alice = Integer.parseInt(t.get(8).replace("*", ""));
		// The two entries sent from this game carry the '*' highlight mark and Carol's does not,
		// best score first.
		assertEquals(Arrays.asList("Ranking", "Player", "Score", "1*", "Bob*", bob + "*", "2*", "Alice*", alice + "*", "3", "Carol", "1"), t);
		assertTrue(t.toString(), bob > alice && alice > 50);
		PageTask._sharPageTask.close();	// no task, as once the activity has ended
		host.key(KeyEvent.KEYCODE_BACK);
		until(host, () -> host.scene() instanceof SceneHome);
	}

	@Test
	public void illegalNameShowsTheErrorThenAsksAgain() throws Exception {
		Host host = home();
		AlertDialog d = lostAfterAWin(host, 0);
		// The wait matches the label text with its two leading spaces, exactly as texts returns
		// it.
		until(host, () -> texts(host.scene()).toString().contains("  Loading"));
		// name returns the newest dialog after the click, which here is the error notice rather
		// than the name dialog.
		AlertDialog error = name(d, "Al@ce");
		assertTrue(shadowOf(error).getMessage().toString().startsWith("User name must contain only"));
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// Dismissing the error opens a fresh name dialog, prefilled with the rejected text.
		assertNotSame(error, again);
		assertEquals("Al@ce", ((EditText) again.findViewById(R.id.edtInput)).getText().toString());
		assertEquals(1, host.activity.mStatus);	// nothing sent
	}

	@Test
	public void anAnswerThatDoesNotParseOrOfflineShowsTheNotice() throws Exception {
		Host host = home();
		// Port 0 binds any free port. The handler answers every path with an unclosed element, so
		// parsing that answer fails.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", x -> {
			byte[] body = "<entities><entity".getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		broken.start();
		// Redirects the game's requests to the broken server; a system property stays set for the
		// rest of the JVM.
		System.setProperty("destroyer.server", "127.0.0.1:" + broken.getAddress().getPort());
		try {
			host.tapNode(kid(host.scene().getChild(1), 0));
			until(host, () -> host.scene() instanceof SceneScores && texts(host.scene()).contains("Network not connected!"));
		} finally {
			// Stopped in finally so the server is shut down even when the wait times out.
			broken.stop(0);
		}
		host.key(KeyEvent.KEYCODE_BACK);
		until(host, () -> host.scene() instanceof SceneHome);

		// In the second case the shadowed connectivity manager reports a disconnected Wi-Fi
		// network, and the same notice is expected without any server being reached.
		shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
						NetworkInfo.State.DISCONNECTED));
		host.tapNode(kid(host.scene().getChild(1), 0));
		until(host, () -> host.scene() instanceof SceneScores && texts(host.scene()).contains("Network not connected!"));
	}

	/** From home: wins level 1 after a delay, loses level 2, says yes to the update; gives the name dialog. */
	private static AlertDialog lostAfterAWin(Host host, float delay) throws Exception {
		// The dialog that is newest before the run is remembered, so the final wait can recognise
		// a newly shown name dialog by identity.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		host.tapNode(kid(host.scene().getChild(0x0501), 0));
		until(host, () -> host.scene() instanceof SceneLevel);
		host.tapNode(host.scene().getChild(7).getChild(0));
		started(host);
		// Game time passes before the tap on the loose wood, and that tap wins level 1. mStart
		// then drops while level 2 loads, and started waits for it to rise again.
		host.run(delay);
		host.tapGL(345, 55);
		until(host, () -> !((SceneGame) host.scene()).mStart);
		started(host);
		host.tapGL(360, 70);	// level 2: the wood under the blue boy
		until(host, () -> host.scene().getChild(0x0701) != null);
		// Taps the first item of the dialog's menu to accept the update.
		host.tapNode(kid(host.scene().getChild(0x0701).getChild(Const.LAYER_DIALOG_TAG_MENU), 0));
		until(host, () -> host.scene() instanceof SceneScores && ShadowAlertDialog.getLatestAlertDialog() != last);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static AlertDialog name(AlertDialog d, String name) {
		((EditText) d.findViewById(R.id.edtInput)).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Host home() throws Exception {
		Host host = new Host();
		until(host, () -> host.scene() instanceof SceneHome);
		return host;
	}

	private static void started(Host host) {
		until(host, () -> host.scene() instanceof SceneGame && ((SceneGame) host.scene()).mStart);
		// A few frames are run after mStart before any tap is sent.
		host.run(0.2f);
	}

	private static void until(Host host, BooleanSupplier done) {
		// Each pass checks the condition, fails once 30 seconds have elapsed, and then advances
		// one frame.
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); host.frame())
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	/** The texts of a node's labels, in order; '*' marks a highlighted one. */
	private static List<String> texts(CocosNode node) {
		List<String> texts = new ArrayList<String>();
		for (CocosNode n : children(node)) {
			if (n instanceof Label) {
				int color = (Integer) field(Label.class, "_color", n);
				String s = (String) field(Label.class, "_textureKey", n);
				// The texture key ends with the font size and colour, so their combined string
				// length is cut from the end. For example, with key "Bob20.0-256", size 20.0 and
				// colour -256 (yellow), 8 characters are removed, leaving "Bob".
				s = s.substring(0, s.length() - (Float.toString((Float) field(Label.class, "_fontSize", n)) + color).length());
				texts.add(color == Color.YELLOW ? s + "*" : s);
			}
		}
		return texts;
	}

	private static CocosNode kid(CocosNode node, int i) {
		return children(node).get(i);
	}

	@SuppressWarnings("unchecked")
	private static List<CocosNode> children(CocosNode node) {
		// mChildren is private; Field.get returns the node's list reference itself.
		return (List<CocosNode>) field(CocosNode.class, "mChildren", node);
	}

	private static Object field(Class<?> c, String name, Object o) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become an AssertionError, so lambdas calling field need no
			// checked exceptions.
			throw new AssertionError(e);
		}
	}
}
