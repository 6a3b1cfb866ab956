package mn.nano.perceptual;

import robocode.AdvancedRobot;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class BotCatcher extends AdvancedRobot {
    @Override
    public void run() {
        setAdjustGunForRobotTurn(true);
        turnRadarRightRadians(Double.POSITIVE_INFINITY);
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        // Reverse the radar to keep it locked on the target
        setTurnRadarLeftRadians(getRadarTurnRemainingRadians());

        double firePower = e.getDistance() < 150 ? 3 : 1.95;

        double absoluteBearing = getHeadingRadians() + e.getBearingRadians();
        // Speed is 20 - 3 * power: 11 at power 3, 14.15 at 1.95. Both exceed the top robot speed
        // of 8, so the asin argument stays within [-1, 1].
        double bulletVelocity = Rules.getBulletSpeed(firePower);
        // Linear targeting: lead the target by its lateral velocity relative to bullet speed
        double bearingOffset = Math.asin(e.getVelocity() / bulletVelocity * Math.sin(e.getHeadingRadians() - absoluteBearing));
        double gunTurn = Utils.normalRelativeAngle(absoluteBearing + bearingOffset - getGunHeadingRadians());
        setTurnGunRightRadians(gunTurn);
        setFire(firePower);

        // Drive towards the aim point, backing up when that needs less turning
        double turn = Utils.normalRelativeAngle(absoluteBearing + bearingOffset - getHeadingRadians());
        double ahead = Double.POSITIVE_INFINITY;
        // Past 90 degrees either way, turn the supplementary angle and drive backwards instead, so
        // the body never turns more than 90 degrees.
        if (turn > Math.PI / 2) {
            turn -= Math.PI;
            ahead = -ahead;
        } else if (turn < -Math.PI / 2) {
            turn += Math.PI;
            ahead = -ahead;
        }
        setTurnRightRadians(turn);
        setAhead(ahead);
    }
}
