package VelveNo.icc_worldcup_2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evsazo.android.AndroidBridgeActivity;

import Default.CricketMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.CricketGameCanvas;
import unnamed.DisplayContext;
import unnamed.InputState;
import unnamed.WakeLockHolder;

/**
 * The bridge's rules, through the real activity: the manifest it reads, a touch on its view, the
 * keep-awake lock and a window callback after destroy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeTest {
	private GameHost host;

	@After
	public void stopGame() {
		if (host != null) {
			host.stop();
		}
	}

	/** The asset's "Key: value" lines, read here on their own. */
	private Map<String, String> asset(String name) throws IOException {
		Map<String, String> map = new HashMap<>();
		try (InputStream in = host.activity.getAssets().open(name)) {
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					map.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
		}
		return map;
	}

	/** Starts the activity and waits until the game has loaded (stopping it sooner hangs onDestroy). */
	private CricketGameCanvas start() {
		host = new GameHost();
		CricketGameCanvas canvas = CricketGameCanvas.getInstance();
		host.waitFor("loading done", () -> canvas.running && !canvas.waiting);
		return canvas;
	}

	@Test
	public void manifestMergesWithTheJadWinningAndNamesTheMidlet() throws IOException {
		start();
		Map<String, String> manifest = asset("MANIFEST.MF");
		Map<String, String> jad = asset("javaDistrib.jad");
		Map<String, String> expected = new HashMap<>(manifest);
		expected.putAll(jad);
		assertEquals(expected, AndroidBridgeActivity.loadManifest());
		// keys of one file only come through from each
		assertTrue(manifest.containsKey("Manifest-Version") && !jad.containsKey("Manifest-Version"));
		assertTrue(jad.containsKey("Glu-Logo-Enabled") && !manifest.containsKey("Glu-Logo-Enabled"));

		// onCreate instantiated the class MIDlet-1 names in its third field
		String className = ((String) host.activity.midlet.manifest.get("MIDlet-1")).split(",")[2];
		assertEquals(CricketMidlet.class.getName(), className);
		assertTrue(host.activity.midlet instanceof CricketMidlet);
	}

	@Test
	public void keepAwakeHoldsALockAndTheViewOutlivesTheActivity() {
		start();
		// false keeps the screen awake, true lets it go
		WakeLockHolder keepAwake = new WakeLockHolder();
		assertTrue(keepAwake.updateWakeLock(false));
		assertTrue(keepAwake.updateWakeLock(true));
		// the window hides as the view detaches, after onDestroy released the activity
		GameHost stopped = host;
		host = null;
		stopped.stop();
		stopped.view.onWindowVisibilityChanged(View.GONE);
	}

	/**
	 * A surface that lets the first frame through and holds the game thread in the second frame's
	 * flush() until it is opened. That frame's update() began after the gate was set, so it saw
	 * the game loaded and left the input active.
	 */
	private static final class GateSurface extends ShadowSurfaceView.FakeSurfaceHolder {
		final CountDownLatch open = new CountDownLatch(1);
		final AtomicBoolean held = new AtomicBoolean();
		private int frames;

		@Override
		public Canvas lockCanvas() {
			if (++frames == 1) {
				return null;
			}
			held.set(true);
			try {
				open.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return null;
		}
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		host.view.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void touchOnTheViewArrivesAsAPressAtTheSamePoint() {
		start();
		// hold the game thread between frames, so it reads nothing from the queue meanwhile
		GateSurface gate = new GateSurface();
		DisplayContext.setSurfaceHolder(gate);
		host.waitFor("the game thread at the gate", gate.held::get);
		try {
			assertTrue(InputState.isEnabled());
			assertFalse(InputState.hasPending());
			touch(MotionEvent.ACTION_DOWN, 123, 77);
			PointerQueueTest.assertEvent(1, 123, 77);
			touch(MotionEvent.ACTION_MOVE, 130, 80);
			touch(MotionEvent.ACTION_UP, 131, 81);
			PointerQueueTest.assertEvent(2, 130, 80);
			PointerQueueTest.assertEvent(3, 131, 81);
			assertFalse(InputState.hasPending());
		} finally {
			DisplayContext.setSurfaceHolder(host.surface);
			gate.open.countDown();
		}
	}
}
