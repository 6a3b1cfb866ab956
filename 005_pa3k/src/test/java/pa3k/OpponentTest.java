/*
 * Checks Opponent's scan history, projection, death timeout and shot detection. A stub robot at
 * (400, 300) on an 800 × 600 field always sees the opponent straight north, so a scan at time t
 * puts it at (400, 400 + t).
 */
package pa3k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

public class OpponentTest {

    static final AdvancedRobot ROBOT = new AdvancedRobot() {
        public String getName() { return "me"; }
        public double getX() { return 400; }
        public double getY() { return 300; }
        public double getBattleFieldWidth() { return 800; }
        public double getBattleFieldHeight() { return 600; }
    };

    Opponent opponent = new Opponent("enemy", ROBOT);

    /** Scan at time t straight north of us at distance 100 + t, heading t / 10, velocity t / 2 */
    BulletTracking scan(long t, double energy) {
        return scan(t, energy, t / 10.0, t / 2.0);
    }

    BulletTracking scan(long t, double energy, double heading, double velocity) {
        ScannedRobotEvent e = new ScannedRobotEvent("enemy", energy, 0, 100 + t, heading, velocity, false);
        e.setTime(t);
        return opponent.updateInfo(e, 0, new Position(ROBOT));
    }

    /** Ten scans, at times 1 to 8, 10 and 11 */
    void history() {
        // Time 9 is skipped so it must be filled from times 8 and 10.
        for (long t = 1; t <= 11; t++) {
            if (t != 9) {
                scan(t, 100);
            }
        }
    }

    @Test
    public void historyIsExactAveragedOrExtrapolated() throws Exception {
        history();
        // A scanned time is returned as it was: y 411, heading 1.1, velocity 5.5.
        assertEquals(411, opponent.getLastPosition(11).y, 1e-9);
        assertEquals(1.1, opponent.getLastHeading(11), 1e-9);
        assertEquals(5.5, opponent.getLastVelocity(11), 1e-9);

        // Time 9 is the mean of times 8 and 10: y (408 + 410) / 2 = 409, heading 0.9, velocity
        // 4.5.
        assertEquals(409, opponent.getLastPosition(9).y, 1e-9);
        assertEquals(0.9, opponent.getLastHeading(9), 1e-9);
        assertEquals(4.5, opponent.getLastVelocity(9), 1e-9);

        // Time 12 is past the last scan: the position moves one tick along heading 1.1 at 5.5, and
        // heading and velocity grow by their last step, 0.1 and 0.5.
        Position p = opponent.getLastPosition(12);
        assertEquals(400 + Math.sin(1.1) * 5.5, p.x, 1e-9);
        assertEquals(411 + Math.cos(1.1) * 5.5, p.y, 1e-9);
        assertEquals(1.2, opponent.getLastHeading(12), 1e-9);
        assertEquals(6, opponent.getLastVelocity(12), 1e-9);
    }

    @Test
    public void headingsEitherSideOfSouthAverageToSouth() throws Exception {
        // Time 2 lies between these scans, so its heading comes from π − 0.1 and π + 0.1.
        scan(1, 100, Math.PI - 0.1, 8);
        scan(3, 100, Math.PI + 0.1, 8);
        assertEquals(Math.PI, opponent.getLastHeading(2), 1e-9);
    }

    @Test
    public void brakingOpponentIsProjectedToComeBack() {
        scan(1, 100, 0, 8);
        scan(2, 100, 0, 6);
        // Velocity falls from 8 to 6 in one tick; carrying that braking on, the projection ends
        // behind the last scan at y 402.
        assertTrue(opponent.projectPosition(new Position(ROBOT), 11, 2, 0).y < 402);
    }

    @Test
    public void turnAcrossNorthIsProjectedTheShortWay() {
        // The heading crosses north, so the change is +0.1 rather than nearly −2π, and the
        // projection ends east of x 400.
        scan(1, 100, 2 * Math.PI - 0.05, 8);
        scan(2, 100, 0.05, 8);
        assertTrue(opponent.projectPosition(new Position(ROBOT), 11, 2, 0).x > 400);
    }

    @Test
    public void historyThrowsForTimeOlderThanAllKept() {
        // Time 0 is before the first scan, so each getter must throw.
        history();
        try {
            opponent.getLastPosition(0);
            fail();
        } catch (Exception e) {
        }
        try {
            opponent.getLastHeading(0);
            fail();
        } catch (Exception e) {
        }
        try {
            opponent.getLastVelocity(0);
            fail();
        } catch (Exception e) {
        }
    }

    @Test
    public void unseenFor15TicksIsDeadForGood() {
        // Priority is the ticks since the last scan, 25 − 11 = 14. At 15 ticks unseen it becomes
        // -1 and stays -1, even when asked for time 12 later.
        scan(11, 100);
        assertEquals(14, opponent.getScanPriority(25));
        assertEquals(-1, opponent.getScanPriority(26));
        assertEquals(-1, opponent.getScanPriority(12));
    }

    @Test
    public void energyDropIsAShotInPowerRangeOnConsecutiveScans() {
        // A drop of 2 on the next scan is a shot of power 2 fired one tick earlier. Drops of 0.05
        // and 4 are outside bullet power, and a drop across a skipped scan is not taken.
        scan(1, 100);
        BulletTracking shot = scan(2, 98);
        assertEquals(2, shot.power, 1e-9);
        assertEquals(1, shot.fireTime);
        assertNull(scan(3, 97.95));
        assertNull(scan(4, 94));
        // energy 94 -> 93 with a scan skipped
        assertNull(scan(6, 93));
    }

    @Test
    public void ourDamageIsNotTakenAsAShot() {
        // Our power 1 bullet does 4 damage, so the drop of 4 is ours. The next drop of 5, less 4
        // more damage, leaves a shot of power 1.
        scan(1, 100);
        BulletTracking ours = new BulletTracking(1, 1);
        ours.target = opponent;
        opponent.bulletHit(ours);
        assertNull(scan(2, 96));
        opponent.bulletHit(ours);
        assertEquals(1, scan(3, 91).power, 1e-9);
    }
}
