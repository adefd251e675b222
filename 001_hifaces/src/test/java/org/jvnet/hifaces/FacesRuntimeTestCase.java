/*
 * Boots MyFaces once per JVM through its startup listener, then gives each test a new session and,
 * for each simulated request, a FacesContext built from the real factories. Subclasses call
 * startRequest again to act as a later request of the same session, and call render to capture the
 * markup that a component writes into output.
 */
package org.jvnet.hifaces;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

import javax.faces.FactoryFinder;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.faces.render.RenderKit;
import javax.faces.render.RenderKitFactory;
import javax.servlet.ServletContextEvent;

import junit.framework.TestCase;

import org.apache.myfaces.shared.renderkit.RendererUtils;
import org.apache.myfaces.webapp.StartupServletContextListener;
import org.apache.shale.test.mock.MockHttpServletRequest;
import org.apache.shale.test.mock.MockHttpServletResponse;
import org.apache.shale.test.mock.MockHttpSession;
import org.apache.shale.test.mock.MockServletContext;

/**
 * Runs a test in the MyFaces runtime, configured from the faces-config files on the class path and
 * the navigation rules of src/test/webapp, in requests of one session under the context path /app.
 */
public abstract class FacesRuntimeTestCase extends TestCase {

	/**
	 * Static, so the startup listener runs only in the first test's setUp; every later test reuses
	 * the factories that run configured.
	 */
	protected static MockServletContext servletContext;

	protected MockHttpSession session;

	protected MockHttpServletRequest request;

	protected MockHttpServletResponse response;

	protected Lifecycle lifecycle;

	protected FacesContext facesContext;

	protected StringWriter output;

	protected void setUp() throws Exception {
		if (servletContext == null) {
			servletContext = new MockServletContext();
			servletContext.setDocumentRoot(new File("src/test/webapp"));
			// The init parameters must be in place before contextInitialized, which reads them
			// while it builds the application.
			servletContext.addInitParameter("javax.faces.CONFIG_FILES", "/WEB-INF/navigation.xml");
			servletContext.addInitParameter("org.apache.myfaces.ADD_RESOURCE_CLASS",
					"org.jvnet.hifaces.component.html.util.AddResource");
			servletContext.addInitParameter("org.apache.myfaces.CHECK_EXTENSIONS_FILTER", "false");
			new StartupServletContextListener().contextInitialized(new ServletContextEvent(servletContext));
		}
		// A new session per test keeps anything one test stores in the session away from the next.
		session = new MockHttpSession();
		session.setServletContext(servletContext);
		startRequest("/page.jsp");
	}

	/**
	 * Starts a request of the session for the view, releasing the request before it.
	 */
	protected void startRequest(String viewId, String... parameters) throws Exception {
		// Releases the previous request's context first, so the new request's context is the one
		// current on the thread.
		if (facesContext != null) {
			facesContext.release();
		}
		request = new MockHttpServletRequest(session);
		// The request path is always /app/page.jsf; the view id that is passed in only names the
		// view root.
		request.setPathElements("/app", "/page.jsf", null, null);
		// Parameters come as name, value pairs: ("hicsid", "3") adds hicsid=3, and an odd count
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < parameters.length; i += 2) {
			request.addParameter(parameters[i], parameters[i + 1]);
		}
		response = new MockHttpServletResponse();
		lifecycle = ((LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY))
				.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE);
		facesContext = ((FacesContextFactory) FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY))
				.getFacesContext(servletContext, request, response, lifecycle);
		// The root is set by hand, with an English locale, so no restore phase or view handler
		// runs here.
		UIViewRoot viewRoot = new UIViewRoot();
		viewRoot.setViewId(viewId);
		viewRoot.setRenderKitId(RenderKitFactory.HTML_BASIC_RENDER_KIT);
		viewRoot.setLocale(Locale.ENGLISH);
		facesContext.setViewRoot(viewRoot);
		output = new StringWriter();
		RenderKit renderKit = ((RenderKitFactory) FactoryFinder.getFactory(FactoryFinder.RENDER_KIT_FACTORY))
				.getRenderKit(facesContext, RenderKitFactory.HTML_BASIC_RENDER_KIT);
		facesContext.setResponseWriter(renderKit.createResponseWriter(output, "text/html", "UTF-8"));
	}

	protected void tearDown() throws Exception {
		facesContext.release();
	}

	/**
	 * Renders the component, as a child of the view root, and returns what it wrote.
	 */
	protected String render(UIComponent component) throws IOException {
		if (component.getParent() == null) {
			facesContext.getViewRoot().getChildren().add(component);
		}
		// Emptying the buffer makes each call return only what this render wrote, and the flush
		// pushes out anything the writer still holds.
		output.getBuffer().setLength(0);
		RendererUtils.renderChild(facesContext, component);
		facesContext.getResponseWriter().flush();
		return output.toString();
	}

	protected UIComponent text(String value) {
		// Created through the application, so the component class comes from the runtime's
		// configuration.
		UIComponent text = facesContext.getApplication().createComponent("javax.faces.HtmlOutputText");
		text.getAttributes().put("value", value);
		return text;
	}
}
