package org.jvnet.hifaces.components.templatedpanel.impl;

import javax.faces.context.FacesContext;

/**
 *
 * Provides a definition for a component that provides a TemplateNameResolver. Used by
 * the {@link DefaultTemplateProvider} when no template name resolver is set.
 *
 */
public interface TemplateNameResolverFactory {

    /**
     * The context may be used to look up configuration and may be null.
     */
    TemplateNameResolver getTemplateNameResolver(FacesContext context);
}
