/*
 * Renders the open-window link with a help href and checks the script that the renderer puts into
 * onclick, which opens the href in a named window and returns false.
 */
package org.jvnet.hifaces.component.html;

import org.jvnet.hifaces.FacesRuntimeTestCase;

public class HtmlOpenWindowLinkTest extends FacesRuntimeTestCase {

	private HtmlOpenWindowLink link;

	protected void setUp() throws Exception {
		super.setUp();
		link = (HtmlOpenWindowLink) facesContext.getApplication().createComponent(HtmlOpenWindowLink.COMPONENT_TYPE);
		link.setId("help");
		link.setValue("/help.html");
		link.getChildren().add(text("Help"));
	}

	public void testClickOpensTheNamedWindow() throws Exception {
		// The apostrophe in the window name comes out as \' inside the single-quoted script
		// argument.
		link.setWindowName("help'window");
		link.setValueBinding("windowFeatures", facesContext.getApplication().createValueBinding("#{features}"));
		request.setAttribute("features", "width=300");
		link.setWindowReplace("true");
		link.setStyleClass("link");

		assertEquals("<a onclick=\"window.open(this.href, 'help\\'window', 'width=300', true); return false;\""
				+ " id=\"help\" name=\"help\" href=\"/help.html\" class=\"link\">Help</a>", render(link));
	}

	public void testOwnOnclickRunsFirst() throws Exception {
		// The link's own onclick runs first, followed by "; ". With no name or features set, both
		// arguments are empty strings and no replace argument is written.
		link.setOnclick("count()");
		assertEquals("<a onclick=\"count(); window.open(this.href, '', ''); return false;\" id=\"help\" name=\"help\""
				+ " href=\"/help.html\">Help</a>", render(link));
	}
}
