package org.jvnet.hifaces.util;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Gives components created in code their ids.
 */
public class IdUtils {

	private IdUtils() {
		super();
	}

	/**
	 * Assigns an id that is unique in the current view.
	 */
	public static void assignId(UIComponent component) {
		// Needs a current FacesContext with a view root, so it works only during a request.
		component.setId(FacesContext.getCurrentInstance().getViewRoot().createUniqueId());
	}
}
