/*
 * Changes how the streaming resource writer adds style sheets: each one is written at once into
 * the response as a style element holding an @import of its resource URI.
 */
package org.jvnet.hifaces.component.html.util;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.component.html.util.StreamingAddResource;
import org.apache.myfaces.renderkit.html.util.ResourceHandler;
import org.apache.myfaces.renderkit.html.util.ResourcePosition;

public class AddResource extends StreamingAddResource {
	/**
	 * Writes the style sheet inline as a style element with an @import rule.
	 */
	@Override
	public void addStyleSheet(FacesContext context, ResourcePosition position, ResourceHandler resourceHandler) {
		validateResourceHandler(resourceHandler);
		String uri = getResourceUri(context, resourceHandler);
		// For a URI such as /res/a.css this yields @import url("/res/a.css"); the position
		// argument is not used, so the element lands wherever the writer currently is.
		String inlineStyle = "@import url(\""+uri+"\");";
		ResponseWriter writer = context.getResponseWriter();
		try {
			writer.startElement("style", null);
			writer.writeAttribute("rel", "stylesheet", null);
			writer.writeAttribute("type", "text/css", null);
			writer.writeText(inlineStyle, null);
			writer.endElement("style");
		} catch (IOException e) {
		}
	}
	
}
