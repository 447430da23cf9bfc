package VelveNo.icc_worldcup_2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import Default.CricketMidlet;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BitmapFont;
import unnamed.CanvasPainter;
import unnamed.CricketGame;
import unnamed.CricketGameCanvas;
import unnamed.FontManager;
import unnamed.GameMenu;
import unnamed.GameScreen;
import unnamed.Image;
import unnamed.ImageLoader;
import unnamed.MatchScreen;
import unnamed.MenuPanel;
import unnamed.MenuScreen;
import unnamed.Rect2;
import unnamed.SaveData;
import unnamed.SoundManager;
import unnamed.TextBox;
import unnamed.TextRenderer;

/**
 * The jobs before the match, played through the real activity on a 480x320 screen. Taps go where
 * a player sees the controls on that screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest {
	// the soft-key bars in the bottom corners: yes / ok / select and no / back
	private static final int[] YES = { 20, 300 };
	private static final int[] NO = { 460, 300 };
	// main menu rows and side buttons
	private static final int MENU_X = 200;
	private static final int QUICK = 95, WORLD_CUP = 125, CHALLENGES = 155, MORE_GAMES = 185, OPTIONS = 215, HELP = 245;
	private static final int SIDE_X = 420, SIDE_TOP = 100, SIDE_SOUND = 183, SIDE_BOTTOM = 265;
	// team selection arrows: your side and the other side
	private static final int[] OWN_LEFT = { 105, 110 }, OWN_RIGHT = { 203, 110 }, OTHER_LEFT = { 275, 110 }, OTHER_RIGHT = { 373, 110 };
	// rows of the short lists: options and continue or restart have two, match options three
	private static final int[] TWO_ROWS = { 135, 162 }, THREE_ROWS = { 120, 148, 176 };
	// the challenge list: the assist row and the first challenge, one row below it
	private static final int CHALLENGE_ASSIST = 64, CHALLENGE_1 = 92;
	// the arrows under scrolling text
	private static final int[] UP = { 200, 300 }, DOWN = { 280, 300 };

	private GameHost host;

	@After
	public void stopGame() {
		if (host != null) {
			host.stop();
		}
	}

	private static CricketGameCanvas canvas() {
		return CricketGameCanvas.getInstance();
	}

	private static int slot() {
		return canvas().scenes == null ? -1 : canvas().scenes.getCurrentIndex();
	}

	private void until(String what, BooleanSupplier condition) {
		host.waitFor(what, condition);
	}

	private void tap(int[] at) {
		host.tap(at[0], at[1]);
	}

	private void tap(int x, int y) {
		host.tap(x, y);
	}

	private void screen(int screen) {
		until("menu screen " + screen, () -> slot() == 1 && GameMenu.currentScreen == screen && !canvas().waiting);
	}

	/** Lets the game take in the last input and draw it. */
	private void settle() {
		host.frames(6);
	}

	private void startToMainMenu() {
		host = new GameHost();
		until("the sound question", () -> MenuScreen.state == 3 && canvas().running);
		tap(NO);
		until("the title", () -> MenuScreen.state == 4 && canvas().running);
		tap(240, 160);
		screen(0);
	}

	private boolean musicPlaying() {
		return CricketGame.instance.soundManager.soundPlayer.isPlayingAny(-1);
	}

	@Test
	public void startSplashesSoundTitleMainMenuAndChallenges() {
		host = new GameHost();
		until("loading done, the logo", () -> canvas().running && slot() == 0 && MenuScreen.state == 2);
		until("the first splash", () -> MenuScreen.state == 0);
		until("the second splash", () -> MenuScreen.state == 1);
		until("the sound question", () -> MenuScreen.state == 3);
		tap(YES);
		until("the title", () -> MenuScreen.state == 4 && canvas().running);
		assertTrue(SoundManager.soundEnabled);
		tap(240, 160);
		screen(0);
		until("the menu music", this::musicPlaying);

		// the sound side button turns the music off and on again
		tap(SIDE_X, SIDE_SOUND);
		until("sound off", () -> !SoundManager.soundEnabled && !musicPlaying());
		tap(SIDE_X, SIDE_SOUND);
		until("sound on", () -> SoundManager.soundEnabled && musicPlaying());

		// BACK and the top side button open the quit prompt; NO and BACK return
		host.key("BACK");
		screen(4);
		tap(NO);
		screen(0);
		tap(SIDE_X, SIDE_TOP);
		screen(4);
		host.key("BACK");
		screen(0);
		// the bottom side button opens About
		tap(SIDE_X, SIDE_BOTTOM);
		screen(3);
		host.key("BACK");
		screen(0);

		// the rows open their screens
		tap(MENU_X, QUICK);
		screen(9);
		assertEquals(0, CricketGame.gameMode);
		host.key("BACK");
		screen(0);
		tap(MENU_X, WORLD_CUP);
		screen(7);
		assertEquals(1, CricketGame.gameMode);
		tap(NO);
		screen(0);
		tap(MENU_X, MORE_GAMES);
		screen(16);
		host.key("BACK");
		screen(0);
		tap(MENU_X, OPTIONS);
		screen(5);
		host.key("BACK");
		screen(0);
		tap(MENU_X, HELP);
		screen(2);
		host.key("BACK");
		screen(0);

		// to the background and back: the game pauses, the music stops, the menu stays
		host.background();
		until("paused", () -> canvas().suspended && !musicPlaying());
		host.foreground();
		until("resumed", () -> !canvas().suspended);
		screen(0);

		// challenges: the assist row toggles; the first tap on a challenge selects it and BACK
		// gives the focus back; a locked challenge takes no tap; the second tap starts the first
		tap(MENU_X, CHALLENGES);
		screen(10);
		assertEquals(2, CricketGame.gameMode);
		assertTrue(MatchScreen.inProgress);
		assertEquals(0, MatchScreen.spareByte);
		tap(240, CHALLENGE_ASSIST);
		until("assist off", () -> !GameScreen.battingAssist);
		tap(240, CHALLENGE_1);
		until("the first challenge selected", () -> !MatchScreen.inProgress);
		host.key("BACK");
		until("the focus back on the assist row", () -> MatchScreen.inProgress);
		tap(240, CHALLENGE_1);
		until("the first challenge selected", () -> !MatchScreen.inProgress);
		tap(240, CHALLENGE_1 + 28);
		settle();
		assertEquals(10, GameMenu.currentScreen);
		assertEquals(0, MatchScreen.currentInnings);
		tap(240, CHALLENGE_1);
		until("the hand-off to the match", () -> slot() == 2);
		settle();
	}

	@Test
	public void optionsHelpAboutMoreGamesAndQuit() {
		// BACK on the sound question answers no
		host = new GameHost();
		until("the sound question", () -> MenuScreen.state == 3 && canvas().running);
		host.key("BACK");
		until("the title", () -> MenuScreen.state == 4 && canvas().running);
		tap(240, 160);
		screen(0);
		settle();
		assertFalse(SoundManager.soundEnabled);
		assertFalse("no music after no to sound", musicPlaying());

		// options: each row toggles its label; the vibration toggle is saved
		tap(MENU_X, OPTIONS);
		screen(5);
		assertEquals(21, CricketGame.settingLabel);
		assertEquals(51, CricketGame.vibrationLabel);
		tap(240, TWO_ROWS[0]);
		until("first option toggled", () -> CricketGame.settingLabel == 22);
		tap(240, TWO_ROWS[1]);
		until("second option toggled", () -> CricketGame.vibrationLabel == 52 && !CricketGameCanvas.vibrationEnabled);
		tap(240, TWO_ROWS[0]);
		until("first option back", () -> CricketGame.settingLabel == 21);
		host.key("BACK");
		screen(0);

		// help and about: the text with its arrow areas below; BACK and the back bar return
		tap(MENU_X, HELP);
		screen(2);
		tap(DOWN);
		tap(UP);
		settle();
		host.key("BACK");
		screen(0);
		tap(SIDE_X, SIDE_BOTTOM);
		screen(3);
		tap(DOWN);
		settle();
		tap(NO);
		screen(0);

		// more games: yes opens the upsell page and returns to the menu
		tap(MENU_X, MORE_GAMES);
		screen(16);
		tap(YES);
		screen(0);
		until("the browser intent", () -> {
			host.idle();
			return shadowOf(host.activity).peekNextStartedActivity() != null;
		});
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(CricketMidlet.upsellUrl, intent.getDataString());

		// quit: yes finishes the activity
		host.key("BACK");
		screen(4);
		tap(YES);
		until("the activity finishing", () -> host.activity.isFinishing());
		host.stop();

		// the saved option is back after a new start
		host = new GameHost();
		until("loading done", () -> canvas().running);
		assertEquals(52, CricketGame.vibrationLabel);
		assertFalse(CricketGameCanvas.vibrationEnabled);
	}

	@Test
	public void worldCupAndQuickMatchSetUp() {
		startToMainMenu();

		// world cup: intro, your team only (the other side's arrows do nothing), groups, options
		tap(MENU_X, WORLD_CUP);
		screen(7);
		tap(YES);
		screen(9);
		tap(OWN_LEFT);
		until("your team back one", () -> CricketGame.userTeam == 6);
		tap(OTHER_RIGHT);
		settle();
		assertEquals(0, CricketGame.opponentTeam);
		tap(YES);
		screen(8);
		host.key("BACK");
		screen(9);
		tap(YES);
		screen(8);
		tap(YES);
		screen(13);
		// the tournament overs cycle 10, 20, 40, 50, 10
		assertEquals(10, CricketGame.maxOvers);
		for (int overs : new int[] { 20, 40, 50, 10 }) {
			tap(240, THREE_ROWS[0]);
			until(overs + " overs", () -> CricketGame.maxOvers == overs);
		}
		host.key("BACK");
		screen(8);
		tap(NO);
		screen(9);
		host.key("BACK");
		screen(7);
		host.key("BACK");
		screen(0);

		// a saved quick match: restart asks first; no returns, yes drops the save
		SaveData.slot0Valid = true;
		tap(MENU_X, QUICK);
		screen(6);
		tap(240, TWO_ROWS[0]);
		screen(15);
		tap(NO);
		screen(6);
		tap(240, TWO_ROWS[0]);
		screen(15);
		tap(YES);
		screen(9);
		assertFalse(SaveData.slot0Valid);

		// quick match: both teams; the arrows wrap at the ends and skip the other side's team
		assertEquals(7, CricketGame.userTeam);
		assertEquals(0, CricketGame.opponentTeam);
		tap(OTHER_LEFT);
		until("the other team wraps to the last", () -> CricketGame.opponentTeam == 13);
		for (int team = 8; team <= 12; team++) {
			int next = team;
			tap(OWN_RIGHT);
			until("your team " + next, () -> CricketGame.userTeam == next);
		}
		tap(OWN_RIGHT);
		until("your team skips the other's and wraps", () -> CricketGame.userTeam == 0);
		tap(OTHER_RIGHT);
		until("the other team wraps and skips yours", () -> CricketGame.opponentTeam == 1);
		tap(YES);
		screen(13);

		// match options: overs 5, 10, 15, 20, 5; assist and toss toggle
		assertEquals(5, CricketGame.maxOvers);
		for (int overs : new int[] { 10, 15, 20, 5, 10 }) {
			tap(240, THREE_ROWS[0]);
			until(overs + " overs", () -> CricketGame.maxOvers == overs);
		}
		assertTrue(GameScreen.battingAssist);
		tap(240, THREE_ROWS[1]);
		until("assist off", () -> !GameScreen.battingAssist);
		assertEquals(0, GameScreen.lastKey);
		tap(240, THREE_ROWS[2]);
		until("the toss option changed", () -> GameScreen.lastKey == 1);
		tap(240, THREE_ROWS[2]);
		until("the toss option back", () -> GameScreen.lastKey == 0);
		tap(YES);
		until("the hand-off to the match", () -> slot() == 2);
		settle();
		assertEquals(10, CricketGame.maxOvers);
		assertEquals(0, CricketGame.userTeam);
		assertEquals(1, CricketGame.opponentTeam);
	}

	@Test
	public void pauseAndResumeThenBackOnSplashQuits() {
		host = new GameHost();
		until("the logo", () -> canvas().running && slot() == 0 && MenuScreen.state == 2);
		host.background();
		until("paused", () -> canvas().suspended);
		host.foreground();
		until("resumed", () -> !canvas().suspended);
		until("the splashes go on", () -> MenuScreen.state == 0);
		// the splash empties the key buffer once its image is loaded, just after state turns 0
		host.run(500);
		host.key("BACK");
		until("the activity finishing", () -> host.activity.isFinishing());
		assertTrue(CricketMidlet.getInstance().inputReceived);
	}

	/** True when the top-left corner, where unaligned text starts, holds any drawn pixel. */
	private static boolean inked(Bitmap bitmap) {
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 40; y++) {
				if (bitmap.getPixel(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void textBoxTextAndMenuColumnsWithThePackFont() {
		// no activity: the pack's font and the menu classes draw on a bitmap of the test's own
		ImageLoader.resetLoader();
		BitmapFont font = new BitmapFont();
		font.openResource(19 << 10 | 1, null);
		FontManager fonts = new FontManager();
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		CanvasPainter painter = new CanvasPainter(new Canvas(bitmap));
		Rect2 screen = new Rect2();
		screen.set(0, 0, 480, 320);
		CanvasPainter gamePainter = CricketGame.painter;
		Rect2 gameScreen = CricketGame.screenRect;
		TextRenderer gameText = CricketGame.text;
		Image gameFocus = MenuPanel.focusIcon;
		try {
			CricketGame.painter = painter;
			CricketGame.screenRect = screen;
			CricketGame.text = new TextRenderer(screen);
			CricketGame.text.fonts = fonts;
			// a text box opened before its font is loaded draws the text once the font is there
			TextBox box = new TextBox(screen);
			box.painter.fonts = fonts;
			box.openBytes("Help".getBytes(), null);
			fonts.setFont(0, font);
			box.paint();
			assertTrue(inked(bitmap));
			// a colour code's six bytes draw nothing; text drawn from an offset stops at its end
			bitmap.eraseColor(0);
			CricketGame.text.drawLines(painter, 0, 0, new byte[] { 1, 9, 9, 9, 9, '=' }, 0, 6, 0);
			assertFalse(inked(bitmap));
			CricketGame.text.drawText(0, 0, "xAB".getBytes(), 1, 0);
			assertTrue(inked(bitmap));
			painter.drawString("W", 0, 0, 20);
			assertEquals(Paint.Style.FILL, painter.font.paint.getStyle());

			// a menu entry's own value; two columns side by side from the first entry
			MenuPanel.focusIcon = new Image();
			MenuPanel menu = new MenuPanel();
			menu.initialize(2, 1);
			menu.entries[1].nextScreen = 5;
			assertEquals(5, menu.getNextScreen(0, 1));
			menu.setMode(1);
			menu.entries[0].textWidth = 40;
			menu.entries[1].textWidth = 60;
			menu.setOptionData(0, null, 2);
			assertEquals(40 + (CricketGame.screenWidth >> 3), menu.itemPositions[1].x - menu.itemPositions[0].x);
		} finally {
			CricketGame.painter = gamePainter;
			CricketGame.screenRect = gameScreen;
			CricketGame.text = gameText;
			MenuPanel.focusIcon = gameFocus;
		}
	}
}
