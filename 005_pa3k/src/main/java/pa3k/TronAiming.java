package pa3k;

import robocode.AdvancedRobot;

/**
 * Aiming that counts hits, misses and possible hits
 */
public class TronAiming implements Aiming {
    protected String aiming;        // who aims at whom
    protected int hits;             // bullets that hit
    protected int misses;           // bullets that missed
    protected int possibleHits;     // bullets that hit another robot

    /**
     * Constructor
     *
     * @param robot our robot
     * @param name  name of opponent
     * @param self  true = our aiming at opponent, false = opponents aiming at us
     */
    public TronAiming(AdvancedRobot robot, String name, boolean self) {
        aiming = self ? robot.getName() + " at " + name : name + " at " + robot.getName();
    }

    public void hit(BulletTracking b) {
        hits++;
    }

    public void miss(BulletTracking b) {
        misses++;
    }

    public void possibleHit(BulletTracking b) {
        possibleHits++;
    }

    public void dumpStats() {
        Log.log(0, aiming + ": " + hits + " hits, " + misses + " misses, " + possibleHits + " possible hits");
    }
}
