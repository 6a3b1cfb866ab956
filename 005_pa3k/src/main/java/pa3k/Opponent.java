package pa3k;

import java.awt.Color;

import robocode.AdvancedRobot;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Opponent description
 */
public class Opponent {
    protected String name;                  // full name of opponent
    protected double lastHeading[];         // Last 10 headings of opponent
    protected double lastVelocity[];        // most recent 10 velocities
    protected Position lastPosition[];      // Most recent 10 positions
    protected long lastTime[];              // most recent 10 times that we saw opponent
    /**
     * The history arrays form a ring of HISTORY slots. lastIndex is the newest entry, and older
     * ones sit at lastIndex - 1, - 2, ... modulo HISTORY.
     */
    protected int lastIndex;                // index to lastHeading, lastVelocity, lastPosition, lastTime
    protected final int HISTORY = 10;       // how long is history info

    protected int lastEnergyIndex;          // index to lastEnergyDrop and lastEnergyDropTime
    protected double lastEnergy;            // last known opponent energy we saw
    protected double lastEnergyDrop[];      // most recent 10 suspected bullet energy drops
    protected long lastEnergyDropTime[];    // most recent 10 times we suspected opponent to have shot a bullet

    protected Aiming selfAiming;            // Aiming object for our aiming to opponent
    protected Aiming opponentAiming;        // Aiming object for opponents aiming to us

    protected boolean dead;                 // true = opponent is dead

    protected double solicitedEnergyLost;   // If energy loss was caused by our robot, that energy is saved here

    /**
     * Constructor
     *
     * @param name     Name of opponent
     * @param robot    Robot, used as parent
     */
    public Opponent(String name, AdvancedRobot robot) {
        this.name = name;
        lastIndex = 0;
        lastEnergyIndex = 0;

        lastHeading = new double[HISTORY];
        lastVelocity = new double[HISTORY];
        lastPosition = new Position[HISTORY];
        lastTime = new long[HISTORY];
        lastEnergy = 100;
        lastEnergyDrop = new double[HISTORY];
        lastEnergyDropTime = new long[HISTORY];
        // Positions are preallocated because updateInfo writes x and y into these existing objects
        // rather than replacing them.
        for (int i = 0; i < lastPosition.length; i++) {
            lastPosition[i] = new Position();
        }
        lastTime[0] = 0;

        solicitedEnergyLost = 0;

        // TODO - name of aiming class should be read from pa3k properties
        selfAiming = new TronAiming(robot, name, true);
        opponentAiming = new TronAiming(robot, name, false);
        dead = false;
    }

    /**
     * Findout priority in which this opponent should be scanned. The value is the number of ticks since
     * the opponent was last seen, so the higher number the more it needs to be scanned
     *
     * @param time current time of system
     * @return ticks since last scan (at most 14), -1 opponent is dead
     */
    public int getScanPriority(long time) {
        if (dead)
            return -1;

        int d = (int) (time - getLastTime());
        // Unseen for more than 14 ticks (9 + 10 / 2) marks the opponent dead, and it stays dead.
        // Later calls return -1 without checking time.
        if (d > 9 + HISTORY / 2) {
            dead = true;
            return -1;
        }
        return d;
    }

    /**
     * Notify oponent that our bullet hit it. If the bullet was targeted at this opponent it is
     * counted as a hit, otherwise as a possible hit.
     * @param b bullet
     */
    public void bulletHit(BulletTracking b) {
        if (b.getTargetOpponent() == this) {
            selfAiming.hit(b);
        } else {
            selfAiming.possibleHit(b);
        }
        // Damage from any of our bullets is added here so the next scan does not read that energy
        // loss as this opponent firing. It is cleared on every scan.
        solicitedEnergyLost += b.getDamage();
    }

    /**
     * Notify oponent that our bullet possibly hit it
     *
     * @param b bullet
     */
    public void bulletPossibleHit(BulletTracking b) {
        // This check runs only when assertions are enabled.
        assert (b.getTargetOpponent() == this);
        selfAiming.possibleHit(b);
    }

    /**
     * Notify opponent that bullet missed target
     *
     * @param b bullet
     */
    public void bulletMiss(BulletTracking b) {
        selfAiming.miss(b);
    }

    /**
     * Returns time since the opponent was last seen
     *
     * @param time
     */
    public long lastSeen(long time) {
        // This is the same gap getScanPriority uses, but without the dead check or the 14-tick
        // cutoff.
        return time - lastTime[lastIndex];
    }

    /**
     * Update info based on last scan
     *
     * @param e               scan event
     * @param bearing         bearing to opponent
     * @param ourPos        our position
     */
    public BulletTracking updateInfo(ScannedRobotEvent e, double bearing, Position ourPos) {
        // The gap must be computed before lastIndex advances, while it still points at the
        // previous scan.
        long timeDelta = e.getTime() - lastTime[lastIndex];
        if (timeDelta > 1) {
            Log.log(3, "" + e.getTime() + ": " + (timeDelta - 1) + " scan(s) skipped");
        }
        // The index advances before writing, so lastIndex always names the newest scan.
        lastIndex++;
        lastIndex %= HISTORY;
        lastHeading[lastIndex] = e.getHeadingRadians();
        lastVelocity[lastIndex] = e.getVelocity();
        lastTime[lastIndex] = e.getTime();
        // Robocode angles run clockwise from north, so x uses sin and y uses cos. For example,
        // bearing pi/2 at distance 100 gives x + 100 with y unchanged.
        lastPosition[lastIndex].x = ourPos.x + Math.sin(bearing) * e.getDistance();
        lastPosition[lastIndex].y = ourPos.y + Math.cos(bearing) * e.getDistance();
        lastPosition[lastIndex].correctForWalls();

        // A drop is only considered across consecutive ticks (timeDelta == 1); after skipped scans
        // the energy change cannot be tied to one tick.
        if ((e.getEnergy() + solicitedEnergyLost < lastEnergy) && (timeDelta == 1)) {
            // move to the next slot of the energy drop history
            lastEnergyIndex++;
            lastEnergyIndex %= HISTORY;
            lastEnergyDrop[lastEnergyIndex] = lastEnergy - e.getEnergy() - solicitedEnergyLost;
            lastEnergyDropTime[lastEnergyIndex] = e.getTime();
            // Only drops within the Robocode bullet power range of 0.1 to 3 are treated as a shot.
            if ((lastEnergyDrop[lastEnergyIndex] >= Rules.MIN_BULLET_POWER) && (lastEnergyDrop[lastEnergyIndex] <= Rules.MAX_BULLET_POWER)) {
                lastEnergy = e.getEnergy();
                solicitedEnergyLost = 0;
                // The shot is assumed to have been fired on the tick before this scan.
                return new BulletTracking(lastEnergyDrop[lastEnergyIndex], e.getTime() - 1);
            }
        }
        solicitedEnergyLost = 0;
        lastEnergy = e.getEnergy();

        return null;
    }

    /**
     * Return most recent probable position for given time
     *
     * @param time       time
     * @return Position object specifiing position of opponent at given time
     */
    public Position getLastPosition(long time) throws Exception {
        int last = lastIndex;
        for (int i = 0; i < HISTORY; i++) {
            // The scan walks from newest to oldest. The first entry not later than time is either
            // an exact match or the one just before time.
            if (lastTime[last] == time) {
                // We have here opponent information for this time
                return lastPosition[last];
            } else if (lastTime[last] < time) {
                // Opponent for this time was not scanned, but
                // lets try average positions (since opponent
                // must be closer that time since this scan
                // then next scan...
                // This should help a lot in case when opponent
                // changes direction in one tick and we should
                // move...
                // We now have last position before given time in last,
                // just after it in (last+1) % HISTORY
                Position estimate;
                // i > 0 means a newer scan exists after time, so the midpoint of the two
                // bracketing scans is used. i == 0 means time is past the newest scan, so the
                // position is extrapolated.
                if (i > 0) {
                    // take average
                    estimate = lastPosition[last].getAverage(lastPosition[(last + 1) % HISTORY]);
                } else {
                    // fast take last position, estimate in that direction - compute speed in that direction
                    estimate = new Position(lastPosition[last]);
                    estimate.modify(time - lastTime[last], lastVelocity[last], lastHeading[last]);
                }

                return estimate;
            }

            // This steps back one slot without going negative; for example, 0 becomes 9.
            last += HISTORY - 1;
            last %= HISTORY;
        }

        // Reached when time is older than every entry kept in history.
        throw new Exception();
    }

    /**
     * Return most recent probable heading for given time
     *
     * @param time       time
     * @return heading of opponent at given time
     */
    public double getLastHeading(long time) throws Exception {
        int last = lastIndex;
        for (int i = 0; i < HISTORY; i++) {
            if (lastTime[last] == time) {
                // We have here opponent information for this time
                return lastHeading[last];
            } else if (lastTime[last] < time) {
                // Opponent for this time was not scanned, but
                // lets try average headings
                // We now have last position before given time in last,
                // just after it in (last+1) % HISTORY
                if (i > 0) {
                    // Half the shorter turn between the two headings is added, so values either side
                    // of north or south average across it. For example, 350 and 10 degrees give 0.
                    return Utils.normalAbsoluteAngle(lastHeading[last] + Utils.normalRelativeAngle(
                            lastHeading[(last + 1) % HISTORY] - lastHeading[last]) / 2);
                } else {
                    // extrapolate from the last 2 headings
                    int idxBefore = (last + HISTORY - 1) % HISTORY;
                    // The scaling runs from the newest scan's time. For example, headings 1.0 at t
                    // = 10 and 1.1 at t = 11, queried at t = 12, give 1.1 + 0.1 * 1 / 1 = 1.2.
                    return Utils.normalAbsoluteAngle(lastHeading[last]+Utils.normalRelativeAngle(
                            lastHeading[last]-lastHeading[idxBefore])*(time-lastTime[last])/
                            (lastTime[last]-lastTime[idxBefore])
                    );
                }
            }

            last += HISTORY - 1;
            last %= HISTORY;
        }

        throw new Exception();
    }

    /**
     * Return most recent probable velocity for given time
     *
     * @param time       time
     * @return  velocity of opponent at given time
     */
    public double getLastVelocity(long time) throws Exception {
        int last = lastIndex;
        for (int i = 0; i < HISTORY; i++) {
            if (lastTime[last] == time) {
                // We have here opponent information for this time
                return lastVelocity[last];
            } else if (lastTime[last] < time) {
                // Opponent for this time was not scanned, but
                // lets try average velocity
                // We now have last position before given time in last,
                // just after it in (last+1) % HISTORY
                if (i > 0) {
                    return (lastVelocity[last] + lastVelocity[(last + 1) % HISTORY]) / 2;
                } else {
                    // extrapolate from the last 2 velocities
                    int idxBefore = (last + HISTORY - 1) % HISTORY;
                    // Uses the same scaling as the heading case. For example, 6 at t = 10 and 7 at
                    // t = 11, queried at t = 12, give 7 + 1 * 1 / 1 = 8.
                    return lastVelocity[last] + (lastVelocity[last] - lastVelocity[idxBefore]) * (time - lastTime[last]) /
                            (lastTime[last] - lastTime[idxBefore]);
                }
            }

            last += HISTORY - 1;
            last %= HISTORY;
        }

        throw new Exception();
    }

    /**
     * Notify opponent that bullet missed us
     */
    public void bulletMissedMe(BulletTracking b) {
        opponentAiming.miss(b);
    }

    /**
     * Notify an opponent that bullet hit us
     */
    public void bulletHitMe(BulletTracking b) {
        opponentAiming.hit(b);
    }


    /**
     * Called when opponent dies
     */
    public void death() {
        dead = true;
        Log.log(1, "Opponent " + this + " died");
        Log.log(1, "Opponents aming:");
        opponentAiming.dumpStats();
        Log.log(1, "Our aming at opponent:");
        selfAiming.dumpStats();
    }

    /**
     * Returns opponent max velocity
     */
    public double getMaxVelocity() {
        if (lastEnergy == 0) {
            // Opponent have no energy and hence he can't move! Max velocity is zero.
            // BTW it is because we can't compute time to opponent for velocity 0,
            // we use very small value near zero to show that we expect opponent to be
            // nearly always motionless :-)
            return 0.01;
        }

        return Rules.MAX_VELOCITY;
    }

    /**
     * Return aming of system
     */
    public Aiming getSelfAiming() {
        return selfAiming;
    }

    /**
     * Return aming of opponent
     */
    public Aiming getOpponentAiming() {
        return opponentAiming;
    }

    /**
     * Return most recent time we saw opponent
     */
    public long getLastTime() {
        return lastTime[lastIndex];
    }

    /**
     * Return oponent last position
     */
    public Position getLastPosition() {
        return lastPosition[lastIndex];
    }

    public double getLastEnergy() {
        return lastEnergy;
    }

    @Override
    public String toString() {
        return name;
    }

    public void bulletPossibleHitMe(BulletTracking bt) {
        opponentAiming.possibleHit(bt);
    }

    /**
     * Analyze situation and decide where opponent shold be at some time in future
     *
     * @param bulletSource        position of bullet threat
     * @param bulletVelocity      bullet velocity
     * @param currentTime         current games time (in turns)
     * @param timeOffset          offset from currentTime that should be awaited. 0 = take interception
     *                            position, 1 = one turn before, 2 = 2 turns before. Of course 2 tursn
     *                            before interception position it may wrong
     * @return position of opponent at time when targetPositon will be "takened" by bullet
     */
    public Position projectPosition(Position bulletSource, double bulletVelocity, long currentTime, int timeOffset) {
        //
        // TODO 1: develop some "look forward" and try to "dodge" the bullet. This will probably greatly
        // TODO     encrease our pertormance aggainst guess gurus.
        //

        // TODO 2:
        // Oposite to that we should think about opponent that will try to dodge. Does exist any aiming
        // that can show us how to predict dodging opponent. Worth to think about
        //

        Position r = new Position(getLastPosition());

        // TODO 3:
        // If opponent is not moving in a circle we should do something like: find out if opponents
        // most recent movement was turn to left or right taking into account his heading (around
        // one will by turning right if velocity is positive and heading changes, one will be turning
        // left if velocity is negative and heading changes). If he is turning, let it be to right
        // if is needed. After that keep on turning that way with maximum speed for given oponent
        // velocity, until he is saved by bullet. If opponent was moving straigth, keep going
        // that way anyway with opponent heading.

        // Moving straight is most common case. This means, that opponent position in given
        // moment "immnediatelly after position taken by us" is same as if he continued to
        // move with same velocity and heading.
        double velocity = 0; // Most recent velocity of opponent
        double dVelocity = 0; // change of velocity used to detect braking
        double heading = 0; // most recent heading of opponent
        double dHeading = 0; // most recent change of heading
        try {
            velocity = getLastVelocity(currentTime);
            heading = getLastHeading(currentTime);
            // The shorter turn, so a step across north stays small; the loop clamps it to the
            // turn rate.
            dHeading = Utils.normalRelativeAngle(getLastHeading(currentTime) - getLastHeading(currentTime - 1));
        } catch (Exception e) {
            // This should never happen! (oponent always seen)
            Thread.dumpStack();
            return r;
        }
        dVelocity = getVelocityDelta();

        // Now opponent will makr all it can with it dVelocity and dHeading to chade to heading
        // that will (kind of) protect him from bullet (in a most time effective way).
        double origVelocity = velocity;
        int direction = 1;  // 1 = opponent is using dVelocity standartly, -1 = opponent swapped folior braking movement
        if ((velocity > 0) && (dVelocity < 0)) {
            direction = -1;
        }
        if ((velocity < 0) && (dVelocity > 0)) {
            direction = -1;
        }

        // The bound is re-evaluated every pass against the moved position r. For example, distance
        // 200 at bullet speed 14 gives 200 / 14 - 1 ≈ 13.3, so about 14 steps when timeOffset is
        // 0.
        for (int i = 0; i < bulletSource.distance(r) / bulletVelocity - 1 - timeOffset; i++) {
            // Modify velocity, we expect opponent accelerate or brake in same direction as now
            if (direction == 1) {
                // Regular behaviour
                if (origVelocity >= 0) {
                    // right
                    velocity = velocity + 1;
                } else {
                    // left
                    velocity = velocity - 1;
                }
            } else {
                // Braking direction = we expect opponent braking to 0 and than starting to accelerate in
                // oposite direction immediatelly
                if (origVelocity >= 0) {
                    // right
                    if (velocity > 0) {
                        // This follows the Robocode rule that braking removes up to 2 per tick
                        // while accelerating adds 1.
                        velocity = velocity - 2;
                    } else {
                        velocity = velocity - 1;
                    }
                } else {
                    // left
                    if (velocity < 0) {
                        velocity = velocity + 2;
                    } else {
                        velocity = velocity + 1;
                    }
                }
            }

            // Sanitize velocity (just in case)
            if (velocity > Rules.MAX_VELOCITY) {
                velocity = Rules.MAX_VELOCITY;
            } else if (velocity < -Rules.MAX_VELOCITY) {
                velocity = -Rules.MAX_VELOCITY;
            }

            // A stationary step leaves r and the wall check untouched, but the heading still
            // turns.
            if (velocity != 0) {
                // Try to adjust position
                Position prev = new Position(r);
                r.modify(1, velocity, heading);
                r.adjustForWalls(prev, 1, null /*current battlefield without other robots*/, 0,
                        velocity < 0 ? Utils.normalAbsoluteAngle(heading+Math.PI): heading);
                r.check();
            }

            Log.paintPoint(3, r, Color.white);

            // Modify heading
            double maxTurnRate = Math.abs(Rules.getTurnRateRadians(Math.abs(velocity)));
            if (dHeading > maxTurnRate) {
                dHeading = maxTurnRate;
            }
            if (dHeading < -maxTurnRate) {
                dHeading = -maxTurnRate;
            }

            heading = Utils.normalAbsoluteAngle(heading+dHeading);
        }

        return r;
    }

    /**
     * find out change of velocity betwen oponens 2 most recent turns
     */
    public double getVelocityDelta() {
        long t = getLastTime();
        try {
            // This falls back to 0 when history cannot cover t - 1.
            return getLastVelocity(t) - getLastVelocity(t - 1);
        } catch (Exception e) {
            return 0;
        }
    }
}
