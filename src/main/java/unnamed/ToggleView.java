/*
 * Abstract view whose subclasses must implement show and hide.
 */
package unnamed;

public abstract class ToggleView extends BaseView
{
    public abstract void show();

    public abstract void hide();
}
