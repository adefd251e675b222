/*
 * Holds two string keys, each the fully qualified name of a factory interface. The private
 * constructor stops instantiation.
 */
package org.jvnet.hifaces.components.templatedpanel;

import org.jvnet.hifaces.components.templatedpanel.impl.TemplateNameResolverFactory;

public class Constants {

    private Constants() {
    }

    public static final String TEMPLATE_PROVIDER_FACTORY_CLASS_INIT_PARAMETER_NAME = TemplateProviderFactory.class.getName();

    public static final String TEMPLATE_NAME_RESOLVER_FACTORY_CLASS_INIT_PARAMETER_NAME = TemplateNameResolverFactory.class.getName();

}
