/*
 * Android activity around the game canvas: joinGameThread blocks until the game thread ends, then
 * clears the static thread and canvas references, and the save and restore hooks act only when the
 * canvas is a GameCanvas, using the "savedInstance" key.
 */
package VelveNo.icc_worldcup_2011;

import android.os.Bundle;

import com.evsazo.android.AndroidBridgeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.GameCanvas;

public class ICC_WORLDCUP_2011Activity extends AndroidBridgeActivity {
	
	@Override
	public final void joinGameThread() {
		// wait for the game thread to end, then clear it and the canvas instance
		boolean retry = true;
		Thread gameThread = GameCanvas.getThread();

		// Interrupts restart the join, so the references are cleared only after the thread has
		// ended.
		while (retry) {
			try {
				gameThread.join();
				retry = false;
				GameCanvas.setThread(null);
				GameCanvas.instance = null;
			} catch (InterruptedException e) {
			}
		}
	}
	
	@Override
	public void onRestoreInstanceState(Bundle state) {
		if (canvas instanceof GameCanvas) {
			byte[] saveddata = state.getByteArray("savedInstance");
			ByteArrayInputStream bais = new ByteArrayInputStream(saveddata);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		if (canvas instanceof GameCanvas) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			state.putByteArray("savedInstance", baos.toByteArray());
		}
	}
}
