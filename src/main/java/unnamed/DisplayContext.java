/*
 * Holds static references to the current activity, view and surface holder so other classes can
 * reach them without passing them around. Only the surface holder is volatile and read or written
 * under the class lock.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.View;

import com.evsazo.android.AndroidBridgeActivity;

public final class DisplayContext {
	private static volatile SurfaceHolder surfaceHolder;
	private static AndroidBridgeActivity activity;
	private static View view;

	public static synchronized void setSurfaceHolder(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	public static void setActivity(AndroidBridgeActivity a) {
		activity = a;
	}

	public static AndroidBridgeActivity getActivity() {
		return activity;
	}

	public static synchronized SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	public static View getView() {
		return view;
	}

	public static void setView(View v) {
		view = v;
	}
}
