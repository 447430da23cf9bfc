/*
 * Builds a shot-aiming preview from two ball trajectories. reveal copies in the start point, end
 * point, cutoff and physics data, then configures both trajectories. Each update first recomputes
 * angle, power and ratio from the screen and the bowler. While pending is set, it reruns traj1
 * down to the cutoff; it then steps and draws traj2, re-aiming it once its y falls below the
 * cutoff. configure aims a trajectory from startPos to the pitch marker's current position, so the
 * preview follows the marker.
 */
package unnamed;

public final class FrameController {
    public final GameScreen screen;
    public boolean pending;
    /**
     * limit is the y cutoff for both trajectories: traj1 steps while its ballRect.y exceeds limit,
     * and traj2 is re-aimed once its ballRect.y drops below it.
     */
    public int limit;
    public BallTrajectory traj1;
    public BallTrajectory traj2;
    public Trajectory ballPhysics;
    public Point2F startPos;
    public Point2F endPos;
    public float speed;
    public float offset;

    public FrameController(GameScreen main) {
        this.screen = main;
        this.traj1 = new BallTrajectory();
        this.traj2 = new BallTrajectory();
        this.ballPhysics = new Trajectory();
        this.startPos = new Point2F();
        this.endPos = new Point2F();
        this.reset();
    }

    private void refreshState() {
        // These fields are rebuilt from the live game state on every update and every configure.
        // Values copied in by reveal therefore survive only in the fields this method does not
        // set.
        this.ballPhysics.y = Trajectory.angleFor(this.screen.launchAngle, GameScreen.game.bowler.type);
        this.ballPhysics.time = Trajectory.powerFor(screen.arc1.getFrame(2), GameScreen.game.bowler.type);
        this.ballPhysics.speed = Trajectory.computeRatio(GameScreen.game.pitchMarker.getBounds(),
                GameScreen.game.pitchMarker.getPosition().y,
                GameScreen.game.bowler.type);
        // x is derived from the speed computed on the line before, so the two lines must stay in
        // this order.
        this.ballPhysics.x = Trajectory.lengthFromAngle(this.ballPhysics.speed);
        this.ballPhysics.active = true;
    }

    public final void update() {
        this.refreshState();
        if (this.pending) {
            this.configure(this.traj1);
            // Advance the preview trajectory until it reaches the cutoff height.
            while (this.traj1.ballRect.y > this.limit) {
                // Each pass steps by 0.1 and draws, so the whole path to the cutoff is redrawn on
                // every update. The loop depends on step eventually bringing ballRect.y down to
                // limit.
                this.traj1.step(0.1F);
                this.traj1.draw(CricketGame.canvas);
            }
        }

        // traj2's step rate follows the current power each frame. While paused, the ball keeps its
        // position but is still drawn.
        this.traj2.setStepRate(this.ballPhysics.time);
        if (!GameScreen.paused) {
            this.traj2.step(0.1F);
        }

        this.traj2.draw(CricketGame.canvas);
        // Re-aiming traj2 from startPos once it passes the cutoff makes the moving ball repeat
        // along the current aim.
        if (this.traj2.ballRect.y < this.limit) {
            this.configure(this.traj2);
        }
    }

    public final void reveal(Point2F start, Point2F end, Trajectory data, TrajectoryState shot, int cutoff) {
        this.startPos.copyFrom(start);
        this.endPos.copyFrom(end);
        this.limit = cutoff;
        this.ballPhysics.copyFrom(data);
        this.traj1.setBounds(2, 2, 1, 1);
        this.offset = shot.launch.elevation;
        this.speed = shot.startDistance;
        this.configure(this.traj1);
        this.traj2.setBounds(3, 3, 1, 1);
        this.configure(this.traj2);
        this.traj2.setColors(-16776961, 0, -256);
        // No dialog segment is added on screens 27, 28 and 29, or in state 10.
        if (GameScreen.currentScreen != 27 && GameScreen.currentScreen != 28 && GameScreen.currentScreen != 29
                && GameScreen.state != 10) {
            this.screen.dialog.addSegment(start, end, this.offset);
        }

    }

    public final void configure(BallTrajectory trajectory) {
        this.refreshState();
        Vector2 target = GameScreen.game.pitchMarker.getPosition();
        // endPos is overwritten with the marker position, so the end point passed to reveal is
        // replaced on the next configure.
        this.endPos.set(target.x, target.y);
        trajectory.aimAtWithInput(this.startPos, this.endPos, this.offset, 0.0F, this.ballPhysics);
        trajectory.seekDistance(this.speed);
        trajectory.spinActive = true;
        trajectory.setInputEnabled(true);
    }

    public final void reset() {
        this.traj1.reset();
        this.traj2.reset();
        this.speed = 0.0F;
        // offset takes speed's value after speed has been zeroed, so both end at 0. Setting
        // pending makes the next update redraw the preview path.
        this.offset = this.speed;
        this.pending = true;
    }
}
