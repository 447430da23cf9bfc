package VelveNo.icc_worldcup_2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CricketGame;
import unnamed.CricketGameCanvas;
import unnamed.GameCanvas;
import unnamed.GameMenu;
import unnamed.GameScreen;
import unnamed.InputState;
import unnamed.ItemRecord;
import unnamed.MatchScreen;
import unnamed.MenuPanel;
import unnamed.MoveState;
import unnamed.PlayerState2;
import unnamed.PointRecord;
import unnamed.SaveData;
import unnamed.SaveState2;
import unnamed.Snapshot;
import unnamed.SortingNetwork;
import unnamed.StatsRecord;

/**
 * The world cup, the challenges and saving a match, played through the real activity on a
 * 480x320 screen, and the rules they rest on: the cup's points and stages, and the save's bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldCupSaveTest {
	private static final int[] YES = { 20, 300 };
	private static final int MENU_X = 200;
	private static final int QUICK = 95, WORLD_CUP = 125, CHALLENGES = 155;
	// screen 6 (New Game, Continue) and the match options (overs, assist, toss)
	private static final int NEW_GAME = 134, CONTINUE = 162;
	private static final int TOSS = 176;
	// challenge rows: the first, and the step to the next
	private static final int CHALLENGE_1 = 92, CHALLENGE_ROW = 28;
	private static final int[] CENTRE = { 240, 160 };

	private GameHost host;

	@After
	public void stopGame() {
		if (host != null) {
			host.stop();
		}
		// the next test class in this JVM starts as a new process would
		newProcess();
	}

	// ---------------------------------------------------------------- the app

	private static CricketGameCanvas canvas() {
		return CricketGameCanvas.getInstance();
	}

	private void until(String what, BooleanSupplier condition) {
		host.waitFor(what, condition);
	}

	private void tap(int[] at) {
		host.tap(at[0], at[1]);
	}

	/** The game takes input once it is no longer waiting on a switch of screens. */
	private static boolean takesInput() {
		return !canvas().waiting && InputState.isEnabled();
	}

	private void screen(int screen) {
		until("menu screen " + screen, () -> GameHost.slot() == 1 && GameMenu.currentScreen == screen && takesInput());
	}

	/**
	 * A new process: the statics the saves fill start as Java leaves them, so what a restart
	 * shows can only have come from the files.
	 */
	private static void newProcess() {
		SaveData.instance = null;
		SaveData.slot0Valid = false;
		SaveData.slot1Valid = false;
		MatchScreen.spareByte = 0;
	}

	/** Starts the app and goes to the main menu, answering no to sound. */
	private void startToMainMenu() {
		newProcess();
		host = new GameHost();
		host.toMainMenu();
		screen(0);
	}

	/** The app is closed (its activity destroyed) and started again; files survive. */
	private void restartToMainMenu() {
		host.stop();
		host = null;
		startToMainMenu();
	}

	private void untilState(String what, int state) {
		until(what, () -> GameHost.slot() == 2 && GameScreen.state == state && takesInput());
	}

	/**
	 * Lets the match run until the condition holds; when the player's side bowls, it aims and
	 * bowls with a tap on the centre, and after an over picks the first bowler of the list.
	 */
	private void playUntil(String what, BooleanSupplier condition) {
		until(what, () -> {
			if (GameHost.slot() == 2 && GameScreen.game.state == 1 && (GameScreen.state == GameScreen.STATE_AIM || GameScreen.state == GameScreen.STATE_POWER)) {
				tap(CENTRE);
			} else if (GameHost.slot() == 2 && GameScreen.state == GameScreen.STATE_BOWLER) {
				host.tap(240, menuRow(0));
			}
			return condition.getAsBoolean();
		});
	}

	/**
	 * The next ball's intro. The first intro after the match screen loads can pass before the
	 * game takes input; then the ball is played and the next intro is taken.
	 */
	private void nextIntro(String what) {
		playUntil(what, () -> GameHost.slot() == 2 && GameScreen.state == GameScreen.STATE_INTRO && takesInput());
	}

	/**
	 * Between two balls: the intro, or the player's side aiming or choosing the power, where
	 * nothing goes on until the player taps.
	 */
	private static boolean betweenBalls() {
		int state = GameScreen.state;
		return GameHost.slot() == 2 && takesInput() && (state == GameScreen.STATE_INTRO
				|| GameScreen.game.state == 1 && (state == GameScreen.STATE_AIM || state == GameScreen.STATE_POWER));
	}

	/** The shortcut of the notes: during the intro, the next ball becomes the innings' last. */
	private void makeNextBallTheLast() {
		nextIntro("a ball's intro");
		GameScreen.game.innings.oversDone = CricketGame.maxOvers - 1;
		GameScreen.game.innings.ballsThisOver = 5;
	}

	/** The y of a row of the match's menu (pause, next bowler), as GameScreen lays its touch areas. */
	private static int menuRow(int row) {
		try {
			Field field = GameScreen.class.getDeclaredField("menu");
			field.setAccessible(true);
			MenuPanel menu = (MenuPanel) field.get(GameScreen.getInstance());
			return menu.itemPositions[row].y + MenuPanel.rowBackground.height / 2;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** BACK between two balls, then Main Menu on the pause menu. */
	private void leaveThroughPause() {
		until("between two balls", WorldCupSaveTest::betweenBalls);
		host.key("BACK");
		untilState("the pause menu", GameScreen.STATE_PAUSE);
		host.tap(240, menuRow(1));
		screen(0);
	}

	/** The mode's row of the main menu, then Continue: the match as it was left. */
	private void continueFromMainMenu(int row, String left) {
		host.tap(MENU_X, row);
		screen(6);
		host.tap(240, CONTINUE);
		until("the continued match", WorldCupSaveTest::betweenBalls);
		assertEquals(left, match());
	}

	private static Snapshot node(SortingNetwork cup, int team) {
		for (int i = 0; i < cup.teamCount; i++) {
			if (cup.standings[i].team == team) {
				return cup.standings[i];
			}
		}
		throw new AssertionError("team " + team + " not in the cup's stage " + cup.type);
	}

	private static void assertPaired(String what, SortingNetwork cup, int team, int opponent) {
		PointRecord match = cup.currentMatch();
		assertTrue(what + ": " + team + " v " + opponent + " is the cup's current match " + match.firstTeam + "-" + match.secondTeam,
				match.firstTeam == team && match.secondTeam == opponent || match.firstTeam == opponent && match.secondTeam == team);
	}

	/** Every match of the stage before the player's current one has been played, none after it. */
	private static void assertAllPlayedBeforeTheCurrentMatch(SortingNetwork cup) {
		for (int i = 0; i < cup.teamCount; i++) {
			int team = cup.standings[i].team;
			int before = 0;
			for (int j = 0; j < cup.cursor; j++) {
				PointRecord match = cup.matches[cup.playOrder[j]];
				before += match.firstTeam == team || match.secondTeam == team ? 1 : 0;
			}
			assertEquals("games of " + team + " before match " + cup.cursor, before, cup.standings[i].played);
		}
	}

	private static int points(int resultFlags) {
		return (resultFlags & 2) != 0 ? 2 : (resultFlags & 4) != 0 ? 0 : 1;
	}

	// ---------------------------------------------------------------- jobs through the activity

	@Test
	public void worldCupMatchMovesTheStandingsAndTheCupGoesOnToTheNextOpponentAfterARestart() {
		startToMainMenu();
		host.tap(MENU_X, WORLD_CUP);
		screen(7);
		tap(YES);
		screen(9);
		tap(YES);
		screen(8);
		tap(YES);
		screen(13);
		tap(YES);
		nextIntro("the first cup match");

		SortingNetwork cup = CricketGame.cupNetwork;
		int team = CricketGame.userTeam;
		int opponent = CricketGame.opponentTeam;
		assertEquals("the group stage", 0, cup.type);
		assertEquals("the player bats first", team, GameScreen.game.innings.battingTeam);
		assertPaired("the first match", cup, team, opponent);
		assertEquals("the opponent is in the player's group", team / 7, opponent / 7);
		int played = node(cup, team).played;
		int points = node(cup, team).points;
		assertEquals(0, played);
		assertAllPlayedBeforeTheCurrentMatch(cup);

		// the player's innings, then the other side's, each down to its last ball
		makeNextBallTheLast();
		untilState("the innings break", GameScreen.STATE_INNINGS);
		tap(CENTRE);
		makeNextBallTheLast();
		playUntil("the result", () -> GameScreen.state == GameScreen.STATE_END);

		int result = GameScreen.game.innings.resultFlags;
		assertFalse("the finished match's save is gone", SaveData.slot1Valid);
		assertEquals("one game more for the player's team", played + 1, node(cup, team).played);
		assertAllPlayedBeforeTheCurrentMatch(cup);
		assertEquals("points as the result says (flags " + result + ")", points + points(result), node(cup, team).points);
		int next = CricketGame.opponentTeam;
		assertNotEquals("a next opponent", -1, next);
		assertNotEquals("not the same team again", opponent, next);
		assertNotEquals(team, next);
		assertEquals("still the group stage", 0, cup.type);
		assertPaired("the next match", cup, team, next);
		assertEquals("the next opponent is in the player's group", team / 7, next / 7);

		// back to the menu: the groups, and the cup's next match saved
		tap(CENTRE);
		screen(8);
		assertTrue("the cup goes on", SaveData.slot1Valid);
		assertEquals(next, CricketGame.opponentTeam);

		String standings = network(CricketGame.cupNetwork);

		// and it goes on, even after the app was closed: Continue opens the match against that
		// team, with the standings as they were
		restartToMainMenu();
		assertTrue("the cup's save loaded at start", SaveData.slot1Valid);
		host.tap(MENU_X, WORLD_CUP);
		screen(6);
		host.tap(240, CONTINUE);
		nextIntro("the next cup match");
		assertEquals(team, CricketGame.userTeam);
		assertEquals(team, CricketGame.battingTeam);
		assertEquals(next, CricketGame.bowlingTeam);
		assertEquals(standings, network(CricketGame.cupNetwork));

		// a ball of it played, then Main Menu on the pause menu: the main menu, and World Cup,
		// Continue resumes the match at the ball it was left on
		playUntil("the first ball bowled", () -> GameScreen.state != GameScreen.STATE_INTRO);
		nextIntro("the second ball");
		String left = match();
		leaveThroughPause();
		assertTrue("the cup match saved", SaveData.slot1Valid);
		continueFromMainMenu(WORLD_CUP, left);
	}

	@Test
	public void challengeLostKeepsTheNextLockedWonUnlocksItAcrossARestart() {
		startToMainMenu();
		host.tap(MENU_X, CHALLENGES);
		screen(10);
		assertEquals(0, MatchScreen.spareByte);

		// lost: the chase's last ball cannot reach the target
		startChallenge(0);
		tap(CENTRE);
		nextIntro("the chase's first ball");
		assertTrue("the player chases", GameScreen.game.innings.secondInnings && GameScreen.game.innings.battingTeam == CricketGame.userTeam);
		assertEquals("the summary's over limit", 20, GameScreen.game.innings.maxOvers);
		int needed = GameScreen.game.innings.targetRuns + 1 - GameScreen.game.innings.totalRuns;
		assertTrue("more than one ball can give: " + needed, needed > 6);
		makeNextBallTheLast();
		playUntil("the lost chase's end", () -> GameScreen.state == GameScreen.STATE_END);
		assertEquals("lost", 4, GameScreen.game.innings.resultFlags & 4);
		assertEquals("no challenge unlocked", 0, MatchScreen.spareByte);
		tap(CENTRE);
		screen(10);

		// won: the chase's score passes the target on the next ball
		startChallenge(0);
		tap(CENTRE);
		nextIntro("the chase's first ball");
		GameScreen.game.innings.totalRuns = GameScreen.game.innings.targetRuns + 1;
		playUntil("the won chase's end", () -> GameScreen.state == GameScreen.STATE_END);
		assertEquals("won", 2, GameScreen.game.innings.resultFlags & 2);
		assertEquals("the second challenge unlocked", 1, MatchScreen.spareByte);
		assertTrue("progress written to record 1", host.activity.getFileStreamPath("JgDataPersistence1").exists());
		tap(CENTRE);
		screen(10);

		// the progress survives the app being closed: the second challenge can be played
		restartToMainMenu();
		assertEquals("progress loaded at start", 1, MatchScreen.spareByte);
		host.tap(MENU_X, CHALLENGES);
		screen(10);
		startChallenge(1);
	}

	/** Selects a challenge on screen 10 and starts it: the match shows its summary. */
	private void startChallenge(int index) {
		int y = CHALLENGE_1 + CHALLENGE_ROW * index;
		host.tap(240, y);
		until("challenge " + (index + 1) + " selected", () -> !MatchScreen.inProgress);
		host.tap(240, y);
		untilState("challenge " + (index + 1) + "'s summary", GameScreen.STATE_SUMMARY);
		assertEquals(index, MatchScreen.currentInnings);
	}

	@Test
	public void quickMatchLeftAndContinuedAfterARestartThenNewGameForgetsIt() {
		startToMainMenu();
		host.tap(MENU_X, QUICK);
		screen(9);
		tap(YES);
		screen(13);
		host.tap(240, TOSS);
		until("the player bowls first", () -> GameScreen.lastKey == 1);
		tap(YES);
		nextIntro("the quick match");

		// real balls, the other side batting, until two are bowled and the score has moved
		PlayerState2 innings = GameScreen.game.innings;
		for (int ball = 1; innings.oversDone * 6 + innings.ballsThisOver < 2 || innings.totalRuns + innings.wickets == 0; ball++) {
			assertTrue("the score moves within 12 balls", ball <= 12);
			playUntil("ball " + ball + " bowled", () -> GameScreen.state != GameScreen.STATE_INTRO);
			nextIntro("the ball after ball " + ball);
		}
		String left = match();
		leaveThroughPause();
		assertTrue("the match saved", SaveData.slot0Valid);

		// closed and started again: Continue brings the match back at the ball it was left on
		restartToMainMenu();
		assertTrue("the save loaded at start", SaveData.slot0Valid);
		continueFromMainMenu(QUICK, left);

		// New Game and its confirmation forget the save
		leaveThroughPause();
		host.tap(MENU_X, QUICK);
		screen(6);
		host.tap(240, NEW_GAME);
		screen(15);
		tap(YES);
		screen(9);
		assertFalse(SaveData.slot0Valid);
	}

	/** The score, overs, batsmen, target and every batsman's and bowler's record. */
	private static String match() {
		PlayerState2 p = GameScreen.game.innings;
		return "teams " + CricketGame.userTeam + " v " + CricketGame.opponentTeam + ", " + p.battingTeam + " bat, overs " + CricketGame.maxOvers + "\n" + innings(p)
				+ "\n" + records(GameScreen.battingData.data);
	}

	private static String innings(PlayerState2 p) {
		return "score " + p.totalRuns + "/" + p.wickets + " overs " + p.oversDone + "." + p.ballsThisOver + " of " + p.maxOvers + " batsmen "
				+ p.striker + "," + p.nonStriker + " bowler " + p.currentBowler + " target " + p.targetRuns + "/" + p.targetWickets + " teams "
				+ p.battingTeam + "," + p.bowlingTeam + " last " + p.outBatsman + "," + p.ballsBefore + "," + p.ballRuns + " over " + p.overRuns
				+ " flags " + p.eventFlags + "," + p.resultFlags + " " + p.runsQueued + p.ballScored + p.layoutReady + p.secondInnings + p.reachedStage
				+ p.allow_button + p.useAltAction + p.paused + p.allow_move;
	}

	private static String records(MoveState m) {
		StringBuilder s = new StringBuilder("batsmen");
		for (int i = 0; i < m.batsmanCount; i++) {
			StatsRecord b = m.batsmen[i];
			s.append(" [").append(b.id).append(' ').append(b.balls).append(',').append(b.runs).append(',').append(b.runsBefore).append(',')
					.append(b.fours).append(',').append(b.sixes).append(" out ").append(b.howOut).append(']');
		}
		s.append("\nbowlers");
		for (int i = 0; i < m.bowlerCount; i++) {
			ItemRecord c = m.bowlers[i];
			s.append(" [").append(c.id).append(' ').append(c.balls).append(',').append(c.runs).append(',').append(c.wickets).append(',')
					.append(c.noBalls).append(',').append(c.wides).append(',').append(c.maidens).append(',').append(c.wicketStreak).append(']');
		}
		s.append("\norder ").append(Arrays.toString(m.order)).append(" totals ").append(m.total).append(',').append(m.extras).append(',')
				.append(m.wickets).append(',').append(m.balls).append(" at ").append(m.striker).append(',').append(m.nonStriker).append(',')
				.append(m.currentBowler);
		return s.toString();
	}

	// ---------------------------------------------------------------- the save's bytes

	@Test
	public void saveBytesReadBackAsWrittenWithEachDismissalAndTheStageOver() {
		// at the main menu the match screen and its Game exist; nothing plays
		startToMainMenu();

		// an innings in progress: batsmen with their dismissals, bowlers, the teams
		MoveState innings = new MoveState();
		innings.allocate(11, 6);
		for (int i = 0; i < 11; i++) {
			StatsRecord b = innings.batsmen[i];
			b.id = 10 - i;
			b.balls = 3 * i + 1;
			b.runs = 2 * i + 2;
			b.runsBefore = i % 3;
			b.fours = i % 2;
			b.sixes = 100 + i;
			// a dismissal for each of the first seven, the rest not out
			b.howOut = i < 7 ? i : 108;
		}
		for (int i = 0; i < 6; i++) {
			ItemRecord c = innings.bowlers[i];
			c.id = 5 + i;
			c.balls = i + 1;
			c.runs = 10 * i;
			c.wickets = i * i;
			c.noBalls = 7 - i;
			c.wides = 20 + i;
			c.maidens = 30 + i;
			c.wicketStreak = 40 + i;
			innings.order[i] = 5 - i;
		}
		innings.total = 143;
		innings.extras = 4;
		innings.wickets = 12;
		innings.balls = 61;
		innings.striker = 7;
		innings.nonStriker = 8;
		innings.currentBowler = 3;
		PlayerState2 player = new PlayerState2(GameScreen.game);
		player.oversDone = 13;
		player.ballsThisOver = 4;
		player.ballRuns = 2;
		player.wickets = 6;
		player.totalRuns = 143;
		player.battingTeam = 3;
		player.bowlingTeam = 11;
		player.targetRuns = 171;
		player.targetWickets = 8;
		player.outBatsman = 6;
		player.striker = 7;
		player.nonStriker = 8;
		player.currentBowler = 3;
		player.ballsBefore = 1;
		player.overRuns = 9;
		player.eventFlags = 0x41;
		player.resultFlags = 0;
		player.secondInnings = true;
		player.allow_move = true;
		matchStatics(3, 11, 20, true);
		player.maxOvers = CricketGame.maxOvers;
		String written = matchStatics() + innings(player) + "\n" + records(innings);

		// a cup whose group stage is over: the player's team has played all its group matches
		CricketGame.random = new Random(5);
		SortingNetwork cup = new SortingNetwork();
		cup.build(0);
		for (int opponent = cup.nextOpponent(); opponent != -1; opponent = cup.nextOpponent()) {
			cup.recordResult(CricketGame.userTeam, opponent, 2);
		}
		assertTrue(cup.finished);
		String cupWritten = network(cup);

		SaveState2 world = new SaveState2(CricketGame.saveData);
		world.slots[1].capture(innings, player);
		world.network.copyFrom(cup);
		GameCanvas.outputBuffer = new byte[8192];
		GameCanvas.writePos = 0;
		world.save();
		int length = GameCanvas.writePos;

		// the statics the save restores are changed meanwhile
		matchStatics(0, 1, 5, false);

		GameCanvas.inputBuffer = Arrays.copyOf(GameCanvas.outputBuffer, length);
		GameCanvas.readPos = 0;
		SaveState2 read = new SaveState2(CricketGame.saveData);
		read.load();
		assertEquals("every byte written is read, no more", length, GameCanvas.readPos);
		MoveState inningsRead = new MoveState();
		PlayerState2 playerRead = new PlayerState2(GameScreen.game);
		read.slots[1].restore(inningsRead, playerRead);
		SortingNetwork cupRead = new SortingNetwork();
		read.network.copyTo(cupRead);
		assertEquals(written, matchStatics() + innings(playerRead) + "\n" + records(inningsRead));
		assertTrue(cupRead.finished);
		assertEquals(cupWritten, network(cupRead));
		// and the cup goes on from what was read: the knockouts are built from it
		SortingNetwork knockouts = new SortingNetwork();
		knockouts.copyFrom(cup);
		knockouts.build(1);
		cupRead.build(1);
		assertEquals(network(knockouts), network(cupRead));

		// the whole record through the app's file: a quick match and a cup match saved, the slot
		// flags and the challenge progress, as large as the game's teams make them
		SaveData data = CricketGame.saveData;
		matchStatics(3, 11, 20, true);
		data.attach(innings, player);
		data.attachWithListener(innings, player, cup);
		SaveData.slot0Valid = true;
		SaveData.slot1Valid = false;
		MatchScreen.spareByte = 4;
		data.save();
		SaveData.slot0Valid = false;
		SaveData.slot1Valid = true;
		MatchScreen.spareByte = 0;
		CricketGame.userTeam = 0;
		CricketGame.maxOvers = 5;
		data.load();
		assertTrue(SaveData.slot0Valid);
		assertFalse(SaveData.slot1Valid);
		assertEquals(4, MatchScreen.spareByte);
		MoveState quickRead = new MoveState();
		PlayerState2 quickPlayer = new PlayerState2(GameScreen.game);
		data.detach(quickRead, quickPlayer);
		assertEquals(written, matchStatics() + innings(quickPlayer) + "\n" + records(quickRead));
		CricketGame.userTeam = 0;
		MoveState cupMatchRead = new MoveState();
		PlayerState2 cupPlayer = new PlayerState2(GameScreen.game);
		SortingNetwork cupFromFile = new SortingNetwork();
		data.detachWithListener(cupMatchRead, cupPlayer, cupFromFile);
		assertEquals(innings(player) + records(innings), innings(cupPlayer) + records(cupMatchRead));
		assertEquals(3, CricketGame.userTeam);
		assertEquals(cupWritten, network(cupFromFile));
	}

	/** The match statics a save holds: the player's team batting against the other, and battingOrder reversed or in order. */
	private static void matchStatics(int team, int other, int overs, boolean reversed) {
		CricketGame.userTeam = team;
		CricketGame.opponentTeam = other;
		CricketGame.battingTeam = team;
		CricketGame.bowlingTeam = other;
		CricketGame.maxOvers = overs;
		for (int i = 0; i < 14; i++) {
			CricketGame.battingOrder[i] = reversed ? 13 - i : i;
		}
	}

	private static String matchStatics() {
		return "table " + Arrays.toString(CricketGame.battingOrder) + " " + CricketGame.userTeam + "," + CricketGame.opponentTeam + "," + CricketGame.battingTeam
				+ "," + CricketGame.bowlingTeam + "," + CricketGame.maxOvers + "\n";
	}

	private static String network(SortingNetwork cup) {
		StringBuilder s = new StringBuilder("type " + cup.type + " matches " + cup.matchCount + " teams " + cup.teamCount + " at " + cup.cursor
				+ " finished " + cup.finished + "\nwires " + Arrays.toString(cup.qualifiers) + "\nplay " + Arrays.toString(cup.playOrder) + "\nmatches");
		for (int i = 0; i < cup.matchCount; i++) {
			s.append(' ').append(cup.matches[i].firstTeam).append('-').append(cup.matches[i].secondTeam);
		}
		s.append("\nteams");
		for (int i = 0; i < cup.teamCount; i++) {
			Snapshot n = cup.standings[i];
			s.append(" [").append(n.team).append(' ').append(n.group).append(' ').append(n.played).append(',').append(n.won).append(',')
					.append(n.lost).append(',').append(n.drawn).append(' ').append(n.points).append(' ').append(n.movedFrom).append(']');
		}
		return s.toString();
	}

	// ---------------------------------------------------------------- the cup's rules

	@Test
	public void groupPointsWinTwoDrawOneAndEachGameCounted() {
		CricketGame.userTeam = -1;
		SortingNetwork cup = new SortingNetwork();
		cup.build(0);
		assertEquals(0, cup.type);
		assertEquals(14, cup.teamCount);
		assertEquals(42, cup.matchCount);

		cup.recordResult(2, 5, 2);
		assertGame(cup, 2, 1, 2, 1, 0, 0);
		assertGame(cup, 5, 1, 0, 0, 1, 0);
		cup.recordResult(2, 5, 1);
		assertGame(cup, 2, 2, 3, 1, 0, 1);
		assertGame(cup, 5, 2, 1, 0, 1, 1);
		cup.recordResult(2, 5, 0);
		assertGame(cup, 2, 3, 3, 1, 1, 1);
		assertGame(cup, 5, 3, 3, 1, 1, 1);
		cup.recordResult(9, 12, 0);
		assertGame(cup, 12, 1, 2, 1, 0, 0);
		assertGame(cup, 9, 1, 0, 0, 1, 0);
		// a team against itself or no team: no game
		cup.recordResult(9, 9, 2);
		cup.recordResult(9, -1, 2);
		assertGame(cup, 9, 1, 0, 0, 1, 0);
		// the table: each group ranked by points, highest first
		for (int i = 1; i < 7; i++) {
			assertTrue(cup.standings[i - 1].points >= cup.standings[i].points);
			assertTrue(cup.standings[i + 6].points >= cup.standings[i + 7].points);
		}
		assertEquals(12, cup.standings[7].team);
		for (int i = 0; i < 14; i++) {
			assertEquals("group of " + cup.standings[i].team, i / 7, cup.standings[i].team / 7);
			assertEquals(i / 7, cup.standings[i].group);
		}
	}

	private static void assertGame(SortingNetwork cup, int team, int played, int points, int won, int lost, int drawn) {
		Snapshot n = node(cup, team);
		assertEquals("games of " + team, played, n.played);
		assertEquals("points of " + team, points, n.points);
		assertEquals("wins of " + team, won, n.won);
		assertEquals("losses of " + team, lost, n.lost);
		assertEquals("draws of " + team, drawn, n.drawn);
	}

	@Test
	public void groupsMeetEachTeamOnceKnockoutsTakeTheTopFourCrossedOverThenSemisAndFinal() {
		CricketGame.userTeam = -1;
		CricketGame.initialized = true;
		SortingNetwork cup = new SortingNetwork();
		cup.build(0);
		assertEquals("no match before the first", -1, cup.currentMatch().firstTeam);
		// every team meets each other of its group once
		int[][] met = new int[14][14];
		for (int i = 0; i < 42; i++) {
			PointRecord match = cup.matches[cup.playOrder[i]];
			assertEquals(match.firstTeam / 7, match.secondTeam / 7);
			met[match.firstTeam][match.secondTeam]++;
			met[match.secondTeam][match.firstTeam]++;
		}
		for (int a = 0; a < 14; a++) {
			for (int b = 0; b < 14; b++) {
				assertEquals(a + " met " + b, a / 7 == b / 7 && a != b ? 1 : 0, met[a][b]);
			}
		}
		// the lower id wins every group match: group A ranks 0,1,2,3,..., group B 7,8,9,10,...
		for (int i = 0; i < 42; i++) {
			PointRecord match = cup.matches[cup.playOrder[i]];
			cup.recordResult(match.firstTeam, match.secondTeam, match.firstTeam < match.secondTeam ? 2 : 0);
		}
		for (int i = 0; i < 14; i++) {
			assertEquals(6, cup.standings[i].played);
		}
		assertEquals(12, node(cup, 0).points);
		assertEquals(0, node(cup, 13).points);

		cup.build(1);
		assertEquals(1, cup.type);
		assertEquals(8, cup.teamCount);
		assertEquals(4, cup.matchCount);
		assertEquals("quarter-finals a0-b3, a1-b2, a2-b1, a3-b0", "0-10 1-9 2-8 3-7", matches(cup));
		for (int i = 0; i < 8; i++) {
			assertEquals("a new stage starts without games", 0, cup.standings[i].played);
			assertEquals(0, cup.standings[i].points);
		}

		cup.recordResult(0, 10, 2);
		cup.recordResult(1, 9, 2);
		cup.recordResult(2, 8, 0);
		cup.recordResult(3, 7, 0);
		cup.build(2);
		assertEquals(2, cup.type);
		assertEquals(4, cup.teamCount);
		assertEquals(2, cup.matchCount);
		// the semi-finals: each of the four winners plays once
		int[] semis = new int[14];
		for (int i = 0; i < 2; i++) {
			semis[cup.matches[cup.playOrder[i]].firstTeam]++;
			semis[cup.matches[cup.playOrder[i]].secondTeam]++;
		}
		for (int team = 0; team < 14; team++) {
			assertEquals("semi-finals of " + team + ": " + matches(cup), team == 0 || team == 1 || team == 7 || team == 8 ? 1 : 0, semis[team]);
		}
		PointRecord semi = cup.matches[cup.playOrder[0]];
		int other = semi.firstTeam == 0 ? semi.secondTeam : semi.secondTeam == 0 ? semi.firstTeam : cup.matches[cup.playOrder[1]].firstTeam == 0
				? cup.matches[cup.playOrder[1]].secondTeam : cup.matches[cup.playOrder[1]].firstTeam;
		int winner = other == 7 ? 8 : 7;

		// 0 and the winner of the other semi-final go through
		cup.recordResult(0, other, 2);
		cup.recordResult(1, winner, 0);
		cup.build(3);
		assertEquals(3, cup.type);
		assertEquals(2, cup.teamCount);
		assertEquals(1, cup.matchCount);
		PointRecord fin = cup.matches[0];
		assertTrue("the final is between the semi-final winners 0 and " + winner + ": " + matches(cup),
				fin.firstTeam == 0 && fin.secondTeam == winner || fin.firstTeam == winner && fin.secondTeam == 0);
		// after the final the cup holds no matches, and copies as it is
		cup.build(4);
		SortingNetwork copy = new SortingNetwork();
		cup.copyTo(copy);
		copy.copyFrom(cup);
		assertEquals(network(cup), network(copy));
	}

	private static String matches(SortingNetwork cup) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < cup.matchCount; i++) {
			PointRecord match = cup.matches[cup.playOrder[i]];
			s.append(i == 0 ? "" : " ").append(match.firstTeam).append('-').append(match.secondTeam);
		}
		return s.toString();
	}

	@Test
	public void advancePlaysTheOtherMatchesOnTheWayAndGivesThePlayersOpponent() {
		CricketGame.random = new Random(11);
		CricketGame.initialized = true;
		CricketGame.userTeam = 5;
		SortingNetwork cup = new SortingNetwork();
		cup.build(0);
		int opponents = 0;
		boolean[] met = new boolean[14];
		for (int opponent = cup.nextOpponent(); opponent != -1; opponent = cup.nextOpponent()) {
			assertPaired("the player's match", cup, 5, opponent);
			assertEquals(0, opponent / 7);
			assertFalse("met " + opponent + " once", met[opponent]);
			met[opponent] = true;
			assertAllPlayedBeforeTheCurrentMatch(cup);
			assertFalse(cup.finished);
			cup.recordResult(5, opponent, 1);
			opponents++;
		}
		assertEquals("six group matches", 6, opponents);
		assertTrue("the stage is over", cup.finished);
		int points = 0;
		for (int team = 0; team < 14; team++) {
			assertEquals("all group games played by " + team, 6, node(cup, team).played);
			points += node(cup, team).points;
		}
		assertEquals("two points for each of 42 games", 84, points);
		assertEquals(6, node(cup, 5).points);

		// the knockouts: the player's team goes on only when it is in the top four of its group
		cup.build(1);
		int opponent = cup.nextOpponent();
		boolean through = false;
		for (int i = 0; i < 8; i++) {
			through |= cup.standings[i].team == 5;
		}
		if (through) {
			assertPaired("the quarter-final", cup, 5, opponent);
		} else {
			assertEquals(-1, opponent);
			assertTrue(cup.finished);
		}
	}
}
