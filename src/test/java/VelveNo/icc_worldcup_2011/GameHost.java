package VelveNo.icc_worldcup_2011;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.evsazo.android.AndroidBridgeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.CricketGameCanvas;
import unnamed.DisplayContext;
import unnamed.GameMenu;
import unnamed.GameScreen;
import unnamed.InputState;
import unnamed.MenuScreen;

/**
 * Does what Android does for the game and no more: starts the activity on a landscape screen,
 * lets MediaPlayer prepare any sound, makes the surface callbacks, shows what flush() posts,
 * keeps the main looper idle while the game's own threads run, delivers touches and keys
 * through the view tree, and takes the activity down at the end.
 */
public final class GameHost {
	/** The screen the test classes ask Robolectric for (480x320 at density 1). */
	public static final String SCREEN = "w480dp-h320dp-land";
	/** The longest any condition is waited for. */
	public static final long LIMIT = 180000L;

	public final ActivityController<ICC_WORLDCUP_2011Activity> controller;
	public final ICC_WORLDCUP_2011Activity activity;
	public final AndroidBridgeView view;
	public final Surface surface;

	public GameHost() {
		// A new process starts with input neither paused nor suspended; a game stopped earlier in
		// this JVM may have left it so.
		InputState.setPaused(false);
		InputState.setSuspended(false);
		// A sound plays until it is stopped: run() moves the main looper's clock ahead at every
		// sleep, far faster than real time, so a sound of any length a phone plays would end
		// here before a test could hear it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		controller = Robolectric.buildActivity(ICC_WORLDCUP_2011Activity.class).setup();
		activity = controller.get();
		view = (AndroidBridgeView) activity.view;
		surface = new Surface(view.getWidth(), view.getHeight());
		createSurface();
	}

	private ShadowSurfaceView.FakeSurfaceHolder holder() {
		return ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
	}

	/** surfaceCreated then surfaceChanged, as a window shown on a phone gets them. */
	private void createSurface() {
		ShadowSurfaceView.FakeSurfaceHolder holder = holder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// surfaceCreated stores the view's holder, whose lockCanvas gives null under Robolectric
		DisplayContext.setSurfaceHolder(surface);
		holder.emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
	}

	/** The app goes to the background: onPause, the window hides, the surface goes, onStop. */
	public void background() {
		controller.pause();
		view.getViewRootImpl().dispatchAppVisibility(false);
		idle();
		ShadowSurfaceView.FakeSurfaceHolder holder = holder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		controller.stop();
		idle();
	}

	/** The app comes back: onRestart, onStart, the window shows, onResume, a new surface. */
	public void foreground() {
		controller.restart();
		view.getViewRootImpl().dispatchAppVisibility(true);
		idle();
		controller.resume();
		createSurface();
		idle();
	}

	/** Runs what the game's threads posted to the main thread. */
	public void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** Lets the game run for about this long in real time. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			idle();
			SystemClock.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + LIMIT;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("gave up waiting for " + what);
			}
			run(20);
		}
	}

	/** The SceneQueue slot shown: 0 logo to title, 1 menus, 2 the match; -1 before the engine runs. */
	public static int slot() {
		CricketGameCanvas canvas = CricketGameCanvas.getInstance();
		return canvas == null || canvas.scenes == null ? -1 : canvas.scenes.getCurrentIndex();
	}

	/** Waits for a menu screen (GameMenu.currentScreen) to show with nothing loading. */
	public void menuScreen(int screen) {
		waitFor("menu screen " + screen,
				() -> slot() == 1 && GameMenu.currentScreen == screen && !CricketGameCanvas.getInstance().waiting);
	}

	/** A started game: answers no to the sound question, taps the title and waits for the main menu. */
	public void toMainMenu() {
		waitFor("the sound question", () -> MenuScreen.state == 3 && CricketGameCanvas.getInstance().running);
		tap(460, 300);
		waitFor("the title", () -> MenuScreen.state == 4 && CricketGameCanvas.getInstance().running);
		tap(240, 160);
		menuScreen(0);
	}

	/**
	 * From the main menu, a new quick match with the first teams and the options' defaults but
	 * the toss (GameScreen.lastKey, as the options row sets it): the player's side bats first or
	 * bowls first. Returns once the match has opened; its first ball may already be under way
	 * (the first ball's intro can be short, as the hand-off loads), so wait for the phase you need.
	 */
	public void toMatch(boolean batFirst) {
		tap(200, 95);
		waitFor("the teams or continue", () -> slot() == 1 && (GameMenu.currentScreen == 9 || GameMenu.currentScreen == 6)
				&& !CricketGameCanvas.getInstance().waiting);
		if (GameMenu.currentScreen == 6) {
			// a saved quick match: New Game, and yes to dropping the save
			tap(240, 135);
			menuScreen(15);
			tap(20, 300);
			menuScreen(9);
		}
		tap(30, 290);
		menuScreen(13);
		GameScreen.lastKey = batFirst ? 0 : 1;
		tap(30, 290);
		waitFor("the match", () -> slot() == 2);
		// the slot is set before its onShow runs on the game's thread; frames come after it
		frames(3);
		waitFor("the match's first ball", () -> GameScreen.state <= GameScreen.STATE_RESULT && !CricketGameCanvas.getInstance().waiting);
	}

	/** Waits until the game has posted a few new frames, so the last input shows. */
	public void frames(int count) {
		int target = surface.posted() + count;
		waitFor(count + " frames", () -> surface.posted() >= target);
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.getRootView().dispatchTouchEvent(event);
		event.recycle();
		run(30);
	}

	/** A key by its KeyEvent name without "KEYCODE_": BACK, MENU, DPAD_UP, 5, STAR, A ... */
	public void key(String name) {
		int code;
		try {
			code = KeyEvent.class.getField("KEYCODE_" + name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no key " + name);
		}
		view.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(30);
	}

	/** Saves what the game last posted to the surface. */
	public void shot(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			surface.save(out);
		}
	}

	/** The app goes to the background and is destroyed: onDestroy stops the game and joins its thread. */
	public void stop() {
		background();
		controller.destroy();
		idle();
	}

	/** A surface whose canvas draws into a bitmap, one frame at a time. */
	public static final class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		private final ReentrantLock lock = new ReentrantLock();
		private final Bitmap bitmap;
		private final Canvas canvas;
		private volatile int posted;

		Surface(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas() {
			lock.lock();
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
			posted++;
			lock.unlock();
		}

		public int posted() {
			return posted;
		}

		public int pixel(int x, int y) {
			lock.lock();
			try {
				return bitmap.getPixel(x, y);
			} finally {
				lock.unlock();
			}
		}

		void save(FileOutputStream out) {
			lock.lock();
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				lock.unlock();
			}
		}
	}
}
