package whitesquare.robots;

/**
 * A point or vector on the battlefield, in Robocode's angle convention: angles run clockwise
 * from north, so x goes with sin and y with cos.
 */
public class Point {

	public double x;
	public double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The vector of the given length pointing along the given angle.
	 */
	public static Point makeVector(double angle, double length) {
		return new Point(Math.sin(angle) * length, Math.cos(angle) * length);
	}

	public Point plus(Point p) {
		return new Point(x + p.x, y + p.y);
	}

	public Point minus(Point p) {
		return new Point(x - p.x, y - p.y);
	}

	public double length() {
		return Math.hypot(x, y);
	}

	/**
	 * The heading of this vector, the inverse of makeVector.
	 */
	public double toAngle() {
		return Math.atan2(x, y);
	}

	/**
	 * The blend between this point and other: t = 0 gives this point, t = 1 gives other.
	 */
	public Point mix(Point other, double t) {
		return new Point(x + (other.x - x) * t, y + (other.y - y) * t);
	}
}
