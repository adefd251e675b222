/*
 * Checks that the AddResource returned by the MyFaces factory is this package's subclass, and that
 * it writes a style sheet as an inline style element with an @import of the resource URL.
 */
package org.jvnet.hifaces.component.html.util;

import org.apache.myfaces.custom.tree2.HtmlTree;
import org.apache.myfaces.renderkit.html.util.AddResourceFactory;
import org.apache.myfaces.renderkit.html.util.MyFacesResourceHandler;
import org.jvnet.hifaces.FacesRuntimeTestCase;

public class AddResourceTest extends FacesRuntimeTestCase {

	public void testWritesStyleSheetsInline() throws Exception {
		org.apache.myfaces.renderkit.html.util.AddResource addResource = AddResourceFactory.getInstance(facesContext);
		assertTrue(addResource instanceof AddResource);

		addResource.addStyleSheet(facesContext, org.apache.myfaces.renderkit.html.util.AddResource.HEADER_BEGIN,
				new MyFacesResourceHandler(HtmlTree.class, "css/tree.css"));
		// The writer is flushed so that the style element is present in the output before the
		// output is read.
		facesContext.getResponseWriter().flush();
		String html = output.toString();
		assertTrue(html, html.startsWith("<style rel=\"stylesheet\" type=\"text/css\"><!--\n@import url(\"/app/faces/myFacesExtensionResource/"));
		assertTrue(html, html.endsWith("/tree2.HtmlTree/css/tree.css\");\n--></style>"));
	}
}
