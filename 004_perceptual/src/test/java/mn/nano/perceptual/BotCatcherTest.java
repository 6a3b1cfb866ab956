/*
 * Checks the aim and drive orders BotCatcher gives on a scan. A stub robot faces north with its
 * gun north; radar and fire calls do nothing, and the gun turn, body turn and move are captured in
 * fields.
 */
package mn.nano.perceptual;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import robocode.ScannedRobotEvent;

public class BotCatcherTest {
    double gunTurn, turn, ahead;

    // Heading north with the gun north; the turns and moves it orders are kept.
    BotCatcher robot = new BotCatcher() {
        public double getHeadingRadians() { return 0; }
        public double getGunHeadingRadians() { return 0; }
        public double getRadarTurnRemainingRadians() { return 0; }
        public void setTurnRadarLeftRadians(double r) { }
        public void setFire(double power) { }
        public void setTurnGunRightRadians(double r) { gunTurn = r; }
        public void setTurnRightRadians(double r) { turn = r; }
        public void setAhead(double d) { ahead = d; }
    };

    @Test
    public void leadsByLateralVelocityAndDrivesAtTheAimPoint() {
        // due north at 200, going east at 8: power 1.95, bullet speed 14.15
        robot.onScannedRobot(new ScannedRobotEvent("enemy", 100, 0, 200, Math.PI / 2, 8, false));
        // The lead is asin of lateral speed over bullet speed, 8 / 14.15, about 0.60 rad. The body
        // turns by the same angle and drives forward without end.
        double lead = Math.asin(8 / 14.15);
        assertEquals(lead, gunTurn, 1e-9);
        assertEquals(lead, turn, 1e-9);
        assertEquals(Double.POSITIVE_INFINITY, ahead, 0);
    }

    @Test
    public void backsUpWhenTheAimPointIsBehind() {
        // A still enemy at bearing 2.5 is behind, so the body turns by 2.5 − π to face away and
        // backs up without end.
        robot.onScannedRobot(new ScannedRobotEvent("enemy", 100, 2.5, 100, 0, 0, false));
        assertEquals(2.5 - Math.PI, turn, 1e-9);
        assertEquals(Double.NEGATIVE_INFINITY, ahead, 0);
    }
}
