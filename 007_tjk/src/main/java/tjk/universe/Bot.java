package tjk.universe;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

import robocode.AdvancedRobot;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

import tjk.utils.tjkUtil;

/**
 * The Bot Class holds a bunch of variables 
 * and helper methods to calculates most common
 * situations (wall distances, heading, etc).
 * 
 * Has an update method to set the Bot's current
 * state to the most recent scan's state; then
 * Creates waves as needed when an enemy shot happens.
 * 
 * Has a method to clear all active waves.
 * 
 * Has a method to return the bracketHistory of
 * stats at time Wave w.
 * 
 * Methods:
 * <br> Constructor
 * <br> update(advancedrobot, scannedrobotevent) - sets bot stuff.
 * <br> update(advancedrobot) - sets bot stuff when no scanned robot event.
 * <br> updateWaves - goes through my waves and updates them.
 * <br> clearWaves - clears all waves - clears vWaves
 * <br> getBracketHist(wave, closestK) - returns a BracketHist object (caching it on the wave)
 * <br> fireWave - an override;
 * <br> fireWave(boolean, pow, time) returns wave fired based on params. sets waves
 * <br> getVWavesIterator, getWavesIterator - return iterator of waves.
 * <br> checkFired(double, double) returns true/false if bot fired.. used for updates/creating waves.
 * <br> setHeat/setEnemy/getEnemy
 * <br> misc getters.
 * <br> headingToEnemy, enemyCW, enemyMCM
 */

public class Bot {
	//Strings
	private String name;
	
	//Points
	private Point2D.Double location;
	private Point2D.Double oldLocation;
	
	//Doubles
	private double v;
	private double oldV;
	private double heading;
	private double energy;
	private double eDrop; //Bullet Power
	private double heat; //0 using Gun coolingRate
	private double coolingRate; //Gun coolingRate
	private double eCW; //Enemy Clockwiseness ( -1/1)

	//Booleans
	private boolean named; //whether bot has been named already or not
	private boolean firedShot; //whether bot has fired a shot

	// Longs
	private long zeroTime; // Time since velocity recently hit zero
	private long vChangeTime; // Time since velocity recently changed 
	
	//Collections
	private ArrayList<Wave> waves;
	private ArrayList<Wave> vWaves;

	//Other Objects
	private Universe universe;
	private Bot enemy;
	private WaveStats stats;
	
	/**
	 * @see Bot
	 * @param universe the universe this bot is moving about in..
	 */
	public Bot(Universe u) {
		
		//Strings
		this.name = "";
		
		//Booleans
		this.named = false;
		this.firedShot = false;
		
		//Points
		location = new Point2D.Double();
		oldLocation = new Point2D.Double();
		
		//Numbers
		this.v = 0;
		this.oldV = 0;
		this.heading = 0;
		this.energy = 100;
		this.eDrop = 0;
		// 3.0 is the Robocode starting gun heat.
		this.heat = 3.0;
		// Default until the first update reads the real cooling rate.
		this.coolingRate = 0.1; //initially set like robocode did w/o round mods
		this.eCW = 1; //Enemy Clockwiseness ( -1/1)
		this.stats = new WaveStats();
		
		// Times
		this.zeroTime = u.getTime();
		this.vChangeTime = u.getTime();
		
		//Collections
		this.waves = new ArrayList<Wave>(5);
		this.vWaves = new ArrayList<Wave>(35);
		
		//Other Items
		this.universe = u;
	}
	
	/** 
	 * @see Universe
	 * @param AdvancedRobot r Robot to update stats around
	 * @param scannedrobotevent e Robot to get updates from
	 */
	public void update(AdvancedRobot r, ScannedRobotEvent e) {
		//Set Up Gun CoolingRate and name
		if (!named) {
			// Taken from our own robot and applied to this bot.
			this.coolingRate = r.getGunCoolingRate(); //set to round modded rate.
			this.name = e.getName();
			this.named = true;
		}
		
		// Set Location - Trust Scan
		double x = r.getX()+e.getDistance()*Math.sin(r.getHeadingRadians()+e.getBearingRadians());
		double y = r.getY()+e.getDistance()*Math.cos(r.getHeadingRadians()+e.getBearingRadians());
		oldLocation.setLocation(location);
		location.setLocation(x,y);

		// Set Gunheat and Detect if fired Shot
		heading = e.getHeadingRadians();
		// Must run before energy is overwritten below. A positive value means the enemy lost
		// energy.
		eDrop = energy - e.getEnergy();
		// checkFired reads this.v, which is still last tick's velocity, and the new location.
		firedShot = checkFired(eDrop, v);
		// Rules.getGunHeat is 1+p/5, then it cools this same tick. Example: power 2 gives 1.4,
		// then 1.3 at a cooling rate of 0.1.
		if (firedShot)
			heat = Rules.getGunHeat(eDrop);
		if (heat > 0)
			heat = Math.max(heat - coolingRate, 0);
		energy = e.getEnergy();

		// Velocity Things - Both Get Keyed off of "recent"
		oldV = v;
		v = e.getVelocity();
		if (Math.abs(v - 0.0) <= 0.0001) {
			zeroTime = getTime();
		}
		if (Math.abs(v - oldV) >= 0.001) {
			vChangeTime = getTime();
		}

		// Additional Stuff
		eCW = calcEnemyCW();	
	}
	
	/** 
	 * @see Universe
	 * @param AdvancedRobot r Robot to update stats around
	 */
	public void update(AdvancedRobot r) {
		//Set Up Gun CoolingRate and name
		if (!named) {
			this.coolingRate = r.getGunCoolingRate(); //set to round modded rate.
			this.name = r.getName();
			this.named = true;
		}
		
		// Set Location
		oldLocation.setLocation(location);
		location.setLocation(r.getX(),r.getY());

		// Set Gunheat and Detect if fired Shot
		heading = r.getHeadingRadians();
		eDrop = energy - r.getEnergy();
		firedShot = checkFired(eDrop, v);
		if (firedShot)
			heat = Rules.getGunHeat(eDrop);
		if (heat > 0)
			heat = Math.max(heat - coolingRate, 0);
		energy = r.getEnergy();

		// Velocity Things - Both Get Keyed off of "recent"
		oldV = v;
		v = r.getVelocity();
		if (Math.abs(v - 0.0) <= 0.0001) {
			zeroTime = getTime();
		}
		if (Math.abs(v - oldV) >= 0.001) {
			vChangeTime = getTime();
		}

		// Additional Stuff
		eCW = calcEnemyCW();	
	}
	
	/**
	 * Calls the update method of each Wave in this Bot;
	 * finished waves (state 2) are added to the stats and removed.
	 */
	public void updateWaves() {
		Iterator<Wave> itr = vWaves.iterator();
		while(itr.hasNext()) {
			Wave w = itr.next();
			w.update();
			if (w.getState() == 2) {
				stats.addWave(w);
				// Removed through the iterator so the list can shrink while it is looped.
				itr.remove();
			}
		}
		itr = waves.iterator();
		while(itr.hasNext()) {
			Wave w = itr.next();
			w.update();
			if (w.getState() == 2) {
				stats.addWave(w);
				itr.remove();
			}
		}
	}

	/** clear  waves and vWaves */
	public void clearWaves() {
		waves.clear();
		vWaves.clear();
	}

	/**
	 * @param w the Wave to get the hist for
	 * @param closestK how many elements to search to make hist
	 * @return the bracketHist representation of the stats, cached on the wave
	 */
	public BracketHist getBracketHist(Wave w, int closestK) {
		// Cached on first call. Later calls ignore closestK and return the stored hist.
		if (w.getBracketHist() == null) {
			BracketHist bh = stats.getBracketHist(w, closestK);
			w.setBracketHist(bh);
			return bh;
		} else
			return w.getBracketHist();
	}

	/** Shot a virtual wave from this Bot 
	 * @return created vWave, K-Nearest Neighbor version */
	public Wave fireVWave(double pow, long time) {
		// Creates wave kNN and puts it in vWaves.
		return fireWave(false, pow, time);
	}

	/** created a regular wave for PM/K-NearNeighbor DT 
	 * @return the created wave, K-NearestNeighbor version */
	public Wave fireWave(double pow, long time) {
		// Creates wave kNN and puts it in waves.
		return fireWave(true,pow,time);
	}

	/** Use checkFired to determine if a wave needs to be created */
	public void checkFireWave() {
		if (firedShot) {
			// The energy drop shows on the scan after the shot, so the wave is dated one tick
			// earlier.
			fireWave(true, eDrop, universe.getTime()-1); //-1 for position
		}
	}
	
	/**
	 * creates a wave object  - non activated..
	 * 
	 * @param real true for real waves (will be fired)
	 * @param pow Bullet Power;
	 * @param time the current time of the round
	 * @return wave created with params
	 * @see Wave
	 */
	public Wave getWave (boolean real, double pow, long time) {
		return new Wave (this, enemy, time, pow, eCW, enemyMCM(Rules.getBulletSpeed(pow)), situation(real, pow));
	}
	
	/** Varies between a fire/fire virtual wave
	 * @param real 
	 * @param pow
	 * @return the wave fired
	 * 
	 * Called ONLY internally by other fire Waves
	 */
	private Wave fireWave(boolean real, double pow, long time) {
		// created the wave
		Wave w = getWave(real,pow,time);
		
		// Puts the wave into my wave track
		if (real)
			waves.add(w);
		else
			vWaves.add(w);
		return w;
	}
	
	/** @return the Iterator of vWaves */
	public Iterator<Wave> getVWavesIterator() {
		return vWaves.iterator();
	}
	/** @return the Iterator of waves */
	public Iterator<Wave> getWavesIterator() {
		return waves.iterator();
	}
	
	/** @return whether this bot fired a shot */
	public boolean getFiredShot() {
		return firedShot;
	}
	
	public double bfH() {
		return universe.bfH();
	}
	
	public double bfW() {
		return universe.bfW();
	}
	
	/**
	 * @param eDrop
	 * @param v
	 * @return true if bot fired, false otherwise
	 */
	public boolean checkFired(double eDrop, double v) {
		// Bounds
		if (!(eDrop >= 0.01) || !(eDrop <= 3.0)) {
			return false;
		} 
		// Wall Hit bugs - at universe edges
		if (Math.abs(Rules.getWallHitDamage(this.v) - eDrop) <0.01) {
		// FIXME: These checks are not catching all error cases. 
		// Rest are probably due to robot collisions
			 if(location.getX() < 19 || location.getY() < 19)
				return false;
			if(location.getX() > bfW()-19	 || location.getY() > bfH()-19)
				return false;
		}
			// ENERGY CHARGING - Check if near the enemy.
		if (Math.abs(.6 - eDrop) < .01 && this.location.distanceSq(enemy.getLocation()) <= 2592)
				return false;
		
		return true;
	}
	
	// Setters
	/** @param h to set Bot's heat to */
	public void setHeat(double h) {
		heat = h;
	}
	/** @param Bot to set enemy to */
	public void setEnemy(Bot e) {
		enemy = e;
	}

	public Bot getEnemy() {
		return enemy;
	}

	// Main Getters..
	public String getName() {
		return name;
	}
	public Point2D.Double getLocation() {
		return location;
	}
	public Point2D.Double getOldLocation() {
		return oldLocation;
	}
	public double getX() {
		return location.getX();
	}
	public double getY() {
		return location.getY();
	}
	public double getV() {
		return v;
	}
	public double getOldV() {
		return oldV;
	}
	/**
	 * Change between the last two velocity readings.
	 */
	public double getA() {
		return v-oldV;
	}
	public int getStatSize() {
		return stats.getSize();
	}
	public double getHeading() {
		return heading;
	}
	public double headingToEnemy() {
		// atan2(dx, dy) gives a Robocode-style heading, clockwise from north.
		return Math.atan2((enemy.getX() - this.getX()), (enemy.getY() - this.getY()));
	}
	
	// BULK OF ENEMY STAT SPECIFIC ISSUES / CALCULATIONS - SUCH AS CW
	/** @return previously calculated clockwiseness wrt the enemy */
	public double enemyCW() {
		return eCW;
	}
	/** @return clockwiseness wrt sight to enemy */ 
	private double calcEnemyCW() {
		double v2 = enemy.getV();
		// A stopped enemy flips direction on the tick it stops and keeps it while it stays
		// stopped.
		if (v2 == 0)
			if (enemy.getOldV() != 0)
				return -eCW;
			else return eCW;
		// The sign of the enemy's velocity perpendicular to our line of sight. Example: enemy due
		// north heading east at speed 8 gives cos(0)*8 > 0, so 1.
		double a = v2 * Math.cos(enemy.getHeading() - this.headingToEnemy() - Math.PI/2);
			if(a >= 0) 
				return 1;
			else 
				return -1;
	}

	// Wall Stuff
	public double closestLateralWallD() {
		return location.distance(closestLateralWallPoint());
	}
	/**
	 * @return the closest lateral (width wise wall) from this Bot
	 */
	public Point2D.Double closestLateralWallPoint() {
		// Walls are inset 17.5 units. T is the signed distance along the line perpendicular to the
		// heading, so walls on either side count.
		double h = this.heading + Math.PI/2;
		double x0 = this.location.getX();
		double y0 = this.location.getY();
		double T = (17.5-x0)/Math.sin(h);
		Point2D.Double answer = new Point2D.Double(x0 + T*Math.sin(h), y0 + T*Math.cos(h)); // Start with the left wall
		Point2D.Double test;
		double testD;
		double MinDist;

		// Test Left
		MinDist = this.location.distance(answer);

		// Test Right
		T = (bfW() - 17.5 - x0)/Math.sin(h);
		test = new Point2D.Double(x0 + T*Math.sin(h), y0 + T*Math.cos(h));
		testD = this.location.distance(test);
		if(testD < MinDist){
			MinDist = testD;
			answer = test;
		}

		// Test Top
		T = (17.5 - y0)/Math.cos(h);
		test = new Point2D.Double(x0 + T*Math.sin(h), y0 + T*Math.cos(h));
		testD = this.location.distance(test);
		if(testD < MinDist){
			MinDist = testD;
			answer = test;
		}

		// Test Bottom
		T =  ( bfH() - 17.5 - y0) / Math.cos(h);
		test = new Point2D.Double(x0 + T*Math.sin(h), y0 + T*Math.cos(h));
		testD = this.location.distance(test);
		if(testD < MinDist){
			MinDist = testD;
			answer = test;
		}
		return answer;
	}
	
	public double closestForwardWallD() {
		return location.distance(closestForwardWallPoint());
	}
	/**
	 * @return the closest point in the current direction of travel
	 */
	public Point2D.Double closestForwardWallPoint() {
		return closestWallPointInDirection(this.heading);
	}

	public double closestBackwardWallD() {
		return location.distance(closestBackwardWallPoint());
	}
	/**
	 * @return the closest point backward of current direction of travel
	 */
	public Point2D.Double closestBackwardWallPoint() {
		//Add 180 degrees
		return closestWallPointInDirection(heading + Math.PI);
	}
	public Point2D.Double closestWallPointInDirection(double dir) {
		double h = dir;
		// When reversing, travel direction is opposite to heading.
		if (getV() < 0)
			h += Math.PI;
		double x0 = this.location.getX();
		double y0 = this.location.getY();
		double T = 0;
		Point2D.Double  answer = new Point2D.Double(-5000, -5000);
		Point2D.Double test = new Point2D.Double(-5000, -5000);
		double testD = Double.POSITIVE_INFINITY;
		double MinDist = Double.POSITIVE_INFINITY;

		// Test Left
		T = (17.5-x0)/Math.sin(h);
		// Only crossings ahead (T >= 0) count. With none, (-5000,-5000) is returned.
		if (T >= 0) {
			test = new Point2D.Double(x0 + T*Math.sin(h), y0 + T*Math.cos(h));
			testD = this.location.distance(test);
			if(testD < MinDist){
				MinDist = testD;
				answer = test;
			}
		}

		// Test Right
		T = (bfW()-17.5-x0)/Math.sin(h);
		if (T >= 0) {
			test = new Point2D.Double(x0 + T*Math.sin(h), y0 + T*Math.cos(h));
			testD = this.location.distance(test);
			if(testD < MinDist){
				MinDist = testD;
				answer = test;
			}
		}

		// Test Top
		T = (17.5-y0)/Math.cos(h);
		if (T >= 0) {
			test = new Point2D.Double(x0 + T*Math.sin(h), y0 + T*Math.cos(h));
			testD = this.location.distance(test);
			if(testD < MinDist){
				MinDist = testD;
				answer = test;
			}
		}

		// Test Bottom
		T =  (bfH()-17.5-y0)/Math.cos(h);
		if (T >= 0) {
			test = new Point2D.Double(x0 + T*Math.sin(h), y0 + T*Math.cos(h));
			testD = this.location.distance(test);
			if(testD < MinDist){
				MinDist = testD;
				answer = test;
			}
		}

		return answer;
	}

	/**
	 * 
	 * @param vb Bullet speed
	 * @return [min angle, heading to enemy, max angle]
	 */
	public double[] enemyMCM(double vb) {
		// Rectangle MCM: how far the enemy can travel forward/backward before the bullet arrives

		double heading = headingToEnemy();
		double d0 = this.getLocation().distance(this.getEnemy().getLocation());
		// The row index is the enemy's rounded speed.
		int vBot0 = (int) Math.round(Math.abs(this.getEnemy().getV()));

		int t = 0;
		double botD = 0.0;
		// Stops at the first tick the bullet covers the distance to the enemy's reachable point,
		// the hypotenuse of d0 and botD. The arrays must hold enough ticks.
		while (vb*t * vb*t < d0*d0 + botD*botD) {
			botD = tjkUtil.distArrayForward[vBot0][t];
			t++;
		}

		// atan of a non-negative ratio is in [0, PI/2). min and max are unsigned offsets from
		// heading, not absolute angles.
		double max = Utils.normalRelativeAngle(Math.atan(Math.abs(botD) / d0)); // angles spanning this rectangle.
		t = 0;
		botD = 0.0;
		while (vb*t * vb*t < d0*d0 + botD*botD) {
			botD = tjkUtil.distArrayBackward[vBot0][t];
			t++;
		}
		
		double min = Utils.normalRelativeAngle(Math.atan(Math.abs(botD) / d0)); // angles spanning this rectangle.
		double[] r = {min, heading, max};
		return r;
	}
	
	/**
	 * @param real
	 * @param pow
	 * @return double [] for FP access for knn
	 */
	public double[] situation(boolean real,double pow) {
		return Segmentation.situation(this, real, pow);
	}

	/** Get the time since the enenmy has been somewhere close to 0 v 
	 * @return long of time
	 */
	public long timeSinceVZero() {
		return getTime() - zeroTime;
	}
	
	/** Get the time since the enemy has changed v somehow
	 * @return long of time
	 */
	public long timeSinceVChange() {
		return getTime() - vChangeTime;
	}

	public long getTime() {
		return universe.getTime();
	}
	
	public double getEnergy() {
		return energy;
	}
}
