package org.jvnet.hifaces.servlet.http;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jvnet.hifaces.counter.Counter;
import org.springframework.web.filter.GenericFilterBean;

/**
 * Gives every HTTP request an id from a per-session counter and appends it to redirect targets, so
 * the request after a redirect knows which request sent it.
 */
public class RequestTrackingFilter extends GenericFilterBean {
	
	public Log logger = LogFactory.getLog(getClass());
			
	public static final String REQUEST_COUNTER_SESSION_ATTRIBUTE_NAME = "_hiRequestCounter";
	
	public static final String REQUEST_ID_REQUEST_PARAMETER_NAME = "hirid";
	
	public static final String CURRENT_REQUEST_ID_REQUEST_ATTRIBUTE_NAME = "previousRequestId";

	public static final String PREVIOUS_REQUEST_ID_REQUEST_ATTRIBUTE_NAME = "currentRequestId";
	
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// Non-HTTP requests pass through untouched and get no ids.
		if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
			doHttpFilter((HttpServletRequest)request, (HttpServletResponse)response, chain);
		}
		else {
			chain.doFilter(request, response);
		}
	}

	public void doHttpFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException {
		
        // HACK - with the scopes in the WebApplicationContext, we need to keep track of every
        // request leaving one page and arriving at another.
        // For this, we read a request parameter containing the source request's request id.
        // This id is tracked by a separate request id counter.
		// 1) check for current request id
		String requestIdParameter = request.getParameter(REQUEST_ID_REQUEST_PARAMETER_NAME);
		// The parameter is absent on a first request. A non-numeric value is only logged, and the
		// request goes on without a previous id.
		if (requestIdParameter != null) {
			try {
				Long previousRequestId = Long.parseLong(requestIdParameter);
				request.setAttribute(PREVIOUS_REQUEST_ID_REQUEST_ATTRIBUTE_NAME, previousRequestId);
			}
			catch (NumberFormatException nfe) {
				logger.warn("Could not parse request id [" + requestIdParameter + "].");
			}
		}
		// 2) create new request id and store it
		HttpSession session = request.getSession();
		Object draftRequestCounter = session.getAttribute(REQUEST_COUNTER_SESSION_ATTRIBUTE_NAME);
		Counter requestCounter;
		// A missing attribute (null) or an object of another type under this name is replaced by a
		// new counter.
		if (draftRequestCounter instanceof Counter) {
			requestCounter = (Counter)draftRequestCounter;
		}
		else {
			requestCounter = new Counter();
			session.setAttribute(REQUEST_COUNTER_SESSION_ATTRIBUTE_NAME, requestCounter);
		}
		Long currentRequestId = requestCounter.nextId();
		// Set before the chain runs so scopes evaluated during the request can read it.
		request.setAttribute(CURRENT_REQUEST_ID_REQUEST_ATTRIBUTE_NAME, currentRequestId);
		
		// Only redirects are rewritten; links and form posts get no id from this filter.
		chain.doFilter(request, new HttpServletResponseWrapper(response) {

			@Override
			public void sendRedirect(String location) throws IOException {
				// add current request id
				String newLocation;
				// Example: "/page?x=1" becomes "/page?x=1&hirid=7", and "/page" becomes
				// "/page?hirid=7"; a fragment such as "#top" stays at the end.
				int fragmentStart = location.indexOf('#');
				String fragment = fragmentStart < 0 ? "" : location.substring(fragmentStart);
				location = location.substring(0, location.length() - fragment.length());
				if (location.contains("?")) {
					newLocation = location + "&" + REQUEST_ID_REQUEST_PARAMETER_NAME + "=" + currentRequestId;
				}
				else {
					newLocation = location + "?" + REQUEST_ID_REQUEST_PARAMETER_NAME + "=" + currentRequestId;
				}
				super.sendRedirect(newLocation + fragment);
			}
			
		});
	}
	
}
