package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.IOException;
import java.net.URL;

import javax.faces.context.FacesContext;

public class ClassPathTemplateNameResolver implements TemplateNameResolver {


    private final URL baseURL;

    public ClassPathTemplateNameResolver() {
        this(null);
    }

    public ClassPathTemplateNameResolver(URL baseURL) {
        this.baseURL = baseURL;
    }

    /**
     * Resolves the name against the base URL when one is given, else looks it up through the
     * loader of this object's class. getResource gives null when nothing matches, and resolve
     * passes that null on as is.
     */
    protected URL getURL(FacesContext context, String templateName) throws IOException {
        if (baseURL != null)
            return new URL(baseURL, templateName);
        return this.getClass().getClassLoader().getResource(templateName);
    }

    public TemplateResource resolve(FacesContext context, String templateName) throws IOException {
        URL url = getURL(context, templateName);
        return new URLTemplateResource(url);
    }

}
