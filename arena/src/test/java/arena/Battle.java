package arena;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * A battle in the real Robocode engine (home prepared by the build under target/robocode), with
 * painting on for one robot; keeps the results and what each robot printed.
 */
public class Battle {

	private final Map<String, StringBuilder> output = new HashMap<>();
	private BattleResults[] results;

	public Battle(String robots, int rounds, String painted) {
		RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
		engine.addBattleListener(new BattleAdaptor() {
			@Override
			public void onTurnEnded(TurnEndedEvent e) {
				for (IRobotSnapshot r : e.getTurnSnapshot().getRobots()) {
					output.computeIfAbsent(r.getName(), k -> new StringBuilder()).append(r.getOutputStreamSnapshot());
					if (r.getName().startsWith(painted) && !r.isPaintEnabled())
						paint(r.getRobotIndex());
				}
			}

			@Override
			public void onBattleCompleted(BattleCompletedEvent e) {
				results = e.getSortedResults();
			}
		});
		engine.setVisible(false);
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository(robots)), true);
		engine.close();
	}

	/** Turns painting on, as the Paint button of the robot's console does; runs on the battle thread. */
	private static void paint(int robotIndex) {
		try {
			ClassLoader engine = Thread.currentThread().getContextClassLoader();
			Class<?> manager = engine.loadClass("net.sf.robocode.battle.IBattleManager");
			Object battleManager = engine.loadClass("net.sf.robocode.core.Container")
					.getMethod("getComponent", Class.class).invoke(null, manager);
			manager.getMethod("setPaintEnabled", int.class, boolean.class).invoke(battleManager, robotIndex, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the robot whose name starts with robot printed. */
	public String output(String robot) {
		for (Map.Entry<String, StringBuilder> e : output.entrySet())
			if (e.getKey().startsWith(robot))
				return e.getValue().toString();
		throw new AssertionError("no output of " + robot + " in " + output.keySet());
	}

	/** Asserts that the robot dealt bullet damage and printed no exception. */
	public void assertFought(String robot) {
		String out = output(robot);
		assertFalse(out, out.contains("Exception") || out.contains("\tat "));
		for (BattleResults r : results)
			if (r.getTeamLeaderName().startsWith(robot)) {
				assertTrue(robot + " dealt no bullet damage", r.getBulletDamage() > 0);
				return;
			}
		throw new AssertionError("no result of " + robot);
	}
}
