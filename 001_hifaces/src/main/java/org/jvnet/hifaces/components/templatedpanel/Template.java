/*
 * Writes a component's markup and lists the facet names that markup uses.
 */
package org.jvnet.hifaces.components.templatedpanel;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public interface Template {
    void render(FacesContext facesContext, UIComponent component) throws IOException;

    String[] getFacetNames();
}
