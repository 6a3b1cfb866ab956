package pa3k;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * Tracking of opponents: what the scans tell about them, the shots they fire at us and what our
 * bullets do to them. Subclasses decide how the radar turns
 */
public abstract class Tracking {
    protected AdvancedRobot robot;                          // pa3K robot
    protected SelfTracking selfTracking;                    // tracking of our own bullets
    protected HashMap<String, Opponent> opponents = new HashMap<String, Opponent>();   // name -> opponent
    protected ArrayList<BulletTracking> enemyBullets = new ArrayList<BulletTracking>(); // enemy shots in flight

    /**
     * Constructor
     *
     * @param robot pa3K robot
     * @param selfTracking pa3k selfTracking
     */
    public Tracking(AdvancedRobot robot, SelfTracking selfTracking) {
        this.robot = robot;
        this.selfTracking = selfTracking;
    }

    /**
     * Turn radar to find and/or track opponent position
     */
    public abstract void turn();

    /**
     * Update the scanned opponent, created on first sight, and follow the shot it fired if any
     *
     * @param e scan event
     */
    public void onScannedRobot(ScannedRobotEvent e) {
        Opponent o = opponents.get(e.getName());
        if (o == null) {
            o = new Opponent(e.getName(), robot);
            opponents.put(e.getName(), o);
        }
        BulletTracking b = o.updateInfo(e, robot.getHeadingRadians() + e.getBearingRadians(), new Position(robot));
        if (b != null) {
            b.shooter = o;
            b.source = new Position(o.getLastPosition());
            enemyBullets.add(b);
        }
    }

    /**
     * Count a hit for the opponent whose shot hit us: the followed shot of that power, else an
     * undetected one
     *
     * @param e hit event
     */
    public void onHitByBullet(HitByBulletEvent e) {
        Opponent o = opponents.get(e.getName());
        if (o == null) {
            return;
        }
        BulletTracking b = new BulletTracking(e.getPower(), robot.getTime());
        for (BulletTracking t : enemyBullets) {
            if (t.shooter == o && Math.abs(t.power - e.getPower()) < 0.01) {
                b = t;
                break;
            }
        }
        enemyBullets.remove(b);
        o.bulletHitMe(b);
    }

    /**
     * Our bullet hit an opponent
     *
     * @param e hit event
     */
    public void onBulletHit(BulletHitEvent e) {
        BulletTracking b = selfTracking.remove(e.getBullet());
        Opponent o = opponents.get(e.getName());
        if (b != null && o != null) {
            o.bulletHit(b);
        }
    }

    /**
     * Our bullet missed its target
     *
     * @param e miss event
     */
    public void onBulletMissed(BulletMissedEvent e) {
        BulletTracking b = selfTracking.remove(e.getBullet());
        if (b != null) {
            b.getTargetOpponent().bulletMiss(b);
        }
    }

    /**
     * Our bullet met another bullet: it is no longer followed
     *
     * @param e event
     */
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        selfTracking.remove(e.getBullet());
    }

    /**
     * Opponent died
     *
     * @param e death event
     */
    public void onRobotDeath(RobotDeathEvent e) {
        Opponent o = opponents.get(e.getName());
        if (o != null) {
            o.death();
        }
    }

    /**
     * Follow enemy shots: one that has passed us is a miss, the others are painted as arcs
     */
    public void turnBulletTracking() {
        Position p = new Position(robot);
        Iterator<BulletTracking> i = enemyBullets.iterator();
        while (i.hasNext()) {
            BulletTracking b = i.next();
            double d = b.getDistance(robot.getTime());
            if (d > b.source.distance(p) + Position.HALF_ROBOT) {
                b.shooter.bulletMissedMe(b);
                i.remove();
            } else {
                // the angle a robot at full speed can escape to while the shot flies
                double escape = Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(b.power));
                Log.paintArc(0, b.source, b.source.getDirectionTo(p) - escape, 2 * escape, d, Color.orange, 0);
            }
        }
    }
}
