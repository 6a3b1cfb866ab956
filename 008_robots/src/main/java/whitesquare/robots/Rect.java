package whitesquare.robots;

/**
 * An axis-aligned rectangle given by its lower corner, width and height.
 */
public class Rect {

	public double x;
	public double y;
	public double width;
	public double height;

	public Rect(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean inside(Point p) {
		return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
	}

	/**
	 * The point inside this rectangle nearest to p.
	 */
	public Point clamp(Point p) {
		return new Point(Math.max(x, Math.min(p.x, x + width)), Math.max(y, Math.min(p.y, y + height)));
	}
}
