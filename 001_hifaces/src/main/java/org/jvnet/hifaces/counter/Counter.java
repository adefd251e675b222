package org.jvnet.hifaces.counter;

import java.io.Serializable;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The Class Counter.
 */
public class Counter implements Serializable {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The counter. */
    private long counter = 0;

    /**
     * Next id.
     * 
     * @return the long
     */
    synchronized public Long nextId() {
	// The method is synchronized so that concurrent requests on the same session never get the
	// same id. The first id returned is 1.
	counter++;
	return counter;
    }

    /**
     * Gets the counter.
     * 
     * @param request
     *            the request
     * @param counterName
     *            the counter name
     * 
     * @return the counter
     */
    public static Counter getCounter(final HttpServletRequest request,
	    final String counterName) {
	Counter result;
	// getSession() creates a session if none exists, so the counter always lives in a session.
	HttpSession session = request.getSession();
	Object obj = session.getAttribute(counterName);
	// If the attribute is missing or holds another type, it is replaced by a new Counter, which
	// restarts numbering at 1.
	if (obj instanceof Counter) {
	    result = (Counter) obj;
	} else {
	    result = new Counter();
	    session.setAttribute(counterName, result);
	}
	return result;
    }

    /**
     * Gets the counter.
     * 
     * @param facesContext
     *            the faces context
     * @param counterName
     *            the counter name
     * 
     * @return the counter
     */
    public static Counter getCounter(final FacesContext facesContext,
	    final String counterName) {
	Counter result;
	Map sessionMap = facesContext.getExternalContext().getSessionMap();
	Object obj = sessionMap.get(counterName);
	if (obj instanceof Counter) {
	    result = (Counter) obj;
	} else {
	    result = new Counter();
	    sessionMap.put(counterName, result);
	}
	return result;
    }

    /**
     * Gets the counter.
     * 
     * @param counterName
     *            the counter name
     * 
     * @return the counter
     */
    public static Counter getCounter(final String counterName) {
	// Requires a current FacesContext, so this must be called from within a JSF request.
	return getCounter(FacesContext.getCurrentInstance(), counterName);
    }
}
