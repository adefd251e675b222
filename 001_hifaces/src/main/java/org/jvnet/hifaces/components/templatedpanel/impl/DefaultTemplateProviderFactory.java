/*
 * Supplies the process-wide TemplateProviderFactory and, through it, a TemplateProvider. The
 * static getInstance creates the factory once, on its first call, from the class named by a
 * context init parameter. It falls back to this class when the parameter is missing or
 * instantiation fails. An instance of this class lazily creates one DefaultTemplateProvider and
 * returns it to every caller, so all callers share that provider's template cache.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import javax.faces.context.FacesContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jvnet.hifaces.components.templatedpanel.Constants;
import org.jvnet.hifaces.components.templatedpanel.TemplateProvider;
import org.jvnet.hifaces.components.templatedpanel.TemplateProviderFactory;

public class DefaultTemplateProviderFactory implements TemplateProviderFactory {

    private TemplateProvider cachedTemplateProvider;

    private static Log logger = LogFactory.getLog(TemplateProviderFactory.class);

    public synchronized TemplateProvider getTemplateProvider(FacesContext context) {
        if (cachedTemplateProvider == null) {
            cachedTemplateProvider = new DefaultTemplateProvider();
        }
        return cachedTemplateProvider;
    }

    private static TemplateProviderFactory templateProviderFactory;

    public static synchronized TemplateProviderFactory getInstance(FacesContext context) {
        if (templateProviderFactory == null) {
            templateProviderFactory = createTemplateProviderFactory(context);
        }

        return templateProviderFactory;
    }

    private static TemplateProviderFactory createTemplateProviderFactory(FacesContext context) {
        // The first call to getInstance needs a non-null context, since the init parameter is read
        // from it without a null check.
        String templateProviderFactoryClassName = context.getExternalContext().
                getInitParameter(Constants.TEMPLATE_PROVIDER_FACTORY_CLASS_INIT_PARAMETER_NAME);

        if (templateProviderFactoryClassName == null) {
            return new DefaultTemplateProviderFactory();
        }

        try {
            Class templateProviderFactoryClass = Class.forName(templateProviderFactoryClassName);
            // Needs a loadable class with a public no-argument constructor; any exception,
            // including a failed cast, is logged at error level and the default factory is used.
            return (TemplateProviderFactory) templateProviderFactoryClass.newInstance();
        }
        catch (Exception ex) {
            logger.error("Template provider factory [" + templateProviderFactoryClassName +
                    "] could not be created. Creating the default template factory [" +
                    DefaultTemplateProviderFactory.class.getName() + "]", ex);
            return new DefaultTemplateProviderFactory();
        }
    }
}
