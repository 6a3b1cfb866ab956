/*
 * Checks Point's vector math in Robocode's clockwise-from-north angles, and Rect's bounds test and
 * clamp on the 800x600 field shrunk by 18 on each side, the area where a 36-wide robot's center
 * can be.
 */
package whitesquare.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PointRectTest {

	void assertPoint(double x, double y, Point p) {
		assertEquals(x, p.x, 1e-9);
		assertEquals(y, p.y, 1e-9);
	}

	@Test
	public void mixGoesFromThisPointToTheOther() {
		Point a = new Point(100, 200), b = new Point(300, 100);
		assertPoint(100, 200, a.mix(b, 0));
		assertPoint(300, 100, a.mix(b, 1));
		assertPoint(200, 150, a.mix(b, 0.5));
	}

	@Test
	public void vectorsUseRobocodeAngles() {
		assertPoint(10, 0, Point.makeVector(Math.PI / 2, 10));
		assertPoint(0, -10, Point.makeVector(Math.PI, 10));
		// (-1, 1) points north-west, a quarter pi counter-clockwise of north, so its heading is
		// negative.
		assertEquals(-Math.PI / 4, new Point(-1, 1).toAngle(), 1e-9);
		assertEquals(5, new Point(3, 4).length(), 1e-9);
	}

	@Test
	public void clampGivesTheNearestPointInside() {
		Rect board = new Rect(18, 18, 764, 564);
		// The edges at 18 and 582 count as inside; one unit past them does not.
		assertTrue(board.inside(new Point(18, 582)));
		assertFalse(board.inside(new Point(17, 300)));
		assertFalse(board.inside(new Point(400, 583)));
		// Each axis is clamped on its own, so a point beyond a corner lands on that corner.
		assertPoint(18, 582, board.clamp(new Point(-50, 700)));
		assertPoint(782, 300, board.clamp(new Point(900, 300)));
		assertPoint(400, 300, board.clamp(new Point(400, 300)));
	}
}
