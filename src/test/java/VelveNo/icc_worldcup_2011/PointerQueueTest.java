package VelveNo.icc_worldcup_2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.GameCanvas;
import unnamed.InputState;

/**
 * The pointer-event queue between the view's thread and the game thread: GameCanvas's pointer
 * callbacks post press 1, drag 2 and release 3 through postPointerPressed, postPointerDragged
 * and postPointerReleased, and CricketGameCanvas.update reads one event at a time.
 */
public class PointerQueueTest {
	@Before
	public void prepare() {
		InputState.prepare();
		InputState.setActive(true);
		InputState.setPaused(false);
		InputState.setSuspended(false);
	}

	@After
	public void release() {
		InputState.setActive(false);
		InputState.release();
	}

	/** The next queued event is pointer 0's, of this type, at this point. */
	static void assertEvent(int type, int x, int y) {
		assertTrue(InputState.hasPending());
		assertEquals(0, InputState.readPointerId());
		assertEquals(type, InputState.readEventType());
		assertEquals(x, InputState.readX());
		assertEquals(y, InputState.readY());
	}

	@Test
	public void postingIsDroppedWhileNotEnabledOrNotPrepared() {
		InputState.setActive(false);
		GameCanvas.postPointerPressed(1, 1, 0, 0L);
		InputState.setActive(true);
		InputState.setPaused(true);
		GameCanvas.postPointerDragged(2, 2, 0, 0L);
		InputState.setPaused(false);
		InputState.setSuspended(true);
		GameCanvas.postPointerReleased(3, 3, 0, 0L);
		InputState.setSuspended(false);
		assertFalse(InputState.hasPending());

		InputState.release();
		GameCanvas.postPointerPressed(4, 4, 0, 0L);
		assertFalse(InputState.hasPending());

		InputState.prepare();
		GameCanvas.postPointerPressed(5, 6, 0, 0L);
		assertEvent(1, 5, 6);
		assertFalse(InputState.hasPending());
	}

	@Test
	public void eventsComeOutInOrderWithTheirTypeAndPoint() {
		GameCanvas.postPointerPressed(10, 20, 0, 0L);
		GameCanvas.postPointerDragged(11, 21, 0, 0L);
		GameCanvas.postPointerReleased(12, 22, 0, 0L);
		assertEvent(1, 10, 20);
		assertEvent(2, 11, 21);
		assertEvent(3, 12, 22);
		assertFalse(InputState.hasPending());

		// the queue wraps around; when full, the newest event is dropped, and clearPending empties it
		for (int i = 0; i < 65; i++) {
			GameCanvas.postPointerDragged(i, -i, 0, 0L);
		}
		for (int i = 0; i < 64; i++) {
			assertEvent(2, i, -i);
		}
		assertFalse(InputState.hasPending());
		GameCanvas.postPointerPressed(7, 8, 0, 0L);
		InputState.clearPending();
		assertFalse(InputState.hasPending());
	}
}
