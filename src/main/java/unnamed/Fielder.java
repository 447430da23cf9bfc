/*
 * A sprite that turns an angle into one of eight direction-specific animations for each movement
 * phase and places them with setAnimationAt. stop picks standing ids 0 to 7 in state 0,
 * startFlight ids 8 to 15 in state 1, startDrop 16 to 23 and startSlide 32 to 39 in state 2, and
 * startBounce 24 to 31 in state 3. startFlight reads targetAngle, and the others read angle. tick
 * advances frames only while inPlay is set, and it replays states 0 and 1 when they finish. set
 * places the fielder and clears static locks that every instance shares, and sortByDistance orders
 * an array by distance.
 */
package unnamed;

public final class Fielder extends Sprite {

	public float width;
	/**
	 * Facing angle in degrees, read by stop, startBounce, startDrop, startSlide and isTargetInArc.
	 */
	public float angle;
	/**
	 * The key that sortByDistance orders by, smallest first.
	 */
	public float distance;
	public float timer;
	/**
	 * Angle in degrees that startFlight maps to an animation and that isTargetInArc tests against
	 * angle.
	 */
	public float targetAngle;
	public float chaseTime;
	public Point2F target;
	public Rect2 startCell;
	public Rect2 endCell;
	public Point2F startPos;
	public Point2F endPos;
	public boolean arrived;
	public boolean inPlay;
	public boolean bounced;
	public boolean started;
	/**
	 * Degrees on each side of angle that isTargetInArc accepts; the default of 90 covers half the
	 * circle.
	 */
	public int arcWidth;
	public int hitIndex;
	public boolean sent;
	
	/**
	 * Static fields are shared by every Fielder; set clears only aimLocked and inputLocked.
	 */
	public static float height = 20.0F;
	public static float leadTime = 0.0F;
	public static int runSpeed = 30;
	public static int phase = 0;
	public static boolean inputLocked = false;
	public static boolean aimLocked = false;
	public static boolean shotLocked = false;
	public static boolean paused;
	
	public Fielder(CricketGame cricketGame) {
		engine = cricketGame;
		this.width = 7.0F;
		this.distance = 0.0F;
		this.inPlay = false;
		this.hitIndex = 0;
		this.timer = 0.0F;
		this.targetAngle = 0.0F;
		this.bounced = false;
		this.chaseTime = 0.0F;
		this.started = false;
		this.target = new Point2F();
		this.arcWidth = 90;
		this.sent = false;
		this.startPos = new Point2F();
		this.endPos = new Point2F();
		this.startCell = new Rect2();
		this.endCell = new Rect2();
	}

	/**
	 * Sorts in place by ascending distance, swapping whenever a later element has a smaller key.
	 * This is O(n²), and a null element throws.
	 */
	public static void sortByDistance(Fielder[] src) {
		for(int i = 0; i < src.length; i++) {
			// t only holds an element while two elements are swapped.
			Fielder t = new Fielder(engine);
			for(int f = i; f < src.length; f++) {
				// Example: distances 5, 2, 3 become 2, 5, 3 on the first pass and 2, 3, 5 on the
				// second.
				if(src[i].distance > src[f].distance) {
					t = src[i];
					src[i] = src[f];
					src[f] = t;
				}
			}
		}
	}

	// picks the animation from the direction of targetAngle
	public final void startFlight() {
		System.currentTimeMillis();
		this.inPlay = true;
		state = 1;
		active = true;

		// Eight uneven sectors. The last branch wraps through 0, so a negative angle takes the
		// under-33 case and one of 360 or more takes the 328 case. A NaN angle matches none and
		// keeps the previous animationId.
		if(targetAngle >= 33.0F && targetAngle < 68.0F) {
			animationId = 9;
		} else if(targetAngle >= 68.0F && targetAngle < 123.0F) {
			animationId = 12;
		} else if(targetAngle >= 123.0F && targetAngle < 148.0F) {
			animationId = 8;
		} else if(targetAngle >= 148.0F && targetAngle < 213.0F) {
			animationId = 14;
			
		} else if(targetAngle >= 213.0F && targetAngle < 238.0F) {
			animationId = 10;
			
		} else if(targetAngle >= 238.0F && targetAngle < 303.0F) {
			animationId = 13;
			
		} else if(targetAngle >= 303.0F && targetAngle < 328.0F) {
			animationId = 11;
			
		} else if(targetAngle >= 328.0F || targetAngle < 33.0F) {
			animationId = 15;
			
		}
		
		// Placed at startPos truncated to int, not at the current position.
		setAnimationAt(state, animationId, (int)startPos.x, (int)startPos.y);
		timer = 0.0F;
	}
	
	public final void startBounce() {
		active = true;
		state = 3;
		
		// These sectors are 45 degrees wide except 23 to 78 and 78 to 113; for example, angle 90
		// gives 28, and angle 10 wraps into the last case for 31.
		if(angle >= 23.0F && angle < 78.0F) {
			animationId = 25;
		} else if(angle >= 78.0F && angle < 113.0F) {
			animationId = 28;
		} else if(angle >= 113.0F && angle < 158.0F) {
			animationId = 24;
		} else if(angle >= 158.0F && angle < 203.0F) {
			animationId = 30;
		} else if(angle >= 203.0F && angle < 248.0F) {
			animationId = 26;
		} else if(angle >= 248.0F && angle < 293.0F) {
			animationId = 29;
		} else if(angle >= 293.0F && angle < 338.0F) {
			animationId = 27;
		} else if(angle >= 338.0F || angle < 23.0F) {
			animationId = 31;
		}
		
		// Starts from the current position, unlike startFlight and startSlide.
		setAnimationAt(this.state, animationId, getPosition().x, getPosition().y);
		this.timer = 0.0F;
	}

	public final void startDrop() {
		// tick does not restart state 2 when its animation finishes.
		this.state = 2;
		active = true;
		
		// Same bounds as startFlight, but read from angle and mapped to ids 16 to 23.
		if(angle >= 33.0F && angle < 68.0F) {
			animationId = 17;
		} else if(angle >= 68.0F && angle < 123.0F) {
			animationId = 20;
		} else if(angle >= 123.0F && angle < 148.0F) {
			animationId = 16;
		} else if(angle >= 148.0F && angle < 213.0F) {
			animationId = 22;
			
		} else if(angle >= 213.0F && angle < 238.0F) {
			animationId = 18;
			
		} else if(angle >= 238.0F && angle < 303.0F) {
			animationId = 21;
			
		} else if(angle >= 303.0F && angle < 328.0F) {
			animationId = 19;
			
		} else if(angle >= 328.0F || angle < 33.0F) {
			animationId = 23;
			
		}
		
		setAnimationAt(this.state, animationId, this.getPosition().x, this.getPosition().y);
		this.timer = 0.0F;
	}

	public final void startSlide() {
		this.active = true;
		this.state = 2;

		// Same bounds as startBounce with ids 32 to 39, but placed at startPos like startFlight.
		if(angle >= 23.0F && angle < 78.0F) {
			animationId = 33;
			
		} else if(angle >= 78.0F && angle < 113.0F) {
			animationId = 36;
			
		} else if(angle >= 113.0F && angle < 158.0F) {
			animationId = 32;
			
		} else if(angle >= 158.0F && angle < 203.0F) {
			animationId = 38;
			
		} else if(angle >= 203.0F && angle < 248.0F) {
			animationId = 34;
			
		} else if(angle >= 248.0F && angle < 293.0F) {
			animationId = 37;
			
		} else if(angle >= 293.0F && angle < 338.0F) {
			animationId = 35;
			
		} else if(angle >= 338.0F || angle < 23.0F) {
			animationId = 39;
			
		}
		
		setAnimationAt(this.state, animationId, (int) startPos.x, (int) startPos.y);
		this.timer = 0.0F;
	}

	// true when targetAngle lies within arcWidth degrees on either side of angle
	public final boolean isTargetInArc() {
		// Example: angle 330 with arcWidth 90 gives e2 60 and s2 240, so targetAngle 20 passes the
		// wrapped clockwise test and 300 passes the counter-clockwise one.
		float e2 = (this.angle + (float)this.arcWidth) % 360.0F;
		float s2 = this.angle - this.arcWidth;
		
		// Brings a start below 0 back into range; for example, 30 - 90 = -60 becomes 300.
		if(s2 < 0.0F) s2 += 360.0F;
		
		// e2 below angle means the clockwise side wrapped past 360, so either piece counts.
		if(e2 < this.angle) {
			if(this.targetAngle > this.angle || this.targetAngle < e2) return true;
		} else if(this.targetAngle > this.angle && this.targetAngle < e2) return true;
		
		if(s2 < this.angle) {
			if(this.targetAngle < this.angle && this.targetAngle > s2) return true;
		} else if(this.targetAngle < this.angle || this.targetAngle > s2 ) return true;
	
		return false;
	}
	
	/**
	 * Frames advance only while inPlay is set. startFlight sets it, and set() or stop(true) clear
	 * it.
	 */
	public final void tick(long time) {
		if(this.inPlay) {
			animation.advance(time, this.animationId);
			
			// restart looping animations once they finish
			if(animation.isFinished(this.animationId)) {
				// States 2 and 3 are not restarted here.
				if(this.state == 0 || this.state == 1) {
					setAnimationAt(this.state, this.animationId, getPosition().x, getPosition().y);
				}
			}
		}
	}

	public final void stop(boolean b) {
		System.currentTimeMillis();
		
		// With false, inPlay keeps its value, so tick goes on advancing only if it was already
		// set.
		if(b) {
			this.inPlay = false;
			this.sent = false;
		}

		this.active = true;
		this.state = 0;
		// Same sector bounds as startBounce, with standing ids 0 to 7.
		if(this.angle >= 23.0F && this.angle < 78.0F) {
			animationId = 1;
		} else if(this.angle >= 78.0F && this.angle < 113.0F) {
			animationId = 4;
		} else if(this.angle >= 113.0F && this.angle < 158.0F) {
			animationId = 0;
		} else if(this.angle >= 158.0F && this.angle < 203.0F) {
			animationId = 6;
		} else if(this.angle >= 203.0F && this.angle < 248.0F) {
			animationId = 2;
		} else if(this.angle >= 248.0F && this.angle < 293.0F) {
			animationId = 5;
		} else if(this.angle >= 293.0F && this.angle < 338.0F) {
			animationId = 3;
		} else if(this.angle >= 338.0F || this.angle < 23.0F) {
			animationId = 7;
		}

		this.setAnimationAt(this.state, this.animationId, this.getPosition().x, this.getPosition().y);
		this.timer = 0.0F;
	}

	/**
	 * Also clears inPlay, arrived and bounced, so tick stops advancing; shotLocked and paused keep
	 * their values.
	 */
	public void set(float x, float y) {
		this.startPos.x = x;
		this.startPos.y = y;
		this.endPos.x = x;
		this.endPos.y = y;
		this.timer = 0.0F;
		this.inPlay = false;
		this.arrived = false;
		this.bounced = false;
		// These locks are static, so setting any fielder releases them for all.
		aimLocked = false;
		inputLocked = false;
		// New Rect2 objects are made on each call, so references taken to the old cells no longer
		// follow this fielder.
		this.startCell = new Rect2();
		this.endCell = new Rect2();
		// Casts truncate toward zero; for example, 12.9 becomes 12 and -0.5 becomes 0.
		this.startCell.x = (int)this.startPos.x;
		this.startCell.y = (int)this.startPos.y;
		this.endCell.x = this.startCell.x;
		this.endCell.y = this.startCell.y;
	}
}
