package pa3k;

import java.util.ArrayList;

import robocode.Bullet;

/**
 * Tracking of our own side: our bullets in flight
 */
public class SelfTracking {
    protected ArrayList<BulletTracking> bullets = new ArrayList<BulletTracking>();

    /**
     * Follow a bullet we fired
     *
     * @param b bullet
     */
    public void fired(BulletTracking b) {
        bullets.add(b);
    }

    /**
     * Stop following a bullet that hit or missed
     *
     * @param bullet robocode bullet
     * @return its tracking, null if it was not followed
     */
    public BulletTracking remove(Bullet bullet) {
        for (int i = 0; i < bullets.size(); i++) {
            if (bullets.get(i).bullet.equals(bullet)) {
                return bullets.remove(i);
            }
        }
        return null;
    }
}
