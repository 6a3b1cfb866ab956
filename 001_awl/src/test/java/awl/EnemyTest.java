package awl;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import robocode.Robot;

public class EnemyTest {

	Enemy enemy;

	@Before
	public void setUp() {
		enemy = new Enemy(new Robot() {
			public double getX() { return 400; }
			public double getY() { return 300; }
			public double getBattleFieldWidth() { return 800; }
			public double getBattleFieldHeight() { return 600; }
		});
		// A first scan at full speed, then steady scans, so hitWall is clear.
		scan(8, 100);
		scan(8, 100);
	}

	// A SCAN AFTER ticks TICKS, RETURNING ITS WAVE'S POWER (-1 FOR A DEAD WAVE)
	double scan(double v, double energy, int ticks) {
		for (int i = 0; i < ticks; i++) enemy.tick();
		enemy.setPosition(400, 300, 200, 0);
		enemy.setVelocity(v, 0);
		return enemy.setEnergy(energy).getPower();
	}

	double scan(double v, double energy) { return scan(v, energy, 1); }

	@Test
	public void energyDropIsAShotOnlyInThePowerRange() {
		assertEquals(2, scan(8, 98), 1e-9);
		assertEquals(-1, scan(8, 97.95), 0);
		assertEquals(-1, scan(8, 94), 0);
		assertEquals(0.5, scan(8, 93.5), 1e-9);
	}

	@Test
	public void dropWithAWallHitIsNotAShot() {
		assertEquals(-1, scan(0, 99), 0);
		// A change of 6 over 3 missed ticks is 2 a tick, no wall hit.
		scan(2, 99);
		assertEquals(1, scan(8, 98, 3), 1e-9);
	}

	@Test
	public void turnAcrossNorthIsASmallRate() {
		enemy.tick();
		enemy.setVelocity(8, 2 * Math.PI - 0.05);
		enemy.tick();
		enemy.setVelocity(8, 0.05);
		assertEquals(0.1, enemy.getAh(), 1e-9);
	}

	@Test
	public void predictionIsHeld18FromTheWalls() {
		for (int gun = 1; gun <= 2; gun++) {
			enemy.setPosition(780, 580);
			enemy.Heading = Math.PI / 4;
			assertEquals(782, enemy.getX(100, gun), 1e-9);
			assertEquals(582, enemy.getY(100, gun), 1e-9);
			enemy.setPosition(20, 20);
			enemy.Heading = -3 * Math.PI / 4;
			assertEquals(18, enemy.getX(100, gun), 1e-9);
			assertEquals(18, enemy.getY(100, gun), 1e-9);
		}
		// Gun 0 is the position as it is.
		enemy.setPosition(10, 590);
		assertEquals(10, enemy.getX(100, 0), 0);
		assertEquals(590, enemy.getY(100, 0), 0);
	}
}
