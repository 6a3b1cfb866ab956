/*
 * A Robocode tank that chases one enemy at a time, steering, aiming and firing from a loop in
 * run() that issues queued commands once per tick via execute(). The scan and death event handlers
 * keep a single Target object up to date. Between scans, run() moves that target along its last
 * heading and blends a lead prediction that the gun aims at. onPaint draws the same distances and
 * directions that the loop uses.
 */
package whitesquare.robots;

import java.awt.Color;
import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class SkynetAdvanced extends AdvancedRobot {

	/**
	 * Latest known state of the enemy being chased; predictability weights how far aiming trusts
	 * the lead prediction over the current position.
	 */
	class Target {
		Point position;
		Point lastPrediction;
		Point prediction;
		double direction;
		double distance;
		double velocity;
		double heading;
		double predictability;
		String name;
	};

	private Point position;
	private Target target;
	private Rect board;
	private double goalDirection;
	private double bulletPower;

	public void run() {
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		setAdjustRadarForRobotTurn(true);
        // Playable area with an 18-unit margin, used to keep movement goals and predicted points
        // off the walls.
        board = new Rect(18, 18,
			getBattleFieldWidth()-36, getBattleFieldHeight()-36);

		goalDirection = this.getHeadingRadians();

		for (;;) {
			position = new Point(getX(), getY());

			// Weaker shots when low on energy: energy 10 gives power 2, energy 5 gives 1,
			// otherwise 3.
			bulletPower = 3;

			if (getEnergy() < 8)
				bulletPower = 1;

			else if (getEnergy() < 15)
				bulletPower = 2;


			// Estimate new target position and prediction

			if (target != null) {

				// Update position

				Point velocity = Point.makeVector(target.heading, target.velocity);

				// Moves the target one tick along its last scanned heading and speed, so aim stays
				// current between scans.
				target.position = target.position.plus(velocity);
				target.direction = target.position.minus(position).toAngle();


				// Calculate prediction

				Point pred = calculatePrediction(position, target, Rules.getBulletSpeed(bulletPower));

				// Factor in prediction error

				pred = target.position.mix(pred, target.predictability);

				// Consecutive predictions that jump more than 50 units cut predictability by 10%;
				// steadier ones raise it by 0.1% while it is below 1.
				target.lastPrediction = target.prediction;
				target.prediction = target.prediction.mix(pred, 0.9);

				double error = target.lastPrediction.minus(target.prediction).length();

				if (error > 50) {
					target.predictability *= 0.9;
				}
				else if (target.predictability < 1) {
					target.predictability *= 1.001;
				}

			}


			// Determine optimal move direction

			if (target != null) {

				double angleRelative = Utils.normalRelativeAngle(target.direction - goalDirection);
				double absRel = Math.abs(angleRelative);

				// Within 100 units with the target roughly ahead, the goal veers 0.1 rad away;
				// beyond 200 units with it roughly behind, the goal turns 0.1 rad toward it.
				if (absRel < 0.4f * Math.PI && target.distance < 100) {
					goalDirection += angleRelative < 0 ? 0.1 : -0.1;
				}

				else if (absRel > 0.6f * Math.PI && target.distance > 200) {
					goalDirection += angleRelative < 0 ? -0.1 : 0.1;
				}
			}

			// Keep away from walls

			for (int i = 0; i < 100; i++) {

				// Probes a point 150 units ahead and rotates the goal until that point is on the
				// board, for at most 100 steps.
				Point goalPosition = position.plus(Point.makeVector(goalDirection, 150));

				if (board.inside(goalPosition)) break;

				if (target == null) {
					goalDirection += 0.03;
				}
				else {
					double change = Utils.normalRelativeAngle(target.direction - goalDirection);
					// Turns 3% of the remaining angle toward the target, so wall avoidance leans
					// toward the enemy.
					goalDirection += change * 0.03;
				}
			}


			// Turning

			double steeringChange = Utils.normalRelativeAngle(goalDirection - getHeadingRadians());

			if (Math.abs(steeringChange) > 0.001) {
				setTurnRightRadians(steeringChange);
			}


			// Shooting

			if (target != null) {

				// Fix gun direction

				double angle = target.prediction.minus(position).toAngle();

				double dirChange = Utils.normalRelativeAngle(angle - getGunHeadingRadians());

				if (Math.abs(dirChange) > 0.01) {
					setTurnGunRightRadians(dirChange);
				}

				// Fire

				if (getGunHeat() <= 0 && getEnergy() > bulletPower) {
					// Needs a cool gun and more energy than the shot costs.
					setFire(bulletPower);
				}
			}


			// Acceleration/braking

			if (target != null && target.distance < 50) {
				// Backs away from a target closer than 50 units.
				setBack(8);
			}
			else {
				setAhead(8);
			}


			// Endless radar spin keeps scans, and so onScannedRobot, arriving every rotation.
			setTurnRadarLeftRadians(Double.POSITIVE_INFINITY);

			execute();
		}


	}


	/**
	 * Steps the target along its heading in five passes, each covering a fifth of the flight time
	 * to the latest estimate. Example: 220 units at bullet speed 11 gives 4 ticks per pass, or 32
	 * units at velocity 8. Each pass clamps the point to the board and re-measures the distance.
	 */
	private Point calculatePrediction(Point ownPos, Target t, double speed)
	{
		Point prediction = t.position;

		double dist = t.distance;

		// Multi pass

		for (int i = 0; i < 5; ++i) {

			double time = (dist/speed)*0.2f;

			Point delta = Point.makeVector(t.heading, t.velocity * time);

			// Clamp to playing field

			prediction = board.clamp(prediction.plus(delta));

			dist = prediction.minus(ownPos).length();
		}

		return prediction;
	}

	private void updateTarget(ScannedRobotEvent e) {
		target.velocity = e.getVelocity();
		target.heading = e.getHeadingRadians();
		target.distance = e.getDistance();
		// Absolute direction is the scan bearing plus our heading; position follows from that
		// direction and the distance.
		target.direction = e.getBearingRadians() + this.getHeadingRadians();

		Point position = new Point(getX(), getY());

		target.position = position.plus(Point.makeVector(target.direction, target.distance));

		// A new name resets predictability and seeds the prediction that run() blends into.
		if (target.name == null || !target.name.equals(e.getName())) {
			out.println("New target: " + e.getName());
			target.predictability = 1;
			target.prediction = this.calculatePrediction(position, target, Rules.getBulletSpeed(bulletPower));
		}

		target.name = e.getName();
	}


    public void onHitByBullet(HitByBulletEvent e) {
    }


	public void onRobotDeath(RobotDeathEvent event) {
		if (target != null && event.getName().equals(target.name)) {
			target = null;
		}
	}


	/**
	 * onScannedRobot: picks a new target or updates the current one.
	 */
	public void onScannedRobot(ScannedRobotEvent e) {

		// Another robot replaces the target when it is nearby, nearer and within 1 rad of our
		// heading, or is over 100 units nearer, or has under 10 energy and is at most 100 units
		// farther.
		if (target == null || target.name.equals(e.getName())) {
			if (target == null) target = new Target();
			this.updateTarget(e);
		}
		else {
			if (e.getDistance() < 100 && e.getDistance() < target.distance && Math.abs(e.getBearingRadians()) < 1) {
				this.updateTarget(e);
			}
			else if (e.getDistance() < target.distance-100) {
				this.updateTarget(e);
			}
			else if (e.getDistance() < target.distance+100 && e.getEnergy() < 10) {
				this.updateTarget(e);
			}
		}
	}


	public void onPaint(Graphics2D g)
	{
		super.onPaint(g);

		Point position = new Point(getX(), getY());

		// The rings mark the 100 and 200 unit distances at which movement steers away from or
		// toward the target.
		drawCircle(g, Color.RED, position, 100);
		drawCircle(g, Color.GREEN, position, 200);

		Point goalVector = Point.makeVector(goalDirection, 100);
		drawLine(g, Color.yellow, position, position.plus(goalVector));


		if (target != null) {
			drawLine(g, Color.red, position, position.plus(Point.makeVector(target.direction, 100)));
			drawCircle(g, Color.red, target.position, 40);
			drawCircle(g, Color.yellow, target.prediction, 40);
		}
	}

	public void drawLine(Graphics2D g, Color colour, Point from, Point to)
	{
		g.setColor(colour);
		g.drawLine((int)from.x, (int)from.y, (int)to.x, (int)to.y);
	}


	public void drawCircle(Graphics2D g, Color colour, Point p, int radius)
	{
		g.setColor(colour);
		// The arc's box starts one radius up and left of the centre.
		g.drawArc( -radius + (int)p.x, -radius + (int)p.y, radius*2, radius*2, 0, 360);
	}
}
