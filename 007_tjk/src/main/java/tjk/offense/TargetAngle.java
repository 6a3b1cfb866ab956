package tjk.offense;

/**
 * TargetAngle - one target arc, from a0 to a1 (absolute radians).
 * 
 * @see Target
 */
public class TargetAngle {
	public double a0;
	public double a1;
	
	/** Constructor takes both ends of the arc. */
	public TargetAngle(double a0, double a1) {
		this.a0 = a0;
		this.a1 = a1;
	}
}
