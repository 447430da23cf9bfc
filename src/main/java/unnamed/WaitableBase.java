/*
 * Gives subclasses notifyWaiters, which wakes all threads waiting on a private monitor object.
 */
package unnamed;

public abstract class WaitableBase {

	private final Object waitObj = new Object();
	
	public WaitableBase(MediaPlayerWrapper player, String name) {}

	public final void notifyWaiters() {
		synchronized(waitObj) {
			waitObj.notifyAll();
		}
	}
}
