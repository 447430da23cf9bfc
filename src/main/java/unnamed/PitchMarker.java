/*
 * Places a marker inside a rectangle sized from the batsman's frame and the stumps, then locks it
 * to a point. While unlocked, moveBy shifts it 5 units per key code and step eases it toward a
 * target, both clamped to the bounds. update keeps animation clip 0 on the marker. Locking starts
 * clip 1 and, through computeCell, encodes the point as a two-digit nested-quadrant code.
 * chooseCell works the other way, turning a code (random when -1) into a random target. reset
 * rebuilds the bounds and returns the marker to the unlocked centre.
 */
package unnamed;

public final class PitchMarker {
	public final Game owner;
	public Vector2 center;
	public Vector2 position;
	public Vector2 target;
	/**
	 * Clip 0 plays while the marker moves and clip 1 once it is snapped.
	 */
	public AnimationPlayer track;

	public Rect2 bounds;
	public Rect2 cellBounds;

	/**
	 * Tens digit gives the outer quadrant and units the inner one within it; -1 means no cell is
	 * set yet.
	 */
	public int targetCell;

	/**
	 * Once true, moving and clamping stop and the position stays fixed.
	 */
	public boolean snapped;

	public PitchMarker(Game engine) {
		owner = engine;
		track = new AnimationPlayer(owner.context);
		center = new Vector2();
		position = new Vector2();
		target = new Vector2();
		bounds = new Rect2();
		cellBounds = new Rect2();
		reset();
	}

	/**
	 * Writes the clamped point into position, with both ends of each range inclusive; does nothing
	 * while snapped.
	 */
	private void clampPosition(final Vector2 point) {
		if (!snapped) {
			position.x = clampInt(point.x, bounds.x, bounds.x + bounds.width);
			position.y = clampInt(point.y, bounds.y, bounds.y + bounds.height);
		}
	}

	/**
	 * Runs only when targetCell is -1, so a cell set by chooseCell is kept. At each of two levels
	 * it tests 1 top-right, 2 top-left, 3 bottom-left, 4 bottom-right and 5 centre, in that order,
	 * against a 4 by 4 box around the position. It takes the first that intersects as the next
	 * digit. For example, top-left then bottom-right gives 24.
	 */
	private void computeCell() {
		if (targetCell == -1) {
			Rect2 region = new Rect2();
			Rect2 overlap = new Rect2();
			region.set(bounds.x, bounds.y, bounds.width, bounds.height);
			overlap.set(getPosition().x - 2, getPosition().y - 2, 4, 4);
			targetCell = 0;

			for (int depth = 0; depth < 2; depth++) {
				for (int cell = 1; cell <= 5; cell++) {
					switch (cell) {
						case 1:
							cellBounds.x = region.x + (region.width >> 1);
							cellBounds.y = region.y;
							cellBounds.width = region.width >> 1;
							cellBounds.height = region.height >> 1;
							break;
						case 2:
							cellBounds.x = region.x;
							cellBounds.y = region.y;
							cellBounds.width = region.width >> 1;
							cellBounds.height = region.height >> 1;
							break;
						case 3:
							cellBounds.x = region.x;
							cellBounds.y = region.y + (region.height >> 1);
							cellBounds.width = region.width >> 1;
							cellBounds.height = region.height >> 1;
							break;
						case 4:
							cellBounds.x = region.x + (region.width >> 1);
							cellBounds.y = region.y + (region.height >> 1);
							cellBounds.width = region.width >> 1;
							cellBounds.height = region.height >> 1;
							break;
						default:
							cellBounds.x = region.x + (region.width >> 2);
							cellBounds.y = region.y + (region.height >> 2);
							cellBounds.width = region.width >> 1;
							cellBounds.height = region.height >> 1;
							break;
					}

					if (CricketGame.intersects(cellBounds, overlap)) {
						targetCell = cell + 10 * targetCell;
						break;
					}
				}
				// Descends into the last cell tested; if none intersected, that is the centre and
				// no digit was added.
				region.set(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height);
			}
		}
	}

	private static int clampInt(final int val, final int min, final int max) {
		return val > max ? max : (val < min ? min : val);
	}

	/**
	 * Snapping starts clip 1 centred on the position plus the camera offset and records the cell;
	 * unsnapping does a full reset.
	 */
	private void setSnapped(boolean flag) {
		snapped = flag;
		if (snapped) {
			Rect2 frameSize = new Rect2();
			frameSize = track.getFrameBounds(1, 0);
			track.start(1, 0, owner.cameraController.offset.x + (position.x - (frameSize.width >> 1)),
							  owner.cameraController.offset.y + (position.y - (frameSize.height >> 1)));
			computeCell();
		} else {
			reset();
		}
	}

	public final void updateTrack() {
		if (!snapped) {
			track.draw(0);
		} else {
			track.draw(1);
		}
	}

	/**
	 * Frame plus stumps width 200 gives height 170. Strength 0 in state 0 then makes it 140 by 161.
	 * Bounds stay unchanged while the batsman is not loaded.
	 */
	public final void layoutBounds(int strength) {
		int width = 0;
		int height = 0;

		if (owner.batsman.isLoaded()) {
			Rect2 playerAbove = owner.batsman.animation.getFrameBounds(0, 0);
			width = playerAbove.width + owner.stumps.primaryBounds.width;
			height = (int) (width * 0.85f);
		}

		// Only in state 0 do strengths 0 and 1 shrink the size; other strengths keep it.
		if (owner.state == 0) {
			switch (strength) {
				case 0:
					width = (int) (width * 0.7f);
					height = (int) (height * 0.95f);
					break;
				case 1:
					width = (int) (width * 0.75f);
					height = (int) (height * 0.98f);
					break;
			}
		}

		if (owner.batsman.isLoaded()) {
			Rect2 playerAbove = owner.batsman.animation.getFrameBounds(0, 0);
			// Centred horizontally on the stumps with its top the batsman frame's height below the
			// origin, both shifted by the camera offset.
			bounds.set(
				owner.stumps.primaryBounds.x + (owner.stumps.primaryBounds.width >> 1) - (width >> 1) + owner.cameraController.offset.x,
				Game.origin.y + playerAbove.height + owner.cameraController.offset.y,
				width,
				height
			);
		}
	}

	/**
	 * Takes the same two-digit code that computeCell produces and resolves it to a rectangle two
	 * levels deep.
	 */
	public final void chooseCell(int cell) {
		reset();
		int iteration = 0;

		Rect2 parent = new Rect2();
		parent.set(bounds.x, bounds.y, bounds.width, bounds.height);

		// For -1, the outer digit is 5 when the bowler's kind is 0, otherwise a random 0..7
		// remapped into 1..5. The inner digit is 5 for kind 1, otherwise random 0..7. For example,
		// kind 2 drawing 6 and then 7 gives 37.
		if (cell == -1) {
			int direction = CricketGame.randomBelow(79) % 8;

			if (direction == 0) direction = 1;
			else if (direction == 6) direction = 3;
			else if (direction == 7) direction = 4;

			int ballType = CricketGame.ballOutcome(1, owner.state);
			int kind = CricketGame.handler.teams[ballType].players[Game.scorecard.bowlers[Game.scorecard.currentBowler].id].kind;

			int zone = (kind == 0) ? 5 : direction;
			cell = 10 * zone;

			if (kind == 1) cell += 5;
			else cell += CricketGame.randomBelow(79) % 8;
		}

		targetCell = cell;

		while (iteration < 2) {
			int zone = -1;
			if (iteration == 0) zone = cell / 10;
			if (iteration == 1) zone = cell % 10;

			// Digits 0 and 1 mean top-right, 2 top-left, 3 and 6 bottom-left, 4 and 7
			// bottom-right, and anything else the centre. Each level halves the width and height.
			switch (zone) {
				case 0: case 1:
					cellBounds.x = parent.x + (parent.width >> 1);
					cellBounds.y = parent.y;
					cellBounds.width = parent.width >> 1;
					cellBounds.height = parent.height >> 1;
					break;
				case 2:
					cellBounds.x = parent.x;
					cellBounds.y = parent.y;
					cellBounds.width = parent.width >> 1;
					cellBounds.height = parent.height >> 1;
					break;
				case 3: case 6:
					cellBounds.x = parent.x;
					cellBounds.y = parent.y + (parent.height >> 1);
					cellBounds.width = parent.width >> 1;
					cellBounds.height = parent.height >> 1;
					break;
				case 4: case 7:
					cellBounds.x = parent.x + (parent.width >> 1);
					cellBounds.y = parent.y + (parent.height >> 1);
					cellBounds.width = parent.width >> 1;
					cellBounds.height = parent.height >> 1;
					break;
				default:
					cellBounds.x = parent.x + (parent.width >> 2);
					cellBounds.y = parent.y + (parent.height >> 2);
					cellBounds.width = parent.width >> 1;
					cellBounds.height = parent.height >> 1;
					break;
			}

			iteration++;
			parent.set(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height);
		}

		// The target is a random point in the innermost cell, and the position restarts from the
		// centre for step to ease from.
		if (!snapped) {
			target.x = CricketGame.randomRange(cellBounds.x, cellBounds.x + cellBounds.width);
			target.y = CricketGame.randomRange(cellBounds.y, cellBounds.y + cellBounds.height);
			clampPosition(center);
		}
	}

	/**
	 * Codes 6 and 24 add 5 to y, 2 and 20 subtract 5 from x, 5 and 22 add 5 to x, and 1 and 18
	 * subtract 5 from y. Codes 8, 21 and 27 lock the marker where it is, after which the final
	 * clamp does nothing. Other codes change nothing.
	 */
	public final void moveBy(int delta) {
		if (!snapped) {
			Vector2 nextPosition = new Vector2();
			nextPosition.x = position.x;
			nextPosition.y = position.y;

			switch (delta) {
				case 6:
				case 24:
					nextPosition.y += 5;
					break;
				case 2:
				case 20:
					nextPosition.x -= 5;
					break;
				case 5:
				case 22:
					nextPosition.x += 5;
					break;
				case 1:
				case 18:
					nextPosition.y -= 5;
					break;
				case 8:
				case 21:
				case 27:
					clampPosition(nextPosition);
					setSnapped(true);
					break;
			}

			clampPosition(nextPosition);
		}
	}

	public final Vector2 getPosition() {
		Vector2 copyPos = new Vector2();
		copyPos.copyFrom(position);
		return copyPos;
	}

	/**
	 * Each call closes a quarter of the gap with an arithmetic shift, so a gap of 40 closes by 10,
	 * then 7, then 5, and -1 still moves by -1. An axis within 4 is set to the target only in the
	 * local copy. The position reaches the target, and the marker snaps, once both axes are within
	 * 4 in the same call.
	 */
	public final void step() {
		if (!snapped) {
			new Vector2();
			Vector2 stepVec = new Vector2();
			Vector2 currentPos = getPosition();

			stepVec.x = target.x - currentPos.x;
			stepVec.y = target.y - currentPos.y;

			currentPos.x += stepVec.x >> 2;
			currentPos.y += stepVec.y >> 2;

			clampPosition(currentPos);

			if ((int) MathUtil.abs(stepVec.x) <= 4) {
				currentPos.x = target.x;
			}
			if ((int) MathUtil.abs(stepVec.y) <= 4) {
				currentPos.y = target.y;
			}

			if (currentPos.x == target.x && currentPos.y == target.y) {
				currentPos.copyFrom(target);
				stepVec.x = 0;
				stepVec.y = 0;
				clampPosition(currentPos);
				setSnapped(true);
			}
		}
	}

	public final Rect2 getBounds() {
		Rect2 copyBounds = new Rect2();
		copyBounds.copyFrom(bounds);
		return copyBounds;
	}

	/**
	 * While unsnapped, track 0 is centered on position relative to stepDelta. Once snapped, track
	 * 1 is shifted by stepDelta on every call. A finished track 0 snaps the marker.
	 */
	public final void update(long timeElapsed) {
		if (!snapped) {
			track.advance(timeElapsed, 0);
			Rect2 frameSize = track.getFrameBounds(0, track.getFrame(0));
			track.setPosition(0,
				owner.cameraController.stepDelta.x + (position.x - (frameSize.width >> 1)),
				owner.cameraController.stepDelta.y + (position.y - (frameSize.height >> 1)));
		} else {
			track.advance(timeElapsed, 1);
			Vector2 outPos = track.getPosition(1);
			outPos.add(owner.cameraController.stepDelta);
			track.setPositionPoint(1, outPos);
		}

		if (!snapped && track.isFinished(0)) {
			setSnapped(true);
		}
	}

	/**
	 * Unlocks, rebuilds the bounds from the bowler's strength, and centres position and target
	 * with no cell. Clip 0 restarts there only if the track has loaded. The constructor calls it,
	 * so the owner's bowler and batsman must already be set.
	 */
	public final void reset() {
		snapped = false;
		layoutBounds(owner.bowler.strength);
		cellBounds.copyFrom(bounds);
		targetCell = -1;
		center.set(bounds.x + (bounds.width >> 1), bounds.y + (bounds.height >> 1));
		clampPosition(center);
		target.copyFrom(center);

		if (track.isLoaded()) {
			Rect2 size = track.getFrameBounds(0, 0);
			track.startWithFlags(0, 0,
				owner.cameraController.offset.x + center.x - (size.width >> 1),
				owner.cameraController.offset.y + center.y - (size.height >> 1),
				(byte) 1);
		}
	}
}
