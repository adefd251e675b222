/*
 * Hands out template name resolvers through a two-level lazy scheme. The static getInstance keeps
 * one process-wide factory, built on its first call from the class named by a context init
 * parameter, or this class when the parameter is absent, the context is null or loading fails.
 * Each factory instance then lazily builds one URLTemplateNameResolver and returns it to every
 * caller, ignoring the context argument. Both getters are synchronized, so concurrent first calls
 * end up sharing one object.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import javax.faces.context.FacesContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jvnet.hifaces.components.templatedpanel.Constants;

public class DefaultTemplateNameResolverFactory implements TemplateNameResolverFactory {

    private TemplateNameResolver templateNameResolver;

    public synchronized TemplateNameResolver getTemplateNameResolver(FacesContext context) {
        if (templateNameResolver == null) {
            templateNameResolver = createTemplateNameResolver();
        }
        return templateNameResolver;
    }

    private TemplateNameResolver createTemplateNameResolver() {
        return new URLTemplateNameResolver();
    }

    private static Log logger = LogFactory.getLog(TemplateNameResolverFactory.class);

    private static TemplateNameResolverFactory templateNameResolverFactory;

    /**
     * Only the first call's context counts; later calls return the stored factory even if the init
     * parameter would now name another class.
     */
    public static synchronized TemplateNameResolverFactory getInstance(FacesContext context) {
        if (templateNameResolverFactory == null) {
            templateNameResolverFactory = createTemplateNameResolverFactory(context);
        }

        return templateNameResolverFactory;
    }

    private static TemplateNameResolverFactory createTemplateNameResolverFactory(FacesContext context) {
        String templateNameResolverFactoryClassName = context == null ? null : context.getExternalContext().
                getInitParameter(Constants.TEMPLATE_NAME_RESOLVER_FACTORY_CLASS_INIT_PARAMETER_NAME);

        if (templateNameResolverFactoryClassName == null) {
            return createDefaultTemplateNameResolverFactory();
        }

        try {
            // The named class must be loadable here and have a public no-argument constructor; any
            // exception, including a failed cast, falls through to the logged fallback.
            Class templateNameResolverFactoryClass = Class.forName(templateNameResolverFactoryClassName);
            return (TemplateNameResolverFactory) templateNameResolverFactoryClass.newInstance();
        }
        catch (Exception ex) {
            logger.warn("Template name resolver factory [" + templateNameResolverFactoryClassName +
                    "] could not be created. Creating the default template name resolver factory [" +
                    DefaultTemplateNameResolverFactory.class.getName() + "]", ex);
            return createDefaultTemplateNameResolverFactory();
        }
    }

    private static TemplateNameResolverFactory createDefaultTemplateNameResolverFactory() {
        return new DefaultTemplateNameResolverFactory();
    }
}
