package pa3k;

import java.awt.Color;

/**
 * An arc used in {@link Log} class
 */
class Arc {
    /**
     * Log.onPaint fills the triangle p[0], p[1], p[2], so all three entries must be set before
     * painting.
     */
    Position p[];       // start position [0] and end points [1] and [2] of arc
    int lasts;      // how many ticks it lasts
    Color color;    // color

    public Arc (Position p[]) {
        this.p=p;
    }
}
