/*
 * Runs a game loop on its own thread behind a full-screen canvas: after the first show it paces
 * frames, calls the subclass's update and paint inside a centered, letterboxed viewport, and turns
 * key, pointer, pause/resume and size events into state the game can poll. Platform callbacks on
 * other threads only record requests (pendingState under the thread's monitor, key bits under
 * keyLock, flags such as layoutPending and needsRepaint), and the loop applies them in order each
 * pass: layout, pause/resume, timing, queued tasks, update, audio, then drawing. Key input is
 * double buffered: callbacks fill one 64-byte array and swapBuffers exchanges it with the array
 * that isKeyDown reads. Static helpers provide a big-endian cursor over the shared inputBuffer and
 * outputBuffer, per-slot private save files, zero-padded integer formatting and orientation
 * control.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class GameCanvas extends BufferedCanvas implements Runnable {

	/**
	 * Created on the first getRenderer call and only ever assigned a WakeLockHolder, which is what
	 * lets updateWakeLock cast it.
	 */
	private static RectFiller defaultRenderer;

	public static GameCanvas instance;
	public static Thread thread;

	/**
	 * Lifecycle value shared across threads: 0 after construction, STATE_STOPPED once run enters
	 * its main loop, STATE_EXITED when shutdown begins; the loop and requestState both stop acting
	 * once it reads STATE_EXITED.
	 */
	private static volatile byte state;
	/**
	 * Set by the first showNotify; run spins on it, so neither update nor paint is called before
	 * the canvas has been shown.
	 */
	private static volatile boolean started;
	private static int screenWidth;
	private static int screenHeight;

	/**
	 * The read helpers advance readPos through inputBuffer and the write helpers advance writePos
	 * through outputBuffer; callers must allocate the arrays and keep the cursors in range, or the
	 * access throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] inputBuffer;
	public static byte[] outputBuffer;
	public static int readPos;
	public static int writePos;

	private static int[] pendingKeys;

	private long lastFrameTime;
	public SoundPlayerPool audioPlayer;

	private Vector pendingTasks;
	private volatile boolean hasPendingTasks;

	private boolean resetTiming;
	/**
	 * Lag balance in milliseconds, held within -500..500 by updateFrameTiming.
	 */
	private int lagAccumulator;
	private boolean profiling;
	private int[] profileData;

	public int gameWidth;
	public int gameHeight;
	public int offsetX;
	public int offsetY;

	/**
	 * needsRepaint may be set from any thread; each drawn frame moves it into needsClear, which
	 * decides whether drawFrame repaints the letterbox bars.
	 */
	private volatile boolean needsClear;
	private volatile boolean needsRepaint;
	/**
	 * Time of the latest pause or resume request; pumpState waits until 750 ms past it before
	 * resuming.
	 */
	private volatile long pauseTime;
	/**
	 * Set by pumpState when it pauses, so the loop still draws that one frame while paused.
	 */
	private boolean forceRedraw;

	private volatile boolean cacheDirty;
	private volatile byte[] cache;
	private Object cacheLock;

	private boolean flagsInitialized;
	public boolean capabilitiesKnown;
	private boolean vibrationSupported;
	private boolean backlightSupported;
	private boolean layoutPending;

	private volatile boolean touchMode;
	private boolean dirtyKeys;
	private volatile boolean keyPending;
	private volatile long lastKeyTime;
	private volatile int shiftState;
	private volatile char lastChar;
	private volatile boolean charReady;

	private Object keyLock = new Object();
	/**
	 * keyState is the read side indexed by keyMap slot, prevKeyState the side key callbacks write
	 * into; bits follow the layout described at setKeyBit.
	 */
	private byte[] keyState = new byte[64];
	private byte[] prevKeyState = new byte[64];

	private int frameDelay;
	private int minDelay;
	private int maxDelay;
	private int targetMin;
	private int targetMax;

	private int requestedWidth;
	private int requestedHeight;

	/**
	 * -1 means no request, 1 pause, 2 resume; when a thread exists it is written and cleared under
	 * that thread's monitor. currentState holds the applied value, 1 or 2.
	 */
	private volatile int pendingState;
	private int currentState;

	public ManifestApp host;

	/**
	 * Maps each of the 64 key slots to the key code that drives it; slot 0 and unassigned slots
	 * hold 0, which setKeyState ignores, so they never change. Codes can repeat, such as -1 at
	 * slots 1 and 30, and one event then updates every matching slot.
	 */
	private static final int[] keyMap = new int[24 * 2 + 16];

	private static final int STATE_RUNNING = 2;
	private static final int STATE_STOPPED = 3;
	private static final int STATE_EXITED = 4;

	static {
		keyMap[1] = -1;
		keyMap[2] = -3;
		keyMap[3] = 35;
		keyMap[4] = -8;
		keyMap[5] = -4;
		keyMap[6] = -2;
		keyMap[7] = -8;
		keyMap[8] = -5;
		keyMap[9] = -10;
		keyMap[10] = 42;
		keyMap[11] = -16;
		keyMap[12] = -17;
		keyMap[13] = -13;
		keyMap[14] = -14;
		keyMap[15] = -9;
		// Slots 16 to 25 take the character codes '0' to '9', that is 48 to 57.
		for (int i = 0; i < 10; i++) {
			keyMap[16 + i] = '0' + i;
		}
		keyMap[27] = -6;
		keyMap[29] = -7;
		keyMap[30] = -1;
		keyMap[31] = -2;
		keyMap[32] = -3;
		keyMap[33] = -4;
		keyMap[34] = -5;
		keyMap[35] = -23;
		keyMap[36] = -20;
		keyMap[37] = -21;
		keyMap[39] = -22;
		keyMap[40] = -15;
	}

	/**
	 * The loop thread starts here but idles until showNotify sets started. Delays begin at a
	 * 10..100 ms range, and the requested size -1 means the game fills the screen.
	 */
	public GameCanvas(ManifestApp host) {
		super(false);
		frameDelay = 0x0A;
		minDelay = 0x0A;
		maxDelay = 0x64;
		targetMin = minDelay;
		targetMax = maxDelay;
		requestedWidth = -1;
		requestedHeight = -1;
		pendingState = -1;
		currentState = STATE_RUNNING;
		setFullScreenMode(true);
		instance = this;
		this.host = host;
		state = 0;
		started = false;
		thread = new Thread(this);
		thread.start();
		computeDelays();
		refreshSize();
	}

	/**
	 * Any failure, including null or non-numeric text, keeps defaultValue: ("7f", 0, 16) gives
	 * 127, while ("x", 5, 10) gives 5.
	 */
	public static int parseIntOrDefault(String s, int defaultValue, int radix) {
		try {
			defaultValue = Integer.parseInt(s, radix);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static GameImage createImage(int[] pixels, int width, int height, boolean mutable) {
		return GameImage.createRGBImage(pixels, width, height, mutable);
	}

	public static void postPointerPressed(int x, int y, int pointer, long time) {
		if (InputState.isEnabled()) {
			// Press, drag and release post event types 1, 2 and 3; the pointer index and time are
			// not forwarded.
			InputState.postEvent((byte) 0, x, y, (byte) 1, time);
		}
	}

	public static void fillRect(CanvasPainter painter, int x, int y, int width, int height) {
		painter.fillRect(x, y, width, height);
	}

	public static void appendInt(StringBuffer buffer, int value) {
		appendIntPadded(buffer, value, 0);
	}

	public static void appendIntPadded(StringBuffer buffer, int value, int digits) {
		appendIntAt(buffer, value, digits, buffer.length());
	}

	/**
	 * Inserting at a fixed offset puts each new digit before the previous one, so digits are
	 * produced lowest first. For value 42 with digits 5, it inserts '2', then '4', then three '0'
	 * to give "00042". A negative value inserts '-' and moves offset past it. Values of 65536 and
	 * above go through StringBuffer.insert and get no zero padding.
	 */
	public static void appendIntAt(StringBuffer buffer, int value, int digits, int offset) {
		if (value < 0) {
			buffer.insert(offset, '-');
			value = -value;
			offset++;
		}
		if (value >= 65536) {
			buffer.insert(offset, value);
		} else {
			while (true) {
				// multiply-and-shift division by 10, exact for values below 65536
				int quotient = value * 52429 >>> 19;
				// The digit is value minus quotient times ten, with the ten built from (q << 3) +
				// (q << 1), and 48 is '0': 123 gives quotient 12 and digit 3.
				buffer.insert(offset, (char) ((value - ((quotient << 3) + (quotient << 1))) + 48));
				digits--;
				if (quotient == 0) {
					break;
				}
				value = quotient;
			}
			while (digits > 0) {
				digits--;
				buffer.insert(offset, '0');
			}
		}
	}

	public static void setThread(Thread t) {
		thread = t;
	}

	public static void writeChar(char value) {
		writeShort((short) value);
	}

	public static void postPointerReleased(int x, int y, int pointer, long time) {
		if (InputState.isEnabled()) {
			InputState.postEvent((byte) 0, x, y, (byte) 3, time);
		}
	}

	public static void fillRectWithAlpha(CanvasPainter painter, int x, int y, int width, int height, int alpha) {
		getRenderer().fillRectWithAlpha(painter, x, y, width, height, alpha);
	}

	public static void writeShort(short value) {
		// Big-endian: the high byte is written first, matching readShort.
		outputBuffer[writePos++] = (byte) (value >> 8);
		outputBuffer[writePos++] = (byte) value;
	}

	private boolean testFlag(byte key, byte mask) {
		return (keyStateOf(key) & mask) != 0;
	}

	/**
	 * Yields an array slot for codes 1 to 63 and -1 for 0 or anything outside that range, which
	 * keyStateOf reads as state 0.
	 */
	private static int keyIndex(int key) {
		if (key != 0 && key < 64 && key >= 0) {
			return key < 0 ? (63 - key) : key;
		}
		return -1;
	}

	private static int normalizeKey(int key) {
		return key;
	}

	private void trackKeyChar(int key) {
		// Only touch mode tracks typed characters, and key 0 is ignored.
		if (touchMode && key != 0) {
			long now = System.currentTimeMillis();
			boolean handled = false;
			for (int i = 0; i < "".length(); i += (short) "".charAt(i)) {
				if ((short) "".charAt(i + 1) == key) {
					i += 0;
					lastChar = "".charAt(i + 2);
					handled = true;
					if (lastChar >= 'a' && lastChar <= 'z' && shiftState != 0) {
						lastChar -= 32;
					}
					if (keyPending || shiftState != 1) {
						break;
					}
					handled = true;
					shiftState = 0;
					break;
				}
			}
			// With no table match, codes 32 to 127, backspace 8 and line feed 10 count as typed
			// characters; a lowercase letter becomes uppercase by subtracting 32 while shiftState
			// is nonzero, and a one-shot shift (1) is used up.
			if (!handled && ((key >= 32 && key <= 127) || key == 8 || key == 10)) {
				lastChar = (char) key;
				keyPending = false;
				charReady = false;
				if (lastChar >= 'a' && lastChar <= 'z' && shiftState != 0) {
					lastChar -= 32;
				}
				if (shiftState == 1) {
					shiftState = 0;
				}
			}
			// Feeds the 750 ms timeout checked in updateKeyTimeout.
			lastKeyTime = now;
		}
	}

	public static void sleepFor(int millis) {
		// Nothing happens for zero or negative millis; 50 ms or more yields first, and an
		// interrupt just ends the sleep early with no signal to the caller.
		if (millis > 0) {
			if (millis >= 50) {
				Thread.yield();
			}
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void writeInt(int value) {
		outputBuffer[writePos++] = (byte) (value >> 24);
		outputBuffer[writePos++] = (byte) (value >> 16);
		outputBuffer[writePos++] = (byte) (value >> 8);
		outputBuffer[writePos++] = (byte) value;
	}

	/**
	 * A missing file makes openFileInput throw FileNotFoundException, so it returns null just as
	 * for any other IOException, while an existing empty file gives an empty array. available()
	 * only sizes the first buffer, falling back to 1024.
	 */
	public static byte[] loadData(int slot) {
		byte[] result;
		String fileName = "JgDataPersistence" + slot;
		try {
			BufferedInputStream bufferedInputStream = new BufferedInputStream(DisplayContext.getActivity().openFileInput(fileName));
			int available = bufferedInputStream.available();
			ByteArrayOutputStream baos = new ByteArrayOutputStream(available <= 0 ? 1024 : available);
			try {
				while (true) {
					int b = bufferedInputStream.read();
					if (b == -1) {
						result = baos.toByteArray();
						break;
					}
					baos.write(b);
				}
			} catch (IOException e) {
				result = null;
			}
			bufferedInputStream.close();
			baos.close();
		} catch (IOException e) {
			result = null;
		}
		return result;
	}

	/**
	 * Maps 0, 1 and 2 to Android's unspecified (-1), portrait (1) and landscape (0) orientation
	 * constants; any other value makes no request and returns false. getOrientation reverses this
	 * mapping and reports anything else as 0.
	 */
	private static boolean setOrientation(int value) {
		switch (value) {
		default:
			return false;
		case 0:
			DisplayContext.getActivity().setRequestedOrientation(-1);
			return true;
		case 1:
			DisplayContext.getActivity().setRequestedOrientation(1);
			return true;
		case 2:
			DisplayContext.getActivity().setRequestedOrientation(0);
			return true;
		}
	}

	public static void postPointerDragged(int x, int y, int pointer, long time) {
		if (InputState.isEnabled()) {
			InputState.postEvent((byte) 0, x, y, (byte) 2, time);
		}
	}

	/**
	 * Null data deletes the slot and returns deleteFile's result; otherwise mode 0 (MODE_PRIVATE)
	 * replaces the file, and false reports a failed write or close.
	 */
	public static boolean saveData(int id, byte[] data) {
		boolean saved = true;
		String fileName = "JgDataPersistence" + id;
		if (data != null) {
			try {
				FileOutputStream fileOutputStream = DisplayContext.getActivity().openFileOutput(fileName, 0);
				try {
					fileOutputStream.write(data);
				} catch (IOException e) {
					saved = false;
				}
				fileOutputStream.close();
			} catch (IOException e) {
				saved = false;
			}
		} else {
			saved = DisplayContext.getActivity().deleteFile(fileName);
		}
		return saved;
	}

	private void drawFrame(CanvasPainter painter) {
		if (painter == null) {
			// No painter means nothing was drawn, so needsRepaint stays set and the next frame
			// clears again.
			needsRepaint = true;
		} else {
			if (screenWidth != gameWidth || screenHeight != gameHeight) {
				if (needsClear) {
					// On a 480-high screen with a 320-high game, barHeight and offsetY are both
					// 80, filling rows 0..80 and 400..480. An odd gap of 161 gives a top bar of 80
					// and a bottom bar of 81, which together cover it exactly. -16777216 is
					// 0xFF000000, opaque black.
					int barHeight = ((screenHeight - gameHeight) + 1) >>> 1;
					painter.setColor(-16777216);
					if (barHeight > 0) {
						if (offsetY > 0) {
							painter.fillRect(0, 0, screenWidth, offsetY);
						}
						painter.fillRect(0, screenHeight - barHeight, screenWidth, barHeight);
					}
					int barWidth = ((screenWidth - gameWidth) + 1) >>> 1;
					if (barWidth > 0) {
						if (offsetX > 0) {
							painter.fillRect(0, offsetY, offsetX, gameHeight);
						}
						painter.fillRect(screenWidth - barWidth, offsetY, barWidth, gameHeight);
					}
				}
				// After the translation, paint draws in game coordinates from (0, 0), and
				// applyClip keeps it inside gameWidth by gameHeight.
				painter.translate(offsetX, offsetY);
			}
			applyClip(painter);
			paint(painter);
		}
	}

	public static RectFiller getRenderer() {
		if (defaultRenderer == null) {
			defaultRenderer = new WakeLockHolder();
		}
		return defaultRenderer;
	}

	private Object getCacheLock() {
		if (cacheLock == null) {
			cacheLock = new Object();
		}
		return cacheLock;
	}

	public static boolean readBoolean() {
		return readByte() != 0;
	}

	public static byte readByte() {
		return inputBuffer[readPos++];
	}

	public static short readShort() {
		// The high byte keeps its sign through the shift while the low byte is masked, so bytes
		// 0xFF 0xFE read as -2.
		return (short) ((inputBuffer[readPos++] << 8) | (inputBuffer[readPos++] & 0xFF));
	}

	public static char readChar() {
		return (char) readShort();
	}

	public static int readInt() {
		return (inputBuffer[readPos++] << 24) | ((inputBuffer[readPos++] & 0xFF) << 16)
				| ((inputBuffer[readPos++] & 0xFF) << 8) | (inputBuffer[readPos++] & 0xFF);
	}

	public static long readLong() {
		// Java evaluates the left operand first, so the first int read becomes the high half; the
		// mask stops the low half's sign from filling the high bits.
		return ((long) readInt() << 32) | (readInt() & 4294967295L);
	}

	public static String readString() {
		// The format is a char length followed by one byte per character, each widened as 0..255,
		// matching writeString.
		int length = readChar();
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (inputBuffer[readPos + i] & 0xFF);
		}
		readPos += length;
		return new String(chars);
	}

	private static int getOrientation() {
		switch (DisplayContext.getActivity().getRequestedOrientation()) {
		case 0:
			return 2;
		case 1:
			return 1;
		default:
			return 0;
		}
	}

	private void applyOrientation() {
		boolean portraitNone = "PORTRAIT".equalsIgnoreCase("NONE");
		boolean landscapeNone = !portraitNone && "LANDSCAPE".equalsIgnoreCase("NONE");
		if (!portraitNone && !landscapeNone) {
			return;
		}
		boolean isPortrait = portraitNone;
		int target = isPortrait ? 1 : 2;
		setOrientation(target);
		// After the request it polls every 20 ms until the orientation reads back as the target,
		// then keeps waiting for onSizeChanged to set layoutPending; both waits share one deadline
		// 250 ms after the request.
		long deadline = System.currentTimeMillis() + 250;
		do {
			if (System.currentTimeMillis() >= deadline) {
				return;
			}
			sleepFor(20);
		} while (queryOrientation() != target);
		if (target != 0) {
			while (System.currentTimeMillis() < deadline && !layoutPending) {
				sleepFor(20);
			}
		}
	}

	private void updateKeyTimeout() {
		if (touchMode) {
			// A pending key older than 750 ms at lastFrameTime is dropped together with a one-shot
			// shift; the typed character is cleared on every call, so it lasts one swap only.
			if (keyPending && lastFrameTime - lastKeyTime >= 750) {
				keyPending = false;
				if (shiftState == 1) {
					shiftState = 0;
				}
			}
			lastChar = (char) 0;
			charReady = false;
		}
	}

	private static void prepareInput() {
		InputState.prepare();
	}

	private static void finishLayout() {
		InputState.onViewportChanged();
	}

	/**
	 * Orders the two targets and bounds them so minDelay is at least 0 and maxDelay at least 1:
	 * targetMin 10 with targetMax 5 gives 5 and 10.
	 */
	private void computeDelays() {
		minDelay = Math.min(targetMin, targetMax);
		minDelay = Math.max(minDelay, 0);
		maxDelay = Math.max(targetMin, targetMax);
		maxDelay = Math.max(maxDelay, 1);
	}

	public final void setUpdateDelay(int delay) {
		targetMax = delay;
		computeDelays();
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private void updateFrameTiming() {
		long now = now();
		// A reset frame only restarts the pacing, so time spent paused or idle is not counted as
		// lag.
		if (resetTiming) {
			resetTiming = false;
			frameDelay = minDelay;
			lagAccumulator = 0;
			if (profiling) {
			}
		} else {
			int elapsed = (int) (now - lastFrameTime);
			// target is taken from the raw elapsed time, so a clock that steps backwards still
			// counts as a minDelay-long shortfall after elapsed is clamped to 0.
			int target = elapsed < minDelay ? minDelay : elapsed;
			if (profiling) {
				profileData[1] = elapsed;
			}
			if (elapsed < 0) {
				elapsed = 0;
			}
			// This is how far the frame fell short of minDelay, and 0 when it took at least that
			// long.
			int adjustment = target - elapsed;
			if (adjustment > 250) {
				adjustment = 250;
			} else if (adjustment < -250) {
				adjustment = -250;
			}
			lagAccumulator = lagAccumulator + adjustment;
			if (lagAccumulator > 500) {
				lagAccumulator = 500;
			} else if (lagAccumulator < -500) {
				lagAccumulator = -500;
			}
			// With minDelay 10 and frames of 2 ms, each adds 8. The sixth brings the balance to
			// 48, which grows to 50 after adding elapsed, so the loop sleeps 6 ms and then
			// subtracts the measured frame time, say 8, leaving 42.
			if (lagAccumulator > 40) {
				lagAccumulator = lagAccumulator - (-elapsed);
				sleepFor(lagAccumulator / 8);
				now = now();
				int postDelay = Math.max((int) (now - lastFrameTime), 0);
				if (profiling) {
					// Profile slots: [2] sleep headroom, [3] how much less than expected the frame
					// took, [4] how much more.
					int headroom = lagAccumulator / 8;
					int expected = headroom + profileData[1];
					if (postDelay >= expected) {
						profileData[4] = postDelay - expected;
						profileData[3] = 0;
					} else {
						profileData[3] = expected - postDelay;
						profileData[4] = 0;
						headroom -= expected - postDelay;
					}
					profileData[2] = headroom;
				}
				lagAccumulator = lagAccumulator - postDelay;
			} else if (profiling) {
				profileData[2] = 0;
				profileData[4] = 0;
				profileData[3] = 0;
			}
			// frameDelay is target capped at maxDelay.
			if (target > maxDelay) {
				frameDelay = maxDelay;
			} else {
				frameDelay = target;
			}
			if (profiling) {
				profileData[5] = frameDelay;
			}
		}
		// Also updated on reset frames, so the next elapsed is measured from here.
		lastFrameTime = now;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	private void handleLayoutChange() {
		if (layoutPending) {
			// refreshSize returns true, so each handled change passes action 4 to onStateChange,
			// which this class does not act on; subclasses that override it receive it.
			if (refreshSize()) {
				onStateChange(STATE_EXITED);
			}
			layoutPending = false;
		}
	}

	/**
	 * Caches the view size in the statics and reapplies the last requested viewport, so a
	 * fixed-size game is centered again after a resize.
	 */
	private boolean refreshSize() {
		int newWidth = getWidth();
		int newHeight = getHeight();
		screenWidth = newWidth;
		screenHeight = newHeight;
		setViewport(requestedWidth, requestedHeight);
		return true;
	}

	private void shutdownAll() {
		// Setting STATE_EXITED first makes the loop and requestState ignore anything that arrives
		// during teardown.
		state = STATE_EXITED;
		ImageLoader.resetLoader();
		if (audioPlayer != null) {
			audioPlayer.shutdown();
		}
	}

	private void pumpState() {
		// Any pending request first pauses input and the game, then a pause request is cleared,
		// and a resume request waits until the canvas is shown and 750 ms have passed since the
		// request. A newer request meanwhile rewrites pauseTime and restarts that wait.
		while (pendingState != -1) {
			if (currentState != 1) {
				InputState.setPaused(true);
				InputState.reset();
				InputState.setSuspended(false);
				onStateChange(1);
				currentState = 1;
				forceRedraw = true;
			}
			Thread current = thread;
			if (current == null) {
				break;
			}
			synchronized (current) {
				if (pendingState == 1) {
					pendingState = -1;
				}
			}
			while (pendingState == 2 && !isShown()) {
				sleepFor(50);
			}
			while (pendingState == 2 && isShown()) {
				boolean ready = ((int) (System.currentTimeMillis() - pauseTime)) >= 750;
				if (!ready) {
					sleepFor(250);
				} else {
					synchronized (current) {
						// The recheck under the monitor catches a pause that replaced the resume;
						// continue re-tests the loop condition.
						if (pendingState != 2) {
							continue;
						}
						pendingState = -1;
					}
					onStateChange(2);
					InputState.setSuspended(false);
					InputState.setPaused(false);
					currentState = 2;
					// Action 5 marks a finished resume; this class's onStateChange ignores it.
					onStateChange(5);
				}
			}
		}
	}

	public static Thread getThread() {
		return thread;
	}

	private void waitForShowRequest() {
		// Before the main loop, a pending request blocks start-up, polling every 100 ms until a
		// resume (2) arrives or the canvas exits; a pause request does not end the wait.
		if (pendingState != -1) {
			while (state != STATE_EXITED) {
				synchronized (thread) {
					if (pendingState == 2) {
						pendingState = -1;
						break;
					}
				}
				sleepFor(100);
			}
		}
	}

	public static void writeByte(byte value) {
		outputBuffer[writePos++] = value;
	}

	private byte keyStateOf(byte key) {
		int index = keyIndex(key);
		return index >= 0 ? keyState[index] : (byte) 0;
	}

	private void setKeyState(int key, boolean down) {
		if (key != 0) {
			synchronized (keyLock) {
				// A key that is down but not in pendingKeys marks dirtyKeys.
				if (down) {
					boolean pending = false;
					if (pendingKeys != null) {
						for (int i = pendingKeys.length - 1; i >= 0; i--) {
							if (key == pendingKeys[i]) {
								pending = true;
								break;
							}
						}
					}
					if (!pending) {
						dirtyKeys = true;
					}
				}
				for (int index = 1; index < 64; index++) {
					if (keyMap[index] != key) {
						continue;
					}
					// In touch mode slots 48 to 57 are left alone.
					if (touchMode && index >= 48 && index <= '9') {
						continue;
					}
					// A slot already held in the write buffer ignores further downs, so
					// auto-repeat does not raise the count.
					if (down && ((prevKeyState[index] & 0x40) != 0)) {
						continue;
					}
					setKeyBit(index, down);
				}
			}
		}
	}

	// low 6 bits count presses, 0x40 marks held, 0x80 marks released
	private void setKeyBit(int index, boolean down) {
		// The count stops at 63 so it never reaches the held bit. A release sets 0x80 only if the
		// key was held, and drops the held bit, so a press and release within one frame leaves
		// 0x81.
		int count = (byte) (prevKeyState[index] & 0x3f);
		if (down) {
			if (count < 0x3f) {
				count = (byte) (count + 1);
			}
			prevKeyState[index] = (byte) (count | 0x40);
			dirtyKeys = true;
		} else if ((prevKeyState[index] & 0x40) != 0) {
			prevKeyState[index] = (byte) (count | 0x80);
		}
	}

	public static void writeString(String value) {
		// Prefixes a char length and stores only the low byte of each character, so characters
		// above 255 do not survive readString.
		int length = value.length();
		writeChar((char) length);
		for (int i = 0; i < length; i++) {
			outputBuffer[writePos++] = (byte) value.charAt(i);
		}
	}

	public static void writeBoolean(boolean value) {
		writeByte((byte) (value ? 1 : 0));
	}

	public static int parseInt(String value, int defaultValue) {
		return parseIntOrDefault(value, defaultValue, 10);
	}

	public static boolean updateWakeLock(boolean release) {
		// The cast relies on getRenderer only ever creating a WakeLockHolder.
		return ((WakeLockHolder) getRenderer()).updateWakeLock(release);
	}

	@Override
	public final void keyPressed(int keyCode) {
		keyCode = normalizeKey(keyCode);
		setKeyState(keyCode, true);
		trackKeyChar(keyCode);
		super.keyPressed(keyCode);
	}

	@Override
	public final void keyReleased(int keyCode) {
		keyCode = normalizeKey(keyCode);
		setKeyState(keyCode, false);
		super.keyReleased(keyCode);
	}

	@Override
	public final void hideNotify() {
		// Only records a pause request; the loop thread applies it in pumpState.
		requestState(1);
	}

	@Override
	public final void showNotify() {
		requestState(2);
		started = true;
	}

	@Override
	public final void onSizeChanged() {
		// Only sets flags here; handleLayoutChange reads the new size on the loop thread.
		markRepaint();
		layoutPending = true;
	}

	public final void setViewport(int targetWidth, int targetHeight) {
		needsRepaint = true;
		// Kept so refreshSize can reapply the same request after a resize; zero or negative fills
		// that dimension.
		requestedWidth = targetWidth;
		requestedHeight = targetHeight;
		int renderWidth = getScreenWidth();
		int renderHeight = getScreenHeight();
		if (targetWidth <= 0) {
			targetWidth = renderWidth;
		}
		if (targetHeight <= 0) {
			targetHeight = renderHeight;
		}
		gameWidth = targetWidth;
		gameHeight = targetHeight;
		offsetX = renderWidth - targetWidth;
		offsetY = renderHeight - targetHeight;
		// When the game is larger than the screen, the increment makes halving round toward zero:
		// -5 becomes -2, just as 5 becomes 2.
		if (offsetX < 0) {
			offsetX++;
		}
		if (offsetY < 0) {
			offsetY++;
		}
		offsetX >>= 1;
		offsetY >>= 1;
		finishLayout();
	}

	public void onStateChange(int action) {
		// Action 3 shuts down and exits only once; actions 0, 1 and 2 request a repaint, restart
		// frame pacing and clear key state.
		if (action == 3) {
			if (state == STATE_EXITED) {
				return;
			}
			shutdownAll();
			ManifestApp.exitApp();
		}
		if (action == 0 || action == 1 || action == 2) {
			needsRepaint = true;
			resetTiming = true;
			resetKeyBuffer();
		}
	}

	public abstract void paint(CanvasPainter painter);

	public final boolean setOrientationWait(int value) {
		boolean result = setOrientation(value);
		sleepFor(20);
		return result;
	}

	public final void requestState(int action) {
		if (state != STATE_EXITED) {
			if (action == 3) {
				onStateChange(action);
			} else if (action == 1 || action == 2) {
				// state 3 is the value run sets for its main loop, so the audio slots are
				// released, and input is suspended for a pause, only once the loop is running.
				if (state == 3) {
					if (action == 1) {
						if (audioPlayer != null) {
							audioPlayer.releaseSlotAt(-1);
						}
						InputState.setSuspended(true);
					} else if (audioPlayer != null) {
						audioPlayer.releaseSlotAt(-1);
					}
				}
				if (thread == null) {
					pendingState = action;
					pauseTime = System.currentTimeMillis();
				} else {
					// pendingState is written under the thread's monitor because pumpState and
					// waitForShowRequest compare and clear it under the same monitor. This keeps a
					// newer request from being lost.
					synchronized (thread) {
						pendingState = action;
						pauseTime = System.currentTimeMillis();
					}
				}
			} else {
				onStateChange(action);
			}
		}
	}

	public final void vibrate(int millis) {
		if (isVibrationSupported()) {
			try {
				ViewController.getInstance(host);
				ViewController.vibrate(millis);
			} catch (Throwable e) {
			}
		}
	}

	public final void flashBacklight(int millis) {
		if (isBacklightSupported()) {
			try {
				ViewController.getInstance(host);
			} catch (Throwable e) {
			}
		}
	}

	public abstract void update();

	public final boolean openUrl(String value) {
		return launchUrl(value);
	}

	public final void runPendingTasks() {
		// The volatile flags are tested outside the lock so quiet frames skip locking; tasks run
		// oldest first on the calling thread while the cache lock is held.
		if (cacheDirty || hasPendingTasks) {
			synchronized (getCacheLock()) {
				if (cacheDirty) {
					cacheDirty = false;
					cache = null;
				}
				if (hasPendingTasks && pendingTasks != null) {
					while (!pendingTasks.isEmpty()) {
						Runnable next = (Runnable) pendingTasks.elementAt(0);
						pendingTasks.removeElementAt(0);
						next.run();
					}
					hasPendingTasks = false;
				}
			}
		}
	}

	public final synchronized void initFlags() {
		// Runs once; later calls keep whatever the setters stored.
		if (!flagsInitialized) {
			flagsInitialized = true;
			capabilitiesKnown = true;
			vibrationSupported = true;
			backlightSupported = true;
		}
	}

	public final boolean isVibrationSupported() {
		initFlags();
		return vibrationSupported;
	}

	public final boolean isBacklightSupported() {
		initFlags();
		return backlightSupported;
	}

	public final void applyClip(CanvasPainter painter) {
		painter.setClip(0, 0, gameWidth, gameHeight);
	}

	public final int queryOrientation() {
		return getOrientation();
	}

	public final void swapBuffers() {
		synchronized (keyLock) {
			// The filled buffer becomes the read side, and the old read side is reused for
			// filling. Each fill slot keeps only a still-held bit with a zero count, and read
			// slots with presses gain the held bit. A key pressed and released in one frame reads
			// as 0xC1, so isKeyDown is true, while its fill slot becomes 0.
			byte[] tmp = keyState;
			keyState = prevKeyState;
			prevKeyState = tmp;
			for (int i = 0; i < 64; i++) {
				prevKeyState[i] = (byte) (keyState[i] & 0x40);
				if ((keyState[i] & 0x3f) != 0) {
					keyState[i] = (byte) (keyState[i] | 0x40);
				}
			}
			dirtyKeys = false;
			updateKeyTimeout();
		}
	}

	public final void resetKeyBuffer() {
		synchronized (keyLock) {
			// Held keys are marked released in the write buffer so the game sees them let go; slot
			// 0 is left untouched.
			for (int i = 1; i < 64; i++) {
				if ((keyState[i] & 0x40) != 0) {
					prevKeyState[i] = (byte) 0x80;
				} else {
					prevKeyState[i] = 0;
				}
				keyState[i] = 0;
			}
			dirtyKeys = false;
		}
	}

	public final void resetFrameTiming() {
		frameDelay = minDelay;
		resetTiming = true;
	}

	public final void markRepaint() {
		needsRepaint = true;
	}

	public final boolean isKeyDown(byte key) {
		// True only while the slot's press count is nonzero, that is, when pressed since the
		// previous swap; a key merely held down reads false.
		return testFlag(key, (byte) 0x3F);
	}

	public final boolean launchUrl(String url) {
		boolean success = true;
		if (audioPlayer != null) {
			audioPlayer.releaseSlotAt(-1);
		}
		try {
			if (ManifestApp.openUrl(url)) {
				// STATE_STOPPED has the value 3, which requestState treats as the exit action, so
				// a successful open shuts the game down; a thrown error returns false instead.
				requestState(STATE_STOPPED);
			}
		} catch (Throwable t) {
			success = false;
		}
		return success;
	}

	public final void setVibrationSupported(boolean supported) {
		// isVibrationSupported runs initFlags first, so a later initFlags call cannot overwrite the
		// value set here.
		if (isVibrationSupported() != supported) {
			vibrationSupported = supported;
			initFlags();
		}
	}

	public final void setBacklightSupported(boolean supported) {
		if (isBacklightSupported() != supported) {
			backlightSupported = supported;
			initFlags();
		}
	}

	@Override
	public final void run() {
		// The game must not start before the first showNotify, so the thread polls every 50 ms
		// until then.
		while (!started) {
			sleepFor(50);
		}
		applyOrientation();
		prepareInput();
		waitForShowRequest();
		layoutPending = false;
		refreshSize();
		state = STATE_STOPPED;
		onStateChange(0);
		System.gc();
		System.runFinalization();
		System.gc();
		System.runFinalization();
		while (state != STATE_EXITED) {
			handleLayoutChange();
			forceRedraw = false;
			pumpState();
			// While hidden or paused it sleeps 100 ms and resets timing so idle time is not
			// counted as lag; forceRedraw from a fresh pause lets one frame through.
			if ((!isShown() || currentState == 1) && !forceRedraw) {
				sleepFor(100);
				resetTiming = true;
			} else {
				updateFrameTiming();
				runPendingTasks();
				update();
				// update or the audio player can trigger an exit, so the state is rechecked after
				// each.
				if (state == STATE_EXITED) {
					break;
				}
				if (audioPlayer != null && isShown() && currentState != 1 && !forceRedraw) {
					audioPlayer.run();
				}
				if (state == STATE_EXITED) {
					break;
				}
				if ((isShown() && currentState != 1) || forceRedraw) {
					// The repaint request is consumed here, so letterbox bars are drawn only on
					// frames after one was requested.
					needsClear = needsRepaint;
					needsRepaint = false;
					drawFrame(getGraphics());
					flush();
				}
			}
			Thread.yield();
		}
		if (state == STATE_EXITED) {
			// Runs after the exit, releasing the wake lock and input and clearing instance.
			updateWakeLock(true);
			InputState.setActive(false);
			InputState.release();
			InputState.setPaused(false);
			InputState.setSuspended(false);
			instance = null;
		}
	}

	@Override
	public final void pointerPressed(int x, int y) {
		// There is no pointer index or timestamp here, so both are passed as 0.
		postPointerPressed(x, y, 0, 0L);
		super.pointerPressed(x, y);
	}

	@Override
	public final void pointerReleased(int x, int y) {
		postPointerReleased(x, y, 0, 0L);
		super.pointerReleased(x, y);
	}

	@Override
	public final void pointerDragged(int x, int y) {
		postPointerDragged(x, y, 0, 0L);
		super.pointerDragged(x, y);
	}
}
