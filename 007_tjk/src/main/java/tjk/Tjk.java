package tjk;

import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

import tjk.offense.Gun;
import tjk.universe.Universe;

/**
 * Tjk - the robot: keeps one Universe for the whole battle and fires with the Gun.
 * 
 * <br><b>Methods:</b>
 * <br> run - starts the round: universe and gun, radar spinning until the enemy is seen.
 * <br> onScannedRobot - locks the radar, updates the universe and hands the scan to the gun.
 * <br> onPaint - the gun's paint.
 */
public class Tjk extends AdvancedRobot {
	private static Universe universe = null;
	private Gun gun;
	
	public void run() {
		if (universe == null)
			universe = new Universe(this);
		else
			universe.newRound(this);
		gun = new Gun(this, universe);
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		while (true) {
			if (getRadarTurnRemainingRadians() == 0)
				setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
			execute();
		}
	}
	
	public void onScannedRobot(ScannedRobotEvent e) {
		// Twice the offset swings the radar past the enemy, so it is seen every tick.
		setTurnRadarRightRadians(2 * Utils.normalRelativeAngle(getHeadingRadians() + e.getBearingRadians() - getRadarHeadingRadians()));
		universe.update(e);
		gun.onScannedRobot(e);
	}
	
	public void onPaint(Graphics2D g) {
		gun.paint(g);
	}
}
