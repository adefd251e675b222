/*
 * Hands out a new class-path resolver with no base URL on each call, so resolvers share no state.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import javax.faces.context.FacesContext;

public class ClassPathTemplateNameResolverFactory implements TemplateNameResolverFactory {

    public TemplateNameResolver getTemplateNameResolver(FacesContext context) {
        return new ClassPathTemplateNameResolver();
    }

}
