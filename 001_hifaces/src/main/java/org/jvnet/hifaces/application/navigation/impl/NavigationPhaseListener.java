/*
 * Runs around the restore view phase to decide which State belongs to the current request. Before
 * the phase, it resolves the two state ids from the query string against the session state map and
 * stores the chosen one as a request attribute. After the phase, if nothing was resolved and a
 * view root exists, it creates a fresh state for that view so later navigation has a starting
 * point.
 */
package org.jvnet.hifaces.application.navigation.impl;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.ServletRequest;

public class NavigationPhaseListener implements PhaseListener {

	/**
	 * The <code>serialVersionUID</code> of this <code>Serializable</code> class.
	 */
	private static final long serialVersionUID = 1L;

	public PhaseId getPhaseId() {
		return PhaseId.RESTORE_VIEW;
	}

	public void beforePhase(PhaseEvent event) {
		FacesContext facesContext = event.getFacesContext();
		ServletRequest servletRequest = (ServletRequest) facesContext.getExternalContext().getRequest();
		
		// values from request parameters
		Long previousStateId = getLongRequestParameter(facesContext, DefaultNavigator.CURRENT_STATE_ID_REQUEST_PARAMETER_NAME);
		// A missing or non-numeric parameter yields a null id; ids not found in the session map
		// give a null state.
		State previousState = State.getState(facesContext, previousStateId);

		
		Long currentStateId = getLongRequestParameter(facesContext, DefaultNavigator.NEXT_STATE_ID_REQUEST_PARAMETER_NAME);
		State draftCurrentState = State.getState(facesContext, currentStateId);

		final State currentState;
		
		// The target id wins whenever it resolves, and the source id is only a fallback. For
		// example, hicsid=3&hinsid=4 selects state 4, or selects state 3 if 4 was not found.
		if (previousState == null && draftCurrentState == null) {
			currentState = null;
		} else if (previousState != null && draftCurrentState == null) {
			currentState = previousState;
		} else if (previousState == null && draftCurrentState != null) {
			currentState = draftCurrentState;
		} else {
			currentState = draftCurrentState;
		}

		// Stored even when null, which lets afterPhase see that no state was resolved.
		servletRequest.setAttribute(DefaultNavigator.CURRENT_STATE_REQUEST_ATTRIBUTE_NAME, currentState);
	}

	public void afterPhase(PhaseEvent event) {
		FacesContext facesContext = event.getFacesContext();
		ServletRequest servletRequest = (ServletRequest) facesContext.getExternalContext().getRequest();

		State draftCurrentState = (State) servletRequest.getAttribute(DefaultNavigator.CURRENT_STATE_REQUEST_ATTRIBUTE_NAME);
		
		UIViewRoot viewRoot = facesContext.getViewRoot();
		
		// A request with no usable ids gets a new, unlinked state for its view, so back and
		// forward both report unavailable.
		if (draftCurrentState == null && viewRoot != null) {
			String viewId = viewRoot.getViewId();
			draftCurrentState = State.createState(facesContext, viewId);

			servletRequest.setAttribute(DefaultNavigator.CURRENT_STATE_REQUEST_ATTRIBUTE_NAME, draftCurrentState);
		}

	}
	
	/**
	 * Get numeric parameter value
	 * @param facesContext the Faces context
	 * @param name parameter name
	 * @return parameter value, or null if missing or not a number
	 */
	private static Long getLongRequestParameter(FacesContext facesContext, String name) {
		String parameter = (String) facesContext.getExternalContext().getRequestParameterMap().get(name);
		
		if (parameter != null) {
			try {
				// For example, "12" gives 12, while "abc" falls through to the null return.
				return Long.parseLong(parameter);
			} catch (NumberFormatException nfe) {
			}
		}
		
		return null;
	}

}
