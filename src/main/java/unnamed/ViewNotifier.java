/*
 * Static relays that pass show, hide, resize, key and pointer events to a ScreenView. ScreenView's
 * default handlers do nothing, so a view reacts only to the events its subclass overrides.
 */
package unnamed;

/**
 * Each method forwards to the view and does nothing for null. notifyResized drops x and y.
 */
public final class ViewNotifier {
    public static void notifyShow(ScreenView view) {
        if (view != null) {
            view.onShown();
        }
    }

    public static void notifyKeyPressed(ScreenView view, int keyCode) {
        if (view != null) {
            view.onKeyPressed(keyCode);
        }
    }

    public static void notifyResized(ScreenView view, int x, int y) {
        if (view != null) {
            // onResized takes no arguments. A view can read its new size through
            // ScreenView.getWidth and getHeight.
            view.onResized();
        }
    }

    public static void notifyHide(ScreenView view) {
        if (view != null) {
            view.onHidden();
        }
    }

    public static void notifyKeyReleased(ScreenView view, int keyCode) {
        if (view != null) {
            view.onKeyReleased(keyCode);
        }
    }

    public static void notifyPointerReleased(ScreenView view, int x, int y) {
        if (view != null) {
            // Pointer coordinates are passed through unchanged.
            view.onPointerReleased(x, y);
        }
    }

    public static void notifyPointerPressed(ScreenView view, int x, int y) {
        if (view != null) {
            view.onPointerPressed(x, y);
        }
    }

    public static void notifyPointerDragged(ScreenView view, int x, int y) {
        if (view != null) {
            view.onPointerDragged(x, y);
        }
    }
}
