/*
 * Drives a Robocode robot that orbits its target and aims by pattern matching. Each scan keeps the
 * radar locked, picks a turn angle near perpendicular that keeps a point 160 ahead inside the
 * field, and moves a step that grows when the target's energy drops. It logs the target's lateral
 * and advancing speed, replays past stretches that match the latest moves to vote in 255 bearing
 * bins, and turns the gun to the winning bin.
 */
package melroRia;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import robocode.AdvancedRobot;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class C4H10O extends AdvancedRobot {
    private static final double PERPENDICULAR = Math.PI / 2.0;
    private static final double MOVE_DISTANCE = 55.0;
    private static final double WALL_STICK = 160.0;
    private static final double SMOOTH_INC = 0.07;
    private static final double CLOSE_FACTOR = 400.0;
    private static final double PREFERRED_RANGE = 500;
    private static final double RANDOM_FACTOR = 18.0;
    private static final double REVERSE_ANGLE = Math.PI / 4.0;
    private static final double REVERSE_CHANCE = 0.6;
    private static final double REVERSE_DIST_ADJ = 150;
    private static final double REVERSE_SUB = 0.02;
    /**
     * Static, so the orbit side survives between rounds; only ever +1 or -1.
     */
    private static double _direction = 1;
    /**
     * Never assigned here, so the reversal chance always uses 15.
     */
    private static double _enemyBulletVelocity = 15.0;
    static final int BINS = 255;
    static final int PATTERN_DEPTH = 50;
    /**
     * Newest entry at index 0, one char per scan, kept across rounds.
     */
    static StringBuilder _enemyLog = new StringBuilder();
    static double _lastEnemyEnergy;

    public void run() {
        setColors(Color.black, Color.darkGray, Color.lightGray, null,
                Color.black);
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        while (true) {
            turnRadarRightRadians(1);
        }
    }

    public void onScannedRobot(ScannedRobotEvent e) {
        double angle, absBearing = e.getBearingRadians() + getHeadingRadians(), targetAng = absBearing;
        // Doubling the gap overshoots the target so the sweep crosses it again and the lock holds.
        setTurnRadarRightRadians(2.0 * Utils.normalRelativeAngle(absBearing
                - getRadarHeadingRadians()));
        double dist, velocity = e.getVelocity();
        dist = e.getDistance();
        // At 300 away the angle is π/2 + 0.5, steering outward; at 900 it is π/2 - 1, closing in.
        angle = PERPENDICULAR - (dist - PREFERRED_RANGE) / CLOSE_FACTOR;
        // turn away from the perpendicular until the projected position stays inside the field
        do
            angle -= SMOOTH_INC;
        // The field is taken as 800 by 600 with an 18 margin; each pass tries 0.07 rad less.
        while (!new Rectangle2D.Double(
                RANDOM_FACTOR,
                RANDOM_FACTOR,
                800 - RANDOM_FACTOR * 2,
                600 - RANDOM_FACTOR * 2).contains(project(
                new Point2D.Double(getX(), getY()),
                targetAng = absBearing + _direction * angle, WALL_STICK)));
        // At distance 450 the chance is 0.6*sqrt(15/600) - 0.02, about 7.5% per scan; an angle
        // under π/4 always flips the side for later scans.
        if (Math.random() < REVERSE_CHANCE
                * Math.sqrt(_enemyBulletVelocity / (dist + REVERSE_DIST_ADJ))
                - REVERSE_SUB || angle < REVERSE_ANGLE)
            _direction = -_direction;
        // tan repeats every π, so a point behind gives the same small turn as one ahead, and the
        // sign of cos(targetAng) then backs the robot up.
        setTurnRightRadians(Math.tan(targetAng -= getHeadingRadians()));
        double distToGo = 7.0 + (Math.random() * RANDOM_FACTOR);
        // Velocity is capped at 8, so only draws under 8, about one scan in 18, slow the robot.
        setMaxVelocity(distToGo);
        double bulletPower, energyDiff = _lastEnemyEnergy
                - (_lastEnemyEnergy = e.getEnergy());
        // An energy drop of 2 gives bullet speed 14 and a step of 41.
        distToGo = MOVE_DISTANCE - Rules.getBulletSpeed(energyDiff);
        distToGo *= Math.signum(Math.cos(targetAng));
        setAhead(distToGo);
        // lateral velocity in the high byte, half the advancing velocity in the low byte
        _enemyLog
                .insert(
                        0,
                        (char) (((int) Math.round(velocity
                                * Math.sin(angle = e.getHeadingRadians()
                                        - absBearing)) << 8) | 0xFF & (byte) Math
                                .round(velocity / 2.0 * Math.cos(angle))));
        // Beyond 100, power shrinks when either robot is low: target energy 4 gives 1.0.
        setFire(bulletPower = (dist < 100) ? 2.99 : Math.min(1.99,
                Math.min(_lastEnemyEnergy / 4, getEnergy() / 8)));
        int maxKeyLen = Math.min(_enemyLog.length(), PATTERN_DEPTH + 0x10), bestPos = 0, numHits = 0, pattern[] = new int[PATTERN_DEPTH], bins[] = new int[BINS];
        double totalTime, guessPredBearing;
        try {
            while (true) {
                if (bestPos < 0)
                    maxKeyLen = maxKeyLen * 3 / 4;
                // A speed-11 bullet needs about dist/11 ticks, so starting there leaves that many
                // newer entries to replay.
                bestPos = _enemyLog.indexOf(
                        _enemyLog.substring(0, maxKeyLen), Math.max(
                                (int) dist / 11, bestPos + 1));
                // only matches not played back before are used
                if (bestPos >= 0 && Arrays.binarySearch(pattern, bestPos) < 0
                        || maxKeyLen <= 0) {
                    if (maxKeyLen == 0)
                        break;
                    // Hits fill from the top and zeros sort to the front, so the slot written is
                    // free; a 51st hit throws and ends the search.
                    pattern[pattern.length - ++numHits] = bestPos;
                    int curPos = bestPos;
                    Arrays.sort(pattern);
                    totalTime = 0;
                    guessPredBearing = Math.PI;
                    // each replay projects its own copy of the scanned distance
                    double replayDist = dist;
                    // replay the logged movement until the bullet would arrive
                    try {
                        do {
                            // Walking toward index 0 replays the target's moves forward in time;
                            // passing 0 throws and keeps the partial result.
                            char c = _enemyLog.charAt(curPos--);
                            // Lateral speed over distance approximates the bearing change per
                            // tick; the halved advance is doubled back.
                            guessPredBearing += (byte) (c >> 8)
                                    / (replayDist += 2 * (byte) (c & 0xFF));
                        } while ((totalTime += Rules
                                .getBulletSpeed(bulletPower)) < replayDist);
                    } catch (Exception E) {
                    }
                    int bin = 0;
                    // Maps [0, 2π) onto 0..254, so an unchanged bearing, starting at π, lands on
                    // the middle bin 127.
                    guessPredBearing = Utils
                            .normalAbsoluteAngle(guessPredBearing)
                            * ((BINS - 1) / (2.0 * Math.PI));
                    try {
                        while (true) {
                            // A 66-long key adds 66 where the distance term is 0 and 33 where it
                            // is 1, truncated to int.
                            bins[bin++] += maxKeyLen
                                    / (1.0 + Math.abs(bin - guessPredBearing));
                        }
                    } catch (Exception E) {
                    }
                }
            }
        } catch (Exception E) {
        }
        maxKeyLen = 0;
        // Only a strictly higher count replaces the middle bin, so with no votes the gun keeps it.
        bestPos = BINS / 2;
        try {
            while (true) {
                if (bins[++maxKeyLen] > bins[bestPos])
                    bestPos = maxKeyLen;
            }
        } catch (Exception E) {
        }
        // Bin 127 maps to π, which the subtracted constant nearly cancels, aiming close to the
        // current bearing.
        setTurnGunRightRadians(Utils.normalRelativeAngle(absBearing - 3.1420926535897933
                + bestPos * (2.0 * Math.PI / (BINS - 1)) - getGunHeadingRadians()));
    }

    private static Point2D.Double project(Point2D.Double location,
            double angle, double distance) {
        // Robocode angles run clockwise from north, so sin gives the x step and cos the y step.
        return new Point2D.Double(location.x + distance * Math.sin(angle),
                location.y + distance * Math.cos(angle));
    }
}
