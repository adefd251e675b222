/*
 * Renders the tabbed pane with two tabs, each a UIPanel carrying "label" and "content" facets. It
 * checks the header row of tab cells, that only the selected tab's content is shown, what happens
 * when the index is out of range, and that properties survive a save and restore of the state.
 */
package org.jvnet.hifaces.components.tabbedpane;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;

import org.jvnet.hifaces.FacesRuntimeTestCase;

public class HtmlPanelTabbedPaneTest extends FacesRuntimeTestCase {

	private HtmlPanelTabbedPane pane;

	protected void setUp() throws Exception {
		super.setUp();
		pane = (HtmlPanelTabbedPane) facesContext.getApplication().createComponent(HtmlPanelTabbedPane.COMPONENT_TYPE);
		pane.setId("tabs");
		pane.getChildren().add(tab("Tab A", "Content A"));
		pane.getChildren().add(tab("Tab B", "Content B"));
	}

	/**
	 * Each tab is a plain UIPanel. The pane reads its "label" facet for the header cell and its
	 * "content" facet for the body.
	 */
	private UIComponent tab(String label, String content) {
		UIPanel tab = new UIPanel();
		tab.getFacets().put("label", text(label));
		tab.getFacets().put("content", text(content));
		return tab;
	}

	public void testRendersLabelsAndTheSelectedContent() throws Exception {
		// The bound value 1 selects the second tab, so Tab B gets the active class and Tab A the
		// inactive one.
		pane.setValueBinding("selectedIndex", facesContext.getApplication().createValueBinding("#{selected}"));
		request.setAttribute("selected", Integer.valueOf(1));
		pane.setTableStyleClass("my-table");

		String html = render(pane);
		assertTrue(html, html.startsWith("<table cellspacing=\"0\" cellpadding=\"0\" class=\"my-table\" id=\"tabs\">"));
		assertTrue(html, html.indexOf("<td class=\"hifaces-tabbed-inactive-column\">Tab A</td>"
				+ "<td class=\"hifaces-tabbed-mid-column\">&#xA0;</td>"
				+ "<td class=\"hifaces-tabbed-active-column\">Tab B</td>") > 0);
		assertTrue(html, html.indexOf("<td class=\"hifaces-tabbed-content-column\" colspan=\"5\">Content B</td>") > 0);
		assertEquals(-1, html.indexOf("Content A"));
	}

	public void testSelectedIndexOutsideTheTabsShowsNoContent() throws Exception {
		// Index 2 is past the last of the two tabs, so no tab is active and the content cell is
		// rendered empty, while both labels still show.
		pane.setSelectedIndex(2);
		String html = render(pane);
		assertEquals(-1, html.indexOf("tabbed-active-column"));
		assertTrue(html, html.indexOf("colspan=\"5\"></td>") > 0);
		assertTrue(html, html.indexOf("Tab A") > 0 && html.indexOf("Tab B") > 0);
	}

	public void testKeepsItsPropertiesInTheState() {
		pane.setSelectedIndex(1);
		pane.setMidColumnStyleClass("mid");
		HtmlPanelTabbedPane restored = new HtmlPanelTabbedPane();
		// A fresh pane restored from the saved state gets back the values that were set. A
		// property that was never set restores to its default constant.
		restored.restoreState(facesContext, pane.saveState(facesContext));
		assertEquals(1, restored.getSelectedIndex());
		assertEquals("mid", restored.getMidColumnStyleClass());
		assertEquals(Constants.DEFAULT_PRE_COLUMN_STYLE_CLASS, restored.getPreColumnStyleClass());
	}
}
