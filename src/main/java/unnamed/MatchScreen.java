/*
 * Builds the match-summary screen and its blinking prompt for an innings that resumes partway
 * through a chase. initMatch draws random values and two different teams. showSummary reads one
 * row of a scenario table chosen by currentInnings, fills the shared innings state, assigns the
 * batting and bowling sides and lays out the summary on m_canvas through drawMessage. Each later
 * blinkPrompt call flashes which side the user plays and repaints the canvas. Most of this state
 * lives in static fields of CricketGame and GameScreen, so showSummary relies on the teams that
 * initMatch has already set.
 */
package unnamed;

import java.util.Objects;

public final class MatchScreen {

	/**
	 * Row index into the scenario grid; even values make the user bat and odd values make the user
	 * bowl.
	 */
	public static byte currentInnings = 0;

	public static byte spareByte = 0;

	public static boolean inProgress = false;

	public static boolean spareFlag = false;

	public CricketGame game;

	/**
	 * Advanced once per blinkPrompt call; it cycles from 0 to 21 and drives the blink.
	 */
	public int frameCounter;

	// Column indexes into the scenario table row
	public int itemIndex;

	public int runsColumn;

	public int wicketsColumn;

	public int oversColumn;

	public int l_ball_idx;

	public TextBox m_canvas;

	public DisplaySettings textPrinter;

	public MatchScreen(CricketGame g) {
		this.itemIndex = 0;
		this.runsColumn = 1;
		this.wicketsColumn = 2;
		this.oversColumn = 3;
		this.l_ball_idx = 4;
		this.game = g;
		this.m_canvas = new TextBox(CricketGame.screenRect);
		this.textPrinter = new DisplaySettings(Objects.requireNonNull(this.m_canvas));
	}

	/**
	 * Clips to the lower half of the screen, stopping one main-font line short of the bottom.
	 * Styles the shared paint with the small font, using textColor for both fill and outline, then
	 * loads message into canvas with arrows and bars turned off. centered only moves the clip by 1
	 * in x and 2 in y.
	 */
	private static void drawMessage(byte[] message, int width, TextBox canvas,
									DisplaySettings printer, int textColor, boolean centered) {
		Rect2 clipRegion = new Rect2();
		clipRegion.x = 0;
		clipRegion.y = CricketGame.screenHeight >> 1;
		if (centered) {
			clipRegion.x++;
			clipRegion.y += 2;
		}
		clipRegion.width = CricketGame.screenWidth;
		clipRegion.height = CricketGame.screenHeight - clipRegion.y
				- CricketGame.text.charAdvance(MenuPanel.fontMain);
		CricketGame.setPaintClip(canvas.painter, clipRegion);
		// CricketGame.paint is shared scratch state: the canvas style is copied in, changed, then
		// applied back.
		canvas.painter.copyStyleTo(CricketGame.paint);
		CricketGame.paint.fontIndex = MenuPanel.fontSmall;
		CricketGame.paint.color = textColor;
		CricketGame.paint.outline = textColor;
		canvas.painter.applyStyle(CricketGame.paint);
		canvas.copyStyle(printer);
		printer.textFlags = width;
		printer.arrowColor = 0;
		printer.arrowDimColor = 0;
		printer.arrowMode = 0;
		printer.horizontalBar = false;
		printer.verticalBar = false;
		canvas.setStyle(printer);
		canvas.openBytes(message, null);
	}

	/**
	 * The parity of lastKey picks which sound plays and sets altLayout. opponentTeam is drawn
	 * again until it differs from userTeam.
	 */
	public static void initMatch() {
		GameScreen.game.innings.targetWickets = CricketGame.randomBelow(11);
		GameScreen.lastKey = CricketGame.randomBelow(100) % 2;
		GameScreen.altLayout = false;
		if (GameScreen.lastKey == 0) {
			GameScreen.audio.play(1024);
		} else {
			GameScreen.audio.play(2048);
			GameScreen.altLayout = true;
		}
		CricketGame.userTeam = CricketGame.randomBelow(14);
		do {
			CricketGame.opponentTeam = CricketGame.randomBelow(14);
		} while (CricketGame.opponentTeam == CricketGame.userTeam);
	}

	public final void showSummary() {
		GameScreen.game.innings.ballsPerOver = 6;
		CricketGame.matchOver = false;
		// Resets battingOrder so each slot 0 to 13 holds its own index.
		for (int i = 13; i >= 0; i--) {
			CricketGame.battingOrder[i] = i;
		}
		inProgress = false;
		CricketGame.maxOvers = 20;
		int[][] games = CricketGame
				.loadGrid(3072, 5, currentInnings);
		GameScreen.game.innings.targetRuns = games[currentInnings][this.itemIndex];
		GameScreen.game.innings.totalRuns = games[currentInnings][this.runsColumn];
		GameScreen.game.innings.wickets = games[currentInnings][this.wicketsColumn];
		GameScreen.game.innings.oversDone = games[currentInnings][this.oversColumn];
		GameScreen.game.innings.ballsThisOver = games[currentInnings][this.l_ball_idx];
		GameScreen.game.innings.maxOvers = CricketGame.maxOvers;
		GameScreen.game.innings.secondInnings = true;
		CricketGame.handler.setTeam(0, CricketGame.userTeam);
		CricketGame.handler.setTeam(1, CricketGame.opponentTeam);
		if (currentInnings % 2 == 0) {
			CricketGame.battingTeam = CricketGame.userTeam;
			CricketGame.bowlingTeam = CricketGame.opponentTeam;
		} else {
			CricketGame.bowlingTeam = CricketGame.userTeam;
			CricketGame.battingTeam = CricketGame.opponentTeam;
		}
		GameScreen.game.innings.battingTeam = CricketGame.battingTeam;
		GameScreen.game.innings.bowlingTeam = CricketGame.bowlingTeam;
		GameScreen.battingData.planTurn(GameScreen.game.innings.battingTeam,
				GameScreen.game.innings.bowlingTeam);
		GameScreen.setViewOffset(GameScreen.game.innings.battingTeam, GameScreen.game.innings.bowlingTeam);
		String runsText = new StringBuilder(String.valueOf(CricketGame.stringsA[GameScreen.game.innings.bowlingTeam + 152]))
				.append(" SCORED ")
				.append(GameScreen.game.innings.targetRuns)
				.append("/").append(GameScreen.game.innings.targetWickets).toString();
		String targetText = new StringBuilder(String.valueOf(CricketGame
				.stringsA[GameScreen.game.innings.battingTeam + 152]))
				.append(" REQUIRES ").toString();
		// A fresh over (ballsThisOver 0) shows as whole overs. Example: oversDone 15 and
		// ballsThisOver 2 give ballsLeft 4 and oversLeft 4, shown as "4.4".
		int ballsLeft = GameScreen.game.innings.ballsPerOver - GameScreen.game.innings.ballsThisOver;
		int oversLeft = CricketGame.maxOvers - GameScreen.game.innings.oversDone;
		if (ballsLeft == GameScreen.game.innings.ballsPerOver)
			ballsLeft = 0;
		if (ballsLeft > 0)
			oversLeft--;
		// One run more than the gap is needed to win: target 150 and total 120 give 31.
		String runsNeeded = new StringBuilder(String.valueOf(GameScreen.game.innings.targetRuns
				- GameScreen.game.innings.totalRuns + 1)).append(" RUNS TO WIN")
				.toString();
		String totalOvers = new StringBuilder(" IN ").append(
				CricketGame.maxOvers).append(" OVERS").toString();
		String remainingOvers = new StringBuilder(" IN ").append(oversLeft)
				.append(".").append(ballsLeft).append(" OVERS").toString();
		String wicketsLost = new StringBuilder(" WITH ").append(
				10 - GameScreen.game.innings.wickets).append(" WICKETS IN HAND").toString();
		String summaryText = new StringBuilder(String.valueOf(runsText))
				.append("\n").append(totalOvers).append("\n").append(targetText)
				.append("\n").append(runsNeeded).append(remainingOvers)
				.append("\n").append(wicketsLost).toString();
		CricketGame.initPaint(CricketGame.text);
		CricketGame.initDisplay(this.m_canvas);
		drawMessage(summaryText.getBytes(), 162, this.m_canvas, this.textPrinter, -1,
				true);
		GameOverlay.clearTrails();
		ImageLoader.resetLoader();
	}

	public final void blinkPrompt() {
		CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontMain);
		String text = CricketGame.userTeam == CricketGame.bowlingTeam ? "YOU ARE BOWLING"
				: "YOU ARE BATTING";
		int itemTop = (CricketGame.screenHeight >> 1)
				- (CricketGame.text.charAdvance(MenuPanel.fontSmall) << 1);
		// The text shows on 6 of every 10 frames.
		if (this.frameCounter % 10 < 6) {
			CricketGame.text.drawText(0, itemTop, text.getBytes(), 0, 32);
		}
		CricketGame.setPaintColor(CricketGame.text, -1);
		// The old value is compared, so the counter is reset after it reaches 21.
		if (this.frameCounter++ > 20) {
			this.frameCounter = 0;
		}
		this.m_canvas.paint();
	}
}
