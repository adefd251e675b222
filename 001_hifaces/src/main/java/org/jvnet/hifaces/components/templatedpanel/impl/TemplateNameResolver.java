package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.IOException;

import javax.faces.context.FacesContext;

/**
 * Provides a definition for a component that resolves a template name into
 * a template resource. Usually used by classes implementing
 * {@link org.jvnet.hifaces.components.templatedpanel.TemplateProvider}.
 */
public interface TemplateNameResolver {

    /**
     * Implementations throw IOException when the name cannot be turned into a resource.
     */
    TemplateResource resolve(FacesContext context, String templateName) throws IOException;
}
