package VelveNo.icc_worldcup_2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Actor;
import unnamed.AnimationPlayer;
import unnamed.BallTrajectory;
import unnamed.CricketGame;
import unnamed.CricketGameCanvas;
import unnamed.Game;
import unnamed.GameScreen;
import unnamed.ImageLoader;
import unnamed.MenuPanel;
import unnamed.MoveState;
import unnamed.PlayerState2;
import unnamed.Point2F;
import unnamed.Quadrilateral;
import unnamed.SaveData;
import unnamed.Trajectory;
import unnamed.Vector2;

/**
 * The match played through the real activity on a 480x320 screen: a quick match from
 * the menus, balls bowled and batted by touch, booked, overs and innings ended, paused and left.
 * The only state a test sets itself is what the match options set, the innings counters that
 * bring the last ball of an innings near and the runs the batsmen ran; the rules are driven on the
 * live innings (PlayerState2) and scorecard (MoveController) while the match is paused, then the
 * match goes on from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchJobsTest {
	// the match's touch areas: the shot directions and the centre (fire)
	private static final int[] UP = { 240, 40 }, LEFT = { 60, 150 }, CENTRE = { 240, 160 };
	// PlayerState2 flags: wickets (bowled, caught, run-out), wide, four, six, over, innings and match ends
	private static final int BOWLED = 2, CAUGHT = 4, RUN_OUT = 8, NO_BALL = 64, WIDE = 0x80, FOUR = 256, SIX = 512;
	private static final int OVER = 0x400, INNINGS = 0x800, MATCH = 0x1000;
	// the pitch view's ground, as drawPitch fills it
	private static final int PITCH = 0xFF2E7D32;

	private GameHost host;

	@After
	public void stopGame() {
		if (host != null) {
			host.stop();
		}
	}

	private static PlayerState2 innings() {
		return GameScreen.game.innings;
	}

	private static MoveState card() {
		return GameScreen.battingData.data;
	}

	private void until(String what, BooleanSupplier condition) {
		host.waitFor(what, condition);
	}

	private void phase(String what, int state) {
		until(what + " (state " + state + ")", () -> GameScreen.state == state);
	}

	private void tap(int[] at) {
		host.tap(at[0], at[1]);
	}

	/**
	 * Taps the centre whenever the player's bowler waits to lock the marker or to bowl, and picks
	 * the first bowler after an over.
	 */
	private void bowlUntil(String what, BooleanSupplier done) {
		until(what, () -> {
			if (done.getAsBoolean()) {
				return true;
			}
			if (GameScreen.state == GameScreen.STATE_AIM || GameScreen.state == GameScreen.STATE_POWER) {
				tap(CENTRE);
			} else if (GameScreen.state == GameScreen.STATE_BOWLER) {
				try {
					tapMenuRow(0);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
			return false;
		});
	}

	/** A row of the in-match menu, where MenuPanel laid it out. */
	private void tapMenuRow(int row) throws ReflectiveOperationException {
		Field field = GameScreen.class.getDeclaredField("menu");
		field.setAccessible(true);
		Vector2 at = ((MenuPanel) field.get(GameScreen.getInstance())).itemPositions[row];
		host.tap(240, at.y + MenuPanel.rowBackground.height / 2);
	}

	private void pause() {
		host.key("BACK");
		phase("the pause menu", GameScreen.STATE_PAUSE);
		assertTrue(GameScreen.paused);
	}

	/** The pixels of the score strip along the top of the screen. */
	private int[] topBand() {
		host.frames(2);
		int[] band = new int[480 * 10];
		for (int y = 0; y < 10; y++) {
			for (int x = 0; x < 480; x++) {
				band[y * 480 + x] = host.surface.pixel(x, y);
			}
		}
		return band;
	}

	/** The share (in %) of the screen, sampled every 8 pixels, close to a colour. */
	private int coverage(int colour) {
		host.frames(2);
		int near = 0, all = 0;
		for (int y = 0; y < 320; y += 8) {
			for (int x = 0; x < 480; x += 8) {
				int pixel = host.surface.pixel(x, y);
				all++;
				if (Math.abs((pixel >> 16 & 255) - (colour >> 16 & 255)) <= 8 && Math.abs((pixel >> 8 & 255) - (colour >> 8 & 255)) <= 8
						&& Math.abs((pixel & 255) - (colour & 255)) <= 8) {
					near++;
				}
			}
		}
		return near * 100 / all;
	}

	private static boolean firstBall() {
		PlayerState2 in = innings();
		return in.oversDone == 0 && in.ballsThisOver == 0 && in.totalRuns == 0 && in.wickets == 0 && !in.ballScored;
	}

	/** The shortcut of the notes: the next legal ball is the innings' last. */
	private static void lastOver() {
		innings().oversDone = CricketGame.maxOvers - 1;
		innings().ballsThisOver = 5;
	}

	/** The result flag the innings' rule gives for the chasing side's runs against the target. */
	private static int expectedResult(PlayerState2 in) {
		if (in.totalRuns == in.targetRuns) {
			return 1;
		}
		boolean chaserAhead = in.totalRuns > in.targetRuns;
		boolean playerChases = in.battingTeam == CricketGame.userTeam;
		return chaserAhead == playerChases ? 2 : 4;
	}

	/**
	 * Jobs 1, 2 and 5: the hand-off, the player's shot to a ball the other side bowls, the last
	 * ball of each innings (the notes' shortcut), the break, the result and back to the menu.
	 */
	@Test
	public void quickMatchBattingFirstFromHandOffToResult() throws ReflectiveOperationException {
		host = new GameHost();
		host.toMainMenu();
		host.toMatch(true);

		// 1. hand-off: slot 2 open, loading gone, the innings from the teams and overs chosen,
		// the field placed, the pitch drawn
		PlayerState2 in = innings();
		assertEquals(2, GameHost.slot());
		assertFalse(CricketGameCanvas.getInstance().waiting);
		assertFalse(in.secondInnings);
		assertEquals(CricketGame.userTeam, CricketGame.battingTeam);
		assertEquals(CricketGame.battingTeam, in.battingTeam);
		assertEquals(CricketGame.bowlingTeam, in.bowlingTeam);
		assertEquals(CricketGame.maxOvers, in.maxOvers);
		assertEquals("the player's side bats", 0, GameScreen.game.state);
		assertTrue("fielders placed", Arrays.stream(GameScreen.game.fieldPositions).flatMapToInt(Arrays::stream).anyMatch(v -> v != 0));
		int pitch = coverage(PITCH);
		assertTrue("the pitch colour on screen: " + pitch + "%", pitch >= 20);

		// 2. batting: the other side bowls; a direction tap while the ball is live swings the bat
		GameScreen.battingAssist = false; // the match options' batting assist off: the player's own shot
		phase("a ball's start", GameScreen.STATE_INTRO);
		until("the ball bowled", () -> GameScreen.state == GameScreen.STATE_PLAY && Game.ball.active);
		tap(LEFT);
		until("the swing", () -> GameScreen.game.batsman.state == 2);
		String timing = GameScreen.game.statusText;
		assertTrue("the shot's timing text", timing != null && !timing.isEmpty());

		// 2. a swing retimed to a hit 100 to 400 ms ahead: its frames take that share of the shot's
		// reference step (row 1: 450 ms)
		phase("the next ball", GameScreen.STATE_INTRO);
		Method hitTime = Game.class.getDeclaredMethod("computeHitDistance", int.class, float[].class, float[].class);
		Method retime = Game.class.getDeclaredMethod("applyPowerLimit", int.class);
		hitTime.setAccessible(true);
		retime.setAccessible(true);
		until("a hit 100 to 400 ms ahead", () -> {
			float[] ahead = { 0 };
			try {
				hitTime.invoke(GameScreen.game, 1, ahead, new float[] { 0 });
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			float ms = (ahead[0] - Game.ball.trackedDistance) * 1000;
			return GameScreen.state == GameScreen.STATE_PLAY && Game.ball.active && ms >= 100 && ms <= 400;
		});
		retime.invoke(GameScreen.game, 1);
		assertTrue("the first frame's offset", GameScreen.game.batsman.animation.getOffsets(1)[0] > 0);

		// 5. the last ball of the first innings: the break, the target, the sides swapped
		lastOver();
		int[] firstInnings = new int[3];
		until("the first innings' last ball", () -> {
			if (GameScreen.state == GameScreen.STATE_RESULT && in.isFlagSet(INNINGS)) {
				firstInnings[0] = in.totalRuns;
				firstInnings[1] = in.battingTeam;
				firstInnings[2] = in.bowlingTeam;
				return true;
			}
			return false;
		});
		phase("the innings break", GameScreen.STATE_INNINGS);
		assertTrue(in.secondInnings);
		assertEquals("the target", firstInnings[0], in.targetRuns);
		assertEquals(firstInnings[2], in.battingTeam);
		assertEquals(firstInnings[1], in.bowlingTeam);
		assertEquals("the player's side bowls", 1, GameScreen.game.state);
		tap(CENTRE);
		until("the second innings", () -> GameScreen.state == GameScreen.STATE_INTRO && in.secondInnings);
		lastOver();
		bowlUntil("the match's end", () -> GameScreen.state == GameScreen.STATE_END);
		assertTrue(in.isFlagSet(MATCH));
		assertEquals("the result", expectedResult(in), in.resultFlags);
		tap(CENTRE);
		host.menuScreen(0);
	}

	/**
	 * Jobs 4, 3 and 6: the player bowls first; the first ball is booked and shown; on the next the
	 * marker moves and locks, the power meter, the pause (BACK, and the app in the background)
	 * at the same point, the delivery and the other side's batting; after a ball in the field the
	 * next of the over starts on the over's field setting; a hit inside the rope is played in the
	 * field, and catches are taken; Main Menu leaves a save.
	 */
	@Test
	public void bowlingFirstBookedPausedAndLeft() throws ReflectiveOperationException {
		host = new GameHost();
		host.toMainMenu();
		host.toMatch(false);
		PlayerState2 in = innings();
		MoveState card = card();
		assertEquals("the player's side bowls", 1, GameScreen.game.state);

		// 4. the innings' first ball: booked to the striker and the bowler, and shown on the strip
		phase("the power meter", GameScreen.STATE_POWER);
		assertTrue("the first ball", firstBall());
		int striker = in.striker, bowler = in.currentBowler;
		int[] strip = topBand();
		tap(CENTRE);
		phase("the ball's result", GameScreen.STATE_RESULT);
		if (!in.isFlagSet(WIDE) && !in.isFlagSet(NO_BALL)) {
			assertEquals("the striker's balls faced", 1, card.batsmen[striker].balls);
		}
		assertEquals("the bowler's deliveries", 1, card.bowlers[bowler].balls + card.bowlers[bowler].noBalls + card.bowlers[bowler].wides);
		assertEquals("the runs booked", in.totalRuns, card.total);
		assertFalse("the score strip changed", Arrays.equals(strip, topBand()));

		// 3. the next ball: the marker moves with the direction areas and locks with the centre;
		// the power meter takes the side areas
		phase("the bowler's aim", GameScreen.STATE_AIM);
		Vector2 start = GameScreen.game.pitchMarker.getPosition();
		tap(LEFT);
		until("the marker left", () -> GameScreen.game.pitchMarker.position.x == start.x - 5);
		tap(UP);
		until("the marker up", () -> GameScreen.game.pitchMarker.position.y == start.y - 5);
		tap(CENTRE);
		phase("the power meter", GameScreen.STATE_POWER);
		assertTrue("the marker locked", GameScreen.game.pitchMarker.snapped);
		Vector2 locked = GameScreen.game.pitchMarker.getPosition();
		assertEquals(start.x - 5, locked.x);
		assertEquals(start.y - 5, locked.y);
		int angle = GameScreen.getInstance().launchAngle;
		tap(LEFT);
		until("less power", () -> GameScreen.getInstance().launchAngle == angle - 1);

		// 6. BACK pauses and Continue resumes the same point
		int[] at = { in.oversDone, in.ballsThisOver, in.totalRuns, in.wickets };
		pause();
		tapMenuRow(0);
		phase("resumed", GameScreen.STATE_POWER);
		assertFalse(GameScreen.paused);
		// the app goes to the background and comes back: paused where it was, Continue resumes
		host.background();
		host.foreground();
		until("back in the foreground", () -> !CricketGameCanvas.getInstance().suspended && !CricketGameCanvas.getInstance().waiting);
		host.frames(3);
		assertEquals(GameScreen.STATE_PAUSE, GameScreen.state);
		assertTrue(GameScreen.paused);
		tapMenuRow(0);
		phase("resumed", GameScreen.STATE_POWER);
		assertFalse(GameScreen.paused);
		assertTrue(Arrays.equals(at, new int[] { in.oversDone, in.ballsThisOver, in.totalRuns, in.wickets }));

		// 3. the centre bowls it; the other side bats until the ball is booked
		tap(CENTRE);
		phase("the delivery", GameScreen.STATE_PLAY);
		until("the other side's batting booked", () -> in.ballsThisOver != at[1] || in.totalRuns != at[2] || in.wickets != at[3]);

		// 3. after a ball that went to the field, the next ball of the over starts with the
		// fielders on the over's field setting, not in the ring of stage 8
		int[] fielded = { -1 };
		bowlUntil("a ball in the field, then the next of the over", () -> {
			int ball = in.oversDone * 6 + in.ballsThisOver;
			if (GameScreen.state == GameScreen.STATE_FIELD) {
				fielded[0] = ball;
			}
			return GameScreen.state == GameScreen.STATE_PLAY && fielded[0] >= 0 && ball - fielded[0] <= 1 && in.ballsThisOver > 0;
		});
		assertEquals("the over's field setting", Game.fieldSetting, CricketGame.currentStage);
		for (int i = 0; i < 11; i++) {
			assertEquals("fielder " + i, GameScreen.game.fieldPositions[i][0], (int) GameScreen.game.fielders[i].startPos.x);
			assertEquals("fielder " + i, GameScreen.game.fieldPositions[i][1], (int) GameScreen.game.fielders[i].startPos.y);
		}

		// 3. a hit (not the block, row 7) that lands inside the rope is played in the field and
		// booked under six; a fielder under a hit catches it
		boolean[] seen = { false, false, false }; // a hit landing inside the rope, that hit booked, a catch
		int from = in.oversDone * 6 + in.ballsThisOver;
		bowlUntil("a hit landing inside the rope, booked, and a catch", () -> {
			assertTrue("within 12 balls, in the innings", in.oversDone * 6 + in.ballsThisOver - from <= 12
					&& GameScreen.state != GameScreen.STATE_INNINGS);
			seen[0] |= GameScreen.state == GameScreen.STATE_FIELD && GameScreen.game.activeShot.shotRow != 7 && Game.ball.bounces > 0
					&& !in.isFlagSet(SIX) && !in.isFlagSet(FOUR);
			seen[2] |= in.isFlagSet(CAUGHT);
			if (seen[0] && !seen[1] && GameScreen.state == GameScreen.STATE_RESULT) {
				assertTrue("runs booked for a hit inside the rope: " + in.ballRuns, in.ballRuns < 6);
				seen[1] = true;
			}
			return seen[1] && seen[2] && GameScreen.state == GameScreen.STATE_RESULT;
		});
		// the batsmen's runs and a run-out's stop end with the ball: the next starts without them
		Actor.runs = 2;
		Actor.paused = true;
		bowlUntil("the next ball", () -> GameScreen.state == GameScreen.STATE_AIM);
		assertEquals("runs at the next ball's start", 0, Actor.runs);
		assertFalse(Actor.paused);

		// 6. BACK and Main Menu: the menu, with the match saved
		pause();
		tapMenuRow(1);
		host.menuScreen(0);
		assertTrue(SaveData.slot0Valid);
	}

	/** Plays one ball's end on the live innings the way Game flags it, and books it as GameScreen does. */
	private static void ball(int flag, int runs, boolean book) {
		PlayerState2 in = innings();
		if (flag != 0) {
			in.setFlag(flag);
		}
		in.queueRuns(runs);
		in.update(0L);
		if (book) {
			GameScreen.battingData.update(in.ballRuns, in.striker, in.nonStriker, in.currentBowler);
		}
	}

	/**
	 * Pauses with the innings' first ball let go and not yet at the bat: MoveController books a
	 * ball only once the bowler has let it go (PlayerState2.allow_move).
	 */
	private void pauseFirstBallInTheAir() {
		PlayerState2 in = innings();
		until("the first ball let go", () -> GameScreen.state == GameScreen.STATE_PLAY && in.allow_move && !GameScreen.game.ballNearLow);
		pause();
		assertTrue("paused with the innings' first ball in the air: " + in.oversDone + "." + in.ballsThisOver + " " + in.totalRuns + "/"
				+ in.wickets + " flags " + Integer.toHexString(in.eventFlags),
				firstBall() && in.allow_move && !in.runsQueued && in.eventFlags == 0);
	}

	/**
	 * The rules the jobs rest on, driven on the live innings (PlayerState2) the way Game flags a
	 * ball's end, and booked on the live scorecard (MoveController) the way GameScreen does, with
	 * the match paused: a four booked, a single, a wide, the sixth legal ball, run-outs, the tenth
	 * wicket; then the chase: a six to draw level, one run more to win it.
	 */
	@Test
	public void rulesOfBallsOversWicketsAndTheChase() throws ReflectiveOperationException {
		host = new GameHost();
		host.toMainMenu();
		host.toMatch(true);
		pauseFirstBallInTheAir();
		PlayerState2 in = innings();
		MoveState card = card();

		// a four: four runs and a legal ball, booked to the striker and the bowler
		int striker = in.striker, other = in.nonStriker, bowler = in.currentBowler;
		ball(FOUR, 4, true);
		assertEquals(4, in.totalRuns);
		assertEquals(1, in.ballsThisOver);
		assertEquals(1, card.batsmen[striker].balls);
		assertEquals(4, card.batsmen[striker].runs);
		assertEquals(1, card.bowlers[bowler].balls);
		assertEquals(4, card.bowlers[bowler].runs);
		assertEquals(4, card.total);
		assertEquals("a four", 1, card.batsmen[striker].fours);
		// a single: the batsmen change ends for the next ball, which is booked as well
		in.reset();
		assertEquals(striker, in.striker);
		GameScreen.battingData.updated = false;
		in.allow_move = true;
		ball(0, 1, true);
		assertEquals(5, card.total);
		assertEquals(2, card.bowlers[bowler].balls);
		in.reset();
		assertEquals(other, in.striker);
		assertEquals(striker, in.nonStriker);
		// a wide: a run, not a ball, and the ends stay
		ball(WIDE, 0, false);
		assertEquals(6, in.totalRuns);
		assertEquals(2, in.ballsThisOver);
		assertFalse(in.isFlagSet(OVER));
		in.reset();
		assertEquals(other, in.striker);
		// the sixth legal ball ends the over, and the ends change for the next; the other side's
		// next bowler is the first after this one still under his quota of overs
		int bowled = (bowler + 1) % card.bowlerCount;
		card.bowlers[bowled].balls = 6 * (CricketGame.maxOvers * 2 / 10);
		for (int legal = 3; legal <= 6; legal++) {
			GameScreen.battingData.updated = false;
			in.allow_move = legal == 6;
			ball(0, 0, legal == 6);
			assertEquals(legal == 6, in.isFlagSet(OVER));
			in.reset();
		}
		assertEquals(1, in.oversDone);
		assertEquals(0, in.ballsThisOver);
		assertEquals(striker, in.striker);
		assertEquals("the next bowler", (bowled + 1) % card.bowlerCount, in.currentBowler);
		// run out going for a second run: the striker of that ball; with no run: the non-striker
		ball(RUN_OUT, 1, false);
		assertEquals(1, in.wickets);
		assertEquals(striker, in.outBatsman);
		in.reset();
		ball(RUN_OUT, 0, false);
		assertEquals(2, in.wickets);
		assertEquals(in.nonStriker, in.outBatsman);
		assertFalse(in.isFlagSet(INNINGS));
		// the tenth wicket ends the innings
		in.reset();
		in.wickets = 9;
		ball(BOWLED, 0, false);
		assertEquals(10, in.wickets);
		assertTrue(in.isFlagSet(INNINGS));
		assertFalse(in.isFlagSet(MATCH));
		int runs = in.totalRuns;
		// the match goes on from that ball: the break, with the target and the sides swapped
		int batting = in.battingTeam, bowling = in.bowlingTeam;
		tapMenuRow(0);
		phase("the innings break", GameScreen.STATE_INNINGS);
		assertEquals(runs, in.targetRuns);
		assertTrue(in.secondInnings);
		assertEquals(bowling, in.battingTeam);
		assertEquals(batting, in.bowlingTeam);
		tap(CENTRE);

		// the chase, at the second innings' first ball (the player bowls: the power meter waits)
		phase("the power meter", GameScreen.STATE_POWER);
		pause();
		assertTrue("paused at the second innings' first ball", firstBall() && in.eventFlags == 0);
		in.totalRuns = in.targetRuns - 6;
		ball(SIX, 6, false);
		assertEquals("level with the target", in.targetRuns, in.totalRuns);
		assertFalse(in.isFlagSet(MATCH));
		in.reset();
		ball(0, 1, false);
		assertTrue(in.isFlagSet(MATCH));
		assertEquals("the other side chased the player's total", 4, in.resultFlags);
		tapMenuRow(0);
		bowlUntil("the match's end", () -> GameScreen.state == GameScreen.STATE_END);
		assertEquals(4, in.resultFlags);

		// a row 4 shot (base angle 165) played early (spread 4) goes at or below the base, late (8)
		// at or above
		Method spread = Game.class.getDeclaredMethod("chooseShotSpread", byte.class);
		spread.setAccessible(true);
		GameScreen.game.activeShot.shotRow = 4;
		GameScreen.game.activeShot.shotFacing = 0;
		for (int i = 0; i < 20; i++) {
			spread.invoke(GameScreen.game, (byte) 4);
			assertTrue("early: " + GameScreen.game.shotLaunch.heading, GameScreen.game.shotLaunch.heading <= 165);
			spread.invoke(GameScreen.game, (byte) 8);
			assertTrue("late: " + GameScreen.game.shotLaunch.heading, GameScreen.game.shotLaunch.heading >= 165);
		}
	}

	/**
	 * The ball, the fielders' reach and the scorecard on plain input: a new arc from a ball above
	 * its apex starts at once; a mirrored reach shrinks about its own centre; a scorecard reset
	 * clears its records and counts their bytes.
	 */
	@Test
	public void ballReachAndScorecardReset() {
		BallTrajectory ball = new BallTrajectory();
		ball.fire(new Point2F(), 20, 45, 0, 1.414F, new Trajectory());
		assertEquals("the ball at the apex of the first arc", 10, ball.getHeight(), 0.1F);
		assertEquals("a range of 30 has its apex at 7.5, under the ball", 0, ball.solveShotWithSpeed(30, 45, 0), 0);

		Quadrilateral reach = new Quadrilateral();
		reach.setCorners(new Point2F(0, 0), new Point2F(10, 0), new Point2F(10, 10), new Point2F(0, 10));
		reach.rotate(new Point2F(-1, 1));
		reach.shrink(-20);
		assertEquals(-9, reach.corners[1].x, 0.001F);
		assertEquals(1, reach.corners[1].y, 0.001F);

		MoveState card = new MoveState();
		card.allocate(11, 5);
		card.batsmen[3].balls = 2;
		card.bowlers[4].balls = 6;
		card.order[0] = 4;
		card.reset();
		assertEquals(0, card.batsmen[3].balls);
		assertEquals(0, card.bowlers[4].balls);
		assertEquals(0, card.order[0]);
		assertEquals(40 + 11 * card.batsmen[0].size + 5 * (card.bowlers[0].size + 4), card.byteSize);
	}

	@Test
	public void animationFramesTimesAndCopies() {
		// the angle bar as Game loads it, no activity running: 4 frames of 100 ms per sequence
		ImageLoader.resetLoader();
		AnimationPlayer bar = new AnimationPlayer(null);
		bar.setImageFrame(6 << 10 | 9, 6 << 10 | 16);
		assertEquals(10, bar.getFrameDuration(0, 2));
		bar.start(0, 0, 0, 0);
		assertTrue(bar.advance(250, 0));
		assertEquals(2, bar.getFrame(0));
		// back to the first frame after that skip, then past the last frame's end
		bar.moveToFrame(0, 0);
		assertEquals(0, bar.getFrame(0));
		assertTrue(bar.advance(1000, 0));
		assertEquals(3, bar.getFrame(0));
		// a copy taken twice from the same player leaves that player its images and frames
		AnimationPlayer copy = new AnimationPlayer(null);
		copy.assignFrom(bar);
		copy.assignFrom(bar);
		assertTrue(bar.bitmaps[0] != null && bar.bitmaps[0].data != null);
		assertEquals(4, bar.getFrameCount(0));
	}
}
