/*
 * Base for an app whose string attributes come from a manifest map loaded on first use. The
 * constructor reads the name attribute and passes the version to MediaSourceFactory.init. The
 * static helpers finish the current activity or open a URL through it, doing nothing when there is
 * no activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evsazo.android.AndroidBridgeActivity;

import java.util.Map;

public abstract class ManifestApp {
    public Map manifest;

    public abstract void onStartApp();

    public abstract void onPauseApp();

    public abstract void onStopApp();

    public final String getAttribute(String key) {
        if (key == null) {
            throw new NullPointerException("The key must not be null");
        }
        if (this.manifest == null) {
            // The map is loaded only on the first lookup; later lookups reuse it.
            this.manifest = AndroidBridgeActivity.loadManifest();
        }
        return (String) this.manifest.get(key);
    }

    public static void exitApp() {
        Activity activity = DisplayContext.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static boolean openUrl(String url) {
        Activity activity = DisplayContext.getActivity();
        if (activity != null) {
            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
        // Returns false whether or not the view intent was started.
        return false;
    }

    public ManifestApp() {
        // The name is read and discarded, which loads the manifest before the version lookup.
        this.getAttribute("MIDlet-Name");
        MediaSourceFactory.init(this.getAttribute("MIDlet-Version"));
    }
}
