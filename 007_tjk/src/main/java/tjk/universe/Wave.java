package tjk.universe;

import java.awt.geom.Point2D;

import robocode.Rules;
import robocode.util.Utils;

/**
 * Wave - a bullet wave expanding at the bullet speed from where its source fired.
 *  Records the guess-factor bracket the target's body covered while the wave crossed it.
 * 
 * <br><b>Methods:</b>
 * <br> Constructor takes source, target, fire time, power, clockwiseness, mcm and situation.
 * <br> update - expands the wave to the current time and records the covered bracket.
 * <br> getState - 0 before the target, 1 crossing it, 2 finished.
 * <br> GFToAbs / absToGF - guess factor in [-1, 1] to absolute angle and back.
 * <br> getBracket - the recorded {low, high} guess factors, null if the wave never crossed.
 * <br> getSituation, getBracketHist / setBracketHist.
 */
public class Wave {
	private Bot source;
	private Bot target;
	private Point2D.Double origin;
	private long fireTime;
	private double speed;
	private double eCW;
	private double[] mcm; // {min, headingToTarget, max}
	private double[] situation;
	private double[] bracket = null;
	private int state = 0;
	private BracketHist bracketHist = null;
	
	/** Constructor */
	public Wave(Bot source, Bot target, long fireTime, double power, double eCW, double[] mcm, double[] situation) {
		this.source = source;
		this.target = target;
		this.origin = new Point2D.Double(source.getX(), source.getY());
		this.fireTime = fireTime;
		this.speed = Rules.getBulletSpeed(power);
		this.eCW = eCW;
		this.mcm = mcm;
		this.situation = situation;
	}
	
	/** Expand to the current time; while the front crosses the target's box, widen the bracket to its corners. */
	public void update() {
		if (state == 2)
			return;
		double r = speed * (source.getTime() - fireTime);
		double near = Double.POSITIVE_INFINITY, far = 0;
		double low = 1, high = -1;
		for (int i = 0; i < 4; i++) {
			// Robots are 36x36 boxes around their center.
			double x = target.getX() + (i < 2 ? -18 : 18);
			double y = target.getY() + (i % 2 == 0 ? -18 : 18);
			double d = origin.distance(x, y);
			near = Math.min(near, d);
			far = Math.max(far, d);
			double gf = absToGF(Math.atan2(x - origin.x, y - origin.y));
			low = Math.min(low, gf);
			high = Math.max(high, gf);
		}
		if (r - speed > far) {
			state = 2;
		} else if (r >= near) {
			state = 1;
			if (bracket == null)
				bracket = new double[] {low, high};
			bracket[0] = Math.min(bracket[0], low);
			bracket[1] = Math.max(bracket[1], high);
		}
	}
	
	/** @return absolute angle of guess factor gf; positive is the target's direction of travel */
	public double GFToAbs(double gf) {
		return mcm[1] + eCW * gf * (gf > 0 ? mcm[2] : mcm[0]);
	}
	
	/** @return guess factor of absolute angle a, held to [-1, 1] */
	private double absToGF(double a) {
		double offset = Utils.normalRelativeAngle(a - mcm[1]) * eCW;
		double limit = offset > 0 ? mcm[2] : mcm[0];
		if (limit <= 0)
			return 0;
		return Math.max(-1, Math.min(1, offset / limit));
	}
	
	public int getState() {
		return state;
	}
	public double[] getBracket() {
		return bracket;
	}
	public double[] getSituation() {
		return situation;
	}
	public BracketHist getBracketHist() {
		return bracketHist;
	}
	public void setBracketHist(BracketHist h) {
		bracketHist = h;
	}
}
