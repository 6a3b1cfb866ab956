package pa3k;

import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.util.Utils;

/**
 * A position on the battlefield. Angles are Robocode ones: clockwise from north, so a move along
 * heading h changes x by sin(h) and y by cos(h)
 */
public class Position {
    /**
     * Battlefield size, taken from the robot whenever a position of it is created
     */
    protected static double battleFieldWidth, battleFieldHeight;

    /**
     * Half of a robot's size: the closest a robot's centre gets to a wall
     */
    protected static final double HALF_ROBOT = 18;

    public double x;
    public double y;

    /**
     * Constructor of position [0, 0]
     */
    public Position() {
    }

    /**
     * Copy constructor
     *
     * @param p position to copy
     */
    public Position(Position p) {
        x = p.x;
        y = p.y;
    }

    /**
     * Constructor of the position where the robot is
     *
     * @param robot robot
     */
    public Position(AdvancedRobot robot) {
        x = robot.getX();
        y = robot.getY();
        battleFieldWidth = robot.getBattleFieldWidth();
        battleFieldHeight = robot.getBattleFieldHeight();
    }

    /**
     * Move this position for time ticks with velocity along heading
     *
     * @param time     ticks
     * @param velocity velocity
     * @param heading  heading
     */
    public void modify(double time, double velocity, double heading) {
        x += Math.sin(heading) * velocity * time;
        y += Math.cos(heading) * velocity * time;
    }

    /**
     * Return absolute direction from this position to p
     *
     * @param p target position
     */
    public double getDirectionTo(Position p) {
        return Utils.normalAbsoluteAngle(Math.atan2(p.x - x, p.y - y));
    }

    /**
     * Return distance to p
     *
     * @param p other position
     */
    public double distance(Position p) {
        return Math.hypot(p.x - x, p.y - y);
    }

    /**
     * Return the midpoint between this position and p
     *
     * @param p other position
     */
    public Position getAverage(Position p) {
        Position r = new Position();
        r.x = (x + p.x) / 2;
        r.y = (y + p.y) / 2;
        return r;
    }

    /**
     * Keep this position where a robot's centre can be, HALF_ROBOT from each wall
     */
    public void correctForWalls() {
        x = Math.max(HALF_ROBOT, Math.min(x, battleFieldWidth - HALF_ROBOT));
        y = Math.max(HALF_ROBOT, Math.min(y, battleFieldHeight - HALF_ROBOT));
    }

    /**
     * Stop a move from prev along heading where it meets a wall: a position past the walls is
     * moved back along the line of travel to the last point where a robot's centre can be
     *
     * @param prev    position before the move
     * @param time    ticks the move took (the stop does not depend on it)
     * @param robots  other robots to stop at, null for the battlefield without other robots: only
     *                walls are handled
     * @param margin  extra distance kept from the walls
     * @param heading direction of travel
     */
    public void adjustForWalls(Position prev, double time, Position robots[], double margin, double heading) {
        double low = HALF_ROBOT + margin;
        double sin = Math.sin(heading);
        double cos = Math.cos(heading);
        double travel = prev.distance(this);
        // the part of the move that stays inside along each axis
        if (x < low || x > battleFieldWidth - low) {
            travel = Math.min(travel, ((sin < 0 ? low : battleFieldWidth - low) - prev.x) / sin);
        }
        if (y < low || y > battleFieldHeight - low) {
            travel = Math.min(travel, ((cos < 0 ? low : battleFieldHeight - low) - prev.y) / cos);
        }
        travel = Math.max(travel, 0);
        x = prev.x + sin * travel;
        y = prev.y + cos * travel;
    }

    /**
     * Sanity check: logs a position that lies outside the battlefield
     */
    public void check() {
        if (x < 0 || y < 0 || x > battleFieldWidth || y > battleFieldHeight) {
            Log.log(0, "Position out of battlefield: " + this);
        }
    }

    /**
     * Draw a cross centred on this position
     *
     * @param g    graphic device
     * @param size half the length of each arm
     */
    public void drawCross(Graphics2D g, int size) {
        g.drawLine((int) x - size, (int) y - size, (int) x + size, (int) y + size);
        g.drawLine((int) x - size, (int) y + size, (int) x + size, (int) y - size);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + "]";
    }
}
