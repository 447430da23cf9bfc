/*
 * Keeps the ball-path history shown on the over summary screen and draws that screen. The history
 * lives in two static vectors created by the constructor, which must run before the static
 * methods. trail holds four-element records: start point, end point, strength and colour slot.
 * coords holds x, y, -10, -10 records. addSegment appends a trail record, and setLastFactor then
 * replaces that record's last slot with a colour index taken from the innings flags. drawOverlay
 * replays each trail record through a BallTrajectory and plots the path inside the pitch strip. It
 * then draws the bowler name, overs, total and a colour legend. Nothing is recorded while gameMode
 * is 2.
 */
package unnamed;

import java.util.Vector;

public final class GameOverlay
{
	public static Vector coords;
	public int colorIndex;
	private static GameScreen game;
	/**
	 * Each delivery's colour index picks from this array, and the legend in drawOverlay draws
	 * slots 0, 1, 2, 7 and 3.
	 */
	public int colors[] = { -16711690, -16773889, //dot, run
							   -1  , -392998, -6029312, -1, //no ball, wide
							   -16773889, -6029312 }; //index 7: wicket

	public GameOverlay(GameScreen game)
	{
		Point2F  _dst = new Point2F();
		GameOverlay.game = game;
		GameOverlay.coords = new Vector();
		GameOverlay.trail = new Vector();
	}

	/**
	 * trail is always emptied. coords is emptied only when gameMode is 2, flag 2048 or 4096 is
	 * set, or state is 10.
	 */
	public static void clearTrails()
	{
		if (CricketGame.gameMode == 2)
		{
			coords.removeAllElements();
			trail.removeAllElements();
		}
		if (GameScreen.game.innings.isFlagSet(2048) || GameScreen.state == 10)
		{
			coords.removeAllElements();
		}
		trail.removeAllElements();
		if (GameScreen.game.innings.isFlagSet(4096))
		{
			coords.removeAllElements();
		}
	}

	/**
	 * Overwrites the last element of trail, which is the colour slot of the newest record, so it
	 * must follow addSegment. Flags 2, 4, 8, 16 or 32 give 7 (wicket), 64 gives 2 (no ball), 128
	 * gives 3 (wide). Otherwise a positive factor gives 1 (run), and 0 stays 0 (dot). For example,
	 * factor 4 with no flags stores 1.0.
	 */
	public static void setLastFactor(int factor)
	{
		if ( CricketGame.gameMode != 2 && trail.size() > 0)
		{
			float value = factor;
			if (
				GameScreen.game.innings.isFlagSet(4) ||
				GameScreen.game.innings.isFlagSet(32) || GameScreen.game.innings.isFlagSet(4) ||
				GameScreen.game.innings.isFlagSet(8) || GameScreen.game.innings.isFlagSet(2) ||
				GameScreen.game.innings.isFlagSet(16)
			   )
			{
				value = 7;
				factor = 0;
			} else if (GameScreen.game.innings.isFlagSet(64))
			{
				value = 2;
				factor = 0;
			} else if (GameScreen.game.innings.isFlagSet(128))
			{
				value = 3;
				factor = 0;
			}

			float factorVal = (factor > 0) ? 1.0f : value;

			trail.removeElementAt(trail.size() - 1);
			trail.addElement(new Float(factorVal));
		}
	}

	public static void addPoint(float x, float y)
	{
		if (CricketGame.gameMode != 2)
		{
			coords.addElement(new Float(x));
			coords.addElement(new Float(y));
			coords.addElement(new Float(-10.0f));
			coords.addElement(new Float(-10.0f));
		}
	}

	public static Vector trail;

	/**
	 * The end point passed in is changed in place when it is jittered, so the caller's object
	 * moves too.
	 */
	public final void addSegment(Point2F start, Point2F end, float strength)
	{
		if (CricketGame.gameMode != 2)
		{
			// jitter the end point while it duplicates an already stored segment
		    for (int i = 0; i < trail.size(); i += 4)
		    {
		    	Point2F segmentEnd = (Point2F)trail.elementAt(i + 1);
		        Point2F segmentStart = (Point2F)trail.elementAt(i);
		        if (
		        	(segmentEnd.x == end.x && segmentEnd.y == end.y)
		            &&
		           	(segmentStart.x == start.x && segmentStart.y == start.y)
		           )
		        {
		        	int offsetX = CricketGame.randomRange(-2, 2);
		        	int offsetY = CricketGame.randomRange(-2, 2);
		            end.x += offsetX;
		            end.y += offsetY;
		            // -4, so the loop's step starts the check again at record 0.
		            i = -4;
		        }
		    }

			trail.addElement(start);
		    trail.addElement(end);
		    trail.addElement(new Float(strength));
		    // The -10 placeholder stands in for the colour slot until setLastFactor replaces it.
		    trail.addElement(new Float(-10.0f));

		    // colorIndex here is a bowler slot, not an index into colors. drawOverlay uses it to
		    // look up the bowler's name.
		    colorIndex = Game.scorecard.currentBowler;
		}
	}

	public final void drawOverlay()
	{
		int startY;

		// The footer is centred horizontally and sits flush with the bottom of the screen.
		int xPos = (CricketGame.screenWidth - CricketGame.footerIcon.width) >> 1;
		int yPos = (CricketGame.screenHeight- CricketGame.footerIcon.height);
		ClipCanvas.drawImageRegion(CricketGame.footerIcon, xPos, yPos, 0, 0, CricketGame.footerIcon.width, CricketGame.footerIcon.height, 0);

		xPos = (int) (CricketGame.screenWidth - CricketGame.headerIcon.width) >> 1;
		// A black bar the full screen width goes behind the header image.
		CricketGame.canvas.fillRectColor(0, 0, CricketGame.screenWidth, CricketGame.headerIcon.height, -16777216, true);
		ClipCanvas.drawImageRegion(CricketGame.headerIcon, xPos, 0, 0, 0, CricketGame.headerIcon.width, CricketGame.headerIcon.height, 0);


		int spaceBetween = CricketGame.text.charAdvance(MenuPanel.fontSmall);
		int fontLarge= CricketGame.text.charAdvance(MenuPanel.fontLarge);

		startY = CricketGame.layout.contentTop + MenuPanel.rowIcon.height + spaceBetween;

		int pw = CricketGame.layout.stripOffset;
		int ph = CricketGame.layout.stripHeight;
		int yr = CricketGame.layout.markerY;
		int yr0 = GameScreen.game.stumps.primaryOffset.x;

		xPos = (CricketGame.screenWidth >> 1) - (GameScreen.game.cameraController.strip.bitmaps[0].width / 2);

		// The first strip bitmap is centred on the screen. Rows from pw down, ph tall, are drawn
		// at startY, and the ball pixels are clipped to that band below.
		ClipCanvas.drawImageRegion(GameScreen.game.cameraController.strip.bitmaps[0], xPos, startY, 0, pw, GameScreen.game.cameraController.strip.bitmaps[0].width, ph, 2);

		// The stumps buffer is moved to the marker position only for this draw, and its old
		// position is put back so other screens are not disturbed.
		int y0 = GameScreen.game.stumps.primaryBuffer.getPosition(0).y;
		int x0 = GameScreen.game.stumps.primaryBuffer.getPosition(0).x;
		GameScreen.game.stumps.primaryBuffer.setPosition(0, yr0, yr);
		GameScreen.game.stumps.primaryBuffer.draw(0);
		GameScreen.game.stumps.primaryBuffer.setPosition(0, x0, y0);

		Rect2 rect = new Rect2();
		rect.set(xPos, startY + (spaceBetween * 3 >> 1), GameScreen.game.cameraController.strip.bitmaps[0].width * 2, GameScreen.game.cameraController.strip.bitmaps[0].height - (spaceBetween* 3 >> 1));
		BallTrajectory ball = new BallTrajectory();
		try
		{
			// replay every stored segment and plot the ball path inside the strip
			int size = trail.size();
			for (int i = 0; i < size; i+=4) {
			    Point2F pos = (Point2F)trail.elementAt(i);
			    Point2F dest = (Point2F)trail.elementAt(i+1);
			    Float strength  = (Float) trail.elementAt(i + 2);
			    Float colorIndex = (Float) trail.elementAt(i + 3);

			    // The same trajectory object is rewound and re-aimed for each record, so no state
			    // carries over between deliveries.
			    ball.seekDistance(0.0f);
			    ball.spinActive = true;
			    ball.setInputEnabled(true);
			    ball.active = true;

			    ball.aimAt(pos, dest, strength.floatValue(), 1.05f);
			    boolean  running = true;

			    Rect2 clip = new Rect2();

			    while (running)
			    {
			      // Steps of 1/200 are taken until the ball lands, and each step plots at most one
			      // pixel.
			      ball.step(1.0f/200.0f);

			      int yPos1 = (ball.ballRect.y + (pw>>1));
			      // Pixels outside the strip band, between startY and startY + ph exclusive, are
			      // skipped.
			      if (yPos1 > startY && yPos1 < startY + ph) {
			    	  clip.set(ball.ballRect.x - 0, yPos1, 1, 1);
					  CricketGame.canvas.fillRectBounds(clip, colors[colorIndex.intValue()], true);
			      	}
			      if (ball.landed)
			      {
			        running = false;
			      }
			    }
			}
		}
		catch(Exception e) {}

		Rect2 rect1 = new Rect2();
		rect1.x = 0;
		rect1.y = startY ;
		rect1.width = CricketGame.screenWidth;
		// Shifting left then right leaves spaceBetween, barring overflow, so the black band is one
		// small-font advance tall.
		rect1.height = (spaceBetween << 1) >> 1;

		yPos = rect1.y - MenuPanel.rowIcon.height + 10;

		byte barText[] = CricketGame.stringsA[197].getBytes();
		int barWidth = CricketGame.text.measureTextWidth(barText, MenuPanel.fontMain);
		CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontMain);
		CricketGame.canvas.fillRectColor(0, yPos, CricketGame.screenWidth, MenuPanel.rowIcon.height - 10, -10944503, true);
		CricketGame.text.drawText((CricketGame.screenWidth - barWidth) >> 1, yPos - 1, barText, 0, 8);

		CricketGame.canvas.fillRectBounds(rect1, -16777216, true);

		int yPosText = rect1.y + ((rect1.height - spaceBetween) >> 1);
		// On screens listed in fontSet, the name shown is the current bowler's rather than the one
		// stored by the last addSegment.
		if (GameScreen.fontSet.contains(GameScreen.currentScreen))
			colorIndex = Game.scorecard.currentBowler;

		CricketGame.setPaintColor(CricketGame.text, -1);
		// colorIndex also indexes scorecard.bowlers here, so it must be a valid slot.
		byte score2[] = CricketGame.handler.teams[CricketGame.ballOutcome(1, GameScreen.game.state)].players[Game.scorecard.bowlers[colorIndex].id].name;
		CricketGame.setPaintFont(CricketGame.text, 0);
		CricketGame.text.drawText(0, yPosText, score2, 0, 32);
		CricketGame.setPaintFont(CricketGame.text, 2);

		Rect2 rectScore = new Rect2();
		rectScore.x = 0;
		rectScore.y = startY + ph - 25;
		rectScore.width = CricketGame.screenWidth;
		rectScore.height = (fontLarge* 3) + 8 + 20;
		CricketGame.canvas.fillRectBounds(rectScore, -16777216, true);

		// Gives "OVERS: 12.3" mid-over and "OVERS: 12" when no balls of the new over have been
		// bowled.
		String overs = (GameScreen.game.innings.ballsThisOver > 0) ? "OVERS: " + GameScreen.game.innings.oversDone + "." + GameScreen.game.innings.ballsThisOver : "OVERS: " + GameScreen.game.innings.oversDone;
		String total = "TOTAL: " + GameScreen.game.innings.totalRuns;
		// The wicket count is appended only below 10, so an all-out innings shows just "TOTAL:
		// 145".
		total = (GameScreen.game.innings.wickets < 10) ? total + "/" + GameScreen.game.innings.wickets : total;
		byte score[] = total.getBytes();
		byte balls1[] = overs.getBytes();

		int yofs0 = (rectScore.height - (fontLarge<<1)) / 2;
		// The legend indent depends on screen width: 400 gives 2 large-font advances, 800 gives 4,
		// and 320 or less gives 1.
		int xofs0 = (CricketGame.screenWidth > 320 && CricketGame.screenWidth <= 480) ? (fontLarge << 1) : (CricketGame.screenWidth > 480) ? (fontLarge << 2) : (fontLarge);

		yPosText = rectScore.y + yofs0;
		CricketGame.text.drawText(-CricketGame.getBarWidth(), yPosText + fontLarge, score, 0, 16);
		CricketGame.text.drawText(-CricketGame.getBarWidth(), yPosText, balls1, 0, 16);

		Rect2 rectGrid = new Rect2();
		rectGrid.x = xofs0;
		rectGrid.width = fontLarge;
		rectGrid.height = fontLarge;
		// Three legend rows of fontLarge height with 2-pixel gaps, used to centre the legend
		// vertically in the score box.
		int rectGridHeight = (rectGrid.height * 3) + 4;
		rectGrid.y = rectScore.y + ((rectScore.height - rectGridHeight) >> 1);

		// DOT and RUN stack in the first column. After RUN, x moves right and y resets, so NO
		// BALL, WKT and WIDE stack in a second column.
		for (int i = 0; i < 5; i++) {

			if (i == 0) {
				CricketGame.canvas.fillRectBounds(rectGrid, colors[0], true);
				CricketGame.text.drawText(rectGrid.x+(rectGrid.width<<1), rectGrid.y, "DOT".getBytes(), 0, 8);
				rectGrid.y += rectGrid.height + 2;
			}
			else if (i == 1) {
				CricketGame.canvas.fillRectBounds(rectGrid, colors[1], true);
				CricketGame.text.drawText(rectGrid.x+(rectGrid.width<<1), rectGrid.y, "RUN".getBytes(), 0, 8);
				if (CricketGame.screenWidth > 320 && CricketGame.screenWidth <= 480)
					rectGrid.x += rectGrid.width * 6;
				else if (CricketGame.screenWidth > 480)
					rectGrid.x += rectGrid.width<<3;
				else
					rectGrid.x += rectGrid.width<<2;
				rectGrid.y = rectScore.y + ((rectScore.height - rectGridHeight) >> 1);
			}
			else if (i == 2) {
				CricketGame.canvas.fillRectBounds(rectGrid, colors[2], true);
				CricketGame.text.drawText(rectGrid.x+(rectGrid.width<<1), rectGrid.y, "NO BALL".getBytes(), 0, 8);
				rectGrid.y += rectGrid.height + 2;
			}
			else if (i == 3) {
				CricketGame.canvas.fillRectBounds(rectGrid, colors[7], true);
				CricketGame.text.drawText(rectGrid.x+(rectGrid.width<<1), rectGrid.y, "WKT".getBytes(), 0, 8);
				rectGrid.y += rectGrid.height + 2;
			}
			else if (i == 4) {
				CricketGame.canvas.fillRectBounds(rectGrid, colors[3], true);
				CricketGame.text.drawText(rectGrid.x+(rectGrid.width<<1), rectGrid.y, "WIDE".getBytes(), 0, 8);
				rectGrid.y += rectGrid.height + 2;
			}
		}

	}
}
