package org.jvnet.hifaces.application.navigation.impl;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;

import org.apache.myfaces.application.NavigationHandlerImpl;
import org.apache.myfaces.config.element.NavigationCase;
import org.jvnet.hifaces.application.navigation.Navigator;

/**
 * Finds the navigation case of an outcome in the application's navigation rules and hands its
 * target to the navigator, which keeps the history. The outcomes of NavigationBean reach the
 * navigator through rules whose to-view-id is the same word, for example "&lt;previous&gt;".
 */
public class DefaultNavigationHandler extends NavigationHandler {

	/**
	 * Used only to find the matching navigation case; this handler never navigates through it, so
	 * the navigator's history sees every move.
	 */
	private final NavigationHandlerImpl navigationRules = new NavigationHandlerImpl();

	private final Navigator navigator = new DefaultNavigator();

	@Override
	public void handleNavigation(FacesContext facesContext, String fromAction, String outcome) {
		// No outcome and no matching case both stay on the current view, as in JSF.
		if (outcome == null) {
			return;
		}
		NavigationCase navigationCase = navigationRules.getNavigationCase(facesContext, fromAction, outcome);
		if (navigationCase != null) {
			// The case's redirect flag is passed on, so the navigator can redirect or forward to
			// the target view.
			navigator.navigate(facesContext, fromAction, outcome, navigationCase.getToViewId(),
					navigationCase.isRedirect());
		}
	}
}
