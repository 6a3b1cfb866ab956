package pa3k;

import java.util.Iterator;

import robocode.AdvancedRobot;
import robocode.Rules;
import robocode.util.Utils;

/**
 * Tracking class that sweeps the radar while some opponent is unknown, otherwise locks the radar on the
 * opponent that was not seen for the longest time
 */
public class GlobalTracking extends Tracking {
    /**
     * Constructor
     *
     * @param robot pa3K robot
     * @param selfTracking pa3k selfTracking 
     */
    public GlobalTracking (AdvancedRobot robot, SelfTracking selfTracking) {
        super (robot, selfTracking);
    }

    /**
     * Turn radar to find and/or track opponent position
     */
    @Override
    public void turn() {
        long ct = robot.getTime();
        Iterator<Opponent> i = opponents.values().iterator();
        int knownCount = 0;
        Opponent hp = null;
        while (i.hasNext()) {
            Opponent o = i.next();
            if (o.getScanPriority(ct)!=-1) {
                knownCount++;
            }

            // The first opponent is always taken, even one reporting -1, so hp is non-null
            // whenever the map has entries. Later ones replace it only with a strictly higher
            // priority, so ties keep the earlier one.
            if (hp==null || hp.getScanPriority(ct)<o.getScanPriority(ct)) {
                hp = o;
            }
        }
        Log.log(4, "Known count = "+knownCount);
        // Any live robot not matched by a known opponent keeps the radar sweeping at full rate
        // instead of locking.
        if (robot.getOthers() > knownCount) {
            // In case that we don't know about some opponent turn radar always right.
            robot.setTurnRadarRightRadians(Rules.RADAR_TURN_RATE_RADIANS);
        } else {
            // All opponents are known and so do lock on selected one.
            Position p = new Position (robot);
            double d = Utils.normalRelativeAngle(p.getDirectionTo(hp.getLastPosition())-robot.getRadarHeadingRadians());

            double angle = Rules.RADAR_TURN_RATE_RADIANS;
            if (knownCount==1) {
                // With a single target, the turn is capped to overshoot it by half a maximum radar
                // step. For example, d = 0.2 rad allows 0.2 + 0.39 = 0.59 instead of 0.785, so the
                // beam sweeps back over the target each tick. With several targets it always turns
                // at full rate.
                double maxD = Math.abs(d)+Rules.RADAR_TURN_RATE_RADIANS/2;
                if (Math.abs(angle)>maxD) {
                    angle = maxD;
                }
            }
            if (d>0) {
                robot.setTurnRadarRightRadians(angle);
            } else {
                robot.setTurnRadarLeftRadians(angle);
            }
        }

        turnBulletTracking();
    }

}
