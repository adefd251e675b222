/*
 * Renders the textarea through the parent renderer, then appends a script element that loads a
 * script resource and a second inline script that passes the textarea's client id to a setup
 * function.
 */
package org.jvnet.hifaces.renderkit.html.ext;

import java.io.IOException;

import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class HtmlTextareaRenderer extends org.apache.myfaces.renderkit.html.ext.HtmlTextareaRenderer {
	
	public static final String RENDERER_TYPE = "org.jvnet.hifaces.Textarea";
	
	@Override
	protected void encodeTextArea(FacesContext facesContext, UIComponent uiComponent) throws IOException {
		// The parent renders the textarea first, so both script elements are written after it in
		// the page.
		super.encodeTextArea(facesContext, uiComponent);
		ResponseWriter writer = facesContext.getResponseWriter();
		
		// add resource file
		writer.startElement("script", uiComponent);
		ViewHandler handler = facesContext.getApplication().getViewHandler();
		// The view handler maps the resource path to the URL that is written into the script's src
		// attribute.
		String resourceURL = handler.getResourceURL(facesContext, "weblet://org.jvnet.hifaces/custom/textarea/adjust.js");
		writer.writeAttribute("type", "text/javascript", null);
		writer.writeAttribute("src", resourceURL, null);
		writer.endElement("script");
		
		// add code to adjust textarea
		writer.startElement("script", uiComponent);
		writer.writeAttribute("type", "text/javascript", null);
		// The client id goes in unescaped as a single-quoted string argument.
		writer.write("Hi$installAdjustRows('" + uiComponent.getClientId(facesContext) + "');");
		writer.endElement("script");
	}
}
