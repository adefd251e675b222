/*
 * Before the response is rendered, this walks every child and facet under the JSF view root and
 * logs a warning when the same component object is reached more than once. beforePhase starts the
 * recursive traverse with an empty path. For each child or facet, traverse builds a path, lets
 * check compare it with any path already stored for that component, records the new path and then
 * descends. The component-to-path map lives for one beforePhase call, and the totals are printed
 * to standard output.
 */
package org.jvnet.hifaces.event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class TestPhaseListener.
 */
public class TestPhaseListener implements PhaseListener {

    /** The logger. */
    private Log logger = LogFactory.getLog(getClass());

    /* (non-Javadoc)
     * @see javax.faces.event.PhaseListener#afterPhase(javax.faces.event.PhaseEvent)
     */
    public void afterPhase(PhaseEvent event) {
    }

    /* (non-Javadoc)
     * @see javax.faces.event.PhaseListener#beforePhase(javax.faces.event.PhaseEvent)
     */
    public void beforePhase(final PhaseEvent event) {
	UIComponent root = event.getFacesContext().getViewRoot();
	int count = 0;
	Map paths = new HashMap();
	count = traverse(root, count, paths, "");
	// paths.size() counts distinct components, while count counts every visit, so a gap between
	// the two printed numbers means some component was reached twice. The root itself is in
	// neither number.
	System.out.println(paths.size());
	System.out.println(count);
    }

    /**
     * Traverse.
     * 
     * @param component
     *            the component
     * @param startCount
     *            the start count
     * @param paths
     *            the paths
     * @param path
     *            the path of the component
     * 
     * @return the int
     */
    private int traverse(final UIComponent component, final int startCount, final Map paths, final String path) {
	// The running count is threaded through the recursion: each child or facet adds one, then the
	// recursive call adds the visits in its subtree.
	int count = startCount;
	if (component.getChildCount() > 0) {
	    for (int i = 0; i < component.getChildren().size(); i++) {
		count++;
		UIComponent child = (UIComponent) component.getChildren().get(i);
		// Children get "/[index]" and facets get "/@name" appended to the parent's path, so a
		// facet named header on the root's first child gets "/[0]/@header".
		String facetPath = path + "/[" + i + "]";
		// check has to run before put, because put replaces the earlier path that check compares
		// against.
		check(paths, child, facetPath);
		paths.put(child, facetPath);
		count = traverse(child, count, paths, facetPath);
	    }
	}
	if (component.getFacets().size() > 0) {
	    for (Iterator itr = component.getFacets().entrySet().iterator(); itr.hasNext();) {
		count++;
		Map.Entry entry = (Map.Entry) itr.next();
		UIComponent child = (UIComponent) entry.getValue();
		String facetPath = path + "/@" + entry.getKey();
		check(paths, child, facetPath);
		paths.put(child, facetPath);
		count = traverse(child, count, paths, facetPath);
	    }
	}
	return count;
    }

    /**
     * Check.
     * 
     * @param paths
     *            the paths
     * @param component
     *            the component
     * @param facetPath
     *            the facet path
     */
    private void check(final Map paths, final UIComponent component, final String facetPath) {
	String oldFacetPath = (String) paths.get(component);
	if (oldFacetPath != null) {
	    if (oldFacetPath.equals(facetPath)) {
		logger.warn("Component with id [" + component.getId()
			+ "] is found twice on the same path: [" + facetPath + "].");
	    } else {
		logger.warn("Component with id [" + component.getId() + "] is found on two paths: ["
			+ oldFacetPath + "] and [" + facetPath + "].");
	    }
	}
    }

    /* (non-Javadoc)
     * @see javax.faces.event.PhaseListener#getPhaseId()
     */
    public PhaseId getPhaseId() {
	// afterPhase does nothing, so the walk happens only once per request, just before
	// RENDER_RESPONSE.
	return PhaseId.RENDER_RESPONSE;
    }

}
