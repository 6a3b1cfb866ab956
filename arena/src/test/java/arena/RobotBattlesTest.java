/*
 * Runs each robot for three rounds in the real engine against sample opponents through Battle,
 * which fails the test when the robot printed an exception or dealt no bullet damage.
 */
package arena;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each robot fights a few rounds in the real engine with its painting on.
 */
public class RobotBattlesTest {

	private static Battle fight(String robot, String opponents) {
		// The * widens the selection to the robot's versioned name; the bare name is also the
		// prefix Battle uses to pick the painted robot and find its output and results.
		Battle battle = new Battle(robot + "*," + opponents, 3, robot);
		battle.assertFought(robot);
		return battle;
	}

	@Test
	public void locutusFightsADuel() {
		fight("awl.Locutus", "sample.SpinBot");
	}

	@Test
	public void c4h10oFightsADuel() {
		fight("melroRia.C4H10O", "sample.SpinBot");
	}

	@Test
	public void botCatcherFightsADuel() {
		fight("mn.nano.perceptual.BotCatcher", "sample.Crazy");
	}

	@Test
	public void aGravitatorFightsADuel() {
		fight("sp.Megas.AGravitatorExcel", "sample.Fire");
	}

	@Test
	public void pa3kFightsAMeleeAndWritesTheStatsOfTheDead() {
		// A melee against three opponents; Pa3K must also print its stats dump line.
		Battle battle = fight("pa3k.Pa3K", "sample.SittingDuck,sample.Crazy,sample.Walls");
		assertTrue(battle.output("pa3k.Pa3K"), battle.output("pa3k.Pa3K").contains("TronAiming.dumpStats(): "));
	}

	@Test
	public void tjkFightsADuel() {
		fight("tjk.Tjk", "sample.Crazy");
	}

	@Test
	public void skynetFightsAMelee() {
		fight("whitesquare.robots.SkynetAdvanced", "sample.SpinBot,sample.Crazy,sample.RamFire");
	}
}
