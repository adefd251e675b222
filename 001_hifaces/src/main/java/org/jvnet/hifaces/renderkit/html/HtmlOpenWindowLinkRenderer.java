package org.jvnet.hifaces.renderkit.html;

import java.io.IOException;
import java.io.Writer;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.myfaces.shared.context.ResponseWriterWrapper;
import org.apache.myfaces.shared.renderkit.html.HtmlLinkRendererBase;
import org.jvnet.hifaces.component.html.HtmlOpenWindowLink;

/**
 * Renders the output link as JSF does, but its click opens the link's URL in the named window
 * instead of following it.
 */
public class HtmlOpenWindowLinkRenderer extends HtmlLinkRendererBase {

	public static final String RENDERER_TYPE = "org.jvnet.hifaces.OpenWindowLink";

	@Override
	protected void renderOutputLinkStart(final FacesContext facesContext, final UIOutput output) throws IOException {
		// The writer is swapped only while the anchor starts, so the replacement onclick reaches
		// that element alone. The finally restores it even if rendering throws, or later output
		// would still lose its onclick attributes.
		final ResponseWriter writer = facesContext.getResponseWriter();
		facesContext.setResponseWriter(new OnclickWriter(writer, getOnclick((HtmlOpenWindowLink) output)));
		try {
			super.renderOutputLinkStart(facesContext, output);
		} finally {
			facesContext.setResponseWriter(writer);
		}
	}

	/**
	 * The link's own onclick runs first, for example "window.open(this.href, 'help', 'width=300',
	 * true); return false;" for a link with window name "help", features "width=300" and replace
	 * "true".
	 */
	protected String getOnclick(final HtmlOpenWindowLink link) {
		final StringBuffer onclick = new StringBuffer();
		final String ownOnclick = link.getOnclick();
		if (ownOnclick != null) {
			// The separator is added even if the own onclick already ends in a semicolon; an empty
			// statement is still valid script.
			onclick.append(ownOnclick).append("; ");
		}
		// Name and features are escaped for single-quoted JavaScript strings, and null becomes
		// empty; an unnamed link without features gives window.open(this.href, '', '').
		onclick.append("window.open(this.href, '").append(escape(link.getWindowName()));
		onclick.append("', '").append(escape(link.getWindowFeatures())).append('\'');
		// The replace argument is written only when set, as true or false.
		if (link.getWindowReplace() != null) {
			onclick.append(", ").append(Boolean.valueOf(link.getWindowReplace()));
		}
		// Returning false keeps the browser from also following the href in the current window.
		return onclick.append("); return false;").toString();
	}

	private static String escape(final String value) {
		return StringEscapeUtils.escapeJavaScript(StringUtils.defaultString(value));
	}

	/**
	 * Writes the given onclick on the anchor in place of the one that the link renderer passes
	 * through.
	 */
	private static class OnclickWriter extends ResponseWriterWrapper {

		private final String onclick;

		public OnclickWriter(final ResponseWriter writer, final String onclick) {
			super(writer);
			this.onclick = onclick;
		}

		@Override
		public void startElement(final String name, final UIComponent component) throws IOException {
			super.startElement(name, component);
			if ("a".equals(name)) {
				// Written through super, which skips the filter below.
				super.writeAttribute("onclick", onclick, null);
			}
		}

		@Override
		public void writeAttribute(final String name, final Object value, final String property) throws IOException {
			// Drops every onclick the link renderer writes, so the anchor carries only the one
			// built here.
			if (!"onclick".equals(name)) {
				super.writeAttribute(name, value, property);
			}
		}

		@Override
		public ResponseWriter cloneWithWriter(final Writer writer) {
			// Clones keep the replacement and the filter.
			return new OnclickWriter(_responseWriter.cloneWithWriter(writer), onclick);
		}
	}
}
