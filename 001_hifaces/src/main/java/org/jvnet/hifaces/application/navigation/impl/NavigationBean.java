/*
 * Page-facing bean whose actions return the reserved history outcomes and whose getters expose the
 * current State from the request.
 */
package org.jvnet.hifaces.application.navigation.impl;

import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;

public class NavigationBean {

	public String reload() {
		return DefaultNavigator.RELOAD_OUTCOME;
	}

	public String previous() {
		return DefaultNavigator.PREVIOUS_OUTCOME;
	}

	public String next() {
		return DefaultNavigator.NEXT_OUTCOME;
	}

	/**
	 * Returns null outside a Faces request, or when no state was stored for this request.
	 */
	public State getCurrentState() {
		FacesContext facesContext = FacesContext.getCurrentInstance();

		if (facesContext != null) {
			ServletRequest servletRequest = (ServletRequest) facesContext
					.getExternalContext().getRequest();
			return (State) servletRequest
					.getAttribute(DefaultNavigator.CURRENT_STATE_REQUEST_ATTRIBUTE_NAME);
		}

		return null;
	}

	public boolean isCurrentAvailable() {
		State currentState = getCurrentState();
		return (currentState != null);
	}

	/**
	 * Returns false rather than failing when there is no current state.
	 */
	public boolean isPreviousAvailable() {
		State currentState = getCurrentState();
		
		if (currentState != null) {
			return currentState.isPreviousAvailable();
		}
		
		return false;
	}

	public boolean isNextAvailable() {
		State currentState = getCurrentState();
		
		if (currentState != null) {
			return currentState.isNextAvailable();
		}
		
		return false;
	}
}
