/*
 * Renders a tabbed pane as a two-row table, all from encodeEnd. The first row holds a leading
 * filler, one label cell per child with separator cells between them, and a trailing filler. The
 * second row is one cell spanning them all that shows only the selected child's content facet.
 * Because getRendersChildren is true and the other encode methods write nothing, the default child
 * rendering is skipped.
 */
package org.jvnet.hifaces.components.tabbedpane;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared.renderkit.RendererUtils;
import org.apache.myfaces.shared.renderkit.html.HtmlRenderer;

public class HtmlTabbedPaneRenderer extends HtmlRenderer {

	/**
	 * Returning true tells JSF that this renderer handles its children, so they are not encoded
	 * separately.
	 */
	public boolean getRendersChildren() {
		return true;
	}

	@Override
	public void encodeBegin(final FacesContext context, final UIComponent component) throws IOException {
		// do nothing
	}

	public void encodeChildren(final FacesContext context, final UIComponent component) throws IOException {
		// do nothing
	}

	@Override
	public void encodeEnd(final FacesContext facesContext, final UIComponent component) throws IOException {
		// Rejects a component that is not an HtmlPanelTabbedPane before the cast below.
		RendererUtils.checkParamValidity(facesContext, component, HtmlPanelTabbedPane.class);
		
		final ResponseWriter responseWriter = facesContext.getResponseWriter();
		final HtmlPanelTabbedPane pane = (HtmlPanelTabbedPane) component;
		// table
		responseWriter.startElement("table", component);
		responseWriter.writeAttribute("cellspacing", "0", null);
		responseWriter.writeAttribute("cellpadding", "0", null);
		final String tableStyleClass = pane.getTableStyleClass();
		responseWriter.writeAttribute("class", tableStyleClass, null);

		final String componentId = component.getClientId(facesContext);
		responseWriter.writeAttribute("id", componentId, null);

		// An index outside 0 to childCount-1 leaves every label inactive and renders no content.
		final int selectedIndex = pane.getSelectedIndex();

		// labels row
		responseWriter.startElement("tr", component);
		final String labelsRowStyleClass = pane.getLabelsRowStyleClass();
		responseWriter.writeAttribute("class", labelsRowStyleClass, null);
		// leading
		responseWriter.startElement("td", component);
		final String preColumnStyleClass = pane.getPreColumnStyleClass();
		responseWriter.writeAttribute("class", preColumnStyleClass, null);
		// Written raw with write, so the entity is not escaped and the filler cell has content.
		responseWriter.write("&#xA0;");
		responseWriter.endElement("td");

		for (int i = 0; i < pane.getChildCount(); i++) {
			final UIComponent child = (UIComponent) pane.getChildren().get(i);
			// Separators go only between labels, so n children yield n labels and n-1 separators.
			if (i != 0) {
				// separator
				responseWriter.startElement("td", component);
				final String midColumnStyleClass = pane.getMidColumnStyleClass();
				responseWriter.writeAttribute("class", midColumnStyleClass, null);
				responseWriter.write("&#xA0;");
				responseWriter.endElement("td");
			}

			// label
			responseWriter.startElement("td", component);
			if (selectedIndex == i) {
				final String styleClass = pane.getActiveColumnStyleClass();
				responseWriter.writeAttribute("class", styleClass, null);
			} else {
				final String styleClass = pane.getInactiveColumnStyleClass();
				responseWriter.writeAttribute("class", styleClass, null);
			}

			// label-facet
			final UIComponent label = child.getFacet("label");
			// A child without a label facet still gets its label cell, so the cell count stays
			// fixed.
			if (label != null) {
				RendererUtils.renderChild(facesContext, label);
			}

			responseWriter.endElement("td");
		}

		// trailing
		responseWriter.startElement("td", component);
		final String postColumnStyleClass = pane.getPostColumnStyleClass();
		responseWriter.writeAttribute("class", postColumnStyleClass, null);
		responseWriter.write("&#xA0;");
		responseWriter.endElement("td");

		responseWriter.endElement("tr");

		// contents row
		responseWriter.startElement("tr", component);
		final String contentsRowStyleClass = pane.getContentsRowStyleClass();
		responseWriter.writeAttribute("class", contentsRowStyleClass, null);
		// contents column
		responseWriter.startElement("td", component);
		final String contentColumnStyleClass = pane.getContentColumnStyleClass();
		responseWriter.writeAttribute("class", contentColumnStyleClass, null);
		// leading, middle, trailing
		final int colspan = 1 + pane.getChildCount() * 2;
		responseWriter.writeAttribute("colspan", colspan, null);

		for (int i = 0; i < pane.getChildCount(); i++) {
			final UIComponent child = (UIComponent) pane.getChildren().get(i);
			if (selectedIndex == i) {
				final UIComponent content = child.getFacet("content");
				if (content != null) {
					RendererUtils.renderChild(facesContext, content);
				}
			}
		}

		responseWriter.endElement("td");
		responseWriter.endElement("tr");

		responseWriter.endElement("table");
	}
}
