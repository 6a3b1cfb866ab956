/*
 * Checks Wave fired from (400, 300) along +y: the dodge side of points around its ray and which
 * points it counts as hit.
 */
package awl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WaveTest {

	// FROM (400, 300) STRAIGHT ALONG +Y
	Wave wave = new Wave(400, 300, 3, 0);

	@Test
	public void dodgeIsTheSideOfTheRayOrTheDefaultOnIt() {
		// Points 50 either side of the ray give opposite dodges of size 1; on the ray the third
		// argument is returned.
		int left = wave.getDodge(350, 500, 0), right = wave.getDodge(450, 500, 0);
		assertEquals(1, Math.abs(left));
		assertEquals(-left, right);
		assertEquals(1, wave.getDodge(400, 500, 1));
		assertEquals(-1, wave.getDodge(400, 500, -1));
	}

	@Test
	public void hitsPointsWithinTheBoxAroundTheRay() {
		// 200 along the ray the hit box reaches exactly 30 sideways.
		assertTrue(wave.doesHit(430, 500));
		assertFalse(wave.doesHit(431, 500));
	}
}
