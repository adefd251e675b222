/*
 * Looks up templates by name and fragment id, and providesTemplate tells whether such a lookup
 * applies.
 */
package org.jvnet.hifaces.components.templatedpanel;

import javax.faces.context.FacesContext;

public interface TemplateProvider {

    public boolean providesTemplate(FacesContext context, String templateName, String fragmentId);

    public Template getTemplate(FacesContext context, String templateName, String fragmentId) throws Exception;

}
