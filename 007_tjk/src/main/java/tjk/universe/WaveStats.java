package tjk.universe;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * WaveStats - the finished waves of one Bot, searched by situation.
 * 
 * <br><b>Methods:</b>
 * <br> addWave - keeps a finished wave that recorded a bracket.
 * <br> getSize - how many waves are kept.
 * <br> getBracketHist(wave, closestK) - the BracketHist of the closestK kept waves whose
 *  situations lie nearest to the wave's.
 */
public class WaveStats {
	private ArrayList<Wave> waves = new ArrayList<Wave>();
	
	public void addWave(Wave w) {
		if (w.getBracket() != null)
			waves.add(w);
	}
	
	public int getSize() {
		return waves.size();
	}
	
	public BracketHist getBracketHist(Wave w, int closestK) {
		double[] s = w.getSituation();
		// {squared distance, index}, farthest on top so it is dropped first.
		PriorityQueue<double[]> nearest = new PriorityQueue<double[]>(closestK + 1, (a, b) -> Double.compare(b[0], a[0]));
		for (int i = 0; i < waves.size(); i++) {
			double[] o = waves.get(i).getSituation();
			double d = 0;
			for (int j = 0; j < s.length; j++)
				d += (s[j] - o[j]) * (s[j] - o[j]);
			nearest.add(new double[] {d, i});
			if (nearest.size() > closestK)
				nearest.poll();
		}
		List<double[]> brackets = new ArrayList<double[]>(nearest.size());
		for (double[] n : nearest)
			brackets.add(waves.get((int) n[1]).getBracket());
		return new BracketHist(brackets);
	}
}
