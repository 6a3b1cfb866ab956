package tjk.universe;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

/**
 * Universe - the robot and both Bots; one Universe serves the whole battle,
 *  so the Bots' stats outlive a round.
 * 
 * <br><b>Methods:</b>
 * <br> Constructor takes the robot of the first round and makes the two Bots each other's enemy.
 * <br> newRound - takes the robot of a new round and clears all waves.
 * <br> update - sets both Bots from a scan, creates the enemy's wave if it fired, moves all waves on.
 * <br> getMe - our Bot.
 * <br> getTime, getRoundNum, bfW, bfH - from the robot.
 */
public class Universe {
	private AdvancedRobot robot;
	private Bot me;
	private Bot enemy;
	
	/** Constructor */
	public Universe(AdvancedRobot r) {
		robot = r;
		me = new Bot(this);
		enemy = new Bot(this);
		me.setEnemy(enemy);
		enemy.setEnemy(me);
	}
	
	/** @param r the robot of the new round */
	public void newRound(AdvancedRobot r) {
		robot = r;
		me.clearWaves();
		enemy.clearWaves();
	}
	
	/** @param e the scan to update from */
	public void update(ScannedRobotEvent e) {
		enemy.update(robot, e);
		me.update(robot);
		enemy.checkFireWave();
		me.updateWaves();
		enemy.updateWaves();
	}
	
	public Bot getMe() {
		return me;
	}
	public long getTime() {
		return robot.getTime();
	}
	public int getRoundNum() {
		return robot.getRoundNum();
	}
	public double bfW() {
		return robot.getBattleFieldWidth();
	}
	public double bfH() {
		return robot.getBattleFieldHeight();
	}
}
