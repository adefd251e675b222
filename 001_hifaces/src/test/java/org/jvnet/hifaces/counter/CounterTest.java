/*
 * Checks the counters kept per session and per name. The first nextId of a new counter returns 1.
 */
package org.jvnet.hifaces.counter;

import org.apache.shale.test.base.AbstractJsfTestCase;
import org.apache.shale.test.mock.MockHttpSession;

public class CounterTest extends AbstractJsfTestCase {

	public CounterTest(String name) {
		super(name);
	}

	public void testCountsPerSessionAndName() {
		assertEquals(Long.valueOf(1), Counter.getCounter(facesContext, "a").nextId());
		// The call without a context continues the same counter "a", so it reaches the current
		// session another way.
		assertEquals(Long.valueOf(2), Counter.getCounter("a").nextId());
		assertEquals(Long.valueOf(3), Counter.getCounter(request, "a").nextId());
		assertEquals(Long.valueOf(1), Counter.getCounter(facesContext, "b").nextId());

		// A session attribute with the same name that is not a counter does not stop a fresh
		// counter starting at 1.
		session.setAttribute("c", "not a counter");
		assertEquals(Long.valueOf(1), Counter.getCounter(request, "c").nextId());

		// A new session starts counter "a" again at 1.
		request.setHttpSession(new MockHttpSession());
		assertEquals(Long.valueOf(1), Counter.getCounter(request, "a").nextId());
	}
}
