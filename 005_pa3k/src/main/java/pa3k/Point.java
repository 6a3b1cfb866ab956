package pa3k;

import java.awt.Color;

/**
 * A point used in {@link Log} class
 */
class Point {
    Position p;     // position of point
    int lasts;      // how many ticks it lasts
    Color color;    // color

    public Point (Position p) {
        this.p=p;
    }
}
