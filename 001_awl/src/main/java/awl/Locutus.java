package awl;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Random;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Locutus extends AdvancedRobot {

	static final int GUNS = 3;

	/**
	 * THE COUNTS ARE STATIC, SO THEY CARRY OVER BETWEEN ROUNDS OF A BATTLE.
	 */
	static int[] hits = new int[GUNS];

	int gun, direction;
	Wave[] waves;
	Wave[][] virtual;
	int numwaves;
	int[] numvirtual;
	long time;
	int lock;
	Enemy enemy;


	static {
		for (int i = 0; i<GUNS; i++)
			hits[i] = 0;
	}

	public void run() {

		Random random = new Random((long)(getX()/getY()));

		direction = 1;

		// INIT MY BASE STRUCTURES
		enemy = new Enemy(this);
		// THESE ARE FIXED CAPACITIES: 50 ENEMY WAVES AND 200 VIRTUAL BULLETS PER GUN. ENTRIES ARE
		// APPENDED WITHOUT GROWING THE ARRAYS.
		waves = new Wave[50];
		virtual = new Wave[GUNS][200];
		numwaves = 0;
		numvirtual = new int[GUNS];
		for (int i=0; i<GUNS; i++) numvirtual[i] = 0;

		// A SCAN SETS LOCK TO 0 AND EACH LOOP ADDS 1, SO BELOW 2 MEANS THE ENEMY WAS SEEN ON THIS
		// OR THE LAST TICK. STARTING AT 2 SPINS THE RADAR UNTIL THE FIRST SCAN.
		lock = 2;

		// COLORS
		setColors(Color.black, Color.lightGray, Color.black,
		Color.red, Color.red);

		// TURN BODY, GUN AND RADAR INDEPENDENTLY
		setAdjustRadarForRobotTurn(true);
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);

		while(true) {

			time = getTime();

			// TICK ENEMY FOR VELOCITY PREDICTION
			enemy.tick();

			// AGE ENEMY WAVES AND DROP THOSE THAT HAVE PASSED ME
			int k = 0;
			// K IS MINUS THE NUMBER OF WAVES DROPPED SO FAR. SURVIVORS SHIFT DOWN BY THAT MUCH IN
			// ORDER, SO INDEX 0 STAYS THE OLDEST.
			for (int i=0; i<numwaves; i++) {

				waves[i].tick();

				Wave wave = waves[i];

				// IF THE WAVE HAS REACHED MY POSITION
				if (wave.getRange() > Math.sqrt(Math.pow(wave.getOriginX() -
				getX(), 2) + Math.pow(wave.getOriginY() - getY(), 2))) {
					k--;
					direction *= -1;
				} else waves[i + k] = waves[i];
			}
			numwaves += k;

			// DODGE THE OLDEST WAVE
			if (numwaves > 0) {
				// THE BODY IS HELD SIDEWAYS TO THE ENEMY, SO THIS MOVES ACROSS ITS LINE. THE SIGN
				// COMES FROM WHICH SIDE OF THE RAY I AM ON, OR FROM A COIN FLIP WHEN I AM ON IT.
				Wave wave = waves[0];
				if (wave.doesHit(getX(), getY()))
					setAhead(8 * wave.getDodge(getX(), getY(), random.nextBoolean()?1:-1));
			} else setAhead(0);

			double power = 3;

			// FIRE AND UPDATE VIRTUAL BULLETS FOR EACH GUN
			for (gun = 0; gun<GUNS; gun++) {

				k = 0;

				// VIRTUAL BULLETS ARE ADDED ONLY WITH FRESH SCAN DATA, ON THE SAME TICKS THE REAL
				// GUN FIRES.
				if (lock < 2) {
					virtual[gun][numvirtual[gun]] = new Wave(getX(), getY(), power,
					enemy.getGunBearingRadians(power, gun));
					numvirtual[gun]++;
				}

				for (int i=0; i<numvirtual[gun]; i++) {

					virtual[gun][i].tick();

					Wave wave = virtual[gun][i];

					// IF THE VIRTUAL WAVE HAS REACHED THE ENEMY COUNT A HIT
					if (wave.getRange() > Math.sqrt(Math.pow(wave.getOriginX() -
					enemy.getX(), 2) + Math.pow(wave.getOriginY() - enemy.getY(), 2))) {
						// THE 36 BY 36 ROBOT BOX IS CENTERED ON THE ENEMY. THE FRONT POINT IS
						// TESTED ON THE TICK ITS RANGE FIRST PASSES THE ENEMY.
						if(new Rectangle((int)Math.round(enemy.getX()) - 18,
						(int) Math.round(enemy.getY()) - 18, 36, 36).contains(wave.getX(),
						wave.getY())) hits[gun]++;
						k--;
						direction *= -1;
					} else virtual[gun][i + k] = virtual[gun][i];
				}
				numvirtual[gun] += k;

				out.print(hits[gun]);
				out.print(":");
			}

			// SELECT BEST MODEL
			int record = -1;
			// STRICT > WITH RECORD STARTING AT -1 ALWAYS PICKS A GUN, WITH TIES GOING TO THE
			// LOWEST INDEX.
			for (int i=0; i<GUNS; i++) {
				if (hits[i] > record) {
					record = hits[i];
					gun = i;
				}
			}
			out.println(gun);

			// COMPUTE RADAR, GUN AND BODY TURNS
			double radarTurn = Math.toDegrees(Utils.normalRelativeAngle(
			Math.toRadians(enemy.getBearing() + getRadarHeading()))),
			gunTurn = Math.toDegrees(Utils.normalRelativeAngle(
			Math.toRadians(enemy.getGunBearing(power, gun) + getGunHeading()))),
			robotTurn = Math.toDegrees(Utils.normalRelativeAngle(
			Math.toRadians(enemy.getBearing() + getHeading() + 90)));

			// LOCK AND LOAD
			setTurnLeft(robotTurn);
			// BEARINGS ARE NEGATED, SO BEARING + HEADING IS THE LEFT TURN THAT FACES THE ENEMY,
			// AND +90 KEEPS THE BODY SIDEWAYS. WITHOUT A FRESH SCAN NO SHOT IS FIRED AND THE RADAR
			// SPINS A FULL TURN.
			if (lock < 2) {
				setTurnRadarLeft(radarTurn);
				setFire(power);
			} else setTurnRadarLeft(360);

			setTurnGunLeft(gunTurn);

			scan();
			lock++;
		}
	}

	// DEBUG PAINTING
	public void onPaint(Graphics2D g) {

		// MY BOUNDING BOX
		g.setColor(Color.orange);
		g.drawRect((int) Math.round(getX()) - 18,
		(int) Math.round(getY()) - 18, 36, 36);

		// ENEMY WAVES
		g.setColor(Color.blue);

		for (int i=0; i<numwaves; i++) {
			Wave wave = waves[i];
			double range = wave.getRange();
			g.drawOval((int)Math.round(wave.getOriginX() - range),
			(int)Math.round(wave.getOriginY() - range),
			(int)Math.round(range * 2),
			(int)Math.round(range * 2));
			g.drawOval((int)Math.round(wave.getX()),
			(int)Math.round(wave.getY()),4,4);
			// RAY ALONG THE WAVE HEADING
			g.draw(wave.getRay());

		}

		for (int gun=0; gun< GUNS; gun++) {
			// THE GUNS FIRE AT POWER 3, SO THE BULLET SPEED IS 20 - 3 * 3 = 11
			double t = enemy.getD() / 11;
			t = enemy.getD(t, gun) / 11;

			// ONE COLOR PER GUN
			switch(gun) {
				case 0:
					g.setColor(Color.red);
					break;
				case 1:
					g.setColor(Color.green);
					break;
				case 2:
					g.setColor(Color.yellow);
					break;
			}
			// DRAW THE CORRESPONDING ESTIMATIONS FOR INTERCEPTION
			g.drawRect((int) Math.round(enemy.getX(t, gun)) - 18,
			(int) Math.round(enemy.getY(t, gun)) - 18,36,36);
			for (int i=0; i<numvirtual[gun]; i++) {
				Wave wave = virtual[gun][i];
				g.drawOval((int)Math.round(wave.getX()),
				(int)Math.round(wave.getY()), 4,4);
			}
		}
	}

	public void onScannedRobot(ScannedRobotEvent e) {

		// RESTART TIMER
		lock  = 0;

		double V = e.getVelocity();
		double D = e.getDistance();

		// ABSOLUTE X AND Y
		enemy.setPosition(getX(), getY(), D,
		Math.toRadians(e.getBearing() + getHeading()));

		// VELOCITY, HEADING, AGE
		enemy.setVelocity(V, Math.toRadians(e.getHeading()));

		Wave wave = enemy.setEnergy(e.getEnergy());

		// IF BULLET DETECTED
		if (wave.getPower() > 0) {
			// ONLY SHOT-LIKE ENERGY DROPS ARE KEPT, SINCE DEAD WAVES HAVE POWER -1.
			waves[numwaves] = wave;
			numwaves++;
		}
	}

	// DROP ENEMY WAVES THAT HAVE REACHED MY COLLIDED BULLET
	public void onBulletHitBullet(BulletHitBulletEvent e) {
		Bullet b = e.getBullet();
		int k = 0;
		// THIS DROPS EVERY WAVE WHOSE RANGE HAS PASSED THE COLLISION POINT, NOT ONLY THE ONE MY
		// BULLET MET.
		for (int i=0; i<numwaves; i++) {
			Wave wave = waves[i];
			if (wave.getRange() > Math.sqrt(Math.pow(wave.getOriginX() -
			b.getX(), 2) + Math.pow(wave.getOriginY() - b.getY(), 2))) k--;
			else waves[i + k] = waves[i];
		}
		numwaves += k;
	}

	// KEEP ENEMY ENERGY IN SYNC SO MY HITS ARE NOT TAKEN FOR SHOTS
	public void onBulletHit(BulletHitEvent e) {
		// THE RETURNED WAVE IS IGNORED. ONLY THE STORED ENERGY MATTERS HERE.
		enemy.setEnergy(e.getEnergy());
	}

	// CLEAR VIRTUAL BULLETS
	public void onRobotDeath(RobotDeathEvent e) {
		for (int i=0; i<GUNS; i++)
			numvirtual[i] = 0;
	}
}
