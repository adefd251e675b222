/*
 * Contract for moving a Faces request to a target view, or reloading the current view, after an
 * action.
 */
package org.jvnet.hifaces.application.navigation;

import javax.faces.context.FacesContext;

public interface Navigator {

	void navigate(FacesContext facesContext, String fromAction,
			String fromOutcome, String toViewId, boolean redirect);

	void reload(FacesContext facesContext, String fromAction, String fromOutcome);

}
