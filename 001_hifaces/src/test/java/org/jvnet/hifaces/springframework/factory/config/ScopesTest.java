/*
 * Checks two bean scopes through requests that RequestTrackingFilter runs on one session. The
 * transition scope hands a bean to the next request that names the id of the request that created
 * it, and the view scope keeps one bean per view id. Each request binds its servlet request to
 * RequestContextHolder before looking the bean up, and tearDown unbinds it.
 */
package org.jvnet.hifaces.springframework.factory.config;

import java.io.IOException;
import java.util.Enumeration;

import javax.faces.component.UIViewRoot;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shale.test.base.AbstractJsfTestCase;
import org.apache.shale.test.mock.MockHttpServletRequest;
import org.apache.shale.test.mock.MockHttpServletResponse;
import org.jvnet.hifaces.servlet.http.RequestTrackingFilter;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ScopesTest extends AbstractJsfTestCase {

	/**
	 * Each call makes a new StringBuffer, so object identity shows whether a scope reused a bean.
	 */
	private final ObjectFactory newBean = new ObjectFactory() {
		public Object getObject() {
			return new StringBuffer();
		}
	};

	private final RequestTrackingFilter filter = new RequestTrackingFilter();

	private Object bean;

	private Long requestId;

	public ScopesTest(String name) {
		super(name);
	}

	protected void tearDown() throws Exception {
		// Clears the request attributes bound to this thread so that none reach the next test.
		RequestContextHolder.resetRequestAttributes();
		super.tearDown();
	}

	/**
	 * Runs a request of the session through the filter; the page redirects after it looked the
	 * bean up in the scope.
	 */
	private String request(final Scope scope, String previousRequestId) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(session);
		if (previousRequestId != null) {
			// The previous request's id travels as this parameter, which is how the transition
			// scope links two requests.
			request.addParameter(RequestTrackingFilter.REQUEST_ID_REQUEST_PARAMETER_NAME, previousRequestId);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(request, response, new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
				// Reads the id that the filter gave this request.
				requestId = (Long) request.getAttribute(RequestTrackingFilter.CURRENT_REQUEST_ID_REQUEST_ATTRIBUTE_NAME);
				RequestContextHolder.setRequestAttributes(new ServletRequestAttributes((HttpServletRequest) request));
				bean = scope.get("bean", newBean);
				// Within one request the scope has to return the same bean.
				assertSame(bean, scope.get("bean", newBean));
				((HttpServletResponse) response).sendRedirect("/app/next.jsf");
			}
		});
		// The mock keeps the redirect location here, and the assertions show the filter adding the
		// current request id to it as hirid.
		return response.getMessage();
	}

	public void testTransitionBeanReachesTheNextRequestOnce() throws Exception {
		TransitionScope scope = new TransitionScope();
		// The first request gets id 1, and the redirect names it.
		assertEquals("/app/next.jsf?hirid=1", request(scope, null));
		Object first = bean;

		assertEquals("/app/next.jsf?hirid=2", request(scope, "1"));
		// The request that names request 1 receives its bean.
		assertSame(first, bean);

		// Naming request 1 a second time finds nothing, because a bean is handed on only once.
		request(scope, "1");
		assertNotSame(first, bean);
		Object third = bean;
		// Ids count up by one for each request through the filter.
		assertEquals(Long.valueOf(3), requestId);
		// An id that is not a number links to no earlier request, so a new bean is made.
		request(scope, "x");
		assertNotSame(third, bean);
		Object removed = bean;
		// The last request's attributes are still bound, so remove works here and returns the bean
		// made in request 4.
		assertSame(removed, scope.remove("bean"));
		// Request 4's bean was removed, so the next request gets a new one.
		request(scope, "4");
		assertNotSame(removed, bean);

		// requests that no request follows leave one bean in the session, not one each
		request(scope, null);
		request(scope, null);
		int parked = 0;
		for (Enumeration names = session.getAttributeNames(); names.hasMoreElements();) {
			if (((String) names.nextElement()).startsWith("bean<")) {
				parked++;
			}
		}
		assertEquals(1, parked);
	}

	public void testViewBeanLivesPerView() throws Exception {
		ViewScope scope = new ViewScope();
		UIViewRoot viewRoot = new UIViewRoot();
		viewRoot.setViewId("/a.xhtml");
		facesContext.setViewRoot(viewRoot);
		// Every request here shares the view root set on the faces context, so its view id decides
		// which bean is used.
		request(scope, null);
		Object first = bean;
		request(scope, null);
		assertSame(first, bean);

		viewRoot.setViewId("/b.xhtml");
		request(scope, null);
		assertNotSame(first, bean);

		viewRoot.setViewId("/a.xhtml");
		// remove needs request attributes bound outside the filter, so a new request on the same
		// session is bound first.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(session)));
		assertSame(first, scope.remove("bean"));
		request(scope, null);
		assertNotSame(first, bean);

		// a request that restores one view and renders another
		Object second = bean;
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(session)));
		// The scope reads the view id at each call, so changing the id within one request switches
		// to another bean.
		assertSame(second, scope.get("bean", newBean));
		viewRoot.setViewId("/b.xhtml");
		assertNotSame(second, scope.get("bean", newBean));
	}
}
