/*
 * Gives the TemplateProvider to use for a FacesContext.
 */
package org.jvnet.hifaces.components.templatedpanel;

import javax.faces.context.FacesContext;

public interface TemplateProviderFactory {

    public TemplateProvider getTemplateProvider(FacesContext context);

}
