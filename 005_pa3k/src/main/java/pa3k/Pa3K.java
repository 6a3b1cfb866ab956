package pa3k;

import java.awt.Color;
import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * pa3K robot: tracks its opponents with {@link GlobalTracking} and fires at the projected position
 * of the closest one
 */
public class Pa3K extends AdvancedRobot {
    /**
     * Power of our bullets
     */
    protected static final double POWER = 2;

    protected SelfTracking selfTracking;    // our bullets
    protected Tracking tracking;            // opponents

    /**
     * Main loop: turn radar, aim and fire each tick
     */
    @Override
    public void run() {
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        selfTracking = new SelfTracking();
        tracking = new GlobalTracking(this, selfTracking);
        while (true) {
            tracking.turn();
            aim();
            execute();
        }
    }

    /**
     * Turn gun to the projected position of the closest live opponent and fire when it points there
     */
    protected void aim() {
        Position me = new Position(this);
        Opponent target = null;
        for (Opponent o : tracking.opponents.values()) {
            if (o.getScanPriority(getTime()) != -1 && (target == null
                    || me.distance(o.getLastPosition()) < me.distance(target.getLastPosition()))) {
                target = o;
            }
        }
        if (target == null) {
            return;
        }
        Position p = target.projectPosition(me, Rules.getBulletSpeed(POWER), getTime(), 0);
        double turn = Utils.normalRelativeAngle(me.getDirectionTo(p) - getGunHeadingRadians());
        setTurnGunRightRadians(turn);
        Log.paintPoint(0, p, Color.red);
        // The gun fires before it turns, so fire only when it already points within the target's body.
        if (getGunHeat() == 0 && Math.abs(turn) < Math.atan(Position.HALF_ROBOT / me.distance(p))) {
            BulletTracking b = new BulletTracking(POWER, getTime());
            b.bullet = setFireBullet(POWER);
            if (b.bullet != null) {
                b.target = target;
                selfTracking.fired(b);
                Log.paintLine(0, me, p, Color.yellow, 9);
            }
        }
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        tracking.onScannedRobot(e);
    }

    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        tracking.onHitByBullet(e);
    }

    @Override
    public void onBulletHit(BulletHitEvent e) {
        tracking.onBulletHit(e);
    }

    @Override
    public void onBulletMissed(BulletMissedEvent e) {
        tracking.onBulletMissed(e);
    }

    @Override
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        tracking.onBulletHitBullet(e);
    }

    @Override
    public void onRobotDeath(RobotDeathEvent e) {
        tracking.onRobotDeath(e);
    }

    @Override
    public void onPaint(Graphics2D g) {
        Log.onPaint(g);
    }
}
