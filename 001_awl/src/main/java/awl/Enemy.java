package awl;

import robocode.Robot;
import robocode.Rules;
import robocode.util.Utils;

class Enemy {

	boolean hitWall;

	Robot enemy;
	double age, Av, Ah, X, Y, V, Heading, Energy;

	Enemy(Robot rob) { enemy = rob; }

	// SET ABSOLUTE X AND Y

	public void setPosition(double x, double y) {
		X = x;
		Y = y;
	}

	// SET X AND Y RELATIVE TO ANOTHER ABSOLUTE X AND Y GIVEN DISTANCE AND
	// ANGLE TO IT

	public void setPosition(double x, double y, double D, double bearing) {
		X = x + D * Math.sin(bearing);
		Y = y + D * Math.cos(bearing);
	}

	// SET Av, Ah, V, Heading, age AND hitWall

	public void setVelocity(double v, double heading) {

		// AGE IS THE TICKS SINCE THE PREVIOUS SCAN, SO Av AND Ah ARE PER-TICK RATES EVEN WHEN
		// SCANS ARE MISSED. E.G. V GOING FROM 2 TO 8 OVER 3 TICKS GIVES Av = 2.
		Av = (v - V) / age;
		V = v;

		// THE TURN IS TAKEN THE SHORT WAY ROUND, SO A HEADING CROSSING NORTH GIVES A SMALL RATE.
		Ah = Utils.normalRelativeAngle(heading - Heading) / age;
		Heading = heading;

		// RESET ONLY AFTER BOTH RATES HAVE USED THE OLD AGE.
		age = 0;

		// IF VELOCITY CHANGED TOO FAST ASSUME WALL COLLISION
		if (Math.abs(Av) > 2) hitWall = true;
		else hitWall = false;
	}

	// SET Energy AND RETURN A WAVE IF THE ENERGY DROP LOOKS LIKE A SHOT,
	// OTHERWISE A DEAD WAVE

	public Wave setEnergy(double energy) {

		// A DROP OF 0.1 TO 3 MATCHES THE LEGAL BULLET POWER RANGE. WALL HITS ALSO COST ENERGY, SO
		// A DROP WHILE hitWall IS SET IS NOT TAKEN AS A SHOT.
		double denergy = Energy - energy;
		Energy = energy;

		// IF ENEMY DOES NOT SEEM TO HAVE FIRED
		if (denergy < Rules.MIN_BULLET_POWER || denergy > Rules.MAX_BULLET_POWER || hitWall) return new Wave();

		// RETURN WAVE WITH ORIGIN OF ENEMY CURRENT POSITION
		return new Wave(X, Y,          // ENEMY POSITION
		denergy,                       // HIS ESTIMATED POWER
		enemy.getX(),
		enemy.getY());                 // ME
	}

	// BEARING TO THE ENEMY ONE TICK AHEAD USING LINEAR PREDICTION

	public double getBearingRadians() {
		// THE RESULT IS THE NEGATED ABSOLUTE BEARING, MEASURED COUNTERCLOCKWISE FROM NORTH. THAT
		// IS WHY CALLERS ADD THEIR OWN HEADING AND TURN LEFT.
		return Math.atan2(enemy.getX() - getX(1, 1), getY(1, 1) - enemy.getY());
	}

	// BEARING TO THE ENEMY AIMING AT A FUTURE POINT

	public double getGunBearingRadians(double power, int gun) {
		// BULLET SPEED IS 20 - 3 * POWER. THE FIRST FLIGHT TIME USES THE CURRENT DISTANCE AND THE
		// SECOND REFINES IT WITH THE PREDICTED DISTANCE. E.G. D = 330 AT POWER 3 GIVES SPEED 11
		// AND t = 30.
		double t = getD() / (20 - 3 * power);
		t = getD(t, gun) / (20 - 3 * power);
		return Math.atan2(enemy.getX() - getX(t, gun),
		getY(t, gun) - enemy.getY());
	}

	// BEARING TO THE ENEMY IN DEGREES

	public double getBearing() { return Math.toDegrees(getBearingRadians()); }

	// BEARING TO THE ENEMY AIMING AT A FUTURE POINT IN DEGREES

	public double getGunBearing(double power, int gun) {
		return Math.toDegrees(getGunBearingRadians(power, gun));
	}

	// X

	public double getX() { return X;}

	// Y

	public double getY() { return Y;}

	// X t TICKS FROM NOW USING PREDICTION METHOD

	public double getX(double t, int gun) {

		double x = -1;

		// GUN 0 AND UNKNOWN GUNS RETURN BEFORE THE WALL CLAMP, SO ONLY GUNS 1 AND 2 ARE CLAMPED.
		switch(gun) {

			case 0:
				return X;

			case 1:
				x = X + V*Math.sin(Heading)*t;
				break;

			// THE TURNING FORMULA DIVIDES BY 4 * SIN(Ah/2)^2, WHICH IS ZERO WHEN Ah IS 0. THAT
			// CASE IS WHY THE STRAIGHT-LINE BRANCHES EXIST.
			case 2:
				// CONSIDER TURNING AND ACCELERATION
				if (Ah != 0)
					x = X - ((Math.sin(Heading) -
						(1 + t) * Math.sin(t * Ah + Heading) + t *
						Math.sin((1 +t) * Ah + Heading)) * Av + ((Math.sin(Heading) -
							Math.sin(Ah + Heading) - Math.sin(t * Ah + Heading) +
							Math.sin((1 + t) * Ah + Heading)) * V))
						/ (4 * Math.pow(Math.sin(Ah/2),2));
				else {
					// IF ACCELERATING BEYOND MAX DECIDE DIRECTION BASED ON VELOCITY
					// AND ACCELERATION AND CONSIDER ALL MV ACCEL
					if ((Av*V)>0 && Math.abs(Av*t+V)>8) {
						// 8 IS THE MAXIMUM SPEED, SO THE ENEMY IS TAKEN TO CRUISE AT 8 ONCE IT
						// GETS THERE.
						double v = Math.abs(V);
						x = X + ((8 + v) * (9 - v) * Math.sin(Heading) / 2 + (t - (9 - v)) *
							8 * Math.sin(Heading)) * ((V<0)?-1:1);
				// IF DECELERATING CONSIDER HOW FAR THEN JUST RUN AT CURRENT HEADING
				// FOR REST OF TIME
					} else if ((Av*V)<=0 && (Av*t+V)*Av>0) {
						x = X + (V*(V+((V>0)?2:-2))*Math.sin(Heading)/4)
						* ((V<0)?-1:1);
					} else
						x = X + t * (Av + Av * t + 2 * V) * Math.sin(Heading) / 2;
				}
				// THE LAST BRANCH ABOVE MOVES t*V + Av*t*(t+1)/2 ALONG THE HEADING. E.G. V = 2, Av
				// = 1 AND t = 3 GIVE 3 + 4 + 5 = 12.
				break;

			default:
				return -1;
		}

		// 18 IS HALF THE 36-PIXEL ROBOT BOX, SO THE PREDICTED CENTER STAYS AT LEAST 18 FROM EACH
		// WALL.
		double width = enemy.getBattleFieldWidth() - 18;

		// IF THE X GETS OUT OF BOUNDS (SPECIFIED BY RULES AS 18x18)
		return x < 18 ? 18 : x > width ? width : x;
	}

	// Y t TICKS FROM NOW USING PREDICTION METHOD

	public double getY(double t, int gun) {

		// THIS MIRRORS getX WITH COS IN PLACE OF SIN. KEEP BOTH IN STEP.
		double y = -1;

		switch(gun) {

			case 0:
				return Y;

			case 1:
				y = Y + V*Math.cos(Heading)*t;
				break;

			case 2:
				// CONSIDER TURNING AND ACCELERATION
				if (Ah != 0)
					y = Y - ((Math.cos(Heading) -
						(1 + t) * Math.cos(t * Ah + Heading) + t *
						Math.cos((1 +t) * Ah + Heading)) * Av + ((Math.cos(Heading) -
							Math.cos(Ah + Heading) - Math.cos(t * Ah + Heading) +
							Math.cos((1 + t) * Ah + Heading)) * V))
						/ (4 * Math.pow(Math.sin(Ah/2),2));
				else {
					// IF ACCELERATING BEYOND MAX DECIDE DIRECTION BASED ON VELOCITY
					// AND ACCELERATION AND CONSIDER ALL MV ACCEL
					if ((Av*V)>0 && Math.abs(Av*t+V)>8) {
						double v = Math.abs(V);
						y = Y + ((8 + v) * (9 - v) * Math.cos(Heading) / 2 + (t - (9 - v)) *
							8 * Math.cos(Heading)) * ((V<0)?-1:1);
				// IF DECELERATING CONSIDER HOW FAR THEN JUST RUN AT CURRENT HEADING
				// FOR REST OF TIME
					} else if ((Av*V)<=0 && (Av*t+V)*Av>0) {
						y = Y + (V*(V+((V>0)?2:-2))*Math.cos(Heading)/4)
						* ((V<0)?-1:1);
					} else
						y = Y + t * (Av + Av * t + 2 * V) * Math.cos(Heading) / 2;
				}
				break;

			default:
				return -1;
		}

		double height = enemy.getBattleFieldHeight() - 18;

		// IF THE Y GETS OUT OF BOUNDS (SPECIFIED BY RULES AS 18x18)
		return y < 18 ? 18 : y > height ? height : y;
	}

	// CURRENT DISTANCE FROM ME

	public double getD() {
		return Math.sqrt(Math.pow(enemy.getX() - X, 2) +
		Math.pow(enemy.getY() - Y, 2));
	}

	// DISTANCE FROM ME TO THE ENEMY AT GIVEN TICK IN FUTURE USING THE GIVEN
	// PREDICTION METHOD

	public double getD(double t, int gun) {
		return Math.sqrt(Math.pow(enemy.getX() - getX(t, gun), 2) +
		Math.pow(enemy.getY() - getY(t, gun), 2));
	}

	// TURN RATE

	public double getAh() { return Ah; }

	// ENERGY

	public double getEnergy() { return Energy; }

	// TICK

	public void tick() { age++; }
}
