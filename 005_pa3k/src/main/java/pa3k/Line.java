package pa3k;

import java.awt.Color;

/**
 * A line used in {@link Log} class
 */
class Line {
    Position p[];    // points[0] and points[1] of line
    int lasts;      // how many ticks it lasts
    Color color;    // color

    /**
     * Log.onPaint draws a segment from p[0] to p[1], so both entries must be set.
     */
    public Line (Position p[]) {
        this.p=p;
    }
}
