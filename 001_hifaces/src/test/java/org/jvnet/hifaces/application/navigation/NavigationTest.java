/*
 * Runs NavigationPhaseListener, DefaultNavigationHandler and NavigationBean in the booted runtime
 * over several requests of one session. The tests check that navigation numbers states in
 * sequence, that a redirect URL carries hicsid and hinsid, and that previous and next move along
 * that history. They also check that outcomes without a target leave the view alone.
 */
package org.jvnet.hifaces.application.navigation;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import org.jvnet.hifaces.FacesRuntimeTestCase;
import org.jvnet.hifaces.application.navigation.impl.DefaultNavigationHandler;
import org.jvnet.hifaces.application.navigation.impl.NavigationBean;
import org.jvnet.hifaces.application.navigation.impl.NavigationPhaseListener;

public class NavigationTest extends FacesRuntimeTestCase {

	private final PhaseListener listener = new NavigationPhaseListener();

	private final DefaultNavigationHandler handler = new DefaultNavigationHandler();

	private final NavigationBean navigationBean = new NavigationBean();

	/**
	 * Starts a request and restores its view, as the lifecycle runs the listener around that.
	 */
	private void restoreView(String viewId, String... parameters) throws Exception {
		// Only the listener's two callbacks run, both with one RESTORE_VIEW event; no real
		// lifecycle phase is executed.
		startRequest(viewId, parameters);
		PhaseEvent event = new PhaseEvent(facesContext, PhaseId.RESTORE_VIEW, lifecycle);
		listener.beforePhase(event);
		listener.afterPhase(event);
	}

	private String navigate(String outcome) {
		handler.handleNavigation(facesContext, null, outcome);
		// The redirect location is read from the mock response's message; null means that no
		// redirect was sent.
		return response.getMessage();
	}

	public void testKeepsTheHistoryAcrossRedirects() throws Exception {
		restoreView("/a.xhtml");
		assertEquals("/a.xhtml", navigationBean.getCurrentState().getViewId());
		Long first = navigationBean.getCurrentState().getId();
		assertFalse(navigationBean.isPreviousAvailable());

		String location = navigate("go");
		Long second = Long.valueOf(first.longValue() + 1);
		// With first = 5 the expected location is /app/b.jsf?hicsid=5&hinsid=6: the state
		// navigated from, then the new one.
		assertEquals("/app/b.jsf?hicsid=" + first + "&hinsid=" + second, location);

		restoreView("/b.xhtml", "hicsid", first.toString(), "hinsid", second.toString());
		assertEquals(second, navigationBean.getCurrentState().getId());
		assertTrue(navigationBean.isPreviousAvailable());
		assertFalse(navigationBean.isNextAvailable());
		// At the newest state, next yields no redirect.
		assertNull(navigate(navigationBean.next()));
		assertEquals("/app/a.jsf?hicsid=" + second + "&hinsid=" + first, navigate(navigationBean.previous()));

		restoreView("/a.xhtml", "hicsid", second.toString(), "hinsid", first.toString());
		assertEquals(first, navigationBean.getCurrentState().getId());
		assertEquals("/app/b.jsf?hicsid=" + first + "&hinsid=" + second, navigate(navigationBean.next()));
	}

	public void testReloadTheSameViewAndUnknownOutcomesStay() throws Exception {
		restoreView("/a.xhtml");
		Long first = navigationBean.getCurrentState().getId();
		assertNull(navigate(navigationBean.reload()));
		assertNull(navigate("stay"));
		assertNull(navigate("unknown"));
		assertNull(navigate(null));
		assertEquals("/a.xhtml", facesContext.getViewRoot().getViewId());
		assertFalse(navigationBean.getCurrentState().isNextAvailable());

		// A hinsid that is not a number still leaves the state named by hicsid current.
		restoreView("/a.xhtml", "hicsid", first.toString(), "hinsid", "x");
		assertEquals(first, navigationBean.getCurrentState().getId());
	}
}
