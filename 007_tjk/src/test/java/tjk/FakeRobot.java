/*
 * Overrides the AdvancedRobot getters the tests read, so they return public fields a test sets or
 * fixed values: heading 0, energy 100, gun cooling 0.1 and an 800x600 field.
 */
package tjk;

import robocode.AdvancedRobot;

/**
 * A robot standing where the test puts it, outside any battle.
 */
public class FakeRobot extends AdvancedRobot {
	/**
	 * Starts at 400, 100, the place UniverseTest's waves fire from; velocity, gun heading and time
	 * start at 0.
	 */
	public double x = 400, y = 100, velocity, gunHeading;
	public long time;

	public double getX() { return x; }
	public double getY() { return y; }
	public double getVelocity() { return velocity; }
	public double getHeadingRadians() { return 0; }
	public double getGunHeadingRadians() { return gunHeading; }
	public double getEnergy() { return 100; }
	public long getTime() { return time; }
	public String getName() { return "me"; }
	public double getGunCoolingRate() { return 0.1; }
	public double getBattleFieldWidth() { return 800; }
	public double getBattleFieldHeight() { return 600; }
}
