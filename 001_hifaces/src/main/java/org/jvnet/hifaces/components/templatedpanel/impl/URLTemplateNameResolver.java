package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.IOException;
import java.net.URL;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class URLTemplateNameResolver implements TemplateNameResolver {

    public TemplateResource resolve(FacesContext context, String templateName) throws IOException {
        // The view handler's resource URL is a path on this server, such as "/app/panel.xml", so it
        // is resolved against the URL of the current request.
        String resourceURL = context.getApplication().getViewHandler().getResourceURL(context, templateName);
        String requestURL = ((HttpServletRequest) context.getExternalContext().getRequest()).getRequestURL().toString();
        return new URLTemplateResource(new URL(new URL(requestURL), resourceURL));
    }
}
