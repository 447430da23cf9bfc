/*
 * Keeps one controller per ManifestApp and switches the activity between a full-screen view and
 * toggle dialogs. The first ScreenView passed in is installed as the activity's content. Later
 * screen changes close any dialog and only notify the installed view through onShown. Any other
 * view is cast to ToggleView and shown as a dialog after the installed view gets onHidden.
 */
package unnamed;

import android.os.Vibrator;

import com.evsazo.android.AndroidBridgeActivity;

public final class ViewController
{
	public static ViewController getInstance(ManifestApp manifestapp)
	{
		// A call with a different app drops the old controller, so the new one starts with no view
		// or dialog.
		if(ViewController.instance != null && ViewController.instance.context != manifestapp)
		{
			ViewController.instance = null;
		}
		if(ViewController.instance == null)
		{
			ViewController.instance = new ViewController();
			ViewController.instance.context = manifestapp;
		}
		return ViewController.instance;
	}

	public final void setScreen(BaseView baseview)
	{
		if(baseview instanceof ScreenView)
		{
			ScreenView screenview = null;
			if(dialog != null)
			{
				dialog.hide();
				dialog = null;
			}
			screenview = (ScreenView)baseview;
			// Only the first ScreenView is installed. Later calls re-show the stored view and
			// never install the newly passed one.
			if(view == null)
			{
				view = screenview;
				AndroidBridgeActivity androidbridgeactivity = DisplayContext.getActivity();
				androidbridgeactivity.canvas = screenview;
				androidbridgeactivity.setContentView(DisplayContext.getView());
			} else
			{
				view.onShown();
			}
		} else
		{
			if(view != null)
			{
				view.onHidden();
			}
			// Anything that is not a ScreenView must be a ToggleView, or this cast throws.
			dialog = (ToggleView)baseview;
			dialog.show();
		}
	}

	public static boolean vibrate(int milliseconds) {
		try {
			AndroidBridgeActivity activity = DisplayContext.getActivity();
			Vibrator vibrator = (Vibrator)activity.getSystemService("vibrator");
			if (vibrator != null) {
				// Zero cancels any running vibration. The result is true whenever the vibrator
				// service exists, and false on a missing service or any exception.
				if (milliseconds == 0) {
					vibrator.cancel();
				} else {
					vibrator.vibrate(milliseconds);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private ViewController()
	{
	}

	private static ViewController instance;
	public ManifestApp context;
	private ScreenView view;
	private ToggleView dialog;
}
