/*
 * Keeps a history of visited views as linked State objects and moves requests along it. navigate
 * reads the current State that NavigationPhaseListener stored in the request, picks a link (back,
 * forward, or a new state appended after the current one), then either redirects with both state
 * ids in the query string or renders the target view within the same request.
 */
package org.jvnet.hifaces.application.navigation.impl;

import java.io.IOException;

import javax.faces.FacesException;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;

import org.jvnet.hifaces.application.navigation.Navigator;

public class DefaultNavigator implements Navigator {

	public static final String RELOAD_OUTCOME = "<reload>";

	public static final String NEXT_OUTCOME = "<next>";
	public static final String PREVIOUS_OUTCOME = "<previous>";

	public static final String RELOAD_VIEW_ID = "<reload>";
	public static final String NEXT_VIEW_ID = "<next>";
	public static final String PREVIOUS_VIEW_ID = "<previous>";

	/**
	 * Query parameter names for the source and target state ids on a redirect;
	 * NavigationPhaseListener reads them back.
	 */
	public static final String CURRENT_STATE_ID_REQUEST_PARAMETER_NAME = "hicsid";
	public static final String NEXT_STATE_ID_REQUEST_PARAMETER_NAME = "hinsid";

	/**
	 * Request attribute holding the current State, read by navigate and NavigationBean.
	 */
	public static final String CURRENT_STATE_REQUEST_ATTRIBUTE_NAME = "_hiCurrentState";

	private static final long serialVersionUID = 1L;

	/**
	 * Back or forward requests move only when that link exists, and otherwise do nothing. A reload
	 * id, or a view id equal to the current state's, also does nothing. Any other view id gets a
	 * fresh state that replaces the current state's next link, and that link is then followed.
	 */
	public void navigate(FacesContext facesContext, String fromAction,
			String fromOutcome, String toViewId, boolean redirect) {
		ServletRequest servletRequest = (ServletRequest) facesContext
				.getExternalContext().getRequest();
		State currentState = (State) servletRequest
				.getAttribute(CURRENT_STATE_REQUEST_ATTRIBUTE_NAME);

		if (PREVIOUS_VIEW_ID.equals(toViewId)) {
			/*
			 * The view tries to go back in history.
			 */
			if (currentState.isPreviousAvailable()) {
				navigate(facesContext, currentState.getPreviousTransition());
			}
		} else if (NEXT_VIEW_ID.equals(toViewId)) {
			/*
			 * The view tries to go forward in history.
			 */
			if (currentState.isNextAvailable()) {
				navigate(facesContext, currentState.getNextTransition());
			}
		} else if (!RELOAD_VIEW_ID.equals(toViewId)
				&& !toViewId.equals(currentState.getViewId())) {
			/*
			 * A new view is visited. Add a new state to the history.
			 */
			State nextState = State.createState(facesContext, toViewId);

			if (redirect) {
				currentState.redirectNext(nextState);
			} else {
				currentState.forwardNext(nextState);
			}

			navigate(facesContext, currentState.getNextTransition());
		}
	}

	private void navigate(FacesContext facesContext, State.Transition transition) {
		ViewHandler viewHandler = facesContext.getApplication()
				.getViewHandler();
		State from = transition.getFrom();
		State to = transition.getTo();
		String toViewId = to.getViewId();
		
		if (transition.isRedirect()) {
			ExternalContext externalContext = facesContext.getExternalContext();
			
			String location = viewHandler.getActionURL(facesContext, toViewId);
		
			// Picks the separator from the action URL; for example, /app/page.jsf with from id 3
			// and to id 4 becomes /app/page.jsf?hicsid=3&hinsid=4.
			String delimiter = location.contains("?") ? "&" : "?";
			String newLocation = location + delimiter + CURRENT_STATE_ID_REQUEST_PARAMETER_NAME + "=" + from.getId() + "&"
					+ NEXT_STATE_ID_REQUEST_PARAMETER_NAME + "=" + to.getId();
			
			try {
				externalContext.redirect(newLocation);
			} catch (IOException e) {
				throw new FacesException(e.getMessage(), e);
			}
		} else {
			// Forward case: builds the target view in this request and skips straight to the
			// render response phase.
			UIViewRoot viewRoot = viewHandler.createView(facesContext, toViewId);

			facesContext.setViewRoot(viewRoot);

			facesContext.renderResponse();
		}
	}

	public void reload(FacesContext facesContext, String fromAction,
			String fromOutcome) {
	}

}
