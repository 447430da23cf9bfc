package unnamed;

/**
 * Each method forwards to the view and does nothing for null. Calls go by the code, not the names:
 * notifyMove calls onPointerDown, notifyResize onDragStart and notifyScroll onPointerUp, while
 * notifyRefresh drops x and y.
 */
public final class ViewNotifier {
    public static void notifyShow(ScreenView view) {
        if (view != null) {
            view.onShown();
        }
    }

    public static void notifyIndex(ScreenView view, int index) {
        if (view != null) {
            view.onIndexChanged(index);
        }
    }

    public static void notifyRefresh(ScreenView view, int x, int y) {
        if (view != null) {
            view.onRefresh();
        }
    }

    public static void notifyHide(ScreenView view) {
        if (view != null) {
            view.onHidden();
        }
    }

    public static void notifyState(ScreenView view, int state) {
        if (view != null) {
            view.onStateChanged(state);
        }
    }

    public static void notifyMove(ScreenView view, int x, int y) {
        if (view != null) {
            view.onPointerDown(x, y);
        }
    }

    public static void notifyResize(ScreenView view, int x, int y) {
        if (view != null) {
            view.onDragStart(x, y);
        }
    }

    public static void notifyScroll(ScreenView view, int x, int y) {
        if (view != null) {
            view.onPointerUp(x, y);
        }
    }
}
