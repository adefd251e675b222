package org.jvnet.hifaces.components.templatedpanel.util;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.shared.renderkit.RendererUtils;

/**
 * Called by the classes that CompiledDomElementTemplate generates.
 */
public class TemplateUtils {

    /**
     * Static helpers only; never instantiated.
     */
    private TemplateUtils() {
	super();
    }

    /**
     * Renders a facet named by a <code>use-facet</code> element.
     * 
     * @param facesContext
     *            the faces context
     * @param component
     *            the facet
     */
    public static void renderChild(FacesContext facesContext,
	    UIComponent component) throws IOException {
	// Delegates unchanged to the MyFaces renderer utilities. The generated classes call this
	// signature, so it changes only together with CompiledDomElementTemplate.
	RendererUtils.renderChild(facesContext, component);
    }
}
