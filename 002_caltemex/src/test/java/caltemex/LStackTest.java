/*
 * Checks that LStack, once at its limit of 3, drops the oldest element on each push.
 */
package caltemex;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class LStackTest {

	@Test
	public void pushAtTheLimitDropsTheBottomElement() {
		LStack<Integer> stack = new LStack<Integer>(3);
		stack.push(1);
		stack.push(2);
		stack.push(3);
		assertEquals(Arrays.asList(1, 2, 3), stack);
		stack.push(4);
		assertEquals(Arrays.asList(2, 3, 4), stack);
		// Pop returns the newest element.
		assertEquals(4, (int) stack.pop());
	}
}
