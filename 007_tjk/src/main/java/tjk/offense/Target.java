package tjk.offense;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import robocode.AdvancedRobot;
import robocode.util.Utils;

import tjk.universe.Bot;
import tjk.universe.Wave;

/**
 *  Determines presence of target and where gun should be pointed
 *  - Takes a List of double[] which should contain low and high ei "segs" to construct this target
 *  - Provides information about the closest adjusted angle to target
 *  - Determines if the gun is on target
 *
 *  <b>Methods:</b>
 *  <br> Constructor takes a List of double[] (segs) and a wave assoc w/ those Segs to Construct.
 *  <br> isNull returns true/false based on existence(or not) of valid targetangles
 *  <br> closestTargetHeading replies w/ closest deflected angle
 *  <br> gunOnTarget - returns true/false if gun is on target
 *  <br> absDiff / diff / middle - Just some simple formulas.
 *  <br> paint draws the targets desired within the radius around Me
 */
public class Target {
	/**
	 * Null means the target was built with no brackets.
	 */
	private ArrayList<TargetAngle> targetangles = null;
	
	/** 
	 * @param <br> List<double[]> brackets the list of low/high that compose the target
	 * @param <br>	Wave w to set target from
	 */
	public Target(List<double[]> brackets, Wave w) {
		if (brackets == null || brackets.isEmpty())
			targetangles = null;
		else {
			targetangles = new ArrayList<TargetAngle>(brackets.size());
			for (double [] d : brackets) {
				// Guess factors are turned into absolute angles in [0, 2PI), so diff and middle
				// can compare them.
				double a0 = Utils.normalAbsoluteAngle( w.GFToAbs(d[0]) );
				double a1 = Utils.normalAbsoluteAngle( w.GFToAbs(d[1]) );
				targetangles.add(new TargetAngle(a0,a1));
			}
		}
	}
	
	public boolean isNull() {
		return (targetangles == null);
	}
	
	/**
	 * @return middle of the target range that is closest to Gun radians
	 * 		   or 0.0 if targetangles is null
	 */
	public double closestTargetHeading(double target) {
		if (targetangles == null)
			return 0.0;
		// If no middle is strictly closer than PI, the heading PI is returned.
		double answer = Math.PI;
		double bestDelta = Math.PI;
		for (TargetAngle t: targetangles) {
			double middle = middle(t.a0, t.a1);
			double delta = diff(middle,target);
			if (Math.abs(delta) < Math.abs(bestDelta)) {
				answer = middle;
				bestDelta = delta;
			}
		}
		return answer;
	}
	
	/**
	 * @return true if gun is on target, false otherwise
	 */
	public boolean gunOnTarget(AdvancedRobot r) {
		if (targetangles == null) return false; //need this here!
		double gun = r.getGunHeadingRadians(); //make it easier below.
		for (TargetAngle t: targetangles) {
			// The gun is inside the arc when its distances to both ends add up to the arc width,
			// with 0.01 rad slack. Example: ends 1.0 and 1.2 with gun 1.1 gives 0.2 <= 0.21, so on
			// target. Gun 1.3 gives 0.4, so off target.
			if (absDiff(t.a0, gun) + absDiff(t.a1, gun) <= absDiff(t.a0,t.a1)+.01) { //little imprecision add
				return true;
			}			
		}
		return false;
	}
	
	/* Helper Methods */
	private static double absDiff(double a, double b) {
		return Math.abs(diff(a,b));
	}
	private static double diff(double a, double b) {
		// Wraps the difference into [-PI, PI], the shorter way round. Example: diff(0.1, 6.2) is
		// about 0.183.
		double diff = a-b;
		while (diff > Math.PI)
			diff -= (2*Math.PI);
		while (diff < -Math.PI)
			diff += (2*Math.PI);
		return diff;
	}
	private static double middle(double a, double b) {
		// Midpoint along the shorter arc. Example: ends 6.2 and 0.1 give about 6.29, normalized to
		// about 0.008.
		return Utils.normalAbsoluteAngle(a+.5*diff(b,a));
	}
	
	//TESTING - Draw it!
	public void paint(Graphics2D g, Bot me) {
		if (targetangles == null) return;
		g.setColor(new Color(255, 0, 0, 100));
		int rad = 1000; // Should make bigger than BF
		for (TargetAngle t: targetangles) {
			// Robocode paints arc angles as headings. The arc starts at the end that the shorter
			// way round runs clockwise from, also when it crosses 0.
			int start_angle = (int) Math.floor(Math.toDegrees(middle(t.a0, t.a1) - absDiff(t.a0, t.a1) / 2));
			int stop_angle = (int) Math.ceil(Math.abs(Math.toDegrees(diff(t.a1,t.a0))));
			
			g.fillArc((int)me.getX()-rad, (int)me.getY()-rad, 2*rad, 2*rad, start_angle, stop_angle);
		}
	}
}
