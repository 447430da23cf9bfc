/*
 * Runs one cricket delivery on a single screen: a bowler cursor releases the ball, whose flight
 * lives in the static BallTrajectory, while keys steer and swing the batting body, and a timed
 * swing launches a shot that eleven fielders chase while two runners score. attachLevel installs
 * the ball and scorecard, rebuilds positions and the per-row contact, hitbox and guide tables, and
 * must come before onUpdate or onRender dereference the ball. Each frame onUpdate(0) advances the
 * batting side and tests contact, onUpdate(1) drives fielding through the numbered Fielder phases
 * and runner motion, and onRender(0) and (1) draw the pitch and field layers. fireShot precomputes
 * up to twelve timed contact slots, a key press picks a row, and applyPowerLimit and
 * chooseShotSpread turn timing into frame offsets and a launch. Static geometry segments, static
 * Fielder and Actor fields and the innings flag word carry state between these steps.
 */
package unnamed;

import java.lang.reflect.Array;

/**
 * Per-screen match state: the player body, the bowler cursor, eleven fielders and two
 * runners, driven each frame by onUpdate, onRender and the key handlers. Most geometry fields
 * are static and shared by every instance. The constructor replaces all of them except origin and
 * the three offsets, which are allocated only on first construction.
 */
public final class Game {
    /**
     * Shared flight model read by every static helper here. The constructor clears it to null and
     * attachLevel installs a new one, so onUpdate and onRender must not run between those two
     * calls.
     */
    public static BallTrajectory ball;
    /**
     * Full-width line one eighth of a standing-body height below the feet line, rebuilt by
     * setPlayArea. onUpdate raises ballNearLow once the ball shadow's y is at or above it.
     */
    public static Segment groundRect;
    /**
     * Feet-level segment two walk steps either side of the body's rest point. fireShot rejects
     * contact corners outside its x range, and onKeyHeld will not start a step that would pass
     * either end.
     */
    public static Segment boundsRect;
    /**
     * The ball's ground track, rebuilt by updateTerrainLine after every fire. fireShot,
     * findHitTarget, computeHitDistance and onUpdate intersect horizontal probes with it to turn a
     * screen row into a hit time and height.
     */
    public static Segment groundLine;
    /**
     * Feet-level segment over the stumps, widened by one body width on one side; setBoundaries
     * rebuilds it together with the three horizontal lines below.
     */
    public static Segment dockRect;
    /**
     * The line setBoundaries calls topY. advanceAim tests the delivery's spot on it against the
     * stumps, and onUpdate raises ballNearHigh when the shadow reaches it, the last of the four
     * lines in that chain.
     */
    public static Segment lowRect;
    /**
     * The line setBoundaries calls bottomY, just above the feet. It is the second line onUpdate
     * tests, and the first-bounce height probe in onUpdate crosses the ground track here.
     */
    public static Segment midRect;
    /**
     * Halfway between lowRect and midRect. onRender draws the ball before the keeper and body
     * while the shadow is at or above it, and onUpdate raises ballNearTop here.
     */
    public static Segment highRect;
    /**
     * The ball's collision box for the current tick, rebuilt at the top of onUpdate(0) by
     * updateHitbox. anyPointInside, the body and bat boxes and the stumps test against it.
     */
    public static Rect2 aimBox;
    /**
     * Largest timing error, in ms, for which applyPowerLimit rescales the swing offsets;
     * attachLevel sets 500.
     */
    public static int timeLimit;
    /**
     * Rest position of the body. reset(2) derives it from the stumps and attachLevel zeroes it;
     * shot probes add cameraController.startPos to it and animation placement adds
     * cameraController.offset.
     */
    public static Vector2 origin;
    /**
     * Draw position of the non-striker animation, rebuilt by reset(1) on the side bowlerSide
     * selects.
     */
    public static Vector2 nonStrikerOffset;
    /**
     * Start position of the bowler cursor: copied from a delivery guide in reset(1) and moved
     * beside the stumps when bowlerSide is 0.
     */
    public static Vector2 bowlerOffset;
    /**
     * Keeper placement relative to the stumps, set in reset(0) only once the keeper is loaded;
     * moveKeeper measures the ball's crossing against it.
     */
    public static Vector2 keeperOffset;
    /**
     * Target of every throw and start of every boundary test; attachLevel fixes it at (298, 267),
     * which lies inside the 163..537 × 201..418 field box of computePath.
     */
    public static Point2F creasePoint;
    /**
     * Camera scroll subtracted from level coordinates before drawing; taken from the layout when
     * the object is built.
     */
    public static Vector2 scrollOffset;
    /**
     * Rectangle fixed by attachLevel at x 14, y 173, 670 wide and 271 high.
     */
    public static Rect2 screenBounds;
    /**
     * Supplies the striker and current bowler whose player records pick start frames, facing and
     * the shown name; set only by attachLevel and null before it.
     */
    public static MoveState scorecard;
    /**
     * Raised when the body or bat box meets the ball in onUpdate; every later contact, stumps and
     * keeper test for the delivery checks it, until clearFrameFlags clears it.
     */
    public static boolean shotLocked;
    public static int fieldSetting = 0;
    /**
     * Set by updateRunning; cancels one run in updateRunnerMotion and is cleared by
     * reset(4).
     */
    public static boolean pendingPenalty = false;
    /**
     * Theme and variant last loaded by loadTheme; the -1 start makes the first valid call load.
     */
    public static int themeId = -1;
    public static int themeVariant = -1;
    /**
     * Seconds the body has spent walking after the pitch marker snapped. onKeyHeld accepts input
     * only while it is at most 3, and onUpdate returns the body to rest once it reaches 3.
     */
    public float idleTimer;
    public Image creaseImage;
    public Image fieldMapImage;
    /**
     * -1 until reset(1) latches a side from the bowler's player flag; 0 and 1 choose where the
     * cursor and the non-striker stand.
     */
    public int bowlerSide;
    /**
     * Newline-joined messages, one per set low bit of statusFlags, built by buildStatusText.
     */
    public String statusText;
    public Image ballImage;
    /**
     * Timing verdict bits: 1 for no timed slot and 2 for a column mismatch from pickAimTarget, and
     * 4, 8 or 0x10 for the distance to the hit time from applyPowerLimit. reset(2) clears it and
     * chooseShotSpread reads it.
     */
    public byte statusFlags;
    /**
     * While set, onUpdate, onKeyPressed and the mini-map slide do nothing; every reset call clears
     * it.
     */
    public boolean inputBlocked;
    /**
     * Replays the remembered row: onKeyPressed takes its 8/21 path, fireShot searches from that
     * row down, and the body snaps to origin before shots.
     */
    public boolean replayShot;
    /**
     * Set when the bat launches the ball; it blocks a second strike, the body-box deflection, the
     * stumps test and the keeper take.
     */
    public boolean shotFired;
    /**
     * One-way flags raised in onUpdate as the shadow passes lines: ballNearLow pairs with
     * groundRect, ballNearMid with midRect, ballNearTop with highRect and ballNearHigh with
     * lowRect.
     */
    public boolean ballNearLow;
    public boolean ballNearMid;
    public boolean ballNearHigh;
    public boolean ballNearTop;
    /**
     * Set when the body box meets the ball over the stumps on a delivery aimed at them; later
     * contact tests skip once it is set.
     */
    public boolean hitConfirmed;
    /**
     * Result of advanceAim: whether the delivery's spot on lowRect overlaps the stumps. It decides
     * what a body contact means and lets a stumps hit count without aimBox touching them.
     */
    public boolean deliveryOnStumps;
    /**
     * Set when the swing animation finishes; it blocks new key-driven shots until clearFrameFlags
     * or attachLevel clears it.
     */
    public boolean aimLocked;
    /**
     * Cleared by chooseChaser's last loop once a sent fielder that is not yet in play receives its
     * lead, and by phase 7.
     */
    public boolean chasePending;
    /**
     * Boundary polylines outside each side of the field box, rebuilt on every computePath call.
     */
    public Point2F[] leftPath;
    public Point2F[] rightPath;
    public Point2F[] topPath;
    public Point2F[] bottomPath;
    /**
     * 0 maps keys straight to rows and 1 routes them through pickAimTarget; attachLevel sets 1,
     * and updateHitbox enlarges aimBox only in mode 0 with state 0.
     */
    public int mode;
    /**
     * Set when clipToBoundary pulled a target back inside the boundary; while set, advanceFielder
     * stops re-chasing landings. placeFielders clears it.
     */
    public boolean boundaryClipped = false;
    /**
     * Per-runner start x, y and last placeAt argument; the two x values, 400 and 300, are also the
     * ends the runners run between.
     */
    public int[][] runnerCreases;
    /**
     * One piece of the curved boundary chosen by computePath, or a tiny off-field segment when
     * none is crossed; clipToBoundary and reachedBoundary test against it.
     */
    public Segment boundarySegment;
    /**
     * creasePoint-to-rest line from the last computePath call.
     */
    public Segment aimSegment;
    public CricketGame context;
    /**
     * Scroll state: startPos turns origin into probe coordinates, offset into animation
     * coordinates, and stepDelta carries actors with the camera.
     */
    public ScrollController cameraController;
    /**
     * Contact data per shot row 0-11, filled by defineTargets.
     */
    public ShotContacts[] shotContacts;
    /**
     * Two boxes per animation frame per row, filled by setTargetHitboxes and read as the left and
     * right boxes in onUpdate.
     */
    public HitboxSet[] hitboxes;
    /**
     * Candidate contacts written by fireShot from index 0; no count is kept, so findShotDistance
     * and findPreviousShot scan all twelve.
     */
    public StateSnapshot[] shotSlots;
    /**
     * The shot in play: row, facing, live step, colliders placed at the body, swing frame and slot
     * timing.
     */
    public StateSnapshot activeShot;
    /**
     * Launch power, elevation and heading chosen by chooseShotSpread and read when the bat
     * strikes.
     */
    public Vector3D shotLaunch;
    public Animator batsman;
    /**
     * Two delivery guides, picked by the bowler's facing flag in reset(1).
     */
    public DeliveryGuide[] deliveryGuides;
    /**
     * Delivery launch that advanceAim refires; reset(1) clears it only before the pitch marker
     * snaps.
     */
    public TrajectoryState deliveryState;
    public Cursor bowler;
    public PitchMarker pitchMarker;
    /**
     * Animation at the bowler's end, placed by reset(1) and started by onRender from the first
     * bounce.
     */
    public AnimationPlayer nonStrikerPlayer;
    public Stumps stumps;
    public AnimationPlayer angleBar;
    /**
     * Score, event flags and runs queue for the ball; this class sets or reads flags 2, 4, 8, 32,
     * 128, 256 and 512.
     */
    public PlayerState2 innings;
    public WicketKeeper keeper;
    /**
     * Eleven fielders; sortByDistance reorders this array, so a slot index and a fielder's
     * hitIndex can differ.
     */
    public Fielder[] fielders;
    public FieldSetter fieldSetter;
    public int[][] fieldPositions;
    /**
     * Two runners; runner 0 drives the swap checks in updateRunning and the run-out tests in
     * updateRunnerMotion.
     */
    public Actor[] runners;
    /**
     * Mini-map dot coordinates per fielder: mapDotY is derived from endPos.x and mapDotX from
     * endPos.y, as drawFieldMap computes them.
     */
    public int[] mapDotY;
    public int[] mapDotX;
    /**
     * Top-left of the mini-map; reset() puts it at the right screen edge and onRender slides it
     * away once the bowler runs.
     */
    public Vector2 fieldMapOrigin;
    /**
     * Play state: 0 and 1 choose different paths (automatic swing, runner rules, fielder strength
     * source); -1 until set.
     */
    public int state;
    /**
     * Holds a shot row rather than a slot index, remembered by fireShot; -1 when none.
     * findPreviousShot and the replay path use it.
     */
    public int selectedSlot;
    /**
     * Current chase target; clipToBoundary copies into this object and returns it.
     */
    public Point2F chasePoint;
    public Controls pathBrushA;
    public Controls pathBrushB;
    public Controls pathBrushC;

    /**
     * Allocates the owned actors, tables and shared geometry, then runs reset(); ball and
     * scorecard stay null until attachLevel, and reset()'s geometry step runs only once the body
     * is loaded.
     */
    public Game(CricketGame context) {
        // Per-runner start: x, y and a last argument for placeAt. Row 0's third entry stays 0.
        int[][] limits = new int[2][];
        int[] firstLimit = new int[3];
        firstLimit[0] = 400;
        firstLimit[1] = 264;
        limits[0] = firstLimit;
        limits[1] = new int[]{300, 272, 1};
        runnerCreases = limits;
        boundarySegment = new Segment();
        aimSegment = new Segment();
        this.context = context;
        // These statics are shared, so clearing them here affects every Game instance.
        ball = null;
        scorecard = null;
        this.cameraController = new ScrollController(this);
        // Only the first Game allocates origin and the three offsets; later instances reuse them,
        // and attachLevel zeroes them.
        if (origin == null) {
            origin = new Vector2();
            nonStrikerOffset = new Vector2();
            bowlerOffset = new Vector2();
            keeperOffset = new Vector2();
        }
        scrollOffset = new Vector2();
        // Twelve rows match the row loops 0-11 in defineTargets, setTargetHitboxes and fireShot.
        shotContacts = new ShotContacts[12];
        for (int i = 0; i < 12; i++) {
            shotContacts[i] = new ShotContacts(this);
        }
        hitboxes = new HitboxSet[12];
        for (int i = 0; i < 12; i++) {
            hitboxes[i] = new HitboxSet(this);
        }
        this.shotSlots = new StateSnapshot[12];
        for (int i = 0; i < 12; i++) {
            this.shotSlots[i] = new StateSnapshot(this);
        }
        this.activeShot = new StateSnapshot(this);
        this.shotLaunch = new Vector3D(this);
        this.batsman = new Animator(this.context);
        this.deliveryGuides = new DeliveryGuide[2];
        for (int i = 0; i < 2; i++) {
            this.deliveryGuides[i] = new DeliveryGuide(this);
        }
        this.deliveryState = new TrajectoryState(this);
        this.bowler = new Cursor(this.context);
        this.pitchMarker = new PitchMarker(this);
        this.nonStrikerPlayer = new AnimationPlayer(context);
        this.stumps = new Stumps(this);
        this.angleBar = new AnimationPlayer(context);
        this.innings = new PlayerState2(this);
        this.keeper = new WicketKeeper(this.context);
        // Eleven fielders match the fixed index loops 0-10 in placeFielders, resetFielderPositions
        // and drawFieldMap.
        this.fielders = new Fielder[11];
        for (int i = 0; i < 11; i++) {
            this.fielders[i] = new Fielder(this.context);
        }
        this.fieldSetter = new FieldSetter(this);
        int[] dimensions = {11, 3};
        // 11 × 3 table of x, y and role per fielder, read by placeFielders.
        this.fieldPositions = (int[][]) Array.newInstance(int.class, dimensions);
        this.runners = new Actor[2];
        for (int i = 0; i < 2; i++) {
            this.runners[i] = new Actor(this.context);
        }
        this.mapDotY = new int[11];
        this.mapDotX = new int[11];
        this.fieldMapOrigin = new Vector2();
        // -1 matches neither state branch, so onKeyPressed ignores keys until the state is set.
        this.state = -1;
        this.selectedSlot = -1;
        // These statics are replaced on each construction, so references kept by an earlier
        // instance no longer follow the live ones.
        creasePoint = new Point2F();
        this.chasePoint = new Point2F();
        screenBounds = new Rect2();
        aimBox = new Rect2();
        groundRect = new Segment();
        dockRect = new Segment();
        boundsRect = new Segment();
        groundLine = new Segment();
        lowRect = new Segment();
        midRect = new Segment();
        highRect = new Segment();
        this.pathBrushA = new Controls(1);
        this.pathBrushB = new Controls(2);
        this.pathBrushC = new Controls(3);
        // ball is still null here. reset() reads it only inside its batsman.isLoaded()
        // branch.
        reset();
        // Runs after reset(), which does not touch scrollOffset.
        scrollOffset.set(CricketGame.layout.scrollX, CricketGame.layout.scrollY);
    }

    /**
     * Returns the world point, with snapped depth, where the ground track meets a 160-px
     * horizontal probe through the row's reference contact offset from origin plus camera start;
     * null for row -1 or a row without a reference step.
     */
    private Vec3 traceTarget(int shot) {
        Vec3 target = null;
        if (shot != -1 && this.shotContacts[shot].referenceStep != -1) {
            Point2F point = new Point2F();
            Segment segment = new Segment();
            point.reset();
            point.x = origin.x + this.cameraController.startPos.x;
            point.y = origin.y + this.cameraController.startPos.y;
            point.add(this.shotContacts[shot].stepOffsets[this.shotContacts[shot].referenceStep]);
            segment.set(point.x - 80.0F, point.y, point.x + 80.0F, point.y);
            target = findHitTarget(segment);
        }
        return target;
    }

    /**
     * Mode-1 key handler: turns a direction key into up to three candidate rows, takes the one
     * whose fireShot slot has the smallest gap to now, then applies height and side overrides.
     * Returns the row or -1 and records verdicts in statusFlags.
     */
    private int pickAimTarget(int key) {
        clearFrameFlags();
        // A -1 terminated candidate list; at most three entries are filled, so index 3 stays -1
        // and ends both scans, and an unmapped key leaves the list empty.
        int[] moves = {-1, -1, -1, -1};
        // Column the body stands in now, compared at the end with the chosen slot's column.
        int column = computeAimColumn();
        // Slot times from fireShot are on this trackedDistance scale.
        float now = ball.trackedDistance;
        switch (key) {
            // Keys 1/18 offer only row 7.
            case 1:
            case 18: {
                int[] stateMoves = {7};
                for (int i = stateMoves.length - 1; i >= 0; i--) {
                    moves[i] = stateMoves[i];
                }
                break;
            }
            case 2:
            case 20: {
                // The two mirrored lists swap with facing: keys 2/20 give 2, 4, 9 for facing 0 and
                // 1, 5, 8 for facing 1, and keys 5/22 give the reverse.
                if (batsman.facing == 0) {
                    int[] stateMoves = {2, 4, 9};
                    for (int i = stateMoves.length - 1; i >= 0; i--) {
                        moves[i] = stateMoves[i];
                    }
                    break;
                }
                int[] stateMoves = {1, 5, 8};
                for (int i = stateMoves.length - 1; i >= 0; i--) {
                    moves[i] = stateMoves[i];
                }
                break;
            }
            case 5:
            case 22: {
                if (batsman.facing == 0) {
                    int[] stateMoves = {1, 5, 8};
                    for (int i = stateMoves.length - 1; i >= 0; i--) {
                        moves[i] = stateMoves[i];
                    }
                    break;
                }
                int[] stateMoves = {2, 4, 9};
                for (int i = stateMoves.length - 1; i >= 0; i--) {
                    moves[i] = stateMoves[i];
                }
                break;
            }
            case 6:
            // Keys 6/24 offer rows 6 then 3 whichever way the body faces.
            case 24: {
                int[] stateMoves = {6, 3};
                for (int i = stateMoves.length - 1; i >= 0; i--) {
                    moves[i] = stateMoves[i];
                }
                break;
            }
            default:
                break;
        }
        int target = -1;
        // A slot qualifies when it is less than 1.0 ahead; slots already past have negative gaps
        // and beat any future one. Now 2.0 with slots at 2.4 and 1.8 gives gaps 0.4 and -0.2, so
        // the second wins.
        float bestGap = 1.0F;
        int bestSlot = -1;
        for (int num = 0; moves[num] != -1; num++) {
            int[] slotOut = {-1};
            // slotOut receives the slot index so its column can be checked at the end.
            float shotTime = findShotDistance(moves[num], slotOut);
            if (shotTime != -1.0F) {
                float gap = shotTime - now;
                if (gap < bestGap) {
                    target = moves[num];
                    // slotStep takes the row's reference step, not the step stored in the slot.
                    this.activeShot.slotStep = this.shotContacts[target].referenceStep;
                    bestSlot = slotOut[0];
                    bestGap = gap;
                }
            }
        }
        // No timed slot matched the candidates. statusFlags bit 1 records that, and the fallback
        // picks the candidate, rows 8 and 2 aside, whose swing frame sits lowest against the traced
        // ball height. Only values below 100 can be chosen, so the target can still stay -1.
        if (target == -1) {
            // One-element output arrays for computeHitDistance; heights is then reused for the
            // score.
            float[] heights = {0.0F};
            float[] distances = {0.0F};
            this.statusFlags |= 1;
            if (target == -1) {
                float lowest = 100.0F;
                for (int i = 0; moves[i] != -1; i++) {
                    if (moves[i] != 8 && moves[i] != 2) {
                        computeHitDistance(moves[i], distances, heights);
                        // Example: contact-frame height 70, reference collider centre y 50 and
                        // traced elevation 12.4 give 70 - 50 - 12 = 8.
                        heights[0] = this.batsman.animation.getFrameBounds(moves[i], this.shotContacts[moves[i]].contactFrame).height
                                - this.shotContacts[moves[i]].stepColliders[this.shotContacts[moves[i]].referenceStep].center.y
                                - (int) MathUtil.roundHalfAway(heights[0]);
                        if (heights[0] < lowest) {
                            lowest = heights[0];
                            target = moves[i];
                        }
                    }
                }
            }
        }
        // Keys 2/20 and 5/22 also name a side row, 2 or 8 by facing, which replaces the choice
        // when the traced ball is high enough.
        int sideShot = -1;
        switch (key) {
            case 2:
            case 20:
                if (batsman.facing == 0) {
                    sideShot = 2;
                    break;
                }
                sideShot = 8;
                break;
            case 5:
            case 22:
                if (batsman.facing == 0) {
                    sideShot = 8;
                    break;
                }
                sideShot = 2;
                break;
            default:
                break;
        }
        if (sideShot != -1) {
            // 65% of the standing frame height; an 80 px frame gives 52. The traceTarget result is
            // dereferenced, which relies on rows 2 and 8 having referenceStep ≥ 0 from defineTargets.
            int threshold = (int) (batsman.animation.getFrameBounds(0, 0).height * 0.65F);
            // The side row overrides whatever the timed search or the fallback chose, including
            // -1.
            if ((int) MathUtil.roundHalfAway(traceTarget(sideShot).depth) >= threshold) {
                target = sideShot;
            }
        }
        // Row 1 becomes row 5 when the traced ball passes wide: beyond three quarters of the frame
        // width for facing 0, or short of one quarter for facing 1. With width 40 the cut-offs are
        // body x + 30 and body x + 10.
        if (target == 1) {
            Point2F point = BallTrajectory.toScreen(traceTarget(1));
            Vector2 position = batsman.getPosition();
            Rect2 frame = batsman.animation.getFrameBounds(0, 0);
            if (batsman.facing == 0) {
                if ((int) point.x > position.x + (frame.width >> 1) + (frame.width >> 2)) {
                    target = 5;
                }
            } else if ((int) point.x < position.x + (frame.width >> 1) - (frame.width >> 2)) {
                target = 5;
            }
        } else if (target == 4) {
            Point2F point = BallTrajectory.toScreen(traceTarget(4));
            Vector2 position = batsman.getPosition();
            Rect2 frame = batsman.animation.getFrameBounds(0, 0);
            if (batsman.facing == 0) {
                if ((int) point.x < position.x) {
                    target = 9;
                }
            } else if ((int) point.x > position.x + frame.width) {
                target = 9;
            }
        } else if (target == 9) {
            Point2F point = BallTrajectory.toScreen(traceTarget(9));
            Vector2 position = batsman.getPosition();
            Rect2 frame = batsman.animation.getFrameBounds(0, 0);
            if (batsman.facing == 0) {
                if ((int) point.x > position.x) {
                    target = 4;
                }
            } else if ((int) point.x < position.x + frame.width) {
                target = 4;
            }
        }
        // Bit 2 marks that the body is not in the column of the slot the timed search picked;
        // without a timed slot it stays clear.
        if (bestSlot != -1 && this.shotSlots[bestSlot].shotColumn != column) {
            this.statusFlags |= 2;
        }
        return target;
    }

    /**
     * Grades the key press against the row's ideal hit time and, when close enough, rewrites the
     * row's cumulative frame offsets in proportion to the error.
     */
    private void applyPowerLimit(int shot) {
        float[] hitTime = {0.0F};
        // The hit time written by computeHitDistance already has the reference step's lead taken
        // off.
        computeHitDistance(shot, hitTime, new float[]{0.0F});
        if (hitTime[0] > 0.0F) {
            float now = ball.trackedDistance;
            // A positive difference means the hit time is still ahead: hitTime 1.30 at now 1.10
            // gives +200 ms.
            int difference = (int) MathUtil.roundHalfAway((hitTime[0] - now) * 1000.0F);
            // 150 ms or more sets 4 when ahead and 8 when past; anything closer sets 0x10.
            if (MathUtil.abs(difference) >= 150.0F) {
                if (difference > 0) {
                    this.statusFlags |= 4;
                } else {
                    this.statusFlags |= 8;
                }
            } else {
                this.statusFlags |= 0x10;
            }
            // Beyond timeLimit the grade stands but the offsets are left as they were.
            if (MathUtil.abs(difference) <= timeLimit) {
                int[] offsets = this.batsman.animation.getOffsets(shot);
                if (offsets != null) {
                    // Reference reach time in ms: row 2's 0.4 gives 400.
                    int total = (int) MathUtil.roundHalfAway(this.shotContacts[shot].reachTimes[this.shotContacts[shot].referenceStep] * 1000.0F);
                    // Every frame is scaled by the same ratio: +200 against 400 gives 0.5, so 100
                    // ms frames yield cumulative offsets 50, 100, 150 and so on. An error at least
                    // as large as the reach time leaves the offsets unchanged.
                    float ratio = (float) difference / total;
                    if (MathUtil.abs(difference) < total) {
                        // Every frame of the row is rewritten, not only those up to contactFrame.
                        for (int j = 0; j < this.batsman.animation.getFrameCount(shot); j++) {
                            int duration = this.batsman.animation.getFrameDuration(shot, j);
                            if (j == 0) {
                                offsets[j] = (int) MathUtil.roundHalfAway(duration * ratio);
                            } else {
                                int previous = offsets[j - 1];
                                offsets[j] = (int) MathUtil.roundHalfAway(duration * ratio) + previous;
                            }
                        }
                        return;
                    }
                }
            }
        } else {
            // No positive hit time counts as late; computeHitDistance leaves 0 when the row has no
            // reference step, so such rows land here.
            this.statusFlags |= 8;
        }
    }

    /**
     * Clears the per-delivery contact flags, the static shotLocked included, before a new shot
     * search; deliveryOnStumps, chasePending and statusFlags are left as they are.
     */
    private void clearFrameFlags() {
        this.inputBlocked = false;
        this.aimLocked = false;
        this.shotFired = false;
        this.ballNearLow = false;
        this.ballNearMid = false;
        this.ballNearTop = false;
        this.ballNearHigh = false;
        shotLocked = false;
        this.hitConfirmed = false;
    }

    /**
     * Returns slotTime of the highest-index slot holding the row and writes that index to
     * outIndex, or -1 when the row is -1 or absent.
     */
    private float findShotDistance(int shot, int[] outIndex) {
        if (shot != -1) {
            for (int i = 11; i >= 0; i--) {
                if (this.shotSlots[i].shotRow == shot) {
                    outIndex[0] = i;
                    return this.shotSlots[i].slotTime;
                }
            }
        }
        return -1.0F;
    }

    /**
     * Spreads levelFraction seconds evenly over contactFrame + 1 frames as cumulative ms. For 0.5
     * with contactFrame 4 that is 100, 200, 300… The loop runs over every frame of the sequence, so
     * entries past contactFrame keep climbing beyond the total.
     */
    private void setPowerLevel(float levelFraction, int shot) {
        if (shot != -1 && this.shotContacts[shot] != null) {
            float totalTime = 1000.0F * levelFraction;
            int[] offsets = this.batsman.animation.getOffsets(shot);
            if (offsets != null) {
                // contactFrame is never -1 for rows set in defineTargets, so the divisor is at least
                // 1 there.
                float frameTime = totalTime / (this.shotContacts[shot].contactFrame + 1);
                for (int i = 0; i < this.batsman.animation.getFrameCount(shot); i++) {
                    if (i == 0) {
                        offsets[i] = (int) MathUtil.roundHalfAway(frameTime);
                    } else {
                        offsets[i] = offsets[i - 1] + (int) MathUtil.roundHalfAway(frameTime);
                    }
                }
            }
        }
    }

    /**
     * One fielding tick. Fielders are planned or advanced only while the ball has not crossed
     * the boundary. updateFielders always runs, so sprites keep animating either way.
     */
    private void updateFielding(float timeDiff, long animTime) {
        if (!reachedBoundary()) {
            // chasePending is raised by setFielderPhase phase 5. Planning happens once, and
            // then fielders[0], which is first in the order sortByDistance leaves, enters phase 1.
            if (this.chasePending) {
                // Planning runs for one tick, then fielders[0] of the new order enters phase 1 and
                // later ticks advance it.
                chooseChaser();
                setFielderPhase(this.fielders[0], 1);
            } else {
                updateFielderStates(timeDiff);
            }
        } else {
            // Past the boundary, spin stops and in-play fielders are halted on every tick; runs
            // are queued only once the ball has landed.
            ball.spinActive = false;
            if (ball.landed) {
                // reachedBoundary sets 512 for a ball that crossed without bouncing and 256 for one
                // that bounced. 256 is checked first and queues 4; otherwise 512 queues 6.
                if (this.innings.isFlagSet(256)) {
                    this.innings.queueRuns(4);
                } else if (this.innings.isFlagSet(512)) {
                    this.innings.queueRuns(6);
                }
                ball.drawEnabled = false;
                ball.active = false;
            }
            stopFielders();
        }
        updateFielders(timeDiff, animTime);
    }

    /**
     * Pass 0 with a loaded image fills the shadow rectangle and draws the image centred on
     * ballRect; otherwise it draws two 2×1 marks at the shadow and ball, scroll-adjusted. onRender
     * uses pass 1 for the field layer, so that layer always gets the marks.
     */
    private static void drawBall(int pass, BallTrajectory trajectory, Image image) {
        if (trajectory.drawEnabled) {
            if (image.width > 0 && pass == 0) {
                CricketGame.canvas.fillRectBounds(trajectory.targetRect, -16777216, true);
                ClipCanvas.drawImageRegion(image, (int) MathUtil.roundHalfAway(trajectory.ballRect.x - (trajectory.ballRect.width >> 1)),
                        (int) MathUtil.roundHalfAway(trajectory.ballRect.y - (trajectory.ballRect.height >> 1)), 0, 0, image.width,
                        image.height, 0);
            } else {
                Rect2 square = new Rect2();
                square.set(trajectory.targetRect.x - scrollOffset.x, trajectory.targetRect.y - scrollOffset.y, 2, 1);
                CricketGame.canvas.fillRectBounds(square, -16777216, true);
                square.set(trajectory.ballRect.x - scrollOffset.x, trajectory.ballRect.y - scrollOffset.y, 2, 1);
                CricketGame.canvas.fillRectBounds(square, -1, true);
            }
        }
    }

    /**
     * Same horizontal probe as traceTarget. The hit time is reduced by stepSize × the reference
     * step weight, which is the lead fireShot subtracts for slotTime. With no reference step both
     * outputs keep the caller's values.
     */
    private void computeHitDistance(int shot, float[] outDistance, float[] outElevation) {
        if (shot != -1 && this.shotContacts[shot].referenceStep != -1.0F) {
            float[] elevation = {0.0F};
            Segment segment = new Segment();
            Point2F point = new Point2F();
            point.reset();
            point.x = origin.x + this.cameraController.startPos.x;
            point.y = origin.y + this.cameraController.startPos.y;
            point.add(this.shotContacts[shot].stepOffsets[this.shotContacts[shot].referenceStep]);
            segment.set(point.x - 80.0F, point.y, point.x + 80.0F, point.y);
            Point2F hit = Segment.intersectionPoint(segment, groundLine);
            outDistance[0] = ball.estimateHit(hit, elevation) - ball.stepSize * this.shotContacts[shot].reachTimes[this.shotContacts[shot].referenceStep];
            outElevation[0] = elevation[0];
        }
    }

    /**
     * Picks the motion for a fielder that has reached the ball: flight unless it was marked
     * bounced in chooseChaser.
     */
    private static void takeBall(Fielder model) {
        if (!model.bounced) {
            model.startDrop();
        } else {
            model.startSlide();
        }
    }

    /**
     * chaseTime is the time since the chase began, and Fielder.leadTime holds the lead
     * time chooseChaser granted.
     */
    private void advanceFielder(Fielder model, float timeDiff) {
        model.chaseTime += timeDiff;
        // Time this fielder needs to cover its distance at Fielder.runSpeed per unit.
        float reach = Math.abs(model.distance / Fielder.runSpeed);
        // Waits until the lead left no longer exceeds the travel time. With leadTime 3.0 and
        // reach 1.2 it starts once 1.8 has passed. Once started it never waits again.
        if (!(Fielder.leadTime - model.chaseTime > reach) || model.started) {
            if (!model.started) {
                model.startFlight();
                model.started = true;
            }
            if (!model.arrived) {
                model.timer += timeDiff;
                float travelled = model.timer * Fielder.runSpeed;
                // Moves from endPos along targetAngle by timer × runSpeed. y is subtracted, so
                // positive sines move toward smaller y.
                model.startPos.x = model.endPos.x + MathUtil.cosDegreesF(model.targetAngle) * travelled;
                model.startPos.y = model.endPos.y - travelled * MathUtil.sinDegreesF(model.targetAngle);
                model.startCell.x = (int) model.startPos.x;
                model.startCell.y = (int) model.startPos.y;
                // Arrival test: the target point against a box three quarters as wide as the body,
                // centred on startPos. On arrival it stops and sets arrived.
                if (overlapsRect((int) model.target.x, (int) model.target.y, 1, 1, (int) (model.startPos.x - model.width / 2.0F),
                        (int) (model.startPos.y - Fielder.height / 2.0F), (int) (model.width - model.width / 4.0F),
                        (int) Fielder.height)) {
                    model.arrived = true;
                    model.stop(false);
                }
            }
            // The ball test uses the full body box, wider than the arrival box above, and is
            // skipped while play is paused or in phase 7.
            if (!Fielder.paused && Fielder.phase != 7) {
                if (overlapsRect((int) ball.getBallPosition().x, (int) ball.getBallPosition().y, 2, 2,
                        (int) (model.startPos.x - model.width / 2.0F), (int) (model.startPos.y - Fielder.height / 2.0F),
                        (int) model.width, (int) Fielder.height)) {
                    setFielderPhase(model, 2);
                } else if (model.state == 8) {
                    model.arrived = false;
                    this.chasePoint = clipToBoundary(ball.getLandingPoint());
                    model.endPos.copyFrom(model.startPos);
                    model.targetAngle = BallTrajectory.angleBetween(model.endPos, this.chasePoint);
                    setFielderPhase(model, 1);
                    model.startFlight();
                }
            }
            // After the ball lands, a fielder that already arrived chases the landing point,
            // unless the target was clipped at the boundary.
            if (!Fielder.paused && model.arrived && ball.landed && !this.boundaryClipped) {
                model.arrived = false;
                this.chasePoint = clipToBoundary(ball.getLandingPoint());
                model.endPos.copyFrom(model.startPos);
                model.targetAngle = BallTrajectory.angleBetween(model.endPos, this.chasePoint);
                setFielderPhase(model, 1);
                model.startFlight();
            }
        }
    }

    /**
     * Copies the active row's step colliders into activeShot, grows each through clampCollider and
     * places it at pos; facing 1 applies the same scale, translate and rotate steps fireShot uses.
     * Does nothing without an active row.
     */
    private void placeShotSegments(Vector2 pos) {
        if (this.activeShot.shotRow != -1) {
            for (int i = this.shotContacts[this.activeShot.shotRow].stepCount - 1; i >= 0; i--) {
                this.activeShot.stepColliders[i].copyFrom(this.shotContacts[this.activeShot.shotRow].stepColliders[i]);
                clampCollider(this.activeShot.stepColliders[i]);
                Point2F point = new Point2F();
                point.set(pos.x, pos.y);
                // Facings other than 0 and 1 leave the colliders grown but not placed.
                switch (this.activeShot.shotFacing) {
                    case 0:
                        this.activeShot.stepColliders[i].translate(point);
                        break;
                    case 1: {
                        Point2F step = new Point2F();
                        Rect2 frame = this.batsman.animation.getFrameBounds(this.activeShot.shotRow, 0);
                        float pointX = point.x;
                        step.x = frame.width + pointX;
                        step.y = 0.0F;
                        this.activeShot.stepColliders[i].scale(step);
                        step.x = 0.0F;
                        step.y = point.y;
                        this.activeShot.stepColliders[i].translate(step);
                        step.set(-1.0F, 1.0F);
                        this.activeShot.stepColliders[i].rotate(step);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Edges are inclusive, so boxes that only touch overlap: (0, 0, 10, 10) and (10, 0, 5, 5) give
     * true.
     */
    public static boolean overlapsRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x2 + w2 >= x1 && y2 + h2 >= y1 && x1 + w1 >= x2 && y1 + h1 >= y2;
    }

    /**
     * Tests the ball centre, then aimBox's four corners, stopping at the first one inside; it
     * reads the static ball and aimBox, so updateHitbox must have run this tick.
     */
    private static boolean anyPointInside(Quadrilateral quad) {
        Point2F point = new Point2F();
        point.set(ball.ballRect.x, ball.ballRect.y);
        boolean inside = quad.containsPoint(point);
        if (!inside) {
            point.set(aimBox.x, aimBox.y);
            inside = quad.containsPoint(point);
        }
        if (!inside) {
            point.set(aimBox.x + aimBox.width, aimBox.y);
            inside = quad.containsPoint(point);
        }
        if (!inside) {
            point.set(aimBox.x + aimBox.width, aimBox.y + aimBox.height);
            inside = quad.containsPoint(point);
        }
        if (!inside) {
            point.set(aimBox.x, aimBox.y + aimBox.height);
            inside = quad.containsPoint(point);
        }
        return inside;
    }

    /**
     * Uses the body position as returned, without adding cameraController.startPos as the rest and
     * arrival paths in onKeyHeld and onUpdate do.
     */
    private void placeShotAtBatsman() {
        placeShotSegments(this.batsman.getPosition());
    }

    /**
     * Runs only after pitchMarker has snapped and a shooter type is set. Each call adds 1 to
     * startDistance and refires the ball from the delivery.
     */
    private void advanceAim() {
        if (this.pitchMarker.snapped && this.deliveryState.aimIndex != -1) {
            this.deliveryState.startDistance += 1.0F;
            this.bowler.targetFrame = this.deliveryState.targetIndex;
            this.deliveryOnStumps = false;
            applyShotTrajectory();
            // deliveryOnStumps holds when the ball-sized spot where the new trajectory crosses lowRect
            // overlaps the stumps.
            Rect2 spot = findRectSpot(lowRect);
            this.deliveryOnStumps = CricketGame.intersects(this.stumps.primaryBounds, spot);
        }
    }

    /**
     * ball.reset() must come before fire(), and updateTerrainLine after it, because groundLine
     * is built from the new landing and rest points.
     */
    private void applyShotTrajectory() {
        ball.reset();
        ball.spinActive = true;
        ball.fire(this.deliveryState.position, this.deliveryState.launch.power, this.deliveryState.launch.elevation,
                this.deliveryState.launch.heading, this.deliveryState.startDistance, this.deliveryState.motion);
        updateTerrainLine();
    }

    /**
     * Returns the slot index holding the remembered row, so fireShot repeats the last choice; -1
     * with no remembered row, no row in slot 0, or no match.
     */
    private int findPreviousShot() {
        if (this.selectedSlot != -1 && this.shotSlots[0].shotRow != -1) {
            for (int i = 11; i >= 0; i--) {
                if (this.shotSlots[i].shotRow == this.selectedSlot) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Places the keeper by where the trajectory crosses the keeper's bottom edge. Outside the box,
     * animation 2 is used within reach, the horizontal travel of keeper animation 2, and animation 3
     * beyond it. Inside the box, animation 1 faces the nearer half. Example: box x 100, width 40,
     * reach 30. A crossing at 80 gives animation 2 on side 0, at 60 animation 3, and at 150
     * animation 2 on side 1.
     */
    private void moveKeeper() {
        Segment line = new Segment();
        // Horizontal travel of keeper animation 2 from its first to its last frame.
        int reach = (int) MathUtil.abs(this.keeper.animation.getFrameDelta(2, 0, this.keeper.animation.getLastFrame(2)).x);
        Rect2 keeperBox = this.keeper.animation.getFrameBounds(0, 0);
        // Probe across the whole screen at the keeper's feet.
        line.set(0.0F, keeperOffset.y + keeperBox.height, CricketGame.screenWidth, keeperOffset.y + keeperBox.height);
        Point2F first = BallTrajectory.toScreen(findHitTarget(line));
        int animation;
        int step;
        if (first.x < keeperOffset.x) {
            this.keeper.setFacing(0);
            if (keeperOffset.x - (int) first.x <= reach) {
                animation = 2;
                step = 1;
            } else {
                animation = 3;
                step = 2;
            }
        } else if (first.x > keeperOffset.x + keeperBox.width) {
            this.keeper.setFacing(1);
            int firstX = (int) first.x;
            int keeperX = keeperOffset.x;
            if (firstX - (keeperBox.width + keeperX) <= reach) {
                animation = 2;
                step = 1;
            } else {
                animation = 3;
                step = 2;
            }
        } else if (first.x <= keeperOffset.x + (keeperBox.width >> 1)) {
            this.keeper.setFacing(0);
            animation = 1;
            step = 1;
        } else {
            this.keeper.setFacing(1);
            animation = 1;
            step = 1;
        }
        if (animation != -1) {
            this.keeper.setAnimationAt(step, animation, this.cameraController.offset.x + keeperOffset.x,
                    this.cameraController.offset.y + keeperOffset.y);
        }
    }

    /**
     * Rebuilds statusText from statusFlags bits 0-4; bit i appends stringsA entry 144 + i. Flags
     * 0x11 give entries 144 and 148 on two lines.
     */
    private void buildStatusText() {
        if (this.statusText != null) {
            this.statusText = null;
        }
        this.statusText = "";
        for (int i = 0; i < 5; i++) {
            byte bit = 1;
            for (int j = 0; j < i; j++) {
                bit *= 2;
            }
            if ((this.statusFlags & bit) == bit) {
                // Identity test: statusText is the empty literal until the first append, after
                // which each further entry is preceded by a newline.
                if (this.statusText != "") {
                    this.statusText = this.statusText.concat("\n");
                }
                this.statusText = this.statusText.concat(CricketGame.stringsA[i + 144]);
            }
        }
    }

    /**
     * Chooses which fielder goes for the ball and grants Actor.leadTime, its lead in ball
     * steps. First it tries the landing point, then path samples 1–9, then the rest point. The
     * first sent fielder that is not inPlay then hands the lead to Fielder.leadTime and clears
     * chasePending.
     */
    private void chooseChaser() {
        if (!Fielder.paused) {
            if (this.chasePending) {
                int[] dimensions = {10, 3};
                // Ten path samples, each [x, y, time], filled by ball.fillPath.
                float[][] path = (float[][]) Array.newInstance(float.class, dimensions);
                // Samples are taken once, before any clipping, and reused by the later passes.
                ball.fillPath(path);
                new Point2F();
                this.chasePoint = clipToBoundary(ball.getLandingPoint());
                // The first pass measures every fielder to the clipped landing point, including
                // ones already sent.
                for (int i = 0; i < this.fielders.length; i++) {
                    this.fielders[i].distance = BallTrajectory.distance(this.fielders[i].startPos, this.chasePoint);
                    this.fielders[i].targetAngle = BallTrajectory.angleBetween(this.fielders[i].startPos, this.chasePoint);
                }
                Fielder.sortByDistance(this.fielders);
                Point2F predicted = new Point2F();
                // Remaining flight steps are (maxDistance − timer) / stepSize. reach is the
                // distance from fielders[0].startPos to a point that many steps of travel from
                // fielders[0].endPos.
                predicted.x = this.fielders[0].endPos.x - (ball.maxDistance - ball.distance) / ball.stepSize * Fielder.runSpeed
                        * MathUtil.cosDegreesF(this.fielders[0].targetAngle);
                predicted.y = this.fielders[0].endPos.y + (ball.maxDistance - ball.distance) / ball.stepSize * Fielder.runSpeed
                        * MathUtil.sinDegreesF(this.fielders[0].targetAngle);
                float reach = BallTrajectory.distance(this.fielders[0].startPos, predicted);
                int candidate = 0;
                int assigned;
                while (true) {
                    if (candidate >= this.fielders.length) {
                        assigned = 0;
                        break;
                    }
                    // A fielder is skipped unless the predicted reach exceeds its distance and the
                    // point lies in its arc; the first that passes is assigned, and none when the
                    // loop runs out.
                    if (!(reach > this.fielders[candidate].distance) || !this.fielders[candidate].isTargetInArc()) {
                        candidate++;
                        continue;
                    }
                    Actor.leadTime = (ball.maxDistance - ball.distance) / ball.stepSize;
                    this.fielders[candidate].sent = true;
                    // Inside this block chasePending is still true, so bounced comes down to
                    // Fielder.phase not being 5. Every later pass sets bounced false, and
                    // updateFielderStates phase 2 sets flag 4 only for bounced fielders.
                    if (this.chasePending && Fielder.phase != 5) {
                        this.fielders[candidate].bounced = true;
                    } else {
                        this.fielders[candidate].bounced = false;
                    }
                    this.fielders[candidate].target.copyFrom(this.chasePoint);
                    assigned = 1;
                    break;
                }
                // Nobody reaches the landing point. Each later path sample is clipped and the
                // fielders not yet sent are re-sorted toward it. The first in-arc fielder
                // that can arrive before the ball reaches that sample is assigned.
                if (assigned < 1) {
                    boolean found = false;
                    // Samples 1-9 are tried in order, and the first that yields a fielder ends the
                    // search.
                    for (int step = 1; step < 10; step++) {
                        if (found) {
                            break;
                        }
                        Point2F pathPoint = new Point2F();
                        pathPoint.set(path[step][0], path[step][1]);
                        float pathTime = path[step][2];
                        this.chasePoint = clipToBoundary(pathPoint);
                        for (int k = 0; k < this.fielders.length; k++) {
                            if (!this.fielders[k].sent) {
                                this.fielders[k].distance = BallTrajectory.distance(this.fielders[k].startPos, this.chasePoint);
                                this.fielders[k].targetAngle = BallTrajectory.angleBetween(this.fielders[k].startPos, this.chasePoint);
                            }
                        }
                        Fielder.sortByDistance(this.fielders);
                        for (int k = 0; k < this.fielders.length; k++) {
                            if (this.fielders[k].isTargetInArc()) {
                                // The first in-arc fielder is already sent, so this sample is
                                // abandoned.
                                if (this.fielders[k].sent) {
                                    break;
                                }
                                // The integer angle gap mod 180 exceeds 170 only just short of a
                                // multiple of 180. A gap of 175 or 355 passes; 10 or 350 does not.
                                // Those fielders get a freshly clipped target and a new heading.
                                if ((int) MathUtil.abs(this.fielders[k].angle - this.fielders[k].targetAngle) % 180 > 170) {
                                    // Example: sample time 3.0, ball at 1.0 and stepSize 0.5 give
                                    // 4 steps; a fielder 60 away at runSpeed 20 needs 3, so it is
                                    // sent with a lead of 4.
                                    float remaining = (pathTime - ball.distance) / ball.stepSize;
                                    if (remaining > Math.abs(this.fielders[k].distance / Fielder.runSpeed)) {
                                        Actor.leadTime = remaining;
                                        this.fielders[k].sent = true;
                                        this.fielders[k].target = clipToBoundary(pathPoint);
                                        this.fielders[k].targetAngle = BallTrajectory.angleBetween(this.fielders[k].startPos,
                                                this.fielders[k].target);
                                        this.fielders[k].bounced = false;
                                        assigned++;
                                        found = true;
                                        break;
                                    }
                                } else {
                                    float remaining = (pathTime - ball.distance) / ball.stepSize;
                                    if (remaining > Math.abs(this.fielders[k].distance / Fielder.runSpeed)) {
                                        Actor.leadTime = remaining;
                                        this.fielders[k].sent = true;
                                        this.fielders[k].target.copyFrom(this.chasePoint);
                                        this.fielders[k].bounced = false;
                                        assigned++;
                                        found = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Last resort: aim at the rest point. The first in-arc fielder not yet sent, or
                // failing that one closer than 60 px, is sent. Its lead is the longer of the time
                // left to endDist and its own travel time.
                if (assigned < 1) {
                    this.chasePoint = clipToBoundary(ball.getEndPoint());
                    for (int k = 0; k < this.fielders.length; k++) {
                        if (!this.fielders[k].sent) {
                            this.fielders[k].distance = BallTrajectory.distance(this.fielders[k].startPos, this.chasePoint);
                            this.fielders[k].targetAngle = BallTrajectory.angleBetween(this.fielders[k].startPos, this.chasePoint);
                        }
                    }
                    Fielder.sortByDistance(this.fielders);
                    BallTrajectory.distance(creasePoint, this.chasePoint);
                    for (int k = 0; k < this.fielders.length; k++) {
                        if (this.fielders[k].isTargetInArc()) {
                            if (!this.fielders[k].sent) {
                                this.fielders[k].sent = true;
                                if ((int) MathUtil.abs(this.fielders[k].angle - this.fielders[k].targetAngle) % 180 > 170) {
                                    float remaining = (ball.pathLength - ball.distance) / ball.stepSize;
                                    float reachTime = Math.abs(this.fielders[k].distance / Fielder.runSpeed);
                                    if (remaining > reachTime) {
                                        Actor.leadTime = remaining;
                                    } else {
                                        Actor.leadTime = reachTime;
                                    }
                                    this.fielders[k].target = clipToBoundary(ball.getLandingPoint());
                                    this.fielders[k].targetAngle = BallTrajectory.angleBetween(this.fielders[k].startPos,
                                            this.fielders[k].target);
                                } else {
                                    float remaining = (ball.pathLength - ball.distance) / ball.stepSize;
                                    float reachTime = Math.abs(this.fielders[k].distance / Fielder.runSpeed);
                                    if (remaining > reachTime) {
                                        Actor.leadTime = remaining;
                                    } else {
                                        Actor.leadTime = reachTime;
                                    }
                                    this.fielders[k].target.copyFrom(this.chasePoint);
                                }
                                this.fielders[k].bounced = false;
                            }
                            break;
                        }
                        // A fielder outside its arc is still sent when under 60 px away and not
                        // yet sent; the first in-arc fielder or the first such near one ends the
                        // scan either way.
                        if (this.fielders[k].distance < 60.0F && !this.fielders[k].sent) {
                            this.fielders[k].sent = true;
                            this.fielders[k].bounced = false;
                            if ((int) MathUtil.abs(this.fielders[k].angle - this.fielders[k].targetAngle) % 180 > 170) {
                                float remaining = (ball.pathLength - ball.distance) / ball.stepSize;
                                float reachTime = Math.abs(this.fielders[k].distance / Fielder.runSpeed);
                                if (remaining > reachTime) {
                                    Actor.leadTime = remaining;
                                } else {
                                    Actor.leadTime = reachTime;
                                }
                                this.fielders[k].target = clipToBoundary(ball.getLandingPoint());
                                this.fielders[k].targetAngle = BallTrajectory.angleBetween(this.fielders[k].startPos,
                                        this.fielders[k].target);
                                break;
                            }
                            float remaining = (ball.pathLength - ball.distance) / ball.stepSize;
                            float reachTime = Math.abs(this.fielders[k].distance / Fielder.runSpeed);
                            if (remaining > reachTime) {
                                Actor.leadTime = remaining;
                            } else {
                                Actor.leadTime = reachTime;
                            }
                            this.fielders[k].target.copyFrom(this.chasePoint);
                            this.fielders[k].targetAngle = BallTrajectory.angleBetween(this.fielders[k].startPos,
                                    this.fielders[k].target);
                            break;
                        }
                    }
                }
            }
            // Only the first qualifying fielder acts here, because chasePending is cleared at
            // once.
            for (int i = 0; i < this.fielders.length; i++) {
                // Runs even when chasePending was clear on entry, but then nothing matches.
                if (this.fielders[i].sent && !this.fielders[i].inPlay && this.chasePending) {
                    this.chasePending = false;
                    if (Fielder.phase != 5) {
                        Fielder.leadTime = Actor.leadTime;
                        if (this.state == 1) {
                            BallTrajectory throwPath = new BallTrajectory();
                            throwPath.aimAt(this.chasePoint, creasePoint, 40.0F, 0.0F);
                            float throwDistance = throwPath.maxDistance;
                            float accumulated = Actor.leadTime;
                            // In state 1 the lead grows by the time of a 40-unit throw from
                            // chasePoint to creasePoint, plus 0.4 steps, and both runners start moving.
                            Actor.leadTime = throwDistance / ball.stepSize + accumulated + 0.4F;
                            this.runners[0].changeState(1, 2);
                            this.runners[1].changeState(1, 3);
                        }
                    } else if (this.state == 1) {
                        BallTrajectory throwPath = new BallTrajectory();
                        throwPath.aimAt(this.chasePoint, creasePoint, 40.0F, 0.0F);
                        float throwDistance = throwPath.maxDistance;
                        float accumulated = Actor.leadTime;
                        // During phase 5 the lead is left out of Fielder.leadTime, and the throw margin
                        // is 1.5 steps instead of 0.4.
                        Actor.leadTime = throwDistance / ball.stepSize + accumulated + 1.5F;
                    }
                }
            }
        }
    }

    /**
     * Stops every fielder that is still in play, unless play is paused.
     */
    private void stopFielders() {
        for (int i = 0; i < this.fielders.length; i++) {
            if (this.fielders[i].inPlay && !Fielder.paused) {
                this.fielders[i].stop(true);
            }
        }
    }

    /**
     * Draws the shadow strip and the hit area. With facing 1, the hit area moves to the alt
     * position, the marker is nudged 5 px, and 2 is passed as the last draw argument instead of 0.
     * The marker follows innings flag 8 at the hit area, or flag 4 at the shadow strip.
     */
    private void drawCreases() {
        ClipCanvas.drawImageRegion(this.creaseImage, CricketGame.layout.shadowX - scrollOffset.x,
                CricketGame.layout.shadowY - scrollOffset.y, CricketGame.layout.shadowWidth, 0, CricketGame.layout.shadowWidth,
                this.creaseImage.height, 0);
        int offsetX = CricketGame.layout.hitX;
        int offsetY = CricketGame.layout.hitY;
        int markerFlip;
        int markerShift;
        if (this.batsman.facing == 1) {
            offsetX = CricketGame.layout.altHitX;
            offsetY = CricketGame.layout.altHitY;
            markerFlip = 2;
            markerShift = 5;
        } else {
            markerFlip = 0;
            markerShift = -1;
        }
        ClipCanvas.drawImageRegion(this.creaseImage, offsetX - scrollOffset.x, offsetY - scrollOffset.y, 0, 0,
                CricketGame.layout.shadowWidth, this.creaseImage.height, 0);
        if (this.innings.isFlagSet(8)) {
            ClipCanvas.drawImageRegion(this.creaseImage, offsetX + markerShift - scrollOffset.x, offsetY - 2 - scrollOffset.y,
                    CricketGame.layout.shadowWidth << 1, 0, CricketGame.layout.markerWidth, CricketGame.layout.markerHeight, markerFlip);
        } else if (this.innings.isFlagSet(4)) {
            ClipCanvas.drawImageRegion(this.creaseImage, CricketGame.layout.shadowX - scrollOffset.x,
                    CricketGame.layout.shadowY - 3 - scrollOffset.y, CricketGame.layout.shadowWidth << 1, 0,
                    CricketGame.layout.markerWidth, CricketGame.layout.markerHeight, 0);
        }
    }

    /**
     * Returns the body's column 1-5, column 3 at origin, counted in whole walk steps from the
     * current frame's reference point. With a 20 px step, a point 45 left of origin is 2 steps
     * out, giving column 1; anything further clamps.
     */
    private int computeAimColumn() {
        Vector2 refPos = new Vector2();
        int cellWidth = this.batsman.animation.getFrameDelta(10, 0, this.batsman.animation.getLastFrame(10)).x;
        refPos.copyFrom(this.batsman.getPosition());
        // Removes the current frame's movement delta: x only for facing 0, y always.
        Rect2 offset = this.batsman.animation.getFrameDelta(this.batsman.animationId, 0, this.batsman.getFrame());
        if (this.batsman.facing == 0) {
            refPos.x -= offset.x;
        }
        refPos.y -= offset.y;
        // Whole steps only: 39 px with a 20 px step counts as one column.
        int offsetCols = (int) MathUtil.abs(refPos.x - origin.x) / cellWidth;
        int col;
        // Less than one full step away counts as column 3 on either side.
        if (offsetCols < 1) {
            col = 3;
        } else if (refPos.x <= origin.x) {
            col = 3 - offsetCols;
        } else {
            col = offsetCols + 3;
        }
        if (col > 5) {
            col = 5;
        } else if (col < 1) {
            col = 1;
        }
        return col;
    }

    /**
     * Over the boundary means the creasePoint-to-shadow line crosses boundarySegment (tested at 0 and ±1 px
     * diagonal shifts), or the target was clipped and the ball has landed. Either way it also
     * records 512 if the ball never bounced, else 256 unless 512 is already set.
     */
    private boolean reachedBoundary() {
        Segment testSegment = new Segment();
        Point2F shadow = new Point2F();
        shadow.set(ball.targetRect.x, ball.targetRect.y);
        testSegment.setPoints(creasePoint, shadow);
        for (int offsetN = 0; offsetN < 2; offsetN++) {
            for (int direction = -1; direction <= 1; direction += 2) {
                testSegment.setPoints(new Point2F(creasePoint.x - offsetN * direction, creasePoint.y - offsetN * direction),
                        new Point2F(shadow.x - offsetN * direction, shadow.y - offsetN * direction));
                if (Segment.intersects(this.boundarySegment, testSegment)
                        && Segment.intersectionPoint(this.boundarySegment, testSegment) != null && !Fielder.paused) {
                    if (ball.bounces == 0) {
                        this.innings.setFlag(512);
                    } else if ((this.innings.eventFlags & 0x200) != 512) {
                        this.innings.setFlag(256);
                    }
                    return true;
                }
            }
        }
        boolean over;
        if (this.boundaryClipped && ball.landed && !Fielder.paused) {
            if (ball.bounces == 0) {
                this.innings.setFlag(512);
            } else if ((this.innings.eventFlags & 0x200) != 512) {
                this.innings.setFlag(256);
            }
            over = true;
        } else {
            over = false;
        }
        return over;
    }

    /**
     * Each target takes its endPos as left by field setting 1. After setting 8 every
     * fielder heads from its new start back toward that point.
     */
    private void resetFielderPositions() {
        this.fieldSetter.useSetting(1);
        placeFielders();
        for (int i = 0; i < 11; i++) {
            this.fielders[i].target.copyFrom(this.fielders[i].endPos);
        }
        this.fieldSetter.useSetting(8);
        placeFielders();
        for (int i = 0; i < 11; i++) {
            this.fielders[i].targetAngle = BallTrajectory.angleBetween(this.fielders[i].startPos, this.fielders[i].target);
            this.fielders[i].sent = true;
        }
    }

    /**
     * Fills two boxes for every frame of rows 0-11 from literal tables, walking each row's frames
     * from last to first. A frame that sets only hitbox1 keeps hitbox2 from the previous, higher
     * frame of the row, or from the row-start reset when none set it.
     */
    private void setTargetHitboxes() {
        Rect2 hitbox1 = new Rect2();
        Rect2 hitbox2 = new Rect2();
        for (int row = 0; row < 12; row++) {
            hitbox1.reset();
            hitbox2.reset();
            // Frame counts come from the loaded body animation, so a case for a frame beyond a
            // row's count is never reached.
            this.hitboxes[row].allocate(this.batsman.animation.getFrameCount(row));
            switch (row) {
                case 1:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 2:
                                hitbox1.set(15, 12, 17, 25);
                                hitbox2.set(15, 39, 11, 26);
                                break;
                            case 5:
                                hitbox1.set(6, 11, 20, 38);
                                hitbox2.set(17, 35, 9, 26);
                                break;
                            case 6:
                            case 7:
                                hitbox1.set(6, 9, 19, 39);
                                hitbox2.set(17, 37, 7, 23);
                                break;
                            default:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                        }
                        // setBoxes receives the same two reused Rect2 objects for every frame.
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
                case 2:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 2:
                                hitbox1.set(6, 18, 21, 49);
                                hitbox2.set(12, 43, 9, 28);
                                break;
                            case 3:
                                hitbox1.set(18, 12, 15, 29);
                                hitbox2.set(20, 40, 10, 26);
                                break;
                            case 4:
                                hitbox1.set(40, 9, 17, 32);
                                hitbox2.set(49, 42, 7, 26);
                                break;
                            case 5:
                                hitbox1.set(26, 11, 15, 35);
                                hitbox2.set(31, 46, 9, 27);
                                break;
                            case 6:
                            case 7:
                                hitbox1.set(12, 29, 15, 40);
                                hitbox2.set(12, 69, 9, 16);
                                break;
                            default:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                        }
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
                case 3:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 1:
                                hitbox1.set(19, 20, 15, 42);
                                hitbox2.set(25, 48, 9, 26);
                                break;
                            case 2:
                            case 3:
                                hitbox1.set(7, 33, 21, 47);
                                hitbox2.set(19, 59, 9, 25);
                                break;
                            case 4:
                                hitbox1.set(18, 11, 23, 42);
                                hitbox2.set(33, 37, 9, 26);
                                break;
                            case 5:
                                hitbox1.set(4, 19, 18, 43);
                                hitbox2.set(18, 40, 8, 28);
                                break;
                            case 6:
                                // Frames 6 to 10 of row 3 set only hitbox1, so hitbox2 carries
                                // over from the frame handled before them.
                                hitbox1.set(9, 23, 15, 60);
                                break;
                            case 7:
                                hitbox1.set(19, 31, 22, 48);
                                break;
                            case 8:
                            case 9:
                            case 10:
                                hitbox1.set(29, 13, 13, 44);
                                break;
                            default:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                        }
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
                case 4:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 1:
                                hitbox1.set(15, 15, 21, 50);
                                hitbox2.set(24, 40, 8, 28);
                                break;
                            case 2:
                                hitbox1.set(6, 12, 16, 52);
                                hitbox2.set(19, 38, 11, 28);
                                break;
                            case 3:
                                hitbox1.set(4, 14, 22, 54);
                                hitbox2.set(7, 45, 11, 19);
                                break;
                            case 4:
                                hitbox1.set(7, 27, 24, 48);
                                hitbox2.set(7, 55, 10, 26);
                                break;
                            case 5:
                            case 6:
                                hitbox1.set(4, 11, 21, 49);
                                hitbox2.set(4, 41, 9, 28);
                                break;
                            case 7:
                                hitbox1.set(3, 10, 20, 44);
                                hitbox2.set(1, 36, 10, 28);
                                break;
                            case 8:
                                hitbox1.set(34, 10, 18, 48);
                                hitbox2.set(31, 35, 10, 25);
                                break;
                            case 9:
                                hitbox1.set(38, 11, 16, 48);
                                hitbox2.set(35, 31, 9, 29);
                                break;
                            case 10:
                                hitbox1.set(38, 11, 16, 48);
                                hitbox2.set(35, 31, 9, 29);
                                break;
                            default:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                        }
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
                case 5:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 1:
                            case 2:
                                hitbox1.set(23, 13, 22, 42);
                                hitbox2.set(24, 39, 9, 22);
                                break;
                            case 3:
                                hitbox1.set(32, 12, 19, 36);
                                hitbox2.set(34, 35, 11, 24);
                                break;
                            case 4:
                                hitbox1.set(8, 12, 20, 38);
                                hitbox2.set(9, 36, 9, 22);
                                break;
                            case 5:
                            case 6:
                            case 7:
                                hitbox1.set(2, 10, 19, 41);
                                hitbox2.set(10, 30, 11, 26);
                                break;
                            default:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                        }
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
                case 6:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 2:
                                hitbox1.set(15, 17, 14, 23);
                                hitbox2.set(15, 46, 9, 27);
                                break;
                            case 3:
                                hitbox1.set(4, 13, 16, 22);
                                hitbox2.set(12, 37, 12, 27);
                                break;
                            case 4:
                            case 5:
                                hitbox1.set(1, 18, 16, 58);
                                hitbox2.set(12, 37, 12, 27);
                                break;
                            default:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                        }
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
                case 7:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 2:
                            case 3:
                            case 4:
                                hitbox1.set(4, 12, 17, 20);
                                hitbox2.set(10, 33, 9, 28);
                                break;
                            default:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                        }
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
                case 8:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 1:
                                hitbox1.set(20, 14, 22, 38);
                                hitbox2.set(25, 38, 8, 20);
                                break;
                            case 2:
                                hitbox1.set(28, 38, 22, 42);
                                hitbox2.set(37, 69, 10, 17);
                                break;
                            case 3:
                                hitbox1.set(27, 14, 19, 58);
                                hitbox2.set(38, 48, 9, 27);
                                break;
                            case 4:
                            case 5:
                                hitbox1.set(5, 13, 14, 64);
                                hitbox2.set(14, 45, 9, 30);
                                break;
                            case 6:
                                // Frames 6 to 8 of row 8 set only hitbox1, so hitbox2 carries over
                                // from the frame handled before them.
                                hitbox1.set(20, 12, 16, 60);
                                break;
                            case 7:
                            case 8:
                                hitbox1.set(14, 25, 15, 60);
                                break;
                            default:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                        }
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
                case 9:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 1:
                                hitbox1.set(6, 30, 17, 39);
                                hitbox2.set(15, 51, 9, 25);
                                break;
                            case 2:
                                hitbox1.set(20, 5, 15, 44);
                                hitbox2.set(30, 32, 8, 26);
                                break;
                            case 3:
                                hitbox1.set(3, 31, 16, 41);
                                hitbox2.set(13, 53, 8, 26);
                                break;
                            case 4:
                                hitbox1.set(2, 21, 16, 41);
                                hitbox2.set(12, 43, 8, 26);
                                break;
                            default:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                        }
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
                // Rows 0, 10 and 11: frames 1, 3, 9 and 11 get the pair every other row uses as
                // its default, and all other frames a second pair.
                default:
                    for (int frame = this.hitboxes[row].count - 1; frame >= 0; frame--) {
                        switch (frame) {
                            case 1:
                            case 3:
                            case 9:
                            case 11:
                                hitbox1.set(8, 12, 17, 26);
                                hitbox2.set(12, 39, 8, 29);
                                break;
                            default:
                                hitbox1.set(5, 11, 17, 28);
                                hitbox2.set(7, 40, 9, 27);
                                break;
                        }
                        this.hitboxes[row].setBoxes(frame, hitbox1, hitbox2);
                    }
                    break;
            }
        }
    }

    /**
     * Writes contact data for shot rows 1-9 from literal tables and resets rows 0, 10 and 11. Each
     * step gets a body-relative contact offset, a reach time, a live frame and a four-corner
     * collider.
     */
    private void defineTargets() {
        Point2F tempSpawn = new Point2F();
        Point2F tempJumpA = new Point2F();
        Point2F tempJumpB = new Point2F();
        Point2F tempLandA = new Point2F();
        for (int row = 0; row < 12; row++) {
            switch (row) {
                case 1:
                    // stepCount is the number of contact steps in the row, and referenceStep names the
                    // reference step, which must be below stepCount. contactFrame is the frame count
                    // setPowerLevel divides by and the frame pickAimTarget measures. liveFrames[step] is
                    // the animation frame on which that step is live, as matched in onUpdate state
                    // 2. reachTimes[step] is compared with hit time in fireShot and scaled ×1000 to
                    // ms in applyPowerLimit.
                    this.shotContacts[row].stepCount = 2;
                    // Row 1 references its first step, live on frame 5 at 0.45.
                    this.shotContacts[row].contactFrame = 5;
                    this.shotContacts[row].referenceStep = 0;
                    for (int step = this.shotContacts[row].stepCount - 1; step >= 0; step--) {
                        switch (step) {
                            case 0:
                                this.shotContacts[row].stepOffsets[step].set(6.0F, 79.0F);
                                this.shotContacts[row].reachTimes[step] = 0.45F;
                                this.shotContacts[row].liveFrames[step] = 5;
                                tempSpawn.set(4.0F, 48.0F);
                                tempJumpA.set(10.0F, 51.0F);
                                tempJumpB.set(5.0F, 73.0F);
                                tempLandA.set(0.0F, 69.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 1:
                                this.shotContacts[row].stepOffsets[step].set(21.0F, 78.0F);
                                this.shotContacts[row].reachTimes[step] = 0.55F;
                                this.shotContacts[row].liveFrames[step] = 6;
                                tempSpawn.set(17.0F, 39.0F);
                                tempJumpA.set(18.0F, 33.0F);
                                tempJumpB.set(26.0F, 44.0F);
                                tempLandA.set(22.0F, 48.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 2:
                    // Row 2 has three steps on frames 3-5, referencing step 1 at 0.4;
                    // pickAimTarget's fallback skips this row.
                    this.shotContacts[row].stepCount = 3;
                    this.shotContacts[row].contactFrame = 4;
                    this.shotContacts[row].referenceStep = 1;
                    for (int step = this.shotContacts[row].stepCount - 1; step >= 0; step--) {
                        switch (step) {
                            case 0:
                                this.shotContacts[row].stepOffsets[step].set(-28.0F, 71.0F);
                                this.shotContacts[row].reachTimes[step] = 0.3F;
                                this.shotContacts[row].liveFrames[step] = 3;
                                tempSpawn.set(-17.0F, 16.0F);
                                tempJumpA.set(-16.0F, 21.0F);
                                tempJumpB.set(-40.0F, 21.0F);
                                tempLandA.set(-40.0F, 16.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 1:
                                this.shotContacts[row].stepOffsets[step].set(-29.0F, 71.0F);
                                this.shotContacts[row].reachTimes[step] = 0.4F;
                                this.shotContacts[row].liveFrames[step] = 4;
                                tempSpawn.set(-20.0F, 7.0F);
                                tempJumpA.set(-20.0F, 14.0F);
                                tempJumpB.set(-41.0F, 15.0F);
                                tempLandA.set(-41.0F, 7.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 2:
                                this.shotContacts[row].stepOffsets[step].set(-19.0F, 74.0F);
                                this.shotContacts[row].reachTimes[step] = 0.5F;
                                this.shotContacts[row].liveFrames[step] = 5;
                                tempSpawn.set(-14.0F, 9.0F);
                                tempJumpA.set(-13.0F, 17.0F);
                                tempJumpB.set(-28.0F, 13.0F);
                                tempLandA.set(-27.0F, 7.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 3:
                    // Row 3 repeats row 2's timing, 0.3, 0.4 and 0.5 on frames 3-5, with its own
                    // offsets and colliders.
                    this.shotContacts[row].stepCount = 3;
                    this.shotContacts[row].contactFrame = 4;
                    this.shotContacts[row].referenceStep = 1;
                    for (int step = this.shotContacts[row].stepCount - 1; step >= 0; step--) {
                        switch (step) {
                            case 0:
                                this.shotContacts[row].stepOffsets[step].set(-10.0F, 73.0F);
                                this.shotContacts[row].reachTimes[step] = 0.3F;
                                this.shotContacts[row].liveFrames[step] = 3;
                                tempSpawn.set(-1.0F, 34.0F);
                                tempJumpA.set(-6.0F, 41.0F);
                                tempJumpB.set(-18.0F, 32.0F);
                                tempLandA.set(-15.0F, 25.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 1:
                                this.shotContacts[row].stepOffsets[step].set(-3.0F, 73.0F);
                                this.shotContacts[row].reachTimes[step] = 0.4F;
                                this.shotContacts[row].liveFrames[step] = 4;
                                tempSpawn.set(-1.0F, 46.0F);
                                tempJumpA.set(4.0F, 49.0F);
                                tempJumpB.set(-6.0F, 71.0F);
                                tempLandA.set(-13.0F, 69.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 2:
                                this.shotContacts[row].stepOffsets[step].set(6.0F, 77.0F);
                                this.shotContacts[row].reachTimes[step] = 0.5F;
                                this.shotContacts[row].liveFrames[step] = 5;
                                tempSpawn.set(4.0F, 23.0F);
                                tempJumpA.set(11.0F, 23.0F);
                                tempJumpB.set(10.0F, 41.0F);
                                tempLandA.set(1.0F, 41.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 4:
                    // Row 4 has four steps on frames 6-9, referencing step 1 at 0.44 on frame 7.
                    this.shotContacts[row].stepCount = 4;
                    this.shotContacts[row].contactFrame = 7;
                    this.shotContacts[row].referenceStep = 1;
                    for (int step = this.shotContacts[row].stepCount - 1; step >= 0; step--) {
                        switch (step) {
                            case 0:
                                this.shotContacts[row].stepOffsets[step].set(22.0F, 81.0F);
                                this.shotContacts[row].reachTimes[step] = 0.37F;
                                this.shotContacts[row].liveFrames[step] = 6;
                                tempSpawn.set(13.0F, 40.0F);
                                tempJumpA.set(12.0F, 33.0F);
                                tempJumpB.set(29.0F, 29.0F);
                                tempLandA.set(29.0F, 36.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 1:
                                this.shotContacts[row].stepOffsets[step].set(-0.0F, 81.0F);
                                this.shotContacts[row].reachTimes[step] = 0.44F;
                                this.shotContacts[row].liveFrames[step] = 7;
                                tempSpawn.set(-4.0F, 52.0F);
                                tempJumpA.set(3.0F, 52.0F);
                                tempJumpB.set(3.0F, 77.0F);
                                tempLandA.set(-4.0F, 77.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 2:
                                this.shotContacts[row].stepOffsets[step].set(-30.0F, 82.0F);
                                this.shotContacts[row].reachTimes[step] = 0.51F;
                                this.shotContacts[row].liveFrames[step] = 8;
                                tempSpawn.set(-21.0F, 45.0F);
                                tempJumpA.set(-18.0F, 51.0F);
                                tempJumpB.set(-45.0F, 60.0F);
                                tempLandA.set(-45.0F, 53.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 3:
                                this.shotContacts[row].stepOffsets[step].set(-37.0F, 81.0F);
                                this.shotContacts[row].reachTimes[step] = 0.58F;
                                this.shotContacts[row].liveFrames[step] = 9;
                                tempSpawn.set(-24.0F, 38.0F);
                                tempJumpA.set(-24.0F, 44.0F);
                                tempJumpB.set(-50.0F, 44.0F);
                                tempLandA.set(-50.0F, 38.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 5:
                    // Row 5 has four steps on frames 3-6, referencing step 1 at 0.4.
                    this.shotContacts[row].stepCount = 4;
                    this.shotContacts[row].contactFrame = 4;
                    this.shotContacts[row].referenceStep = 1;
                    for (int step = this.shotContacts[row].stepCount - 1; step >= 0; step--) {
                        switch (step) {
                            case 0:
                                this.shotContacts[row].stepOffsets[step].set(-34.0F, 72.0F);
                                this.shotContacts[row].reachTimes[step] = 0.3F;
                                this.shotContacts[row].liveFrames[step] = 3;
                                tempSpawn.set(-24.0F, 38.0F);
                                tempJumpA.set(-24.0F, 46.0F);
                                tempJumpB.set(-46.0F, 46.0F);
                                tempLandA.set(-46.0F, 38.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 1:
                                this.shotContacts[row].stepOffsets[step].set(-19.0F, 76.0F);
                                this.shotContacts[row].reachTimes[step] = 0.4F;
                                this.shotContacts[row].liveFrames[step] = 4;
                                tempSpawn.set(-17.0F, 45.0F);
                                tempJumpA.set(-11.0F, 50.0F);
                                tempJumpB.set(-26.0F, 62.0F);
                                tempLandA.set(-30.0F, 55.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 2:
                                this.shotContacts[row].stepOffsets[step].set(16.0F, 73.0F);
                                this.shotContacts[row].reachTimes[step] = 0.5F;
                                this.shotContacts[row].liveFrames[step] = 5;
                                tempSpawn.set(2.0F, 48.0F);
                                tempJumpA.set(8.0F, 43.0F);
                                tempJumpB.set(29.0F, 54.0F);
                                tempLandA.set(23.0F, 59.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 3:
                                this.shotContacts[row].stepOffsets[step].set(16.0F, 90.0F);
                                this.shotContacts[row].reachTimes[step] = 0.6F;
                                this.shotContacts[row].liveFrames[step] = 6;
                                tempSpawn.set(4.0F, 43.0F);
                                tempJumpA.set(4.0F, 35.0F);
                                tempJumpB.set(30.0F, 29.0F);
                                tempLandA.set(30.0F, 37.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 6:
                    // Row 6's two steps share one offset and collider and differ only in reach
                    // time and live frame.
                    this.shotContacts[row].stepCount = 2;
                    this.shotContacts[row].contactFrame = 3;
                    this.shotContacts[row].referenceStep = 0;
                    for (int step = this.shotContacts[row].stepCount - 1; step >= 0; step--) {
                        switch (step) {
                            case 0:
                                this.shotContacts[row].stepOffsets[step].set(7.0F, 75.0F);
                                this.shotContacts[row].reachTimes[step] = 0.35F;
                                this.shotContacts[row].liveFrames[step] = 3;
                                tempSpawn.set(4.0F, 46.0F);
                                tempJumpA.set(9.0F, 46.0F);
                                tempJumpB.set(9.0F, 68.0F);
                                tempLandA.set(4.0F, 68.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 1:
                                this.shotContacts[row].stepOffsets[step].set(7.0F, 75.0F);
                                this.shotContacts[row].reachTimes[step] = 0.5F;
                                this.shotContacts[row].liveFrames[step] = 4;
                                tempSpawn.set(4.0F, 46.0F);
                                tempJumpA.set(9.0F, 46.0F);
                                tempJumpB.set(9.0F, 68.0F);
                                tempLandA.set(4.0F, 68.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 7:
                    // Row 7 repeats one offset and collider over three steps at 0.25, 0.35 and 0.5
                    // on frames 2, 3 and 4.
                    this.shotContacts[row].stepCount = 3;
                    this.shotContacts[row].contactFrame = 3;
                    this.shotContacts[row].referenceStep = 1;
                    for (int step = this.shotContacts[row].stepCount - 1; step >= 0; step--) {
                        switch (step) {
                            case 0:
                                this.shotContacts[row].stepOffsets[step].set(10.0F, 75.0F);
                                this.shotContacts[row].reachTimes[step] = 0.25F;
                                this.shotContacts[row].liveFrames[step] = 2;
                                tempSpawn.set(7.0F, 46.0F);
                                tempJumpA.set(12.0F, 46.0F);
                                tempJumpB.set(12.0F, 70.0F);
                                tempLandA.set(7.0F, 70.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 1:
                                this.shotContacts[row].stepOffsets[step].set(10.0F, 75.0F);
                                this.shotContacts[row].reachTimes[step] = 0.35F;
                                this.shotContacts[row].liveFrames[step] = 3;
                                tempSpawn.set(7.0F, 46.0F);
                                tempJumpA.set(12.0F, 46.0F);
                                tempJumpB.set(12.0F, 70.0F);
                                tempLandA.set(7.0F, 70.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 2:
                                this.shotContacts[row].stepOffsets[step].set(10.0F, 75.0F);
                                this.shotContacts[row].reachTimes[step] = 0.5F;
                                this.shotContacts[row].liveFrames[step] = 4;
                                tempSpawn.set(7.0F, 46.0F);
                                tempJumpA.set(12.0F, 46.0F);
                                tempJumpB.set(12.0F, 70.0F);
                                tempLandA.set(7.0F, 70.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 8:
                    // Row 8 references step 0 at 0.45 on frame 3; its colliders lie between y -4
                    // and 10 of the frame.
                    this.shotContacts[row].stepCount = 2;
                    this.shotContacts[row].contactFrame = 3;
                    this.shotContacts[row].referenceStep = 0;
                    for (int step = this.shotContacts[row].stepCount - 1; step >= 0; step--) {
                        switch (step) {
                            case 0:
                                this.shotContacts[row].stepOffsets[step].set(5.0F, 71.0F);
                                this.shotContacts[row].reachTimes[step] = 0.45F;
                                this.shotContacts[row].liveFrames[step] = 3;
                                tempSpawn.set(-9.0F, 3.0F);
                                tempJumpA.set(17.0F, 3.0F);
                                tempJumpB.set(17.0F, 10.0F);
                                tempLandA.set(-9.0F, 10.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            case 1:
                                this.shotContacts[row].stepOffsets[step].set(40.0F, 70.0F);
                                this.shotContacts[row].reachTimes[step] = 0.55F;
                                this.shotContacts[row].liveFrames[step] = 4;
                                tempSpawn.set(29.0F, 3.0F);
                                tempJumpA.set(53.0F, -4.0F);
                                tempJumpB.set(54.0F, 5.0F);
                                tempLandA.set(28.0F, 10.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 9:
                    // Row 9 has a single step, so its reference step is also its only live step.
                    this.shotContacts[row].stepCount = 1;
                    this.shotContacts[row].contactFrame = 2;
                    this.shotContacts[row].referenceStep = 0;
                    for (int step = this.shotContacts[row].stepCount - 1; step >= 0; step--) {
                        switch (step) {
                            case 0:
                                this.shotContacts[row].stepOffsets[step].set(-7.0F, 74.0F);
                                this.shotContacts[row].reachTimes[step] = 0.35F;
                                this.shotContacts[row].liveFrames[step] = 2;
                                tempSpawn.set(-5.0F, 44.0F);
                                tempJumpA.set(-1.0F, 49.0F);
                                tempJumpB.set(-14.0F, 63.0F);
                                tempLandA.set(-15.0F, 54.0F);
                                this.shotContacts[row].stepColliders[step].setCorners(tempSpawn, tempJumpA, tempJumpB, tempLandA);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    // Rows 0, 10 and 11 get no steps here; the replay path and pickAimTarget read
                    // their liveFrames and referenceStep as reset() leaves them.
                    this.shotContacts[row].reset();
                    break;
            }
        }
    }

    /**
     * Delivery guide 0 uses bowler sequence 0 and 17 frames; guide 1 uses sequence 1 and 14
     * frames. index holds the height of the last frame. createDeliveryState uses it as the release point's y
     * offset and as the minimum energy.
     */
    private void defineGuides() {
        for (int guide = 0; guide < 2; guide++) {
            switch (guide) {
                case 1: {
                    this.deliveryGuides[1].first.set(CricketGame.layout.guideBX, CricketGame.layout.guideBY);
                    this.deliveryGuides[1].second.set(CricketGame.layout.guideBReleaseX, CricketGame.layout.guideBReleaseY);
                    this.deliveryGuides[1].lastIndex = 14;
                    // lastIndex - 1 is the last frame of the sequence, counting from 0.
                    Rect2 releaseFrame = this.bowler.animation.getFrameBounds(1, this.deliveryGuides[1].lastIndex - 1);
                    this.deliveryGuides[1].index = releaseFrame.height;
                    break;
                }
                default: {
                    this.deliveryGuides[0].first.set(CricketGame.layout.guideAX, CricketGame.layout.guideAY);
                    this.deliveryGuides[0].second.set(CricketGame.layout.guideAReleaseX, CricketGame.layout.guideAReleaseY);
                    this.deliveryGuides[0].lastIndex = 17;
                    Rect2 releaseFrame = this.bowler.animation.getFrameBounds(0, this.deliveryGuides[0].lastIndex - 1);
                    this.deliveryGuides[0].index = releaseFrame.height;
                    break;
                }
            }
        }
    }

    /**
     * Mode 0 in state 0 pads the ball box by width + 1 and height + 1 on every side, taking
     * ballRect.x, y as its corner; otherwise the box is the ball box centred on ballRect.x, y.
     * With x 100 and width 4 the padded box spans 95 to 109.
     */
    private void updateHitbox() {
        if (this.mode == 0 && this.state == 0) {
            aimBox.set(ball.ballRect.x - (ball.ballRect.width + 1), ball.ballRect.y - (ball.ballRect.height + 1),
                    ball.ballRect.width + (ball.ballRect.width + 1 << 1), ball.ballRect.height + (ball.ballRect.height + 1 << 1));
        } else {
            aimBox.set(ball.ballRect.x - (ball.ballRect.width >> 1), ball.ballRect.y - (ball.ballRect.height >> 1),
                    ball.ballRect.width, ball.ballRect.height);
        }
    }

    /**
     * innings.minHeight is row 2's height at its contactFrame; onUpdate compares the
     * first-bounce distance against it.
     */
    private void setHudOffsets() {
        this.innings.minHeight = this.batsman.animation.getFrameBounds(2, this.shotContacts[2].contactFrame).height;
        this.innings.minWidth = this.batsman.animation.getFrameBounds(0, 0).height;
    }

    /**
     * Reads boundsRect, so setPlayArea must run first. topY lies 7/8 of the stumps' height down, so 64 px
     * stumps give +56. bottomY sits 1/16 of the body height above the feet line, so 80 px gives 5.
     * The middle line halves the two.
     */
    private void setBoundaries() {
        Rect2 stumpsFrame = this.stumps.primaryBuffer.getFrameBounds(0, 0);
        int topY = this.stumps.primaryOffset.y + this.cameraController.startPos.y + stumpsFrame.height - (stumpsFrame.height >> 3);
        Rect2 bodyFrame = this.batsman.animation.getFrameBounds(0, 0);
        int bottomY = (int) boundsRect.start.y - (bodyFrame.height >> 4);
        int middleY = (bottomY - topY >> 1) + topY;
        // dockRect spans the stumps plus one body width on the side the body faces away from.
        if (this.batsman.facing == 0) {
            dockRect.set(this.stumps.primaryBounds.x - bodyFrame.width, boundsRect.start.y - (bodyFrame.height >> 4),
                    this.stumps.primaryBounds.x + this.stumps.primaryBounds.width, boundsRect.start.y - (bodyFrame.height >> 4));
        } else {
            dockRect.set(this.stumps.primaryBounds.x, boundsRect.start.y - (bodyFrame.height >> 4),
                    this.stumps.primaryBounds.x + this.stumps.primaryBounds.width + bodyFrame.width,
                    boundsRect.start.y - (bodyFrame.height >> 4));
        }
        midRect.set(0.0F, bottomY, CricketGame.screenWidth, bottomY);
        lowRect.set(0.0F, topY, CricketGame.screenWidth, topY);
        highRect.set(0.0F, middleY, CricketGame.screenWidth, middleY);
    }

    /**
     * Rebuilds boundsRect and groundRect from origin and camera start. With a 20 px walk step and
     * origin plus start x of 300, boundsRect runs from 260 to 340.
     */
    private void setPlayArea() {
        Rect2 step = this.batsman.animation.getFrameDelta(10, 0, this.batsman.animation.getLastFrame(10));
        boundsRect.start.x = origin.x + this.cameraController.startPos.x - (step.x << 1);
        Point2F end = boundsRect.end;
        int left = origin.x + this.cameraController.startPos.x;
        end.x = (step.x << 1) + left;
        Rect2 frame = this.batsman.animation.getFrameBounds(0, 0);
        // Feet line: origin y plus camera start y plus the standing frame height.
        boundsRect.start.y = origin.y + this.cameraController.startPos.y + frame.height;
        boundsRect.end.y = boundsRect.start.y;
        Segment ground = Game.groundRect;
        float top = boundsRect.start.y + (frame.height >> 3);
        float right = CricketGame.screenWidth;
        float startY = boundsRect.start.y;
        ground.set(0.0F, top, right, (frame.height >> 3) + startY);
    }

    // Extends the ground track backwards past its start before storing it.
    private static void updateTerrainLine() {
        Point2F trackStart = ball.getLandingPoint();
        Point2F trackEnd = ball.getEndPoint();
        // Example: landing (100, 0) and end (160, 0) give a track from (40, 0) to (160, 0), twice
        // the landing-to-end length.
        trackEnd.subtract(trackStart);
        trackStart.subtract(trackEnd);
        groundLine.setPoints(trackStart, ball.getEndPoint());
    }

    /**
     * Searches rows and live steps for a place to meet the ball: each step's contact offset is
     * projected onto the ground track, the ball's time and height there are estimated, and the
     * step collider is placed at the hit. Qualifying places fill shotSlots, one is chosen, its
     * spread is rolled, and the body is set up to play it.
     */
    private void fireShot() {
        clearFrameFlags();
        Segment line = new Segment();
        Point2F corner = new Point2F();
        new Point2F();
        Point2F onPlanar = new Point2F();
        new Vec3();
        float[] elevation = {0.0F};
        Quadrilateral collider = new Quadrilateral();
        // Outside state 1, replayShot and the batting assist, the body keeps its place and starts sequence 1;
        // otherwise it snaps to origin.
        if (this.state != 1 && !this.replayShot && !GameScreen.battingAssist) {
            Vector2 pos = this.batsman.getPosition();
            this.batsman.setAnimation(1, 0, pos);
        } else {
            // The snap uses cameraController.offset, the animation-space base.
            this.batsman.setAnimationAt(0, 0, origin.x + this.cameraController.offset.x, origin.y + this.cameraController.offset.y);
        }
        setPlayArea();
        updateTerrainLine();
        int row;
        int count;
        // The replay search starts at the remembered row and still continues down to row 0.
        if (this.replayShot && this.selectedSlot != -1) {
            row = this.selectedSlot;
            count = 0;
        } else {
            count = 0;
            row = 11;
        }
        for (; row >= 0; row--) {
            for (int j = 0; j < this.shotContacts[row].stepCount; j++) {
                // liveFrames -1 marks a step with no live frame.
                if (this.shotContacts[row].liveFrames[j] != -1) {
                    onPlanar.reset();
                    collider.reset();
                    corner.reset();
                    onPlanar.x = origin.x + this.cameraController.startPos.x;
                    onPlanar.y = origin.y + this.cameraController.startPos.y;
                    onPlanar.add(this.shotContacts[row].stepOffsets[j]);
                    // 200-px probe through the contact offset, wider than the 160-px probes
                    // elsewhere.
                    line.set(onPlanar.x - 100.0F, onPlanar.y, onPlanar.x + 100.0F, onPlanar.y);
                    Point2F hit = Segment.intersectionPoint(line, groundLine);
                    // elevation receives the ball height at the crossing, stored as the target's
                    // depth.
                    float hitTime = ball.estimateHit(hit, elevation);
                    Vec3 target = BallTrajectory.toWorld(hit);
                    target.depth = elevation[0];
                    collider.copyFrom(this.shotContacts[row].stepColliders[j]);
                    clampCollider(collider);
                    target.snapToGrid();
                    switch (this.batsman.facing) {
                        case 0:
                            // Where the body frame must stand for the step's offset to land on the
                            // hit: hit (300, 260) with offset (6, 79) gives (294, 181).
                            corner.set(hit.x - this.shotContacts[row].stepOffsets[j].x, hit.y - this.shotContacts[row].stepOffsets[j].y);
                            corner.round();
                            collider.translate(corner);
                            break;
                        case 1: {
                            Rect2 frame = this.batsman.animation.getFrameBounds(row, 0);
                            // Facing 1 mirrors the offset across the frame width: width 40 and
                            // offset x 6 put the corner 34 left of the hit.
                            corner.set(hit.x - (frame.width - this.shotContacts[row].stepOffsets[j].x), hit.y - this.shotContacts[row].stepOffsets[j].y);
                            corner.round();
                            Point2F step = new Point2F();
                            float cornerX = corner.x;
                            step.x = frame.width + cornerX;
                            step.y = 0.0F;
                            collider.scale(step);
                            step.x = 0.0F;
                            step.y = corner.y;
                            collider.translate(step);
                            step.set(-1.0F, 1.0F);
                            collider.rotate(step);
                            break;
                        }
                        default:
                            break;
                    }
                    // A place qualifies when the ball gets there no sooner than the step's reach
                    // time, the projected ball lies in the placed collider, the corner is within
                    // boundsRect x, and fewer than 12 slots are taken.
                    if (hitTime >= this.shotContacts[row].reachTimes[j] && count < 12 && collider.containsPoint(BallTrajectory.toScreen(target))
                            && (int) corner.x >= boundsRect.start.x && (int) corner.x <= boundsRect.end.x) {
                        this.shotSlots[count].stepColliders[j].copyFrom(collider);
                        this.shotSlots[count].pos.copyFrom(corner);
                        this.shotSlots[count].contactPoint.copyFrom(target);
                        // slotTime is when the swing has to start: the hit time minus the reach
                        // time in ball steps.
                        float lead = ball.stepSize * this.shotContacts[row].reachTimes[j];
                        this.shotSlots[count].slotTime = hitTime - lead;
                        this.shotSlots[count].shotFacing = this.batsman.facing;
                        this.shotSlots[count].shotRow = row;
                        this.shotSlots[count].slotStep = j;
                        this.shotSlots[count].slotFrame = this.shotContacts[row].liveFrames[j];
                        // Column of the corner, which pickAimTarget compares with the body's
                        // current column.
                        this.shotSlots[count].shotColumn = findColumn(corner);
                        count++;
                    }
                }
            }
        }
        if (count != 0) {
            int chosenIndex = 0;
            // With several places, the remembered row wins; otherwise a random slot, drawn again
            // up to twice while it holds row 7.
            if (count > 1) {
                chosenIndex = findPreviousShot();
                if (chosenIndex == -1) {
                    chosenIndex = CricketGame.randomRange(0, count - 1);
                    if (this.shotSlots[chosenIndex].shotRow == 7) {
                        chosenIndex = CricketGame.randomRange(0, count - 1);
                        if (this.shotSlots[chosenIndex].shotRow == 7) {
                            chosenIndex = CricketGame.randomRange(0, count - 1);
                        }
                    }
                }
            }
            this.activeShot.copyFrom(this.shotSlots[chosenIndex]);
            // randomBelow(79) fits in a byte; its remainder by a strength-dependent range picks
            // the spread.
            byte randSrc = (byte) CricketGame.randomBelow(79);
            int range;
            switch (this.batsman.strength) {
                case 0:
                    range = 12;
                    break;
                case 1:
                    range = 8;
                    break;
                default:
                    range = 5;
                    break;
            }
            int spread;
            // Strength 0, range 12: remainders 0, 1, 8 give 4; 2, 3, 9 give 8; the other six give
            // 16. Strength 1, range 8: 0-1 give 4, 2-3 give 8, 4-7 give 16. Higher strength, range
            // 5: 0-1 give 4, 2-3 give 8, 4 gives 16.
            switch (randSrc % range) {
                case 2:
                case 3:
                case 9:
                    spread = 8;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                    spread = 16;
                    break;
                default:
                    spread = 4;
                    break;
            }
            // Passes exactly 4, 8 or 16, which chooseShotSpread maps one-to-one.
            chooseShotSpread((byte) spread);
            Vector2 adjPos = new Vector2();
            adjPos.x = (int) this.activeShot.pos.x - this.cameraController.startPos.x;
            adjPos.y = (int) this.activeShot.pos.y - this.cameraController.startPos.y;
            this.batsman.targetFrame = this.activeShot.slotFrame;
            // Same condition as the snap at the top: in these modes the body is back at origin
            // before the swing starts.
            if (this.state == 1 || this.replayShot || GameScreen.battingAssist) {
                this.batsman.setPosition(origin.x + this.cameraController.offset.x, origin.y + this.cameraController.offset.y);
            }
            Vector2 pos = this.batsman.getPosition();
            this.batsman.setAnimation(1, 0, pos);
            // Colliders are placed at origin plus camera start, the base the probes used.
            adjPos.set(origin.x + this.cameraController.startPos.x, origin.y + this.cameraController.startPos.y);
            placeShotSegments(adjPos);
            // Remembers the row so the next multi-place search or a replay picks it again.
            this.selectedSlot = this.activeShot.shotRow;
        }
    }

    /**
     * Ball position where the trajectory crosses bound, with elevation from the ball estimate,
     * snapped to the grid.
     */
    private static Vec3 findHitTarget(Segment bound) {
        float[] elevation = {0.0F};
        Point2F hit = Segment.intersectionPoint(bound, groundLine);
        ball.estimateHit(hit, elevation);
        Vec3 target = BallTrajectory.toWorld(hit);
        target.depth = elevation[0];
        target.snapToGrid();
        return target;
    }

    /**
     * Does nothing while Fielder.inputLocked is set. Otherwise the ball is relaunched from the
     * fielder's cell toward creasePoint with a 40-unit throw.
     */
    private static void throwIn(Fielder model) {
        if (!Fielder.inputLocked) {
            Point2F point = new Point2F();
            point.set(model.startCell.x, model.startCell.y);
            ball.spinActive = false;
            ball.active = true;
            ball.drawEnabled = true;
            ball.aimAt(point, creasePoint, 40.0F, 0.0F);
        }
    }

    /**
     * Outside state 1 and replayShot, colliders grow by 0.15 × (3 − tier): 0.45 at tier 0 and
     * 0.15 at tier 2. In those modes they grow by 50 − 5 × tier, so 50 at tier 0 and 40 at tier 2.
     */
    private void clampCollider(Quadrilateral collider) {
        float margin = (this.state == 1 || this.replayShot) && (this.activeShot.shotRow == 6 || this.activeShot.shotRow == 7) ? 0.25F : 0.15F;
        collider.shrink(this.state != 1 && !this.replayShot ? margin * (3 - this.batsman.strength)
                : 50.0F - 0.1F * this.batsman.strength * 50.0F);
    }

    /**
     * Solves the ball's launch for activeShot's row. Spread 4 lowers power and keeps the angle at
     * or below the base; 8 lowers power and keeps it at or above; 16 jitters around the base. Rows
     * without a case keep shotLaunch as reset() left it.
     */
    private void chooseShotSpread(byte flags) {
        this.shotLaunch.reset();
        int spread = 16;
        // (flags | 4) == 4 holds only for 0 or 4, and (flags | 8) == 8 only for 8 once 0 is taken;
        // any other mix, such as 0x11, keeps 16. A statusFlags of 0 therefore plays as spread 4.
        if ((flags | 4) == 4) {
            spread = 4;
        } else if ((flags | 8) == 8) {
            spread = 8;
        } else if ((flags | 0x10) == 16) {
            spread = 16;
        }
        // Each row starts from a base power times layout.powerScale and a base heading, mirrored
        // for facing 1, then the spread moves both.
        switch (this.activeShot.shotRow) {
            case 1: {
                float power = 2300.0F * CricketGame.layout.powerScale;
                float angle;
                if (this.activeShot.shotFacing == 1) {
                    power *= 1.3F;
                    // Facing 1: heading works out to 190, at 1.3 times the power.
                    angle = 360.0F - 340.0F + 180.0F - 10;
                } else {
                    angle = 340.0F;
                }
                switch (spread) {
                    case 4:
                        // Row 1: spread 4 takes 500-1000 power and keeps the heading within 10
                        // below the base; 8 within 10 above; 16 only jitters by ±5.
                        power -= (float) (CricketGame.randomRange(5, 10) * 100);
                        angle = CricketGame.randomRange((int) (angle - 10.0F), (int) angle);
                        break;
                    case 8:
                        power -= (float) (CricketGame.randomRange(5, 10) * 100);
                        angle = CricketGame.randomRange((int) angle, (int) (angle + 10.0F));
                        break;
                    case 16:
                        angle = CricketGame.randomRange((int) (angle - 5.0F), (int) (angle + 5.0F));
                        break;
                    default:
                        break;
                }
                // swingFrame differs from slotFrame when the swing frame missed the slot's live frame,
                // and that costs 100–300 power.
                float speed = BallTrajectory.speedForRange(
                        this.activeShot.swingFrame != this.activeShot.slotFrame ? power - CricketGame.randomRange(1, 3) * 100 : power, 60.0F);
                this.shotLaunch.set(speed, 60.0F, angle);
                break;
            }
            case 2: {
                float power = 2400.0F * CricketGame.layout.powerScale;
                float angle;
                if (this.activeShot.shotFacing == 1) {
                    power = 0.6F * power;
                    // Facing 1: heading 10 at 0.6 times the power; row 4 uses the same mirror.
                    angle = 180.0F - 165.0F - 5;
                } else {
                    angle = 165.0F;
                }
                switch (spread) {
                    case 4:
                        power -= (float) (CricketGame.randomRange(2, 7) * 100);
                        angle = CricketGame.randomRange((int) (angle - 5.0F), (int) angle);
                        break;
                    case 8:
                        power -= (float) (CricketGame.randomRange(2, 7) * 100);
                        angle = CricketGame.randomRange((int) angle, (int) (angle + 5.0F));
                        break;
                    case 16:
                        angle = CricketGame.randomRange((int) (angle - 3.0F), (int) (angle + 3.0F));
                        break;
                    default:
                        break;
                }
                float speed = BallTrajectory.speedForRange(
                        this.activeShot.swingFrame != this.activeShot.slotFrame ? power - CricketGame.randomRange(1, 3) * 100 : power, 60.0F);
                this.shotLaunch.set(speed, 60.0F, angle);
                break;
            }
            case 3: {
                // Row 3 keeps its power for facing 1 and only mirrors the heading.
                float power = 1500.0F * CricketGame.layout.powerScale;
                float angle = 320.0F;
                if (this.activeShot.shotFacing == 1) {
                    // Facing 1 heading works out to 225.
                    angle = 360.0F - 320.0F + 180.0F + 5;
                }
                switch (spread) {
                    case 4:
                        power -= (float) (CricketGame.randomRange(2, 5) * 100);
                        angle = CricketGame.randomRange((int) (angle - 5.0F), (int) angle);
                        break;
                    case 8:
                        power -= (float) (CricketGame.randomRange(2, 5) * 100);
                        angle = CricketGame.randomRange((int) angle, (int) (angle + 5.0F));
                        break;
                    case 16:
                        angle = CricketGame.randomRange((int) (angle - 3.0F), (int) (angle + 3.0F));
                        break;
                    default:
                        break;
                }
                float speed = BallTrajectory.speedForRange(
                        this.activeShot.swingFrame != this.activeShot.slotFrame ? power - CricketGame.randomRange(1, 2) * 100 : power, 55.0F);
                this.shotLaunch.set(speed, 55.0F, angle);
                break;
            }
            case 4: {
                float power = 2200.0F * CricketGame.layout.powerScale;
                float angle;
                if (this.activeShot.shotFacing == 1) {
                    power = 0.6F * power;
                    angle = 180.0F - 165.0F - 5;
                } else {
                    angle = 165.0F;
                }
                switch (spread) {
                    case 4:
                        power -= (float) (CricketGame.randomRange(2, 5) * 100);
                        angle = CricketGame.randomRange((int) (angle - 10.0F), (int) angle);
                        break;
                    case 8:
                        power -= (float) (CricketGame.randomRange(2, 5) * 100);
                        angle = CricketGame.randomRange((int) angle, (int) (angle + 5.0F));
                        break;
                    case 16:
                        angle = CricketGame.randomRange((int) (angle - 5.0F), (int) (angle + 5.0F));
                        break;
                    default:
                        break;
                }
                float speed = BallTrajectory.speedForRange(
                        this.activeShot.swingFrame != this.activeShot.slotFrame ? power - CricketGame.randomRange(1, 3) * 100 : power, 45.0F);
                this.shotLaunch.set(speed, 45.0F, angle);
                break;
            }
            case 5: {
                // Row 5's spread 4 takes 0-200 power and drops the heading by up to 20.
                float power = 1000.0F * CricketGame.layout.powerScale;
                float angle;
                if (this.activeShot.shotFacing == 1) {
                    power *= 1.9F;
                    // Facing 1: heading 165 at 1.9 times the power.
                    angle = 180.0F - 25.0F + 10;
                } else {
                    angle = 25.0F;
                }
                switch (spread) {
                    case 4:
                        power -= (float) (CricketGame.randomRange(0, 2) * 100);
                        angle = CricketGame.randomRange((int) (angle - 20.0F), (int) angle);
                        break;
                    case 8:
                        power -= (float) (CricketGame.randomRange(2, 5) * 100);
                        angle = CricketGame.randomRange((int) angle, (int) (angle + 10.0F));
                        break;
                    case 16:
                        angle = CricketGame.randomRange((int) (angle - 5.0F), (int) (angle + 5.0F));
                        break;
                    default:
                        break;
                }
                float speed = BallTrajectory.speedForRange(
                        this.activeShot.swingFrame != this.activeShot.slotFrame ? power - CricketGame.randomRange(1, 2) * 100 : power, 35.0F);
                this.shotLaunch.set(speed, 35.0F, angle);
                break;
            }
            // Rows 6, 7 and 9 pass power to solveShotWithAngles without speedForRange. onUpdate
            // launches these rows with ball.deflect rather than ball.strike.
            case 6: {
                // Row 6 has no facing mirror: headings stay within 290-310 whichever way the body
                // faces.
                float basePower = 700.0F * CricketGame.layout.powerScale;
                float power;
                float angle;
                switch (spread) {
                    case 4:
                        power = basePower - CricketGame.randomRange(0, 2) * 100;
                        angle = CricketGame.randomRange(290, 300);
                        break;
                    case 8:
                        power = basePower - CricketGame.randomRange(0, 2) * 100;
                        angle = CricketGame.randomRange(300, 310);
                        break;
                    default:
                        angle = CricketGame.randomRange(295, 305);
                        power = basePower + CricketGame.randomRange(0, 3) * 100;
                        break;
                }
                // A missed live frame costs 50-150 raw power in this row.
                float finalPower = this.activeShot.swingFrame != this.activeShot.slotFrame ? power - CricketGame.randomRange(50, 150) : power;
                this.shotLaunch.set(finalPower, 15.0F, angle);
                break;
            }
            case 7: {
                // Row 7 has no facing mirror and no missed-frame penalty; spread 4 adds up to 50
                // power, the others take some away.
                float basePower = 100.0F * CricketGame.layout.powerScale;
                float power;
                float angle;
                switch (spread) {
                    case 4:
                        power = basePower + CricketGame.randomRange(0, 50);
                        angle = CricketGame.randomRange(290, 300);
                        break;
                    case 8:
                        power = basePower - CricketGame.randomRange(0, 50);
                        angle = CricketGame.randomRange(300, 310);
                        break;
                    default:
                        angle = CricketGame.randomRange(295, 305);
                        power = basePower - CricketGame.randomRange(20, 50);
                        break;
                }
                this.shotLaunch.set(power, 15.0F, angle);
                break;
            }
            case 8: {
                // Row 8's spread 4 raises the heading by up to 15, where most rows lower it.
                float power = 1800.0F * CricketGame.layout.powerScale;
                float angle;
                if (this.activeShot.shotFacing == 1) {
                    power *= 1.9F;
                    // Facing 1: heading 160 at 1.9 times the power.
                    angle = 180.0F - 10.0F - 10;
                } else {
                    angle = 10.0F;
                }
                switch (spread) {
                    case 4:
                        power -= (float) (CricketGame.randomRange(0, 2) * 100);
                        angle = CricketGame.randomRange((int) angle, (int) (angle + 15.0F));
                        break;
                    case 8:
                        power -= (float) (CricketGame.randomRange(0, 5) * 100);
                        angle = CricketGame.randomRange((int) angle, (int) (angle + 10.0F));
                        break;
                    case 16:
                        angle = CricketGame.randomRange((int) (angle - 5.0F), (int) (angle + 5.0F));
                        break;
                    default:
                        break;
                }
                float speed = BallTrajectory.speedForRange(
                        this.activeShot.swingFrame != this.activeShot.slotFrame ? power - CricketGame.randomRange(50, 150) : power, 75.0F);
                this.shotLaunch.set(speed, 75.0F, angle);
                break;
            }
            case 9: {
                float power = 1200.0F * CricketGame.layout.powerScale;
                float angle;
                if (this.activeShot.shotFacing == 1) {
                    power = 0.6F * power;
                    // Facing 1 heading works out to 340.
                    angle = 360.0F - (200.0F - 180.0F);
                } else {
                    angle = 200.0F;
                }
                switch (spread) {
                    case 4:
                        power -= (float) (CricketGame.randomRange(0, 2) * 100);
                        angle = CricketGame.randomRange((int) (angle - 10.0F), (int) angle);
                        break;
                    case 8:
                        power -= (float) (CricketGame.randomRange(0, 2) * 100);
                        angle = CricketGame.randomRange((int) angle, (int) (angle + 10.0F));
                        break;
                    case 16:
                        angle = CricketGame.randomRange((int) (angle - 5.0F), (int) (angle + 5.0F));
                        // Spread 16 here also adds 0-300 power, as row 6's default branch does.
                        power += (float) (CricketGame.randomRange(0, 3) * 100);
                        break;
                    default:
                        break;
                }
                float finalPower = this.activeShot.swingFrame != this.activeShot.slotFrame ? power - CricketGame.randomRange(50, 150) : power;
                this.shotLaunch.set(finalPower, 15.0F, angle);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runner sprites are drawn from their centre minus half their size, shifted by the scroll.
     */
    private void animateRunners(float timeDiff, long animTime) {
        for (int i = 0; i < 2; i++) {
            int drawX = (int) (this.runners[i].position.x - this.runners[i].width / 2.0F - scrollOffset.x);
            int drawY = (int) (this.runners[i].position.y - this.runners[i].height / 2.0F - scrollOffset.y);
            this.runners[i].animation.setPosition(this.runners[i].animationId, drawX, drawY);
            this.runners[i].update(animTime);
        }
    }

    // Clips the target to the field boundary and pulls it back inside.
    private Point2F clipToBoundary(Point2F point) {
        // The result is this.chasePoint itself. A caller that stores it, like fielders[k].target
        // in chooseChaser, shares that object with later clipToBoundary calls, which copy into it
        // unless a crossing replaces the field with a new point.
        this.chasePoint.copyFrom(point);
        Segment testSegment = new Segment();
        testSegment.setPoints(creasePoint, this.chasePoint);
        // Tries the creasePoint-to-target segment shifted diagonally by 0..4 px each way, so a line that
        // just grazes a path joint still registers. Offset 0 is tested twice. The first crossing
        // wins and sets boundaryClipped.
        for (int offsetN = 0; offsetN < 5; offsetN++) {
            for (int direction = -1; direction <= 1; direction += 2) {
                testSegment.setPoints(new Point2F(creasePoint.x - offsetN * direction, creasePoint.y - offsetN * direction),
                        new Point2F(this.chasePoint.x - offsetN * direction, this.chasePoint.y - offsetN * direction));
                if (Segment.intersects(this.boundarySegment, testSegment)
                        && Segment.intersectionPoint(this.boundarySegment, testSegment) != null) {
                    this.chasePoint = Segment.intersectionPoint(this.boundarySegment, testSegment);
                    float angle = BallTrajectory.angleBetween(creasePoint, this.chasePoint);
                    // Pulls the crossing back toward creasePoint by Fielder.height. Here +sin and
                    // −cos undo the forward step that advanceFielder takes with +cos and −sin.
                    this.chasePoint.y = this.chasePoint.y + MathUtil.sinDegreesF(angle) * Fielder.height;
                    this.chasePoint.x = this.chasePoint.x - MathUtil.cosDegreesF(angle) * Fielder.height;
                    this.boundaryClipped = true;
                    return this.chasePoint;
                }
            }
        }
        return this.chasePoint;
    }

    /**
     * True when the ball shadow lies outside bounds on either axis; edges count as inside. For
     * bounds (0, 0, 100, 50), shadow (100, 50) is inside and (101, 10) is outside.
     */
    public static boolean isShadowOutside(Rect2 bounds) {
        boolean outside = false;
        if (!((float) ball.targetRect.x < bounds.x) && !((float) ball.targetRect.x > bounds.x + bounds.width)) {
            if ((float) ball.targetRect.y < bounds.y || (float) ball.targetRect.y > bounds.y + bounds.height) {
                outside = true;
            }
        } else {
            outside = true;
        }
        return outside;
    }

    /**
     * Column of a point, stepping from origin one walk step at a time until within half a step;
     * column 3 at origin, clamped to 1-5. With a 20 px step, 25 right stops at column 4 and 55
     * right walks to 6 and clamps to 5.
     */
    private int findColumn(Point2F pixel) {
        Vector2 test = new Vector2();
        Vector2 currentLoc = new Vector2();
        Rect2 cellStep = this.batsman.animation.getFrameDelta(10, 0, this.batsman.animation.getLastFrame(10));
        test.x = (int) pixel.x;
        test.y = (int) pixel.y;
        currentLoc.copyFrom(origin);
        int col = 3;
        boolean done = false;
        while (!done) {
            if (MathUtil.abs(test.x - currentLoc.x) > cellStep.x >> 1) {
                if (test.x < currentLoc.x) {
                    col--;
                    currentLoc.x -= cellStep.x;
                    continue;
                }
                col++;
                currentLoc.x += cellStep.x;
                continue;
            }
            done = true;
        }
        return col > 5 ? 5 : col < 1 ? 1 : col;
    }

    /**
     * True once now is within 0.05 of activeShot.slotTime or past it: slotTime 2.00 at now 1.96
     * qualifies.
     */
    private boolean isOverUpperLimit(float now) {
        return this.activeShot.slotTime - now <= 0.05F;
    }

    /**
     * Starts a shot on a key press, only in play state 0 with the body idle and input not blocked.
     * The replay branch reacts to 8/21; otherwise a row comes from the key table in mode 0 or
     * pickAimTarget in mode 1, and the row is timed, graded and given a launch.
     */
    public final void onKeyPressed(int key) {
        if (!this.inputBlocked) {
            switch (this.state) {
                case 0:
                    switch (this.batsman.state) {
                        case 0:
                            // Once this branch is entered, keys other than 8/21 are swallowed and
                            // the normal key path is not tried.
                            if (this.replayShot && ball.drawEnabled && !this.aimLocked && !this.innings.ballScored) {
                                switch (key) {
                                    case 8:
                                    case 21: {
                                        int shot;
                                        // replayShot reuses the remembered row and runs fireShot
                                        // only when there is none. Row 0 is used if fireShot also
                                        // finds nothing.
                                        if (this.selectedSlot != -1) {
                                            shot = this.selectedSlot;
                                        } else {
                                            fireShot();
                                            if (this.activeShot.shotRow != -1) {
                                                shot = this.activeShot.shotRow;
                                            } else {
                                                shot = 0;
                                            }
                                        }
                                        // Colliders are placed at the body before the swing
                                        // starts, then the press is graded.
                                        placeShotAtBatsman();
                                        Vector2 pos = this.batsman.getPosition();
                                        this.batsman.setAnimation(2, shot, pos);
                                        applyPowerLimit(shot);
                                        buildStatusText();
                                        chooseShotSpread(this.statusFlags);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                break;
                            }
                            // ballScored and aimLocked stop new swings once the ball is dealt with
                            // or a swing has finished.
                            if (ball.drawEnabled && !this.aimLocked && !this.innings.ballScored) {
                                int shot = -1;
                                // Mode 0 maps keys straight to rows. Mode 1 picks through
                                // pickAimTarget and ignores 8/21. With the batting assist on, mode 1 returns
                                // before choosing.
                                switch (this.mode) {
                                    case 0:
                                        switch (key) {
                                            case 1:
                                            case 18:
                                                shot = 7;
                                                break;
                                            case 2:
                                            case 20:
                                                shot = 4;
                                                break;
                                            case 5:
                                            case 22:
                                                shot = 5;
                                                break;
                                            case 6:
                                            case 24:
                                                shot = 3;
                                                break;
                                            case 8:
                                            case 21:
                                                shot = 6;
                                                break;
                                            case 17:
                                                shot = 2;
                                                break;
                                            case 19:
                                                shot = 8;
                                                break;
                                            case 23:
                                                shot = 9;
                                                break;
                                            case 25:
                                                shot = 1;
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 1:
                                        switch (key) {
                                            case 8:
                                            case 21:
                                                break;
                                            default:
                                                // With the batting assist in mode 1 only 8/21 get
                                                // past here, and they reach the assist line below.
                                                if (GameScreen.battingAssist) {
                                                    return;
                                                }
                                                shot = pickAimTarget(key);
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // The batting assist replays activeShot's row, paced by the time left to its
                                // slot.
                                if (GameScreen.battingAssist && this.state == 0) {
                                    shot = this.activeShot.shotRow;
                                    // Paces the row's frames over the time left until the slot's
                                    // start, using slotTime before activeShot is reset below.
                                    setPowerLevel(this.activeShot.slotTime - ball.trackedDistance, shot);
                                }
                                // The -1 test must come first; it keeps shotContacts[-1] from being read.
                                if (shot != -1 && this.shotContacts[shot].liveFrames[0] != -1) {
                                    Point2F pointA = new Point2F();
                                    // Discards the slot fireShot chose; colliders are rebuilt at
                                    // the body just below.
                                    this.activeShot.reset();
                                    Vector2 pos = this.batsman.getPosition();
                                    pointA.x = pos.x;
                                    pointA.y = pos.y;
                                    this.activeShot.shotFacing = this.batsman.facing;
                                    this.activeShot.shotRow = shot;
                                    // swingFrame starts at the reference step's live frame;
                                    // onUpdate replaces it frame by frame during the swing.
                                    this.activeShot.swingFrame = this.shotContacts[shot].liveFrames[this.shotContacts[shot].referenceStep];
                                    this.batsman.targetFrame = this.shotContacts[shot].contactFrame;
                                    placeShotAtBatsman();
                                    this.batsman.setAnimation(2, shot, pos);
                                    applyPowerLimit(shot);
                                    buildStatusText();
                                    chooseShotSpread(this.statusFlags);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Held keys move the body one walk step at a time, or with 8/21/27 return it to rest; input is
     * ignored once the idle timer passes 3 s.
     */
    public final void onKeyHeld(int key) {
        if (this.idleTimer <= 3.0F) {
            Point2F pointA = new Point2F();
            Vector2 pos = this.batsman.getPosition();
            pointA.x = pos.x;
            pointA.y = pos.y;
            Rect2 lastSrc = this.batsman.animation.getFrameDelta(10, 0, this.batsman.animation.getLastFrame(10));
            boolean inJump;
            boolean walking;
            // Keys 2/20 and 5/22 pick sequence 10 (walking) or 11 (inJump) depending on facing;
            // the flags only say which to try.
            switch (key) {
                case 2:
                case 20:
                    if (this.batsman.facing == 0) {
                        inJump = false;
                        walking = true;
                        break;
                    }
                    inJump = true;
                    walking = false;
                    break;
                case 5:
                case 22:
                    if (this.batsman.facing == 0) {
                        inJump = true;
                        walking = false;
                        break;
                    }
                    inJump = false;
                    walking = true;
                    break;
                case 8:
                case 21:
                // With the body already at rest, setState(0) runs and execution falls through to
                // default, clearing both flags.
                case 27: {
                    int oldSeq = this.batsman.animationId;
                    if (oldSeq != 0) {
                        this.idleTimer = 0.0F;
                        Vector2 restPos = this.batsman.computeOffset(0, oldSeq);
                        this.batsman.setAnimation(0, 0, restPos);
                        restPos.add(this.cameraController.startPos);
                        placeShotSegments(restPos);
                        inJump = false;
                        walking = false;
                        break;
                    }
                    this.batsman.setState(0);
                }
                default:
                    inJump = false;
                    walking = false;
                    break;
            }
            // A new step starts only from rest or after the previous step finished, and only with
            // a full step of room: facing 0 measures toward boundsRect start, facing 1 toward its
            // end.
            if (walking && (this.batsman.animationId == 0 || this.batsman.isFinished())) {
                if (this.batsman.facing == 0) {
                    if (pointA.x - boundsRect.start.x >= lastSrc.x) {
                        this.batsman.setAnimation(1, 10, this.batsman.computeOffset(10, 0));
                    }
                } else if (boundsRect.end.x - pointA.x >= lastSrc.x) {
                    this.batsman.setAnimation(1, 10, this.batsman.computeOffset(10, 0));
                }
            }
            // Sequence 11 checks for room on the opposite side from sequence 10.
            if (inJump && (this.batsman.animationId == 0 || this.batsman.isFinished())) {
                if (this.batsman.facing == 0) {
                    if (boundsRect.end.x - pointA.x >= lastSrc.x) {
                        this.batsman.setAnimation(1, 11, this.batsman.computeOffset(11, 0));
                    }
                } else if (pointA.x - boundsRect.start.x >= lastSrc.x) {
                    this.batsman.setAnimation(1, 11, this.batsman.computeOffset(11, 0));
                }
            }
        }
    }

    /**
     * Region 0 draws the pitch layer (ball, keeper, body, name, bowler, non-striker and mini-map)
     * and region 1 the field layer; other regions only set the fonts.
     */
    public final void onRender(int region) {
        CricketGame.setPaintFont(CricketGame.text, 0);
        CricketGame.setPaintFont(CricketGame.text, MenuPanel.fontSmall);
        switch (region) {
            case 0: {
                // Before the first bounce the pitch track updates; from the first bounce on, the
                // non-striker animation plays.
                if (ball.bounces < 1) {
                    this.pitchMarker.updateTrack();
                } else if (ball.bounces >= 1 || this.shotFired) {
                    this.nonStrikerPlayer.playing = true;
                }
                boolean markerDrawn;
                // A shadow at or above highRect draws the ball behind the keeper and body; lower
                // down it is drawn after the body, in front.
                if (ball.targetRect.y <= (int) highRect.start.y) {
                    drawBall(0, ball, this.ballImage);
                    markerDrawn = true;
                } else {
                    markerDrawn = false;
                }
                this.keeper.drawIfActive();
                this.stumps.setIndex(0);
                this.batsman.drawIfActive();
                // The striker's name shows, lowercased, only for GameScreen states 1 to 4, 10 px
                // right of the standing frame.
                if (GameScreen.state < 5 && GameScreen.state != 0) {
                    String themeName = CricketGame.bytesToString(CricketGame.handler.teams[CricketGame.ballOutcome(2, this.state)]
                            .players[scorecard.batsmen[scorecard.striker].id].name).toLowerCase();
                    CricketGame.setPaintFontColor(CricketGame.text, MenuPanel.fontLarge, -1);
                    int textX = origin.x + this.batsman.animation.getFrameBounds(0, 0).width + 10;
                    int textY = origin.y + 5;
                    CricketGame.text.drawText(textX, textY, themeName.getBytes(), 0, 8);
                }
                if (!markerDrawn) {
                    drawBall(0, ball, this.ballImage);
                }
                this.bowler.drawIfActive();
                this.nonStrikerPlayer.draw(0);
                this.innings.unloadFrame();
                // The map stays put while the bowler is in state 0; the slide below pauses while
                // input is blocked.
                if (this.bowler.state == 0) {
                    drawFieldMap(this.fieldMapOrigin.x, this.fieldMapOrigin.y);
                    break;
                }
                // Once the bowler leaves state 0, the mini-map slides right 4 px per frame until
                // it passes the screen edge.
                if (this.fieldMapOrigin.x < CricketGame.screenWidth) {
                    if (!this.inputBlocked) {
                        this.fieldMapOrigin.x += 4;
                    }
                    drawFieldMap(this.fieldMapOrigin.x, this.fieldMapOrigin.y);
                }
                break;
            }
            case 1:
                drawCreases();
                drawFielders();
                drawRunners();
                drawBall(1, ball, this.ballImage);
                break;
            default:
                break;
        }
    }

    /**
     * Solves a delivery that lands at destination. The launch point is destination reflected
     * about the release point, so release point (100,50) and target (160,80) launch from (40,20). The elevation
     * starts at 45 and rises by 5 until the energy reaches the guide height; 45 to 65 are tried, and
     * 65 stays when none reaches it.
     */
    public final TrajectoryState createDeliveryState(Vector2 destination, int guide) {
        TrajectoryState parentPath = new TrajectoryState(this);
        float elevation = 45.0F;
        Point2F release = new Point2F();
        Vector2 releaseOffset = new Vector2();
        // Starts from the guide's release offset, relative to the cursor position.
        releaseOffset.copyFrom(this.deliveryGuides[guide].second);
        Vector2 cursorPos = this.bowler.getPosition();
        // Cursor type 1 mirrors the release point x across the last guide frame's width.
        if (this.bowler.type == 1) {
            releaseOffset.x = this.bowler.animation.getFrameBounds(this.bowler.animationId, this.deliveryGuides[guide].lastIndex - 1).width
                    - releaseOffset.x;
        }
        release.set(releaseOffset.x, releaseOffset.y);
        release.x += (float) cursorPos.x;
        release.y += (float) cursorPos.y;
        // Adds the guide's last-frame height to the release y.
        release.y += (float) this.deliveryGuides[guide].index;
        Vector2 delta = new Vector2();
        Point2F mirrored = new Point2F();
        Point2F target = new Point2F();
        target.set(destination.x, destination.y);
        // Deltas are truncated to whole pixels before the reflection.
        delta.x = (int) (release.x - target.x);
        delta.y = (int) (release.y - target.y);
        mirrored.copyFrom(release);
        mirrored.x += (float) delta.x;
        float mirroredY = mirrored.y;
        mirrored.y = delta.y + mirroredY;
        // Range and heading are measured in world space from the reflected launch point to the
        // target.
        float range = BallTrajectory.planarDistance(BallTrajectory.toWorld(mirrored), BallTrajectory.toWorld(target));
        float heading = BallTrajectory.worldAngleBetween(BallTrajectory.toWorld(mirrored), BallTrajectory.toWorld(target));
        float speed;
        do {
            // Example: if 45 and 50 fall short of the guide height but 55 reaches it, the delivery
            // flies at 55 with the speed that range needs at that elevation.
            speed = BallTrajectory.speedForRange(range, elevation);
            if (BallTrajectory.energyFor(speed, elevation) >= this.deliveryGuides[guide].index || elevation >= 65.0F) {
                break;
            }
            elevation += 5.0F;
        } while (!(elevation >= 70.0F));
        parentPath.launch.set(speed, elevation, heading);
        Point2F opponentPos = new Point2F();
        opponentPos.set(releaseOffset.x, releaseOffset.y);
        opponentPos.x += (float) cursorPos.x;
        opponentPos.y += (float) cursorPos.y;
        // The cursor plays to the guide's last frame index.
        parentPath.targetIndex = this.deliveryGuides[guide].lastIndex;
        parentPath.position.copyFrom(mirrored);
        // Stored in camera-start space, like the shot probes.
        parentPath.position.x += (float) this.cameraController.startPos.x;
        parentPath.position.y += (float) this.cameraController.startPos.y;
        // startDistance starts as the flight time over the release point–target distance; advanceAim adds 1
        // per call.
        parentPath.startDistance = BallTrajectory.timeToDistance(
                BallTrajectory.planarDistance(BallTrajectory.toWorld(target), BallTrajectory.toWorld(release)),
                parentPath.launch.power, parentPath.launch.elevation, parentPath.launch.heading);
        return parentPath;
    }

    /**
     * Ball-sized rectangle in screen space, centred where the trajectory crosses bound; advanceAim
     * tests it against the stumps.
     */
    public final Rect2 findRectSpot(Segment bound) {
        Rect2 location = new Rect2();
        location.reset();
        Point2F point = BallTrajectory.toScreen(findHitTarget(bound));
        location.set((int) point.x - (ball.ballRect.width >> 1), (int) point.y - (ball.ballRect.height >> 1),
                ball.ballRect.width, ball.ballRect.height);
        return location;
    }

    /**
     * Disposition 0 runs the batting side and 1 the fielding side. innings updates after either
     * unless inputBlocked is set.
     */
    public final void onUpdate(int disposition, float animLocTimer, long present) {
        switch (disposition) {
            case 0:
                if (!this.inputBlocked) {
                    // Read at the top of the tick and used by the hitbox lookups below.
                    Vector2 pointA = this.batsman.getPosition();
                    updateHitbox();
                    // The camera scrolls only while the bowler runs; stepDelta then carries the
                    // body, non-striker and keeper along.
                    if (this.bowler.state == 1) {
                        this.cameraController.advance(present);
                    }
                    this.pitchMarker.update(present);
                    this.batsman.advance(animLocTimer, present, this.cameraController.stepDelta);
                    this.nonStrikerPlayer.advance(present, 0);
                    // The non-striker is shifted by the same camera step by hand.
                    Vector2 powerPos = this.nonStrikerPlayer.getPosition(0);
                    powerPos.add(this.cameraController.stepDelta);
                    this.nonStrikerPlayer.setPositionPoint(0, powerPos);
                    this.keeper.update(animLocTimer, present, this.cameraController.stepDelta);
                    this.stumps.advance(0, present);
                    // An else-if chain, so at most one flag rises per tick, in the order the lines
                    // are listed.
                    if (ball.active) {
                        if (!this.ballNearLow && ball.targetRect.y <= (int) groundRect.start.y) {
                            this.ballNearLow = true;
                        } else if (!this.ballNearMid && ball.targetRect.y <= (int) midRect.start.y) {
                            this.ballNearMid = true;
                        } else if (!this.ballNearTop && ball.targetRect.y <= (int) highRect.start.y) {
                            this.ballNearTop = true;
                        } else if (!this.ballNearHigh && ball.targetRect.y <= (int) lowRect.start.y) {
                            this.ballNearHigh = true;
                        }
                    }
                    // One check just after the first bounce: the estimated elevation where the
                    // track crosses midRect goes into m_speed, and more than row 2's contact
                    // height sets reachedStage, which keeps updateFielderStates phase 2 from
                    // setting flag 4.
                    if (!this.innings.reachedStage && ball.bounces == 1 && ball.distance <= 0.05F) {
                        float[] distance = {0.0F};
                        Point2F hit = Segment.intersectionPoint(midRect, groundLine);
                        ball.estimateHit(hit, distance);
                        this.innings.m_speed = distance[0];
                        if (distance[0] > this.innings.minHeight) {
                            this.innings.reachedStage = true;
                            this.innings.useAltAction = true;
                        }
                    }
                    if ((this.innings.action == 3 || this.innings.action == 16 || this.innings.action == 32)
                            && this.stumps.hasPrimaryFrame()) {
                        this.innings.frames.playing = true;
                    }
                    // The bowler animation ticks only while it runs.
                    if (this.bowler.state == 1) {
                        this.bowler.tick(animLocTimer, present);
                    }
                    // Body state 0 idles, 1 walks or returns to rest, 2 swings.
                    switch (this.batsman.state) {
                        case 0:
                            this.idleTimer = 0.0F;
                            // In play state 1, once the ball is released (allow_move), a chosen
                            // row swings by itself as its slot time comes near.
                            if (this.state == 1 && this.activeShot.shotRow != -1 && this.innings.allow_move
                                    && isOverUpperLimit(ball.trackedDistance)) {
                                this.batsman.setAnimation(2, this.activeShot.shotRow, pointA);
                            }
                            break;
                        case 1:
                            if (this.pitchMarker.snapped) {
                                this.idleTimer += animLocTimer;
                                // Outside state 1, replayShot and the batting assist, or after 3 s of idling,
                                // the body returns to rest instead of walking on.
                                if (this.state != 1 && !this.replayShot && !GameScreen.battingAssist || !(this.idleTimer < 3.0F)) {
                                    if (this.idleTimer >= 3.0F && (this.batsman.animationId == 0 || this.batsman.isFinished())) {
                                        int oldSeq = this.batsman.animationId;
                                        if (oldSeq != 0) {
                                            this.idleTimer = 0.0F;
                                            Vector2 restPos = this.batsman.computeOffset(0, oldSeq);
                                            this.batsman.setAnimation(0, 0, restPos);
                                            restPos.add(this.cameraController.startPos);
                                            placeShotSegments(restPos);
                                            break;
                                        }
                                        this.batsman.setState(0);
                                    }
                                    break;
                                }
                                // Waits for the current walk step to finish before choosing the
                                // next.
                                if (this.batsman.animationId != 0 && !this.batsman.isFinished()) {
                                    break;
                                }
                                Vector2 goal = new Vector2();
                                goal.x = (int) this.activeShot.pos.x;
                                goal.y = (int) this.activeShot.pos.y;
                                Point2F current = new Point2F();
                                current.x = pointA.x;
                                current.y = pointA.y;
                                Rect2 cellStep = this.batsman.animation.getFrameDelta(10, 0, this.batsman.animation.getLastFrame(10));
                                // More than half a step from activeShot.pos: facing 0 walks with
                                // sequence 10 toward smaller x and 11 toward larger x, facing 1
                                // the reverse. Within half a step the body settles at rest and its
                                // colliders are re-placed.
                                if (MathUtil.abs(goal.x - current.x) > cellStep.x >> 1) {
                                    if (goal.x < current.x) {
                                        if (this.batsman.facing == 0) {
                                            this.batsman.setAnimation(1, 10, this.batsman.computeOffset(10, 0));
                                            break;
                                        }
                                        this.batsman.setAnimation(1, 11, this.batsman.computeOffset(11, 0));
                                        break;
                                    }
                                    if (this.batsman.facing == 0) {
                                        this.batsman.setAnimation(1, 11, this.batsman.computeOffset(11, 0));
                                        break;
                                    }
                                    this.batsman.setAnimation(1, 10, this.batsman.computeOffset(10, 0));
                                    break;
                                }
                                this.idleTimer = 0.0F;
                                Vector2 arrivedPos = this.batsman.computeOffset(0, this.batsman.animationId);
                                this.batsman.setAnimation(0, 0, arrivedPos);
                                arrivedPos.add(this.cameraController.startPos);
                                placeShotSegments(arrivedPos);
                                break;
                            }
                            // Until the pitch marker snaps, walking does not add to the idle
                            // timer.
                            this.idleTimer = 0.0F;
                            break;
                        case 2:
                            if (!this.aimLocked) {
                                if (this.activeShot.shotRow != -1) {
                                    int currentFrame = this.batsman.getFrame();
                                    int phases = this.shotContacts[this.activeShot.shotRow].stepCount;
                                    this.activeShot.liveStep = -1;
                                    this.activeShot.swingFrame = -1;
                                    // Finds the step whose live frame is showing. liveStep and
                                    // swingFrame stay -1 between live frames, and chooseShotSpread
                                    // compares swingFrame against slotFrame.
                                    for (int i = phases - 1; i >= 0; i--) {
                                        if (currentFrame == this.shotContacts[this.activeShot.shotRow].liveFrames[i]) {
                                            this.activeShot.liveStep = i;
                                            this.activeShot.swingFrame = currentFrame;
                                            this.batsman.targetFrame = currentFrame;
                                        }
                                    }
                                }
                                // A swing forgets the remembered row, so findPreviousShot matches
                                // again only after fireShot stores a new one.
                                this.selectedSlot = -1;
                                if (this.batsman.isFinished()) {
                                    if (!this.aimLocked) {
                                        this.aimLocked = true;
                                        CricketGame.timer.reset();
                                    }
                                    // The body snaps back to origin one second after the swing
                                    // finishes.
                                    if (CricketGame.timer.elapsedSec >= 1.0F) {
                                        this.batsman.setAnimationAt(0, 0, origin.x + this.cameraController.offset.x,
                                                origin.y + this.cameraController.offset.y);
                                    }
                                    break;
                                }
                                // A strike is tried once per delivery and only on the target frame
                                // or in sequence 7.
                                if (!this.hitConfirmed && !shotLocked && !this.shotFired && !this.stumps.matched
                                        && !this.innings.isFlagSet(128) && (this.batsman.isAtTargetFrame() || this.batsman.animationId == 7)) {
                                    boolean struck;
                                    // The ball must have passed the low line and a step must be
                                    // live. With the batting assist and a loaded screen, the strike is forced
                                    // until the ball passes the high line.
                                    if (this.ballNearLow && this.activeShot.liveStep != -1) {
                                        struck = anyPointInside(this.activeShot.stepColliders[this.activeShot.liveStep]);
                                        if (GameScreen.isLoaded && GameScreen.battingAssist && !this.ballNearHigh && this.activeShot.liveStep != 6) {
                                            struck = true;
                                        }
                                    } else {
                                        struck = false;
                                    }
                                    if (struck) {
                                        // Row 7 strikes without the sound.
                                        if (SoundManager.soundEnabled && this.activeShot.shotRow != 7) {
                                            this.context.soundManager.triggerSound((byte) 3);
                                        }
                                        ball.drawEnabled = true;
                                        ball.active = true;
                                        ball.setStepRate(3.0F);
                                        // Rows 6, 7 and 9 pass shotLaunch's power straight through
                                        // as a speed; the others carry a speed from speedForRange
                                        // into solveShot.
                                        if (this.activeShot.shotRow != 7 && this.activeShot.shotRow != 6 && this.activeShot.shotRow != 9) {
                                            ball.solveShot(this.shotLaunch.power, this.shotLaunch.elevation, this.shotLaunch.heading);
                                        } else {
                                            ball.solveShotWithSpeed(this.shotLaunch.power, this.shotLaunch.elevation, this.shotLaunch.heading);
                                            if (this.activeShot.shotRow == 7) {
                                                ball.spinActive = false;
                                            }
                                        }
                                        this.shotFired = true;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // While the ball is between the mid and top lines, the body box decides the
                    // contact. The left box must meet both aimBox and the stumps; with deliveryOnStumps
                    // this confirms a hit. The right box is ignored in deliveryOnStumps for rows 1, 2, 3
                    // and 8.
                    if (this.ballNearMid && !this.ballNearTop && !this.innings.ballScored
                            && (this.batsman.state == 0 || this.batsman.state == 2) && !this.shotFired && !this.stumps.matched
                            && !this.hitConfirmed && !shotLocked) {
                        Rect2 bodyBox = this.hitboxes[this.batsman.animationId].getLeftBox(this.batsman.getFrame(), pointA);
                        boolean touched;
                        // The body's left box must meet both aimBox and the stumps; without
                        // deliveryOnStumps such contact only locks the shot and deflects the ball.
                        if (bodyBox != null && CricketGame.intersects(aimBox, bodyBox) && CricketGame.intersects(this.stumps.primaryBounds, bodyBox)) {
                            if (this.deliveryOnStumps) {
                                this.hitConfirmed = true;
                                this.innings.setFlag(32);
                                this.innings.queueRuns(0);
                                this.innings.setAction(3);
                                if (this.innings.isFlagSet(32)) {
                                    if (CricketGameCanvas.vibrationEnabled) {
                                        CricketGameCanvas.getInstance().vibrate();
                                    } else {
                                        if (this.state == 0 && SoundManager.soundEnabled) {
                                            this.context.soundManager.triggerSound((byte) 2);
                                        }
                                        if (this.state == 1 && SoundManager.soundEnabled) {
                                            this.context.soundManager.triggerSound((byte) 1);
                                        }
                                    }
                                }
                            }
                            shotLocked = true;
                            touched = true;
                        } else {
                            boolean edgeOnly;
                            if (this.deliveryOnStumps) {
                                switch (this.activeShot.shotRow) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 8:
                                        edgeOnly = true;
                                        break;
                                    default:
                                        edgeOnly = false;
                                        break;
                                }
                            } else {
                                edgeOnly = false;
                            }
                            if (!edgeOnly) {
                                Rect2 batBox = this.hitboxes[this.batsman.animationId].getRightBox(this.batsman.getFrame(), pointA);
                                if (batBox != null && CricketGame.intersects(aimBox, batBox)) {
                                    shotLocked = true;
                                    touched = true;
                                } else {
                                    touched = false;
                                }
                            } else {
                                touched = false;
                            }
                        }
                        if (touched) {
                            ball.setStepRate(3.0F);
                            // Any body or bat touch deflects the ball at speed 80, elevation 15
                            // and heading 300 without spin.
                            ball.solveShotWithSpeed(80.0F, 15.0F, 300.0F);
                            ball.spinActive = false;
                        }
                    }
                    switch (this.bowler.state) {
                        case 1:
                            // The ball is released on the bowler's target frame.
                            if (this.bowler.isAtTargetFrame()) {
                                ball.active = true;
                                ball.drawEnabled = true;
                                this.keeper.setAnimating(true);
                                this.innings.allow_move = true;
                            }
                            if (this.ballNearHigh && !this.shotFired && !this.hitConfirmed && !shotLocked) {
                                // Integer division: cells 30-49 never count as a stumps hit here,
                                // while 52 gives 5 and can.
                                int cell = this.pitchMarker.targetCell / 10;
                                if (!this.stumps.matched && cell != 3 && cell != 4 && (this.deliveryOnStumps || this.stumps.checkBounds(aimBox))) {
                                    this.stumps.matched = true;
                                    this.innings.setFlag(2);
                                    this.innings.setAction(3);
                                    // randomBelow(79) % 3 + 2 picks stumps animation 2, 3 or 4.
                                    this.stumps.primaryIndex = CricketGame.randomBelow(79) % 3 + 2;
                                    this.stumps.primaryBuffer.start(this.stumps.primaryIndex, 0,
                                            this.stumps.primaryOffset.x + this.cameraController.offset.x,
                                            this.stumps.primaryOffset.y + this.cameraController.offset.y);
                                    if (this.innings.isFlagSet(2)) {
                                        if (CricketGameCanvas.vibrationEnabled) {
                                            CricketGameCanvas.getInstance().vibrate();
                                            // With vibration on, this break leaves the bowler
                                            // switch and no sound plays.
                                            break;
                                        }
                                        if (this.state == 0 && SoundManager.soundEnabled) {
                                            this.context.soundManager.triggerSound((byte) 2);
                                        }
                                        if (this.state == 1 && SoundManager.soundEnabled) {
                                            this.context.soundManager.triggerSound((byte) 1);
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Keeper state 0 starts the take once the ball is between the low and mid lines.
                    // States 1 and 2 hide the ball after the high line.
                    switch (this.keeper.state) {
                        case 0:
                            if (ball.getBallPosition().y < lowRect.start.y && this.ballNearMid && this.keeper.isAtTargetFrame() && !this.shotFired
                                    && !shotLocked && !this.stumps.matched && !this.innings.ballScored) {
                                moveKeeper();
                            }
                            break;
                        case 1:
                        case 2:
                            if (this.ballNearHigh) {
                                ball.drawEnabled = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 1:
                if (!this.inputBlocked) {
                    updateFielding(animLocTimer, present);
                    updateRunnerMotion(animLocTimer, present);
                }
                break;
            default:
                break;
        }
        // The innings update runs after either disposition, and after unknown ones too.
        if (!this.inputBlocked) {
            this.innings.update(present);
        }
    }

    /**
     * Every phase ends with Fielder.phase = phase, which drives updateFielderStates on
     * later ticks.
     */
    public final void setFielderPhase(Fielder model, int phase) {
        switch (phase) {
            case 2:
                takeBall(model);
                // The catch roll runs only while the ball has not landed, with at most two bounces
                // and no earlier lock; otherwise shotLocked is cleared, play pauses and the ball
                // is hidden.
                if (!Fielder.shotLocked && !ball.landed && ball.bounces <= 2) {
                    int tier = model.strength;
                    byte randVal = (byte) CricketGame.randomBelow(79);
                    int range;
                    switch (tier) {
                        case 0:
                            range = 12;
                            break;
                        case 1:
                            range = 8;
                            break;
                        default:
                            range = 5;
                            break;
                    }
                    // Remainders 0, 1 and 8 set the lock; for ranges 8 and 5 only 0 and 1 can. A
                    // lock keeps play running, and the next phase-2 tick sends that fielder to
                    // phase 5 to chase again.
                    switch (randVal % range) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                        case 11:
                            Fielder.shotLocked = false;
                            break;
                        default:
                            Fielder.shotLocked = true;
                            break;
                    }
                    // Without a lock, play pauses and the ball disappears, which is what phase 3
                    // needs before it throws.
                    if (!Fielder.shotLocked) {
                        Fielder.paused = true;
                        ball.active = false;
                        ball.drawEnabled = false;
                        break;
                    }
                    Fielder.paused = false;
                    break;
                }
                Fielder.shotLocked = false;
                Fielder.paused = true;
                ball.active = false;
                ball.drawEnabled = false;
                break;
            // Phases 3 and 4 shift startPos and startCell y by the distance between the new and
            // old sequences.
            case 3: {
                int oldSeq = model.animationId;
                model.startBounce();
                int distance = model.animation.getDistance(model.animationId, oldSeq);
                model.startPos.y += (float) distance;
                Rect2 cell = model.startCell;
                cell.y = distance + cell.y;
                break;
            }
            case 4: {
                int oldSeq = model.animationId;
                model.stop(false);
                int distance = model.animation.getDistance(model.animationId, oldSeq);
                model.startPos.y += (float) distance;
                Rect2 cell = model.startCell;
                cell.y = distance + cell.y;
                break;
            }
            // Readies a relaunch. updateFielding sees chasePending and calls chooseChaser on its
            // next tick.
            case 5:
                this.chasePending = true;
                Fielder.paused = false;
                model.setAnimating(false);
                model.started = false;
                model.sent = false;
                model.arrived = false;
                model.stop(true);
                model.chaseTime = 0.0F;
                Fielder.leadTime = 0.0F;
                model.endPos.copyFrom(model.startPos);
                break;
            case 7:
                // Fielder.phase must read 7 before resetFielderPositions, because placeFielders
                // aims at (345,191) only in phase 7.
                Fielder.phase = phase;
                resetFielderPositions();
                this.chasePending = false;
                break;
            default:
                break;
        }
        Fielder.phase = phase;
    }

    /**
     * advanceAim acts only if pitchMarker has snapped.
     */
    public final void restoreSnapshot(Trajectory shotModel) {
        // reset(1) keeps the delivery once the pitch marker has snapped, and re-places the bowler
        // and non-striker.
        reset(1);
        // aimIndex takes the cursor type; advanceAim acts only when it is not -1.
        this.deliveryState.aimIndex = this.bowler.type;
        this.deliveryState.motion.copyFrom(shotModel);
        advanceAim();
    }

    /**
     * ball and scorecard are set first because reset() and updateTerrainLine read them. Tables
     * come after reset(), and setPlayArea precedes setBoundaries.
     */
    public final void attachLevel(BallTrajectory newTrajectory, MoveState levelInfo) {
        Game.ball = newTrajectory;
        Game.scorecard = levelInfo;
        // Offsets start at zero; reset() below rebuilds origin and keeperOffset from the stumps
        // once those sprites are loaded.
        origin.set(0, 0);
        nonStrikerOffset.set(0, 0);
        bowlerOffset.set(0, 0);
        keeperOffset.set(0, 0);
        creasePoint.x = 298.0F;
        creasePoint.y = 267.0F;
        screenBounds.set(14, 173, 670, 271);
        // Lets reset(1) latch the side again for the new level.
        this.bowlerSide = -1;
        reset();
        defineTargets();
        defineGuides();
        setTargetHitboxes();
        this.aimLocked = false;
        this.batsman.start(0, origin, 0, 0, 0);
        this.nonStrikerPlayer.start(0, 0, nonStrikerOffset.x, nonStrikerOffset.y);
        this.bowler.setupCursor(0, 0, bowlerOffset, 0, 0);
        this.keeper.start(0, keeperOffset, 0, 0, 0);
        this.replayShot = false;
        setPlayArea();
        setBoundaries();
        setHudOffsets();
        updateTerrainLine();
        updateHitbox();
        timeLimit = 500;
        this.mode = 1;
        this.batsman.setAnimating(true);
        this.bowler.setAnimating(true);
        this.keeper.setAnimating(true);
        this.innings.resetFields();
        this.innings.maxOvers = CricketGame.maxOvers;
        this.innings.battingTeam = CricketGame.battingTeam;
        this.innings.bowlingTeam = CricketGame.bowlingTeam;
        this.innings.reset();
        // Fielders and runners are placed after the innings reset; placeFielders reads state and
        // team data for strength.
        placeFielders();
        placeRunners();
        // Puts each runner's sprite at its rounded start position.
        for (int i = 1; i >= 0; i--) {
            this.runners[i].setAnimationAt(this.runners[i].state, this.runners[i].animationId,
                    (int) MathUtil.roundHalfAway(this.runners[i].position.x), (int) MathUtil.roundHalfAway(this.runners[i].position.y));
        }
        if (CricketGame.gameMode == 2) {
            CricketGame.screenState.showSummary();
        }
    }

    /**
     * Sprites for index 0 load first; the other fielders and runner 1 copy from them.
     */
    public final void assignSpriteIds() {
        this.bowler.animation.load(6145);
        this.batsman.animation.load(6144);
        this.fielders[0].animation.load(6147);
        this.keeper.animation.load(6149);
        // Fielders 1-10 copy the first fielder's animation rather than loading their own.
        for (int i = 10; i >= 1; i--) {
            this.fielders[i].animation.copyFrom(this.fielders[0].animation);
        }
        this.nonStrikerPlayer.load(6151);
        this.runners[0].animation.load(6152);
        for (int i = 1; i >= 1; i--) {
            this.runners[1].animation.copyFrom(this.runners[0].animation);
        }
        this.pitchMarker.track.setImageFrame(6150, 6159);
        this.stumps.primaryBuffer.setImageFrame(6155, 6162);
        this.stumps.secondaryBuffer.assignFrom(this.stumps.primaryBuffer);
        this.angleBar.setImageFrame(6153, 6160);
        this.innings.frames.setImageFrame(6156, 6163);
    }

    /**
     * Loads the background strip frames and resets the image loader.
     */
    public final void bindBackground() {
        this.cameraController.strip.setImageFrame(11264, 11265);
        ImageLoader.resetLoader();
    }

    /**
     * The active shot row, -1 when none is set.
     */
    public final int getCurrentTargetIndex() {
        return this.activeShot.shotRow;
    }

    /**
     * Puts the eleven fielders at fieldPositions rows (x, y, role) facing the destination.
     * Strength comes from the lineup-mapped theme 0 in state 1, else from theme 1 by index. It
     * clears pause, lead and boundaryClipped.
     */
    public final void placeFielders() {
        Point2F destination = new Point2F();
        // Phase 7 faces every fielder toward (345, 191) instead of creasePoint.
        if (Fielder.phase == 7) {
            destination.set(345.0F, 191.0F);
        } else {
            destination.copyFrom(creasePoint);
        }
        for (int i = 10; i >= 0; i--) {
            this.fielders[i].set(this.fieldPositions[i][0], this.fieldPositions[i][1]);
            this.fielders[i].angle = BallTrajectory.angleBetween(this.fielders[i].endPos, destination);
            this.fielders[i].arcWidth = this.fieldPositions[i][2];
            // hitIndex keeps the fielder's original slot, because sortByDistance reorders the
            // array.
            this.fielders[i].hitIndex = i;
            this.fielders[i].stop(true);
            this.fielders[i].chaseTime = 0.0F;
            this.fielders[i].started = false;
            // State 1 reads team 0 through battingOrder; otherwise team 1 by plain index.
            int strength = this.state == 1 ? CricketGame.handler.teams[0].players[CricketGame.battingOrder[i]].strength
                    : CricketGame.handler.teams[1].players[i].strength;
            this.fielders[i].setStrength(strength);
        }
        Fielder.paused = false;
        Fielder.leadTime = 0.0F;
        this.boundaryClipped = false;
    }

    /**
     * Runner i starts at runnerCreases[i] x and y, with its third entry as the last argument. Row
     * 0 is {400, 264, 0} and row 1 is {300, 272, 1}.
     */
    public final void placeRunners() {
        for (int i = 1; i >= 0; i--) {
            this.runners[i].placeAt(this.runnerCreases[i][0], this.runnerCreases[i][1], 0, this.runnerCreases[i][2]);
        }
        // Clears the run count and the runner pause for a fresh delivery.
        Actor.runs = 0;
        Actor.paused = false;
    }

    /**
     * Draws in array order, which follows the last sortByDistance.
     */
    public final void drawFielders() {
        for (int i = 0; i < 11; i++) {
            new Vector2().copyFrom(this.fielders[i].getPosition());
            this.fielders[i].drawIfActive();
        }
    }

    public final void drawRunners() {
        for (int i = 0; i < 2; i++) {
            this.runners[i].drawIfActive();
        }
    }

    /**
     * Swaps the runners' directions when runner 1 comes within 40 or 50 px of a limit. A swap
     * outside flags 512/256 sets pendingPenalty, which cancels the next run counted in state 0.
     * Four or more runs queue bounce 4. Any exception queues the current run count instead.
     */
    public final void updateRunning() {
        try {
            // Runner checks stop once runners are paused, input is locked or the ball is scored.
            if (!Actor.paused && !Fielder.inputLocked && !this.innings.ballScored) {
                // Runner 0 in sequence 2 with runner 1 within 40 px of x 300: runner 0 is
                // re-placed with (1, 3) and runner 1 with (1, 2).
                if (this.runners[0].animationId == 2 && MathUtil.abs(this.runners[1].position.x - this.runnerCreases[1][0]) < 40.0F) {
                    this.runners[0].placeAt(this.runners[0].position.x, this.runners[0].position.y, 1, 3);
                    this.runners[0].setAnimationAt(this.runners[0].state, this.runners[0].animationId,
                            (int) MathUtil.roundHalfAway(this.runners[0].position.x), (int) MathUtil.roundHalfAway(this.runners[0].position.y));
                    this.runners[1].placeAt(this.runners[1].position.x, this.runners[1].position.y, 1, 2);
                    this.runners[1].setAnimationAt(this.runners[1].state, this.runners[1].animationId,
                            (int) MathUtil.roundHalfAway(this.runners[1].position.x), (int) MathUtil.roundHalfAway(this.runners[1].position.y));
                    // The penalty is armed only when neither boundary flag is set.
                    if (!this.innings.isFlagSet(512) && !this.innings.isFlagSet(256)) {
                        pendingPenalty = true;
                    }
                }
                // Runner 0 in sequence 3 with runner 1 within 50 px of x 400: runner 0 is
                // re-placed with (1, 2) and runner 1 with (1, 3).
                if (this.runners[0].animationId == 3 && MathUtil.abs(this.runners[1].position.x - this.runnerCreases[0][0]) < 50.0F) {
                    this.runners[0].placeAt(this.runners[0].position.x, this.runners[0].position.y, 1, 2);
                    this.runners[0].setAnimationAt(this.runners[0].state, this.runners[0].animationId,
                            (int) MathUtil.roundHalfAway(this.runners[0].position.x), (int) MathUtil.roundHalfAway(this.runners[0].position.y));
                    this.runners[1].placeAt(this.runners[1].position.x, this.runners[1].position.y, 1, 3);
                    this.runners[1].setAnimationAt(this.runners[1].state, this.runners[1].animationId,
                            (int) MathUtil.roundHalfAway(this.runners[1].position.x), (int) MathUtil.roundHalfAway(this.runners[1].position.y));
                    if (!this.innings.isFlagSet(512) && !this.innings.isFlagSet(256)) {
                        pendingPenalty = true;
                    }
                } else if (!this.innings.isFlagSet(512) && !this.innings.isFlagSet(256)) {
                    for (int i = 0; i < 2; i++, i = (byte) i) {
                        if (this.runners[i].animationId == 0) {
                            this.runners[i].changeState(1, 2);
                        } else if (this.runners[i].animationId == 1) {
                            this.runners[i].changeState(1, 3);
                        }
                    }
                }
                if (Actor.runs < 0) {
                    Actor.runs = 0;
                }
                // Four or more runs queue 4, whatever the count.
                if (Actor.runs >= 4) {
                    this.innings.queueRuns(4);
                }
            }
        } catch (Exception e) {
            if (!Actor.paused && !Fielder.inputLocked && !this.innings.ballScored) {
                if (Actor.runs < 0) {
                    Actor.runs = 0;
                }
                this.innings.queueRuns(Actor.runs);
            }
        }
    }

    /**
     * The field box is 163..537 × 201..418, with a curved path outside each side. The paths join
     * end to end around the box. The first side the creasePoint-to-rest line crosses decides which path
     * piece becomes boundarySegment.
     */
    public final void computePath() {
        Segment leftField = new Segment();
        Segment rightField = new Segment();
        Segment topField = new Segment();
        Segment bottomField = new Segment();
        // The four sides of the field box; the side crossed decides which curved path is searched.
        leftField.set(163.0F, 201.0F, 163.0F, 418.0F);
        rightField.set(537.0F, 201.0F, 537.0F, 418.0F);
        topField.set(163.0F, 201.0F, 537.0F, 201.0F);
        bottomField.set(163.0F, 418.0F, 537.0F, 418.0F);
        // From creasePoint to the ball's rest point.
        this.aimSegment.setPoints(creasePoint, ball.getEndPoint());
        this.leftPath = new Point2F[7];
        for (int i = 0; i < this.leftPath.length; i++) {
            this.leftPath[i] = new Point2F();
        }
        this.leftPath[0].set(163.0F, 419.0F);
        this.leftPath[1].set(82.0F, 391.0F);
        this.leftPath[2].set(46.0F, 366.0F);
        this.leftPath[3].set(16.0F, 330.0F);
        this.leftPath[4].set(19.0F, 285.0F);
        this.leftPath[5].set(55.0F, 245.0F);
        this.leftPath[6].set(163.0F, 201.0F);
        this.rightPath = new Point2F[7];
        for (int i = 0; i < this.rightPath.length; i++) {
            this.rightPath[i] = new Point2F();
        }
        this.rightPath[0].set(537.0F, 202.0F);
        this.rightPath[1].set(610.0F, 228.0F);
        this.rightPath[2].set(667.0F, 266.0F);
        this.rightPath[3].set(683.0F, 293.0F);
        this.rightPath[4].set(682.0F, 336.0F);
        this.rightPath[5].set(636.0F, 379.0F);
        this.rightPath[6].set(537.0F, 418.0F);
        this.topPath = new Point2F[5];
        for (int i = 0; i < this.topPath.length; i++) {
            this.topPath[i] = new Point2F();
        }
        this.topPath[0].set(163.0F, 201.0F);
        this.topPath[1].set(271.0F, 183.0F);
        this.topPath[2].set(379.0F, 180.0F);
        this.topPath[3].set(474.0F, 189.0F);
        this.topPath[4].set(537.0F, 202.0F);
        this.bottomPath = new Point2F[4];
        for (int i = 0; i < this.bottomPath.length; i++) {
            this.bottomPath[i] = new Point2F();
        }
        this.bottomPath[0].set(163.0F, 419.0F);
        this.bottomPath[1].set(265.0F, 438.0F);
        this.bottomPath[2].set(413.0F, 439.0F);
        this.bottomPath[3].set(537.0F, 418.0F);
        // The shift is applied to aimSegment itself, so the four passes test offsets 0, 0, +1 and
        // back to 0; an early return on the +1 pass leaves aimSegment one pixel off.
        for (int i = 0; i < 2; i++) {
            for (int d = -1; d <= 1; d += 2) {
                this.aimSegment.setPoints(new Point2F(this.aimSegment.start.x - i * d, this.aimSegment.start.y - i * d),
                        new Point2F(this.aimSegment.end.x - i * d, this.aimSegment.end.y - i * d));
                // Sides are tried left, right, top, bottom; the first side crossed is searched
                // piece by piece, and the first piece crossed becomes boundarySegment.
                if (Segment.intersects(this.aimSegment, leftField)) {
                    for (int j = 0; j < this.leftPath.length - 1; j++) {
                        this.boundarySegment.setPoints(this.leftPath[j], this.leftPath[j + 1]);
                        if (Segment.intersects(this.aimSegment, this.boundarySegment)) {
                            return;
                        }
                    }
                } else {
                    if (Segment.intersects(this.aimSegment, rightField)) {
                        for (int k = 0; k < this.rightPath.length - 1; k++) {
                            this.boundarySegment.setPoints(this.rightPath[k], this.rightPath[k + 1]);
                            if (Segment.intersects(this.aimSegment, this.boundarySegment)) {
                                return;
                            }
                        }
                        continue;
                    }
                    if (Segment.intersects(this.aimSegment, topField)) {
                        for (int q = 0; q < this.topPath.length - 1; q++) {
                            this.boundarySegment.setPoints(this.topPath[q], this.topPath[q + 1]);
                            if (Segment.intersects(this.aimSegment, this.boundarySegment)) {
                                return;
                            }
                        }
                        continue;
                    }
                    if (Segment.intersects(this.aimSegment, bottomField)) {
                        for (int w = 0; w < this.bottomPath.length - 1; w++) {
                            this.boundarySegment.setPoints(this.bottomPath[w], this.bottomPath[w + 1]);
                            if (Segment.intersects(this.aimSegment, this.boundarySegment)) {
                                return;
                            }
                        }
                    }
                }
            }
        }
        // No piece crossed: a one-pixel segment at y -99, outside the field box.
        this.boundarySegment.setPoints(new Point2F(-99.0F, -99.0F), new Point2F(-100.0F, -99.0F));
    }

    /**
     * State 1, replay and the batting assist first clear the body and shot state with reset(2);
     * fireShot then searches afresh.
     */
    public final void prepareShot() {
        if (this.state == 1 || this.replayShot || GameScreen.battingAssist) {
            reset(2);
        }
        fireShot();
    }

    /**
     * Places each fielder sprite centred on startPos, scroll-adjusted and rounded, then advances
     * its animation.
     */
    public final void updateFielders(float timeDiff, long animTime) {
        for (int i = 0; i < this.fielders.length; i++) {
            // The cast applies to width before halving, so odd widths drop half a pixel: width 15
            // gives 7.
            int drawX = (int) MathUtil.roundHalfAway(this.fielders[i].startPos.x - (int) this.fielders[i].width / 2 - scrollOffset.x);
            int drawY = (int) MathUtil.roundHalfAway(this.fielders[i].startPos.y - (int) Fielder.height / 2 - scrollOffset.y);
            this.fielders[i].animation.setPosition(this.fielders[i].animationId, drawX, drawY);
            this.fielders[i].tick(animTime);
        }
    }

    /**
     * Reloads the current teams' sprites when focus is lost; loadTheme skips if nothing changed.
     */
    public final void onFocusChanged(boolean anyFocus) {
        if (!anyFocus) {
            loadTheme(this.innings.battingTeam, this.innings.bowlingTeam);
        }
    }

    /**
     * Runners run along x at 2 × Actor.runSpeed between runnerCreases x 300 and 400.
     */
    public final void updateRunnerMotion(float timeDiff, long animTime) {
        // Time for one crossing: |400 − 300| / (2 × runSpeed). runSpeed 50 gives 1.0.
        float runLimit = MathUtil.abs(this.runnerCreases[0][0] - this.runnerCreases[1][0]) / (Actor.runSpeed * 2 * MathUtil.cosDegrees(0));
        switch (this.state) {
            case 0:
                // Play state 0: runners move 2 × runSpeed per unit of time along x from
                // lastPosition, and stop at each end without turning.
                for (int i = 0; i < this.runners.length; i++) {
                    if (this.runners[i].state != 0) {
                        this.runners[i].elapsed = this.runners[i].elapsed + timeDiff;
                        float travelled = this.runners[i].elapsed * 2.0F * Actor.runSpeed;
                        // Sequence 3 runs toward x 400 and sequence 2 toward x 300.
                        if (this.runners[i].animationId == 3) {
                            if (this.runners[i].position.x < this.runnerCreases[0][0]) {
                                // cos 0 and sin 0 make this pure +x movement; the 180° branch
                                // below is pure -x.
                                this.runners[i].position.x = this.runners[i].lastPosition.x + MathUtil.cosDegrees(0) * travelled;
                                this.runners[i].position.y = this.runners[i].lastPosition.y - travelled * MathUtil.sinDegrees(0);
                            } else {
                                this.runners[i].placeAt(this.runnerCreases[0][0], this.runners[i].lastPosition.y, 0, 0);
                                this.runners[i].setAnimationAt(this.runners[i].state, this.runners[i].animationId,
                                        (int) MathUtil.roundHalfAway(this.runners[i].position.x), (int) MathUtil.roundHalfAway(this.runners[i].position.y));
                                this.runners[i].elapsed = 0.0F;
                                // Each arrival at x 400 counts a run unless runs stand at 4 or 6,
                                // or a pending penalty is consumed instead.
                                if (Actor.runs != 6 && Actor.runs != 4) {
                                    if (!pendingPenalty) {
                                        Actor.runs++;
                                    } else {
                                        pendingPenalty = false;
                                    }
                                }
                            }
                        } else if (this.runners[i].animationId == 2) {
                            if (this.runners[i].position.x > this.runnerCreases[1][0]) {
                                this.runners[i].position.x = this.runners[i].lastPosition.x + MathUtil.cosDegrees(180) * travelled;
                                this.runners[i].position.y = this.runners[i].lastPosition.y - travelled * MathUtil.sinDegrees(180);
                            } else {
                                // Arrival at x 300 stops the runner without counting.
                                this.runners[i].placeAt(this.runnerCreases[1][0], this.runners[i].lastPosition.y, 0, 1);
                                this.runners[i].setAnimationAt(this.runners[i].state, this.runners[i].animationId,
                                        (int) MathUtil.roundHalfAway(this.runners[i].position.x), (int) MathUtil.roundHalfAway(this.runners[i].position.y));
                                this.runners[i].elapsed = 0.0F;
                            }
                        }
                    }
                }
                // Once the throw-in has started (Fielder.aimLocked) and the ball has landed, it is
                // hidden and runs are settled.
                if (Fielder.aimLocked && ball.landed) {
                    ball.drawEnabled = false;
                    if (!this.innings.ballScored) {
                        // Once the ball is back, a runner still more than 5 px short of its
                        // limit is run out. For sequence 2 that means x > 295.
                        if (this.runners[0].animationId == 2 && this.runners[0].position.x - (this.runnerCreases[1][0] - 5) > 0.0F) {
                            Actor.paused = true;
                            this.innings.setFlag(8);
                        }
                        if (this.runners[0].animationId == 3 && this.runners[0].position.x - (this.runnerCreases[0][0] - 5) < 0.0F) {
                            Actor.paused = true;
                            this.innings.setFlag(8);
                        }
                        this.innings.queueRuns(Actor.runs);
                    }
                }
                break;
            case 1:
                // Play state 1 moves runners the same way, but an arrival may turn the runner
                // round.
                for (int i = 0; i < this.runners.length; i++) {
                    if (this.runners[i].state != 0) {
                        this.runners[i].elapsed = this.runners[i].elapsed + timeDiff;
                        float travelled = this.runners[i].elapsed * 2.0F * Actor.runSpeed;
                        if (this.runners[i].animationId == 3) {
                            if (this.runners[i].position.x < this.runnerCreases[0][0]) {
                                this.runners[i].position.x = this.runners[i].lastPosition.x + MathUtil.cosDegrees(0) * travelled;
                                this.runners[i].position.y = this.runners[i].lastPosition.y - travelled * MathUtil.sinDegrees(0);
                            } else {
                                // In state 1 a runner turns round only if the lead has at least
                                // runLimit left and input is unlocked. A sequence-3 arrival counts
                                // a run on turning unless flags 512/256 or runOut are set, and
                                // always counts when it stops for lack of time.
                                this.runners[i].pendingTime += this.runners[i].elapsed;
                                // Example: leadTime 3.0, pendingTime 1.2 and runLimit 1.0 leave
                                // 1.8, so the runner turns for another run.
                                if (Actor.leadTime - this.runners[i].pendingTime >= runLimit && !Fielder.inputLocked) {
                                    this.runners[i].setAnimationAt(this.runners[i].state, this.runners[i].animationId,
                                            (int) MathUtil.roundHalfAway(this.runners[i].position.x), (int) MathUtil.roundHalfAway(this.runners[i].position.y));
                                    this.runners[i].elapsed = 0.0F;
                                    if ((this.innings.eventFlags & 0x200) != 512 && (this.innings.eventFlags & 0x100) != 256 && !Actor.paused) {
                                        this.runners[i].placeAt(this.runnerCreases[0][0], this.runners[i].lastPosition.y, 1, 2);
                                        Actor.runs++;
                                    } else {
                                        this.runners[i].placeAt(this.runnerCreases[0][0], this.runners[i].lastPosition.y, 0, 0);
                                    }
                                } else {
                                    // No time left or input locked: the runner stops at 400 and
                                    // the run still counts.
                                    this.runners[i].placeAt(this.runnerCreases[0][0], this.runners[i].lastPosition.y, 0, 0);
                                    this.runners[i].setAnimationAt(this.runners[i].state, this.runners[i].animationId,
                                            (int) MathUtil.roundHalfAway(this.runners[i].position.x), (int) MathUtil.roundHalfAway(this.runners[i].position.y));
                                    this.runners[i].elapsed = 0.0F;
                                    Actor.runs++;
                                }
                            }
                        } else if (this.runners[i].animationId == 2) {
                            if (this.runners[i].position.x > this.runnerCreases[1][0]) {
                                this.runners[i].position.x = this.runners[i].lastPosition.x + MathUtil.cosDegrees(180) * travelled;
                                this.runners[i].position.y = this.runners[i].lastPosition.y - travelled * MathUtil.sinDegrees(180);
                            } else {
                                this.runners[i].pendingTime += this.runners[i].elapsed;
                                if (Actor.leadTime - this.runners[i].pendingTime >= runLimit && !Fielder.inputLocked) {
                                    this.runners[i].setAnimationAt(this.runners[i].state, this.runners[i].animationId,
                                            (int) MathUtil.roundHalfAway(this.runners[i].position.x), (int) MathUtil.roundHalfAway(this.runners[i].position.y));
                                    this.runners[i].elapsed = 0.0F;
                                    // Turning at 300 never counts a run.
                                    if ((this.innings.eventFlags & 0x200) != 512 && (this.innings.eventFlags & 0x100) != 256 && !Actor.paused) {
                                        this.runners[i].placeAt(this.runnerCreases[1][0], this.runners[i].lastPosition.y, 1, 3);
                                    } else {
                                        this.runners[i].placeAt(this.runnerCreases[1][0], this.runners[i].lastPosition.y, 0, 1);
                                    }
                                } else {
                                    this.runners[i].placeAt(this.runnerCreases[1][0], this.runners[i].lastPosition.y, 0, 1);
                                    this.runners[i].setAnimationAt(this.runners[i].state, this.runners[i].animationId,
                                            (int) MathUtil.roundHalfAway(this.runners[i].position.x), (int) MathUtil.roundHalfAway(this.runners[i].position.y));
                                    this.runners[i].elapsed = 0.0F;
                                }
                            }
                        }
                    } else if (Fielder.shotLocked && !Actor.paused && !Fielder.inputLocked && !this.innings.ballScored && Actor.runs != 6
                            && Actor.runs != 4) {
                        if (this.runners[i].animationId == 0) {
                            this.runners[i].changeState(1, 2);
                        } else if (this.runners[i].animationId == 1) {
                            this.runners[i].changeState(1, 3);
                        }
                    }
                    // Checked per runner, so runs can be queued twice in one tick.
                    if (!this.innings.ballScored && Fielder.aimLocked && ball.landed) {
                        ball.drawEnabled = false;
                        if (this.runners[0].animationId == 2 && this.runners[0].position.x - (this.runnerCreases[1][0] - 5) > 0.0F) {
                            Actor.paused = true;
                            this.innings.setFlag(8);
                        }
                        if (this.runners[0].animationId == 3 && this.runners[0].position.x - (this.runnerCreases[0][0] - 5) < 0.0F) {
                            Actor.paused = true;
                            this.innings.setFlag(8);
                        }
                        this.innings.queueRuns(Actor.runs);
                    }
                }
                break;
            default:
                break;
        }
        // Sprites follow the new positions every tick, in every state.
        animateRunners(timeDiff, animTime);
    }

    /**
     * Index 0 is the keeper, 1 the bowler, 2 the body.
     */
    public final void setLayerLoaded(int index, boolean enabled) {
        switch (index) {
            case 0:
                this.keeper.setAnimating(enabled);
                break;
            case 1:
                this.bowler.setAnimating(enabled);
                break;
            case 2:
                this.batsman.setAnimating(enabled);
                break;
            default:
                break;
        }
    }

    /**
     * Same index mapping as setLayerLoaded, but toggles visibility; other indices do nothing.
     */
    public final void setLayerVisible(int index, boolean visible) {
        switch (index) {
            case 0:
                this.keeper.visible = visible;
                break;
            case 1:
                this.bowler.visible = visible;
                break;
            case 2:
                this.batsman.visible = visible;
                break;
            default:
                break;
        }
    }

    /**
     * Phase 1 runs out; phase 2 resolves fielders that reached the ball; phase 3 throws back;
     * phase 7 returns to positions.
     */
    public final void updateFielderStates(float timeDiff) {
        switch (Fielder.phase) {
            case 1:
                for (int i = 0; i < this.fielders.length; i++) {
                    if (this.fielders[i].sent && !Fielder.paused) {
                        advanceFielder(this.fielders[i], timeDiff);
                    }
                    // A finished animation restarts at startPos and the fielder shifts by the
                    // sequence distance.
                    if (this.fielders[i].isFinished() && this.fielders[i].inPlay) {
                        int oldSeq = this.fielders[i].animationId;
                        this.fielders[i].setAnimationAt(this.fielders[i].state, this.fielders[i].animationId,
                                (int) this.fielders[i].startPos.x, (int) this.fielders[i].startPos.y);
                        int delta = this.fielders[i].animation.getDistance(this.fielders[i].animationId, oldSeq);
                        this.fielders[i].startPos.y += (float) delta;
                        Rect2 cell = this.fielders[i].startCell;
                        cell.y = delta + cell.y;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < this.fielders.length; i++) {
                    if (this.fielders[i].isFinished() && this.fielders[i].inPlay) {
                        if (!Fielder.shotLocked) {
                            // Only fielders sent with bounced set, on the first pass of a chase
                            // outside phase 5, can set flag 4 and lock input, and only if
                            // reachedStage is clear and the innings is not paused; others go to
                            // phase 3.
                            if (!this.innings.ballScored && this.fielders[i].bounced) {
                                if (!this.innings.reachedStage && !this.innings.paused) {
                                    this.innings.setFlag(4);
                                    Fielder.inputLocked = true;
                                    this.innings.queueRuns(0);
                                    setFielderPhase(this.fielders[i], 4);
                                } else {
                                    setFielderPhase(this.fielders[i], 3);
                                }
                            } else if (!Fielder.inputLocked) {
                                setFielderPhase(this.fielders[i], 3);
                            }
                        } else {
                            setFielderPhase(this.fielders[i], 5);
                        }
                    }
                }
                break;
            // The first fielder at stage 2 or more in state 3 throws while play is paused. The
            // fielder whose index is 0, which is not always array slot 0 after sorting, runs to
            // creasePoint offset by (−5,−10).
            case 3:
                for (int i = 0; i < this.fielders.length; i++) {
                    if (this.fielders[i].getFrame() >= 2 && this.fielders[i].inPlay && !Fielder.aimLocked && Fielder.paused
                            && this.fielders[i].state == 3) {
                        int oldSeq = this.fielders[i].animationId;
                        this.fielders[i].stop(true);
                        this.fielders[i].animation.setPosition(this.fielders[i].animationId, (int) (this.fielders[i].startPos.x - scrollOffset.x),
                                (int) (this.fielders[i].startPos.y - scrollOffset.y));
                        int delta = this.fielders[i].animation.getDistance(this.fielders[i].animationId, oldSeq);
                        this.fielders[i].startPos.y += (float) delta;
                        Rect2 cell = this.fielders[i].startCell;
                        cell.y = delta + cell.y;
                        throwIn(this.fielders[i]);
                        Fielder.aimLocked = true;
                        for (int k = 0; k < this.fielders.length; k++) {
                            if (this.fielders[k].hitIndex == 0) {
                                this.fielders[k].chaseTime = 0.0F;
                                this.fielders[k].target.set(creasePoint.x - 5.0F, creasePoint.y - 10.0F);
                                this.fielders[k].sent = true;
                                this.fielders[k].distance = BallTrajectory.distance(this.fielders[k].startPos, this.fielders[k].target);
                                this.fielders[k].targetAngle = BallTrajectory.angleBetween(this.fielders[k].startPos, this.fielders[k].target);
                                // Lead for the returning fielder: the ball's remaining steps, less
                                // one.
                                Fielder.leadTime = (ball.maxDistance - ball.distance) / ball.stepSize - 1.0F;
                            }
                        }
                    }
                    if (this.fielders[i].hitIndex == 0 && Fielder.aimLocked) {
                        if (this.fielders[i].sent) {
                            advanceFielder(this.fielders[i], timeDiff);
                            if (this.fielders[i].isFinished() && this.fielders[i].inPlay) {
                                this.fielders[i].setAnimationAt(this.fielders[i].state, this.fielders[i].animationId,
                                        (int) this.fielders[i].startPos.x, (int) this.fielders[i].startPos.y);
                            }
                        }
                        // On arrival it turns toward the ball's aim point and stops.
                        if (this.fielders[i].arrived) {
                            this.fielders[i].angle = BallTrajectory.angleBetween(this.fielders[i].startPos, ball.getAimPoint());
                            this.fielders[i].stop(false);
                        }
                    }
                }
                break;
            case 7:
                for (int i = 0; i < this.fielders.length; i++) {
                    if (this.fielders[i].sent && !Fielder.paused) {
                        advanceFielder(this.fielders[i], timeDiff);
                    }
                    if (this.fielders[i].isFinished() && this.fielders[i].inPlay) {
                        int oldSeq = this.fielders[i].animationId;
                        this.fielders[i].setAnimationAt(this.fielders[i].state, this.fielders[i].animationId,
                                (int) this.fielders[i].startPos.x, (int) this.fielders[i].startPos.y);
                        int delta = this.fielders[i].animation.getDistance(this.fielders[i].animationId, oldSeq);
                        this.fielders[i].startPos.y += (float) delta;
                        Rect2 cell = this.fielders[i].startCell;
                        cell.y = delta + cell.y;
                    }
                    // Phase 7 arrivals face creasePoint and stop.
                    if (this.fielders[i].arrived) {
                        this.fielders[i].angle = BallTrajectory.angleBetween(this.fielders[i].startPos, creasePoint);
                        this.fielders[i].stop(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the screen for a new delivery. reset(2) rebuilds origin before the geometry builders
     * at the end read it, and reset(3) only clears the idle timer and input block.
     */
    public final void reset() {
        this.idleTimer = 0.0F;
        this.inputBlocked = false;
        if (this.fieldMapImage != null) {
            // Screens 427 px or narrower raise the mini-map by two map heights instead of one.
            if (CricketGame.screenWidth <= 427) {
                this.fieldMapOrigin.set(CricketGame.screenWidth - this.fieldMapImage.width,
                        GameScreen.bottomBounds.y - (this.fieldMapImage.height << 1) - 2);
            } else {
                this.fieldMapOrigin.set(CricketGame.screenWidth - this.fieldMapImage.width,
                        GameScreen.bottomBounds.y - this.fieldMapImage.height - 2);
            }
        }
        this.cameraController.reset();
        this.pitchMarker.reset();
        this.stumps.reset();
        this.innings.reset();
        reset(2);
        reset(1);
        reset(0);
        reset(4);
        reset(3);
        if (this.batsman.isLoaded()) {
            setPlayArea();
            setBoundaries();
            setHudOffsets();
            updateTerrainLine();
            updateHitbox();
        }
    }

    /**
     * Part reset: 0 keeper, 1 bowler and delivery, 2 body and shot state, 4 pending penalty. Other
     * values only clear the idle timer and input block.
     */
    public final void reset(int disposition) {
        this.idleTimer = 0.0F;
        this.inputBlocked = false;
        switch (disposition) {
            case 0:
                this.keeper.reset();
                this.keeper.setAnimating(false);
                if (this.keeper.isLoaded()) {
                    Rect2 keeperFrame = this.keeper.animation.getFrameBounds(0, 0);
                    // The keeper stands three quarters of its width left of the stumps plus 2,
                    // with its bottom one sixteenth of its height below the stumps' y. Width 40
                    // and height 64 put it at stumps x - 28, y - 60.
                    keeperOffset.set(this.stumps.primaryOffset.x - (keeperFrame.width >> 1) - (keeperFrame.width >> 2) + 2,
                            this.stumps.primaryOffset.y - (keeperFrame.height - (keeperFrame.height >> 4)));
                    this.keeper.setAnimationAt(0, 0, this.cameraController.offset.x + keeperOffset.x,
                            this.cameraController.offset.y + keeperOffset.y);
                }
                break;
            case 1:
                if (!this.pitchMarker.snapped) {
                    this.deliveryState.reset();
                }
                this.bowler.reset();
                if (this.bowler.isLoaded()) {
                    // Bowler data comes from the team ballOutcome(1, state) names, falling back to
                    // frame 0, side 0 and facing flag 0 without a theme or scorecard.
                    int theme = CricketGame.ballOutcome(1, this.state);
                    int facingFlag;
                    int startFrame;
                    int side;
                    if (theme != -1 && scorecard != null && scorecard.batsmen != null) {
                        startFrame = CricketGame.handler.teams[theme].players[scorecard.bowlers[scorecard.currentBowler].id].cursorFrame;
                        if (CricketGame.handler.teams[theme].players[scorecard.bowlers[scorecard.currentBowler].id].hasFlag(16)) {
                            side = 0;
                        } else {
                            side = 1;
                        }
                        if (CricketGame.handler.teams[theme].players[scorecard.bowlers[scorecard.currentBowler].id].hasFlag(64)) {
                            facingFlag = 1;
                        } else {
                            facingFlag = 0;
                        }
                    } else {
                        facingFlag = 0;
                        startFrame = 0;
                        side = 0;
                    }
                    // The side is latched once; attachLevel sets bowlerSide back to -1. Value 0
                    // puts the cursor right of the stumps, and 1 mirrors the non-striker.
                    if (this.bowlerSide == -1) {
                        if (side == 0) {
                            this.bowlerSide = 1;
                        } else {
                            this.bowlerSide = 0;
                        }
                    }
                    // The guide picked by the facing flag gives the cursor's base position.
                    bowlerOffset.copyFrom(this.deliveryGuides[facingFlag].first);
                    if (this.bowlerSide == 0) {
                        int sequence = facingFlag == 0 ? 0 : 1;
                        Rect2 cursorFrame = this.bowler.animation.getFrameBounds(sequence, 0);
                        // Side 0 puts the cursor right of the stumps by half its own width.
                        bowlerOffset.x = (cursorFrame.width >> 1) + this.stumps.secondaryOffset.x + this.stumps.primaryBounds.width;
                    }
                    if (this.nonStrikerPlayer.isLoaded()) {
                        if (this.bowlerSide == 1) {
                            nonStrikerOffset.copyFrom(this.deliveryGuides[facingFlag].first);
                            Rect2 barFrame = this.nonStrikerPlayer.getFrameBounds(0, 0);
                            // Mirrors the guide span about the stumps' middle: secondary x 300,
                            // stumps width 20, guide x 250 and bar width 30 give 340.
                            nonStrikerOffset.x = this.stumps.secondaryOffset.x - (nonStrikerOffset.x + barFrame.width) + this.stumps.secondaryOffset.x
                                    + this.stumps.primaryBounds.width;
                            nonStrikerOffset.y = this.stumps.secondaryOffset.y + this.stumps.primaryBounds.height - barFrame.height;
                        } else {
                            nonStrikerOffset.copyFrom(this.deliveryGuides[facingFlag].first);
                            Rect2 barFrame = this.nonStrikerPlayer.getFrameBounds(0, 0);
                            nonStrikerOffset.y = this.stumps.secondaryOffset.y + this.stumps.primaryBounds.height - barFrame.height;
                        }
                        this.nonStrikerPlayer.startWithFlags(0, 0, nonStrikerOffset.x, nonStrikerOffset.y, (byte) 1);
                        if (this.bowlerSide == 0) {
                            this.nonStrikerPlayer.setFlags(0, (byte) 2);
                        }
                        // Held until the first bounce, when onRender starts it.
                        this.nonStrikerPlayer.playing = false;
                    }
                    this.bowler.setupCursor(facingFlag, side, bowlerOffset, 0, startFrame);
                }
                // Runs even when the bowler is not loaded, with bowlerSide possibly still -1.
                this.innings.placeOffset(this.bowlerSide);
                break;
            case 2:
                if (this.statusText != null) {
                    this.statusText = null;
                }
                this.statusText = "";
                this.statusFlags = 0;
                this.activeShot.reset();
                this.shotLaunch.reset();
                this.batsman.reset();
                for (int i = 11; i >= 0; i--) {
                    this.shotSlots[i].reset();
                }
                if (this.batsman.isLoaded()) {
                    int theme = CricketGame.ballOutcome(2, this.state);
                    int startFrame;
                    int facingFlag;
                    if (theme != -1 && scorecard != null && scorecard.batsmen != null) {
                        startFrame = CricketGame.handler.teams[theme].players[scorecard.batsmen[scorecard.striker].id].startFrame;
                        // Player flag 16 selects facing 0 for the body.
                        if (CricketGame.handler.teams[theme].players[scorecard.batsmen[scorecard.striker].id].hasFlag(16)) {
                            facingFlag = 0;
                        } else {
                            facingFlag = 1;
                        }
                    } else {
                        startFrame = 0;
                        facingFlag = 0;
                    }
                    if (this.stumps.primaryBuffer.isLoaded()) {
                        Rect2 bodyFrame = this.batsman.animation.getFrameBounds(0, 0);
                        // Facing 0 stands a quarter into the stumps; facing 1 stands at its middle
                        // minus one body width.
                        if (facingFlag == 0) {
                            origin.set(this.stumps.primaryOffset.x + (this.stumps.primaryBounds.width >> 2), CricketGame.layout.originY);
                        } else {
                            origin.set(this.stumps.primaryOffset.x + (this.stumps.primaryBounds.width >> 1) - bodyFrame.width,
                                    CricketGame.layout.originY);
                        }
                    }
                    Vector2 box = new Vector2();
                    box.set(this.cameraController.offset.x + origin.x, this.cameraController.offset.y + origin.y);
                    this.batsman.start(facingFlag, box, 0, 0, startFrame);
                }
                break;
            case 4:
                pendingPenalty = false;
                break;
            default:
                break;
        }
    }

    /**
     * Draws the mini-map 3 px up and left of (x, y) with a 2×2 dot per fielder's home. Field x
     * minus 16 becomes map y; field y minus 179 becomes mirrored map x, tripled below 95 and
     * doubled above plus 333. With mapScale 100, home (216, 229) in the tripled branch gives map y
     * 200 and map x 666 - 150 = 516.
     */
    public final void drawFieldMap(int x, int y) {
        int scale = CricketGame.layout.mapScale;
        Rect2 dot = new Rect2();
        int left = x - 3;
        int top = y - 3;
        ClipCanvas.drawImageRegion(this.fieldMapImage, left, top, 0, 0, this.fieldMapImage.width, this.fieldMapImage.height, 0);
        int mapWidth = scale * 666 / 100;
        for (int i = 0; i < 11; i++) {
            this.mapDotY[i] = (int) this.fielders[i].endPos.x - 16;
            this.mapDotX[i] = (int) this.fielders[i].endPos.y - 179;
            this.mapDotY[i] = this.mapDotY[i] * scale / 100;
            // The branch test adds half the fielder height to the raw offset.
            if (this.mapDotX[i] + ((int) Fielder.height >> 1) < 95) {
                this.mapDotX[i] = this.mapDotX[i] * 3;
            } else {
                this.mapDotX[i] = (this.mapDotX[i] - 95) * 2 + 333;
            }
            this.mapDotX[i] = this.mapDotX[i] * scale / 100;
            dot.set(mapWidth - this.mapDotX[i] + left, this.mapDotY[i] + top, 2, 2);
            CricketGame.canvas.fillRectBounds(dot, -16777216, true);
        }
    }

    /**
     * Reloads sprites only for a new, valid theme or variant. Theme sets the body, non-striker and
     * runners; variant sets the keeper, bowler and fielders. Values above 13 leave the images
     * empty.
     */
    public final void loadTheme(int theme, int variant) {
        if (theme != -1 && variant != -1 && (theme != Game.themeId || variant != Game.themeVariant)) {
            Game.themeId = theme;
            Game.themeVariant = variant;
            // Releases every sprite set before new image data is assigned.
            this.batsman.release();
            this.keeper.release();
            this.bowler.release();
            this.nonStrikerPlayer.recycleImages();
            for (int i = this.runners.length - 1; i >= 0; i--) {
                this.runners[i].release();
            }
            for (int i = this.fielders.length - 1; i >= 0; i--) {
                this.fielders[i].release();
            }
            // Image arrays are created on first use and then reused; only their data is replaced.
            if (this.nonStrikerPlayer.bitmaps == null) {
                this.nonStrikerPlayer.bitmaps = new Image[1];
                this.nonStrikerPlayer.bitmaps[0] = new Image();
            }
            switch (theme) {
                case 0:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(63489);
                    break;
                case 1:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(61441);
                    break;
                case 2:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(59393);
                    break;
                case 3:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(57345);
                    break;
                case 4:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(55297);
                    break;
                case 5:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(53249);
                    break;
                case 6:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(51201);
                    break;
                case 7:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(49153);
                    break;
                case 8:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(47105);
                    break;
                case 9:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(45057);
                    break;
                case 10:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(43009);
                    break;
                case 11:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(40961);
                    break;
                case 12:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(38913);
                    break;
                case 13:
                    this.nonStrikerPlayer.bitmaps[0].data = ImageLoader.getImage(36865);
                    break;
                default:
                    break;
            }
            if (this.batsman.animation.bitmaps == null) {
                this.batsman.animation.bitmaps = new Image[1];
                this.batsman.animation.bitmaps[0] = new Image();
            }
            switch (theme) {
                case 0:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(63488);
                    break;
                case 1:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(61440);
                    break;
                case 2:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(59392);
                    break;
                case 3:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(57344);
                    break;
                case 4:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(55296);
                    break;
                case 5:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(53248);
                    break;
                case 6:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(51200);
                    break;
                case 7:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(49152);
                    break;
                case 8:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(47104);
                    break;
                case 9:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(45056);
                    break;
                case 10:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(43008);
                    break;
                case 11:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(40960);
                    break;
                case 12:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(38912);
                    break;
                case 13:
                    this.batsman.animation.bitmaps[0].data = ImageLoader.getImage(36864);
                    break;
                default:
                    break;
            }
            if (this.runners[0].animation.bitmaps == null) {
                this.runners[0].animation.bitmaps = new Image[1];
                this.runners[0].animation.bitmaps[0] = new Image();
            }
            switch (theme) {
                case 0:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(63490);
                    break;
                case 1:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(61442);
                    break;
                case 2:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(59394);
                    break;
                case 3:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(57346);
                    break;
                case 4:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(55298);
                    break;
                case 5:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(53250);
                    break;
                case 6:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(51202);
                    break;
                case 7:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(49154);
                    break;
                case 8:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(47106);
                    break;
                case 9:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(45058);
                    break;
                case 10:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(43010);
                    break;
                case 11:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(40962);
                    break;
                case 12:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(38914);
                    break;
                case 13:
                    this.runners[0].animation.bitmaps[0].data = ImageLoader.getImage(36866);
                    break;
                default:
                    break;
            }
            // Runner 1 and fielders 1–10 share index 0's image array, and only once it has
            // data.
            if (this.runners[0].animation.bitmaps != null && this.runners[0].animation.bitmaps[0].data != null) {
                for (int i = 1; i >= 1; i--) {
                    this.runners[1].animation.bitmaps = this.runners[0].animation.bitmaps;
                }
            }
            if (this.keeper.animation.bitmaps == null) {
                this.keeper.animation.bitmaps = new Image[1];
                this.keeper.animation.bitmaps[0] = new Image();
            }
            switch (variant) {
                case 0:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(62466);
                    break;
                case 1:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(60418);
                    break;
                case 2:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(58370);
                    break;
                case 3:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(56322);
                    break;
                case 4:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(54274);
                    break;
                case 5:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(52226);
                    break;
                case 6:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(50178);
                    break;
                case 7:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(48130);
                    break;
                case 8:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(46082);
                    break;
                case 9:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(44034);
                    break;
                case 10:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(41986);
                    break;
                case 11:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(39938);
                    break;
                case 12:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(37890);
                    break;
                case 13:
                    this.keeper.animation.bitmaps[0].data = ImageLoader.getImage(35842);
                    break;
                default:
                    break;
            }
            if (this.bowler.animation.bitmaps == null) {
                this.bowler.animation.bitmaps = new Image[1];
                this.bowler.animation.bitmaps[0] = new Image();
            }
            switch (variant) {
                case 0:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(62464);
                    break;
                case 1:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(60416);
                    break;
                case 2:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(58368);
                    break;
                case 3:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(56320);
                    break;
                case 4:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(54272);
                    break;
                case 5:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(52224);
                    break;
                case 6:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(50176);
                    break;
                case 7:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(48128);
                    break;
                case 8:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(46080);
                    break;
                case 9:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(44032);
                    break;
                case 10:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(41984);
                    break;
                case 11:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(39936);
                    break;
                case 12:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(37888);
                    break;
                case 13:
                    this.bowler.animation.bitmaps[0].data = ImageLoader.getImage(35840);
                    break;
                default:
                    break;
            }
            if (this.fielders[0].animation.bitmaps == null) {
                this.fielders[0].animation.bitmaps = new Image[1];
                this.fielders[0].animation.bitmaps[0] = new Image();
            }
            switch (variant) {
                case 0:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(62465);
                    break;
                case 1:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(60417);
                    break;
                case 2:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(58369);
                    break;
                case 3:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(56321);
                    break;
                case 4:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(54273);
                    break;
                case 5:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(52225);
                    break;
                case 6:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(50177);
                    break;
                case 7:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(48129);
                    break;
                case 8:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(46081);
                    break;
                case 9:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(44033);
                    break;
                case 10:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(41985);
                    break;
                case 11:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(39937);
                    break;
                case 12:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(37889);
                    break;
                case 13:
                    this.fielders[0].animation.bitmaps[0].data = ImageLoader.getImage(35841);
                    break;
                default:
                    break;
            }
            if (this.fielders[0].animation.bitmaps != null && this.fielders[0].animation.bitmaps[0].data != null) {
                for (int i = 10; i >= 1; i--) {
                    this.fielders[i].animation.bitmaps = this.fielders[0].animation.bitmaps;
                }
            }
            // After the new images, every part reset and the ball reset re-place the actors.
            ImageLoader.resetLoader();
            reset(2);
            reset(1);
            reset(0);
            reset(4);
            reset(3);
            this.pitchMarker.reset();
            ball.reset();
        }
    }
}
