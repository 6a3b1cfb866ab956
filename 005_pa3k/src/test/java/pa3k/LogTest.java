/*
 * Checks how many frames Log keeps points, arcs and lines, painting them into an 800 × 600 image.
 */
package pa3k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class LogTest {

    Graphics2D g = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics();

    @Test
    public void entriesArePaintedOneFrameMoreThanTheirDelay() {
        // The lists start null so the counts come only from this test; a point given 1 as its
        // first argument is not stored.
        Log.points = null;
        Log.arcs = null;
        Log.lines = null;
        Position p = new Position();
        Log.paintPoint(1, p, Color.red, 5);
        assertNull(Log.points);
        Log.paintPoint(0, p, Color.red, 2);
        Log.paintArc(0, p, 0, 1, 100, Color.red);
        Log.paintLine(0, p, p, Color.red, 0);
        // Sizes are taken after each frame. The point given 2 is gone after frame 2, the arc given
        // no count lasts through frame 8, and the line given 0 is gone after frame 0.
        int[][] sizes = new int[12][];
        for (int frame = 0; frame < 12; frame++) {
            Log.onPaint(g);
            sizes[frame] = new int[] {Log.points.size(), Log.arcs.size(), Log.lines.size()};
        }
        assertEquals("[1, 1, 0]", java.util.Arrays.toString(sizes[1]));
        assertEquals("[0, 1, 0]", java.util.Arrays.toString(sizes[2]));
        assertEquals("[0, 1, 0]", java.util.Arrays.toString(sizes[8]));
        assertEquals("[0, 0, 0]", java.util.Arrays.toString(sizes[9]));
        assertEquals(0, sizes[0][2]);
    }
}
