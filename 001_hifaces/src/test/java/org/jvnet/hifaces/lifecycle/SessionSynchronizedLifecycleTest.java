/*
 * Runs two requests on separate threads through the session-synchronized lifecycle, around a
 * lifecycle that waits for both requests to be inside execute at once. It then reads how many ran
 * together. The same session must give 1 and different sessions 2. It also checks that the factory
 * hands out one wrapper per lifecycle id and passes phase listeners on to the wrapped lifecycle.
 */
package org.jvnet.hifaces.lifecycle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.http.HttpSession;

import org.apache.shale.test.base.AbstractJsfTestCase;
import org.apache.shale.test.mock.MockExternalContext;
import org.apache.shale.test.mock.MockFacesContext;
import org.apache.shale.test.mock.MockHttpServletRequest;
import org.apache.shale.test.mock.MockHttpServletResponse;
import org.apache.shale.test.mock.MockHttpSession;
import org.apache.shale.test.mock.MockLifecycle;

public class SessionSynchronizedLifecycleTest extends AbstractJsfTestCase {

	/**
	 * Waits in execute for a second request to come in, and counts the requests that ran at once.
	 */
	private static class WaitingLifecycle extends MockLifecycle {
		/**
		 * The latch opens once both requests have entered. running counts the requests inside
		 * execute now, and mostRunning keeps the highest count seen.
		 */
		final CountDownLatch bothIn = new CountDownLatch(2);
		final AtomicInteger running = new AtomicInteger();
		final AtomicInteger mostRunning = new AtomicInteger();

		public void execute(FacesContext facesContext) {
			mostRunning.set(Math.max(mostRunning.get(), running.incrementAndGet()));
			bothIn.countDown();
			try {
				// The one-second limit keeps serialized requests from waiting forever. Same
				// session: the first waits with the latch at 1, times out, and leaves. The second
				// then counts it to 0 and goes straight on, so the peak stays 1. Different
				// sessions: both enter, running reaches 2, and the latch opens.
				bothIn.await(1, TimeUnit.SECONDS);
			} catch (InterruptedException ex) {
			}
			running.decrementAndGet();
		}
	}

	public SessionSynchronizedLifecycleTest(String name) {
		super(name);
	}

	/**
	 * Each thread builds its own mock request on the given session and runs the wrapper with it.
	 * The threads are joined before the peak is read.
	 */
	private int runTwoRequests(final HttpSession first, final HttpSession second) throws Exception {
		final WaitingLifecycle parent = new WaitingLifecycle();
		final Lifecycle lifecycle = new SessionSynchronizedLifecycle(parent);
		Thread[] threads = new Thread[2];
		final HttpSession[] sessions = { first, second };
		for (int i = 0; i < threads.length; i++) {
			final HttpSession session = sessions[i];
			threads[i] = new Thread() {
				public void run() {
					MockHttpServletRequest request = new MockHttpServletRequest(session);
					lifecycle.execute(new MockFacesContext(new MockExternalContext(servletContext, request,
							new MockHttpServletResponse())));
				}
			};
			threads[i].start();
		}
		for (int i = 0; i < threads.length; i++) {
			threads[i].join();
		}
		return parent.mostRunning.get();
	}

	public void testOneRequestAtATimePerSession() throws Exception {
		assertEquals(1, runTwoRequests(session, session));
		MockHttpSession other = new MockHttpSession();
		other.setServletContext(servletContext);
		assertEquals(2, runTwoRequests(session, other));
	}

	public void testFactoryHandsOutOneWrapperPerLifecycle() {
		LifecycleFactory factory = new SessionSynchronizedLifecycleFactory(lifecycleFactory);
		// Asking twice for the same lifecycle id returns the same wrapper.
		Lifecycle wrapper = factory.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE);
		assertTrue(wrapper instanceof SessionSynchronizedLifecycle);
		assertSame(wrapper, factory.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE));

		PhaseListener listener = new PhaseListener() {
			public void afterPhase(PhaseEvent event) {
			}

			public void beforePhase(PhaseEvent event) {
			}

			public PhaseId getPhaseId() {
				return PhaseId.ANY_PHASE;
			}
		};
		// A listener added to the wrapper is found first among the listeners of the lifecycle that
		// the underlying factory returns.
		wrapper.addPhaseListener(listener);
		assertSame(listener, lifecycleFactory.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE).getPhaseListeners()[0]);
	}
}
