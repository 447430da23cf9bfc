/*
 * As a Runnable, asks the game canvas to open the midlet's upsell URL and prints the stack trace
 * of any exception raised.
 */
package unnamed;

import Default.CricketMidlet;

public final class ActionRunner
implements Runnable {

    public ActionRunner(GameMenu menu) {
    }

    @Override
    public final void run() {
        try {
            CricketGameCanvas.getInstance().openUrl(CricketMidlet.upsellUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
