/*
 * Checks Target against a wave whose guess factors equal absolute angles, with the arcs 0.2 to 0.4
 * and -0.1 to 0.1; onTarget sets the robot's gun heading before each check.
 */
package tjk.offense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import tjk.FakeRobot;
import tjk.universe.Universe;
import tjk.universe.Wave;

public class TargetTest {

	FakeRobot robot = new FakeRobot();
	Universe u = new Universe(robot);
	// heading 0 and both escape angles 1, so a guess factor is its own angle
	Wave w = new Wave(u.getMe(), u.getMe(), 0, 1, 1, new double[] {1, 0, 1}, null);
	Target target = new Target(Arrays.asList(new double[] {0.2, 0.4}, new double[] {-0.1, 0.1}), w);

	boolean onTarget(double gun) {
		robot.gunHeading = gun;
		return target.gunOnTarget(robot);
	}

	@Test
	public void gunIsOnTargetInsideAnArcOnly() {
		assertTrue(onTarget(0.3));
		assertTrue(onTarget(0.205));
		assertFalse(onTarget(0.5));
		// 0.15 lies between the arcs, above 0.1 and below 0.2.
		assertFalse(onTarget(0.15));
		// the second arc wraps through 0
		assertTrue(onTarget(2 * Math.PI - 0.05));
		assertTrue(onTarget(0.05));
		// 2 pi - 0.2 is -0.2, outside the second arc's lower edge at -0.1.
		assertFalse(onTarget(2 * Math.PI - 0.2));
	}

	@Test
	public void aimsAtTheClosestMiddle() {
		assertEquals(0.3, target.closestTargetHeading(0.35), 1e-9);
		assertEquals(0.3, target.closestTargetHeading(1.5), 1e-9);
		// 6.0 is about -0.28, nearer the middle 0 than 0.3, so sin and cos accept 0 or 2 pi alike.
		assertEquals(0, Math.sin(target.closestTargetHeading(6.0)), 1e-9);
		assertEquals(1, Math.cos(target.closestTargetHeading(6.0)), 1e-9);
	}
}
