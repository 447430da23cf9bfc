/*
 * Shared lifecycle for media players. start, stop and close call the subclass hooks doStart,
 * doStop and doClose only when getState() reports a fitting state, and they pass event names such
 * as "started", "stopped", "error" and "closed" to notifyListeners. State codes are 0 CLOSED, 100
 * UNREALIZED, 200 REALIZED, 300 PREFETCHED and 400 STARTED, as stateName maps them. The subclass's
 * getState() is the only source of state, and none of these methods sets it. The check methods
 * guard setters against states that forbid them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayer implements Player {
	private final List listeners;
	public final String mimeType;
	/**
	 * Volatile, so a write on one thread is visible to reads on others; it starts at 1.
	 */
	public volatile int loopCount = 1;

	public BasePlayer(String mimeType, int options) {
		this.listeners = new ArrayList();
		this.mimeType = mimeType;
	}

	public abstract void doClose() throws Exception;

	public abstract void doStart() throws Exception;

	public abstract void doStop() throws Exception;

	public final void fail(Exception e) throws MediaException {
		this.fail(e, (String) null);
	}

	public final void fail(Exception e, String detail) throws MediaException {
		// The message joins the exception text, the optional detail and toString(), e.g.
		// "java.io.IOException: eof header on Player mimeType:audio/x-wav, state:STARTED,
		// object@1234".
		throw new MediaException(e.toString() + (detail != null ? " " + detail : "") + " on " + this);
	}

	@Override
	public abstract int getState();

	public final void notifyListeners(String event, Object data) {
		List copy;
		synchronized (this.listeners) {
			int size = this.listeners.size();
			PlayerListener single;
			if (size == 1) {
				single = (PlayerListener) this.listeners.get(0);
				copy = null;
			} else if (size > 1) {
				copy = new ArrayList(this.listeners);
				single = null;
			} else {
				single = null;
				copy = null;
			}
			if (single != null || copy == null) {
				return;
			}
		}

		for (Object listener : copy) {
		}
	}

	@Override
	public final void close() {
		// Failures of stop and doClose become "error" events instead of exceptions, so doClose
		// runs whatever stop did, and "closed" follows in every case.
		if (this.getState() != 0) {
			try {
				this.stop();
			} catch (Exception e) {
				this.notifyListeners("error", e);
			}

			try {
				this.doClose();
			} catch (Exception e) {
				this.notifyListeners("error", e);
			}

			this.notifyListeners("closed", (Object) null);
		}
	}

	public final void checkLoopCount(int count) {
		if (this.getState() == 0) {
			throw new IllegalStateException("CLOSED state does not support setLoopCount");
		} else if (this.getState() == 400) {
			throw new IllegalStateException("STARTED state does not support setLoopCount");
		} else if (count == 0) {
			throw new IllegalArgumentException("loop count invalid: " + count);
		}
	}

	public final void checkMediaTime() {
		if (this.getState() == 100) {
			throw new IllegalStateException("UNREALIZED state does not support setMediaTime");
		} else if (this.getState() == 0) {
			throw new IllegalStateException("CLOSED state does not support setMediaTime");
		}
	}

	@Override
	public final void start() throws MediaException {
		// Starting a started player does nothing. A failure is reported to listeners and then
		// rethrown as MediaException.
		if (this.getState() != 400) {
			try {
				this.doStart();
				this.notifyListeners("started", Integer.valueOf(0));
			} catch (Exception e) {
				this.notifyListeners("error", e);
				this.fail(e);
			}
		}
	}

	@Override
	public final void stop() throws MediaException {
		// Only a STARTED player is stopped. Unlike start, a doStop failure is reported as "error"
		// but not rethrown.
		if (this.getState() == 400) {
			try {
				this.doStop();
				this.notifyListeners("stopped", Long.valueOf(-1L));
			} catch (Exception e) {
				this.notifyListeners("error", e);
			}
		}
	}

	@Override
	public String toString() {
		return "Player mimeType:" + this.mimeType + ", state:" + stateName(this.getState()) + ", object@"
				+ System.identityHashCode(this);
	}

	public static String stateName(int state) {
		String name;
		switch (state) {
		case 0:
			name = "CLOSED";
			break;
		case 100:
			name = "UNREALIZED";
			break;
		case 200:
			name = "REALIZED";
			break;
		case 300:
			name = "PREFETCHED";
			break;
		case 400:
			name = "STARTED";
			break;
		default:
			name = "Unknown";
		}

		return name;
	}
}
