package caltemex;

import java.util.Stack;

/**
 * Stack capped at maxSize; only push enforces it, evicting the bottom element.
 */
public class LStack<T> extends Stack<T> {

	private static final long serialVersionUID = 1L;
	private int maxSize = 5;
	
	public LStack(int sizeLimit) {
		maxSize = sizeLimit;
	}
	
	@Override
	public T push(T object) {
		// Drop the oldest (bottom) element once the limit is reached
		if(elementCount == maxSize) {
			removeElementAt(0);
		}
		return super.push(object);
	}

}
