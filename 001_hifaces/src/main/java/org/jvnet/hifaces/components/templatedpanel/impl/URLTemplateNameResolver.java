package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.IOException;
import java.net.URL;

import javax.faces.context.FacesContext;

public class URLTemplateNameResolver implements TemplateNameResolver {

    public TemplateResource resolve(FacesContext contex, String templateName) throws IOException {
        // The view handler's resource URL must be an absolute URL, or the URL constructor throws
        // MalformedURLException.
        String resourceURL = contex.getApplication().getViewHandler().getResourceURL(contex, templateName);
        return new URLTemplateResource(new URL(resourceURL));
    }
}
