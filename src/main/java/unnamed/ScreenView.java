/*
 * Base view whose input and visibility callbacks do nothing unless a subclass overrides them. Its
 * static helpers read size and visibility from the view held by DisplayContext, and set up the
 * window of the activity it holds.
 */
package unnamed;

import android.util.AndroidRuntimeException;
import android.view.View;

public abstract class ScreenView extends BaseView {
    public static int getWidth() {
        View v = DisplayContext.getView();
        return v.getWidth();
    }

    public static int getHeight() {
        View v = DisplayContext.getView();
        return v.getHeight();
    }

    public static boolean isShown() {
        View v = DisplayContext.getView();
        // The view counts as shown only when it is visible and laid out with a positive width and
        // height; a height of 0 reports false.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    public static void refreshHost(boolean force) {
        if (force) {
            // Window setup runs only when force is true. An AndroidRuntimeException from it is
            // swallowed, so the caller continues.
            try {
                DisplayContext.getActivity().setupWindow();
            } catch (AndroidRuntimeException e) {
            }
        }
    }

    /**
     * These defaults are empty, so a subclass overrides only the events it handles.
     */
    public void onPointerPressed(int x, int y) {
    }

    public void onHidden() {
    }

    public void onKeyPressed(int keyCode) {
    }

    public void onPointerReleased(int x, int y) {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onResized() {
    }

    public void onShown() {
    }

    public void onKeyReleased(int keyCode) {
    }
}
