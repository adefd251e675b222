/*
 * Tests the package's StateManager and SessionStateManager on a view /a.xhtml whose panel holds
 * one kept and one transient output. Server-side saving writes nothing for the client, drops
 * transient children and returns the very same root on later requests, but only for the saved view
 * id. A transient root is not restored, client-side saving is refused, and a root kept in the
 * session is lost once it is replaced by a deserialized copy.
 */
package org.jvnet.hifaces.application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.faces.application.StateManager.SerializedView;
import javax.faces.component.UIOutput;
import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;

import org.apache.shale.test.base.AbstractJsfTestCase;
import org.apache.shale.test.mock.MockExternalContext;
import org.apache.shale.test.mock.MockHttpServletRequest;

public class StateManagersTest extends AbstractJsfTestCase {

	private UIViewRoot viewRoot;

	private UIOutput kept;

	public StateManagersTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		viewRoot = new UIViewRoot();
		viewRoot.setViewId("/a.xhtml");
		UIPanel panel = new UIPanel();
		kept = new UIOutput();
		kept.setValue("kept");
		UIOutput dropped = new UIOutput();
		dropped.setTransient(true);
		panel.getChildren().add(kept);
		panel.getChildren().add(dropped);
		viewRoot.getChildren().add(panel);
		facesContext.setViewRoot(viewRoot);
	}

	/**
	 * Starts the next request of the same session.
	 */
	private void nextRequest() {
		request = new MockHttpServletRequest(session);
		externalContext = new MockExternalContext(servletContext, request, response);
		facesContext.setExternalContext(externalContext);
		facesContext.setViewRoot(null);
	}

	public void testServerSideStateRestoresTheViewOnTheNextRequest() {
		StateManager stateManager = new StateManager();
		// A null result means nothing is written for the client; the panel then has one child, so
		// saving removed the transient output.
		assertNull(stateManager.saveSerializedView(facesContext));
		UIPanel panel = (UIPanel) viewRoot.getChildren().get(0);
		assertEquals(1, panel.getChildCount());

		nextRequest();
		UIViewRoot restored = stateManager.restoreView(facesContext, "/a.xhtml", "HTML_BASIC");
		// This is the same instance, not a rebuilt copy; the render kit id comes from the
		// restoreView argument.
		assertSame(viewRoot, restored);
		assertEquals("HTML_BASIC", restored.getRenderKitId());
		assertSame(kept, ((UIPanel) restored.getChildren().get(0)).getChildren().get(0));

		// a later postback from the same page, after this request rendered another view
		nextRequest();
		assertSame(viewRoot, stateManager.restoreView(facesContext, "/a.xhtml", "HTML_BASIC"));
		assertNull(stateManager.restoreView(facesContext, "/other.xhtml", "HTML_BASIC"));
	}

	public void testTransientRootIsNotRestored() {
		viewRoot.setTransient(true);
		StateManager stateManager = new StateManager();
		stateManager.saveSerializedView(facesContext);
		nextRequest();
		assertNull(stateManager.restoreView(facesContext, "/a.xhtml", "HTML_BASIC"));
	}

	public void testClientSideStateSavingIsRefused() throws Exception {
		// With this parameter set, restoreView and writeState both throw IllegalStateException;
		// the empty catch blocks are the expected outcome.
		servletContext.addInitParameter(javax.faces.application.StateManager.STATE_SAVING_METHOD_PARAM_NAME,
				javax.faces.application.StateManager.STATE_SAVING_METHOD_CLIENT);
		StateManager stateManager = new StateManager();
		try {
			stateManager.restoreView(facesContext, "/a.xhtml", "HTML_BASIC");
			fail();
		} catch (IllegalStateException ex) {
		}
		try {
			stateManager.writeState(facesContext, (SerializedView) null);
			fail();
		} catch (IllegalStateException ex) {
		}
	}

	public void testSessionStateManagerKeepsTheRootInTheSession() throws Exception {
		SessionStateManager stateManager = new SessionStateManager();
		assertNull(stateManager.saveSerializedView(facesContext));
		nextRequest();
		assertSame(viewRoot, stateManager.restoreView(facesContext, "/a.xhtml", "HTML_BASIC"));
		assertNull(stateManager.restoreView(facesContext, "/other.xhtml", "HTML_BASIC"));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// The session holds the root under its view id; once that is replaced with a copy read
		// back through Java serialization, restoreView returns null.
		out.writeObject(session.getAttribute("/a.xhtml"));
		out.close();
		session.setAttribute("/a.xhtml", new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
		assertNull(stateManager.restoreView(facesContext, "/a.xhtml", "HTML_BASIC"));
	}
}
