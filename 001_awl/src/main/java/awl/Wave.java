package awl;

import java.awt.geom.Line2D;

import robocode.Rules;

class Wave {

	Line2D.Double Ray;
	double time, Power, OriginX, OriginY, Heading;

	// DEAD WAVE
	Wave() { Power = -1; }

	// WAVE FROM ABSOLUTE FOR SELF VIRTUAL WAVES
	Wave(double originx, double originy, double power, double heading) {
		OriginX = originx;
		OriginY = originy;
		Power = power;
		// TIME STARTS AT 1, SO THE RANGE ALREADY COVERS ONE TICK. AT POWER 3 THE SPEED IS 11, SO
		// THE RANGE IS 11 ON CREATION.
		time = 1;
		Heading = heading;
		// HEADING IS THE NEGATED ABSOLUTE BEARING, HENCE MINUS SIN FOR X. THE 10000 LENGTH LETS
		// THE SEGMENT ACT AS A RAY.
		Ray =  new Line2D.Double(originx, originy, originx - Math.sin
		(Heading) * 10000, originy + Math.cos(Heading) * 10000);
	}
	// WAVE FROM X AND Y AIMED AT A GIVEN POINT
	// FOR ENEMY WAVES
	Wave(double originx, double originy, double power, double endx, double endy) {
		this(originx, originy, power,
		Math.atan2(originx - endx, endy - originy));
	}

	Wave(double originx, double originy, double power) {
		this(originx, originy, power, -1, -1);
	}

	// POWER
	public void setPower(double power) {Power = power;}

	// TIME COUNTER
	public void tick() {time++;}

	/**
	 * TIME 100 MAKES THE RANGE 100 TICKS OF TRAVEL, E.G. 1100 AT POWER 3.
	 */
	public void kill() { time=100; }

	public double getPower() {return Power;}

	// GUN X

	public double getOriginX() {return OriginX;}

	// GUN Y

	public double getOriginY() {return OriginY;}

	// CURRENT WAVE RANGE

	public double getRange() {return Rules.getBulletSpeed(Power) * time;}

	public double getHeadingRadians() {return Heading;}

	public double getHeading() {return Math.toDegrees(Heading);}

	// WAVE FRONT X

	public double getX() {
		return OriginX - Rules.getBulletSpeed(Power) * time
		* Math.sin(Heading);
	}

	// WAVE FRONT Y

	public double getY() {
		return OriginY + Rules.getBulletSpeed(Power) * time
		* Math.cos(Heading);
	}

	// RAY ALONG THE WAVE HEADING FOR RELATIVE CCW CHECKS
	public Line2D.Double getRay() {
		return Ray;
	}

	// SIDE OF THE RAY THE POINT LIES ON, OR THE DEFAULT IF ON THE RAY

	public int getDodge(double x, double y, int defaultValue) {
		// relativeCCW RETURNS -1, 0 OR 1, AND 0 MEANS THE POINT IS ON THE LINE.
		int direction = Ray.relativeCCW(x, y);
		if (direction == 0) return defaultValue;
		return direction;
	}

	// DOES THE RAY CROSS A BOX AROUND THE POINT
	public boolean doesHit(double x, double y) {
		// THE BOX IS CENTERED ON THE POINT, WITH SIDE TWICE THE OFFSET.
		return Ray.intersects(x - 30.73, y - 30.73, 61.46, 61.46);
	}
}
