/*
 * Resolves template names against a fixed base URI and wraps the result as a URL resource; for
 * example, the base "file:/t/" and the name "a.xml" give "file:/t/a.xml".
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.IOException;
import java.net.URI;

import javax.faces.context.FacesContext;

public class URITemplateNameResolver implements TemplateNameResolver {

    private final URI baseURI;

    public URITemplateNameResolver(URI baseURI) {
        this.baseURI = baseURI;
    }

    public TemplateResource resolve(FacesContext context, String templateName) throws IOException {

        URI uri = baseURI.resolve(templateName);

        return new URLTemplateResource(uri.toURL());
    }
}
