package pa3k;

/**
 * Aiming statistics of one side against one opponent
 */
public interface Aiming {
    /**
     * Count a bullet that hit its target
     *
     * @param b bullet
     */
    void hit(BulletTracking b);

    /**
     * Count a bullet that missed
     *
     * @param b bullet
     */
    void miss(BulletTracking b);

    /**
     * Count a bullet that hit a robot it was not fired at
     *
     * @param b bullet
     */
    void possibleHit(BulletTracking b);

    /**
     * Write the statistics to the log
     */
    void dumpStats();
}
