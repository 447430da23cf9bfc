/*
 * Reads manifest attributes at construction to set static logo, more-games and upsell settings,
 * creates the cricket canvas and hands it to the view controller as its screen. The lifecycle
 * callbacks then forward show, hide and state requests to that shared static canvas, and the
 * static instance field gives other code access to this object.
 */
package Default;

import unnamed.CricketGame;
import unnamed.CricketGameCanvas;
import unnamed.GameCanvas;
import unnamed.ManifestApp;
import unnamed.ViewController;

public class CricketMidlet extends ManifestApp {

	public static GameCanvas game;

	public static CricketMidlet instance = null;

	public static ViewController viewController;
	public static boolean logoEnabled;
	public static String moreGamesString;
	public static boolean upsellEnabled;
	public static String upsellUrl;
	public static String upsellEnabledFlag = "";

	public boolean pauseSkipped ;
	public boolean paused ;
	public boolean inputReceived;

	public CricketMidlet() {
		super();
		instance = this;
		// While true, the next onStartApp only clears it, so the launch start does not resume the
		// game.
		pauseSkipped = true;
		paused = false;
		game = new CricketGameCanvas(this);

		if ("true".equalsIgnoreCase(this.getAttribute("Glu-Logo-Enabled")))
			logoEnabled = true;
		moreGamesString = this.getAttribute("More-Games-String");
		upsellEnabledFlag = this.getAttribute("Glu-Upsell-Enabled");
		// A missing flag becomes "Invalid", so the equals checks below never run on null.
		if (upsellEnabledFlag == null || upsellEnabledFlag.equals(""))
		{
			upsellEnabled = false;
			upsellEnabledFlag = "Invalid";
		}
		upsellUrl = this.getAttribute("Glu-Upsell-URL");
		if (upsellUrl == null || upsellUrl.equals(""))
		{
			upsellEnabled = false;
		}
		else
		{
		// Upsell is on only when the URL is non-empty and the flag is exactly "true" or "TRUE";
		// "True" leaves it off.
		if (upsellEnabledFlag.equals("true")|| (upsellEnabledFlag.equals("TRUE")))
			upsellEnabled = true;
		else
			upsellEnabled = false;
		}
		viewController = ViewController.getInstance(this);
		viewController.setScreen(game);

		
	}

	public static CricketMidlet getInstance() {
		return instance;
	}

	@Override
	public final void onStartApp() {

		// the first start is skipped; later starts resume the game
		if (pauseSkipped) {
			pauseSkipped = false;
		} else {
			game.onShown();
			game.requestState(2);
		}
	}

	@Override
	public final void onPauseApp() {
		// When paused is set, pausing only sleeps half a second instead of hiding the canvas.
		if (paused == false){
			game.onHidden();
			game.requestState(1);
		}
		else
		try{
			java.lang.Thread.sleep(500L);	
		}catch(Exception e){}
	}

	@Override
	public final void onStopApp() {
		
		// No stop is sent while a restart is pending; failures from stopGame are ignored.
		if(!CricketGameCanvas.restartPending)
		try{
			CricketGame.instance.stopGame();
		}catch(Exception e){}
	}

	
}
