package pa3k;

import robocode.Bullet;
import robocode.Rules;

/**
 * A bullet followed in flight: one of ours, or an enemy shot read from its energy drop
 */
public class BulletTracking {
    protected double power;         // bullet power
    protected long fireTime;        // time the bullet was fired
    protected Position source;      // where it was fired from
    protected Opponent target;      // opponent our bullet was fired at
    protected Opponent shooter;     // opponent that fired an enemy shot
    protected Bullet bullet;        // robocode bullet of our own shot

    /**
     * Constructor
     *
     * @param power    bullet power
     * @param fireTime time the bullet was fired
     */
    public BulletTracking(double power, long fireTime) {
        this.power = power;
        this.fireTime = fireTime;
    }

    /**
     * Return opponent our bullet was fired at
     */
    public Opponent getTargetOpponent() {
        return target;
    }

    /**
     * Return damage the bullet does when it hits
     */
    public double getDamage() {
        return Rules.getBulletDamage(power);
    }

    /**
     * Return distance the bullet has flown from its source at given time
     *
     * @param time time
     */
    public double getDistance(long time) {
        return Rules.getBulletSpeed(power) * (time - fireTime);
    }
}
