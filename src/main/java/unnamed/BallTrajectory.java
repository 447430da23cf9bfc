package unnamed;

/**
 * Flight and bounce model for a ball over an oblique ground view. Gravity is 10 throughout:
 * heights use 5t², and 0.2*vz is the time a launch with upward speed vz takes to land.
 */
public final class BallTrajectory {
    /**
     * Apex height of the reference lob, shared by all instances. resetTarget sets it, and the
     * constructor reaches resetTarget through reset, so it is non-zero before normalize divides by
     * it.
     */
    private static float refPower;
    private Point2F ballPos;
    private Point2F landingPoint;
    private Point2F aimPoint;
    private Point2F screenDelta;
    private Point2F endPoint;
    private Vec3 ballState;
    private Vec3 launchVector;
    private Vec3 aimOffset;
    private Vec3 stepDelta;
    private Vec3 pathPoint;
    private Trajectory shotInput;
    public Rect2 ballRect;
    public Rect2 targetRect;
    /**
     * Last three sampled trail positions, newest first; (-1, -1) marks an empty slot.
     */
    private Point2F[] history;
    private int sampleCountdown;
    private int markerColor;
    private int targetColor;
    private int trailColor;
    public boolean drawEnabled;
    public boolean active;
    public float stepSize;
    /**
     * Elapsed flight time in the current hop, from 0 up to maxDistance.
     */
    public float distance;
    /**
     * Counts airborne time only; it stops advancing once landed.
     */
    public float trackedDistance;
    /**
     * Flight time of the current hop, |0.2*vz|.
     */
    public float maxDistance;
    private float halfRange;
    private float damping;
    /**
     * Apex height of the current hop, vz²/20.
     */
    private float energy;
    public boolean landed;
    private int areaWidth;
    private int areaHeight;
    private int minSize;
    private float heightRatio;
    private float scaledHeight;
    private float speed;
    private float horizontalSpeed;
    private float verticalSpeed;
    private float velocityX;
    private float velocityY;
    public float heading;
    public float elevation;
    public int bounces;
    /**
     * Time from the current hop's launch to rest, set by computePath or fillPath.
     */
    public float pathLength;
    private boolean trailEnabled;
    public boolean spinActive;

    public BallTrajectory() {
        this.ballPos = new Point2F();
        this.landingPoint = new Point2F();
        this.aimPoint = new Point2F();
        this.screenDelta = new Point2F();
        this.endPoint = new Point2F();
        this.ballState = new Vec3();
        this.launchVector = new Vec3();
        this.aimOffset = new Vec3();
        this.stepDelta = new Vec3();
        this.pathPoint = new Vec3();
        this.shotInput = new Trajectory();
        this.ballRect = new Rect2();
        this.targetRect = new Rect2();
        this.history = new Point2F[3];

        for (int i = 0; i < 3; i++) {
            this.history[i] = new Point2F();
        }

        // reset also sets refPower, the default sizes and colours, and the empty history.
        this.reset();
    }

    /**
     * Drops the oldest sample and frees slot 0 for the next one.
     */
    private void shiftHistory() {
        for (int i = 2; i > 0; i--) {
            this.history[i].copyFrom(this.history[i - 1]);
        }

        this.history[0].set(-1.0F, -1.0F);
    }

    private void clearHistory() {
        for (int i = 0; i < 3; i++) {
            this.history[i].set(-1.0F, -1.0F);
        }

        // Four skipped calls before the next sample, see recordPosition.
        this.sampleCountdown = 4;
    }

    /**
     * Ground distance of one hop: horizontal speed times flight time. Speed 20 at 30 degrees gives
     * 17.32 * 2 = 34.64.
     */
    public static float flightRange(float speed, float angle, float heading) {
        float groundSpeed = MathUtil.cosDegreesF(angle) * speed;
        float groundX = groundSpeed * MathUtil.cosDegreesF(heading);
        float groundY = groundSpeed * MathUtil.sinDegreesF(heading);
        float flightTime = MathUtil.abs(MathUtil.sinDegreesF(angle) * speed * 0.2F);
        float rangeX = groundX * flightTime;
        float rangeY = groundY * flightTime;
        return MathUtil.sqrt(rangeY * rangeY + rangeX * rangeX);
    }

    // Time at which the given height is reached; the later (descending) solution when requested.
    private static float timeAtHeight(float height, float launchSpeed, float launchElevation, boolean descending) {
        // Solves h = vz*t - 5t²: t = halfT ± sqrt(halfT² - h/5), where halfT = vz/10 is the time
        // to apex. With vz 10 and h 0 this gives 0 ascending and 2 descending.
        float speed = MathUtil.sinDegreesF(launchElevation) * launchSpeed;
        float halfT = speed * 0.2F * 0.5F;
        float peakProduct = speed * halfT;
        float result;
        // Heights above the apex, vz*halfT - 5*halfT², give time 0.
        if (height > peakProduct - 5.0F * halfT * halfT) {
            result = 0.0F;
        } else {
            float sqrt = MathUtil.sqrt(halfT * halfT - height * 0.2F);
            result = !descending ? halfT - sqrt : sqrt + halfT;
        }

        return result;
    }

    /**
     * Ground distance only; depth is ignored.
     */
    public static float planarDistance(Vec3 a, Vec3 b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float dz = 0.0F;
        return MathUtil.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public static float distance(Point2F a, Point2F b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    /**
     * World position t after launching from origin. A time outside 0..flight time gives the zero
     * vector, not origin.
     */
    private static Vec3 projectPosition(float time, Vec3 origin, float speed, float elevation, float heading) {
        Vec3 pos = new Vec3();
        pos.reset();
        float horizontalSpeed = MathUtil.cosDegreesF(elevation) * speed;
        float verticalSpeed = MathUtil.sinDegreesF(elevation) * speed;
        float velocityX = MathUtil.cosDegreesF(heading) * horizontalSpeed;
        float velocityY = horizontalSpeed * MathUtil.sinDegreesF(heading);
        float maxTime = 0.2F * verticalSpeed;
        maxTime = MathUtil.abs(maxTime);
        if (time >= 0.0F && time <= maxTime) {
            pos.x = velocityX * time;
            pos.y = velocityY * time;
            pos.depth = verticalSpeed * time - 5.0F * time * time;
            // Heights under 0.05 snap to the ground so a landing reads as exactly 0.
            if (pos.depth < 0.05F) {
                pos.depth = 0.0F;
            }

            pos.add(origin);
        }

        return pos;
    }

    // Oblique projection: the world y axis is drawn at 45 degrees.
    public static Point2F toScreen(Vec3 worldPos) {
        Point2F result = new Point2F();
        // 0.70711 is cos 45. World (10, 10, 2) maps to (17.07, -9.07); screen y grows downward, so
        // height is subtracted.
        float skew = worldPos.y * 0.70711F;
        result.x = worldPos.x + skew;
        result.y = -(skew + worldPos.depth);
        return result;
    }

    /**
     * Reads elevation and heading, so setHeading must run first when both change.
     */
    private void setSpeed(float speed) {
        this.speed = speed;
        this.horizontalSpeed = this.speed * MathUtil.cosDegreesF(this.elevation);
        this.verticalSpeed = this.speed * MathUtil.sinDegreesF(this.elevation);
        this.velocityX = this.horizontalSpeed * MathUtil.cosDegreesF(this.heading);
        this.velocityY = this.horizontalSpeed * MathUtil.sinDegreesF(this.heading);
    }

    /**
     * aimOffset is the world origin of the hop; every world position in the hop adds it.
     */
    private void setAim(float x, float y) {
        this.aimPoint.x = x;
        this.aimPoint.y = y;
        this.aimOffset = toWorld(this.aimPoint);
    }

    /**
     * Resets shotInput, so no spin bounce follows. The caller sets the aim first.
     */
    private void launch(float speed, float elevation, float heading, float startDistance) {
        this.trackedDistance = 0.0F;
        this.bounces = 0;
        this.shotInput.reset();
        this.setDamping(0.4F);
        this.set(speed, elevation, heading, startDistance);
        this.computePath();
    }

    private void setAimPoint(Point2F aim) {
        this.aimPoint.copyFrom(aim);
        this.aimOffset = toWorld(this.aimPoint);
    }

    /**
     * Height t into a hop. It is 0 before 0.05 and from landing (0.2*vz) on.
     */
    private static float heightAt(float time, float speed, float elevation) {
        float horizontalSpeed = MathUtil.sinDegreesF(elevation) * speed;
        float computed = horizontalSpeed * time - 5.0F * time * time;
        return !(time >= 0.2F * horizontalSpeed) && !(time < 0.05F) ? computed : 0.0F;
    }

    /**
     * Time for the horizontal speed to cover distance; spread is that speed squared. Speed 20 at
     * 60 degrees gives horizontal speed 10, so distance 30 takes 3. Zero horizontal speed gives
     * Infinity, or NaN for distance 0.
     */
    public static float timeToDistance(float distance, float speed, float elevation, float heading) {
        float horizontalSpeed = MathUtil.cosDegreesF(elevation) * speed;
        float velocityX = MathUtil.cosDegreesF(heading) * horizontalSpeed;
        float velocityY = horizontalSpeed * MathUtil.sinDegreesF(heading);
        float spread = velocityX * velocityX + velocityY * velocityY;
        return MathUtil.sqrt(distance * distance / spread);
    }

    /**
     * Heading in degrees from origin to target on the ground. Points within 0.05 on both axes give
     * 0. Results run from about -90 to 270; dx -1 and dy 1 give -45 + 180 = 135.
     */
    public static float worldAngleBetween(Vec3 origin, Vec3 target) {
        float dx = target.x - origin.x;
        float dy = target.y - origin.y;
        if (MathUtil.abs(dx) <= 0.05F && MathUtil.abs(dy) <= 0.05F) {
            return 0.0F;
        } else {
            float angle = MathUtil.toDegrees(MathUtil.atan(dy / dx));
            if (target.y > origin.y) {
                if (angle <= 0.05F) {
                    return angle + 180.0F;
                }
            } else if (target.y < origin.y && angle >= 0.05F) {
                return angle + 180.0F;
            }

            // Along the x axis atan gives 0, so pointing towards -x needs 180.
            if (angle == 0.0F && origin.x > target.x) {
                angle += 180.0F;
            }

            return angle;
        }
    }

    /**
     * Screen angle with y pointing down, so atan is negated. Results fall in 0..360; dx 1 and dy
     * -1 (up and right) give 45.
     */
    public static float angleBetween(Point2F origin, Point2F target) {
        float dx = target.x - origin.x;
        float dy = target.y - origin.y;
        if (MathUtil.abs(dx) <= 0.05F && MathUtil.abs(dy) <= 0.05F) {
            return 0.0F;
        } else {
            float result = -MathUtil.toDegrees(MathUtil.atan(dy / dx));
            if (target.y > origin.y) {
                if (result <= 0.05F) {
                    return result + 360.0F;
                }

                if (result > 0.05F) {
                    return result + 180.0F;
                }
            } else if (target.y < origin.y && result <= 0.05F) {
                return result + 180.0F;
            }

            // Straight left: atan is 0, so add 180.
            if (result == 0.0F && origin.x > target.x) {
                result += 180.0F;
            }

            return result;
        }
    }

    /**
     * Inverse of toScreen for a point on the ground. Depth is taken as 0, so any screen point maps
     * onto the ground plane. Screen (17.07, -7.07) gives world (10, 10).
     */
    public static Vec3 toWorld(Point2F screenPos) {
        Vec3 result = new Vec3();
        result.x = screenPos.x + screenPos.y;
        result.y = -(screenPos.y * 1.41421F);
        result.depth = 0.0F;
        return result;
    }

    /**
     * Elevation comes first, then heading. Elevation is held to 0..85, so cos(elevation) stays
     * positive and the hop keeps horizontal speed. A heading above 359.85 moves down one turn.
     */
    private void setHeading(float elevation, float heading) {
        float clampedHeading = heading > 359.85F ? heading - 360.0F : heading;
        float clampedElevation = elevation < 0.05F ? 0.0F : elevation > 84.85F ? 85.0F : elevation;
        this.elevation = clampedElevation;
        this.heading = clampedHeading;
    }

    /**
     * Slots with x below 0.005 are not drawn, including the -1 empty marker.
     */
    private void drawHistory(ClipCanvas canvas) {
        Rect2 trailRect = new Rect2();
        trailRect.set(0, 0, this.ballRect.width, this.ballRect.height);

        for (int i = 0; i < 3; i++) {
            if (this.history[i].x >= 0.005F) {
                trailRect.x = (int) this.history[i].x;
                trailRect.y = (int) this.history[i].y;
                canvas.fillRectBounds(trailRect, this.trailColor, true);
            }
        }
    }

    /**
     * Height as a fraction of refPower.
     */
    private static float normalize(float depth) {
        return depth / refPower;
    }

    /**
     * Launch speed for a flat-ground range R: v = sqrt(10R / sin 2e). Range 40 at 45 degrees needs
     * 20. Elevation 0 divides by zero.
     */
    public static float speedForRange(float range, float elevation) {
        float halfSin = MathUtil.sinDegreesF(2.0F * elevation);
        return MathUtil.sqrt(10.0F * range / halfSin);
    }

    /**
     * Sizes rect as the ground marker. It shrinks as the ball climbs, is held to
     * minSize..areaWidth and stays square. With areaWidth 4 and a height of half refPower, the
     * width is 2.
     */
    private void updateBallRect(Rect2 rect) {
        this.heightRatio = normalize(this.ballState.depth);
        this.scaledHeight = this.areaWidth * this.heightRatio;
        if (this.distance <= this.halfRange) {
        }

        rect.width = this.areaWidth - (int) MathUtil.roundHalfAway(this.scaledHeight);
        if (rect.width < this.minSize) {
            rect.width = this.minSize;
        } else if (rect.width > this.areaWidth) {
            rect.width = this.areaWidth;
        }

        rect.height = rect.width;
        rect.x = (int) MathUtil.roundHalfAway(this.ballPos.x);
        // toScreen subtracted depth from y; adding it back puts the rect on the ground under the
        // ball.
        rect.y = (int) MathUtil.roundHalfAway(this.ballPos.y + this.ballState.depth);
    }

    /**
     * Records one position every five calls: the countdown runs from 4 to 0, then the fifth call
     * records and restarts it.
     */
    private void recordPosition(Point2F pos) {
        if (this.sampleCountdown <= 0) {
            this.shiftHistory();
            this.history[0].x = MathUtil.roundHalfAway(pos.x);
            this.history[0].y = MathUtil.roundHalfAway(pos.y);
            this.sampleCountdown = 4;
        } else {
            this.sampleCountdown--;
        }
    }

    // Launch speed whose apex reaches the given height.
    private static float speedForHeight(float height, float elevation) {
        // From h = (v sin e)²/20: v = 2*sqrt(5h) / sin e. Height 5 at 30 degrees needs 20.
        // Elevation 0 divides by zero.
        float rootTerm = MathUtil.sqrt(5.0F * height);
        return 2.0F * rootTerm / MathUtil.sinDegreesF(elevation);
    }

    /**
     * Like projectPosition, using this hop's velocities and aimOffset. A time outside
     * 0..maxDistance gives the zero vector.
     */
    private Vec3 positionAt(float time) {
        Vec3 pos = new Vec3();
        pos.reset();
        if (time >= 0.0F && time <= this.maxDistance) {
            pos.x = this.velocityX * time;
            pos.y = this.velocityY * time;
            pos.depth = this.verticalSpeed * time - 5.0F * time * time;
            if (pos.depth < 0.05F) {
                pos.depth = 0.0F;
            }

            pos.add(this.aimOffset);
        }

        return pos;
    }

    /**
     * Apex height of a launch, vz²/20. Speed 20 at 30 degrees gives 5.
     */
    public static float energyFor(float speed, float elevation) {
        float horizontalSpeed = MathUtil.sinDegreesF(elevation) * speed;
        float squared = horizontalSpeed * horizontalSpeed;
        squared *= 0.25F;
        return squared * 0.2F;
    }

    /**
     * Fraction of the apex height each bounce keeps. It is held to 0.2..0.7, so simulated hops
     * always decay and the bounce loops end.
     */
    private void setDamping(float value) {
        float clamped = value < 0.2F ? 0.2F : value > 0.7F ? 0.7F : value;
        this.damping = clamped;
    }

    /**
     * Starts a hop from aimOffset, so callers set the aim first. computePath must run afterwards
     * to refresh endPoint and pathLength.
     */
    private void set(float speed, float elevation, float heading, float startDistance) {
        this.distance = 0.0F;
        this.maxDistance = 0.0F;
        this.landed = false;
        this.ballPos.reset();
        this.ballState.reset();
        this.launchVector.reset();
        this.landingPoint.reset();
        this.screenDelta.reset();
        this.stepDelta.reset();
        if (this.trailEnabled) {
            this.clearHistory();
        }

        // setHeading clamps the angles before setSpeed reads them.
        this.setHeading(elevation, heading);
        this.setSpeed(speed);
        this.maxDistance = MathUtil.abs(this.verticalSpeed * 0.2F);
        this.halfRange = this.maxDistance * 0.5F;
        // A start time outside 0.05..maxDistance leaves distance at 0.
        if (startDistance >= 0.05F && startDistance <= this.maxDistance) {
            this.distance = startDistance;
            this.trackedDistance = this.distance;
        }

        this.energy = this.verticalSpeed * this.verticalSpeed;
        this.energy *= 0.25F;
        this.energy *= 0.2F;
        // launchVector is the world landing point: horizontal velocity times flight time. Speed 20
        // at 30 degrees and heading 0 lands 17.32 * 2 = 34.64 from the aim.
        this.launchVector.x = this.velocityX * this.maxDistance;
        this.launchVector.y = this.velocityY * this.maxDistance;
        this.launchVector.depth = 0.0F;
        this.launchVector.add(this.aimOffset);
        this.landingPoint = toScreen(this.launchVector);
        this.ballState = this.positionAt(startDistance);
        this.ballPos = toScreen(this.ballState);
        flightRange(this.speed, this.elevation, this.heading);
        this.ballRect.set(0, 0, this.areaWidth, this.areaHeight);
        // targetRect goes back to full size before updateBallRect shrinks it.
        this.resetTarget();
        this.updateBallRect(this.targetRect);
        this.ballRect.x = (int) MathUtil.roundHalfAway(this.ballPos.x);
        this.ballRect.y = (int) MathUtil.roundHalfAway(this.ballPos.y);
    }

    /**
     * Computes endPoint and pathLength, the rest point and the time to rest. Without spinActive
     * the ball rests at the first landing. It works on a copy of shotInput so that step can still
     * apply the spin bounce.
     */
    private void computePath() {
        this.endPoint.reset();
        this.pathPoint.reset();
        this.pathLength = this.maxDistance;
        this.pathPoint.copyFrom(this.launchVector);
        this.endPoint.copyFrom(this.landingPoint);
        if (!this.spinActive) {
            this.endPoint.x = MathUtil.roundHalfAway(this.endPoint.x);
            this.endPoint.y = MathUtil.roundHalfAway(this.endPoint.y);
            this.pathPoint.x = MathUtil.roundHalfAway(this.pathPoint.x);
            this.pathPoint.y = MathUtil.roundHalfAway(this.pathPoint.y);
        } else {
            float simHeading = this.heading;
            float simElevation = this.elevation;
            float simEnergy = this.energy;
            Trajectory shot = new Trajectory();
            shot.copyFrom(this.shotInput);
            if (shot.active) {
                // First bounce from shotInput. The heading shifts by elevation*0.0085*shot.y (40
                // degrees and 10 give 3.4), the elevation becomes shot.speed and the energy
                // follows shot.x.
                float angleOffset = simElevation * 0.0085F * shot.y;
                shot.y = simHeading + angleOffset;
                simHeading = shot.y;
                simElevation = shot.speed;
                simEnergy = energyFor(shot.x, simElevation);
            }

            float sinElevation = MathUtil.sinDegreesF(simElevation);
            // Inverse of energyFor at this elevation: speed = sqrt(20e) / sin e.
            float energyScale = 20.0F / (sinElevation * sinElevation);
            float dirX = MathUtil.cosDegreesF(simElevation) * MathUtil.cosDegreesF(simHeading);
            float dirY = MathUtil.cosDegreesF(simElevation) * MathUtil.sinDegreesF(simHeading);

            // Each hop keeps damping times the previous apex. Energy 5 at damping 0.4 adds 8 hops
            // before dropping under 0.005. A NaN energy runs no hops.
            while (simEnergy > 0.005F) {
                float speed;
                if (shot.active) {
                    speed = shot.x;
                    // The spin bounce does not reduce energy.
                    shot.reset();
                } else {
                    simEnergy *= this.damping;
                    speed = MathUtil.sqrt(energyScale * simEnergy);
                }

                float flightTime = MathUtil.abs(speed * sinElevation * 0.2F);
                this.pathLength += flightTime;
                this.pathPoint.x += speed * dirX * flightTime;
                this.pathPoint.y += speed * dirY * flightTime;
                this.pathPoint.depth = 0.0F;
            }

            this.endPoint = toScreen(this.pathPoint);
            this.endPoint.x = MathUtil.roundHalfAway(this.endPoint.x);
            this.endPoint.y = MathUtil.roundHalfAway(this.endPoint.y);
            this.pathPoint.x = MathUtil.roundHalfAway(this.pathPoint.x);
            this.pathPoint.y = MathUtil.roundHalfAway(this.pathPoint.y);
        }
    }

    /**
     * The next hop rises to damping times this apex, at the same elevation, from the landing
     * point. Energy 5, damping 0.4 and 30 degrees give height 2 and speed about 12.65. A speed of
     * 0.59 or less stops the ball.
     */
    private void tryRebound() {
        float reboundHeight = this.energy * this.damping;
        float reboundSpeed = speedForHeight(reboundHeight, this.elevation);
        if (reboundSpeed > 0.59F) {
            this.setAimPoint(this.landingPoint);
            this.speed = reboundSpeed;
            this.set(this.speed, this.elevation, this.heading, 0.0F);
        } else {
            this.landed = true;
        }
    }

    /**
     * refPower is the apex of speed 70 at 85 degrees, about 243.
     */
    private void resetTarget() {
        this.targetRect.set(0, 0, this.areaWidth, this.areaHeight);
        refPower = energyFor(70.0F, 85.0F);
        this.heightRatio = 0.0F;
        this.scaledHeight = 0.0F;
    }

    /**
     * Time from the current hop's launch until the ball is as far from the aim point as target is;
     * the height there goes into heightAtHit[0], which needs length of at least 1. Distances are
     * compared in screen space. Reads endPoint and pathLength, so computePath must have run.
     */
    public final float estimateHit(Point2F target, float[] heightAtHit) {
        Point2F landingCopy = new Point2F();
        Vec3 simPoint = new Vec3();
        float elapsed = this.maxDistance;
        float simHeading = this.heading;
        float simElevation = this.elevation;
        float simEnergy = this.energy;
        simPoint.copyFrom(this.launchVector);
        landingCopy.copyFrom(this.landingPoint);
        heightAtHit[0] = 0.0F;
        float distToTarget = distance(this.aimPoint, target);
        float distToEnd = distance(this.aimPoint, this.endPoint);
        float distToLand = distance(this.aimPoint, this.landingPoint);
        // Target at the rest point, within 0.5.
        if (MathUtil.abs(distToEnd - distToTarget) <= 0.5F) {
            heightAtHit[0] = 0.0F;
            return this.pathLength;
        } else if (distToTarget <= distToLand) {
            float dist = planarDistance(this.aimOffset, toWorld(target));
            float time = timeToDistance(dist, this.speed, this.elevation, this.heading);
            heightAtHit[0] = heightAt(time, this.speed, this.elevation);
            return time;
        } else if (distToTarget > distToEnd + 0.5F) {
            heightAtHit[0] = 0.0F;
            return 0.0F;
        } else {
            // Target among the later hops: replays computePath's bounce loop with the same 0.005
            // cutoff.
            Trajectory shot = new Trajectory();
            shot.copyFrom(this.shotInput);
            if (shot.active) {
                float angleOffset = simElevation * 0.0085F * shot.y;
                shot.y = simHeading + angleOffset;
                simHeading = shot.y;
                simElevation = shot.speed;
                simEnergy = energyFor(shot.x, simElevation);
            }

            float sinElevation = MathUtil.sinDegreesF(simElevation);
            float energyScale = 20.0F / (sinElevation * sinElevation);
            float dirX = MathUtil.cosDegreesF(simElevation) * MathUtil.cosDegreesF(simHeading);
            float dirY = MathUtil.cosDegreesF(simElevation) * MathUtil.sinDegreesF(simHeading);
            float segmentStart = this.maxDistance;
            Point2F prevPoint = new Point2F();
            prevPoint.copyFrom(this.landingPoint);

            while (simEnergy > 0.005F) {
                float bounceSpeed;
                if (shot.active) {
                    bounceSpeed = shot.x;
                    shot.reset();
                } else {
                    simEnergy *= this.damping;
                    bounceSpeed = MathUtil.sqrt(energyScale * simEnergy);
                }

                float flightTime = MathUtil.abs(bounceSpeed * sinElevation) * 0.2F;
                elapsed += flightTime;
                simPoint.x += bounceSpeed * dirX * flightTime;
                simPoint.y += bounceSpeed * dirY * flightTime;
                simPoint.depth = 0.0F;
                Point2F screenPoint = toScreen(simPoint);
                if (distToTarget <= distance(this.aimPoint, screenPoint)) {
                    // Time from this hop's start (prevPoint) to target, plus the time at which the
                    // hop began.
                    float hitTime = timeToDistance(planarDistance(toWorld(prevPoint), toWorld(target)), bounceSpeed, simElevation, simHeading);
                    heightAtHit[0] = heightAt(hitTime, bounceSpeed, simElevation);
                    return hitTime + segmentStart;
                }

                prevPoint.copyFrom(screenPoint);
                segmentStart = elapsed;
            }

            // The hops ran out before the target distance, so the time to rest is returned.
            elapsed = this.pathLength;
            heightAtHit[0] = 0.0F;
            return elapsed;
        }
    }

    /**
     * Order matters: shotInput is copied before setStepRate reads its time, the aim is set before
     * set adds aimOffset, and set runs before computePath reads launchVector.
     */
    public final void fire(Point2F aim, float speed, float elevation, float heading, float startDistance, Trajectory spinTraj) {
        this.trackedDistance = 0.0F;
        this.bounces = 0;
        this.shotInput.copyFrom(spinTraj);
        this.setDamping(0.4F);
        // Step rate comes from spinTraj.time, clamped to 3..9.
        this.setStepRate(this.shotInput.time);
        this.setAim(aim.x, aim.y);
        this.set(speed, elevation, heading, startDistance);
        this.computePath();
    }

    /**
     * Speed to land on target on flat ground, scaled by GameScreen.scaleFactor in overs mode. No
     * spin bounce follows.
     */
    public final void aimAt(Point2F ball, Point2F target, float elevation, float startDistance) {
        this.setAim(ball.x, ball.y);
        float horizontalDist = planarDistance(toWorld(ball), toWorld(target));
        float aimAngle = worldAngleBetween(toWorld(ball), toWorld(target));
        float baseSpeed = speedForRange(horizontalDist, elevation);
        this.launch(GameScreen.game.inputState.mode == CricketGame.userTeam ? baseSpeed * GameScreen.scaleFactor : baseSpeed, elevation, aimAngle, startDistance);
    }

    /**
     * As aimAt, but keeps spinTraj for the first bounce and skips the overs scaling.
     */
    public final void aimAtWithInput(Point2F ball, Point2F target, float elevation, float startDistance, Trajectory spinTraj) {
        this.setAim(ball.x, ball.y);
        float horizontalDist = planarDistance(toWorld(ball), toWorld(target));
        float aimAngle = worldAngleBetween(toWorld(ball), toWorld(target));
        float baseSpeed = speedForRange(horizontalDist, elevation);
        this.fire(ball, baseSpeed, elevation, aimAngle, startDistance, spinTraj);
    }

    /**
     * Rects are centred on their x,y. The ground marker is drawn first so the ball marker covers
     * it.
     */
    public final void draw(ClipCanvas canvas) {
        if (this.drawEnabled) {
            Rect2 box = new Rect2();
            box.set(this.targetRect.x - (this.targetRect.width >> 1), this.targetRect.y - (this.targetRect.height >> 1), this.targetRect.width, this.targetRect.height);
            canvas.fillRectBounds(box, this.targetColor, true);
            box.set(this.ballRect.x - (this.ballRect.width >> 1), this.ballRect.y - (this.ballRect.height >> 1), this.ballRect.width, this.ballRect.height);
            canvas.fillRectBounds(box, this.markerColor, true);
            if (this.trailEnabled) {
                this.drawHistory(canvas);
            }
        }
    }

    public final void setInputEnabled(boolean enabled) {
        this.shotInput.active = enabled;
    }

    /**
     * Fills path with landings as rows {screen x, screen y, time from launch}; row 0 is the first
     * landing, and it needs at least one row of three floats. It stops when path is full or energy
     * reaches 0.05, above computePath's 0.005, so it can end a few hops sooner. It also updates
     * endPoint and pathLength; the rows stay unrounded.
     */
    public final void fillPath(float[][] path) {
        this.endPoint.reset();
        this.pathPoint.reset();
        this.pathLength = this.maxDistance;
        this.pathPoint.copyFrom(this.launchVector);
        this.endPoint.copyFrom(this.landingPoint);
        byte pointIndex = 0;
        int pointCount = pointIndex + 1;
        path[pointIndex][0] = this.endPoint.x;
        path[pointIndex][1] = this.endPoint.y;
        path[pointIndex][2] = this.pathLength;
        if (!this.spinActive) {
            this.endPoint.x = MathUtil.roundHalfAway(this.endPoint.x);
            this.endPoint.y = MathUtil.roundHalfAway(this.endPoint.y);
            this.pathPoint.x = MathUtil.roundHalfAway(this.pathPoint.x);
            this.pathPoint.y = MathUtil.roundHalfAway(this.pathPoint.y);
        } else {
            float simHeading = this.heading;
            float simElevation = this.elevation;
            float simEnergy = this.energy;
            Trajectory shot = new Trajectory();
            shot.copyFrom(this.shotInput);
            if (shot.active) {
                float angleOffset = simElevation * 0.0085F * shot.y;
                shot.y = simHeading + angleOffset;
                simHeading = shot.y;
                simElevation = shot.speed;
                simEnergy = energyFor(shot.x, simElevation);
            }

            float sinElevation = MathUtil.sinDegreesF(simElevation);
            float energyScale = 20.0F / (sinElevation * sinElevation);
            float dirX = MathUtil.cosDegreesF(simElevation) * MathUtil.cosDegreesF(simHeading);
            float dirY = MathUtil.cosDegreesF(simElevation) * MathUtil.sinDegreesF(simHeading);

            while (pointCount < path.length && simEnergy > 0.05F) {
                float speed;
                if (shot.active) {
                    speed = shot.x;
                    shot.reset();
                } else {
                    simEnergy *= this.damping;
                    speed = MathUtil.sqrt(energyScale * simEnergy);
                }

                float horiz = speed * sinElevation;
                float flightTime = MathUtil.abs(horiz * 0.2F);
                this.pathLength += flightTime;
                this.pathPoint.x += speed * dirX * flightTime;
                this.pathPoint.y += speed * dirY * flightTime;
                this.pathPoint.depth = 0.0F;
                Point2F screenPoint = toScreen(this.pathPoint);
                path[pointCount][0] = screenPoint.x;
                path[pointCount][1] = screenPoint.y;
                path[pointCount][2] = this.pathLength;
                ++pointCount;
            }

            this.endPoint = toScreen(this.pathPoint);
            this.endPoint.x = MathUtil.roundHalfAway(this.endPoint.x);
            this.endPoint.y = MathUtil.roundHalfAway(this.endPoint.y);
            this.pathPoint.x = MathUtil.roundHalfAway(this.pathPoint.x);
            this.pathPoint.y = MathUtil.roundHalfAway(this.pathPoint.y);
        }
    }

    /**
     * Advances the hop by stepSize*dt of flight time. On reaching maxDistance the ball snaps to
     * the landing point and bounces counts it; the landing and airborne branches never both run in
     * one call.
     */
    public final void step(float dt) {
        if (this.active) {
            float advance = this.stepSize * dt;
            this.distance += advance;
            if (!this.landed) {
                this.trackedDistance += advance;
            }

            if (!this.landed && this.distance >= this.maxDistance) {
                // Removes the overshoot. At maxDistance 2, distance 1.8 and an advance of 0.5,
                // trackedDistance gains 0.2, not 0.5.
                this.trackedDistance -= this.distance - this.maxDistance;
                this.distance = this.maxDistance;
                this.landed = true;
                this.ballState.copyFrom(this.launchVector);
                this.ballPos.copyFrom(this.landingPoint);
                this.screenDelta.reset();
                this.stepDelta.reset();
                this.resetTarget();
                if (this.trailEnabled) {
                    this.clearHistory();
                }

                this.ballRect.x = (int) MathUtil.roundHalfAway(this.ballPos.x);
                this.ballRect.y = (int) MathUtil.roundHalfAway(this.ballPos.y);
                ++this.bounces;
            }

            if (!this.landed) {
                // screenDelta and stepDelta end up as this step's pixel and world movement.
                this.screenDelta.set(this.ballRect.x, this.ballRect.y);
                this.stepDelta.copyFrom(this.ballState);
                this.ballState.x = this.velocityX * this.distance;
                this.ballState.y = this.velocityY * this.distance;
                this.ballState.depth = this.verticalSpeed * this.distance - 5.0F * this.distance * this.distance;
                this.ballState.add(this.aimOffset);
                this.ballPos = toScreen(this.ballState);
                this.stepDelta.x = this.ballState.x - this.stepDelta.x;
                this.stepDelta.y = this.ballState.y - this.stepDelta.y;
                this.stepDelta.depth = this.ballState.depth - this.stepDelta.depth;
                this.ballRect.x = (int) MathUtil.roundHalfAway(this.ballPos.x);
                this.ballRect.y = (int) MathUtil.roundHalfAway(this.ballPos.y);
                this.screenDelta.x = this.ballRect.x - this.screenDelta.x;
                this.screenDelta.y = this.ballRect.y - this.screenDelta.y;
                if (this.trailEnabled) {
                    this.recordPosition(this.ballPos);
                }
            }

            // The ball bounces only with spinActive; otherwise it stays landed. With shotInput
            // active, a landing uses its spin bounce and then resets it; otherwise tryRebound
            // decides.
            if (this.spinActive && this.landed) {
                if (this.shotInput.active) {
                    float headingOffset = this.elevation * 0.0085F * this.shotInput.y;
                    this.shotInput.y = this.heading + headingOffset;
                    this.setHeading(this.shotInput.speed, this.shotInput.y);
                    if (this.shotInput.x > 0.59F) {
                        this.setAimPoint(this.landingPoint);
                        this.speed = this.shotInput.x;
                        // set clears landed, so the next step flies the new hop.
                        this.set(this.speed, this.elevation, this.heading, 0.0F);
                    } else {
                        this.landed = true;
                    }

                    this.shotInput.reset();
                } else {
                    this.tryRebound();
                }
            }

            // Runs every step so the ground marker follows the height.
            this.updateBallRect(this.targetRect);
        }
    }

    public final void setBounds(int width, int height, int minSize, int maxSize) {
        this.areaWidth = width;
        this.areaHeight = height;
        this.minSize = minSize;
    }

    /**
     * Puts the ball on a new arc from where it is now. It finds the ground launch point whose
     * rising arc passes through the ball at startTime, starts the hop there at that time and
     * returns the time.
     */
    public final float solveShot(float speed, float elevation, float angle) {
        Vec3 start = new Vec3();
        Point2F startScreen = new Point2F();
        new Vec3();
        start.copyFrom(this.ballState);
        startScreen.copyFrom(this.ballPos);
        float launchSpeed;
        // If the requested speed's apex is under 1.5 times the current height, it aims for an apex
        // of 3 times the height. Height 10 at 45 degrees gives about 34.64.
        if (energyFor(speed, elevation) < start.depth * 1.5F) {
            launchSpeed = speedForHeight(start.depth * 3.0F, elevation);
        } else {
            launchSpeed = 0.0F;
        }

        // Falls back to the requested speed when the raised speed is 0.59 or less, or NaN.
        if (!(launchSpeed > 0.59F)) {
            launchSpeed = speed;
        }

        float startTime = timeAtHeight(start.depth, launchSpeed, elevation, false);
        Vec3 offset = projectPosition(startTime, start, launchSpeed, elevation, angle);
        // offset is the displacement from launch to the ball; subtracting it moves start back to
        // the launch point, at about ground height.
        offset.subtract(start);
        start.subtract(offset);
        Point2F origin = toScreen(start);
        this.setAimPoint(origin);
        this.set(launchSpeed, elevation, angle, startTime);
        return startTime;
    }

    /**
     * As solveShot, with the launch speed taken from a flat-ground range.
     */
    public final float solveShotWithSpeed(float range, float elevation, float angle) {
        Vec3 start = new Vec3();
        Point2F startScreen = new Point2F();
        new Vec3();
        start.copyFrom(this.ballState);
        startScreen.copyFrom(this.ballPos);
        float launchSpeed = speedForRange(range, elevation);
        float startTime = timeAtHeight(start.depth, launchSpeed, elevation, false);
        Vec3 offset = projectPosition(startTime, start, launchSpeed, elevation, angle);
        offset.subtract(start);
        start.subtract(offset);
        Point2F origin = toScreen(start);
        this.setAimPoint(origin);
        this.set(launchSpeed, elevation, angle, startTime);
        return startTime;
    }

    /**
     * 0 keeps the current colour, so the fully transparent colour 0 can't be set here.
     */
    public final void setColors(int markerColor, int targetColor, int trailColor) {
        if (markerColor != 0) {
            this.markerColor = markerColor;
        }

        if (targetColor != 0) {
            this.targetColor = targetColor;
        }

        if (trailColor != 0) {
            this.trailColor = trailColor;
        }
    }

    public final void setStepRate(float rate) {
        float clamped = rate < 3.0F ? 3.0F : rate > 9.0F ? 9.0F : rate;
        this.stepSize = clamped;
    }

    /**
     * Only floors at 0, so it can set rates outside setStepRate's 3..9.
     */
    public final void setMinStepSize(float size) {
        float clamped = size < 0.0F ? 0.0F : size;
        this.stepSize = clamped;
    }

    public final float getHeight() {
        return this.ballState.depth;
    }

    /**
     * Same range rule as set: times outside 0.05..maxDistance are ignored. The position updates on
     * the next step.
     */
    public final void seekDistance(float dist) {
        if (dist >= 0.05F && dist <= this.maxDistance) {
            this.distance = dist;
            this.trackedDistance = this.distance;
        }
    }

    public final void reset() {
        this.active = false;
        this.drawEnabled = false;
        this.distance = 0.0F;
        this.trackedDistance = 0.0F;
        this.maxDistance = 0.0F;
        this.energy = 0.0F;
        this.pathLength = 0.0F;
        this.bounces = 0;
        this.shotInput.reset();
        this.ballPos.reset();
        this.ballState.reset();
        this.landingPoint.reset();
        this.launchVector.reset();
        this.aimPoint.reset();
        this.aimOffset.reset();
        this.screenDelta.reset();
        this.stepDelta.reset();
        this.endPoint.reset();
        this.pathPoint.reset();
        this.landed = false;
        this.trailEnabled = false;
        this.spinActive = false;
        this.setAim(0.0F, 0.0F);
        this.setSpeed(0.0F);
        this.setHeading(0.0F, 0.0F);
        // setBounds runs before resetTarget, which sizes targetRect from areaWidth.
        this.setBounds(4, 4, 1, 1);
        this.resetTarget();
        this.setDamping(0.4F);
        this.setStepRate(3.0F);
        this.ballRect.set(0, 0, 4, 4);
        this.clearHistory();
        // ARGB: opaque white, opaque black and light grey.
        this.markerColor = -1;
        this.targetColor = -16777216;
        this.trailColor = -1842205;
    }

    /**
     * Rounded copy; changing it does not move the ball.
     */
    public final Point2F getBallPosition() {
        Point2F result = new Point2F();
        result.x = MathUtil.roundHalfAway(this.ballPos.x);
        result.y = MathUtil.roundHalfAway(this.ballPos.y);
        return result;
    }

    public final Point2F getAimPoint() {
        Point2F result = new Point2F();
        result.copyFrom(this.aimPoint);
        return result;
    }

    public final Point2F getLandingPoint() {
        Point2F result = new Point2F();
        result.x = MathUtil.roundHalfAway(this.landingPoint.x);
        result.y = MathUtil.roundHalfAway(this.landingPoint.y);
        return result;
    }

    public final Point2F getEndPoint() {
        Point2F result = new Point2F();
        result.copyFrom(this.endPoint);
        return result;
    }

    /**
     * Same sizes that reset applies.
     */
    public final void setDefaultBounds() {
        this.areaWidth = 4;
        this.areaHeight = 4;
        this.minSize = 1;
    }
}
