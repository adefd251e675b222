/*
 * Renders a templated panel entirely at encodeEnd. It claims child rendering and leaves
 * encodeBegin and encodeChildren empty, so all markup, facets included, comes from the panel's
 * Template.
 */
package org.jvnet.hifaces.components.templatedpanel;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

public class HtmlTemplatedPanelRenderer extends Renderer {

    public boolean getRendersChildren() {
        return true;
    }

    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    }

    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    }

    public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {
        HtmlPanelTemplatedPanel panel = (HtmlPanelTemplatedPanel) component;
        // Name and fragment id are read before the lookup so the error message can show them, and
        // the lookup failure is kept as the cause.
        String templateName = panel.getTemplateName();
        String fragmentId = panel.getFragmentId();
        Template template;
        try {
            template = panel.getTemplate();
        } catch (Exception ex) {
            IOException exception = new IOException("Template with name [" + templateName + "] and fragment id ["
                    + fragmentId + "] could not be retrieved.\n");
            exception.initCause(ex);
            throw exception;
        }
        template.render(facesContext, panel);
    }
}
