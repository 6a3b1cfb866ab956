package tjk.universe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BracketHist - a set of {low, high} guess-factor brackets.
 * 
 * <br><b>Methods:</b>
 * <br> Constructor takes the list of brackets.
 * <br> maxBrackets - the {low, high} ranges where the most brackets overlap; empty if there are none.
 */
public class BracketHist {
	private List<double[]> brackets;
	
	/** Constructor */
	public BracketHist(List<double[]> brackets) {
		this.brackets = brackets;
	}
	
	public List<double[]> maxBrackets() {
		// Ends as {gf, +1 for a low / -1 for a high}; at equal gf lows come first, so touching brackets overlap.
		double[][] ends = new double[2 * brackets.size()][];
		int n = 0;
		for (double[] b : brackets) {
			ends[n++] = new double[] {b[0], 1};
			ends[n++] = new double[] {b[1], -1};
		}
		Arrays.sort(ends, (a, b) -> a[0] != b[0] ? Double.compare(a[0], b[0]) : Double.compare(b[1], a[1]));
		int count = 0, max = 0;
		for (double[] e : ends) {
			count += e[1];
			max = Math.max(max, count);
		}
		List<double[]> r = new ArrayList<double[]>();
		count = 0;
		for (int i = 0; i < ends.length; i++) {
			count += ends[i][1];
			// Reaching max can only happen on a low, and the next end is the high that closes it.
			if (count == max && ends[i][1] > 0)
				r.add(new double[] {ends[i][0], ends[i + 1][0]});
		}
		return r;
	}
}
