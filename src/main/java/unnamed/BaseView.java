package unnamed;

/**
 * What ViewController.setScreen shows: the game's canvas (ScreenView) or a dialog (ToggleView).
 */
public abstract class BaseView {
}
