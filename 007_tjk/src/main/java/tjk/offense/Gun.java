package tjk.offense;

import java.awt.Graphics2D;
import java.util.List;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

import tjk.universe.Bot;
import tjk.universe.BracketHist;
import tjk.universe.Universe;
import tjk.universe.Wave;

/**
 * Gun - The Meat and Potatoes of this robot.
 *  Manages the fire wave and aiming/firing gun.
 * 
 * <br><b>Methods:</b>
 * <br> Constructor takes instance of AdvancedRobot and Universe.
 * <br> paint - wrapper to call a target's paint.
 * <br> onScannedRobot: picks firepower, fires real/virtual waves and aims the gun.
 * <br> closestK - CPU Manager.
 * <br> getTarget - gets the Target to fire at. returns null if there are no brackets.
 * 
 * @see Target
 * @see BracketHist
 * @see Bot#fireWave(boolean, double, long)
 */
public class Gun {
	/* Private Variables */
	private Universe universe;
	private Bot me;
	private AdvancedRobot robot;
	private Target target = null;	// Info about the current target
	
	/** Constructor */
	public Gun(AdvancedRobot r, Universe u) {
		robot = r;
		universe = u;
		me = universe.getMe();
	}
	
	public void onScannedRobot(ScannedRobotEvent e) {
		
		// Getting the firepower
		double firepower = 1.95;
		// Within 55 units, fire full power. Otherwise use just enough to kill, with 0.001 over.
		// Robocode bullet damage is 4p up to power 1 and 6p-2 above it. Example: enemy energy 3
		// gives 0.751; enemy energy 8 gives 10/6+0.001, about 1.668, which is below 1.95.
		if (e.getDistance() <= 55.0) firepower = 3.0;
		else if (e.getEnergy() <= 4.0) firepower = (e.getEnergy()/4.0) +.001;
		else if (e.getEnergy() < (6.0*firepower - 2.0)) firepower = ((e.getEnergy()+2.0)/6.0)+.001;
		// Never spend more than own energy minus 0.02 on a shot.
		firepower = Math.min( me.getEnergy() - 0.02 , firepower );
		
		//If the gun is on target fire a bullet and a wave approaching new position
		if (target != null && target.gunOnTarget(robot) && robot.getGunHeat() == 0.0 && robot.getEnergy() > 0.1) {
			// Fire only when the gun reached the target built on an earlier tick.
			robot.setFire(firepower);
			me.fireWave(firepower, universe.getTime());
			// Cleared so the next aim uses a freshly built target.
			target = null;
		} else if (universe.getRoundNum() <= 4) {
			// Virtual waves only in the first rounds (round numbers 0 to 4). The first matching
			// divisor wins. Example: tick 6 uses the chosen firepower, tick 9 uses 0.5, tick 35
			// uses 2.75, tick 13 fires nothing.
			if (universe.getTime() % 2 == 0) {
				me.fireVWave(firepower, universe.getTime());
			} else if (universe.getTime() % 3 == 0) {
				me.fireVWave(0.5, universe.getTime());
			} else if (universe.getTime() % 5 == 0) {
				me.fireVWave(2.75, universe.getTime());
			} else if (universe.getTime() % 7 == 0) {
				me.fireVWave(1.50, universe.getTime());
			} else if (universe.getTime() % 11 == 0) {
				me.fireVWave(0.15, universe.getTime());
			}
		}
		
		// Sets up a target object that can select/prune the angles I want to fire at.
		double turnsTillShoot = robot.getGunHeat() / robot.getGunCoolingRate();
		// Example: heat 0.8 at cooling 0.1 is 8 turns, so the gun skips building a target.
		if (turnsTillShoot > 5.0) {//if gun can't fire very soon don't bother trying to get a target
			target = null;
		} else {
			// A new wave each tick, so its cached hist is always computed here.
			Wave w = me.getWave(true, firepower, universe.getTime());
			BracketHist h = me.getBracketHist(w, closestK() );
			target = getTarget(h, w);
		}
		
		if (target == null || target.isNull()) {
			// No target: point the gun straight at the enemy
			robot.setTurnGunLeftRadians(Utils.normalRelativeAngle(robot.getGunHeadingRadians() - robot.getHeadingRadians() - e.getBearingRadians()));
		} else {
			// Aim at the center of the closest target bracket
			robot.setTurnGunRightRadians(Utils.normalRelativeAngle( target.closestTargetHeading(robot.getGunHeadingRadians()) - robot.getGunHeadingRadians()));
		}
	}
	
	/**
	 * Figures out a tradeoff of cpu speed and stats.
	 *  A tenth of the stat size, limited to between 5 and 150.
	 */
	private int closestK() {
		// Stat size uses integer division before clamping. Example: 30 gives 5, 800 gives 80, 2000
		// gives 150.
		return Math.min(Math.max(5 , me.getStatSize()/10), 150);
	}
	
	/**
	 * @see BracketHist
	 * @return target for robot to fire at
	 */
	private Target getTarget(BracketHist h, Wave w) {
		List<double[]> l = h.maxBrackets();
		// An empty list gives a null target, and the gun aims directly at the enemy.
		if (l.isEmpty()) {
			System.out.println("FIXME: Gun trying to create empty Bracket.");
			return null;
		} else
			return new Target(l, w);
	}
	
	/** wrapper to target paint */
	public void paint(Graphics2D g) {
		if (target != null)
			target.paint(g, me);
	}
}
