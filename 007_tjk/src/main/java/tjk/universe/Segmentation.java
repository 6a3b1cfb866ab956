package tjk.universe;

import robocode.Rules;

/**
 * Segmentation - the situation a wave is fired in, as the double[] the
 *  nearest-neighbour search of WaveStats compares; each entry is scaled to about [0, 1].
 * 
 * <br><b>Methods:</b>
 * <br> situation(bot, real, pow) - the situation of a wave of power pow from bot at its enemy.
 *  Real and virtual waves share one situation space, so real does not change it.
 */
public class Segmentation {
	public static double[] situation(Bot bot, boolean real, double pow) {
		Bot e = bot.getEnemy();
		double angle = e.getHeading() - bot.headingToEnemy();
		double distance = bot.getLocation().distance(e.getLocation());
		return new double[] {
			Math.abs(e.getV() * Math.sin(angle)) / Rules.MAX_VELOCITY, // lateral velocity
			(1 - e.getV() * Math.cos(angle) / Rules.MAX_VELOCITY) / 2, // advancing velocity
			distance / Rules.getBulletSpeed(pow) / 100, // bullet flight time
			(e.getA() + Rules.DECELERATION) / (Rules.ACCELERATION + Rules.DECELERATION),
			scale(e.timeSinceVChange(), 100),
			scale(e.timeSinceVZero(), 100),
			scale(e.closestForwardWallD(), 500),
			scale(e.closestBackwardWallD(), 500)
		};
	}
	
	/** @return v / max, held to [0, 1] (times carried over from an earlier round can be negative) */
	private static double scale(double v, double max) {
		return Math.max(0, Math.min(v, max)) / max;
	}
}
