package pa3k;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * <p>Logging facilities for robocode.</p>
 *
 * <p>This class allows to show via {@link #onPaint(Graphics2D)} some helpful robot status
 * information like positions, predictions and so on. It also allows to generate some
 * logs via {@link #log(int, String)} that would be later visible in log.</p>
 */
public class Log {
    /**
     * List of points to be painted
     */
    public static ArrayList<Point> points = null;

    /**
     * List of arcs to be painted
     */
    public static ArrayList<Arc> arcs = null;

    /**
     * List of lines to be painted
     */
    public static ArrayList<Line> lines = null;

    /**
     * Log levels: no output if level > this constant
     */
    public static final int logLevel = 0;

    /**
     * Method onPaint required by robocode. Paints to graph all known points, arcs, and lines
     *
     * @param g graphic device
     */
    public static void onPaint(Graphics2D g) {
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                Point a = points.get(i);
                // The entry is still painted on the call that removes it, so lasts = d gives d + 1
                // painted frames. The default delay of 9 therefore shows for 10 frames, and 0
                // shows once.
                if (a.lasts-- <= 0) {
                    points.remove(a);
                    // This steps back after removal so the element that shifted into slot i is not
                    // skipped.
                    i--;
                }
                g.setColor(a.color);
                a.p.drawCross(g, 2);
            }
        }
        if (arcs != null) {
            for (int i = 0; i < arcs.size(); i++) {
                Arc a = arcs.get(i);
                if (a.lasts-- <= 0) {
                    arcs.remove(a);
                    i--;
                }
                g.setColor(a.color);
                // Coordinates are truncated to int pixels.
                g.fillPolygon(new int[]{(int) a.p[0].x, (int) a.p[1].x, (int) a.p[2].x},
                        new int[]{(int) a.p[0].y, (int) a.p[1].y, (int) a.p[2].y}, 3);
            }
        }
        if (lines != null) {
            for (int i = 0; i < lines.size(); i++) {
                Line a = lines.get(i);
                if (a.lasts-- <= 0) {
                    lines.remove(a);
                    i--;
                }
                g.setColor(a.color);
                g.drawLine((int) a.p[0].x, (int) a.p[0].y, (int) a.p[1].x, (int) a.p[1].y);
            }
        }
    }

    /**
     * Paint arc that is valid for a small amount of time
     *
     * @param level      log level
     * @param source     Point from which arc started
     * @param angle      point from which it should be visible
     * @param size       how much it is painted
     * @param length     max distance to be painted
     * @param c          color to be used
     */
    public static void paintArc(int level, Position source, double angle, double size, double length, Color c) {
        // A delay of 9 gives 10 painted frames, because the frame where lasts reaches 0 still
        // paints.
        paintArc(level, source, angle, size, length, c, 9);
    }

    /**
     * Paint arc that is valid for a specified amount of time
     *
     * @param level      log level
     * @param source     Point from which arc started
     * @param angle      point from which it should be visible
     * @param size       how much it is painted
     * @param length     max distance to be painted
     * @param c          color to be used
     * @param delay      number of ticks visible
     */
    public static void paintArc(int level, Position source, double angle, double size, double length, Color c, int delay) {
        // With logLevel 0, only level-0 calls record anything. Higher levels return before
        // allocating.
        if (level > logLevel) return;
        Position p1 = new Position(source);
        Position p2 = new Position(source);
        p1.modify(1, length, angle);
        p2.modify(1, length, angle + size);
        Arc a = new Arc(new Position[]{source, p1, p2});
        a.lasts = delay;
        a.color = c;
        // Lists are created on first use; onPaint skips any that are still null.
        if (arcs == null) {
            arcs = new ArrayList<Arc>();
        }
        arcs.add(a);
    }

    /**
     * Paint line from source in given direction for 10 ticks
     *
     * @param level      log level
     * @param source     start point of line
     * @param angle      direction of line
     * @param c          color
     */
    public static void paintLine(int level, Position source, double angle, Color c) {
        if (level > logLevel) return;
        Position p1 = new Position(source);
        Position p2 = new Position(source);
        p2.modify(1, 1000, angle);
        Line a = new Line(new Position[]{p1, p2});
        a.lasts = 9;
        a.color = c;
        if (lines == null) {
            lines = new ArrayList<Line>();
        }
        lines.add(a);
    }

    /**
     * Paint line for specified amount of ticks
     *
     * @param level      log level
     * @param source point 1
     * @param target point 2
     * @param c  color
     * @param delay number of ticks visible
     */
    public static void paintLine(int level, Position source, Position target, Color c, int delay) {
        if (level > logLevel) return;
        Position p1 = new Position(source);
        Position p2 = new Position(target);
        Line a = new Line(new Position[]{p1, p2});
        a.lasts = delay;
        a.color = c;
        if (lines == null) {
            lines = new ArrayList<Line>();
        }
        lines.add(a);
    }

    /**
     * Method paints to graph a point that it valid for only one turn
     *
     * @param level      log level
     * @param p      position of point
     */
    public static void paintPoint(int level, Position p) {
        paintPoint(level, p, Color.WHITE);
    }

    /**
     * Method paints to graph a point that it valid for only one turn
     *
     * @param level      log level
     * @param p      position of point
     * @param c      color to be used
     */
    public static void paintPoint(int level, Position p, Color c) {
        // A delay of 0 means the point is painted by exactly one onPaint call.
        paintPoint(level, p, c, 0);
    }

    /**
     * Method paints to graph a point that it valid for delay turn
     *
     * @param level      log level
     * @param p      position of point
     * @param c      color to be used
     * @param delay  delay hint
     */
    public static void paintPoint(int level, Position p, Color c, int delay) {
        if (level > logLevel) return;
        Point a = new Point(new Position(p));
        a.lasts = delay;
        a.color = c;
        if (points == null) {
            points = new ArrayList<Point>();
        }
        points.add(a);
    }

    /**
     * Log function - prints out a helpful logging message
     *
     * @param level      logging level
     * @param string     message to be logged
     */
    public static void log(int level, String string) {
        if (level > logLevel) return;
        StackTraceElement stackTraceElements[] = Thread.currentThread().getStackTrace();
        // Slot 0 is getStackTrace and slot 1 is log itself, so slot 2 is taken as the caller.
        StackTraceElement module = stackTraceElements[2];
        // split takes a regex, so the dot is escaped. For example, "pa3k.Opponent" yields
        // "Opponent".
        String cls[] = module.getClassName().split("\\.");
        System.out.println(cls[cls.length - 1] + "." + stackTraceElements[2].getMethodName() + "(): " + string);
    }

}
