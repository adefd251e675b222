/*
 * Finds the TemplateProvider bean in the Spring web application context tied to the current faces
 * context, looking it up again on every call. getRequiredWebApplicationContext throws when no such
 * context exists, and beanOfType requires exactly one matching bean.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import javax.faces.context.FacesContext;

import org.jvnet.hifaces.components.templatedpanel.TemplateProvider;
import org.jvnet.hifaces.components.templatedpanel.TemplateProviderFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.jsf.FacesContextUtils;

public class SpringTemplateProviderFactory implements TemplateProviderFactory {

    public TemplateProvider getTemplateProvider(FacesContext context) {

        WebApplicationContext requiredWebApplicationContext = FacesContextUtils.getRequiredWebApplicationContext(context);

        return (TemplateProvider) BeanFactoryUtils.
                beanOfType(requiredWebApplicationContext, TemplateProvider.class);
    }
}
