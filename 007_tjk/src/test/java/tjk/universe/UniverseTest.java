/*
 * Drives our Bot through FakeRobot: at moves the robot and updates our Bot from it. The tests
 * cover which energy drops checkFired counts as shots, BracketHist.maxBrackets and a Wave's states
 * and bracket as it crosses a standing enemy.
 */
package tjk.universe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import robocode.ScannedRobotEvent;
import tjk.FakeRobot;

public class UniverseTest {

	FakeRobot robot = new FakeRobot();
	Universe u = new Universe(robot);
	Bot me = u.getMe();

	/** Our Bot at x, y and velocity v; the enemy Bot stays at 0, 0 */
	Bot at(double x, double y, double v) {
		robot.x = x;
		robot.y = y;
		robot.velocity = v;
		me.update(robot);
		return me;
	}

	@Test
	public void firedOnlyInPowerRange() {
		at(400, 300, 0);
		// 0.005 is below Robocode's least bullet power 0.1 and 3.01 above its greatest 3, so
		// neither drop is a shot.
		assertFalse(me.checkFired(0.005, 0));
		assertTrue(me.checkFired(0.5, 0));
		assertTrue(me.checkFired(3, 0));
		assertFalse(me.checkFired(3.01, 0));
	}

	@Test
	public void wallHitDamageAtTheWallIsNoShot() {
		// speed 4 hits a wall for 1
		assertFalse(at(18, 300, 4).checkFired(1, 4));
		// y 590 is within 18 of the 600 top, so this robot is at a wall too; a 1.5 drop exceeds
		// the wall damage, and away from walls a drop of 1 counts.
		assertFalse(at(400, 590, 4).checkFired(1, 4));
		assertTrue(at(18, 300, 4).checkFired(1.5, 4));
		assertTrue(at(400, 300, 4).checkFired(1, 4));
	}

	@Test
	public void ramDamageNearTheEnemyIsNoShot() {
		// At 30, 30 our 36-wide box overlaps the enemy's at 0, 0, and 0.6 equals Robocode's ram
		// damage.
		assertFalse(at(30, 30, 0).checkFired(0.6, 0));
		assertTrue(at(400, 300, 0).checkFired(0.6, 0));
	}

	@Test
	public void maxBracketsAreWhereMostOverlap() {
		// Three brackets share 0.05 to 0.1 and three share 0.82 to 0.85; elsewhere at most two
		// overlap.
		List<double[]> brackets = Arrays.asList(new double[] {-0.5, 0.1}, new double[] {0, 0.3},
				new double[] {0.05, 0.6}, new double[] {0.7, 0.9}, new double[] {0.8, 0.85}, new double[] {0.82, 0.95});
		List<double[]> max = new BracketHist(brackets).maxBrackets();
		assertEquals(2, max.size());
		assertArrayEquals(new double[] {0.05, 0.1}, max.get(0), 0);
		assertArrayEquals(new double[] {0.82, 0.85}, max.get(1), 0);
		assertTrue(new BracketHist(new ArrayList<double[]>()).maxBrackets().isEmpty());
	}

	@Test
	public void waveRecordsTheBracketTheTargetCovered() {
		// enemy 400 north of us, standing
		Bot enemy = me.getEnemy();
		enemy.update(robot, new ScannedRobotEvent("enemy", 100, 0, 400, 0, 0, false));
		at(400, 100, 0);
		Wave w = me.getWave(true, 3, 0);
		// states is indexed by tick, filled for 1 to 40 as robot.time advances.
		int[] states = new int[41];
		for (robot.time = 1; robot.time <= 40; robot.time++) {
			w.update();
			states[(int) robot.time] = w.getState();
		}
		// speed 11: the front reaches the box (corners 382.4 to 418.4 away) at tick 35 and has left it at tick 40
		assertEquals(0, states[34]);
		assertEquals(1, states[35]);
		assertEquals(1, states[39]);
		// State 2 needs the front one tick back past the far corner: at tick 39 that is 418, short
		// of 418.4; at tick 40 it is 429.
		assertEquals(2, states[40]);
		// The widest angles come from the near corners, 18 to each side and 382 ahead; sorting
		// ignores which guess-factor sign maps to which side.
		double a = Math.atan(18.0 / 382);
		double[] sides = {w.GFToAbs(w.getBracket()[0]), w.GFToAbs(w.getBracket()[1])};
		Arrays.sort(sides);
		assertArrayEquals(new double[] {-a, a}, sides, 1e-9);
	}
}
