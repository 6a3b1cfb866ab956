package sp.Megas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.ScannedRobotEvent;

public class AGravitatorExcelTest
{
    double heading = 0;

    // At (50, 300) heading north on an 800 x 600 field, moving at 8.
    AGravitatorExcel robot = new AGravitatorExcel()
    {
        public double getHeadingRadians() { return heading; }
        public double getX() { return 50; }
        public double getY() { return 300; }
        public double getVelocity() { return 8; }
        public long getTime() { return 10; }
        public double getBattleFieldWidth() { return 800; }
        public double getBattleFieldHeight() { return 600; }
    };

    // The enemy due east at 200.
    ScannedRobotEvent scan(double energy)
    {
        return new ScannedRobotEvent("enemy", energy, Math.PI / 2, 200, 0, 0, false);
    }

    @Test
    public void energyDropInPowerRangeIsTrackedAsHeadOnAndPredictedBullets()
    {
        robot.checkIfBulletFired(scan(98));
        assertEquals(2, robot.bulletArray.size());
        AGravitatorExcel.Bullet headOn = robot.bulletArray.get(0);
        assertEquals(1, headOn.getType());
        assertEquals(3, robot.bulletArray.get(1).getType());
        assertEquals(250, headOn.retrieveX(), 1e-9);
        assertEquals(-1, headOn.getUnitVelocityVector().getXChange(), 1e-9);
        robot.checkIfBulletFired(scan(97.95));
        robot.checkIfBulletFired(scan(92));
        assertEquals(2, robot.bulletArray.size());
    }

    @Test
    public void escapeVectorPointsAwayFromTheNearWall()
    {
        robot.generateSurroundingVectors(scan(100));
        assertTrue(robot.calculateEscapeVector().getXChange() > 0);
    }

    // The turn toward a point at compass bearing a, 100 px away; it also sets moveDirection.
    double turnTo(double a)
    {
        return robot.new Vector(50, 300, 50 + 100 * Math.sin(a), 300 + 100 * Math.cos(a), 1.0, null).getBearingRadians();
    }

    @Test
    public void turnToTheEscapePointStaysWithinAQuarter()
    {
        // A point behind to the right is reached in reverse.
        assertEquals(-Math.PI / 4, turnTo(3 * Math.PI / 4), 1e-9);
        assertEquals(-1, robot.moveDirection);
        // Still in reverse, a point ahead turns the robot back to forward.
        assertEquals(0.2, turnTo(0.2), 1e-9);
        assertEquals(1, robot.moveDirection);
        // Heading just left of north, a point just right of it is ahead.
        heading = 2 * Math.PI - 0.1;
        assertEquals(0.2, turnTo(0.1), 1e-9);
        assertEquals(1, robot.moveDirection);
    }
}
