/*
 * Renders templated panels whose markup comes from an XML template on the class path. The provider
 * looks templates up through a name resolver and renders the whole template or one fragment, with
 * the panel's facets filled in. Further tests cover a template name taken from a value binding,
 * resolving a URL against the request, failing on a missing fragment, reloading a template whose
 * file changed, and rendering a template after serialization or after many separate compilations.
 */
package org.jvnet.hifaces.components.templatedpanel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;

import org.apache.shale.test.mock.MockHttpServletRequest;
import org.jvnet.hifaces.FacesRuntimeTestCase;
import org.jvnet.hifaces.components.templatedpanel.impl.ClassPathTemplateNameResolver;
import org.jvnet.hifaces.components.templatedpanel.impl.CompiledDomElementTemplate;
import org.jvnet.hifaces.components.templatedpanel.impl.DefaultTemplateProvider;
import org.jvnet.hifaces.components.templatedpanel.impl.ParseUtilities;
import org.jvnet.hifaces.components.templatedpanel.impl.URITemplateNameResolver;
import org.jvnet.hifaces.components.templatedpanel.impl.URLTemplateNameResolver;
import org.jvnet.hifaces.components.templatedpanel.util.TemplatedPanelUtils;
import org.w3c.dom.Element;

public class HtmlPanelTemplatedPanelTest extends FacesRuntimeTestCase {

	private DefaultTemplateProvider provider;

	protected void setUp() throws Exception {
		super.setUp();
		provider = new DefaultTemplateProvider();
		// With the class path resolver, names such as "templates/panel.xml" are looked up as class
		// path resources.
		provider.setTemplateNameResolver(new ClassPathTemplateNameResolver());
	}

	/**
	 * Builds a panel for a template and an optional fragment id, and gives it the test's provider
	 * and a "title" facet holding "Hello".
	 */
	private HtmlPanelTemplatedPanel panel(String templateName, String fragmentId) {
		HtmlPanelTemplatedPanel panel = TemplatedPanelUtils.createTemplatedPanel(templateName, fragmentId);
		panel.setTemplateProvider(provider);
		panel.getFacets().put("title", text("Hello"));
		return panel;
	}

	public void testRendersTheWholeTemplateAndAFragment() throws Exception {
		HtmlPanelTemplatedPanel panel = panel("templates/panel.xml", null);
		// The panel's client id is written onto the root element. The title facet's "Hello"
		// appears in two places, and with no footer facet the if-facet paragraph is left out.
		assertEquals("<div id=\"" + panel.getId() + "\" class=\"panel\">Hello<div fragmentId=\"body\">Hello body</div></div>",
				render(panel));

		panel.getFacets().put("footer", text("the end"));
		// Once a footer facet exists, its paragraph is rendered with the facet text, and the
		// template's ampersand is written escaped.
		assertTrue(render(panel).indexOf("<p if-facet=\"footer\">Footer &amp; notes: the end</p>") > 0);

		// With fragment id "body", only that element is rendered, and it takes the panel's id.
		HtmlPanelTemplatedPanel fragment = panel("templates/panel.xml", "body");
		assertEquals("<div id=\"" + fragment.getId() + "\" fragmentId=\"body\">Hello body</div>",
				render(fragment));
	}

	public void testTemplateNameFromABinding() throws Exception {
		// The template name starts as null and is then taken from the binding, which reads the
		// request attribute "name".
		HtmlPanelTemplatedPanel panel = panel(null, "body");
		panel.setValueBinding("templateName", facesContext.getApplication().createValueBinding("#{name}"));
		request.setAttribute("name", "templates/panel.xml");
		assertEquals("templates/panel.xml", panel.getTemplateName());
		assertTrue(render(panel).endsWith(">Hello body</div>"));
	}

	public void testURLResolverResolvesAgainstTheRequest() throws Exception {
		MockHttpServletRequest page = new MockHttpServletRequest(session) {
			public StringBuffer getRequestURL() {
				return new StringBuffer("http://localhost/app/page.jsf");
			}
		};
		page.setPathElements("/app", "/page.jsf", null, null);
		FacesContext context = ((FacesContextFactory) FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY))
				.getFacesContext(servletContext, page, response, lifecycle);
		assertEquals("http://localhost/app/templates/panel.xml",
				new URLTemplateNameResolver().resolve(context, "/templates/panel.xml").getKey());
		// This extra context was made by the test, so the test releases it.
		context.release();
	}

	public void testMissingFragmentFails() throws Exception {
		// The provider reports that no fragment "none" exists. Rendering still tries, and it fails
		// with an IOException that names both the template and the fragment id.
		assertFalse(provider.providesTemplate(facesContext, "templates/panel.xml", "none"));
		try {
			render(panel("templates/panel.xml", "none"));
			fail();
		} catch (IOException ex) {
			String message = ex.getMessage();
			assertTrue(message, message.indexOf("[templates/panel.xml] and fragment id [none]") > 0);
		}
	}

	public void testReloadsAChangedTemplate() throws Exception {
		// A temporary file name is reserved, deleted, and recreated as a directory, which gives a
		// fresh empty folder.
		File directory = File.createTempFile("templates", "");
		directory.delete();
		directory.mkdir();
		File file = new File(directory, "changing.xml");
		write(file, "<p>first</p>");
		provider.setTemplateNameResolver(new URITemplateNameResolver(directory.toURI()));
		HtmlPanelTemplatedPanel panel = panel("changing.xml", null);
		assertTrue(render(panel).endsWith(">first</p>"));

		write(file, "<p>second</p>");
		// The modification time is pushed a minute ahead, so the rewritten file counts as newer
		// even where file timestamps are coarse. That makes the next render read "second".
		file.setLastModified(System.currentTimeMillis() + 60000);
		assertTrue(render(panel).endsWith(">second</p>"));
		file.delete();
		directory.delete();
	}

	private static void write(File file, String text) throws Exception {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	public void testSerializedTemplateRendersTheSame() throws Exception {
		HtmlPanelTemplatedPanel panel = panel("templates/panel.xml", null);
		String html = render(panel);

		// The template is written to bytes and read back as a new object, and that copy must
		// render the same HTML as the original.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(provider.getTemplate(facesContext, "templates/panel.xml", null));
		out.close();
		Template template = (Template) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		panel.setTemplate(template);
		assertEquals(html, render(panel));

		// the same template compiled again and again at once, as when several sessions are read
		Element element = ParseUtilities.parse(getClass().getClassLoader().getResource("templates/panel.xml"));
		Template[] templates = new Template[100];
		for (int i = 0; i < templates.length; i++) {
			templates[i] = new CompiledDomElementTemplate("templates/panel.xml", null, element);
		}
		for (int i = 0; i < templates.length; i++) {
			panel.setTemplate(templates[i]);
			assertEquals(html, render(panel));
		}
	}
}
