package tjk.utils;

import robocode.Rules;

/**
 * tjkUtil - precomputed movement tables.
 * 
 * <br><b>Fields:</b>
 * <br> distArrayForward[v][t] - distance covered in t ticks from speed v, accelerating forward.
 * <br> distArrayBackward[v][t] - distance covered backward in t ticks from speed v forward,
 *  braking and then reversing.
 */
public class tjkUtil {
	/**
	 * Ticks held: enough for the slowest bullet to cross Robocode's largest battlefield
	 * (5000x5000, a diagonal of about 7071) while the target runs at full speed.
	 */
	public static final int TICKS = 1000;
	
	public static final double[][] distArrayForward = new double[(int) Rules.MAX_VELOCITY + 1][TICKS];
	public static final double[][] distArrayBackward = new double[(int) Rules.MAX_VELOCITY + 1][TICKS];
	
	static {
		for (int v = 0; v <= Rules.MAX_VELOCITY; v++) {
			double forward = v, fd = 0;
			double backward = v, bd = 0;
			for (int t = 1; t < TICKS; t++) {
				forward = Math.min(forward + Rules.ACCELERATION, Rules.MAX_VELOCITY);
				fd += forward;
				distArrayForward[v][t] = fd;
				// Braking takes 2 a tick; the part of the tick left after stopping accelerates backward.
				if (backward >= Rules.DECELERATION)
					backward -= Rules.DECELERATION;
				else if (backward > 0)
					backward = -Rules.ACCELERATION * (1 - backward / Rules.DECELERATION);
				else
					backward = Math.max(backward - Rules.ACCELERATION, -Rules.MAX_VELOCITY);
				bd -= backward;
				distArrayBackward[v][t] = bd;
			}
		}
	}
}
